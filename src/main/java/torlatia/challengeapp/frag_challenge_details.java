/*
 * Shows the details of one challenge and lets the user open its updates, open its ratings, edit it
 * or delete it. The creation, start and end dates, the user name, the picture paths and the
 * challenge type come from the fragment arguments, and the ID comes from Challenge.chid. Each
 * onResume starts a GET request whose JSON reply fills in the name, description, counts and image.
 * Those values go into static fields, which the update and edit click handlers later read. Delete
 * first asks for confirmation, then posts a form, and on success closes the host activity.
 */
package torlatia.challengeapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class frag_challenge_details extends Fragment {
    /**
     * These fields are static, so they belong to the class and are shared by every instance;
     * whatever the last instance stored stays until it is overwritten.
     */
    static TextView nameTV, descTV, chcrdateTV, chstartdateTV, chenddateTV, chtakennoTV, chtotalpnoTV, latestUserNameTV,headerTV;
    Button updatesBtn,delflngrchlng;
    static String chname,chdesc,UserName,InterestStatus,challenge_type,chid,chflingID,challenge_flinger_user_pic,image_url;
    ImageView challengeIV,editIV,rateIV;
    View v;
    ProgressBar simpleProgressBar;
    /**
     * The counts start as empty strings, so their TextViews stay blank until the details request
     * fills them in.
     */
    String challenge_total_participants = "";
    String challenge_accepted_members = "";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.challenge_description, container, false);
        nameTV = (TextView) v.findViewById(R.id.nameTV);
        descTV = (TextView) v.findViewById(R.id.descTV);
        chcrdateTV = (TextView) v.findViewById(R.id.chcrdateTV);
        chstartdateTV = (TextView) v.findViewById(R.id.chstartdateTV);
        chenddateTV = (TextView) v.findViewById(R.id.chenddateTV);
        chtakennoTV = (TextView) v.findViewById(R.id.chtakennoTV);
        chtotalpnoTV = (TextView) v.findViewById(R.id.chtotalpnoTV);
        latestUserNameTV = (TextView) v.findViewById(R.id.latestUserNameTV);
        delflngrchlng = (Button) v.findViewById(R.id.delflngrchlng);
        updatesBtn = (Button) v.findViewById(R.id.updatesBtn);
        editIV = (ImageView) v.findViewById(R.id.editIV);
        rateIV = (ImageView) v.findViewById(R.id.rateIV);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        // The challenge ID is read from Challenge's static field, not from the arguments, so it
        // must be set there before this fragment is created.
        chid = Challenge.chid;

        // Prefixing with "" turns a missing argument (null) into the text "null" instead of
        // throwing; for example, an absent "challenge type" becomes "null".
        UserName = "" + getArguments().getString("UserName");
        challenge_flinger_user_pic = "" + getArguments().getString("userpic");
        challenge_type = "" + getArguments().getString("challenge type");
        chflingID = "" + getArguments().getString("challengeFlingerId");
        image_url = "" + getArguments().getString("image_url");

        chcrdateTV.setText("" + getArguments().getString("chcrdate"));
        chstartdateTV.setText("" + getArguments().getString("chstartdate"));
        chenddateTV.setText("" + getArguments().getString("chenddate"));
        // Here both counts are still the empty initial values; onPostExecute of the details task
        // sets the real numbers.
        chtakennoTV.setText("" + challenge_accepted_members);
        chtotalpnoTV.setText("" + challenge_total_participants);
        latestUserNameTV.setText("" + UserName);
        // Before the details request finishes, chname is still null (or left from an earlier
        // instance), so the updates screen would get "null" as its name.
        updatesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Challenge.challengeActionTV.setText("Challenge Updates");
                frag_challenge_Updates frag_detail = new frag_challenge_Updates();
                Bundle fragData = new Bundle();
                fragData.putString("name", ""+chname);
                fragData.putString("challenge type", ""+challenge_type);
                fragData.putString("challengeFlingerId", ""+chflingID);
                frag_detail.setArguments(fragData);
                // The updates fragment replaces this one in the same container, and no back-stack
                // entry is added.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, frag_detail);
                transaction.commit();
            }
        });
        rateIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Challenge.challengeActionTV.setText("Ratings & Reviews");
                frag_challenge_rate frag_challenge_rate = new frag_challenge_rate();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, frag_challenge_rate);
                transaction.commit();
            }
        });

        editIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets the start and end dates as currently shown in the
                // TextViews, and image_url as last set by the arguments or by the details reply.
                Intent upload = new Intent(getActivity(), edit_challenge.class);
                upload.putExtra("chname",""+chname);
                upload.putExtra("chdesc",""+chdesc);
                upload.putExtra("chflingID",""+chflingID);
                upload.putExtra("chid",""+chid);
                upload.putExtra("image_url",""+image_url);
                upload.putExtra("chstartdate",""+chstartdateTV.getText());
                upload.putExtra("chenddate",""+chenddateTV.getText());
                startActivity(upload);
            }
        });
        delflngrchlng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Since the dialog cannot be cancelled, only No or Yes can close it.
                builder.setCancelable(false);
                builder.setMessage("Do you want to Delete Flinger Challenge?");
                builder.setNegativeButton("No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                builder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // The delete request starts only after Yes; No just closes the
                                // dialog.
                                new deleteFlingerChallenge().execute();

                            }
                        });
                builder.create().show();
            }
        });
    // CHECK Challenge Type Of Sent and Received Challenge
        if(!challenge_type.equals("Sent Challenges")) {
            // Delete and edit are shown only for the exact type "Sent Challenges"; any other
            // value, including "null" from a missing argument, hides both.
            delflngrchlng.setVisibility(View.GONE);
            editIV.setVisibility(View.GONE);
        }
        else {
            delflngrchlng.setVisibility(View.VISIBLE);
            editIV.setVisibility(View.VISIBLE);
        }
        // -------- Challenge IMAGE Loading From Server---------
        challengeIV = (ImageView) v.findViewById(R.id.challengeIV);

        // The first image load uses the path from the arguments, with the default image as
        // placeholder; the details reply may load it again with the server's path.
        Glide.with(getActivity())
                .load("http://challengeapp.example/afcchallenge/" + image_url)
                .placeholder(R.drawable.defaultimage)
                .into(challengeIV);

        // -------- USER PROFILE IMAGE Loading From Server---------
        ImageView imv = (ImageView) v.findViewById(R.id.cdetails_profile_pic);

        Glide.with(getActivity())
                .load("http://challengeapp.example/afcchallenge/" + challenge_flinger_user_pic)
                .placeholder(R.drawable.profilepic)
                .into(imv);
        // Checks the dates for zero values; nothing is done with the result
        if(!chenddateTV.getText().toString().contains("0000")){

            if(!chstartdateTV.getText().toString().contains("0000")){

            }
        }
        // This sets the app-wide default font for Calligraphy and runs again every time the view
        // is created.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        return v;
    }

    /**
     * Fetches the challenge details in the background and updates the views on the UI thread.
     */
    public class challenge_details extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The URL is the resource base plus the flinger ID and the challenge ID; for
                // example, IDs "12" and "5" give base + "/12/5".
                String url = getResources().getString(R.string.challenge_details) + "/" + chflingID + "/" + chid;
                HttpGet httpPost = new HttpGet(url);
                Log.e("SentChallenges_desc insertInterestChallengeId url",""+url);
                // Any failure while connecting or reading leaves response null; the catch block
                // only logs it.
                response = EntityUtils.toString(httpClient.execute(httpPost).getEntity());
                Log.e("response", "" + response);
            } catch (Exception ex) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The progress bar is hidden whether or not the request succeeded.
            simpleProgressBar.setVisibility(View.INVISIBLE);
            Log.e("challenge_details_response", ""+response);
            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response.toString());
                    // The fields are used only when "status" reads "true"; any other status leaves
                    // the views as they are.
                    if (json.getString("status").equals("true")) {

                        chname = json.getString("cname")+"";
                        chdesc = json.getString("description")+"";
                        challenge_total_participants = json.getString("totalparticipents")+"";
                        challenge_accepted_members = json.getString("totalaccepted")+"";
                        // image_url is overwritten with the server's path, so a later edit sends
                        // this path instead of the argument's.
                        image_url = json.getString("image")+"";

                        Challenge.challengeNameTV.setText(""+chname);
                        descTV.setText(""+chdesc);
                        chtotalpnoTV.setText(""+challenge_total_participants);
                        chtakennoTV.setText(""+challenge_accepted_members);

                        // An empty "image" keeps whatever was loaded from the argument path.
                        if (!json.getString("image").equals("")) {
                        // -------- Challenge IMAGE Loading From Server---------
                                Glide.with(getActivity())
                                        .load("http://challengeapp.example/afcchallenge/" + image_url)
                                        .placeholder(R.drawable.defaultimage)
                                        .into(challengeIV);
                            }
                    }

                } catch (Exception e) {
                    // A missing key makes getString throw, and updating stops there; for example,
                    // if "image" is absent, the name, description and counts are stored in the
                    // static fields but none of the views change.
                    e.printStackTrace();
                }
            }
        }
    }
    @Override
    public void onResume() {
        // Because the fetch runs on every resume, the screen shows fresh data after returning from
        // the edit activity.
        super.onResume();
        // CHALLENGE DETAILS
        new challenge_details().execute();
    }

    /**
     * Deletes the challenge for the current user by posting a form, then reports the result.
     */
    public class deleteFlingerChallenge extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar stays visible until onPostExecute hides it.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Log.e("doInBackground", "doInBackground");

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(getResources().getString(R.string.delchallengeflinger) + "");
                List<NameValuePair> nvpst1 = new ArrayList<NameValuePair>();
                // The form sends the flinger ID, the logged-in user ID from MainActivity and a
                // status of "0".
                nvpst1.add(new BasicNameValuePair("fling_id", chflingID));
                nvpst1.add(new BasicNameValuePair("Upid", MainActivity.useridStr));
                nvpst1.add(new BasicNameValuePair("status", 0+""));
                Log.e("deleteFlingerChallenge111123", ""+nvpst1);
                Log.e("send_url", "" + httpPost);
                String paramString = null;
                if(nvpst1!=null)
                {
                    paramString = URLEncodedUtils.format(nvpst1, "utf-8");
                    Log.e("paramString", "" + paramString);
                }

                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(nvpst1));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // BasicResponseHandler returns the body only for success codes; for other codes it
                // throws HttpResponseException, a ClientProtocolException, so response stays null.
                ResponseHandler<String> responseHandler = new BasicResponseHandler();

                try {
                    response = httpClient.execute(httpPost, responseHandler);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("connection", "connection");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("result", "" + result);
            Log.e("update_response", ""+response);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            // A null response hides the progress bar and does nothing more, so the user gets no
            // message.
            if (response != null) {
                Log.e("response", response);
                try {
                    Log.e("login_volleyresponse", "" + response);
                    JSONObject json = new JSONObject(response);
                    // "true" shows the server message, stores "Sent" and closes the host activity;
                    // "false" shows only the message; any other status, or a parse error, does
                    // nothing.
                    if (json.getString("status").equals("true")) {
                        Toast.makeText(getActivity(), json.getString("message"), 2654).show();
                        // This value is stored before finish() so that it is in place once the
                        // host activity closes.
                        MainActivity.mychallenges = "Sent";
                        getActivity().finish();
                    } else if (json.getString("status").equals("false")) {
                        Toast.makeText(getActivity(), json.getString("message"), 2654).show();
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
