/*
 * Shows another user's profile with a follow toggle and two tabs of that user's challenges.
 * onCreate reads the user id and starting follow state from the intent, writes the id into
 * MainActivity.profileid, requests the profile and builds a pager over two fragments. The profile
 * reply fills the name and counts, stores the name in the static profileName and then asks the
 * first fragment to show it. A follow tap flips a working copy of the state and sends it; a
 * successful reply updates the button and counter and requests the profile again. Both requests go
 * through one shared Volley queue.
 */
package torlatia.challengeapp;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ParticipentsProfile extends AppCompatActivity {
    ImageView iv,back;
    TextView nameTV,followbtn,followersTV,followingTV;


    ProgressBar simpleProgressBar;

    /**
     * id is this screen's own user. profileName is static, so it is shared by every instance and
     * outlives the activity; opening a second profile overwrites it.
     */
    String id="";
    static String profileName="";
    /** One request queue for the screen, made at its first request and stopped at destroy. */
    RequestQueue requestQueue;

    /**
     * followedStatusStr is the state as received and only picks the starting label;
     * followedStatusStrCmp is the working copy that each tap flips and each successful follow
     * reply overwrites.
     */
    String Name,emailID,Phone_No,FollowersCount,FollowingCount,Profile_pic,followedStatusStr,followedStatusStrCmp;

    TabLayout tabs;

    ViewPagerAdapter pagerAdapter;
    ViewPager view_pager;
    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_profile);
        getSupportActionBar().hide();

        iv=(ImageView) findViewById(R.id.iv);
        nameTV=(TextView) findViewById(R.id.nameTV);
        followersTV=(TextView) findViewById(R.id.followersTV);
        followingTV=(TextView) findViewById(R.id.followingTV);
        followbtn=(TextView) findViewById(R.id.followbtn);

        tabs = (TabLayout) findViewById(R.id.tabs);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        simpleProgressBar=(ProgressBar) findViewById(R.id.simpleProgressBar);
        back=(ImageView)findViewById(R.id.back);

        // Both extras must be supplied by the caller, because id.equals and
        // followedStatusStr.equals are called on them further down.
        id =getIntent().getStringExtra("id");
        followedStatusStr =getIntent().getStringExtra("followedStatus");

        followedStatusStrCmp=followedStatusStr;


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Written before the fragments are created; the "" + prefix turns a missing id into the
        // text "null".
        MainActivity.profileid=""+id;

        // Started before the fragment list exists, yet the reply's cast of fragments.get(0) still
        // finds it: Volley delivers replies on the main thread, so the reply cannot run until
        // onCreate has returned with the list filled.
        getProfile_volley();

        tabs.addTab(tabs.newTab().setText("Accept Challenges"));
        tabs.addTab(tabs.newTab().setText("Sent Challenges"));

        fragments = new ArrayList<>();

        // Order matters: index 0 must be Accept_participant because the profile reply casts
        // fragments.get(0) to it, and index 1 backs the second tab.
        fragments.add(new Accept_participant());

        fragments.add(new SentChallenges_participant());

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(pagerAdapter);

        // Swiping the pager moves the tab selection, and the tab listener below moves the pager,
        // so the two stay in step.
        view_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));

        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each selection sets a new adapter over the same fragment list, then jumps to the
                // tab's position, e.g. "Sent Challenges" at position 1 shows fragments.get(1).
                pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
                view_pager.setAdapter(pagerAdapter);
                view_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        Log.e("id", ""+id);
        Log.e("MainActivity.useridStr", ""+MainActivity.useridStr);

        // On one's own profile the button is hidden but keeps its layout space; otherwise "1"
        // shows "Followed" and any other value, such as "0", shows "Follow".
        if (id.equals(MainActivity.useridStr)){
            followbtn.setVisibility(View.INVISIBLE);
        }
        else{
            followbtn.setVisibility(View.VISIBLE);
            if (followedStatusStr.equals("1")){
                followbtn.setText("Followed");
            }
            else{
                followbtn.setText("Follow");
            }
        }

        followbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the working copy flips here, e.g. "1" becomes "0" to unfollow and anything
                // else becomes "1"; the label changes only once the server reply arrives.
                if (followedStatusStrCmp.equals("1")){
                    followedStatusStrCmp="0";
                }
                else{
                    followedStatusStrCmp="1";
                }
                insertFollowerUserId();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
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
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Serves pages from the activity's fragments list while the page count follows the tab count,
     * so the list and the tabs must keep the same size, two here.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> f1;

        public ViewPagerAdapter(FragmentManager manager) {

            super(manager);
            this.f1 = f1;

        }

        @Override
        public Fragment getItem(int position) {

            Log.e("fragments.get(position)", "" + fragments.get(position));

            return fragments.get(position);

        }

        @Override
        public int getCount() {
            return tabs.getTabCount();
        }
    }



    /**
     * Sends a GET built from the insertFollowerUserId string plus the logged-in user id, with the
     * viewed user as Uid and the wanted state as FollwerStatus; e.g. following from "0" sends
     * FollwerStatus=1.
     */
    private void insertFollowerUserId() {
        simpleProgressBar.setVisibility(View.VISIBLE);

        String url = getResources().getString(R.string.insertFollowerUserId)+ MainActivity.useridStr+"?Uid="+id+"&FollwerStatus="+followedStatusStrCmp;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("search_volleyresponse", response.toString());
                        if (response != null) {
                            try {
                                JSONObject j1 = new JSONObject(response.toString());

                                if(j1.getString("status").equals("true")){

                                    // The server's FollwerStatus replaces the local value, so the
                                    // next tap flips from what the server reports rather than from
                                    // what was sent.
                                    followedStatusStrCmp=""+j1.getString("FollwerStatus");

                                    followersTV.setText(""+j1.getString("followerscount"));

                                    if (followedStatusStrCmp.equals("1")){
                                        followbtn.setText("Followed");
                                        // Both branches refetch the profile, whose reply then
                                        // rewrites the follower count just set from followerscount
                                        // with its FollowersCount value.
                                        getProfile_volley();
                                    }
                                    else{
                                        followbtn.setText("Follow");
                                        getProfile_volley();
                                    }

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", "" + error);
                Toast.makeText(ParticipentsProfile.this, "" + error, 1245).show();
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        }
        );
        // Whichever request runs first creates the queue, so both methods share it and onDestroy
        // has one queue to stop.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ParticipentsProfile.this);
        requestQueue.add(jsObjRequest);}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, the up arrow included, is handled as a back press.
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests the profile of id with a GET to the getProfileInfo string plus the id; a status
     * other than "true" leaves the views unchanged.
     */
    private void getProfile_volley() {

        String url = getResources().getString(R.string.getProfileInfo)+ id;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("search_volleyresponse", response.toString());
                        if (response != null) {
                            try {
                                JSONObject j1 = new JSONObject(response.toString());

                                if(j1.getString("status").equals("true")){

                                    nameTV.setText(""+j1.getString("Name"));
                                    followersTV.setText(""+j1.getString("FollowersCount"));
                                    followingTV.setText(""+j1.getString("FollowingCount"));

                                    // The name is stored in the static field before the first
                                    // fragment is told to show it.
                                    profileName=""+j1.getString("Name");
                                    ((Accept_participant) fragments.get(0)).showProfileName();

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", "" + error);
                Toast.makeText(ParticipentsProfile.this, "" + error, 1245).show();
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        }
        );
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(ParticipentsProfile.this);
        requestQueue.add(jsObjRequest);}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping halts the queue's dispatchers, so requests still waiting are not carried
            // out after the screen is gone.
            requestQueue.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Another profile opened since may have changed the shared profile id.
        MainActivity.profileid=""+id;
        // onResume also runs right after onCreate, so the first display sends the profile request
        // twice; later resumes refresh the name and counts.
        getProfile_volley();
    }
}
