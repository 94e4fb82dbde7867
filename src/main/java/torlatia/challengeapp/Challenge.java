/*
 * Shows one challenge: onCreate copies the challenge fields from the launching Intent into static
 * fields, sets the header and interest icon, and places one fragment in frame_layout. When
 * navigation is "updates_frag" that fragment is the update form and the other icons are hidden.
 * Otherwise the details fragment is shown, and the participants and reports icons can swap in
 * their own fragments. The back icon and the back key both return to the details fragment before
 * leaving the activity. On every resume a background task reloads the challenge name from the
 * server, and the interest icon starts a second task that flips the favourite state on the server.
 */
package torlatia.challengeapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class Challenge extends AppCompatActivity {

    /**
     * These views are static, so they point at the views of the instance created most recently,
     * and the nested tasks write to them after their network calls finish.
     */
    static TextView headerTV, challengeNameTV,challengeActionTV;
    ProgressBar simpleProgressBar;
    ImageView interest, back, participents,reportsIV;
    /**
     * InterestStatus drives the icon: the exact text "0" means not favourite and any other value
     * means favourite, both here and in insertInterest.
     */
    static String InterestStatus,UserName;
    /**
     * chid and chflingID identify the challenge and form the request path and query of both
     * background tasks, as well as the arguments given to each fragment.
     */
    static String chname, chdesc, image_url, chid, chflingID, challenge_flinger_user_pic, challenge_type;
    /**
     * Holds the "navigation" extra; the value "updates_frag" selects update mode, which changes
     * the shown fragment, the visible icons and what back does.
     */
    String navigation="";
    /**
     * Both counts are kept as text and passed on unparsed to the details fragment.
     */
    static String challenge_total_participants = "";
    static String challenge_accepted_members= "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);

        // Prefixing "" turns a missing extra into the text "null" rather than null, so the later
        // equals calls on these fields cannot throw.
        chname = "" + getIntent().getStringExtra("name");
        chdesc = "" + getIntent().getStringExtra("desc");
        image_url = "" + getIntent().getStringExtra("image_url");
        UserName = "" + getIntent().getStringExtra("UserName");
        chid = "" + getIntent().getStringExtra("chid");
        chflingID = "" + getIntent().getStringExtra("challengeFlingerId");
        challenge_flinger_user_pic = "" + getIntent().getStringExtra("userpic");
        InterestStatus = getIntent().getStringExtra("InterestStatus");
        challenge_type = "" + getIntent().getStringExtra("challenge type");
        navigation=""+getIntent().getStringExtra("navigation");



        challenge_total_participants=""+getIntent().getStringExtra("chtotalpno");
        challenge_accepted_members=""+getIntent().getStringExtra("chtakenno");


        headerTV = (TextView) findViewById(R.id.headerTV);
        challengeNameTV = (TextView) findViewById(R.id.challengeNameTV);
        challengeActionTV = (TextView) findViewById(R.id.challengeActionTV);
        interest = (ImageView) findViewById(R.id.interest);
        back = (ImageView) findViewById(R.id.back);
        participents = (ImageView) findViewById(R.id.participents);
        simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        reportsIV = (ImageView) findViewById(R.id.reportsIV);

        challengeNameTV.setText("" + chname);
        headerTV.setText("" + challenge_type);
        challengeActionTV.setText("Challenge Details");
        // Only "0" shows the empty icon; "1" or any other text shows the filled one.
        if (InterestStatus.equals("0")) {
            interest.setImageResource(R.drawable.not_favorite);
        } else
        {
            interest.setImageResource(R.drawable.favorite);
        }

        // In update mode the interest, reports and participants icons are set to GONE, so a GONE
        // view takes no taps and only back stays usable.
        if (navigation.equals("updates_frag"))
        {
            interest.setVisibility(View.GONE);
            reportsIV.setVisibility(View.GONE);
            participents.setVisibility(View.GONE);

            challengeActionTV.setText("Update Challenge");

        }


        // The same navigation check is repeated here to choose the fragment; the update fragment
        // is given no arguments.
        if (navigation.equals("updates_frag")) {
            frag_update_challenge my = new frag_update_challenge();
            FragmentTransaction fragmentTransaction11 = getSupportFragmentManager().beginTransaction();
            fragmentTransaction11.replace(R.id.frame_layout, my);
            fragmentTransaction11.commit();
        }
        else {
            // The details fragment gets every challenge field, including the dates, which are read
            // directly from the Intent and not kept in fields.
            Fragment fragview = new frag_challenge_details();

            challengeActionTV.setText("Challenge Details");


            Bundle data = new Bundle();
            data.putString("chid", "" + chid);
            data.putString("name", "" + chname);
            data.putString("desc", "" + chdesc);
            data.putString("image_url", "" + image_url);
            data.putString("UserName", "" + UserName);
            data.putString("userpic", "" + challenge_flinger_user_pic);
            data.putString("challenge type", "" + challenge_type);
            data.putString("challengeFlingerId", "" + chflingID);
            data.putString("chcrdate", "" + getIntent().getStringExtra("chcrdate"));
            data.putString("chstartdate", "" + getIntent().getStringExtra("chstartdate"));
            data.putString("chenddate", "" + getIntent().getStringExtra("chenddate"));
            data.putString("chtakenno", "" + challenge_accepted_members);
            data.putString("chtotalpno", "" + challenge_total_participants);


            fragview.setArguments(data);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The tag "frag_challenge_details" is what the back logic looks up to tell whether
            // details is on screen. The participants and reports fragments are added without a
            // tag, so they never match that lookup.
            fragmentTransaction.replace(R.id.frame_layout, fragview, "frag_challenge_details");
            fragmentTransaction.commit();

        }

        // Each tap starts a new insertInterest task, which asks for the opposite of the current
        // InterestStatus and redraws the icon from the server reply.
        interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                    new insertInterest().execute();

            }
        });



        // Replaces the current fragment with the participants list, passing only the challenge id,
        // flinger id and type. No back stack entry is added, so getting back to details relies on
        // the back handling below.
        participents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                challengeActionTV.setText("Participants");


                    Fragment fragview = new frag_challenge_participants();

                    Bundle data = new Bundle();
                    data.putString("chid", "" + chid);
                    data.putString("challengeFlingerId", "" + chflingID);
                    data.putString("challenge type", "" + challenge_type);


                    fragview.setArguments(data);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, fragview);
                    fragmentTransaction.commit();




            }
        });

        // Replaces the current fragment with the reports view, passing the challenge id and
        // flinger id; like participants, no back stack entry is added.
        reportsIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {




                    challengeActionTV.setText("Reports");


                    Fragment fragview = new frag_challenge_reports();

                    Bundle data = new Bundle();
                    data.putString("chid", "" + chid);
                    data.putString("challengeFlingerId", "" + chflingID);

                    fragview.setArguments(data);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, fragview);
                    fragmentTransaction.commit();



            }
        });


        // Follows the same rules as onBackPressed. Calling onBackPressed here runs the override
        // below, which repeats the check and then leaves the activity through the superclass.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                frag_challenge_details myfrag = (frag_challenge_details)
                        getSupportFragmentManager().findFragmentByTag("frag_challenge_details");

                if (myfrag != null && myfrag.isVisible()) {
                    onBackPressed();

                }
                else {

                    if (navigation.equals("updates_frag")) {
                        onBackPressed();

                    }
                    else {
                        Fragment fragview = new frag_challenge_details();

                        if (fragview!= null) {
                            Bundle data = new Bundle();
                            data.putString("name", "" + chname);
                            data.putString("desc", "" + chdesc);
                            data.putString("image_url", "" + image_url);
                            data.putString("UserName", "" + UserName);
                            data.putString("userpic", "" + challenge_flinger_user_pic);
                            data.putString("challenge type", "" + challenge_type);
                            data.putString("challengeFlingerId", "" + chflingID);

                            data.putString("chcrdate", "" + getIntent().getStringExtra("chcrdate"));
                            data.putString("chstartdate", "" + getIntent().getStringExtra("chstartdate"));
                            data.putString("chenddate", "" + getIntent().getStringExtra("chenddate"));
                            data.putString("chtakenno", "" + challenge_accepted_members);
                            data.putString("chtotalpno", "" + challenge_total_participants);


                            fragview.setArguments(data);
                            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fragview, "frag_challenge_details");
                            fragmentTransaction.commit();
                        }
                    }

                }

            }
        });


    }

    /**
     * The edit item is made visible only when the type is exactly "Sent Challenges". For any other
     * type it keeps the visibility set in the menu resource.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        if (challenge_type.equals("Sent Challenges"))
        {
            menu.findItem(R.id.edit).setVisible(true);
        }


        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items

        switch (item.getItemId()) {
            // Edit is consumed here and does nothing else.
            case R.id.edit:
                return true;


            // Calls the base back behaviour directly, which skips the fragment logic in the
            // override. The switch then ends and control still reaches the superclass handler.
            case android.R.id.home:
                // app icon in action bar clicked; go back
                super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Leaves the screen from the details view; from any other view returns to the details view first
    public void onBackPressed() {
        // A visible tagged details fragment means the top-level view is showing, so back leaves
        // the activity. In update mode back also leaves, because the update fragment carries no
        // tag.
        frag_challenge_details myfrag = (frag_challenge_details) getSupportFragmentManager().findFragmentByTag("frag_challenge_details");

        if (myfrag != null && myfrag.isVisible()) {
            super.onBackPressed();
        }
        else {
            if (navigation.equals("updates_frag")) {
                super.onBackPressed();

            }
            else

            {
                // Rebuilds the details fragment from the stored fields, since participants or
                // reports replaced it without a back stack entry to pop.
                Fragment fragview = new frag_challenge_details();

                if (fragview != null) {
                    Bundle data = new Bundle();
                    data.putString("name", "" + chname);
                    data.putString("desc", "" + chdesc);
                    data.putString("image_url", "" + image_url);
                    data.putString("UserName", "" + UserName);
                    data.putString("userpic", "" + challenge_flinger_user_pic);
                    data.putString("challenge type", "" + challenge_type);
                    data.putString("challengeFlingerId", "" + chflingID);

                    data.putString("chcrdate", "" + getIntent().getStringExtra("chcrdate"));
                    data.putString("chstartdate", "" + getIntent().getStringExtra("chstartdate"));
                    data.putString("chenddate", "" + getIntent().getStringExtra("chenddate"));
                    data.putString("chtakenno", "" + challenge_accepted_members);
                    data.putString("chtotalpno", "" + challenge_total_participants);


                    fragview.setArguments(data);
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, fragview, "frag_challenge_details");
                    fragmentTransaction.commit();

                    // Restores the action title, which the participants and reports listeners
                    // changed.
                    challengeActionTV.setText("Challenge Details");
                }
            }
        }

    }

    /**
     * onResume also runs right after onCreate, so the challenge name is fetched once on entry and
     * again each time the screen comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new challenge_details().execute();
    }

    /**
     * Loads the challenge from the server by flinger id and challenge id. On success only the
     * challenge name label changes.
     */
    public class challenge_details extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shared with insertInterest, so whichever task finishes first
            // hides it.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                // The path is the challenge_details string resource followed by "/" + chflingID +
                // "/" + chid; for example, flinger 7 and challenge 42 give base/7/42.
                String userUrl = getResources().getString(R.string.challenge_details) + "/" + chflingID + "/" + chid ;
                HttpGet httpGet = new HttpGet(userUrl);
                Log.e("SentChallenges_desc insertInterestChallengeId url", userUrl);
                HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", response + "");
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            Log.e("challenge_details_response", response + "");
            // The reply is used only when its "status" value is the text "true". Bad JSON or a
            // missing "status" or "cname" key throws, the exception is caught, and the screen
            // stays as it was.
            if (response != null) {
                try {

                    JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.getString("status");

                    if (status.equals("true")) {
                        challengeNameTV.setText(""   + jsonObject.getString("cname"));

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /**
     * Sends the opposite of the current interest state for this challenge and, on success, stores
     * and shows the state the server returns.
     */
    public class insertInterest extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
                // The user id from MainActivity is appended to the base string with no separator,
                // and the query string follows it.
                String userUrl = getResources().getString(R.string.insertInterest) + MainActivity.useridStr;
                HttpGet httpGet;

                List<NameValuePair> interest_params = new ArrayList<NameValuePair>();
                // Values are built with "" + so that a null becomes the text "null" instead of
                // throwing.
                interest_params.add(new BasicNameValuePair("Cid", "" + chid));
                interest_params.add(new BasicNameValuePair("Cfid", "" + chflingID));
                // request the opposite of the current interest state
                if (InterestStatus.equals("0")) {
                    interest_params.add(new BasicNameValuePair("InterestStatus", "1"));
                } else {
                    interest_params.add(new BasicNameValuePair("InterestStatus", "0"));
                }
                Log.e("interest_params", interest_params + "");
                if (interest_params != null) {
                    // URLEncodedUtils escapes each pair; for example, Cid 42, Cfid 7 and a current
                    // status of "0" give ?Cid=42&Cfid=7&InterestStatus=1.
                    userUrl += "?" + URLEncodedUtils.format(interest_params, "utf-8");
                }
                httpGet = new HttpGet(userUrl);
                Log.e("SentChallenges_desc insertInterestChallengeId url", userUrl);
                HttpResponse httpResponse = defaultHttpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", response + "");
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            Log.e("reports_response", response + "");
            if (response != null) {
                try {

                    JSONObject jsonObject = new JSONObject(response.toString());
                    String status = jsonObject.getString("status");

                    if (status.equals("true")) {
                        // The server's value becomes the new state, not the requested one, so the
                        // next tap toggles from what the server confirmed.
                        InterestStatus = "" + jsonObject.getString("InterestStatus");
                        if (InterestStatus.equals("0")) {
                            interest.setImageResource(R.drawable.not_favorite);
                        } else {
                            interest.setImageResource(R.drawable.favorite);
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


}
