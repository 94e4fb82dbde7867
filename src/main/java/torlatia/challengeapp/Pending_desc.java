/*
 * Shows a pending challenge from intent extras and lets the user accept or reject it. onCreate
 * fills the text views, the image and six parallel participant lists from the intent; the
 * participants button swaps the details panel for a list built from them, and tapping a
 * participant opens ParticipentsProfile. Accept or reject sets cResponseStr to "1" or "2" and asks
 * for confirmation; on "Yes" an AsyncTask sends the response as a GET, and a successful reply
 * moves on to another screen chosen from the response and a stored setting.
 */
package torlatia.challengeapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Pending_desc extends AppCompatActivity {

    TextView nameTV, challengeNameTV, challengeActionTV, descTV, chcrdateTV, chtakennoTV, chtotalpnoTV, cresponsedialogtv, chstartdateTV, chenddateTV, latestUserNameTV;
    RecyclerView recycler_view;
    Button accpet, reject;
    ImageView participents, back, challengeIV;
    LinearLayout cdetailsLL, startendllv;
    /**
     * 0 while the details panel is shown and 1 while the participant list is shown; only the
     * participants button changes it.
     */
    int participantlistcounttemp = 0;

    Dialog dialog;
    /**
     * cResponseStr is "1" for accept and "2" for reject; the dialog text, the request and the
     * reply handling all read it, so it has to hold the same value from the tap until the reply is
     * handled.
     */
    String chid, chflingID, UserName, cResponseStr, img_url = "";
    ProgressBar simpleProgressBar;

    /**
     * Parallel lists indexed by participant: the row count comes from chptarrayName, and the
     * response, user id and follow status are read at the same index, so those lists need at least
     * as many entries.
     */
    ArrayList<String> chptarrayName, chptarrayPhNo, chptarrayCType, chptarrayCResponse, chptarrayUserId, chptarrayFollowedStatus;

    TextView genre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pendin_desc);

        nameTV = (TextView) findViewById(R.id.nameTV);
        challengeNameTV = (TextView) findViewById(R.id.challengeNameTV);
        challengeActionTV = (TextView) findViewById(R.id.challengeActionTV);
        descTV = (TextView) findViewById(R.id.descTV);
        chcrdateTV = (TextView) findViewById(R.id.chcrdateTV);
        chtakennoTV = (TextView) findViewById(R.id.chtakennoTV);
        chtotalpnoTV = (TextView) findViewById(R.id.chtotalpnoTV);
        accpet = (Button) findViewById(R.id.accpet);
        reject = (Button) findViewById(R.id.reject);
        participents = (ImageView) findViewById(R.id.participents);
        challengeIV = (ImageView) findViewById(R.id.challengeIV);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        cdetailsLL = (LinearLayout) findViewById(R.id.cdetailsLL);
        chstartdateTV = (TextView) findViewById(R.id.chstartdateTV);
        chenddateTV = (TextView) findViewById(R.id.chenddateTV);
        latestUserNameTV = (TextView) findViewById(R.id.latestUserNameTV);
        startendllv = (LinearLayout)findViewById(R.id.startendllv);
        back = (ImageView) findViewById(R.id.back);

        simpleProgressBar=(ProgressBar)findViewById(R.id.simpleProgressBar);

        // Values are shown as received; the "" + prefix shows "null" for an extra that is missing.
        nameTV.setText("" + getIntent().getStringExtra("name"));
        descTV.setText("" + getIntent().getStringExtra("desc"));
        chcrdateTV.setText("" + getIntent().getStringExtra("chcrdate"));
        chtakennoTV.setText("" + getIntent().getStringExtra("chtakenno"));
        chtotalpnoTV.setText("" + getIntent().getStringExtra("chtotalpno"));
        chstartdateTV.setText("" + getIntent().getStringExtra("chstartdate"));
        chenddateTV.setText("" + getIntent().getStringExtra("chenddate"));
        chenddateTV.setText("" + getIntent().getStringExtra("chenddate"));
        // A missing extra becomes the text "null" here, and that text is sent as a query parameter
        // later.
        chid = "" + getIntent().getStringExtra("chid");
        chflingID = "" + getIntent().getStringExtra("challengeFlingerId");
        UserName = "" + getIntent().getStringExtra("UserName");

        chptarrayName = getIntent().getStringArrayListExtra("chptarrayName");
        chptarrayPhNo = getIntent().getStringArrayListExtra("chptarrayPhNo");
        chptarrayCType = getIntent().getStringArrayListExtra("chptarrayCType");
        chptarrayCResponse = getIntent().getStringArrayListExtra("chptarrayCResponse");
        chptarrayUserId = getIntent().getStringArrayListExtra("chptarrayUserId");
        chptarrayFollowedStatus = getIntent().getStringArrayListExtra("chptarrayFollowedStatus");

        img_url = getIntent().getStringExtra("challengeImage");

        Log.e("chptarrayName", "" + chptarrayName);
        Log.e("chptarrayPhNo", "" + chptarrayPhNo);

        recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        latestUserNameTV.setText(""+UserName);
        challengeNameTV.setText("" + getIntent().getStringExtra("name"));
        challengeActionTV.setText("Challenge Details");


        // A non-empty image name is appended to the server's base path and loaded with the logo as
        // placeholder; an empty name leaves the view as laid out.
        if (!img_url.equals("")) {
            Glide.with(Pending_desc.this).
                    load("http://challengeapp.example/afcchallenge/"+img_url).
                    placeholder(R.drawable.logo1).
                    into(challengeIV);
        }



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // toggles between the participant list and the challenge details
        participents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (participantlistcounttemp == 0) {
                    participantlistcounttemp = 1;
                    recycler_view.setVisibility(View.VISIBLE);
                    cdetailsLL.setVisibility(View.GONE);
                    // Each opening sets a new adapter over the intent's name and phone lists.
                    recycler_view.setAdapter(new ParticipantsAdapter(chptarrayName, chptarrayPhNo));
                } else {
                    participantlistcounttemp = 0;
                    recycler_view.setVisibility(View.GONE);
                    cdetailsLL.setVisibility(View.VISIBLE);
                }
            }
        });

        accpet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same codes are sent as CResponse: "1" accepts and "2" rejects.
                cResponseStr = "1";
                showDialog();
            }
        });
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cResponseStr = "2";
                showDialog();
            }
        });



        //calligraphy
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * The dialog cannot be dismissed by back or an outside touch, so the user must pick an answer;
     * only "Yes" starts the update task, so nothing is sent without confirmation.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (cResponseStr.equals("1")){

            builder.setMessage("Do you want to accept the challenge?");
        }
        else{

            builder.setMessage("Do you want to reject the challenge?");
        }


        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                new updateCResponse().execute();

                dialog.cancel();


            }
        });
        builder.create().show();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is handled as a back press.
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes its row count from nameAL, while the colour and click handling read the activity's
     * chptarrayCResponse, chptarrayUserId and chptarrayFollowedStatus at the same position.
     */
    public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.MyViewHolder>{

        private ArrayList nameAL,descAL;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView participentNameTV;
            LinearLayout participantsLL;

            public MyViewHolder(View view) {
                super(view);
                participentNameTV = (TextView) view.findViewById(R.id.participentNameTV);
                participantsLL=(LinearLayout) view.findViewById(R.id.participantsLL);
            }
        }
        public ParticipantsAdapter(ArrayList nameAL,ArrayList descAL) {
            this.nameAL =nameAL;
            this.descAL=descAL;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.drawer_list_item, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // A response of "1" marks an accepted participant with the acceptedchallenge colour;
            // any other value gets the transperent colour.
            if (chptarrayCResponse.get(position).toString().equals("1")){

                holder.participentNameTV.setTextColor(ContextCompat.getColor(Pending_desc.this, R.color.acceptedchallenge));

            }
            else{
                holder.participentNameTV.setTextColor(ContextCompat.getColor(Pending_desc.this, R.color.transperent));
            }

            holder.participentNameTV.setText(""+nameAL.get(position));

            holder.participantsLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty user id means there is no profile to open, so a toast appears
                    // instead; otherwise the id and follow state go as the two extras
                    // ParticipentsProfile reads.
                    if (chptarrayUserId.get(position).equals("")){
                        Toast.makeText(Pending_desc.this,"This person does not have id",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Intent intent1 = new Intent(Pending_desc.this, ParticipentsProfile.class);
                        intent1.putExtra("id", chptarrayUserId.get(position));
                        intent1.putExtra("followedStatus", chptarrayFollowedStatus.get(position));
                        startActivity(intent1);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return nameAL.size();
        }
    }


    /**
     * Runs the request on a background thread and handles the JSON reply on the main thread in
     * onPostExecute; response stays null when the request throws.
     */
    public class updateCResponse extends AsyncTask<Void, Void, Void> {

        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                Log.e("doInBackground","doInBackground");
                        DefaultHttpClient httpClient = new DefaultHttpClient();


                // Base is the updateParticipentResponse string plus the logged-in user id; the
                // three pairs are URL-encoded as UTF-8 and appended, e.g.
                // ...?ChallengeId=12&ChallengeFlingerId=7&CResponse=1.
                String url = getResources().getString(R.string.updateParticipentResponse) + MainActivity.useridStr;

                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();

                listNamePairValues.add(new BasicNameValuePair("ChallengeId",chid));
                listNamePairValues.add(new BasicNameValuePair("ChallengeFlingerId",chflingID));
                listNamePairValues.add(new BasicNameValuePair("CResponse",cResponseStr));

                Log.e("listNamePairValues111123",""+listNamePairValues);


                // The list is created just above, so the query string is always appended.
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url = url + "?" + paramString;
                }
                Log.e("urlurlurlurl",""+url);

                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();

                response=EntityUtils.toString(httpEntity);
                Log.e("sfsndklfskldjflk","dsfsfsdfsdfsdffds");
                System.out.println(response);

                Log.e("listNamePairValues",""+listNamePairValues);
                Log.e("response",""+response);
                Log.e("4354354353455","dsfsf4dfgdfgfsdfsdfsdffds");

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("connection","connection");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("result",""+result);
            Log.e("response",""+response);

            // The progress bar is hidden in every case, including a failed request where response
            // is null and nothing else happens.
            simpleProgressBar.setVisibility(View.INVISIBLE);

            if (response != null) {
                Log.e("response", response);
                try {
                    Log.e("login_volleyresponse", "" + response);
                    // Parse errors and missing keys are caught below and ignored, so a malformed
                    // reply shows no message.
                    JSONObject j1 = new JSONObject(response);

                    if (j1.getString("status").equals("true")) {
                        // On accept, the "accept" entry in the "settings" preferences decides:
                        // "true" sets MainActivity.backbutton to "accept", opens posting and
                        // finishes this screen; any other value opens MainActivity and leaves this
                        // screen on the back stack. Reject always opens MainActivity.
                        if (cResponseStr.equals("1")) {

                            SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
                            String  name = prefs.getString("accept", "");

                            if (name.equals("true")) {
                                MainActivity.backbutton="accept";
                                Intent intent1 = new Intent(Pending_desc.this, posting.class);
                                intent1.putExtra("comment", "comment");
                                startActivity(intent1);
                                Pending_desc.this.finish();
                            } else {
                                Intent intent2 = new Intent(Pending_desc.this, MainActivity.class);
                                intent2.putExtra("comment", "comment");
                                startActivity(intent2);
                            }

                        } else if (cResponseStr.equals("2")) {

                            Intent intent2 = new Intent(Pending_desc.this, MainActivity.class);
                            intent2.putExtra("comment", "comment");
                            startActivity(intent2);

                        }
                        // The server's message is shown for both "true" and "false"; any other
                        // status shows nothing.
                        Toast.makeText(Pending_desc.this, j1.getString("message"),
                                2654).show();
                    } else if (j1.getString("status").equals("false")) {
                        Toast.makeText(Pending_desc.this, j1.getString("message"),
                                2654).show();
                    }
                } catch (Exception ignored) {

                }

            }

        }
    }
}
