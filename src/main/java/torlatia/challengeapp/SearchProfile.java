/*
 * Shows a user's profile, looked up by the id in the launching Intent, with follower counts, a
 * follow toggle and two fragment tabs. The id is copied into the static id field and
 * MainActivity.profileid, and onResume rewrites both from this screen's own Intent.
 * getProfile_volley and insertFollowerUserId share the progress bar and one lazily made Volley
 * queue. A follow tap flips followedStatusStrCmp, sends it, and on success takes the server's
 * status and refreshes the profile. The fragments list is built once in onCreate, and
 * ViewPagerAdapter hands its entries out by position.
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

public class SearchProfile extends AppCompatActivity {
    ImageView iv;
    TextView nameTV, followersTV, followingTV,followbtn;
    /** One request queue for the screen, made at its first request and stopped at destroy. */
    RequestQueue requestQueue;
    TabLayout tabs;
    ViewPager view_pager;

    List<Fragment> fragments;
    ViewPagerAdapter pagerAdapter;
    /**
     * Static, so every SearchProfile instance shares it, and opening another profile overwrites
     * the value this screen uses.
     */
    static String id = "";
    /**
     * followedStatusStr keeps the value from the Intent and only sets the button's first label.
     * followedStatusStrCmp is the working copy that each tap flips and that server replies
     * overwrite.
     */
    String FollowingCount,FollowersCount,Name,Phone_No,Profile_pic,followedStatusStr,followedStatusStrCmp,emailID;
    ProgressBar simpleProgressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
super.onCreate(savedInstanceState);
        setContentView(R.layout.search_profile);

        iv = (ImageView) findViewById(R.id.iv);
        nameTV = (TextView) findViewById(R.id.nameTV);
        followersTV = (TextView) findViewById(R.id.followersTV);
        followingTV = (TextView) findViewById(R.id.followingTV);
        followbtn = (TextView) findViewById(R.id.followbtn);
        tabs = (TabLayout) findViewById(R.id.tabs);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        simpleProgressBar=(ProgressBar)findViewById(R.id.simpleProgressBar);

        id=getIntent().getStringExtra("id");
        MainActivity.profileid=""+id;
        followedStatusStr=getIntent().getStringExtra("followedStatus");
        followedStatusStrCmp=followedStatusStr;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        MainActivity.activity_name="search";

        // Volley delivers the response on the main thread after onCreate returns, so the fragments
        // list built below already exists when the callback casts fragments.get(0).
        getProfile_volley();
        //add 2 tabs to tablayout
        tabs.addTab(tabs.newTab().setText("Accept Challenges"));
        tabs.addTab(tabs.newTab().setText("Sent Challenges"));
        //create fragments
        fragments = new ArrayList<>();
        // The order must match the tabs: index 0 is "Accept Challenges" and is cast to
        // Accept_participant in getProfile_volley, and index 1 is "Sent Challenges".
        fragments.add(new Accept_participant());
        fragments.add(new SentChallenges_participant());
        //bind pagerAdapter to viewpager
        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        view_pager.setAdapter(pagerAdapter);

        //If user swipes the viewpager, the selected tab follows
        final TabLayout.TabLayoutOnPageChangeListener tabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabs);
        view_pager.addOnPageChangeListener(tabLayoutOnPageChangeListener);

        // add a listener to tabs
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //bind pagerAdapter to viewpager
                pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
                // A new adapter is set on every tab selection. It reuses the same fragment
                // instances from the list and then jumps to the chosen page.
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
        Log.e("id",""+id);
        Log.e("MainActivity.useridStr",""+MainActivity.useridStr);
        // The intent's id must be non-null for equals. On one's own profile the button is made
        // INVISIBLE, which keeps its space in the layout; otherwise followedStatusStr must also be
        // non-null.
        if(id.equals(MainActivity.useridStr)){
            followbtn.setVisibility(View.INVISIBLE);
        }
        else{
            followbtn.setVisibility(View.VISIBLE);
            if(followedStatusStr.equals("1")){
                followbtn.setText("Followed");
            }
            else{
                followbtn.setText("Follow");
            }
        }
        followbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flip happens before the request, so a current "1" sends FollwerStatus=0. If
                // the request fails, the flipped value stays while the button text is left
                // unchanged.
                if(followedStatusStrCmp.equals("1")){
                    followedStatusStrCmp="0";
                }
                else{
                    followedStatusStrCmp="1";
                }
                insertFollowerUserId();
            }
        });
        CalligraphyConfig.initDefault( new CalligraphyConfig.Builder()
                .setDefaultFontPath( "fonts/AVA.TTF" )
                .setFontAttrId( R.attr.fontPath )
                .build() );
    }
    @Override
    protected void attachBaseContext(Context newBase)
    {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    private void insertFollowerUserId() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        String url = getResources().getString(R.string.insertFollowerUserId);
        // The values are concatenated without URL encoding. For user "7" viewing id "42" after a
        // tap to "1", this gives the resource text followed by "7?Uid=42&FollwerStatus=1".
        url = url + MainActivity.useridStr + "?Uid=" + id + "&FollwerStatus="+followedStatusStrCmp;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                simpleProgressBar.setVisibility(View.INVISIBLE);
                Log.e("search_volleyresponse", response.toString());
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response.toString());
                        if (obj.getString("status").equals("true")) {
                            // The server's own FollwerStatus replaces the locally flipped value,
                            // and its followerscount updates the counter. The profile is then
                            // fetched again in both branches.
                            followedStatusStrCmp=obj.getString("FollwerStatus")+"";
                            followersTV.setText(obj.getString("followerscount")+"");
                            if(followedStatusStrCmp.equals("1")){
                                followbtn.setText("Followed");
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
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        });
        // Made on first use and shared by both requests, so onDestroy has a queue to stop only if
        // one was ever made.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsObjRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the up arrow enabled in onCreate, runs back navigation.
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    private void getProfile_volley() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        String url = getResources().getString(R.string.getProfileInfo);
        // The profile id is appended as-is to the resource URL.
        url=url+id;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                simpleProgressBar.setVisibility(View.INVISIBLE);
                Log.e("search_volleyresponse", response.toString());
                if (response != null) {
                    try {
                        JSONObject obj = new JSONObject(response.toString());
                        if (obj.getString("status").equals("true")) {
                            nameTV.setText(obj.getString("Name")+"");
                            // The name is stored in the static field first, so it is already set
                            // when the first fragment is told to show the profile name.
                            ParticipentsProfile.profileName=""+obj.getString("Name");
                            ((Accept_participant) fragments.get(0)).showProfileName();
                            followersTV.setText(obj.getString("FollowersCount")+"");
                            followingTV.setText(obj.getString("FollowingCount")+"");
                            getSupportActionBar().setTitle(obj.getString("Name")+" Profile");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        });
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsObjRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers once the screen is gone.
            requestQueue.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A profile opened since may have changed the shared ids.
        id=getIntent().getStringExtra("id");
        MainActivity.profileid=""+id;
    }

    /**
     * Serves pages from the activity's fragments list and counts pages from the tab bar, so the
     * two must stay the same size, currently two each.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        List< Fragment > pages;

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // Assigns the field to itself; getItem reads the outer fragments list instead.
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            Log.e("fragments.get(position)",""+fragments.get(position));
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Adding a tab without adding a matching fragment would make getItem ask for an index
            // the list does not have.
            return tabs.getTabCount();
        }
    }
}
