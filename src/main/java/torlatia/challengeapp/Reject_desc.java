/*
 * Shows one challenge's details, all taken from the launching Intent in onCreate, and lets the
 * user switch between those details and a list of the challenge's participants. The participant
 * data arrives as parallel string lists, one index per person, which both the adapter and its
 * click handlers read. A confirmation dialog starts updateCResponse, which sends the challenge id,
 * the flinger id and the response code in a GET request. On a "true" status it records the choice
 * in MainActivity.backbutton and closes the screen, first opening posting when the "accept"
 * setting is on. Calligraphy supplies the fonts through attachBaseContext and the default set in
 * onCreate.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.view.WindowManager;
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
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Reject_desc extends AppCompatActivity {
    TextView cresponsedialogtv,nameTV,challengeNameTV,challengeActionTV,descTV,chcrdateTV,chtakennoTV,chtotalpnoTV,chstartdateTV,chenddateTV,latestUserNameTV;
    String UserName,cResponseStr;
    String chid,chflingID,img_url="";
    /**
     * Parallel lists: the same index describes the same participant in each. The adapter sizes
     * itself from the name list and indexes the response, user id and followed-status lists by the
     * same position, so those lists must be at least as long as chptarrayName.
     */
    ArrayList<String> chptarrayName,chptarrayPhNo,chptarrayCType,chptarrayCResponse,chptarrayUserId,chptarrayFollowedStatus;
    ImageView challengeIV,participents,back;
    LinearLayout cdetailsLL,startendllv;
    RecyclerView recycler_view;
    /**
     * Toggle state for the participants icon: 0 means the details block is showing, 1 means the
     * participant list is showing.
     */
    int participantlistcounttemp=0;
    ProgressBar simpleProgressBar;
    Dialog dialog;
    TextView genre;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reject_desc);

        nameTV=(TextView)findViewById(R.id.nameTV);
        challengeNameTV=(TextView)findViewById(R.id.challengeNameTV);
        challengeActionTV=(TextView)findViewById(R.id.challengeActionTV);
        descTV=(TextView)findViewById(R.id.descTV);
        chcrdateTV=(TextView)findViewById(R.id.chcrdateTV);
        chtakennoTV=(TextView)findViewById(R.id.chtakennoTV);
        chtotalpnoTV=(TextView)findViewById(R.id.chtotalpnoTV);
        participents=(ImageView)findViewById(R.id.participents);
        challengeIV=(ImageView)findViewById(R.id.challengeIV);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        cdetailsLL=(LinearLayout)findViewById(R.id.cdetailsLL);
        chstartdateTV=(TextView)findViewById(R.id.chstartdateTV);
        chenddateTV=(TextView)findViewById(R.id.chenddateTV);
        latestUserNameTV=(TextView)findViewById(R.id.latestUserNameTV);
        startendllv=(LinearLayout)findViewById(R.id.startendllv);
        back=(ImageView)findViewById(R.id.back);
        simpleProgressBar=(ProgressBar)findViewById(R.id.simpleProgressBar);

        // Concatenating with "" turns a missing extra into the text "null" instead of passing null
        // to setText.
        nameTV.setText(""+getIntent().getStringExtra("name"));
        descTV.setText(""+getIntent().getStringExtra("desc"));
        chcrdateTV.setText(""+getIntent().getStringExtra("chcrdate"));
        chtakennoTV.setText(""+getIntent().getStringExtra("chtakenno"));
        chtotalpnoTV.setText(""+getIntent().getStringExtra("chtotalpno"));
        chstartdateTV.setText(""+getIntent().getStringExtra("chstartdate"));
        chenddateTV.setText(""+getIntent().getStringExtra("chenddate"));
        chenddateTV.setText(""+getIntent().getStringExtra("chenddate"));
        // These ids are sent to the server later, so a missing extra is sent as the text "null".
        chid=""+getIntent().getStringExtra("chid");
        chflingID=""+getIntent().getStringExtra("challengeFlingerId");
        UserName=""+getIntent().getStringExtra("UserName");

        // Used as given; the adapter and its click handlers assume these lists are present
        // whenever the participant list is opened.
        chptarrayName=getIntent().getStringArrayListExtra("chptarrayName");
        chptarrayPhNo=getIntent().getStringArrayListExtra("chptarrayPhNo");
        chptarrayCType=getIntent().getStringArrayListExtra("chptarrayCType");
        chptarrayCResponse=getIntent().getStringArrayListExtra("chptarrayCResponse");
        chptarrayUserId=getIntent().getStringArrayListExtra("chptarrayUserId");
        chptarrayFollowedStatus=getIntent().getStringArrayListExtra("chptarrayFollowedStatus");

        // No "" prefix here, so the Intent must carry challengeImage for the check below to run.
        img_url=getIntent().getStringExtra("challengeImage");
        Log.e("chptarrayName",""+chptarrayName);
        Log.e("chptarrayPhNo",""+chptarrayPhNo);
        // A LinearLayoutManager lays the participant rows out in a single vertical list.
        RecyclerView.LayoutManager recyce1=new LinearLayoutManager(getApplicationContext());
        recycler_view.setLayoutManager(recyce1);

        latestUserNameTV.setText(""+UserName);
        challengeNameTV.setText(""+getIntent().getStringExtra("name"));
        challengeActionTV.setText("Challenge Details");
        // An empty path means the challenge has no image, so challengeIV keeps whatever the layout
        // gave it; otherwise the relative path is appended to the server's image folder.
        if(!img_url.equals("")){
            Glide.with(this).load("http://app-host.example/afcchallenge/"+img_url)
                    .placeholder(R.drawable.logo1).into(challengeIV);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        participents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state. From 0 it sets 1, shows the list, hides the details
                // and builds a fresh adapter from the current lists; from 1 it sets 0 and restores
                // the details without touching the adapter.
                if(participantlistcounttemp==0){
                    participantlistcounttemp=1;
                    recycler_view.setVisibility(View.VISIBLE);
                    cdetailsLL.setVisibility(View.GONE);

                    ParticipantsAdapter mAdapter1=new ParticipantsAdapter(chptarrayName,chptarrayPhNo);
                    recycler_view.setAdapter(mAdapter1);
                }
                else{
                    participantlistcounttemp=0;
                    recycler_view.setVisibility(View.GONE);
                    cdetailsLL.setVisibility(View.VISIBLE);
                }
            }
        });
        // Sets the process-wide default font for Calligraphy; it only affects views inflated
        // through a context wrapped as in attachBaseContext.
        CalligraphyConfig.initDefault( new CalligraphyConfig.Builder()
                .setDefaultFontPath( "fonts/AVA.TTF" )
                .setFontAttrId( R.attr.fontPath )
                .build() );
    }
    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context lets Calligraphy step into view inflation and apply the
        // configured font.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    /**
     * Builds a titleless confirmation dialog. cResponseStr must be non-null here: "1" asks about
     * accepting, and any other value asks about rejecting. OK starts the server update and closes
     * the dialog; cancel only closes it.
     */
    public void showDialog(){
        dialog  = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cresponsedialog);
        // A transparent window background leaves the layout's own background as the visible shape,
        // and MATCH_PARENT stretches the dialog to full width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        cresponsedialogtv=(TextView)dialog.findViewById(R.id.cresponsedialogtv);
        if(cResponseStr.equals("1")){
            cresponsedialogtv.setText("Are You To Accept the Challenge?");
        }
        else{
            cresponsedialogtv.setText("Are You To Reject the Challenge?");
        }
        TextView okTV = (TextView) dialog.findViewById(R.id.okbtn);
        TextView cancelTV = (TextView) dialog.findViewById(R.id.cancelbtn);
        dialog.setCancelable(true);
        // Showing the dialog before the listeners are attached is harmless: this all runs on the
        // UI thread, so no click is handled until this method returns.
        dialog.show();
        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new updateCResponse().execute();
                dialog.cancel();
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home/up arrow, runs back navigation before the default
        // handling.
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    /**
     * Binds one row per participant name. Text colour and click behaviour come from the outer
     * activity's parallel lists at the same position, not from descAL.
     */
    public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.MyViewHolder> {
        private ArrayList nameAL,descAL;
        public ParticipantsAdapter(ArrayList name,ArrayList desc) {
            this.nameAL = name;
            this.descAL = desc;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_list_item,parent,false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {
            // A response of "1" marks an accepted participant in the accepted colour; any other
            // value uses the transperent colour resource.
            if(chptarrayCResponse.get(position).toString().equals("1")){
                holder.participentNameTV.setTextColor(ContextCompat.getColor(Reject_desc.this, R.color.acceptedchallenge));
            }
            else{
                holder.participentNameTV.setTextColor(ContextCompat.getColor(Reject_desc.this, R.color.transperent));
            }
            holder.participentNameTV.setText(""+nameAL.get(position));
            // The listener is set again on every bind, so a recycled row always opens the
            // participant bound most recently.
            holder.participantsLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty user id only shows a toast. Otherwise the id and followed status at
                    // the same index are passed to ParticipentsProfile.
                    if(chptarrayUserId.get(position).equals("")){
                        Toast.makeText(Reject_desc.this,"This person does not have id",Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Intent i=new Intent(Reject_desc.this,ParticipentsProfile.class);
                        i.putExtra("id",chptarrayUserId.get(position));
                        i.putExtra("followedStatus",chptarrayFollowedStatus.get(position));
                        startActivity(i);
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // The name list alone sets the row count, which is why the other lists must be at
            // least this long.
            return nameAL.size();
        }
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView participentNameTV;
            LinearLayout participantsLL;
            public MyViewHolder(View view) {
                super(view);
                participentNameTV =(TextView)view.findViewById(R.id.participentNameTV);
                participantsLL=(LinearLayout)view.findViewById(R.id.participantsLL);
            }
        }
    }
    /**
     * Sends the user's accept or reject response. onPreExecute and onPostExecute run on the UI
     * thread and update the progress bar and screen; doInBackground does the network call off it.
     */
    public class  updateCResponse extends AsyncTask<Void,Void,Void> {
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The base URL is a string resource followed by the current user's id, with the
                // query appended below. For ChallengeId 12, ChallengeFlingerId 5 and CResponse 1
                // it ends in "<userid>?ChallengeId=12&ChallengeFlingerId=5&CResponse=1".
                String paramString = getResources().getString(R.string.updateParticipentResponse)+MainActivity.useridStr;

                List listNamePairValues = new ArrayList();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId",chid));
                listNamePairValues.add(new BasicNameValuePair("ChallengeFlingerId",chflingID));
                listNamePairValues.add(new BasicNameValuePair("CResponse",cResponseStr));
                Log.e("listNamePairValues111123",""+listNamePairValues);

                if (listNamePairValues != null) {
                    // URLEncodedUtils.format encodes each name and value with UTF-8 form encoding
                    // and joins the pairs with "&".
                    String str2 = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    paramString = paramString + "?" + str2;
                }
                Log.e("urlurlurlurl",""+paramString);
                HttpGet httpGet = new HttpGet(paramString);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity1 = httpResponse.getEntity();
                // The whole body is read as a string. If any step above throws, the catch below
                // leaves response null, and onPostExecute then only hides the progress bar.
                response = EntityUtils.toString(httpEntity1);
                Log.e("sfsndklfskldjflk","dsfsfsdfsdfsdffds");
                System.out.println(response);
                Log.e("listNamePairValues",""+listNamePairValues);
                Log.e("response",""+response);

                Log.e("4354354353455","dsfsf4dfgdfgfsdfsdfsdffds");
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("connection", "connection");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("result",""+result);
            Log.e("response",""+response);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if(response!=null) {
                Log.e("response", response);
                try {
                    Log.e("login_volleyresponse", "" + response);
                    JSONObject obj = new JSONObject(response);
                    // With status "true", "1" means accepted. If the "accept" setting is "true",
                    // the posting screen opens with a "comment" extra before this screen finishes;
                    // otherwise it just finishes. "2" means rejected, and any other code finishes
                    // nothing.
                    if (obj.getString("status").equals("true")) {

                        if(cResponseStr.equals("1")){
                            if(getSharedPreferences("settings",MODE_PRIVATE).getString("accept", "").equals("true")){
                                MainActivity.backbutton="accept";

                                Intent i=new Intent(Reject_desc.this,posting.class);
                                i.putExtra("comment","comment");
                                startActivity(i);
                                finish();
                            }
                            else{
                                MainActivity.backbutton="accept";
                                finish();
                            }
                        }
                        else if(cResponseStr.equals("2")){
                            MainActivity.backbutton="reject";
                            finish();
                        }
                        // This still runs after finish(), because finish only schedules the close,
                        // so the server message is shown in every "true" case.
                        Toast toast=Toast.makeText(Reject_desc.this,obj.getString("message"),2654);
                        toast.show();
                    }
                    else if(obj.getString("status").equals("false")) {
                        Toast toast=Toast.makeText(Reject_desc.this,obj.getString("message"),2654);
                        toast.show();
                    }
                } catch (Exception e) {

                }
            }
        }
    }
}
