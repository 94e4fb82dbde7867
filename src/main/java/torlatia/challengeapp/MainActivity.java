/*
 * Runs the app's main screen, where a navigation drawer and a row of six challenge tabs swap
 * fragments into one content frame and set the toolbar title, the global bar and the tab highlight
 * with each swap. onCreate reads the signed-in user's id, name, picture and phone from the "login"
 * preferences and the push token from the "ah_firebase" preferences, then starts two profile
 * requests on one lazily made Volley queue. The first request, on a true status, fills the
 * follower counts and sends the token; the second refreshes the drawer header and writes the name
 * and picture back to preferences. Many views and the backbutton and mychallenges flags are
 * static, so they are shared across instances, and onResume reads those flags to reopen a chosen
 * tab. Back and logout each ask for confirmation in a dialog that only its buttons can dismiss.
 */
package torlatia.challengeapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * The six tab views. The selected tab always gets the roundwhitebutton background with white
     * text and the other five get roundsinchbutton with Sky_blue text. Because these fields are
     * static, they point at the views of whichever instance ran onCreate last.
     */
    static TextView activeChlngs, sentChlngs, pendingChlngs, acceptChlngs, rejectChlngs, favChlngs;
    ProgressBar pg;
    /** One request queue for the screen, made at its first request and stopped at destroy. */
    RequestQueue requestQueue;
    /**
     * globalLL is made visible only for the Global drawer item, and hsv1 only for the My
     * Challenges item. Every other destination hides both.
     */
    static LinearLayout globalLL;
    static HorizontalScrollView hsv1;
    ArrayList<String> al = new ArrayList<>();
    /**
     * Looked up from the layout in onCreate.
     */
    static Button mostAcceptedChallenges, allChallenges, mostUsedChallenges, mostRatedChallenges;
    static Button search;
    static TextView mostAcceptedChallenges1, allChallenges1, mostUsedChallenges1, mostRatedChallenges1;
    static TextView search1;
    static TextView toolbarTV;
    static String activity_name = "main";
    /**
     * Read only in onResume, and only when backbutton is neither "reject" nor "accept". There
     * "Accept" reopens the Accept fragment and "Sent" reopens SentChallenges.
     */
    static String mychallenges = "";

    /**
     * Both start from the "login" preferences in onCreate and are then overwritten by the profile
     * responses.
     */
    String UserName = "", userpic = "";
    static TextView nameTV, followersTV, followingTV;
    static CircleImageView iv;
    /**
     * useridStr is appended to the profile and token URLs. Both fields are "" when no login
     * preferences are stored.
     */
    public static String useridStr, userphno = "";
    ProgressBar simpleProgressBar;
    static ImageView createTV;
    ArrayList<String> challengeDescList, challengeNameList;
    /**
     * onResume checks backbutton for "reject" or "accept". profileid is set to the user's own id
     * when My Challenges is picked in the drawer.
     */
    static String frag_name = "", backbutton = "", profileid = "";
    /**
     * onCreate replaces this initial value with the stored regId, which is null if none is stored.
     * sendToken_volley's string concatenation then writes the text null into the query.
     */
    String token = "5550100000";

    /**
     * The order matters here: views are found before any listener or highlight touches them, and
     * useridStr is read from preferences before getProfile_volley builds its URL from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTV = (TextView) findViewById(R.id.toolbarTV);
        //CHALLENGES
        activeChlngs = (TextView) findViewById(R.id.activeChlngs);
        sentChlngs = (TextView) findViewById(R.id.sentChlngs);
        pendingChlngs = (TextView) findViewById(R.id.pendingChlngs);
        acceptChlngs = (TextView) findViewById(R.id.acceptChlngs);
        rejectChlngs = (TextView) findViewById(R.id.rejectChlngs);
        favChlngs = (TextView) findViewById(R.id.favChlngs);
        //GLOBAL
        globalLL = (LinearLayout) findViewById(R.id.globalLL);
        hsv1 = (HorizontalScrollView) findViewById(R.id.hsv1);
        mostAcceptedChallenges = (Button) findViewById(R.id.mostAcceptedChallenges);
        allChallenges = (Button) findViewById(R.id.allChallenges);
        mostUsedChallenges = (Button) findViewById(R.id.mostUsedChallenges);
        mostRatedChallenges = (Button) findViewById(R.id.mostRatedChallenges);
        search = (Button) findViewById(R.id.search);

        mostAcceptedChallenges1 = (TextView) findViewById(R.id.mostAcceptedChallenges1);
        allChallenges1 = (TextView) findViewById(R.id.allChallenges1);
        mostUsedChallenges1 = (TextView) findViewById(R.id.mostUsedChallenges1);
        mostRatedChallenges1 = (TextView) findViewById(R.id.mostRatedChallenges1);
        search1 = (TextView) findViewById(R.id.search1);
        simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        // Every read has a "" default, so a missing login leaves empty strings, and the profile
        // URL then ends at the base resource string.
        useridStr = getSharedPreferences("login", MODE_PRIVATE).getString("userid", "");
        UserName = getSharedPreferences("login", MODE_PRIVATE).getString("username", "");
        userpic = getSharedPreferences("login", MODE_PRIVATE).getString("userpic", "");
        userphno = getSharedPreferences("login", MODE_PRIVATE).getString("userphno", "");
        Log.e("UserID", "" + useridStr);

        // The title text is set while the view is hidden. Only Challenge Creation, Settings and
        // Profile make it visible.
        toolbarTV.setVisibility(View.GONE);
        toolbarTV.setText("Self Updates");

        // The push registration id is kept in a separate preferences file from the login data.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", MODE_PRIVATE);
        token = pref.getString("regId", null);
        Log.e("regId", "" + pref.getString("regId", "null"));

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's navigation icon to the drawer, and syncState matches the
        // icon to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The header is the first view of the NavigationView. Its children are the create image,
        // the name, the picture and the follower counts.
        View headerView = navigationView.getHeaderView(0);
        createTV = (ImageView) headerView.findViewById(R.id.createTV);
        nameTV = (TextView) headerView.findViewById(R.id.nameTV);
        iv = (CircleImageView) headerView.findViewById(R.id.iv);
        followersTV = (TextView) headerView.findViewById(R.id.followersTV);
        followingTV = (TextView) headerView.findViewById(R.id.followingTV);

        // Both profile requests are asynchronous, so onCreate continues at once. The cached name
        // and picture set just below stay on screen until getProfileDetails' reply replaces them.
        getProfile_volley();

        nameTV.setText(""+UserName);
        // The URL is the fixed files base plus the stored file name. The placeholder drawable
        // shows while Glide loads it.
        String profilepicURL = "http://challenge-host.example/files/" + userpic;
        Glide.with(MainActivity.this).load(profilepicURL).placeholder(R.drawable.profilepic).into(iv);

        getProfileDetails();

        //---to close Navigation drawer at launch
        DrawerLayout mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawer.closeDrawer(Gravity.START);

        // The accept tab starts highlighted whichever fragment the branch below opens.
        activeChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
        activeChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

        sentChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
        sentChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

        pendingChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
        pendingChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

        acceptChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
        acceptChlngs.setTextColor(ContextCompat.getColor(this, R.color.white));

        rejectChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
        rejectChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

        favChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
        favChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

        // Sets the default font that CalligraphyContextWrapper, installed in attachBaseContext,
        // applies to inflated text views. fontPath is the attribute a view can use to override it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build());

        Log.e("getSharedPrfncsFragment", "" + getSharedPreferences("login", MODE_PRIVATE).getString("fragment", ""));

        // A stored "fragment" value of "creation" opens Global. Any other value, including a
        // missing one read as "", opens updates_frag. The preference is not cleared here.
        if (getSharedPreferences("login", MODE_PRIVATE).getString("fragment", "").equals("creation")) {
            toolbarTV.setVisibility(View.GONE);
            toolbarTV.setText("Global Challenges");
            Fragment f = new Global();
            goToFragment(f, false);
        } else {
            Fragment fragment = new updates_frag();
            if (fragment != null) {
                // Replaces whatever is in content_frame without adding a back stack entry, the
                // same as goToFragment(fragment, false).
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment);
                ft.commit();
            }
        }

        // The create image sits in the drawer header, so its click also closes the drawer after
        // hiding both bars and opening ChallengeCreation with a visible title.
        createTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalLL.setVisibility(View.GONE);
                hsv1.setVisibility(View.GONE);
                toolbarTV.setVisibility(View.VISIBLE);
                toolbarTV.setText("Challenge Creation");
                Fragment f = new ChallengeCreation();
                goToFragment(f, false);
                DrawerLayout mDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                mDrawer.closeDrawer(Gravity.START);
            }
        });

        // All six tab listeners follow one pattern: set the hidden title text, replace the
        // fragment without a back stack entry, give the tapped tab the white style, and reset the
        // other five. A new tab needs a change in every listener, in the myChallenges branch of
        // onNavigationItemSelected and in onResume.
        activeChlngs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTV.setVisibility(View.GONE);
                toolbarTV.setText("My Activity");
                Fragment f = new MyActivity_frag();
                goToFragment(f, false);
                activeChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
                activeChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));

                sentChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                sentChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                pendingChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                pendingChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                acceptChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                acceptChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                rejectChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                rejectChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                favChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                favChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));
            }
        });

        // Opens SentChallenges and highlights only the sent tab.
        sentChlngs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTV.setVisibility(View.GONE);
                toolbarTV.setText("Sent Challenges");
                Fragment f = new SentChallenges();
                goToFragment(f, false);
                activeChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                activeChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                sentChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
                sentChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));

                pendingChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                pendingChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                acceptChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                acceptChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                rejectChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                rejectChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                favChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                favChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));
            }
        });

        // Opens pending and highlights only the pending tab.
        pendingChlngs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTV.setVisibility(View.GONE);
                toolbarTV.setText("Pending Challenges");
                Fragment f = new pending();
                goToFragment(f, false);
                activeChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                activeChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                sentChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                sentChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                pendingChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
                pendingChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));

                acceptChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                acceptChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                rejectChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                rejectChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                favChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                favChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));
            }
        });

        // Opens Accept and highlights only the accept tab, which matches the style onCreate starts
        // with.
        acceptChlngs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTV.setVisibility(View.GONE);
                toolbarTV.setText("Accept Challenges");
                Fragment f = new Accept();
                goToFragment(f, false);
                activeChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                activeChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                sentChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                sentChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                pendingChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                pendingChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                acceptChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
                acceptChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));

                rejectChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                rejectChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                favChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                favChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));
            }
        });

        // Opens reject and highlights only the reject tab, the same result as onResume's "reject"
        // branch.
        rejectChlngs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTV.setVisibility(View.GONE);
                toolbarTV.setText("Reject Challenges");
                Fragment f = new reject();
                goToFragment(f, false);
                activeChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                activeChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                sentChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                sentChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                pendingChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                pendingChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                acceptChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                acceptChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                rejectChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
                rejectChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));

                favChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                favChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));
            }
        });

        // Opens FavouriteChallenges and highlights only the favourites tab.
        favChlngs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toolbarTV.setVisibility(View.GONE);
                toolbarTV.setText("Favourite Challenges");
                Fragment f = new FavouriteChallenges();
                goToFragment(f, false);
                activeChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                activeChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                sentChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                sentChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                pendingChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                pendingChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                acceptChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                acceptChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                rejectChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
                rejectChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.Sky_blue));

                favChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
                favChlngs.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));
            }
        });
    }

    /**
     * Runs before onCreate. Wrapping the base context here lets Calligraphy hook layout inflation
     * for this activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * An open drawer is closed first. Otherwise the exit dialog is shown instead of popping
     * fragments, since every swap in this class skips the back stack.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            Log.e("1111", "1111");
        } else {
            exit();
        }
    }

    /**
     * Returns true without inflating any menu, so this class adds no options items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * action_settings is consumed with no action, and any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The window token must come from the focused view, so nothing happens when no view has focus
     * or the input method is not active. A flags value of 0 hides the keyboard unconditionally.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager.isActive() && activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(
                    activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Each branch sets the title, picks the fragment and sets the visibility of globalLL and hsv1.
     * LOGOUT only opens the dialog and leaves f null, which is why it is excluded from the swap
     * below.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        hideSoftKeyboard(this);
        int id = item.getItemId();
        Fragment f = null;
        if (id == R.id.Latest) {
            toolbarTV.setVisibility(View.GONE);
            toolbarTV.setText("Self Updates");
            f = new updates_frag();
            globalLL.setVisibility(View.GONE);
            hsv1.setVisibility(View.GONE);
        } else if (id == R.id.Global) {
            toolbarTV.setVisibility(View.GONE);
            toolbarTV.setText("Global Challenges");
            f = new Global();
            globalLL.setVisibility(View.VISIBLE);
            hsv1.setVisibility(View.GONE);
        } else if (id == R.id.Settings) {
            toolbarTV.setVisibility(View.VISIBLE);
            toolbarTV.setText("Settings");
            f = new Settings();
            globalLL.setVisibility(View.GONE);
            hsv1.setVisibility(View.GONE);
        } else if (id == R.id.profile) {
            toolbarTV.setVisibility(View.VISIBLE);
            toolbarTV.setText("Profile");
            f = new Profile();
            globalLL.setVisibility(View.GONE);
            hsv1.setVisibility(View.GONE);
        } else if (id == R.id.myChallenges) {
            // profileid is set before MyActivity_frag is created, so it holds the user's own id
            // from then on.
            profileid = useridStr;
            toolbarTV.setVisibility(View.GONE);
            toolbarTV.setText("MY CHALLENGES");
            f = new MyActivity_frag();
            globalLL.setVisibility(View.GONE);
            hsv1.setVisibility(View.VISIBLE);
            // Resets the tab styles so the active tab is the highlighted one, the same as tapping
            // that tab directly.
            acceptChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            acceptChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            sentChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            sentChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            pendingChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            pendingChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            activeChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
            activeChlngs.setTextColor(ContextCompat.getColor(this, R.color.white));

            rejectChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            rejectChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            favChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            favChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));
        } else if (id == R.id.LOGOUT) {
            logout();
        }

        // The swap is skipped only for LOGOUT. The drawer closes in every case, even while the
        // logout dialog is open.
        if (id != R.id.LOGOUT) {
            goToFragment(f, false);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Replaces the content of content_frame. addToBackStack(null) adds an unnamed back stack
     * entry, but every call in this class passes false. commit is asynchronous, so the swap
     * happens on a later pass of the main thread.
     */
    private void goToFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.content_frame, fragment).commit();
    }

    /**
     * The queue is created lazily, so it can still be null. stop halts the queue's dispatcher
     * threads once the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * Also runs right after onCreate. Its replace is committed after onCreate's, so it takes the
     * content frame when a flag is set. The checks run in order: backbutton "reject", backbutton
     * "accept", mychallenges "Accept", then mychallenges "Sent". No flag is reset here, so the
     * same fragment reopens on every resume while the flag holds.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (backbutton.equals("reject")) {
            toolbarTV.setVisibility(View.GONE);
            toolbarTV.setText("Reject Challenges");
            Fragment f = new reject();
            goToFragment(f, false);
            activeChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            activeChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            sentChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            sentChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            pendingChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            pendingChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            acceptChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            acceptChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            rejectChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
            rejectChlngs.setTextColor(ContextCompat.getColor(this, R.color.white));

            favChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            favChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));
        } else if (backbutton.equals("accept")) {
            toolbarTV.setVisibility(View.GONE);
            toolbarTV.setText("Accept Challenges");
            Fragment f = new Accept();
            goToFragment(f, false);
            activeChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            activeChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            sentChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            sentChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            pendingChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            pendingChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            acceptChlngs.setBackgroundResource(R.drawable.roundwhitebutton);
            acceptChlngs.setTextColor(ContextCompat.getColor(this, R.color.white));

            rejectChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            rejectChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));

            favChlngs.setBackgroundResource(R.drawable.roundsinchbutton);
            favChlngs.setTextColor(ContextCompat.getColor(this, R.color.Sky_blue));
        } else if (mychallenges.equals("Accept")) {
            Fragment f = new Accept();
            goToFragment(f, false);
        } else if (mychallenges.equals("Sent")) {
            Fragment f = new SentChallenges();
            goToFragment(f, false);
        }
    }

    // -----------------------------------------------------------------------------------------------
    public void logout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Do you want to Logout?");

        // set negative button: No message
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // commit writes synchronously, so login_logout is stored before the activity
                // finishes. The other login values, such as userid, are left in place.
                SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("login_logout", "logout");
                editor.commit();

                Intent intent = new Intent(getApplicationContext(), FirstPage.class);
                // FLAG_ACTIVITY_CLEAR_TASK only works together with NEW_TASK, and the two together
                // remove every activity in the task before FirstPage starts. NEW_TASK is also what
                // allows starting from the application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // finish and startActivity are both requests to the system, so starting after
                // finish still launches FirstPage.
                finish();
                startActivity(intent);
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Sends a GET to the getProfileInfo resource with the user id appended. org.json's getString
     * turns a boolean or number into text, so a status of true or "true" both pass. A missing key
     * throws an exception, which is caught and only printed, leaving the views unchanged.
     */
    private void getProfile_volley() {
        String profilesURL = getResources().getString(R.string.getProfileInfo) + useridStr;

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, profilesURL, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("search_volleyresponse", response.toString());

                        if (response != null) {
                            try {
                                JSONObject ob = new JSONObject(response.toString());
                                String status = ob.getString("status");
                                if (status.equals("true")) {
                                    // The token is sent only after a true profile status, so at
                                    // most once per reply.
                                    sendToken_volley();

                                    followersTV.setText(""+ob.getString("FollowersCount"));
                                    followingTV.setText(""+ob.getString("FollowingCount"));
                                    // userpic is updated here but not shown. The header picture is
                                    // drawn only in onCreate and getProfileDetails.
                                    userpic = ob.getString("Profile_pic")+"";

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
                    }
                });
        // Volley.newRequestQueue starts a new queue, with its own cache and worker threads, so
        // the screen makes one and reuses it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Sends the user id in the path and the token as a query parameter, appended as is. Replies
     * and errors are only logged, so nothing on screen changes.
     */
    private void sendToken_volley() {
        String profilesURL = getResources().getString(R.string.sendToken) +useridStr+"?token="+token;
        Log.e("search_volleyresponseURL",""+profilesURL);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.GET, profilesURL, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("search_volleyresponse", response.toString());

                        if (response != null) {
                            try {
                                // The status is parsed the same way as in getProfile_volley, and a
                                // non-true status or a parse failure changes nothing.
                                JSONObject ob = new JSONObject(response.toString());
                                String status = ob.getString("status");
                                if (status.equals("true")) {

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
                    }
                });
        // Uses the same queue as the other requests, creating it here if this runs first.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Requests the same URL as getProfile_volley but reads Name and Profile_pic. It redraws the
     * drawer header and saves both values to the "login" preferences, so the next onCreate can
     * show them before any reply arrives. A failed request shows the Volley error text in a long
     * toast.
     */
    public void getProfileDetails() {
        String profilesURL = getResources().getString(R.string.getProfileInfo) + useridStr;
        Log.e("getProfileDetailsURL", profilesURL);

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, profilesURL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("getProfileDetailsresponseProfile", response.toString());
                        if (response != null) {
                            try {
                                JSONObject ob = new JSONObject(response.toString());
                                String status = ob.getString("status");
                                if (status.equals("true")) {
                                    // The fields are overwritten before the views are updated and
                                    // the values saved, so the header, the preferences and later
                                    // reads of userpic and UserName all agree.
                                    userpic = ob.getString("Profile_pic");
                                    UserName = ob.getString("Name");
                                    Log.e("userpic", userpic);
                                    Log.e("UserName", UserName);

                                    nameTV.setText(""+UserName);
                                    String profilepicURL = "http://challenge-host.example/files/" + userpic;
                                    Log.e("profilepic", ""+profilepicURL);

                                    // Glide.with(activity) ties the load to this activity's
                                    // lifecycle, and the placeholder shows until the picture
                                    // arrives.
                                    Glide.with(MainActivity.this).load(profilepicURL).placeholder(R.drawable.profilepic).into(iv);

                                    // Saves the fresh name and picture under the same keys
                                    // onCreate reads, replacing the values it started from.
                                    SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = pref.edit();
                                    editor.putString("username", UserName);
                                    editor.putString("userpic", userpic);
                                    editor.commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MainActivity.this, error.toString(), Toast.LENGTH_LONG).show();
                    }
                }) {
        };
        // Made lazily, like in the other two request methods, so this single queue serves every
        // request from this screen.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(MainActivity.this);
        requestQueue.add(postRequest);
    }

    // -----------------------------------------------------------------------------------------------
    //Exit with Alert and Button

    public void exit() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage("Do you want to Exit?");

        // set negative button: No message
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();

            }
        });

        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Finishes only this activity. Other activities in the task are not touched.
                MainActivity.this.finish();

            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }
}
