/*
 * Shows one challenge fling to the signed-in user and lets them post updates, like and comment on
 * them, rate and review the challenge, read reports and manage participants. onCreate reads the
 * challenge details from Intent extras and wires one click handler per panel; each handler makes
 * its own panel visible, hides the others and starts an AsyncTask inner class. Every task builds a
 * URL from a string resource plus ids such as chid, chflingID and MainActivity.useridStr, calls
 * the server with Apache HttpClient on the background thread, and parses a JSON reply on the UI
 * thread, acting only when its "status" is "true". The tasks share state through activity fields:
 * row clicks set Ctdid, Ctdid1, cmntTxt and likeORnot just before a task is created, and
 * successful writes chain into reloads, such as post_rating or edit_rating into getRating into
 * getAllRatingReviews_flinger, and updateChallenge into getAcceptedChallengesUpdates.
 */
package torlatia.challengeapp;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import at.blogc.android.views.ExpandableTextView;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.txusballesteros.bubbles.BubbleLayout;
import com.txusballesteros.bubbles.BubblesManager;

import de.hdodenhof.circleimageview.CircleImageView;

import in.omerjerk.libscreenshotter.ScreenshotCallback;
import in.omerjerk.libscreenshotter.Screenshotter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Views and server data are kept in instance fields so that the non-static inner task and adapter
 * classes below can read and replace them directly from their onPostExecute and bind methods on
 * the UI thread.
 */
public class SentChallenges_desc extends AppCompatActivity {
    TabLayout tab;
    ViewPager view_pager;
    List<Fragment> fragments;
    ArrayList<String> al = new ArrayList<String>();
    RecyclerView recycler_view, reportsRV, ratingRV, updatesRV;
    TextView nameTV, descTV, chstartdateTV, chenddateTV, chcrdateTV, chtakennoTV, chtotalpnoTV;
    /**
     * chname, chdesc, UserName, chflingID and chid are built as an empty string plus an Intent
     * extra, so a missing extra becomes the text "null" rather than a null reference. chid and
     * chflingID identify the challenge and its fling in nearly every request below.
     */
    String chname = "", chdesc = "", UserName, chflingID, chid, InterestStatus;
    /**
     * Parallel participant lists: index i in each list describes the same person. The first group
     * comes from the Intent; getAllParticipants replaces chptarrayCType, chptarrayCResponse and
     * chptarrayFollowedStatus and fills the *New lists and chptarrayId from the server, so after
     * it succeeds all of them line up with the rows of recycler_view.
     */
    ArrayList<String> chptarrayName, chptarrayPhNo, chptarrayCType, chptarrayCResponse, chptarrayNameNew, chptarrayPhNoNew, chptarrayPicNew, chptarrayId, chptarrayUserId, chptarrayFollowedStatus;
    int participantlistcounttemp = 0;
    Bitmap bmp;
    ImageView updateimgvvw;
    /**
     * IMAGE holds the Base64 text of bmp that updateChallenge sends as Image. yesno is "1" or "0"
     * once the switch has been moved and "" before that. cmntTxt with Ctdid1 feeds postComment.
     * CRatingID stays "" until getRating finds this user's rating, and its emptiness decides
     * between inserting and editing a rating.
     */
    String IMAGE = "", textString = "", yesno = "", cmntTxt = "", CRatingID = "";
    /**
     * camera and gallery are the request codes passed to startActivityForResult and matched in
     * onActivityResult, so they must differ from each other, from REQUEST_MEDIA_PROJECTION and
     * from OVERLAY_REQUEST_CODE.
     */
    int update_click = 1, camera = 0, gallery = 4, video = 2, screenshot = 3;
    /**
     * Request code for the overlay permission screen opened in onCreate on Android M and later;
     * onActivityResult matches it to build the bubble manager once permission is given.
     */
    private static final int OVERLAY_REQUEST_CODE = 2033;

    LinearLayout ll, yes_noLL, percentageLL, measuringLL, timerLL, cardview, ratingLL, reportsLL;
    RelativeLayout activity_sent_challenges_update;
    Button updatebtn, addParticipants, exit;
    EditText txtET;
    ImageView participents, back, interest, editIV;

    private static final String TAG = "ScreenshotterExample";
    /**
     * Request code of the screen capture prompt started by takeScreenshot; its result reaches the
     * final else branch of onActivityResult, which handles every code that is not camera, gallery
     * or OVERLAY_REQUEST_CODE.
     */
    private static final int REQUEST_MEDIA_PROJECTION = 1;

    /**
     * Parallel lists filled by getAcceptedChallengesUpdates: index i of updateTextList,
     * updateImageList, updateUserNameList, likeCountAL, CtdidAL, the Measuring_Data lists and the
     * rest describes update i. cmntspos holds "0" or "1" per update for a closed or open comment
     * panel. nameAL1, commentAL1, TimeStampAL1 and commentUserPicAL1 hold the comments of the
     * update most recently fetched; the *_rating lists are the parallel review rows.
     */
    ArrayList<String> updateTextList, updateImageList, ChallengeIdAL_rating, ChallengeFlingIdAL_rating,
            CReviewAL_rating, CRatingAL_rating, CReviewCreatedPersonNameAL_rating, CReview_profile_pic,
            updateUserNameList, updateTimeStampList, updateUserPicList, likeUserNamesAL,
            likeornotAL, likeCountAL, commentsCountAL, CtdidAL, Measuring_Data1AL,
            Measuring_Data2AL, Measuring_Data3AL, Measuring_Data4AL, Measuring_option4_metricsAL, cmntspos, nameAL1, commentAL1,
            commentUserPicAL1, TimeStampAL1, TimeStampAL3;
    ImageView updatechIV;
    RelativeLayout updatechIVlyt1, participantsRL;
    String challenge_flinger_user_pic, image_url;
    /**
     * Hand-off fields: row handlers in UpdatesAdapter write Ctdid, likeORnot and Ctdid1 and then
     * create post_like, getAllComments, like_userNames or postComment, whose field initializers
     * copy the values at construction time.
     */
    String Ctdid, likeORnot, Ctdid1;
    TextView latestUserNameTV, chdtlsratingBartw;
    RatingBar chdtlsratingBar;
    Button deleteParticipants, delflngrchlng;
    CheckBox selectAllCB;

    /**
     * Opened on the "scroll" preferences file; getAcceptedChallengesUpdates keeps there, per
     * challenge type and fling id, how many updates were listed last time.
     */
    SharedPreferences sp;
    /**
     * likeDialog is rebuilt on each tap on a like count; like_lv and likesCountTV are looked up
     * inside it and then filled by like_userNames.
     */
    Dialog rating_dialog, likeDialog;
    ProgressDialog pg1;
    ListView lv, like_lv;
    RatingBar ratingBar;
    EditText reviewET;
    LinearLayout startendllv;
    ProgressBar simpleProgressBar;
    String challenge_type = "";
    private BubblesManager bubblesManager;
    TextView name_headTV, likeCount_headTV;
    SeekBar seekBar;
    LinearLayout rateLL;
    TextView yesno_optionTV, percentage_optionTV, measuring_optionTV, headerTV, nodataTV, challengeActionTV, challengeNameTV, likesCountTV, measuring_option_metricsTV, percentage_optionET;
    EditText measuring_optionET, timer_optionET;
    /**
     * percentage follows the seek bar and is checked against 100 before an update is sent; scroll
     * is the update count read back from preferences to restore the list position.
     */
    int percentage, measuring, scroll;
    SwitchCompat yes_noSwitch;
    /**
     * Sort toggle shared by the name and like-count headers: "true" after an ascending sort, ""
     * after a descending one. Because one flag serves both columns, switching columns continues
     * the alternation rather than starting again at ascending.
     */
    String ascending_name = "";
    /**
     * One map per report row with the keys Pname, LikesCount, getTotalYes and getTotalNo; the
     * reports task replaces the whole list, and the header clicks sort it in place before a new
     * adapter is set.
     */
    ArrayList<HashMap<String, String>> reportsAL = new ArrayList<>();

