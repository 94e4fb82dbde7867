/*
 * Loads the signed-in user's feed of challenge updates from a server and shows it as a list of
 * cards with likes, comments, pictures and measured values. all_updates_response parses the feed
 * JSON into many parallel per-row lists that share one index, and updatesAdapter reads every row
 * field from those lists by adapter position. The first load runs as an AsyncTask from
 * onCreateView when a network is connected, and Volley loads again on every onResume; both paths
 * end in all_updates_response. Row actions run small AsyncTask subclasses that copy the fragment
 * fields Ctdid, Ctdid1, cmntTxt and likeORnot when they are constructed, so each field must be set
 * before its task is created.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.blogc.android.views.ExpandableTextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

//this is updates_frag
public class MyActivity_frag extends Fragment {

    /**
     * Parallel per-row lists filled together in all_updates_response. For each feed entry that
     * passes the filter, every list gets exactly one element, so index i in every list describes
     * the same row and the same adapter position i. Values are kept as the server's strings.
     * likeornotAL, likeCountAL and cmntsposAL are also rewritten in place by row clicks after
     * binding, and the click handlers read them again at click time.
     */
    ArrayList<String> chalTypeList,
            challengeFlingerUserNameList,
            challengeFlingerUserPicList,
            challengeResponseList,
            challengeDescList,
            challengeIdList,
            challengeCreatedDateList,challengeStartDateList,challengeEndDateList,challengeTakenNoList,
            challengeTotalPNoList,
            latestCtextList,
            latestDataList,
            cmntsposAL,
            challengeFlingerIdList,
            challengeFlingerUserIdList,
            InterestStatusAL,
            latestUidList, latestUserNameList, latestUserPicList,
            Measuring_Data1AL, Measuring_Data2AL, Measuring_Data3AL, Measuring_Data4AL, Measuring_option4_metricsAL,
            likeornotAL, likeCountAL, commentsCountAL,
            CtdidAL;
    /**
     * Source of the row count: updatesAdapter.getItemCount returns this list's size, so every
     * other parallel list must hold at least as many elements or binding throws
     * IndexOutOfBoundsException.
     */
    ArrayList<String> challengeNameList;
    ArrayList<String> challengeImageList;
    /**
     * Holds "Individual" when the entry's GroupName is empty, and otherwise the group name with a
     * "Group Name: " prefix.
     */
    ArrayList<String> groupNameAL;
    /**
     * One inner list per row, holding the values of that row's participants in server order. At
     * any row index the six inner lists have the same length because one loop fills them, and they
     * are passed whole to the detail activities as string array extras.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames, totalParticipantsPhoneNos, totalParticipantsCType, totalParticipantsCResponse,totalParticipantsUserId,totalParticipantsFollowedStatus;

    String challenge_type = "Self Updates";
    /**
     * Feed endpoint, set once in onCreateView and read by both the AsyncTask loader and the Volley
     * loader.
     */
    String url;
    View v;
    FrameLayout frameLayout;
    List<Date> dateAL;
    /**
     * One progress bar shared by every request in this fragment. Each task shows it before its
     * request and hides it when done, so the first task to finish hides it even while others are
     * still running.
     */
    ProgressBar simpleProgressBar;
    RecyclerView updatesRV;
    RelativeLayout searchRL;
    TextView globalTV, myChallengesTV, createTV, nodataTV;
    static String updates_type = "self";
    /**
     * Ctdid is the row key that getAllComments, like_userNames and post_like copy when they are
     * constructed. Ctdid1 is the key that postComment copies. The click handlers write these
     * fields just before they create the matching task.
     */
    String Ctdid, Ctdid1;
    /**
     * The like dialog and its list and count views are fields so that like_userNames, which runs
     * later, can fill the dialog that was opened most recently.
     */
    Dialog likeDialog;
    /**
     * likeORnot holds the like state a click asks for, "1" or "0", and post_like copies it.
     * cmntTxt holds the trimmed text of the comment box, and postComment copies it.
     */
    String likeORnot, cmntTxt = "";
    TextView likesCountTV;
    ListView like_lv;
    /**
     * Names and picture paths of the users who liked a row. like_userNames fills them and
     * like_namesAdapter reads them by the same index.
     */
    ArrayList<String> likeUserNamesAL, likeUserPicAL;
    /**
     * Comment fields of the row loaded most recently. They are rebuilt on every comment fetch and
     * handed to a new showCommentsAdapter for that row's nested list.
     */
    ArrayList<String> nameAL1, commentAL1, TimeStampAL1, commentUserPicAL1;   // for get comments


    /**
     * Inflates the feed layout, looks up its views and starts the first load. url must be set
     * here, before any loader runs, because both loaders read it and onResume always runs after
     * onCreateView.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.updates, container, false);
        updatesRV = (RecyclerView) v.findViewById(R.id.updatesRV);
        searchRL = (RelativeLayout) v.findViewById(R.id.searchRL);
        globalTV = (TextView) v.findViewById(R.id.globalTV);
        myChallengesTV = (TextView) v.findViewById(R.id.myChallengesTV);
        nodataTV = (TextView) v.findViewById(R.id.nodataTV);
        createTV = (TextView) v.findViewById(R.id.createTV);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        // The endpoint is the all_updates string resource with the current user id appended
        // directly, with no separator or encoding.
        url = getResources().getString(R.string.all_updates) + MainActivity.useridStr;
        // With no connected network only a toast appears here. onResume still sends its Volley
        // request, which then fails into its error listener.
        if(checkIntenert()) {
            new getAllUpdates_async().execute();
        }else {
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }

        // The three tab labels only change colour when tapped: the tapped label turns white and
        // the other two turn black. No data is reloaded and the feed keeps the same rows.
        globalTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalTV.setTextColor(Color.WHITE);
                myChallengesTV.setTextColor(Color.BLACK);
                createTV.setTextColor(Color.BLACK);
            }
        });

        myChallengesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalTV.setTextColor(Color.BLACK);
                myChallengesTV.setTextColor(Color.WHITE);
                createTV.setTextColor(Color.BLACK);
            }
        });

        createTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalTV.setTextColor(Color.BLACK);
                myChallengesTV.setTextColor(Color.BLACK);
                createTV.setTextColor(Color.WHITE);
            }
        });

        // Opens the search activity. No result is read back and the feed is left as it is.
        searchRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),search.class);
                startActivity(intent);
            }
        });


        return v;
    }

    /**
     * Reports whether the device has a connected network right now. getActiveNetworkInfo returns
     * null when no network is active, and the null check turns that into false instead of a
     * NullPointerException.
     */
    private boolean checkIntenert() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }



    /**
     * Loads the feed on a background thread with the Apache HTTP client and hands the body to
     * all_updates_response on the main thread. Any exception during the request is only logged and
     * leaves response null. A null response makes all_updates_response do nothing, so the progress
     * bar disappears and the list is unchanged.
     */
    public class getAllUpdates_async extends AsyncTask<String, String, String> {

        /**
         * Raw JSON body of the feed request. It stays null when the request throws.
         */
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the progress bar can be shown here before the
            // request starts on the worker thread.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive","Asynctask pre executive");
        }

        /**
         * Runs off the main thread, which Android requires for network calls. The string it
         * returns is the same value stored in response.
         */
        @Override
        protected String doInBackground(String... params) {


            try {

                Log.e("doInBackground","doInBackground");

                DefaultHttpClient httpClient = new DefaultHttpClient();

                //for get
                HttpGet httpGet = new HttpGet(url);
                Log.e("SentChallenges_desc insertLikeByUserId url", url);
                // execute blocks until the server answers or the connection fails. An HTTP error
                // status does not throw, so the body of an error page still becomes response and
                // is later parsed as JSON.
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                response= EntityUtils.toString(httpEntity);

                Log.e("response",""+response);


            } catch (Exception e) {
                Log.e("connection", "connection");

                Log.e("Login connection failed", "");
            }
            return response;
        }


        /**
         * Runs on the UI thread, where views and the adapter may be changed.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.GONE); // disable once get response

            // Passes the field instead of result. Both hold the same body because doInBackground
            // returns response.
            all_updates_response(response);

        }


    }



    /**
     * Volley version of the feed load, called from every onResume so the list refreshes whenever
     * the fragment becomes visible again. Volley delivers both callbacks on the main thread. Each
     * call creates a new RequestQueue for its single request.
     */
    private void getAllUpdates_volley() {
        simpleProgressBar.setVisibility(View.VISIBLE);

        Log.e("getAllUpdates_url", url);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, url, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("getAllUpdates_volley1", "" + response.toString());
                        // The parsed object is turned back into text because all_updates_response
                        // takes a string and parses it itself.
                        all_updates_response("" + response.toString());
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors such as no network, a timeout or a body that is not a JSON object
                        // only hide the progress bar. The rows already shown stay as they were.
                        Log.d("Error.Response", "" + error);
                        simpleProgressBar.setVisibility(View.INVISIBLE);

                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsObjRequest);
    }






    /**
     * Rebuilds every parallel list from a feed body and installs a new updatesAdapter. A null body
     * returns at once and leaves everything untouched. Otherwise every list is replaced and the
     * list view is emptied first, so only a body that parses fully with status "true" ends with
     * rows on screen. For example, three entries of which one is "accepted" with another user's
     * latestUid give two rows, and getItemCount then returns 2.
     */
    public void all_updates_response(String response) {



        if (response != null) {
            challengeNameList = new ArrayList<>();
            chalTypeList = new ArrayList<>();
            challengeFlingerUserNameList = new ArrayList<>();
            challengeFlingerUserPicList = new ArrayList<>();
            challengeResponseList = new ArrayList<>();
            challengeDescList = new ArrayList<>();
            challengeIdList = new ArrayList<>();
            challengeCreatedDateList = new ArrayList<>();
            challengeStartDateList = new ArrayList<>();

            challengeEndDateList = new ArrayList<>();
            challengeTakenNoList = new ArrayList<>();
            challengeTotalPNoList = new ArrayList<>();
            challengeImageList = new ArrayList<>();
            groupNameAL = new ArrayList<>();
            latestCtextList = new ArrayList<>();
            latestDataList = new ArrayList<>();
            cmntsposAL = new ArrayList<>();


            totalParticipantsNames = new ArrayList<>();
            totalParticipantsPhoneNos = new ArrayList<>();
            totalParticipantsCType = new ArrayList<>();
            totalParticipantsCResponse = new ArrayList<>();
            totalParticipantsUserId = new ArrayList<>();
            totalParticipantsFollowedStatus = new ArrayList<>();

            challengeFlingerIdList = new ArrayList<>();
            challengeFlingerUserIdList = new ArrayList<>();
            dateAL = new ArrayList<Date>();
            InterestStatusAL = new ArrayList<>();
            latestUidList = new ArrayList<>();
            latestUserNameList = new ArrayList<>();
            latestUserPicList = new ArrayList<>();
            Measuring_Data1AL = new ArrayList<>();
            Measuring_Data2AL = new ArrayList<>();
            Measuring_Data3AL = new ArrayList<>();
            Measuring_Data4AL = new ArrayList<>();
            Measuring_option4_metricsAL = new ArrayList<>();

            likeornotAL = new ArrayList<>();
            likeCountAL = new ArrayList<>();
            commentsCountAL = new ArrayList<>();

            CtdidAL = new ArrayList<>();
            // Detaching the old adapter before parsing stops it from binding against the lists
            // that were just replaced with empty ones.
            updatesRV.setAdapter(null);


            try {
                // getString throws JSONException when a key is missing. The catch at the end of
                // this method then stops parsing, so the earlier entries stay in the lists but no
                // adapter is installed and the list stays empty.
                JSONObject object = new JSONObject(response.toString());
                // Only the exact string "true" counts as success. Any other status value shows the
                // no-data label.
                if (object.getString("status").equals("true")) {
                    nodataTV.setVisibility(View.GONE);
                    JSONArray insertedChallengesList = object.getJSONArray("InsertedChallengesList");
                    // ic walks the server array. A skipped entry adds nothing, so an entry's
                    // position in the adapter can be lower than ic.
                    for (int ic = 0; ic < insertedChallengesList.length(); ic++) {
                        //add data into
                        JSONObject insertedChallengesListJSONObject = insertedChallengesList.getJSONObject(ic);


                        // accepted, rejected and updated entries are only shown when the latest action is the current user's
                        if (insertedChallengesListJSONObject.getString("Cresponse").equals("accepted") && !insertedChallengesListJSONObject.getString("latestUid").equals(MainActivity.useridStr)) {

                        } else if (insertedChallengesListJSONObject.getString("Cresponse").equals("rejected") && !insertedChallengesListJSONObject.getString("latestUid").equals(MainActivity.useridStr)) {

                        } else if (insertedChallengesListJSONObject.getString("Cresponse").equals("updated") && !insertedChallengesListJSONObject.getString("latestUid").equals(MainActivity.useridStr)) {

                        } else {
                            // Each entry that passes the filter appends exactly one value to every
                            // per-row list in this branch. Adding a new list without an add here,
                            // or skipping an add, breaks the shared index that updatesAdapter
                            // relies on.
                            challengeNameList.add(insertedChallengesListJSONObject.getString("ChallengeName"));
                            Log.e("ChallengeName1", "" + insertedChallengesListJSONObject.getString("ChallengeName"));
                            chalTypeList.add(insertedChallengesListJSONObject.getString("ChalType"));
                            challengeFlingerUserNameList.add(insertedChallengesListJSONObject.getString("ChallengeFlingerUserName"));
                            challengeFlingerUserPicList.add(insertedChallengesListJSONObject.getString("ChallengeFlingerUserPic"));
                            challengeResponseList.add(insertedChallengesListJSONObject.getString("Cresponse"));
                            challengeDescList.add(insertedChallengesListJSONObject.getString("ChallengeDesc"));
                            challengeIdList.add(insertedChallengesListJSONObject.getString("ChallengeId"));
                            challengeCreatedDateList.add(insertedChallengesListJSONObject.getString("ChallengeFlingerDate"));
                            challengeImageList.add(insertedChallengesListJSONObject.getString("ChallengeImage"));


                            // A likeornot value of "1" selects the liked icon when the row is
                            // bound. likecount and commentscount are shown as text without change.
                            // Ctdid is the row key later sent to the like and comment endpoints.
                            likeornotAL.add(insertedChallengesListJSONObject.getString("likeornot"));
                            likeCountAL.add(insertedChallengesListJSONObject.getString("likecount"));
                            commentsCountAL.add(insertedChallengesListJSONObject.getString("commentscount"));
                            CtdidAL.add(insertedChallengesListJSONObject.getString("Ctdid"));

                            // latestCtext is the update text, latestData is the path of the latest
                            // uploaded picture, and latestUid and latestUserName name who acted
                            // last. latestUserPicList takes the entry's Profile_pic.
                            latestCtextList.add(insertedChallengesListJSONObject.getString("latestCtext"));
                            latestDataList.add(insertedChallengesListJSONObject.getString("latestData"));
                            latestUidList.add(insertedChallengesListJSONObject.getString("latestUid"));
                            latestUserNameList.add(insertedChallengesListJSONObject.getString("latestUserName"));
                            latestUserPicList.add(insertedChallengesListJSONObject.getString("Profile_pic"));


                            // Measured values of the latest update. Data1 is read as a "1"/"0"
                            // flag and Data2 to Data4 are shown as text, with option4_metrics as
                            // the label next to Data4. Empty values hide their block when the row
                            // is bound.
                            Measuring_Data1AL.add(""+insertedChallengesListJSONObject.getString("latestMeasuring_Data1"));
                            Measuring_Data2AL.add(""+insertedChallengesListJSONObject.getString("latestMeasuring_Data2"));
                            Measuring_Data3AL.add(""+insertedChallengesListJSONObject.getString("latestMeasuring_Data3"));
                            Measuring_Data4AL.add(""+insertedChallengesListJSONObject.getString("latestMeasuring_Data4"));
                            Measuring_option4_metricsAL.add(""+insertedChallengesListJSONObject.getString("latestMeasuring_option4_metrics"));

                            // For example, GroupName "" gives "Individual" and GroupName "Runners"
                            // gives "Group Name: Runners".
                            if (insertedChallengesListJSONObject.getString("GroupName").equals(""))
                                groupNameAL.add("Individual");
                            else
                                groupNameAL.add("Group Name: " + insertedChallengesListJSONObject.getString("GroupName"));
                            challengeStartDateList.add(insertedChallengesListJSONObject.getString("ChallengeFlingerStartDate"));
                            challengeEndDateList.add(insertedChallengesListJSONObject.getString("ChallengeFlingerEndDate"));
                            challengeTakenNoList.add(insertedChallengesListJSONObject.getString("ChallengeAcceptedParticipants"));
                            challengeTotalPNoList.add(insertedChallengesListJSONObject.getString("ChallengeTotalParticipants"));
                            challengeFlingerIdList.add((insertedChallengesListJSONObject.getString("ChallengeFlingerId")));
                            challengeFlingerUserIdList.add((insertedChallengesListJSONObject.getString("ChallengeFlingerUserId")));
                            InterestStatusAL.add(insertedChallengesListJSONObject.getString("InterestStatus"));
                            // Every row starts with its comment panel closed ("0"). The two
                            // comment controls flip this flag between "0" and "1".
                            cmntsposAL.add("0");

                            ArrayList<String> chptnames = new ArrayList<>();
                            ArrayList<String> chptphno = new ArrayList<>();
                            ArrayList<String> chptctype = new ArrayList<>();
                            ArrayList<String> chptcresponse = new ArrayList<>();

                            ArrayList<String> chptuserid = new ArrayList<>();
                            ArrayList<String> chptfollowedstatus = new ArrayList<>();

                            // Each participant object adds one value to each of the six inner
                            // lists. An empty array gives six empty lists, which are still added
                            // below so the row indexes stay aligned.
                            JSONArray challengeFlingerTotalParticipants = insertedChallengesListJSONObject.getJSONArray("ChallengeTotalParticipantsName");
                            for (int ctpn = 0; ctpn < challengeFlingerTotalParticipants.length(); ctpn++) {
                                JSONObject challengeFlingerTotalParticipantsJSONObject = challengeFlingerTotalParticipants.getJSONObject(ctpn);
                                chptnames.add(challengeFlingerTotalParticipantsJSONObject.getString("Name"));
                                chptphno.add(challengeFlingerTotalParticipantsJSONObject.getString("Phone"));
                                chptctype.add(challengeFlingerTotalParticipantsJSONObject.getString("Ctype"));
                                chptcresponse.add(challengeFlingerTotalParticipantsJSONObject.getString("Cresponse"));
                                chptuserid.add(challengeFlingerTotalParticipantsJSONObject.getString("UserId"));
                                chptfollowedstatus.add(challengeFlingerTotalParticipantsJSONObject.getString("FollowedStatus"));
                            }
                            totalParticipantsNames.add(chptnames);
                            totalParticipantsPhoneNos.add(chptphno);
                            totalParticipantsCType.add(chptctype);
                            totalParticipantsCResponse.add(chptcresponse);
                            totalParticipantsUserId.add(chptuserid);
                            totalParticipantsFollowedStatus.add(chptfollowedstatus);

                        }
                    }


                    // A fresh layout manager and a fresh adapter are set after every successful
                    // parse, so every row is bound from the lists just built.
                    updatesRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                    updatesRV.setAdapter(new updatesAdapter());


                } else {
                    // The list stays empty because the adapter was already detached above.
                    nodataTV.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                // Parse failures are only printed. nodataTV keeps whatever visibility it last had,
                // so a failure after the status check leaves both the no-data label and the rows
                // hidden.
                e.printStackTrace();
            }


        }


    }

    /**
     * Refreshes on every return to the fragment, including its first display. At that point the
     * AsyncTask from onCreateView may also be loading, and whichever response arrives last decides
     * the rows.
     */
    @Override
    public void onResume() {
        getAllUpdates_volley();
        super.onResume();
    }

    /**
     * Binds one feed row per position from the parallel lists. Each click handler captures the
     * bound position and reads the lists when it runs, so it sees in-place changes such as a
     * toggled like state. Comment and like actions update the bound holder directly instead of
     * notifying the adapter.
     */
    public class updatesAdapter extends RecyclerView.Adapter<updatesAdapter.MyViewHolder> {


        /**
         * Holds the views of one feed card: the header text, the actor and current-user avatars,
         * the picture, the expandable update text, the four measured-value blocks, the like and
         * comment controls and the nested comments list with its input box.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
             final TextView unameTV, dateTV, likeTV,commentsTV;
            TextView measuring1TV,measuring2TV,measuring3TV,measuring4TV,measuring4_metricsTV;
             final ImageView selfIV, likeIV, submit;
            LinearLayout measuring4LL,measuring1LL,measuring2LL,measuring3LL;
            final LinearLayout commentsListLL,likeLL,commentLL,likes_commesntsLL,post_like_commentsLL,measuringLL;
            final LinearLayout updateLL;
            final ExpandableTextView textTV;

            CircleImageView updatedUserPicCIV;
            CircleImageView commentsMyProfilePic;
            final RelativeLayout commentsRL;
            final RecyclerView rv;
            final EditText commentET;
            FrameLayout frameLayout;




            public MyViewHolder(View view) {
                super(view);
                textTV = (ExpandableTextView) view.findViewById(R.id.textTV);
                selfIV = view.findViewById(R.id.selfIV);
                dateTV = view.findViewById(R.id.dateTV);
                likeTV = view.findViewById(R.id.likeTV);
                commentsTV = view.findViewById(R.id.commentsTV);
                likeIV = view.findViewById(R.id.likeIV);
                submit = view.findViewById(R.id.submit);
                unameTV = view.findViewById(R.id.unameTV);
                measuring1TV = view.findViewById(R.id.measuring1TV);
                measuring2TV = view.findViewById(R.id.measuring2TV);
                measuring3TV = view.findViewById(R.id.measuring3TV);
                measuring4TV = view.findViewById(R.id.measuring4TV);
                measuring4_metricsTV = view.findViewById(R.id.measuring4_metricsTV);
                measuring1LL= view.findViewById(R.id.measuring1LL);
                measuring2LL= view.findViewById(R.id.measuring2LL);
                measuring3LL= view.findViewById(R.id.measuring3LL);
                likeLL= view.findViewById(R.id.likeLL);
                commentLL= view.findViewById(R.id.commentLL);
                measuring4LL = view.findViewById(R.id.measuring4LL);
                commentsListLL = view.findViewById(R.id.commentsListLL);
                likes_commesntsLL = view.findViewById(R.id.likes_commesntsLL);
                post_like_commentsLL = view.findViewById(R.id.post_like_commentsLL);
                measuringLL = view.findViewById(R.id.measuringLL);
                updateLL = view.findViewById(R.id.updateLL);
                frameLayout= view.findViewById(R.id.frameLayout);



                updatedUserPicCIV = view.findViewById(R.id.updatedUserPicCIV);
                commentsMyProfilePic = view.findViewById(R.id.commentsMyProfilePic);
                commentsRL = view.findViewById(R.id.commentsRL);
                rv = view.findViewById(R.id.rv);
                commentET = (EditText)view.findViewById(R.id.commentET);




            }
        }

        /**
         * viewType is ignored because every row inflates the same layout.
         */
        @Override
        public updatesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.updates_child, parent, false);

            return new updatesAdapter.MyViewHolder(itemView);
        }



        /**
         * Sets the texts, images and visibilities of a card and attaches fresh listeners on each
         * bind. Every value comes from the parallel lists at position.
         */
        @Override
        public void onBindViewHolder(final updatesAdapter.MyViewHolder holder, final int position) {
            // The counts are shown as the server's strings. toString on a String returns the same
            // string.
            holder.likeTV.setText(""+likeCountAL.get(position).toString());
            holder.commentsTV.setText(""+commentsCountAL.get(position).toString());
            // Tapping the update text switches it between its collapsed and expanded state.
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


            // Opens a dialog with a larger copy of the row picture. The picture is chosen by the
            // same rule as the thumbnail further down: the challenge image for rows that are not
            // "updated", and the latest upload for "updated" rows. An "updated" row without an
            // upload opens the dialog with nothing loaded into it.
            holder.selfIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Dialog imagedialog=new Dialog(getActivity());
                    imagedialog.setContentView(R.layout.image_dialog);

                    ImageView largeIV=imagedialog.findViewById(R.id.largeIV);

                    if (!challengeResponseList.get(position).equals("updated")) {
                        holder.selfIV.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).
                                load("http://images.example/app/" +challengeImageList.get(position))
                                .placeholder(R.drawable.defaultimage).
                                into(largeIV);
                    } else {
                        if (!latestDataList.get(position).equals("")) {
                            holder.selfIV.setVisibility(View.VISIBLE);
                            Glide.with(getActivity()).
                                    load("http://images.example/app/" + latestDataList.get(position))
                                    .placeholder(R.drawable.defaultimage).
                                    into(largeIV);
                        }
                    }

                    imagedialog.show();
                }
            });

            // A view keeps a single click listener, so this registration replaces the one above;
            // it toggles the text in the same way.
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


            // Tapping the card body opens Challenge with the row's challenge fields and
            // participant lists. chalTypeList "sent" maps to "Sent Challenges" and "accepted" maps
            // to "Accept Challenges"; any other value sends an empty challenge type.
            holder.updateLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String challenge_type = "";
                    if (chalTypeList.get(position).equals("sent"))
                        challenge_type = "Sent Challenges";
                    else if (chalTypeList.get(position).equals("accepted"))
                        challenge_type = "Accept Challenges";
                    Intent intent = new Intent(getActivity(), Challenge.class);
                    intent.putExtra("challenge type", "" + challenge_type);
                    intent.putExtra("name", "" + challengeNameList.get(position));
                    intent.putExtra("desc", "" + challengeDescList.get(position));
                    intent.putExtra("chid", "" + challengeIdList.get(position));
                    intent.putExtra("chcrdate", "" + challengeCreatedDateList.get(position));
                    intent.putExtra("chstartdate", "" + challengeStartDateList.get(position));
                    intent.putExtra("chenddate", "" + challengeEndDateList.get(position));
                    intent.putExtra("chtakenno", "" + challengeTakenNoList.get(position));
                    intent.putExtra("chtotalpno", "" + challengeTotalPNoList.get(position));

                    intent.putExtra("UserName", "" + challengeFlingerUserNameList.get(position));
                    intent.putExtra("userpic", "" + challengeFlingerUserPicList.get(position));

                    // The inner lists at this row index go out as string array extras, one extra
                    // per participant field, so the receiver can line them up by index.
                    intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                    intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                    intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                    intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));

                    intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                    intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));

                    intent.putExtra("challengeFlingerId", "" + challengeFlingerIdList.get(position));
                    intent.putExtra("InterestStatus", "" + InterestStatusAL.get(position));

                    intent.putExtra("image_url",challengeImageList.get(position));
                    // Names this feed as the caller through the navigation extra, which the
                    // challenge-name link below does not send.
                    intent.putExtra("navigation","updates_frag");


                    startActivity(intent);
                }
            });



            // Rows that are not "updated" hide the like and comment bars, the update text and the
            // measures. "updated" rows are not changed here and keep the visibility the inflated
            // layout gives them.
            if (!challengeResponseList.get(position).equals("updated")) {
                holder.likes_commesntsLL.setVisibility(View.GONE);
                holder.post_like_commentsLL.setVisibility(View.GONE);
                holder.textTV.setVisibility(View.GONE);
                holder.measuringLL.setVisibility(View.GONE);
            }






            // Shows the first 16 characters of the created date. A value shorter than 16
            // characters throws StringIndexOutOfBoundsException and the bind fails.
            String date=String.valueOf(challengeCreatedDateList.get(position)).substring(0,16);
              holder.dateTV.setText(date);

            // The actor is shown as "You" when latestUid equals the current user id, and otherwise
            // by latestUserName.
            String name = (latestUidList.get(position).toString().equals(MainActivity.useridStr + "")) ? "You" : latestUserNameList.get(position).toString();
            Spannable spannable = new SpannableString(name);
            spannable.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tapping the actor name opens ParticipentsProfile for latestUid, with followedStatus
            // always "1".
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), ParticipentsProfile.class);
                    intent.putExtra("id", "" + latestUidList.get(position));
                    intent.putExtra("followedStatus", "1");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); // this remove the underline

                }
            };
            spannable.setSpan(clickableSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.setText(spannable);
            // LinkMovementMethod lets the ClickableSpans in this text receive taps. Without it the
            // spans only change how the text is drawn.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());
            // The header reads as actor, then response word, then challenge name. For example,
            // "You" plus " updated " plus " Morning Run" shows "You updated  Morning Run", with
            // two spaces because the name span starts with its own space.
            holder.unameTV.append(" " + challengeResponseList.get(position) + " ");

            // The challenge name is drawn in the blue_thick colour and is clickable. Its target
            // depends on chalTypeList: "pending" opens Pending_desc, "rejected" opens Reject_desc,
            // and any other value opens Challenge. Both desc screens also receive challengeImage.
            Spannable spannable1 = new SpannableString(" " + challengeNameList.get(position));
            spannable1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    if (chalTypeList.get(position).equals("pending")) {
                        Intent intent = new Intent(getActivity(), Pending_desc.class);
                        intent.putExtra("name", "" + challengeNameList.get(position));
                        intent.putExtra("desc", "" + challengeDescList.get(position));
                        intent.putExtra("chid", "" + challengeIdList.get(position));
                        intent.putExtra("chcrdate", "" + challengeCreatedDateList.get(position));
                        intent.putExtra("challengeImage", "" + challengeImageList.get(position));
                        intent.putExtra("chstartdate", "" + challengeStartDateList.get(position));
                        intent.putExtra("chenddate", "" + challengeEndDateList.get(position));
                        intent.putExtra("chtakenno", "" + challengeTakenNoList.get(position));
                        intent.putExtra("chtotalpno", "" + challengeTotalPNoList.get(position));
                        intent.putExtra("UserName", "" + challengeFlingerUserNameList.get(position));
                        intent.putExtra("userpic", "" + challengeFlingerUserPicList.get(position));
                        intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                        intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                        intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                        intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));
                        intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                        intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));

                        intent.putExtra("challengeFlingerId", "" + challengeFlingerIdList.get(position));

                        startActivity(intent);
                    } else if (chalTypeList.get(position).equals("rejected")) {
                        Intent intent = new Intent(getActivity(), Reject_desc.class);
                        intent.putExtra("name", "" + challengeNameList.get(position));
                        intent.putExtra("desc", "" + challengeDescList.get(position));
                        intent.putExtra("chid", "" + challengeIdList.get(position));
                        intent.putExtra("chcrdate", "" + challengeCreatedDateList.get(position));
                        intent.putExtra("challengeImage", "" + challengeImageList.get(position));
                        intent.putExtra("chstartdate", "" + challengeStartDateList.get(position));
                        intent.putExtra("chenddate", "" + challengeEndDateList.get(position));
                        intent.putExtra("chtakenno", "" + challengeTakenNoList.get(position));
                        intent.putExtra("chtotalpno", "" + challengeTotalPNoList.get(position));
                        intent.putExtra("UserName", "" + challengeFlingerUserNameList.get(position));
                        intent.putExtra("userpic", "" + challengeFlingerUserPicList.get(position));
                        intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                        intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                        intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                        intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));
                        intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                        intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));

                        intent.putExtra("challengeFlingerId", "" + challengeFlingerIdList.get(position));

                        startActivity(intent);
                    } else {
                        // Same type mapping as the card body click. This path sends image_url but
                        // no navigation extra.
                        String challenge_type = "";
                        if (chalTypeList.get(position).equals("sent"))
                            challenge_type = "Sent Challenges";
                        else if (chalTypeList.get(position).equals("accepted"))
                            challenge_type = "Accept Challenges";
                        Intent intent = new Intent(getActivity(), Challenge.class);
                        intent.putExtra("challenge type", "" + challenge_type);
                        intent.putExtra("name", "" + challengeNameList.get(position));
                        intent.putExtra("desc", "" + challengeDescList.get(position));
                        intent.putExtra("chid", "" + challengeIdList.get(position));
                        intent.putExtra("chcrdate", "" + challengeCreatedDateList.get(position));
                        intent.putExtra("chstartdate", "" + challengeStartDateList.get(position));
                        intent.putExtra("chenddate", "" + challengeEndDateList.get(position));
                        intent.putExtra("chtakenno", "" + challengeTakenNoList.get(position));
                        intent.putExtra("chtotalpno", "" + challengeTotalPNoList.get(position));
                        intent.putExtra("UserName", "" + challengeFlingerUserNameList.get(position));
                        intent.putExtra("userpic", "" + challengeFlingerUserPicList.get(position));
                        intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                        intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                        intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                        intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));
                        intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                        intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));

                        intent.putExtra("challengeFlingerId", "" + challengeFlingerIdList.get(position));
                        intent.putExtra("InterestStatus", "" + InterestStatusAL.get(position));

                        intent.putExtra("image_url",challengeImageList.get(position));
                        startActivity(intent);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); // this remove the underline

                }
            };
            spannable1.setSpan(clickableSpan1, 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.append(spannable1);
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // The actor avatar is the image host prefix followed by the entry's Profile_pic path.
            // Glide shows the profilepic drawable until the picture loads or when loading fails.
            String mypic="http://images.example/app/" + latestUserPicList.get(position);
            Log.e("profilepic",""+mypic);
            Glide.with(getActivity()).load(mypic).
            placeholder(R.drawable.profilepic).into(holder.updatedUserPicCIV);

            // The comment box avatar is the current user's picture path from the "login"
            // preferences, with an empty default when the key is missing.
            SharedPreferences myprefs = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
            String mypic1="http://images.example/app/" + myprefs.getString("userpic", "");
            Glide.with(getActivity()).load(mypic1).
                    placeholder(R.drawable.profilepic).into(holder.commentsMyProfilePic);



            // The update text is shown only when latestCtext is not empty; otherwise the view is
            // hidden.
            if (!latestCtextList.get(position).equals("")) {
                holder.textTV.setVisibility(View.VISIBLE);
                holder.textTV.setText(""+latestCtextList.get(position));
            } else {
                holder.textTV.setVisibility(View.GONE);
            }

            // Rows that are not "updated" always show the challenge image. "updated" rows show
            // their latest upload instead, and only when one exists.
            if (!challengeResponseList.get(position).equals("updated")) {
                holder.selfIV.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).
                        load("http://images.example/app/" +challengeImageList.get(position))
                        .placeholder(R.drawable.defaultimage).
                        into(holder.selfIV);

            } else {
                if (!latestDataList.get(position).equals("")) {
                    holder.selfIV.setVisibility(View.VISIBLE);
                    Glide.with(getActivity()).
                            load("http://images.example/app/" +latestDataList.get(position))
                            .placeholder(R.drawable.defaultimage).
                            into(holder.selfIV);
                }

                // The measures frame is hidden only when there is no upload and all four measured
                // values are empty. The option4 metrics value is not part of this test.
                if (latestDataList.get(position).equals("") && Measuring_Data1AL.get(position).toString().equals("") &&
                        Measuring_Data2AL.get(position).toString().equals("") && Measuring_Data3AL.get(position).toString().equals("") &&
                         Measuring_Data4AL.get(position).toString().equals("") ){

                    holder.frameLayout.setVisibility(View.GONE);

                }else {
                    holder.frameLayout.setVisibility(View.VISIBLE);
                    // Measure 1 is a yes/no flag: "1" shows Yes, "0" shows No, and any other
                    // value, including empty, hides its block.
                    if(Measuring_Data1AL.get(position).toString().equals("1"))
                        holder.measuring1TV.setText("Yes");
                    else if(Measuring_Data1AL.get(position).toString().equals("0"))
                        holder.measuring1TV.setText("No");
                    else
                        holder.measuring1LL.setVisibility(View.GONE);


                    // Measures 2 and 3 show their text when it is not empty; an empty value hides
                    // the block.
                    if (Measuring_Data2AL.get(position).toString().equals(""))
                        holder.measuring2LL.setVisibility(View.GONE);
                    else
                        holder.measuring2TV.setText(""+Measuring_Data2AL.get(position).toString());


                    if (Measuring_Data3AL.get(position).toString().equals(""))
                        holder.measuring3LL.setVisibility(View.GONE);
                    else
                        holder.measuring3TV.setText(""+Measuring_Data3AL.get(position).toString());


                    // Measure 4 is shown with its metrics label next to it. For example, Data4 "5"
                    // with metrics "km" fills the two text views with "5" and "km".
                    if (Measuring_Data4AL.get(position).toString().equals(""))
                        holder.measuring4LL.setVisibility(View.GONE);
                    else {
                        holder.measuring4TV.setText(""+Measuring_Data4AL.get(position).toString());
                        holder.measuring4_metricsTV.setText(""+Measuring_option4_metricsAL.get(position).toString());

                    }

                }
            }

            // Tapping the like count opens a dialog that lists who liked the row. Ctdid is set
            // first because like_userNames copies it when constructed. The dialog and its views
            // are stored in fields so the task's onPostExecute can fill them.
            holder.likeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Ctdid = ""+CtdidAL.get(position).toString();


                    Log.e("Ctdid", ""+CtdidAL.get(position).toString());

                    likeDialog = new Dialog(getActivity());
                    likeDialog.setContentView(R.layout.like_dialog);
                    Window window = likeDialog.getWindow();
                    window.setBackgroundDrawableResource(R.drawable.roundcornerwhitebutton);
                    window.setGravity(Gravity.CENTER);


                    like_lv = likeDialog.findViewById(R.id.like_lv);
                    likesCountTV = likeDialog.findViewById(R.id.likesCountTV);
                    // The dialog opens empty and is filled when like_userNames finishes.
                    likeDialog.show();

                    new like_userNames().execute();

                }
            });

            // Posts the text in the comment box for this row. On success it clears the box,
            // reloads the row's comments and updates the comment count. Ctdid1 and cmntTxt are
            // written before postComment is created because it copies both at construction.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Ctdid1 = ""+CtdidAL.get(position).toString();
                        cmntTxt = holder.commentET.getText().toString().trim();
                        // Input that is empty or only whitespace trims to "" and only shows a
                        // toast; nothing is sent.
                        if (cmntTxt.equals(""))
                            Toast.makeText(getActivity(), "Enter your comment ", Toast.LENGTH_SHORT).show();
                        else {
                            // This anonymous subclass supplies onPostExecute, which postComment
                            // leaves to callers. It reads the task's response field, which stays
                            // null after a failed request; then only the progress bar is hidden.
                            new postComment() {
                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    if (response != null) {
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            if (obj.getString("status").equals("true")) {
                                                holder.commentET.setText("");
                                                // Ctdid must be set before the getAllComments below
                                                // is created, because that task copies it at
                                                // construction.
                                                Ctdid = ""+CtdidAL.get(position).toString();

                                                try {
                                                    new getAllComments() {
                                                        @Override
                                                        public void onPostExecute(String we) {
                                                            simpleProgressBar.setVisibility(View.INVISIBLE);
                                                            Log.e("res=", "" + response);
                                                            // Rebuilds the shared comment lists from this row's
                                                            // comments and shows them in the row's nested list.
                                                            // The comment count text becomes the number of
                                                            // comments returned, so 4 comments show "4".
                                                            if (response != null) {
                                                                nameAL1 = new ArrayList<>();
                                                                commentAL1 = new ArrayList<>();
                                                                TimeStampAL1 = new ArrayList<>();
                                                                commentUserPicAL1 = new ArrayList<>();

                                                                try {
                                                                    JSONObject obj = new JSONObject(response);
                                                                    if (obj.getString("status").equals("true")) {
                                                                        Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                                                                        JSONArray commentsArray = obj.getJSONArray("getAllComments");
                                                                        for (int list = 0; list < commentsArray.length(); list++) {
                                                                            JSONObject commentJSONObject = commentsArray.getJSONObject(list);
                                                                            nameAL1.add(commentJSONObject.getString("userName"));
                                                                            commentAL1.add(commentJSONObject.getString("commentText"));
                                                                            TimeStampAL1.add(commentJSONObject.getString("TimeStamp"));
                                                                            commentUserPicAL1.add(commentJSONObject.getString("Profile_pic"));

                                                                        }
                                                                        Log.e("nameAL1", "" + nameAL1);
                                                                        Log.e("commentAL1", "" + commentAL1);

                                                                        holder.commentsTV.setText(""+nameAL1.size());

                                                                        // Handles no event itself and returns false, but on
                                                                        // every drag move asks the parent chain not to
                                                                        // intercept. Drags inside the nested comments list
                                                                        // then scroll that list instead of the outer feed.
                                                                        RecyclerView.OnItemTouchListener mItemTouchListener = new RecyclerView.OnItemTouchListener() {
                                                                            @Override
                                                                            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                                                                int action = e.getAction();
                                                                                switch (action) {
                                                                                    case MotionEvent.ACTION_MOVE:
                                                                                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                                                                                        break;
                                                                                }
                                                                                return false;
                                                                            }

                                                                            @Override
                                                                            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                                                                                // Do nothing
                                                                            }

                                                                            @Override
                                                                            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                                                                                // Do nothing
                                                                            }


                                                                        };
                                                                        // Each successful reload adds one more listener of
                                                                        // this kind to holder.rv; all of them act the same
                                                                        // way.
                                                                        holder.rv.addOnItemTouchListener(mItemTouchListener);

                                                                        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
                                                                        holder.rv.setLayoutManager(layoutManager);
                                                                        holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1,TimeStampAL1,commentUserPicAL1));


                                                                        // An empty comments list hides the nested
                                                                        // RecyclerView, and any comment makes it visible.
                                                                        if (commentAL1.size() == 0) {
                                                                            holder.rv.setVisibility(View.GONE);
                                                                        } else {
                                                                            holder.rv.setVisibility(View.VISIBLE);

                                                                        }


                                                                    } else if (obj.getString("status").equals("false")) {
                                                                        // With status "false" the server's message is shown
                                                                        // as a toast. Any other status value is ignored.
                                                                        Toast.makeText(getActivity(), "" + obj.getString("message"), 2654).show();
                                                                    }
                                                                } catch (Exception e1) {
                                                                }
                                                            }
                                                        }
                                                    }.execute();


                                                } catch (Exception e) {
                                                }

                                            } else if (obj.getString("status").equals("false")) {
                                                Toast.makeText(getActivity(), "" + obj.getString("message"), 2654).show();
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

            // Tapping the comment count toggles this row's comment panel through cmntsposAL: "0"
            // opens the panel and loads the comments, "1" closes it without a request. The flag
            // flips before the request starts, so a second tap while loading closes the panel.
            holder.commentsListLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(cmntsposAL.get(position).equals("0"))
                    {
                        cmntsposAL.set(position,"1");
                        holder.commentsRL.setVisibility(View.VISIBLE);
                        Ctdid = ""+CtdidAL.get(position).toString();
                        try {
                            // Same parsing as after posting a comment, except that the comment
                            // count text is left as it is.
                            new getAllComments() {
                                @Override
                                public void onPostExecute(String we) {
                                    simpleProgressBar.setVisibility(View.INVISIBLE);

                                    Log.e("res=", "" + response);
                                    if (response != null) {
                                        nameAL1 = new ArrayList<>();
                                        commentAL1 = new ArrayList<>();
                                        TimeStampAL1 = new ArrayList<>();
                                        commentUserPicAL1 = new ArrayList<>();
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            if (obj.getString("status").equals("true")) {
                                                Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                                                JSONArray commentsArray = obj.getJSONArray("getAllComments");
                                                for (int list = 0; list < commentsArray.length(); list++) {
                                                    JSONObject commentJSONObject = commentsArray.getJSONObject(list);
                                                    nameAL1.add(commentJSONObject.getString("userName"));
                                                    commentAL1.add(commentJSONObject.getString("commentText"));
                                                    TimeStampAL1.add(commentJSONObject.getString("TimeStamp"));
                                                    commentUserPicAL1.add(commentJSONObject.getString("Profile_pic"));

                                                }
                                                Log.e("nameAL1", "" + nameAL1);
                                                Log.e("commentAL1", "" + commentAL1);

                                                RecyclerView.OnItemTouchListener mItemTouchListener = new RecyclerView.OnItemTouchListener() {
                                                    @Override
                                                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                                        int action = e.getAction();
                                                        switch (action) {
                                                            case MotionEvent.ACTION_MOVE:
                                                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                                                                break;
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                                                        // Do nothing
                                                    }

                                                    @Override
                                                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                                                        // Do nothing
                                                    }


                                                };
                                                holder.rv.addOnItemTouchListener(mItemTouchListener);

                                                LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
                                                holder.rv.setLayoutManager(layoutManager);
                                                holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1,TimeStampAL1,commentUserPicAL1));



                                                if (commentAL1.size() == 0) {
                                                    holder.rv.setVisibility(View.GONE);
                                                } else {
                                                    holder.rv.setVisibility(View.VISIBLE);

                                                }


                                            } else if (obj.getString("status").equals("false")) {
                                                Toast.makeText(getActivity(), "" + obj.getString("message"), 2654).show();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }.execute();
                        } catch (Exception e) {
                        }
                    }
                    else
                    {
                        // Closing keeps the loaded comments in the nested list. The next opening
                        // fetches them again.
                        holder.commentsRL.setVisibility(View.GONE);
                        cmntsposAL.set(position,"0");
                    }

                }
            });

            // The comment button uses the same open/closed flag as the comment count above, so
            // either control toggles the one panel.
            holder.commentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if(cmntsposAL.get(position).equals("0"))
                    {
                        cmntsposAL.set(position,"1");
                        holder.commentsRL.setVisibility(View.VISIBLE);
                        Ctdid = ""+CtdidAL.get(position).toString();
                        try {
                            new getAllComments() {
                                @Override
                                public void onPostExecute(String we) {
                                    simpleProgressBar.setVisibility(View.INVISIBLE);

                                    Log.e("res=", "" + response);
                                    if (response != null) {
                                        nameAL1 = new ArrayList<>();
                                        commentAL1 = new ArrayList<>();
                                        TimeStampAL1 = new ArrayList<>();
                                        commentUserPicAL1 = new ArrayList<>();
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            if (obj.getString("status").equals("true")) {
                                                Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                                                JSONArray commentsArray = obj.getJSONArray("getAllComments");
                                                for (int list = 0; list < commentsArray.length(); list++) {
                                                    JSONObject commentJSONObject = commentsArray.getJSONObject(list);
                                                    nameAL1.add(commentJSONObject.getString("userName"));
                                                    commentAL1.add(commentJSONObject.getString("commentText"));
                                                    TimeStampAL1.add(commentJSONObject.getString("TimeStamp"));
                                                    commentUserPicAL1.add(commentJSONObject.getString("Profile_pic"));

                                                }
                                                Log.e("nameAL1", "" + nameAL1);
                                                Log.e("commentAL1", "" + commentAL1);

                                                RecyclerView.OnItemTouchListener mItemTouchListener = new RecyclerView.OnItemTouchListener() {
                                                    @Override
                                                    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                                        int action = e.getAction();
                                                        switch (action) {
                                                            case MotionEvent.ACTION_MOVE:
                                                                rv.getParent().requestDisallowInterceptTouchEvent(true);
                                                                break;
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                                                        // Do nothing
                                                    }

                                                    @Override
                                                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
                                                        // Do nothing
                                                    }


                                                };
                                                holder.rv.addOnItemTouchListener(mItemTouchListener);

                                                LinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
                                                holder.rv.setLayoutManager(layoutManager);
                                                holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1,TimeStampAL1,commentUserPicAL1));



                                                if (commentAL1.size() == 0) {
                                                    holder.rv.setVisibility(View.GONE);
                                                } else {
                                                    holder.rv.setVisibility(View.VISIBLE);

                                                }


                                            } else if (obj.getString("status").equals("false")) {
                                                Toast.makeText(getActivity(), "" + obj.getString("message"), 2654).show();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }.execute();
                        } catch (Exception e) {
                        }
                    }
                    else
                    {
                        holder.commentsRL.setVisibility(View.GONE);
                        cmntsposAL.set(position,"0");
                    }

                }
            });


            // The like icon follows likeornotAL, which the like click below rewrites after the
            // server answers.
            if (likeornotAL.get(position).equals("1")) {
                holder.likeIV.setImageResource(R.drawable.ic_like_selected);
            } else {
                holder.likeIV.setImageResource(R.drawable.ic_like_nonselected);
            }


            // Sends the opposite of the row's current like state to post_like. Ctdid and likeORnot
            // are set first because post_like copies them at construction. For example, likeornot
            // "1" sends likestatus "0", and any value other than "1" sends "1".
            holder.likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Ctdid = ""+CtdidAL.get(position).toString();
                    likeORnot = ""+likeornotAL.get(position).toString();

                    if(likeORnot.equals("1"))
                        likeORnot="0";
                    else
                        likeORnot="1";


                    try {
                        // On status "true" the row takes the server's likecount and likestatus, so
                        // the icon follows the server's answer rather than the value sent. A
                        // failure, a null body or any other status leaves the row unchanged.
                        new post_like() {
                            @Override
                            public void onPostExecute(String we) {
                                simpleProgressBar.setVisibility(View.INVISIBLE);

                                try {
                                    JSONObject obj = new JSONObject(we);
                                    if (obj.getString("status").equals("true")) {
                                        likeCountAL.set(position,obj.getString("likecount"));
                                        holder.likeTV.setText(""+likeCountAL.get(position));
                                        if (obj.getString("likestatus").equals("1")) {
                                            holder.likeIV.setImageResource(R.drawable.ic_like_selected);
                                            likeornotAL.set(position,"1");
                                        } else {
                                            holder.likeIV.setImageResource(R.drawable.ic_like_nonselected);
                                            likeornotAL.set(position,"0");
                                        }

                                    }

                                } catch (Exception e) {

                                }

                            }

                        }.execute();

                    } catch (Exception e) {

                    }



                }
            });







        }






        /**
         * Reads the size of the list the adapter was built over. all_updates_response detaches
         * this adapter before it replaces that list.
         */
        @Override
        public int getItemCount() {
            return challengeNameList.size();
        }

        /**
         * Returning the position gives every row its own view type, so RecyclerView never hands a
         * holder to a different position. Visibility changes made for one row therefore never
         * appear on another row.
         */
        public int getItemViewType(int position) {
            return position;
        }
    }



    /**
     * Shows one row's comments from four parallel lists given by the caller. The adapter keeps
     * those list objects themselves, not copies, so the lists must not shrink while it is
     * attached.
     */
    public class showCommentsAdapter extends RecyclerView.Adapter<showCommentsAdapter.MyViewHolder> {

        /**
         * Raw ArrayList types, so elements come back as Object and are turned into text by string
         * concatenation.
         */
        private ArrayList nameAL2, commentAL2, timestampAL2, commentUserPicAL2;
        public showCommentsAdapter(ArrayList nameAL2, ArrayList commentAL2, ArrayList TimeStampAL2, ArrayList commentUserPicAL3) {
            this.nameAL2 = nameAL2;
            this.commentAL2 = commentAL2;
            this.timestampAL2 = TimeStampAL2;
            this.commentUserPicAL2=commentUserPicAL3;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTV, commentTV, timeStampTV;
            CircleImageView commentUsesCIV;
            public MyViewHolder(View view) {
                super(view);
                nameTV = (TextView) view.findViewById(R.id.nameTV);
                commentTV = (TextView) view.findViewById(R.id.commentTV);
                timeStampTV = (TextView) view.findViewById(R.id.timeStampTV);
                commentUsesCIV = (CircleImageView)view.findViewById(R.id.commentUsesCIV);

            }
        }

        @Override
        public showCommentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comments_child, parent, false);
            return new showCommentsAdapter.MyViewHolder(itemView);
        }

        /**
         * Binds one comment by index from the four lists: name, text, reformatted timestamp and
         * commenter picture.
         */
        @Override
        public void onBindViewHolder(showCommentsAdapter.MyViewHolder holder, int position) {
            holder.nameTV.setText("" + nameAL2.get(position));
            holder.commentTV.setText("" + commentAL2.get(position));
            String d=""+timestampAL2.get(position);
            // Characters 0-1 are used as the month, 3-6 as the year and 8-9 as the day, and are
            // shown as day/month/year. A timestamp shorter than 10 characters throws
            // StringIndexOutOfBoundsException and the bind fails.
            String month = d.substring(0, 2);
            String year = d.substring(3, 7);
            String date = d.substring(8, 10);
            holder.timeStampTV.setText(date+"/"+month+"/"+year);

            // The commenter picture is the image host prefix followed by the stored path, with
            // profilepic as the placeholder.
            Glide.with(getActivity()).
                    load("http://images.example/app/" +commentUserPicAL2.get(position))
                    .placeholder(R.drawable.profilepic).
                    into(holder.commentUsesCIV);


        }

        /**
         * The count comes from the names list, so the other three lists must be at least as long.
         */
        @Override
        public int getItemCount() {
            return nameAL2.size();
        }


    }


    //post comment
    public class postComment extends AsyncTask<Void, Void, Void> {
        /**
         * Raw body of the comment post, read by the caller's onPostExecute override. It stays null
         * when the request fails.
         */
        String response;
        /**
         * Field initializers copy the outer Ctdid1 and cmntTxt when the task object is created.
         * The request therefore sends the values set before new postComment(), even if the outer
         * fields change while it runs.
         */
        final String Ctdid1 = MyActivity_frag.this.Ctdid1, cmntTxt = MyActivity_frag.this.cmntTxt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");

        }

        /**
         * Sends the comment as GET query parameters to the postComment endpoint, with the user id
         * appended. For example, cmntTxt "nice run" and Ctdid1 "42" add
         * "?commentText=nice+run&Ctdid=42", because URLEncodedUtils form-encodes spaces as '+'. It
         * always returns null, so callers read response instead.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {
                Log.e("doInBackground", "doInBackground");

                DefaultHttpClient httpClient = new DefaultHttpClient();

                String postComment_url=getResources().getString(R.string.postComment)+MainActivity.useridStr;
                HttpGet httpGet = null;

                List<NameValuePair> listNamePairValues = new ArrayList<>();
                listNamePairValues.add(new BasicNameValuePair("commentText", ""+cmntTxt));
                listNamePairValues.add(new BasicNameValuePair("Ctdid", ""+Ctdid1));
                Log.e("listNamePairValues111123", "" + listNamePairValues);

                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    postComment_url += "?" + paramString;

                }
                httpGet = new HttpGet(postComment_url);
                Log.e("SentChallenges_desc insertCommentByUserId url", postComment_url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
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


    //post_like
    public class post_like extends AsyncTask<String, String, String> {

        /**
         * Raw body of the like request. doInBackground also returns it to onPostExecute, and it is
         * null when the request fails.
         */
        String response;
        /**
         * Copied at creation, so each request keeps the row and state chosen by the click that
         * created it.
         */
        final String Ctdid = MyActivity_frag.this.Ctdid, likeORnot = MyActivity_frag.this.likeORnot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive","Asynctask pre executive");
        }

        /**
         * Sends Ctdid and likestatus as query parameters to the post_like endpoint, with the user
         * id appended. For example, Ctdid "42" and likeORnot "1" add "?Ctdid=42&likestatus=1". The
         * caller's onPostExecute override receives the body.
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {
                Log.e("doInBackground","doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();

                String post_like_url=getResources().getString(R.string.post_like)+MainActivity.useridStr;
                HttpGet httpGet = null;

                List<NameValuePair> listNamePairValues = new ArrayList<>();
                listNamePairValues.add(new BasicNameValuePair("Ctdid", ""+Ctdid));
                listNamePairValues.add(new BasicNameValuePair("likestatus", ""+likeORnot));
                Log.e("listNamePairValues111123", "" + listNamePairValues);


                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    post_like_url += "?" + paramString;
                }
                httpGet = new HttpGet(post_like_url);
                Log.e("SentChallenges_desc insertLikeByUserId url", post_like_url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                response= EntityUtils.toString(httpEntity);
                Log.e("response",""+response);


            }catch (Exception e){
                Log.e("connection","connection");
                Log.e("Login connection failed","");
            }
            return response;

        }

    }


    //getAllComments
    public class getAllComments extends AsyncTask<String, String, String> {
        /**
         * Raw comments JSON for the copied Ctdid. It is returned to the caller's onPostExecute
         * override and is null when the request fails.
         */
        String response;
        /**
         * Copied at construction, so a click on another row afterwards does not change which row
         * this task loads.
         */
        final String Ctdid = MyActivity_frag.this.Ctdid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected String doInBackground(String... params) {


            try {
                Log.e("doInBackground", "doInBackground");

                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The row key is appended directly to the getAllComments resource string, with no
                // separator or encoding.
                String getAllComments_url = getResources().getString(R.string.getAllComments) + Ctdid;
                HttpGet httpGet = new HttpGet(getAllComments_url);
                Log.e("SentChallenges_desc getAllComments url", getAllComments_url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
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

    //like_userNames
    public class like_userNames extends AsyncTask<Void, Void, Void> {
        String response;
        /**
         * Copied at construction from the outer Ctdid that the like count click set.
         */
        final String Ctdid = MyActivity_frag.this.Ctdid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        /**
         * Fetches the likers for the copied Ctdid. The body goes into the response field; the
         * return value is always null.
         */
        @Override
        protected Void doInBackground(Void... params) {

            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();


                String getAllNamesForLikesByCtdid_url = getResources().getString(R.string.like_userNames) + Ctdid;
                HttpGet httpGet = new HttpGet(getAllNamesForLikesByCtdid_url);
                Log.e("SentChallenges_desc getAllNamesForLikesByCtdid url", getAllNamesForLikesByCtdid_url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response", "" + response);

            } catch (Exception e) {
                Log.e("connection", "connection");

                Log.e("Login connection failed", "");
            }
            return null;
        }

        /**
         * On status "true" rebuilds likeUserNamesAL and likeUserPicAL, shows how many names came
         * back and installs a new like_namesAdapter. On "false" it shows the server's message. It
         * writes to likesCountTV and like_lv, so it fills the dialog opened most recently.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            Log.e("responsehe", "" + response);
            if (response != null) {
                likeUserNamesAL = new ArrayList<>();
                likeUserPicAL = new ArrayList<>();

                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("true")) {

                        JSONArray getAllNamesLikes = obj.getJSONArray("getAllNamesLikes");
                        for (int gan = 0; gan < getAllNamesLikes.length(); gan++) {
                            JSONObject getAllNamesLikesJSONObject = getAllNamesLikes.getJSONObject(gan);
                            likeUserNamesAL.add(getAllNamesLikesJSONObject.getString("userName"));
                            likeUserPicAL.add(getAllNamesLikesJSONObject.getString("Profile_pic"));
                        }
                        likesCountTV.setText(""+likeUserNamesAL.size());

                        like_lv.setAdapter(new like_namesAdapter());


                    } else if (obj.getString("status").equals("false")) {
                        Toast.makeText(getActivity(), "" + obj.getString("message"), 2654).show();
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Lists the likers by index from likeUserNamesAL and likeUserPicAL, which like_userNames must
     * fill before this adapter is set.
     */
    public class like_namesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return likeUserNamesAL.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a new row view on every call and does not reuse the view passed in.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.like_dialog_child, null);
            TextView likeUserTV = (TextView) v.findViewById(R.id.likeUserTV);
            ImageView likeUserIV = (ImageView) v.findViewById(R.id.likeUserIV);
            likeUserTV.setText("" + likeUserNamesAL.get(position));

            Glide.with(getActivity()).
                    load("http://images.example/app/" +likeUserPicAL.get(position))
                    .placeholder(R.drawable.profilepic).
                    into(likeUserIV);

            return v;
        }

        /**
         * Every position returns null here and 0 from getItemId. The list shows rows only through
         * getView.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

}