    /**
     * Orders report rows by Pname ignoring case, so "bob" sorts next to "Bob". Values are never
     * null because the reports task stores each one prefixed with an empty string.
     */
    public Comparator<Map<String, String>> nameComparator = new Comparator<Map<String, String>>() {
        public int compare(Map<String, String> m1, Map<String, String> m2) {
            return m1.get("Pname").compareToIgnoreCase(m2.get("Pname"));
        }
    };
    /**
     * Orders report rows by LikesCount as integers, so "9" sorts before "10", which a string
     * comparison would reverse. A count that is not an integer makes Integer.valueOf throw
     * NumberFormatException out of Collections.sort.
     */
    public Comparator<Map<String, String>> likeCountComparator = new Comparator<Map<String, String>>() {
        public int compare(Map<String, String> m1, Map<String, String> m2) {
            return (Integer.valueOf(m1.get("LikesCount")).compareTo(Integer.valueOf(m2.get("LikesCount"))));
        }
    };
    /**
     * Permissions requested together by verifyStoragePermissions when writing to external storage
     * has not been granted.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final int REQUEST_EXTERNAL_STORAGE = 2;
    /**
     * Phone numbers of the participants ticked for deletion, matched against the mobile list of
     * ParticipantsAdapter; delete_participants sends them. selectall becomes "yes" when the
     * select-all box ticks everything and "no" when any single row is unticked.
     */
    ArrayList<String> deleteParticipantsAL = new ArrayList<String>();
    String selectall = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before the findViewById calls below, which would otherwise
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sent_challenges_desc);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        reportsRV = (RecyclerView) findViewById(R.id.reportsRV);
        ratingRV = (RecyclerView) findViewById(R.id.ratingRV);
        updatesRV = (RecyclerView) findViewById(R.id.updatesRV);
        ll = (LinearLayout) findViewById(R.id.ll);
        yes_noLL = (LinearLayout) findViewById(R.id.yes_noLL);
        percentageLL = (LinearLayout) findViewById(R.id.percentageLL);
        measuringLL = (LinearLayout) findViewById(R.id.measuringLL);
        timerLL = (LinearLayout) findViewById(R.id.timerLL);
        cardview = (LinearLayout) findViewById(R.id.cardview);
        chstartdateTV = (TextView) findViewById(R.id.chstartdateTV);
        chenddateTV = (TextView) findViewById(R.id.chenddateTV);
        headerTV = (TextView) findViewById(R.id.headerTV);
        nodataTV = (TextView) findViewById(R.id.nodataTV);
        reportsLL = (LinearLayout) findViewById(R.id.reportsLL);
        ratingLL = (LinearLayout) findViewById(R.id.ratingLL);
        activity_sent_challenges_update = (RelativeLayout) findViewById(R.id.activity_sent_challenges_update);
        txtET = (EditText) findViewById(R.id.txtET);
        updatebtn = (Button) findViewById(R.id.updatebtn);
        addParticipants = (Button) findViewById(R.id.addParticipants);
        exit = (Button) findViewById(R.id.exit);
        updateimgvvw = (ImageView) findViewById(R.id.updateimgvvw);
        participents = (ImageView) findViewById(R.id.participents);
        back = (ImageView) findViewById(R.id.back);
        editIV = (ImageView) findViewById(R.id.editIV);
        updatechIV = (ImageView) findViewById(R.id.updatechIV);
        updatechIVlyt1 = (RelativeLayout) findViewById(R.id.updatechIVlyt1);
        participantsRL = (RelativeLayout) findViewById(R.id.participantsRL);
        latestUserNameTV = (TextView) findViewById(R.id.latestUserNameTV);

        chdtlsratingBartw = (TextView) findViewById(R.id.chdtlsratingBartw);
        chdtlsratingBar = (RatingBar) findViewById(R.id.chdtlsratingBar);

        deleteParticipants = (Button) findViewById(R.id.deleteParticipants);
        selectAllCB = (CheckBox) findViewById(R.id.selectAllCB);

        name_headTV = (TextView) findViewById(R.id.name_headTV);

        likeCount_headTV = (TextView) findViewById(R.id.likeCount_headTV);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        rateLL = (LinearLayout) findViewById(R.id.rateLL);
        yesno_optionTV = (TextView) findViewById(R.id.yesno_optionTV);
        percentage_optionTV = (TextView) findViewById(R.id.percentage_optionTV);
        measuring_optionTV = (TextView) findViewById(R.id.measuring_optionTV);
        interest = (ImageView) findViewById(R.id.interest);
        measuring_option_metricsTV = (TextView) findViewById(R.id.measuring_option_metricsTV);

        percentage_optionET = (TextView) findViewById(R.id.percentage_optionET);
        measuring_optionET = (EditText) findViewById(R.id.measuring_optionET);
        timer_optionET = (EditText) findViewById(R.id.timer_optionET);
        yes_noSwitch = (SwitchCompat) findViewById(R.id.yes_noSwitch);

        nameTV = (TextView) findViewById(R.id.nameTV);
        descTV = (TextView) findViewById(R.id.descTV);
        chcrdateTV = (TextView) findViewById(R.id.chcrdateTV);
        chtakennoTV = (TextView) findViewById(R.id.chtakennoTV);
        chtotalpnoTV = (TextView) findViewById(R.id.chtotalpnoTV);

        ImageView cameraIV = (ImageView) findViewById(R.id.cameraIV);
        ImageView gallary = (ImageView) findViewById(R.id.galleryIV);
        ImageView videoIV = (ImageView) findViewById(R.id.videoIV);
        ImageView screenshotIV = (ImageView) findViewById(R.id.screenshotIV);

        simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        delflngrchlng = (Button) findViewById(R.id.delflngrchlng);


        // Each value is an empty string plus the extra, so a missing extra shows the text "null"
        // in its TextView.
        chname = "" + getIntent().getStringExtra("name");
        nameTV.setText("" + chname);
        Log.e("NAME", "" + chname);
        chdesc = "" + getIntent().getStringExtra("desc");
        descTV.setText("" + chdesc);
        UserName = "" + getIntent().getStringExtra("UserName");
        chcrdateTV.setText("" + getIntent().getStringExtra("chcrdate"));
        chstartdateTV.setText("" + getIntent().getStringExtra("chstartdate"));
        chenddateTV.setText("" + getIntent().getStringExtra("chenddate"));
        chtakennoTV.setText("" + getIntent().getStringExtra("chtakenno"));
        chtotalpnoTV.setText("" + getIntent().getStringExtra("chtotalpno"));

        chid = "" + getIntent().getStringExtra("chid");
        chflingID = "" + getIntent().getStringExtra("challengeFlingerId");
        // These lists come straight from the Intent and may be null if the caller did not supply
        // them; getAllParticipants later replaces the ones the adapter reads.
        chptarrayName = getIntent().getStringArrayListExtra("chptarrayName");
        chptarrayPhNo = getIntent().getStringArrayListExtra("chptarrayPhNo");
        chptarrayCType = getIntent().getStringArrayListExtra("chptarrayCType");
        chptarrayCResponse = getIntent().getStringArrayListExtra("chptarrayCResponse");
        // Read without the empty-string prefix, so a missing extra leaves null; the equals call on
        // InterestStatus further down needs the caller to pass this extra.
        InterestStatus = getIntent().getStringExtra("InterestStatus");

        chptarrayUserId = getIntent().getStringArrayListExtra("chptarrayUserId");
        chptarrayFollowedStatus = getIntent().getStringArrayListExtra("chptarrayFollowedStatus");
        image_url = "" + getIntent().getStringExtra("image_url");
        challenge_flinger_user_pic = "" + getIntent().getStringExtra("userpic");

        Log.e("charray", "" + chptarrayName);
        Log.e("MainActivity_Nav", "" + MainActivity.useridStr);
        Log.e("chflingID", "" + chflingID);
        Log.e("chid", "" + chid);

        challengeNameTV = (TextView) findViewById(R.id.challengeNameTV);
        challengeNameTV.setText("" + chname);


        challengeActionTV = (TextView) findViewById(R.id.challengeActionTV);

        challengeActionTV.setText("Challenge Updates");

        // The extra key contains a space. The resulting text is shown as the header and decides
        // which owner controls appear here, in the options menu and in ParticipantsAdapter.
        challenge_type = "" + getIntent().getStringExtra("challenge type");
        headerTV.setText("" + challenge_type);

        latestUserNameTV.setText("" + UserName);

        // Only "Sent Challenges" gets the challenge delete and edit controls; for other types the
        // participant select and delete controls are hidden, and in the sent case they keep the
        // visibility set by the layout.
        if (!challenge_type.equals("Sent Challenges")) {
            selectAllCB.setVisibility(View.GONE);
            deleteParticipants.setVisibility(View.GONE);
            delflngrchlng.setVisibility(View.GONE);
            editIV.setVisibility(View.GONE);
        } else {
            delflngrchlng.setVisibility(View.VISIBLE);
            editIV.setVisibility(View.VISIBLE);
        }
        // Only an accepted challenge can be left; the exit button is otherwise left as the layout
        // declares it.
        if (challenge_type.equals("Accept Challenges")) {
            exit.setVisibility(View.VISIBLE);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Passes chptarrayPhNoNew so the next screen knows who is already in the fling; the list
        // is null until getAllParticipants has succeeded once.
        addParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SentChallenges_desc.this, add_participants.class);
                i.putExtra("chflingID", "" + chflingID);
                i.putStringArrayListExtra("chptarrayPhNo", chptarrayPhNoNew);
                startActivity(i);
            }
        });
        // Leaving asks for confirmation; only the positive button starts exit_challenge, which on
        // success reloads the participant list.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ab = new AlertDialog.Builder(SentChallenges_desc.this);
                ab.setCancelable(false);
                ab.setMessage("Do you want to Exit?");
                ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        new exit_challenge().execute();
                    }
                });
                AlertDialog alert1 = ab.create();
                alert1.show();
            }
        });

        // Deleting the whole fling also asks first; deleteFlingerChallenge finishes this activity
        // when the server confirms.
        delflngrchlng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder ab = new AlertDialog.Builder(SentChallenges_desc.this);
                ab.setCancelable(false);
                ab.setMessage("Do you want to Delete Flinger Challenge???");
                ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        new deleteFlingerChallenge().execute();
                    }
                });
                AlertDialog alert1 = ab.create();
                alert1.show();


            }
        });
        //Seekbar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // percentage mirrors the seek bar position and is also shown as text; updateChallenge
            // sends it as Measuring_Data2, or an empty value when it is 0.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                percentage = progress;
                percentage_optionET.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // not in use
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // not in use
            }
        });

        // Opens edit_challenge with the current values; the dates are taken from their TextViews,
        // which hold the text read from the Intent extras.
        editIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SentChallenges_desc.this, edit_challenge.class);
                i.putExtra("chname", "" + chname);
                i.putExtra("chdesc", "" + chdesc);
                i.putExtra("chflingID", "" + chflingID);
                i.putExtra("chid", "" + chid);
                i.putExtra("image_url", "" + image_url);
                i.putExtra("chstartdate", "" + chstartdateTV.getText().toString());
                i.putExtra("chenddate", "" + chenddateTV.getText().toString());
                startActivity(i);
            }
        });
        rateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the rating panel, hides every other panel, binds ratingBar and reviewET
                // and loads this user's rating, which in turn loads all reviews.
                challengeActionTV.setText("Rating & Reviews");
                ratingLL.setVisibility(View.VISIBLE);
                cardview.setVisibility(View.GONE);
                reportsLL.setVisibility(View.GONE);
                participantsRL.setVisibility(View.GONE);
                activity_sent_challenges_update.setVisibility(View.GONE);
                updatechIV.setVisibility(View.GONE);
                updatechIVlyt1.setVisibility(View.GONE);
                updatesRV.setVisibility(View.GONE);
                if ((chenddateTV.getText().toString().contains("0000")) || (chstartdateTV.getText().toString().contains("0000"))) {
                    Toast.makeText(SentChallenges_desc.this, "startendllv", 1254).show();
                }
                ImageView submit = (ImageView) findViewById(R.id.submit);
                // ratingBar and reviewET are fields so that getRating, post_rating and edit_rating
                // can read and fill them; they are bound here before the task that uses them
                // starts.
                ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                reviewET = (EditText) findViewById(R.id.reviewET);
                new getRating().execute();

                // Unlike the handler set by the rating button, this one sends without first
                // requiring at least one star.
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // CRatingID is set only when getRating succeeds, so a submit pressed
                        // before that reply arrives, or when the user has no rating, inserts a new
                        // rating instead of editing by id.
                        if (CRatingID.equals("")) { //insertRating
                            new post_rating().execute();
                        } else {
                            new edit_rating().execute();
                        }
                    }
                });
            }
        });

        participents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the participant panel and hides the others.
                nodataTV.setVisibility(View.GONE);
                challengeActionTV.setText("Participents");
                cardview.setVisibility(View.GONE);
                reportsLL.setVisibility(View.GONE);
                participantsRL.setVisibility(View.VISIBLE);
                ratingLL.setVisibility(View.GONE);
                updatesRV.setVisibility(View.GONE);
                activity_sent_challenges_update.setVisibility(View.GONE);
                updatechIV.setVisibility(View.GONE);
                updatechIVlyt1.setVisibility(View.GONE);
                // The selection starts empty each time the panel opens, since the list is reloaded
                // and old ticks would no longer match the rows.
                deleteParticipantsAL.clear();
                selectAllCB.setChecked(false);

                new getAllParticipants().execute();
            }
        });

        // Any InterestStatus other than "0" shows the favourite icon.
        if (InterestStatus.equals("0")) {
            interest.setImageResource(R.drawable.not_favorite);
        } else {
            interest.setImageResource(R.drawable.favorite);
        }
        interest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // insertInterest sends the opposite of the current InterestStatus and then applies
                // the value the server returns.
                new insertInterest().execute();
            }
        });
        // FAB Menu


        final FloatingActionsMenu menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        // The update form opens with getMeasureSettings running first, so only the measuring
        // inputs enabled for this challenge become visible; the challenge image is loaded above
        // the form.
        final FloatingActionButton updateFAB = (FloatingActionButton) findViewById(R.id.updateFAB);
        updateFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nodataTV.setVisibility(View.GONE);
                new getMeasureSettings().execute();
                challengeActionTV.setText("Update");
                cardview.setVisibility(View.GONE);
                participantsRL.setVisibility(View.GONE);
                reportsLL.setVisibility(View.GONE);
                ratingLL.setVisibility(View.GONE);
                updatesRV.setVisibility(View.GONE);
                activity_sent_challenges_update.setVisibility(View.VISIBLE);
                updatechIV.setVisibility(View.VISIBLE);
                updatechIVlyt1.setVisibility(View.VISIBLE);
                Glide.with(SentChallenges_desc.this).load("http://media-host.example/uploads/" + image_url).placeholder(R.drawable.defaultimage).into(updatechIV);
                // Closes the floating menu after each choice so it does not cover the chosen
                // panel.
                menuMultipleActions.collapse();
            }
        });
        FloatingActionButton updates = (FloatingActionButton) findViewById(R.id.CupdatesFAB);
        updates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the update list only when a network is connected; otherwise the panel
                // shows what was loaded before.
                nodataTV.setVisibility(View.GONE);
                challengeActionTV.setText("Challenge Updates");
                updatesRV.setVisibility(View.VISIBLE);
                reportsLL.setVisibility(View.GONE);
                cardview.setVisibility(View.GONE);
                participantsRL.setVisibility(View.GONE);
                ratingLL.setVisibility(View.GONE);
                activity_sent_challenges_update.setVisibility(View.GONE);
                updatechIV.setVisibility(View.GONE);
                updatechIVlyt1.setVisibility(View.GONE);
                if (checkIntenert()) {
                    new getAcceptedChallengesUpdates().execute();
                } else {
                    Toast.makeText(SentChallenges_desc.this, "No Internet", Toast.LENGTH_SHORT).show();
                }
                menuMultipleActions.collapse();

            }
        });

        // When reached from a search, the update button appears only if the profile searched is
        // the signed-in user's own, comparing MainActivity.useridStr with SearchProfile.id.
        if (MainActivity.activity_name.equals("search")) {
            if (MainActivity.useridStr.equals(SearchProfile.id)) {
                updateFAB.setVisibility(View.VISIBLE);
            } else {
                updateFAB.setVisibility(View.GONE);
            }
        }
        FloatingActionButton reports = (FloatingActionButton) findViewById(R.id.reportsFAB);
        reports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the reports panel and loads the per-participant analysis for this fling.
                nodataTV.setVisibility(View.GONE);
                challengeActionTV.setText("Reports");
                reportsLL.setVisibility(View.VISIBLE);
                updatesRV.setVisibility(View.GONE);
                cardview.setVisibility(View.GONE);
                participantsRL.setVisibility(View.GONE);
                ratingLL.setVisibility(View.GONE);
                activity_sent_challenges_update.setVisibility(View.GONE);
                updatechIV.setVisibility(View.GONE);
                updatechIVlyt1.setVisibility(View.GONE);
                if (checkIntenert()) {
                    new reports().execute();
                } else {
                    Toast.makeText(SentChallenges_desc.this, "No Internet", Toast.LENGTH_SHORT).show();
                }
                menuMultipleActions.collapse();

            }
        });

        FloatingActionButton details = (FloatingActionButton) findViewById(R.id.CDetailsFAB);
        details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details card takes its texts from onCreate; this handler only loads the
                // challenge image and the flinger's profile picture with Glide, with placeholders
                // while loading or on failure.
                nodataTV.setVisibility(View.GONE);
                challengeActionTV.setText("Challenge Details");
                updatesRV.setVisibility(View.GONE);
                cardview.setVisibility(View.VISIBLE);
                reportsLL.setVisibility(View.GONE);
                participantsRL.setVisibility(View.GONE);
                ratingLL.setVisibility(View.GONE);
                activity_sent_challenges_update.setVisibility(View.GONE);
                updatechIV.setVisibility(View.GONE);
                updatechIVlyt1.setVisibility(View.GONE);
                ImageView challengeIV = (ImageView) findViewById(R.id.challengeIV);
                Glide.with(SentChallenges_desc.this).load("http://media-host.example/uploads/" + image_url).placeholder(R.drawable.defaultimage).into(challengeIV);
                ImageView challengeflingerIV = (ImageView) findViewById(R.id.cdetails_profile_pic);
                Glide.with(SentChallenges_desc.this).load("http://media-host.example/uploads/" + challenge_flinger_user_pic).placeholder(R.drawable.profilepic).into(challengeflingerIV);
                if ((chenddateTV.getText().toString().contains("0000")) || (chstartdateTV.getText().toString().contains("0000"))) {
                    Toast.makeText(SentChallenges_desc.this, "startendllv", 1254).show();
                }

                menuMultipleActions.collapse();

            }
        });

        FloatingActionButton rating = (FloatingActionButton) findViewById(R.id.ratingFAB);
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same panel switch as rateLL, but the submit handler set here refuses to send
                // until the bar shows at least one star.
                nodataTV.setVisibility(View.GONE);
                challengeActionTV.setText("Rating & Reviews");
                ratingLL.setVisibility(View.VISIBLE);
                updatesRV.setVisibility(View.GONE);
                cardview.setVisibility(View.GONE);
                reportsLL.setVisibility(View.GONE);
                participantsRL.setVisibility(View.GONE);
                activity_sent_challenges_update.setVisibility(View.GONE);
                updatechIV.setVisibility(View.GONE);
                updatechIVlyt1.setVisibility(View.GONE);
                if ((chenddateTV.getText().toString().contains("0000")) || (chstartdateTV.getText().toString().contains("0000"))) {
                    Toast.makeText(SentChallenges_desc.this, "startendllv", 1254).show();
                }
                ImageView submit = (ImageView) findViewById(R.id.submit);
                ratingBar = (RatingBar) findViewById(R.id.ratingBar);
                reviewET = (EditText) findViewById(R.id.reviewET);
                new getRating().execute();
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("CRatingID", "" + CRatingID);

                        // ratingBar.getRating returns a float, so any value from 1.0 upwards
                        // passes; 0 shows a toast and sends nothing.
                        if (ratingBar.getRating() >= 1) {
                            if (CRatingID.equals("")) { //insertRating
                                new post_rating().execute();
                            } else {
                                new edit_rating().execute();
                            }
                        } else {
                            Toast.makeText(SentChallenges_desc.this, "Please select the Rating", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                menuMultipleActions.collapse();


            }
        });


        // Screen capture relies on MediaProjection, which exists from Lollipop on, so the option
        // is hidden on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            screenshotIV.setVisibility(View.GONE);
        }

        screenshotIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds a floating bubble over other apps; tapping the bubble starts
                // takeScreenshot, so the user can capture another screen and come back.
                addNewNotification();
            }
        });
        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without EXTRA_OUTPUT the camera returns only a small thumbnail in the "data"
                // extra, which onActivityResult reads.
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(i, camera);
            }
        });

        gallary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from the external image store; onActivityResult resolves the returned Uri
                // to a file path.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, gallery);


            }
        });
        // Sort By Name
        name_headTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the name header and dims the like-count one. With ascending_name ""
                // the rows are sorted A to Z and the flag becomes "true"; the next click sorts A
                // to Z again and reverses, giving Z to A, and clears the flag.
                name_headTV.setBackgroundColor(getResources().getColor(R.color.backg));
                name_headTV.setTextColor(getResources().getColor(R.color.white));
                likeCount_headTV.setTextColor(getResources().getColor(R.color.dark_gray));
                likeCount_headTV.setBackgroundColor(Color.TRANSPARENT);

                if (ascending_name.equals("true")) {
                    Collections.sort(reportsAL, nameComparator);
                    Collections.reverse(reportsAL);
                    ascending_name = "";
                } else {
                    // ascending order
                    Collections.sort(reportsAL, nameComparator);
                    ascending_name = "true";
                }
                reportsRV.setAdapter(new reportsAdapter());

            }
        });
        // Sort By like count
        likeCount_headTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as the name header but on LikesCount. Because the flag is shared, if
                // the name sort last set "true", the first click here gives highest to lowest
                // likes, for example 12, 5, 0.
                likeCount_headTV.setBackgroundColor(getResources().getColor(R.color.backg));
                likeCount_headTV.setTextColor(getResources().getColor(R.color.white));
                name_headTV.setTextColor(getResources().getColor(R.color.dark_gray));
                name_headTV.setBackgroundColor(Color.TRANSPARENT);
                if (ascending_name.equals("true")) {
                    Collections.sort(reportsAL, likeCountComparator);
                    Collections.reverse(reportsAL);
                    ascending_name = "";
                } else {
                    // ascending order
                    Collections.sort(reportsAL, likeCountComparator);
                    ascending_name = "true";
                }
                reportsRV.setAdapter(new reportsAdapter());

            }
        });
        // yesno stays "" until the switch is moved, so an update sent without touching it carries
        // an empty Measuring_Data1.
        yes_noSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    yesno = "1";
                } else {
                    yesno = "0";
                }
            }
        });

        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only values above 100 are refused; an update is sent only while a network is
                // connected.
                if (percentage > 100) {
                    Toast.makeText(SentChallenges_desc.this, "Percentage should be less than 100", Toast.LENGTH_SHORT).show();
                } else {
                    if (checkIntenert()) {
                        new updateChallenge().execute();
                    } else {
                        Toast.makeText(SentChallenges_desc.this, "No Internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // From Android M drawing over other apps needs a runtime grant. Without it the settings
        // screen opens and bubblesManager stays null until onActivityResult sees the grant; with
        // it, or on older versions, the manager is built at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(SentChallenges_desc.this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, OVERLAY_REQUEST_CODE);
            } else {
                bubblesManager = new BubblesManager.Builder(this)
                        .setTrashLayout(R.layout.notification_trash_layout)
                        .build();
                bubblesManager.initialize();
            }
        } else {
            initializeBubbleManager();
        }


        // Each RecyclerView needs a layout manager before an adapter is set on it by the tasks.
        recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        ratingRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        reportsRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        updatesRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        // The updates panel is the first one loaded; onResume then loads the participants.
        if (checkIntenert()) {
            new getAcceptedChallengesUpdates().execute();
        } else {
            Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show();
        }


        // Sets the default font that CalligraphyContextWrapper applies to views inflated through
        // the wrapped context set in attachBaseContext.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath).build());

    }

    /**
     * True only when an active network exists and reports itself connected; it says nothing about
     * whether the server can be reached, so the tasks still handle failed requests.
     */
    private boolean checkIntenert() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        return isConnected;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font to every view this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void takeScreenshot() {
        // The user must accept the system capture prompt; the result comes back under
        // REQUEST_MEDIA_PROJECTION.
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        }

    }

    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // requestPermissions returns at once and the answer arrives later, so the caller carries
        // on whether or not permission is granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    private void addNewNotification() {
        // Show a Toast when the bubble is removed.
        BubbleLayout bubbleLayout = (BubbleLayout) LayoutInflater.from(this).inflate(R.layout.notification_layout, null);
        // The bubble layout is inflated without a parent because BubblesManager places it in its
        // own window.
        bubbleLayout.setOnBubbleRemoveListener(new BubbleLayout.OnBubbleRemoveListener() {
            @Override
            public void onBubbleRemoved(BubbleLayout bubble) {
                Toast.makeText(getApplicationContext(), "Bubble removed !", Toast.LENGTH_SHORT).show();
            }
        });

        // Set the click listener.
        bubbleLayout.setOnBubbleClickListener(new BubbleLayout.OnBubbleClickListener() {
            @Override
            public void onBubbleClick(BubbleLayout bubble) {
                takeScreenshot();
            }
        });
        // Places the bubble at x 60, y 20 in pixels; bubblesManager must have been built by
        // onCreate or by the overlay result before this runs.
        bubblesManager.addBubble(bubbleLayout, 60, 20);
    }

    /**
     * Builds the bubble manager with the trash layout that appears while a bubble is dragged;
     * initialize must run before addBubble.
     */
    private void initializeBubbleManager() {
        bubblesManager = new BubblesManager.Builder(this)
                .setTrashLayout(R.layout.notification_trash_layout)
                .build();
        bubblesManager.initialize();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes must stay distinct: camera is 0, gallery is 4 and REQUEST_MEDIA_PROJECTION
        // is 1. Every code other than camera, gallery and OVERLAY_REQUEST_CODE falls through to the
        // screenshot branch.
        if (requestCode == camera && resultCode == RESULT_OK) {
            // The camera thumbnail is kept in bmp for upload, while a copy stretched to exactly
            // 450 by 250 is only displayed, so the preview does not keep the photo's aspect ratio.
            bmp = (Bitmap) data.getExtras().get("data");
            Bitmap bitmap1 = Bitmap.createScaledBitmap(bmp, 450,
                    250, true);
            Log.e("bmp", "" + bmp);
            Log.e("newBitmap", "" + bitmap1);
            updateimgvvw.setVisibility(View.VISIBLE);
            updateimgvvw.setImageBitmap(bitmap1);
        } else if (requestCode == gallery && resultCode == RESULT_OK) {
            // Resolves the picked Uri through the MediaStore DATA column to a file path and
            // decodes the full image into bmp, which updateChallenge later compresses.
            Uri selectedImage = data.getData();
            Log.e("selectedImage", "" + selectedImage);
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
            c.moveToFirst();
            int columnIndex = c.getColumnIndex(filePath[0]);
            String picturePath = c.getString(columnIndex);
            c.close();
            bmp = (BitmapFactory.decodeFile(picturePath));
            Log.e("bmp", "" + bmp);
            updateimgvvw.setVisibility(View.VISIBLE);
            updateimgvvw.setImageBitmap(bmp);
            challengeActionTV.setText("Update");
        } else if (requestCode == OVERLAY_REQUEST_CODE) {
            // The answer to the overlay request of onCreate: the bubbles are built once drawing
            // over other apps is allowed.
            if (Settings.canDrawOverlays(this)) {
                // If the user returns without granting, no bubble manager is built.
                initializeBubbleManager();
            }
        } else {
            if (resultCode == RESULT_OK) {
                // The library captures at 720 by 1280 and returns the bitmap in the callback,
                // which stores it in bmp so the next update sends it.
                Screenshotter screenshotter = Screenshotter.getInstance();
                screenshotter.setSize(720, 1280).takeScreenshot(this, resultCode, data,
                        new ScreenshotCallback() {
                            @Override
                            public void onScreenshot(Bitmap bmp) {
                                Log.d(TAG, "onScreenshot called");
                                verifyStoragePermissions(SentChallenges_desc.this);
                                updateimgvvw.setVisibility(View.VISIBLE);
                                updateimgvvw.setImageBitmap(bmp);
                                SentChallenges_desc.this.bmp = bmp;
                                Toast.makeText(SentChallenges_desc.this, "Screenshot Captured!", Toast.LENGTH_SHORT).show();
                            }
                        });
            } else {
                Toast.makeText(this, "You denied the permission.", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        // The edit item becomes visible only for sent challenges; the menu resource decides its
        // visibility for other types.
        if (challenge_type.equals("Sent Challenges")) {
            menu.findItem(R.id.edit).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home returns like the system back button.
                super.onBackPressed();
                break;
            case R.id.edit:
                // Same editor launch as the pencil icon, with the same extras.
                Intent i = new Intent(SentChallenges_desc.this, edit_challenge.class);
                i.putExtra("chname", "" + chname);
                i.putExtra("chdesc", "" + chdesc);
                i.putExtra("chflingID", "" + chflingID);
                i.putExtra("chid", "" + chid);
                i.putExtra("image_url", "" + image_url);
                i.putExtra("chstartdate", "" + chstartdateTV.getText().toString());
                i.putExtra("chenddate", "" + chenddateTV.getText().toString());
                startActivity(i);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        // Runs after onCreate and again whenever the user returns, for example from
        // add_participants, so the participant list always reflects the server.
        super.onResume();
        new getAllParticipants().execute();
    }


    /**
     * Sends a like or unlike for one update. This class has no onPostExecute; the like handler in
     * UpdatesAdapter creates an anonymous subclass that reads the returned text.
     */
    public class post_like extends AsyncTask<String, String, String> {
        String response;
        /**
         * Copied when the task object is created, so a later tap on another row, which rewrites
         * the outer fields, cannot change this request.
         */
        final String Ctdid = SentChallenges_desc.this.Ctdid, likeORnot = SentChallenges_desc.this.likeORnot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The user id is appended to the resource URL path, and the update id and new like
                // state follow as a query string.
                String url = "" + getResources().getString(R.string.post_like) + MainActivity.useridStr;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("Ctdid", "" + Ctdid));
                listNamePairValues.add(new BasicNameValuePair("likestatus", "" + likeORnot));

                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    // URLEncodedUtils.format joins the pairs with & and percent-encodes each
                    // value; Ctdid 12 with likestatus 1 becomes ?Ctdid=12&likestatus=1.
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc insertLikeByUserId url", url);

                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return response;
        }

    }


    /**
     * Removes the current user from this fling by sending uid, flingid and status 0, both in the
     * query string and as a form body.
     */
    public class exit_challenge extends AsyncTask<String, String, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.exit_challenge);
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("uid", "" + MainActivity.useridStr));
                listNamePairValues.add(new BasicNameValuePair("flingid", "" + chflingID));
                listNamePairValues.add(new BasicNameValuePair("status", "0"));

                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpPost httpPost = new HttpPost(url);
                if (listNamePairValues != null) {
                    Log.e("paramString", "" + URLEncodedUtils.format(listNamePairValues, "utf-8"));
                }
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // BasicResponseHandler returns the body only for status codes below 300; for
                // others it throws HttpResponseException, a ClientProtocolException, so response
                // stays null.
                BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
                try {
                    response = httpClient.execute(httpPost, basicResponseHandler);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();

                Log.e("connection", "connection");
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.GONE);
            // Shows the raw reply, or the text "null" when the request failed.
            Toast.makeText(SentChallenges_desc.this, "response= " + response, Toast.LENGTH_SHORT).show();

            // new JSONObject(null) throws, which the empty catch swallows, so a failed request
            // changes nothing.
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.getString("status").equals("true")) {
                    // Marks the challenge list for MainActivity to show sent challenges, then
                    // reloads participants so the user's removal appears.
                    MainActivity.mychallenges = "Sent";
                    new getAllParticipants().execute();
                }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Removes the ticked participants from the fling, identified by phone number.
     */
    public class delete_participants extends AsyncTask<String, String, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.delete_participants);
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();

                // The selection is copied to an array on the background thread; the UI thread
                // should not change deleteParticipantsAL while this runs.
                String[] values = deleteParticipantsAL.toArray(new String[deleteParticipantsAL.size()]);
                JSONArray jsonElements = new JSONArray();
                JSONObject jsonElement = new JSONObject();
                // Builds one object per phone; two selected phones give
                // {"PhoneListArray":[{"Phone":"a"},{"Phone":"b"}]}, sent as the single phoneno
                // value.
                for (int i = 0; i < values.length; i++) {
                    JSONObject json = new JSONObject();
                    try {
                        json.put("Phone", values[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonElements.put(json);
                }
                try {
                    jsonElement.put("PhoneListArray", jsonElements);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listNamePairValues.add(new BasicNameValuePair("flingid", "" + chflingID));
                listNamePairValues.add(new BasicNameValuePair("phoneno", "" + jsonElement.toString()));
                listNamePairValues.add(new BasicNameValuePair("status", "0"));


                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpPost httpPost = new HttpPost(url);
                if (listNamePairValues != null) {
                    Log.e("paramString", "" + URLEncodedUtils.format(listNamePairValues, "utf-8"));
                }
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                BasicResponseHandler basicResponseHandler = new BasicResponseHandler();
                try {
                    response = httpClient.execute(httpPost, basicResponseHandler);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();

                Log.e("connection", "connection");
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.GONE);
            Toast.makeText(SentChallenges_desc.this, "response= " + response, Toast.LENGTH_SHORT).show();

            try {
                JSONObject jobj = new JSONObject(response);
                // A confirmed delete reloads the participant list; the old ticks still remain in
                // deleteParticipantsAL until the panel is opened again.
                if (jobj.getString("status").equals("true")) {

                    if (checkIntenert()) {
                        new getAllParticipants().execute();
                    } else {
                        Toast.makeText(SentChallenges_desc.this, "No Internet", Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts a comment on one update. The comment handler in UpdatesAdapter overrides onPostExecute
     * to read response, since doInBackground returns null.
     */
    public class postComment extends AsyncTask<Void, Void, Void> {
        String response;
        /**
         * Snapshots of the text and update id at creation, so typing in another row afterwards
         * does not alter this request.
         */
        final String Ctdid1 = SentChallenges_desc.this.Ctdid1, cmntTxt = SentChallenges_desc.this.cmntTxt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The user id goes into the path; the comment text and update id are sent as
                // percent-encoded query parameters of a GET.
                String url = "" + getResources().getString(R.string.postComment) + MainActivity.useridStr;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("commentText", "" + cmntTxt));
                listNamePairValues.add(new BasicNameValuePair("Ctdid", "" + Ctdid1));

                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc insertCommentByUserId url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }
    }

    /**
     * Fetches the comments of the update whose id was in Ctdid when the task was created; the
     * callers override onPostExecute to fill the comment list of their row.
     */
    public class getAllComments extends AsyncTask<String, String, String> {
        String response;
        final String Ctdid = SentChallenges_desc.this.Ctdid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The update id is appended directly to the resource URL without encoding.
                String url = "" + getResources().getString(R.string.getAllComments) + Ctdid;
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc getAllComments url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return response;
        }
    }

    /**
     * Loads the participants of this fling for the current user and sets a fresh
     * ParticipantsAdapter; run from onResume and after an exit or a delete.
     */
    public class getAllParticipants extends AsyncTask<String, String, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected String doInBackground(String... args) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // chflingID is appended to the path and the user id goes in the query string.
                String url = "" + getResources().getString(R.string.getAllParticipantsByFlingId) + chflingID;

                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("userid", "" + MainActivity.useridStr));

                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc getAllParticipants url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("getAllParticipantsresponse", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            // The lists are replaced before parsing, so a reply with another status, or a parse
            // error part way, leaves new empty or partial lists while the adapter set earlier
            // stays on screen.
            if (response != null) {
                Log.e("accept_response", "" + response);
                chptarrayNameNew = new ArrayList<String>();
                chptarrayPhNoNew = new ArrayList<String>();
                chptarrayPicNew = new ArrayList<String>();
                chptarrayId = new ArrayList<String>();
                chptarrayCType = new ArrayList<String>();
                chptarrayCResponse = new ArrayList<String>();
                chptarrayFollowedStatus = new ArrayList<String>();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("true")) {
                        JSONArray jArray = obj.getJSONArray("ChallengeTotalParticipantsName");
                        // Every entry must carry all seven keys; getString throws on a missing
                        // key, which stops the loop and skips setting the adapter.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj1 = jArray.getJSONObject(i);
                            chptarrayNameNew.add(obj1.getString("Name"));
                            chptarrayPhNoNew.add(obj1.getString("Phone"));
                            chptarrayPicNew.add(obj1.getString("Profile_pic"));
                            chptarrayId.add(obj1.getString("UserId"));
                            chptarrayCType.add(obj1.getString("Ctype"));
                            chptarrayCResponse.add(obj1.getString("Cresponse"));
                            chptarrayFollowedStatus.add(obj1.getString("FollowedStatus"));
                        }

                        // The adapter is given the name, phone, picture, id and type lists; the
                        // color rule in it reads chptarrayCType and chptarrayCResponse, which were
                        // refilled in the same loop.
                        recycler_view.setAdapter(new ParticipantsAdapter(chptarrayNameNew, chptarrayPhNoNew, chptarrayPicNew, chptarrayId, chptarrayCType));

                    }
                } catch (Exception ignored) {

                }

            }
        }

    }

    /**
     * Loads every rating and review left on this fling; started only from getRating after it has
     * found this user's own rating.
     */
    public class getAllRatingReviews_flinger extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {

                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.getAllRatingReviews_flinger) + chflingID;
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc getAllRatingReviews_flinger url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("SentChallenges_desc response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("getAllRatingReviews_flinger", "" + response);
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response != null) {
                // Six parallel lists, one entry per review; RatingReviews_adapter takes its row
                // count from ChallengeIdAL_rating.
                ChallengeIdAL_rating = new ArrayList<String>();
                ChallengeFlingIdAL_rating = new ArrayList<String>();
                CReviewAL_rating = new ArrayList<String>();
                CRatingAL_rating = new ArrayList<String>();
                CReviewCreatedPersonNameAL_rating = new ArrayList<String>();
                CReview_profile_pic = new ArrayList<String>();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("true")) {
                        JSONArray jArray = obj.getJSONArray("ratingReviewsList");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj1 = jArray.getJSONObject(i);
                            ChallengeIdAL_rating.add("" + obj1.getString("ChallengeId"));
                            ChallengeFlingIdAL_rating.add("" + obj1.getString("ChallengeFlingId"));
                            CReviewAL_rating.add("" + obj1.getString("CReview"));
                            CRatingAL_rating.add("" + obj1.getString("CRating"));
                            CReviewCreatedPersonNameAL_rating.add("" + obj1.getString("CReviewCreatedPersonName"));
                            CReview_profile_pic.add("" + obj1.getString("Profile_pic"));
                        }
                        ratingRV.setAdapter(new RatingReviews_adapter());

                    }
                } catch (Exception ignored) {

                }

            }
        }


    }

    /**
     * Changes this user's existing rating, addressed by CRatingID in the path; success reloads
     * through getRating.
     */
    public class edit_rating extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.editrating) + CRatingID;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId", "" + chid));
                listNamePairValues.add(new BasicNameValuePair("Cfling_id", "" + chflingID));
                // getRating returns a float, so the rating goes out as text such as 4.0.
                listNamePairValues.add(new BasicNameValuePair("CRating", "" + ratingBar.getRating()));
                listNamePairValues.add(new BasicNameValuePair("CReview", "" + reviewET.getText().toString()));


                Log.e("SentChallenges_desc listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc editRatingsReviews url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("SentChallenges_desc response", "" + response);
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
            if (response != null) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("status").equals("true")) {
                        new getRating().execute();
                    }
                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Looks up the signed-in user's rating for this challenge and fling.
     */
    public class getRating extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.getRating) + MainActivity.useridStr;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId", "" + chid));
                listNamePairValues.add(new BasicNameValuePair("Cfling_id", "" + chflingID));
                Log.e("SentChallenges_desc listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc getRatingReviewsByUserId url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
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
            Log.e("SentChallenges_desc rating_response", "" + response);
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // On success the id, stars and text are shown and the full review list is
                    // loaded; otherwise CRatingID keeps its previous value.
                    if (obj.getString("status").toString().equals("true")) {
                        CRatingID = "" + obj.getString("CRatingID");
                        // Float.parseFloat throws on a non-numeric rating, which skips the review
                        // text and the full list load.
                        ratingBar.setRating(Float.parseFloat(obj.getString("CRating")));
                        reviewET.setText("" + obj.getString("CReview"));
                        new getAllRatingReviews_flinger().execute();
                    }
                } catch (Exception ignored) {
                }

            }
        }
    }


    /**
     * Inserts a new rating for this user; chosen when CRatingID is empty. Success runs getRating,
     * which then picks up the new CRatingID so later submits edit it.
     */
    public class post_rating extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.rating) + MainActivity.useridStr;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId", "" + chid));
                listNamePairValues.add(new BasicNameValuePair("Cfling_id", "" + chflingID));
                listNamePairValues.add(new BasicNameValuePair("CRating", "" + ratingBar.getRating()));
                listNamePairValues.add(new BasicNameValuePair("CReview", "" + reviewET.getText().toString()));
                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc insertRatingsReviews url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", "" + response);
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
            if (response != null) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("status").equals("true")) {
                        new getRating().execute();
                    }

                } catch (Exception e) {

                }

            }
        }
    }

    /**
     * Lists the names of users who liked an update inside likeDialog.
     */
    public class like_namesAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return likeUserNamesAL.size();
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {

            // Inflates a new row on every call without reusing the recycled view, which keeps the
            // code short but creates a view per visible row each time.
            View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.like_dialog_child, null);

            TextView likeUserName = (TextView) v.findViewById(R.id.likeUserTV);

            likeUserName.setText("" + likeUserNamesAL.get(position));

            return v;
        }

        /**
         * getItem and getItemId return fixed values; ListView needs neither to draw the rows.
         */
        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }
    }

    /**
     * Fetches the names of users who liked the update in Ctdid and fills the dialog's list.
     */
    public class like_userNames extends AsyncTask<Void, Void, Void> {
        String response;
        /**
         * Copied at creation from the field just set by the like-count tap.
         */
        final String Ctdid = SentChallenges_desc.this.Ctdid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.like_userNames) + Ctdid;
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc getAllNamesForLikesByCtdid url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", "" + response);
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
            Log.e("responsehe", "" + response);
            if (response != null) {
                likeUserNamesAL = new ArrayList<String>();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("true")) {
                        JSONArray jArray = obj.getJSONArray("getAllNamesLikes");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj1 = jArray.getJSONObject(i);
                            likeUserNamesAL.add(obj1.getString("userName"));
                        }
                        // The count shown is the number of names received, which may differ from
                        // the count in the update row if likes changed meanwhile.
                        likesCountTV.setText("" + likeUserNamesAL.size());
                        like_lv.setAdapter(new like_namesAdapter());


                    } else if (obj.getString("status").equals("false")) {
                        Toast.makeText(SentChallenges_desc.this, obj.getString("message"), 2654).show();
                    }
                } catch (Exception ignored) {

                }

            }
        }


    }

    /**
     * Shows one report row per participant from reportsAL.
     */
    public class reportsAdapter extends RecyclerView.Adapter<reportsAdapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.reports_child_new, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            holder.nameTV.setText("" + reportsAL.get(position).get("Pname"));
            holder.likeCountTV.setText("" + reportsAL.get(position).get("LikesCount"));
            // Shows yes and no totals as yes/no, so 3 yes and 1 no give 3/1.
            holder.totalYesNoTV.setText(reportsAL.get(position).get("getTotalYes") + "/" + reportsAL.get(position).get("getTotalNo"));


        }

        @Override
        public int getItemCount() {
            return reportsAL.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView nameTV, likeCountTV, totalYesNoTV, percentageTV;


            public MyViewHolder(View itemView) {
                super(itemView);

                nameTV = (TextView) itemView.findViewById(R.id.nameTV);

                likeCountTV = (TextView) itemView.findViewById(R.id.likeCountTV);

                totalYesNoTV = (TextView) itemView.findViewById(R.id.totalYesNoTV);

                percentageTV = (TextView) itemView.findViewById(R.id.percentageTV);


            }
        }
    }

    /**
     * Loads the per-participant analysis of this fling: the fling id goes in the path and
     * ChallengeId in the query string.
     */
    public class reports extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.reports) + chflingID;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId", "" + chid));

                Log.e("reports_params", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc getChlngAnlysRprtByFlngrId url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", "" + response);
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
            Log.e("reports_response", "" + response);
            if (response != null) {
                // A new list drops any previous sort; ascending_name keeps its value, so the next
                // header click continues from where the toggle stood.
                reportsAL = new ArrayList<HashMap<String, String>>();
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("true")) {
                        JSONArray jArray = obj.getJSONArray("ChallengeList");
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj1 = jArray.getJSONObject(i);
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("Pname", "" + obj1.getString("Pname"));
                            map.put("LikesCount", "" + obj1.getString("LikesCount"));
                            map.put("getTotalYes", "" + obj1.getString("getTotalYes"));
                            map.put("getTotalNo", "" + obj1.getString("getTotalNo"));
                            reportsAL.add(map);

                        }
                        reportsRV.setAdapter(new reportsAdapter());

                    } else if (obj.getString("status").equals("false")) {
                        Toast.makeText(SentChallenges_desc.this, obj.getString("message"), 2654).show();
                    }
                } catch (Exception ignored) {

                }

            }
        }
    }

    /**
     * Loads all updates of this challenge for the current user, shows the updates panel and
     * scrolls so that the first update not seen last time is in view.
     */
    public class getAcceptedChallengesUpdates extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.getAcceptedChallengesUpdates) + MainActivity.useridStr;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId", "" + chid));
                listNamePairValues.add(new BasicNameValuePair("ChallengeFlingerId", "" + chflingID));
                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc getAcceptedChallengesUpdates url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", "" + response);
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
            // Number of updates seen last time, used to restore the scroll position
            sp = getSharedPreferences("scroll", MODE_PRIVATE);
            // The key joins the challenge type and fling id, so the same fling keeps separate
            // counts as a sent and as an accepted challenge.
            scroll = sp.getInt(challenge_type + chflingID, 0);
            Log.e("getAcceptedSentChallengesUpdates_response", "" + response);
            if (response != null) {
                updateTextList = new ArrayList<String>();
                updateImageList = new ArrayList<String>();
                updateUserNameList = new ArrayList<String>();
                updateTimeStampList = new ArrayList<String>();
                updateUserPicList = new ArrayList<String>();
                likeornotAL = new ArrayList<String>();
                likeCountAL = new ArrayList<String>();
                CtdidAL = new ArrayList<String>();
                commentsCountAL = new ArrayList<String>();
                Measuring_Data1AL = new ArrayList<String>();
                Measuring_Data2AL = new ArrayList<String>();
                Measuring_Data3AL = new ArrayList<String>();
                Measuring_Data4AL = new ArrayList<String>();
                Measuring_option4_metricsAL = new ArrayList<String>();
                cmntspos = new ArrayList<String>();
                try {
                    nodataTV.setVisibility(View.GONE);
                    JSONObject obj = new JSONObject(response);
                    Log.e("4234", "connec23424223tion");
                    Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                    Log.e("fgdfgdg", "connec23424223tion");
                    if (obj.getString("status").equals("true")) {
                        Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                        JSONArray jArray = obj.getJSONArray("getAcceptedChallengesUpdatesList");
                        Log.e("getJSONArray", "" + obj.getJSONArray("getAcceptedChallengesUpdatesList"));
                        // Every update entry must carry all fifteen keys read here; a missing key
                        // throws and leaves the lists partly filled without an adapter.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject obj1 = jArray.getJSONObject(i);
                            updateTextList.add(obj1.getString("Text"));
                            Log.e("obj.getString(\"Text\")", "" + obj1.getString("Text"));
                            updateImageList.add(obj1.getString("Image"));
                            Log.e("obj.getString(\"Image\")", "" + obj1.getString("Image"));
                            updateUserNameList.add(obj1.getString("UserName"));
                            Log.e("obj.getString(\"UserName\")", "" + obj1.getString("UserName"));
                            updateUserPicList.add(obj1.getString("Profile_pic"));
                            Log.e("obj.getString(\"Profile_pic\")", "" + obj1.getString("Profile_pic"));
                            updateTimeStampList.add(obj1.getString("TimeStamp"));
                            Log.e("obj.getString(\"TimeStamp\")", "" + obj1.getString("TimeStamp"));
                            likeornotAL.add("" + obj1.getString("likeornot"));
                            likeCountAL.add("" + obj1.getString("likecount"));
                            CtdidAL.add("" + obj1.getString("Ctdid"));
                            Measuring_Data1AL.add("" + obj1.getString("Measuring_Data1"));
                            Measuring_Data2AL.add("" + obj1.getString("Measuring_Data2"));
                            Measuring_Data3AL.add("" + obj1.getString("Measuring_Data3"));
                            Measuring_Data4AL.add("" + obj1.getString("Measuring_Data4"));
                            Measuring_option4_metricsAL.add("" + obj1.getString("Measuring_option4_metrics"));
                            commentsCountAL.add("" + obj1.getString("commentscount"));
                        }
                        Log.e("updateTextList", "" + updateTextList);
                        Log.e("updateImageList", "" + updateImageList);
                        // Every comment panel starts closed; UpdatesAdapter flips the entry to "1"
                        // when a row's panel opens.
                        for (int i = 0; i < updateTextList.size(); i++) {
                            cmntspos.add("0");
                        }
                        // Forces the updates panel into view, even if the user switched panels
                        // while the request ran.
                        challengeActionTV.setText("Challenge Updates");
                        reportsLL.setVisibility(View.GONE);
                        ratingLL.setVisibility(View.GONE);
                        cardview.setVisibility(View.GONE);
                        participantsRL.setVisibility(View.GONE);
                        activity_sent_challenges_update.setVisibility(View.GONE);
                        updatesRV.setVisibility(View.VISIBLE);
                        sp = getSharedPreferences("scroll", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Saves the new count for next time. Worked example: 5 saved and 7 now
                        // gives index 5, the first of the two new updates; 5 saved and 5 now gives
                        // index 4, the last one; nothing saved gives index 0.
                        editor.putInt(challenge_type + chflingID, CtdidAL.size());
                        Log.e("ctdid_size", "" + CtdidAL.size());
                        editor.commit();
                        int clicked_index = 0;
                        if (scroll != 0) {
                            if (CtdidAL.size() > scroll) {
                                clicked_index = scroll;
                            } else {
                                clicked_index = scroll - 1;
                            }
                        }
                        updatesRV.scrollToPosition(clicked_index);
                        updatesRV.setAdapter(new UpdatesAdapter(updateUserNameList, updateTimeStampList, updateTextList, updateImageList, cmntspos, updateUserPicList));

                    } else if (obj.getString("status").equals("false")) {
                        // No updates: the empty-state text shows and a count of zero is saved
                        // under a key with "0" between type and fling id.
                        nodataTV.setVisibility(View.VISIBLE);
                        sp = getSharedPreferences("scroll", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt(challenge_type + "0" + chflingID, 0);
                        Log.e("ctdid_size", "" + 0);
                        editor.commit();
                        Toast.makeText(SentChallenges_desc.this, obj.getString("message"), 2654).show();
                    }
                } catch (Exception ignored) {

                }

            }
        }
    }

    /**
     * Binds one update row: author, time, text, picture, measuring results, like and comment
     * controls, and a comment panel that opens in place.
     */
    public class UpdatesAdapter extends RecyclerView.Adapter<UpdatesAdapter.MyViewHolder> {

        /**
         * Raw lists held by reference, not copied; cmntsposAL is the activity's cmntspos, so set
         * calls here change that shared list.
         */
        private ArrayList nameAL, dateAL, textAL, imageAL, cmntsposAL, picAL;
        ParticipantsAdapter adapter;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTV;
            public TextView dateTV, likeTV, commentsTV, measuring1TV, measuring2TV, measuring3TV, measuring4TV, measuring4_metricsTV;
            ExpandableTextView textTV;
            LinearLayout commentsListLL;
            public final ImageView imageTV;
            public final ImageView likeIV;
            public ImageView commentsIV, commentsMyProfilePic;
            LinearLayout likeLL, commentLL, measuring1LL, measuring2LL, measuring3LL, measuring4LL;
            CircleImageView iv;
            FrameLayout frameLayout;
            public RelativeLayout commentsRL;
            public EditText commentET;
            public ImageView submit;
            public RecyclerView rv;
            public TextView genre;
            public ArrayList<String> nameAL, picAL;


            public MyViewHolder(View view) {
                super(view);
                nameTV = (TextView) view.findViewById(R.id.nameTV);
                textTV = (ExpandableTextView) view.findViewById(R.id.textTV);
                dateTV = (TextView) view.findViewById(R.id.dateTV);
                likeTV = (TextView) view.findViewById(R.id.likeTV);
                commentsTV = (TextView) view.findViewById(R.id.commentsTV);
                commentsListLL = (LinearLayout) view.findViewById(R.id.commentsListLL);
                imageTV = (ImageView) view.findViewById(R.id.imageTV);
                likeIV = (ImageView) view.findViewById(R.id.likeIV);
                commentsIV = (ImageView) view.findViewById(R.id.commentsIV);
                commentsMyProfilePic = (ImageView) view.findViewById(R.id.commentsMyProfilePic);
                measuring1TV = (TextView) view.findViewById(R.id.measuring1TV);
                measuring2TV = (TextView) view.findViewById(R.id.measuring2TV);
                measuring3TV = (TextView) view.findViewById(R.id.measuring3TV);
                measuring4TV = (TextView) view.findViewById(R.id.measuring4TV);
                measuring4_metricsTV = (TextView) view.findViewById(R.id.measuring4_metricsTV);
                measuring1LL = (LinearLayout) view.findViewById(R.id.measuring1LL);
                measuring2LL = (LinearLayout) view.findViewById(R.id.measuring2LL);
                measuring3LL = (LinearLayout) view.findViewById(R.id.measuring3LL);
                measuring4LL = (LinearLayout) view.findViewById(R.id.measuring4LL);
                frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
                commentsRL = (RelativeLayout) view.findViewById(R.id.commentsRL);
                commentET = (EditText) view.findViewById(R.id.commentET);
                submit = (ImageView) view.findViewById(R.id.submit);
                rv = (RecyclerView) view.findViewById(R.id.rv);
                likeLL = (LinearLayout) view.findViewById(R.id.likeLL);
                commentLL = (LinearLayout) view.findViewById(R.id.commentLL);
                iv = (CircleImageView) view.findViewById(R.id.iv);


            }
        }


        /**
         * The lists passed in and the outer lists read by position in onBindViewHolder all come
         * from one getAcceptedChallengesUpdates run and so have equal lengths.
         */
        public UpdatesAdapter(ArrayList nameAl, ArrayList dateAl, ArrayList textAl, ArrayList imageAl, ArrayList cmntsposAl, ArrayList picAl) {
            this.nameAL = nameAl;
            this.dateAL = dateAl;
            this.textAL = textAl;
            this.imageAL = imageAl;
            this.cmntsposAL = cmntsposAl;
            this.picAL = picAl;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_child_latest, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {


            holder.nameTV.setText("" + nameAL.get(position));

            // A blank or whitespace-only text hides the expandable view so the row shows no empty
            // gap.
            if (textAL.get(position).toString().trim().equals("")) {
                holder.textTV.setText("" + textAL.get(position));
                holder.textTV.setVisibility(View.GONE);
            } else {
                holder.textTV.setText("" + textAL.get(position));
                holder.textTV.setVisibility(View.VISIBLE);
            }
            // Keeps the first 16 characters, so a yyyy-MM-dd HH:mm:ss value loses its seconds; a
            // shorter timestamp throws StringIndexOutOfBoundsException.
            String date = String.valueOf(dateAL.get(position)).substring(0, 16);
            holder.dateTV.setText(date);
            Log.e("IMAGEVIEW", "" + imageAL.get(position));
            // updateImageList is the same list passed in as imageAL; a non-empty name is loaded
            // with a logo placeholder.
            if (!updateImageList.get(position).equals("")) {
                Glide.with(SentChallenges_desc.this).load("http://media-host.example/uploads/" + updateImageList.get(position)).placeholder(R.drawable.logo1).into(holder.imageTV);
                Log.e("updateImageList", "" + updateImageList.get(position));
            } else {
                // No picture: a recycled row must not keep the previous update's one.
                Glide.clear(holder.imageTV);
                holder.imageTV.setImageDrawable(null);
            }
            holder.likeTV.setText("" + likeCountAL.get(position).toString());
            holder.commentsTV.setText("" + commentsCountAL.get(position).toString());
            // Tapping the text switches the expandable view between its collapsed and full forms.
            holder.textTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.textTV.isExpanded()) {
                        holder.textTV.collapse();
                    } else {
                        holder.textTV.expand();
                    }

                }
            });

            // The measuring frame hides only when there is no picture and all four measuring
            // values are empty.
            if (imageAL.get(position).equals("") && Measuring_Data1AL.get(position).toString().equals("") &&
                    Measuring_Data2AL.get(position).toString().equals("") &&
                    Measuring_Data3AL.get(position).toString().equals("") && Measuring_Data4AL.get(position).toString().equals("")) {
                holder.frameLayout.setVisibility(View.GONE);
            } else {
                holder.frameLayout.setVisibility(View.VISIBLE);
                // A recycled row may have had some of these hidden; each is hidden below again
                // if empty.
                holder.measuring1LL.setVisibility(View.VISIBLE);
                holder.measuring2LL.setVisibility(View.VISIBLE);
                holder.measuring3LL.setVisibility(View.VISIBLE);
                holder.measuring4LL.setVisibility(View.VISIBLE);
                // Measuring_Data1 is the yes/no answer: "1" shows Yes, "0" shows No, and any other
                // value, including empty, hides that line.
                if (Measuring_Data1AL.get(position).toString().equals("1")) {
                    holder.measuring1TV.setText("Yes");
                } else if (Measuring_Data1AL.get(position).toString().equals("0")) {
                    holder.measuring1TV.setText("No");
                } else {
                    holder.measuring1LL.setVisibility(View.GONE);
                }
                if (Measuring_Data2AL.get(position).toString().equals("")) {
                    holder.measuring2LL.setVisibility(View.GONE);
                } else {
                    holder.measuring2TV.setText("" + Measuring_Data2AL.get(position).toString());
                }
                if (Measuring_Data3AL.get(position).toString().equals("")) {
                    holder.measuring3LL.setVisibility(View.GONE);
                } else {
                    holder.measuring3TV.setText("" + Measuring_Data3AL.get(position).toString());
                }
                if (Measuring_Data4AL.get(position).toString().equals("")) {
                    holder.measuring4LL.setVisibility(View.GONE);
                } else {
                    holder.measuring4TV.setText("" + Measuring_Data4AL.get(position).toString());
                    // The metric label is shown beside the fourth measurement only when that
                    // measurement has a value.
                    holder.measuring4_metricsTV.setText("" + Measuring_option4_metricsAL.get(position).toString());
                }
            }
            String p = "http://media-host.example/uploads/" + picAL.get(position);
            Log.e("profilepic", "" + p);
            // The author's profile picture loads with a generic placeholder.
            Glide.with(SentChallenges_desc.this).load(p).placeholder(R.drawable.profilepic).into(holder.iv);
            holder.likeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ctdid is shared by like_userNames, getAllComments and post_like, which copy
                    // it when they are created. It must be set just before each task is created,
                    // because other rows overwrite it.
                    Ctdid = "" + CtdidAL.get(position).toString();

                    // The field set just above is the one like_userNames copies when created at
                    // the end of this handler.
                    Log.e("Ctdid", "" + CtdidAL.get(position).toString());
                    // A new dialog is built on every tap; like_lv and likesCountTV are pointed at
                    // its views before like_userNames fills them.
                    likeDialog = new Dialog(SentChallenges_desc.this);
                    likeDialog.setContentView(R.layout.like_dialog);
                    Window window = likeDialog.getWindow();
                    window.setBackgroundDrawableResource(R.drawable.roundcornerwhitebutton);
                    window.setGravity(Gravity.CENTER);

                    like_lv = (ListView) likeDialog.findViewById(R.id.like_lv);
                    likesCountTV = (TextView) likeDialog.findViewById(R.id.likesCountTV);
                    likeDialog.show();
                    new like_userNames().execute();

                }
            });

            // Posting a comment needs non-blank text after trimming; Ctdid1 and cmntTxt are set
            // first because postComment copies them when constructed.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Ctdid1 = "" + CtdidAL.get(position).toString();
                        cmntTxt = holder.commentET.getText().toString().trim();
                        if (cmntTxt.equals("")) {
                            Toast.makeText(SentChallenges_desc.this, "Enter your comment ", Toast.LENGTH_SHORT).show();
                        } else {


                            // After a confirmed post the input clears, and the row's comments are
                            // fetched again so the new one shows.
                            new postComment() {

                                @Override
                                protected void onPostExecute(Void result) {
                                    super.onPostExecute(result);
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    if (response != null) {
                                        try {
                                            JSONObject jobj = new JSONObject(response);
                                            if (jobj.getString("status").equals("true")) {
                                                holder.commentET.setText("");
                                                // Ctdid must be set before getAllComments is
                                                // created, since its field initializer copies it;
                                                // another row may have changed Ctdid since this
                                                // row's last tap.
                                                Ctdid =
                                                        "" + CtdidAL.get(position).toString();

                                                new getAllComments() {
                                                    @Override
                                                    public void onPostExecute(String result) {

                                                        simpleProgressBar.setVisibility(View.INVISIBLE);
                                                        Log.e("res=", "" + response);
                                                        if (response != null) {
                                                            nameAL1 = new ArrayList<String>();
                                                            commentAL1 = new ArrayList<String>();
                                                            TimeStampAL1 = new ArrayList<String>();
                                                            commentUserPicAL1 = new ArrayList<String>();

                                                            try {
                                                                JSONObject obj = new JSONObject(response);
                                                                if (obj.getString("status").equals("true")) {
                                                                    Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                                                                    JSONArray jArray = obj.getJSONArray("getAllComments");
                                                                    for (int i = 0; i < jArray.length(); i++) {
                                                                        JSONObject obj1 = jArray.getJSONObject(i);
                                                                        nameAL1.add(obj1.getString("userName"));
                                                                        commentAL1.add(obj1.getString("commentText"));
                                                                        TimeStampAL1.add(obj1.getString("TimeStamp"));
                                                                        commentUserPicAL1.add(obj1.getString("Profile_pic"));
                                                                    }
                                                                    Log.e("nameAL1", "" + nameAL1);
                                                                    Log.e("commentAL1", "" + commentAL1);
                                                                    // The comment count shown comes from the list just
                                                                    // received, so it includes the new comment.
                                                                    holder.commentsTV.setText("" + nameAL1.size());
                                                                    // On a move gesture the nested comment list asks its
                                                                    // parent not to take over the touch, so dragging
                                                                    // scrolls the comments rather than the whole update
                                                                    // list.
                                                                    RecyclerView.OnItemTouchListener disableItemTouchListener = new RecyclerView.OnItemTouchListener() {
                                                                        @Override
                                                                        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                                                            if (e.getAction() == MotionEvent.ACTION_MOVE)
                                                                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                                                                            return false;
                                                                        }

                                                                        @Override
                                                                        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                                                                        }

                                                                        @Override
                                                                        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                                                                        }
                                                                    };

                                                                    holder.rv.addOnItemTouchListener(disableItemTouchListener);
                                                                    CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(SentChallenges_desc.this);
                                                                    holder.rv.setLayoutManager(customLinearLayoutManager);
                                                                    holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1, TimeStampAL1, commentUserPicAL1));
                                                                    // A row without comments hides its comment list so
                                                                    // only the input remains.
                                                                    if (commentAL1.size() == 0) {
                                                                        holder.rv.setVisibility(View.GONE);

                                                                    } else {
                                                                        holder.rv.setVisibility(View.VISIBLE);
                                                                    }

                                                                } else if (obj.getString("status").equals("false")) {
                                                                    Toast.makeText(SentChallenges_desc.this, obj.getString("message"), 2654).show();
                                                                }
                                                            } catch (Exception ignored) {

                                                            }

                                                        }
                                                    }
                                                }.execute();
                                            } else if (jobj.getString("status").equals("false")) {
                                                // A rejected post shows the server's message and
                                                // leaves the typed text in place.
                                                Toast.makeText(SentChallenges_desc.this, "" + jobj.getString("message"), 2654).show();
                                            }


                                        } catch (Exception e) {

                                        }

                                    }
                                }
                            }.execute();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            // A bound row starts with its comment panel closed, so a recycled view never shows
            // another row's open panel or comments.
            holder.commentsRL.setVisibility(View.GONE);
            // Keeps the shared list in step with the panel just hidden; the click handlers below
            // test this entry to decide whether to open or close.
            cmntsposAL.set(position, "0");
            // Tapping the comment control toggles the panel: when the entry is "0" it opens and
            // fetches the comments, when "1" it closes.
            holder.commentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cmntsposAL.get(position).equals("0")) {
                        cmntsposAL.set(position, "1");
                        holder.commentsRL.setVisibility(View.VISIBLE);

                        Ctdid =
                                "" + CtdidAL.get(position).toString();
                        try {
                            // The anonymous subclass fills this row's holder, captured as final,
                            // instead of the default behaviour of getAllComments.
                            new getAllComments() {
                                @Override
                                public void onPostExecute(String result) {

                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    Log.e("res=", "" + response);
                                    if (response != null) {
                                        nameAL1 = new ArrayList<String>();
                                        commentAL1 = new ArrayList<String>();
                                        TimeStampAL1 = new ArrayList<String>();
                                        commentUserPicAL1 = new ArrayList<String>();

                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            if (obj.getString("status").equals("true")) {
                                                Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                                                JSONArray jArray = obj.getJSONArray("getAllComments");
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    JSONObject obj1 = jArray.getJSONObject(i);
                                                    nameAL1.add(obj1.getString("userName"));
                                                    commentAL1.add(obj1.getString("commentText"));
                                                    TimeStampAL1.add(obj1.getString("TimeStamp"));
                                                    commentUserPicAL1.add(obj1.getString("Profile_pic"));
                                                }
                                                Log.e("nameAL1", "" + nameAL1);
                                                Log.e("commentAL1", "" + commentAL1);
                                                RecyclerView.OnItemTouchListener disableItemTouchListener = new RecyclerView.OnItemTouchListener() {
                                                    @Override
                                                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                                        if (e.getAction() == MotionEvent.ACTION_MOVE)
                                                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                                                    }

                                                    @Override
                                                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                                                    }
                                                };

                                                holder.rv.addOnItemTouchListener(disableItemTouchListener);

                                                CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(SentChallenges_desc.this);


                                                holder.rv.setLayoutManager(customLinearLayoutManager);
                                                holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1, TimeStampAL1, commentUserPicAL1));

                                                if (commentAL1.size() == 0) {
                                                    holder.rv.setVisibility(View.GONE);

                                                } else {
                                                    holder.rv.setVisibility(View.VISIBLE);
                                                }

                                            } else if (obj.getString("status").equals("false")) {
                                                Toast.makeText(SentChallenges_desc.this, obj.getString("message"), 2654).show();
                                            }
                                        } catch (Exception ignored) {

                                        }

                                    }
                                }
                            }.execute();
                        } catch (Exception e) {
                        }
                    } else {
                        holder.commentsRL.setVisibility(View.GONE);
                        cmntsposAL.set(position, "0");
                    }
                }
            });
            // Same toggle from the comments list area; both handlers read and write the same
            // cmntsposAL entry, so either can close what the other opened.
            holder.commentsListLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cmntsposAL.get(position).equals("0")) {
                        cmntsposAL.set(position, "1");
                        holder.commentsRL.setVisibility(View.VISIBLE);

                        Ctdid =
                                "" + CtdidAL.get(position).toString();


                        try {
                            new getAllComments() {
                                @Override
                                public void onPostExecute(String result) {

                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    Log.e("res=", "" + response);
                                    if (response != null) {
                                        nameAL1 = new ArrayList<String>();
                                        commentAL1 = new ArrayList<String>();
                                        TimeStampAL1 = new ArrayList<String>();
                                        commentUserPicAL1 = new ArrayList<String>();

                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            if (obj.getString("status").equals("true")) {
                                                Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                                                JSONArray jArray = obj.getJSONArray("getAllComments");
                                                for (int i = 0; i < jArray.length(); i++) {
                                                    JSONObject obj1 = jArray.getJSONObject(i);
                                                    nameAL1.add(obj1.getString("userName"));
                                                    commentAL1.add(obj1.getString("commentText"));
                                                    TimeStampAL1.add(obj1.getString("TimeStamp"));
                                                    commentUserPicAL1.add(obj1.getString("Profile_pic"));
                                                }
                                                Log.e("nameAL1", "" + nameAL1);
                                                Log.e("commentAL1", "" + commentAL1);

                                                RecyclerView.OnItemTouchListener disableItemTouchListener = new RecyclerView.OnItemTouchListener() {
                                                    @Override
                                                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                                        if (e.getAction() == MotionEvent.ACTION_MOVE)
                                                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                                                    }

                                                    @Override
                                                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                                                    }
                                                };

                                                holder.rv.addOnItemTouchListener(disableItemTouchListener);

                                                CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(SentChallenges_desc.this);

                                                holder.rv.setLayoutManager(customLinearLayoutManager);
                                                holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1, TimeStampAL1, commentUserPicAL1));
                                                if (commentAL1.size() == 0) {
                                                    holder.rv.setVisibility(View.GONE);

                                                } else {
                                                    holder.rv.setVisibility(View.VISIBLE);
                                                }

                                            } else if (obj.getString("status").equals("false")) {
                                                Toast.makeText(SentChallenges_desc.this, obj.getString("message"), 2654).show();
                                            }
                                        } catch (Exception ignored) {

                                        }

                                    }
                                }
                            }.execute();
                        } catch (Exception e) {
                        }
                    } else {
                        holder.commentsRL.setVisibility(View.GONE);
                        cmntsposAL.set(position, "0");
                    }
                }
            });

            // likeornotAL holds "1" for updates the current user has liked.
            if (likeornotAL.get(position).equals("1")) {
                holder.likeIV.setImageResource(R.drawable.ic_like_selected);
            } else {
                holder.likeIV.setImageResource(R.drawable.ic_like_nonselected);

            }
            holder.likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ctdid and likeORnot are set before post_like is created because its field
                    // initializer copies them.
                    Ctdid = "" + CtdidAL.get(position).toString();

                    likeORnot = "" + likeornotAL.get(position).toString();

                    // The request asks for the opposite state: an update liked as "1" is sent "0",
                    // and anything else is sent "1".
                    if (likeORnot.equals("1")) {
                        likeORnot = "0";
                    } else {
                        likeORnot = "1";
                    }
                    try {
                        new post_like() {
                            @Override
                            public void onPostExecute(String result) {

                                simpleProgressBar.setVisibility(View.INVISIBLE);
                                try {
                                    // result is the body returned by doInBackground; the icon and
                                    // the stored state follow the likestatus and likecount in the
                                    // reply rather than the value sent.
                                    JSONObject obj = new JSONObject(result);
                                    if (obj.getString("status").equals("true")) {
                                        likeCountAL.set(position, obj.getString("likecount"));
                                        holder.likeTV.setText("" + likeCountAL.get(position));
                                        if (obj.getString("likestatus").equals("1")) {
                                            holder.likeIV.setImageResource(R.drawable.ic_like_selected);
                                            likeornotAL.set(position, "1");
                                        } else {
                                            holder.likeIV.setImageResource(R.drawable.ic_like_nonselected);
                                            likeornotAL.set(position, "0");
                                        }
                                    }
                                } catch (Exception ignored) {

                                }

                            }
                        }.execute();
                    } catch (Exception e) {
                    }


                }
            });


        }


        @Override
        public int getItemCount() {
            // nameAL is the update name list, one entry per update.
            return nameAL.size();
        }
    }

    /**
     * Shows the comments of one update inside that update's row.
     */
    public class showCommentsAdapter extends RecyclerView.Adapter<showCommentsAdapter.MyViewHolder> {


        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTV, commentTV, timeStampTV;
            CircleImageView commentUsesCIV;


            public MyViewHolder(View view) {
                super(view);
                nameTV = (TextView) view.findViewById(R.id.nameTV);
                commentTV = (TextView) view.findViewById(R.id.commentTV);
                timeStampTV = (TextView) view.findViewById(R.id.timeStampTV);
                commentUsesCIV = (CircleImageView) view.findViewById(R.id.commentUsesCIV);
            }
        }

        private ArrayList nameAL2, commentAL2, timestampAL2, commentUserPicAL2;

        public showCommentsAdapter(ArrayList nameAl, ArrayList commentAl, ArrayList timestampAl, ArrayList commentUserPicAl) {
            this.nameAL2 = nameAl;
            this.commentAL2 = commentAl;
            this.timestampAL2 = timestampAl;
            this.commentUserPicAL2 = commentUserPicAl;

        }

        @Override
        public showCommentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comments_child, parent, false);
            return new showCommentsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(showCommentsAdapter.MyViewHolder holder, final int position) {


            holder.nameTV.setText("" + nameAL2.get(position));

            holder.commentTV.setText("" + commentAL2.get(position));

            // The timestamp is read as month at characters 0 to 1, year at 3 to 6 and day at 8 to
            // 9, then shown as day/month/year; a value shaped MM-yyyy-dd becomes dd/MM/yyyy.
            // Shorter strings throw StringIndexOutOfBoundsException.
            String str = (String) timestampAL2.get(position);
            String month = str.substring(0, 2);
            String year = str.substring(3, 7);
            String date = str.substring(8, 10);
            holder.timeStampTV.setText(date + "/" + month + "/" + year);


            // Glide here is tied to the application context rather than this activity.
            Glide.with(getApplicationContext()).load("http://media-host.example/uploads/" + commentUserPicAL2.get(position)).placeholder(R.drawable.profilepic).into(holder.commentUsesCIV);
        }

        @Override
        public int getItemCount() {
            return nameAL2.size();
        }
    }

    /**
     * Shows all reviews of the fling with each reviewer's name, text, stars and picture.
     */
    public class RatingReviews_adapter extends RecyclerView.Adapter<RatingReviews_adapter.MyViewHolder> {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rate_review_child, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            holder.nameTV.setText("" + CReviewCreatedPersonNameAL_rating.get(position));
            holder.reviewTV.setText("" + CReviewAL_rating.get(position));
            // Float.parseFloat throws on a non-numeric rating, which would stop binding of that
            // row.
            holder.ratingBar.setRating(Float.parseFloat(CRatingAL_rating.get(position)));
            Glide.with(SentChallenges_desc.this).load("http://media-host.example/uploads/" + CReview_profile_pic.get(position)).placeholder(R.drawable.profilepic).into(holder.reviewIV);

        }

        @Override
        public int getItemCount() {
            return ChallengeIdAL_rating.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTV, reviewTV, timeStampTV;
            CircleImageView reviewIV;
            RatingBar ratingBar;

            public MyViewHolder(View itemView) {
                super(itemView);

                nameTV = (TextView) itemView.findViewById(R.id.nameTV);


                reviewTV = (TextView) itemView.findViewById(R.id.reviewTV);


                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
                reviewIV = (CircleImageView) itemView.findViewById(R.id.reviewIV);


            }
        }
    }

    /**
     * Shows the participants with a color by status, a delete checkbox for the sender, and a tap
     * that opens the participant's profile.
     */
    public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.MyViewHolder> {

        private ArrayList nameAL, mobileAL, picAL, idAL, CType;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView participentNameTV;
            CircleImageView participantIV;
            LinearLayout participantsLL;
            public CheckBox participantsCB;

            public MyViewHolder(View view) {
                super(view);
                participentNameTV = (TextView) view.findViewById(R.id.participentNameTV);
                participantsLL = (LinearLayout) view.findViewById(R.id.participantsLL);
                participantIV = (CircleImageView) view.findViewById(R.id.participantIV);
                participantsCB = (CheckBox) view.findViewById(R.id.participantsCB);

            }
        }

        public ParticipantsAdapter(ArrayList nameAl, ArrayList mobileAl, ArrayList picAl, ArrayList idAl, ArrayList CTypeal) {
            this.nameAL = nameAl;
            this.mobileAL = mobileAl;
            this.picAL = picAl;
            this.idAL = idAl;
            this.CType = CTypeal;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.participants_child, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            // Color rule: Ctype "1" uses the sent-challenge color; otherwise Cresponse "1" uses
            // the accepted color, "2" the rejected color, and anything else the transperent color
            // resource. Both lists are the outer fields refilled by getAllParticipants.
            if (chptarrayCType.get(position).toString().equals("1")) {
                holder.participentNameTV.setTextColor(ContextCompat.getColor(SentChallenges_desc.this, R.color.sentchallenge));
                holder.participentNameTV.setTextColor(ContextCompat.getColor(SentChallenges_desc.this, R.color.sentchallenge));
            } else if (chptarrayCResponse.get(position).toString().equals("1")) {
                holder.participentNameTV.setTextColor(ContextCompat.getColor(SentChallenges_desc.this, R.color.acceptedchallenge));
            } else if (chptarrayCResponse.get(position).toString().equals("2")) {
                holder.participentNameTV.setTextColor(ContextCompat.getColor(SentChallenges_desc.this, R.color.rejectchallenge));
            } else {
                holder.participentNameTV.setTextColor(ContextCompat.getColor(SentChallenges_desc.this, R.color.transperent));
            }
            holder.participentNameTV.setText("" + nameAL.get(position));


            // The delete checkbox exists only for the sender of the challenge.
            if (!challenge_type.equals("Sent Challenges")) {
                holder.participantsCB.setVisibility(View.GONE);
            }


            String p = "http://media-host.example/uploads/" + picAL.get(position);
            Log.e("profilepic", "" + p);
            Glide.with(SentChallenges_desc.this).load(p).placeholder(R.drawable.profilepic).into(holder.participantIV);

            // A recycled box shows this row's own selection; the old row's listener is removed
            // first so that setting it changes no list.
            holder.participantsCB.setOnCheckedChangeListener(null);
            // The listener is removed before setChecked because setChecked fires it, which would
            // otherwise add or remove this phone in deleteParticipantsAL.
            holder.participantsCB.setChecked(deleteParticipantsAL.contains("" + mobileAL.get(position)));
            holder.participantsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // When every participant is ticked one by one, the select-all box ticks
                        // itself; for 3 participants this happens on the third tick.
                        deleteParticipantsAL.add("" + mobileAL.get(position));
                        if (deleteParticipantsAL.size() == mobileAL.size()) {
                            selectAllCB.setChecked(true);
                        }

                    } else {
                        // Unticking any row sets selectall to "no" before clearing the select-all
                        // box, so that box's listener sees "no" and leaves the other ticks in
                        // place.
                        selectall = "no";
                        selectAllCB.setChecked(false);
                        deleteParticipantsAL.remove("" + mobileAL.get(position));
                    }
                }
            });
            holder.participantsLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A participant with an empty id cannot be opened. The id and followed status
                    // come from the server's list that the rows show, at the same position.
                    if (chptarrayId.get(position).equals("")) {
                        Toast.makeText(SentChallenges_desc.this, "This person does not have id", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent i = new Intent(SentChallenges_desc.this, ParticipentsProfile.class);
                        i.putExtra("id", chptarrayId.get(position));
                        i.putExtra("followedStatus", chptarrayFollowedStatus.get(position));
                        startActivity(i);
                    }

                }
            });

            // This listener is set again on every bind, so the one from the most recently bound
            // row is in effect. It toggles the rows currently attached to recycler_view and
            // selects or clears the phones of the rest.
            selectAllCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking select-all ticks each visible row, whose listeners add their phones,
                    // then adds every remaining phone while skipping ones already present.
                    if (isChecked) {
                        for (int loop = 0; loop < recycler_view.getChildCount(); loop++) {
                            CheckBox c = (CheckBox) ((ViewGroup) recycler_view.getChildAt(loop)).findViewById(R.id.participantsCB);
                            c.setChecked(true);

                        }
                        // Rows off screen are selected too.
                        for (Object phone : mobileAL) {
                            if (!deleteParticipantsAL.contains("" + phone)) deleteParticipantsAL.add("" + phone);
                        }
                        selectall = "yes";

                    } else if (!isChecked && selectall.equals("yes")) {
                        Toast.makeText(SentChallenges_desc.this, "hi", Toast.LENGTH_SHORT).show();

                        for (int loop = 0; loop < recycler_view.getChildCount(); loop++) {
                            CheckBox c = (CheckBox) ((ViewGroup) recycler_view.getChildAt(loop)).findViewById(R.id.participantsCB);
                            c.setChecked(false);

                        }
                        deleteParticipantsAL.clear();

                    }

                }
            });
            // The delete button's listener is replaced on each bind; it reads
            // deleteParticipantsAL, which holds the same selection whichever row set it.
            deleteParticipants.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty selection shows a prompt; otherwise a confirmation runs
                    // delete_participants.
                    if (deleteParticipantsAL.size() == 0) {
                        Toast.makeText(SentChallenges_desc.this, "Please select the Participants ", Toast.LENGTH_SHORT).show();
                    } else {

                        AlertDialog.Builder ab = new AlertDialog.Builder(SentChallenges_desc.this);
                        ab.setCancelable(false);
                        ab.setMessage("Do you want to Delete Participants?");
                        ab.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });
                        ab.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                new delete_participants().execute();
                            }
                        });
                        AlertDialog alert1 = ab.create();
                        alert1.show();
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
     * Sends the user's progress update: text, an optional picture and the measuring values enabled
     * by getMeasureSettings.
     */
    public class updateChallenge extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");

                // bmp is set in onActivityResult and cleared after a successful update, so it
                // holds the picture chosen or captured for this update. When it is null, Image is
                // sent as the current IMAGE value.
                if (bmp != null) {
                    // getAllocationByteCount is the memory size of the bitmap, not its encoded
                    // size; both sizes are only logged.
                    long l1 = bmp.getAllocationByteCount();
                    long l2 = bmp.getByteCount();
                    Log.e("lengthbmps", "" + l1);
                    Log.e("lengthbmps2", "" + l2);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG ignores the quality argument; the PNG bytes are Base64-encoded without
                    // padding and kept in IMAGE if no JPEG pass follows.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] imageBytes = baos.toByteArray();
                    IMAGE = Base64.encodeToString(imageBytes, Base64.NO_PADDING);
                    Log.e("IMAGE", "" + IMAGE);
                    long lengthbmp = imageBytes.length;
                    // Dividing the memory size by 10000 and testing above 250 means more than
                    // 2,500,000 bytes; a 1280 by 720 ARGB_8888 bitmap uses 3,686,400 bytes, giving
                    // 368, so it takes the JPEG path.
                    long l = bmp.getAllocationByteCount() / 10000;
                    Log.e("lengthbmp", "" + lengthbmp);
                    Log.e("lengthbmps1", "" + l);
                    // Large images are re-encoded as JPEG with falling quality until under the size limit
                    if (l > 250) {
                        // The loop compresses at quality, then lowers it by 10, while the output
                        // exceeds 256,000 bytes; the first pass inside the loop is again quality
                        // 100, then 90, 80 and so on.
                        int quality = 100;
                        ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos1);
                        Log.e("baos.toByteArray().lengthlengthbmp111111111", "" + baos1.toByteArray().length);

                        while (baos1.toByteArray().length > (256 * 1000)) {

                            Log.e("baos.toByteArray().lengthlengthbmp2222", "" + baos1.toByteArray().length);
                            baos1.reset();
                            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos1);
                            quality = quality - 10;
                        }
                        BitmapFactory.decodeStream(new ByteArrayInputStream(baos1.toByteArray()), null, null);
                        byte[] imageBytes1 = baos1.toByteArray();
                        // The final JPEG bytes replace the PNG text in IMAGE, again Base64 without
                        // padding.
                        IMAGE = Base64.encodeToString(imageBytes1, Base64.NO_PADDING);
                        long lengthbmp1 = imageBytes1.length;
                        Log.e("lengthbmp111111111", "" + lengthbmp1);
                    }
                }
                HttpClient httpClient = new DefaultHttpClient();
                // Posts to the update resource with the user id in the path; unlike
                // exit_challenge, the values go only in the form body.
                HttpPost httpPost1 = new HttpPost("" + getResources().getString(R.string.updateAcceptedChallenge) + MainActivity.useridStr);

                List<NameValuePair> listNamePairValues11 = new ArrayList<NameValuePair>();
                listNamePairValues11.add(new BasicNameValuePair("ChallengeId", chid));
                listNamePairValues11.add(new BasicNameValuePair("ChallengeFlingerId", chflingID));
                listNamePairValues11.add(new BasicNameValuePair("Text", txtET.getText().toString()));
                // IMAGE is "" when no picture was chosen since the last successful update, which
                // onPostExecute resets.
                listNamePairValues11.add(new BasicNameValuePair("Image", IMAGE));
                listNamePairValues11.add(new BasicNameValuePair("Measuring_Data1", "" + yesno));
                // A percentage of 0 is sent as empty, so an untouched seek bar does not record 0
                // percent.
                if (percentage == 0) {
                    listNamePairValues11.add(new BasicNameValuePair("Measuring_Data2", ""));
                } else {
                    listNamePairValues11.add(new BasicNameValuePair("Measuring_Data2", "" + percentage));
                }
                // The timer and measuring values are sent as typed, empty when their inputs were
                // hidden or left blank.
                listNamePairValues11.add(new BasicNameValuePair("Measuring_Data3", "" + timer_optionET.getText().toString()));
                listNamePairValues11.add(new BasicNameValuePair("Measuring_Data4", "" + measuring_optionET.getText().toString()));
                listNamePairValues11.add(new BasicNameValuePair("Measuring_option4_metrics", "" + measuring_option_metricsTV.getText().toString()));

                Log.e("updateChallenge", "" + listNamePairValues11);
                Log.e("updateChallenge send_url", "" + httpPost1);
                // The encoded string is only logged here; the request body is built separately by
                // UrlEncodedFormEntity.
                if (listNamePairValues11 != null) {
                    String paramString1 = URLEncodedUtils.format(listNamePairValues11, HTTP.UTF_8);
                    Log.e("updateChallenge paramString", "" + paramString1);
                }
                try {
                    httpPost1.setEntity(new UrlEncodedFormEntity(listNamePairValues11));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                BasicResponseHandler basicResponseHandler1 = new BasicResponseHandler();
                try {
                    response = httpClient.execute(httpPost1, basicResponseHandler1);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("connection", "connection");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("updateChallenge result", "" + result);
            Log.e("update_response", "" + response);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response != null) {

                try {
                    JSONObject jobj = new JSONObject(response);


                    if (jobj.getString("status").equals("true")) {
                        Toast.makeText(SentChallenges_desc.this, "" + jobj.getString("message"), 2654).show();

                        // Only when the "settings" preference sentupdateStatus is "true" does the
                        // update also go to the posting screen with its text and picture.
                        String status = getSharedPreferences("settings", MODE_PRIVATE).getString("sentupdateStatus", "");
                        if (status.equals("true")) {
                            Intent i = new Intent(SentChallenges_desc.this, posting.class);
                            i.putExtra("comment", "" + txtET.getText().toString());
                            // The bitmap travels inside the Intent extras as a Parcelable, scaled to
                            // at most 300 px a side so that it fits in the transaction.
                            Bitmap shared = bmp;
                            // Worked example: a 720 by 1280 picture gives scale 300 / 1280 =
                            // 0.234375 and is sent as 169 by 300.
                            if (shared != null && Math.max(shared.getWidth(), shared.getHeight()) > 300) {
                                float scale = 300f / Math.max(shared.getWidth(), shared.getHeight());
                                shared = Bitmap.createScaledBitmap(shared, Math.round(shared.getWidth() * scale), Math.round(shared.getHeight() * scale), true);
                            }
                            i.putExtra("bmp", shared);
                            startActivity(i);
                        }
                        // The posted picture is not sent again with the next update.
                        bmp = null;
                        // IMAGE is cleared with bmp so the next update sends no picture unless a
                        // new one is taken.
                        IMAGE = "";
                        updateimgvvw.setVisibility(View.GONE);
                        challengeActionTV.setText("Challenge Updates");
                        reportsLL.setVisibility(View.GONE);
                        cardview.setVisibility(View.GONE);
                        participantsRL.setVisibility(View.GONE);
                        ratingLL.setVisibility(View.GONE);
                        activity_sent_challenges_update.setVisibility(View.GONE);
                        updatechIV.setVisibility(View.GONE);
                        updatechIVlyt1.setVisibility(View.GONE);
                        updatesRV.setVisibility(View.VISIBLE);

                        // Returns to the updates panel and reloads it so the new update appears,
                        // restoring the scroll position kept in preferences.
                        if (checkIntenert()) {
                            new getAcceptedChallengesUpdates().execute();
                        } else {
                            Toast.makeText(SentChallenges_desc.this, "No Internet", Toast.LENGTH_SHORT).show();
                        }
                    } else if (jobj.getString("status").equals("false")) {
                        Toast.makeText(SentChallenges_desc.this, "" + jobj.getString("message"), 2654).show();

                    }
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Asks which measuring inputs this challenge uses and shows only those in the update form.
     */
    public class getMeasureSettings extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");

                DefaultHttpClient httpClient = new DefaultHttpClient();
                // chflingID is in the path and ChallengeId in the query string.
                String url = "" + getResources().getString(R.string.getMeasureSettings) + chflingID;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId", "" + chid));
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, HTTP.UTF_8);
                    url += "?" + paramString;
                }
                Log.e("GetContactsurl", "" + url);
                Log.e("listNamePairValues", "" + listNamePairValues);
                HttpGet httpGET = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                System.out.println(response);
                Log.e("response", "" + response);

            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("result", "" + result);
            Log.e("response", "" + response);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response != null) {
                Log.e("response", response);
                try {
                    Log.e("login_volleyresponse", "" + response);
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("status").equals("true")) {
                        // Each option flag must be "1" to show its input; any other value hides
                        // it.
                        if (jobj.getString("yesno_option1").equals("1")) {
                            yes_noLL.setVisibility(View.VISIBLE);
                        } else {
                            yes_noLL.setVisibility(View.GONE);
                        }
                        if (jobj.getString("percentage_option2").equals("1")) {
                            percentageLL.setVisibility(View.VISIBLE);
                        } else {
                            percentageLL.setVisibility(View.GONE);
                        }
                        if (jobj.getString("timer_option3").equals("1")) {
                            timerLL.setVisibility(View.VISIBLE);
                        } else {
                            timerLL.setVisibility(View.GONE);
                        }
                        if (jobj.getString("measuring_option4").equals("1")) {
                            measuringLL.setVisibility(View.VISIBLE);
                            // The metric label received here is also what updateChallenge sends
                            // back as Measuring_option4_metrics.
                            measuring_option_metricsTV.setText("" + jobj.getString("measuring_option4_metrics"));
                        } else {
                            measuringLL.setVisibility(View.GONE);
                        }
                    } else if (jobj.getString("status").equals("false")) {
                        // When the server refuses, all four measuring inputs hide and only text
                        // and picture can be sent.
                        Toast.makeText(SentChallenges_desc.this, "" + jobj.getString("message"), 2654).show();
                        yes_noLL.setVisibility(View.GONE);
                        percentageLL.setVisibility(View.GONE);
                        measuringLL.setVisibility(View.GONE);
                        timerLL.setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {
                }
            }

        }

    }

    /**
     * Flips this user's interest in the challenge and updates the favourite icon from the server's
     * answer.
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
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String url = "" + getResources().getString(R.string.insertInterest) + MainActivity.useridStr;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("Cid", "" + chid));
                listNamePairValues.add(new BasicNameValuePair("Cfid", "" + chflingID));
                // The value sent is the opposite of the current state: "0" sends "1" and anything
                // else sends "0".
                if (InterestStatus.equals("0")) {
                    listNamePairValues.add(new BasicNameValuePair("InterestStatus", "1"));
                } else {
                    listNamePairValues.add(new BasicNameValuePair("InterestStatus", "0"));
                }
                Log.e("interest_params", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                HttpGet httpGET = new HttpGet(url);
                Log.e("SentChallenges_desc insertInterestChallengeId url", url);
                HttpResponse httpResponse = httpClient.execute(httpGET);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", "" + response);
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
            Log.e("reports_response", "" + response);
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response.toString());
                    if (obj.getString("status").equals("true")) {
                        // The icon follows the status the server returns, which also becomes the
                        // base for the next toggle.
                        InterestStatus = "" + obj.getString("InterestStatus");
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

    /**
     * Deletes the whole fling by form POST with fling_id, the user id as Upid and status 0.
     */
    public class deleteFlingerChallenge extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost1 = new HttpPost("" + getResources().getString(R.string.delchallengeflinger));
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("fling_id", chflingID));
                listNamePairValues.add(new BasicNameValuePair("Upid", MainActivity.useridStr));
                listNamePairValues.add(new BasicNameValuePair("status", "0"));


                Log.e("deleteFlingerChallenge111123", "" + listNamePairValues);
                Log.e("send_url", "" + httpPost1);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, HTTP.UTF_8);
                    Log.e("paramString", "" + paramString);
                }
                try {
                    httpPost1.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                BasicResponseHandler basicResponseHandler1 = new BasicResponseHandler();
                try {
                    response = httpClient.execute(httpPost1, basicResponseHandler1);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("connection", "connection");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("result", "" + result);
            Log.e("update_response", "" + response);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response != null) {
                Log.e("response", response);

                try {
                    Log.e("login_volleyresponse", "" + response);
                    JSONObject jobj = new JSONObject(response);


                    // On success the activity closes and MainActivity is told to show sent
                    // challenges; on refusal the server's message is shown and the screen stays.
                    if (jobj.getString("status").equals("true")) {
                        Toast.makeText(SentChallenges_desc.this, "" + jobj.getString("message"), 2654).show();

                        MainActivity.mychallenges = "Sent";
                        finish();
                    } else if (jobj.getString("status").equals("false")) {
                        Toast.makeText(SentChallenges_desc.this, "" + jobj.getString("message"), 2654).show();

                    }
                } catch (Exception ignored) {
                }
            }
        }
    }


}
