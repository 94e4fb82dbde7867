/*
 * Shows the signed-in user's challenge feed as a scrolling list and lets the user like, comment on
 * and open each entry. A fetch of the feed URL (an AsyncTask from onCreateView, Volley from
 * onResume) hands its JSON text to all_updates_response, which fills a set of parallel per-row
 * lists and installs updatesAdapter; index i in every list describes the same feed row. Row taps
 * copy the row's Ctdid and like state into shared hand-off fields and start small AsyncTasks for
 * likes, the liker list and comments. The onPostExecute overrides of those tasks update that row
 * and the lists in place. Every HTTP call runs on a background thread, all view work stays on the
 * UI thread, and all tasks share one progress bar.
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

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class updates_frag extends Fragment {
    View v;
    ListView like_lv;
    RecyclerView updatesRV;
    RelativeLayout searchRL;
    TextView globalTV, myChallengesTV, nodataTV, createTV, likesCountTV;
    ImageView favouriteIV;
    static String updates_type = "self";
    /**
     * Hand-off fields between click handlers and tasks. They are set on the UI thread just before
     * a task is created, and each task copies them then. Ctdid1 and cmntTxt feed postComment;
     * Ctdid feeds like_userNames, getAllComments and post_like; likeORnot feeds post_like. A later
     * click therefore does not change a task that is still waiting to run.
     */
    String url, likeORnot, Ctdid1, Ctdid, cmntTxt = "";
    /**
     * Comment lists (the ones ending in AL1) are rebuilt on each comment load and handed to a new
     * showCommentsAdapter. cmntsposAL holds "0" or "1" per feed row to record whether that row's
     * comments panel is open. The two like lists back like_namesAdapter inside the like dialog.
     */
    ArrayList<String> nameAL1, commentAL1, commentUserPicAL1, TimeStampAL1, cmntsposAL, likeUserNamesAL, likeUserPicAL;
    /**
     * Parallel per-row feed lists, all replaced by all_updates_response on each successful
     * response. Each list gains one entry per challenge at the same index, and the adapter takes
     * its row count from challengeNameList, so the other lists must be at least as long.
     */
    ArrayList<String> challengeNameList, chalTypeList, challengeFlingerUserNameList, challengeFlingerUserPicList, challengeResponseList, challengeDescList, challengeIdList, challengeCreatedDateList, challengeStartDateList, challengeEndDateList, challengeTakenNoList, challengeTotalPNoList, challengeImageList, groupNameAL, latestCtextList, latestDataList, InterestStatusAL, challengeFlingerIdList, challengeFlingerUserIdList, latestUidList, latestUserNameList, latestUserPicList, Measuring_Data1AL, Measuring_Data2AL, Measuring_Data3AL, Measuring_Data4AL, Measuring_option4_metricsAL, likeCountAL, commentsCountAL, likeornotAL, CtdidAL;
    /**
     * One inner list per feed row, each holding one entry per participant of that challenge; the
     * six inner lists of a row are index-aligned and go out whole as string-array extras when the
     * row opens a challenge screen.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames, totalParticipantsPhoneNos, totalParticipantsCType, totalParticipantsCResponse, totalParticipantsUserId, totalParticipantsFollowedStatus;
    ProgressBar simpleProgressBar;
    List<Date> dateAL;
    String challenge_type = "Self Updates";
    FrameLayout frameLayout;
    /**
     * Dialog from the most recent like-count tap; like_lv and likesCountTV point into it and are
     * filled when like_userNames finishes.
     */
    Dialog likeDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.updates, container, false);
        updatesRV = (RecyclerView) v.findViewById(R.id.updatesRV);
        searchRL = (RelativeLayout) v.findViewById(R.id.searchRL);
        globalTV = (TextView) v.findViewById(R.id.globalTV);
        myChallengesTV = (TextView) v.findViewById(R.id.myChallengesTV);
        nodataTV = (TextView) v.findViewById(R.id.nodataTV);
        createTV = (TextView) v.findViewById(R.id.createTV);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);

        // toolbarTV is a static view on MainActivity, so this fragment sets the shared toolbar
        // title directly on each view creation.
        MainActivity.toolbarTV.setVisibility(View.VISIBLE);
        MainActivity.toolbarTV.setText("Updates");

        // Feed endpoint: the resource prefix with the user id appended directly, with no separator
        // added here. Both the AsyncTask and the Volley fetch read this field at the moment they
        // run.
        url = getResources().getString(R.string.all_updates) + MainActivity.useridStr;
        // Only this first fetch checks connectivity; onResume starts the Volley fetch as well, so
        // on first show two requests run and whichever response arrives last decides what the list
        // shows.
        if (checkIntenert()) {
            new getAllUpdates_async().execute();
        } else {
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
        // The three tab labels only swap colours: the tapped one turns white and the other two
        // turn black. None of these handlers reloads data or changes url.
        globalTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalTV.setTextColor(Color.parseColor("#ffffff"));
                myChallengesTV.setTextColor(Color.parseColor("#000000"));
                createTV.setTextColor(Color.parseColor("#000000"));
            }
        });
        myChallengesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalTV.setTextColor(Color.parseColor("#000000"));
                myChallengesTV.setTextColor(Color.parseColor("#ffffff"));
                createTV.setTextColor(Color.parseColor("#000000"));
            }
        });
        createTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                globalTV.setTextColor(Color.parseColor("#000000"));
                myChallengesTV.setTextColor(Color.parseColor("#000000"));
                createTV.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        // The search bar only opens the search activity; no query or state is passed with the
        // intent.
        searchRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), search.class);
                startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null
     * NetworkInfo counts as offline.
     */
    private boolean checkIntenert() {
        ConnectivityManager connec = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connec.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Plain HTTP GET of the feed url on a background thread; the body text, or null after any
     * exception, is handed to all_updates_response on the UI thread.
     */
    public class getAllUpdates_async extends AsyncTask<String, String, String> {
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request and hidden again in onPostExecute whatever the outcome.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected String doInBackground(String... urls) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // Reads the fragment's url field from the background thread at run time, not a
                // copy taken when the task was created.
                HttpGet get = new HttpGet(url);
                Log.e("SentChallenges_desc insertLikeByUserId url", "" + url);
                // The HTTP status is not checked, so an error page's body is returned as text and
                // then fails JSON parsing in all_updates_response.
                response = EntityUtils.toString(httpclient.execute(get).getEntity());
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return response;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.GONE);
            Log.e("getAllUpdates_async", "" + response);
            // response and result hold the same value here; a null one makes all_updates_response
            // do nothing, so the list already on screen stays as it was.
            all_updates_response(response);
        }
    }

    /**
     * Same feed fetch through Volley, which parses the body as a JSON object itself. A new
     * RequestQueue is built on every call, and the spinner is shown before the request is queued.
     */
    private void getAllUpdates_volley() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        Log.e("getAllUpdates_url", url);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                simpleProgressBar.setVisibility(View.INVISIBLE);
                Log.e("getAllUpdates_volley1", "" + response.toString());
                // Volley delivers this on the UI thread; the object is turned back into text so
                // the one parser in all_updates_response serves both fetch paths.
                all_updates_response("" + response.toString());
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error only the spinner is hidden; the current list and the no-data text are
                // left as they were.
                Log.d("Error.Response", "" + error);
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonObjReq);
    }

    /**
     * Rebuilds every per-row list from the server text and installs a new adapter. A null result
     * changes nothing, and a status other than "true" empties the list and shows nodataTV. A
     * missing key or malformed JSON throws out of the loop before the adapter is set, and the
     * exception is only printed.
     */
    public void all_updates_response(String result) {
        if (result != null) {
            // Every list is replaced with a new one rather than cleared, so the index alignment
            // starts fresh from zero rows on each response.
            challengeNameList = new ArrayList<String>();
            chalTypeList = new ArrayList<String>();
            challengeFlingerUserNameList = new ArrayList<String>();
            challengeFlingerUserPicList = new ArrayList<String>();
            challengeResponseList = new ArrayList<String>();
            challengeDescList = new ArrayList<String>();
            challengeIdList = new ArrayList<String>();
            challengeCreatedDateList = new ArrayList<String>();
            challengeStartDateList = new ArrayList<String>();
            challengeEndDateList = new ArrayList<String>();
            challengeTakenNoList = new ArrayList<String>();
            challengeTotalPNoList = new ArrayList<String>();
            challengeImageList = new ArrayList<String>();
            groupNameAL = new ArrayList<String>();
            latestCtextList = new ArrayList<String>();
            latestDataList = new ArrayList<String>();
            cmntsposAL = new ArrayList<String>();
            totalParticipantsNames = new ArrayList<ArrayList<String>>();
            totalParticipantsPhoneNos = new ArrayList<ArrayList<String>>();
            totalParticipantsCType = new ArrayList<ArrayList<String>>();
            totalParticipantsCResponse = new ArrayList<ArrayList<String>>();
            totalParticipantsUserId = new ArrayList<ArrayList<String>>();
            totalParticipantsFollowedStatus = new ArrayList<ArrayList<String>>();
            challengeFlingerIdList = new ArrayList<String>();
            challengeFlingerUserIdList = new ArrayList<String>();
            dateAL = new ArrayList<>();
            InterestStatusAL = new ArrayList<>();
            latestUidList = new ArrayList<String>();
            latestUserNameList = new ArrayList<String>();
            latestUserPicList = new ArrayList<String>();
            Measuring_Data1AL = new ArrayList<String>();
            Measuring_Data2AL = new ArrayList<String>();
            Measuring_Data3AL = new ArrayList<String>();
            Measuring_Data4AL = new ArrayList<String>();
            Measuring_option4_metricsAL = new ArrayList<String>();
            likeornotAL = new ArrayList<String>();
            likeCountAL = new ArrayList<String>();
            commentsCountAL = new ArrayList<String>();
            CtdidAL = new ArrayList<String>();
            // The old adapter reads these same fields, which now hold empty lists, so it is
            // detached before parsing; if parsing then fails, the list stays blank instead of
            // showing stale rows.
            updatesRV.setAdapter(null);

            try {
                JSONObject obj = new JSONObject(result.toString());
                // Only the exact text "true" counts as success; getString also turns a JSON
                // boolean true into the text "true", so either form passes.
                if (obj.getString("status").equals("true")) {
                    nodataTV.setVisibility(View.GONE);
                    JSONArray getChallengesArray = obj.getJSONArray("InsertedChallengesList");
                    // Each pass appends exactly one entry to every per-row list, keeping them
                    // aligned; a missing key stops the pass midway, which is why the adapter is
                    // installed only after the loop completes.
                    for (int i = 0; i < getChallengesArray.length(); i++) {
                        JSONObject objects = getChallengesArray.getJSONObject(i);
                        challengeNameList.add(objects.getString("ChallengeName"));
                        Log.e("ChallengeName1", "" + objects.getString("ChallengeName"));
                        chalTypeList.add(objects.getString("ChalType"));
                        challengeFlingerUserNameList.add(objects.getString("ChallengeFlingerUserName"));
                        challengeFlingerUserPicList.add(objects.getString("ChallengeFlingerUserPic"));
                        challengeResponseList.add(objects.getString("Cresponse"));
                        challengeDescList.add(objects.getString("ChallengeDesc"));
                        challengeIdList.add(objects.getString("ChallengeId"));
                        challengeCreatedDateList.add(objects.getString("ChallengeFlingerDate"));
                        challengeImageList.add(objects.getString("ChallengeImage"));

                        likeornotAL.add(objects.getString("likeornot"));
                        likeCountAL.add(objects.getString("likecount"));
                        commentsCountAL.add(objects.getString("commentscount"));

                        CtdidAL.add(objects.getString("Ctdid"));

                        latestCtextList.add(objects.getString("latestCtext"));
                        latestDataList.add(objects.getString("latestData"));
                        latestUidList.add(objects.getString("latestUid"));
                        latestUserNameList.add(objects.getString("latestUserName"));
                        latestUserPicList.add(objects.getString("Profile_pic"));
                        Measuring_Data1AL.add("" + objects.getString("latestMeasuring_Data1"));
                        Measuring_Data2AL.add("" + objects.getString("latestMeasuring_Data2"));
                        Measuring_Data3AL.add("" + objects.getString("latestMeasuring_Data3"));
                        Measuring_Data4AL.add("" + objects.getString("latestMeasuring_Data4"));
                        Measuring_option4_metricsAL.add("" + objects.getString("latestMeasuring_option4_metrics"));
                        // A blank group name is stored as "Individual"; any other value gets a
                        // prefix, so a group named Runners becomes "Group Name: Runners".
                        if (objects.getString("GroupName").equals("")) {
                            groupNameAL.add("Individual");
                        } else {
                            groupNameAL.add("Group Name: " + objects.getString("GroupName"));
                        }
                        challengeStartDateList.add(objects.getString("ChallengeFlingerStartDate"));
                        challengeEndDateList.add(objects.getString("ChallengeFlingerEndDate"));
                        challengeTakenNoList.add(objects.getString("ChallengeAcceptedParticipants"));
                        challengeTotalPNoList.add(objects.getString("ChallengeTotalParticipants"));
                        challengeFlingerIdList.add(objects.getString("ChallengeFlingerId"));
                        challengeFlingerUserIdList.add(objects.getString("ChallengeFlingerUserId"));
                        InterestStatusAL.add(objects.getString("InterestStatus"));

                        // Every row starts with its comments panel closed ("0"), whatever its
                        // state was before this refresh.
                        cmntsposAL.add("0");

                        ArrayList<String> challengeTotalParticipantsName = new ArrayList<String>();
                        ArrayList<String> challengeTotalParticipantsPhone = new ArrayList<String>();
                        ArrayList<String> challengeTotalParticipantsCType = new ArrayList<String>();
                        ArrayList<String> challengeTotalParticipantsCResponse = new ArrayList<String>();
                        ArrayList<String> challengeTotalParticipantsUserId = new ArrayList<String>();
                        ArrayList<String> challengeTotalParticipantsFollowedStatus = new ArrayList<String>();
                        // The participants value must be an array; an empty array gives six empty
                        // inner lists for this row, which still keeps the outer lists aligned.
                        JSONArray total = objects.getJSONArray("ChallengeTotalParticipantsName");
                        for (int j = 0; j < total.length(); j++) {
                            JSONObject object = total.getJSONObject(j);
                            challengeTotalParticipantsName.add(object.getString("Name"));
                            challengeTotalParticipantsPhone.add(object.getString("Phone"));
                            challengeTotalParticipantsCType.add(object.getString("Ctype"));
                            challengeTotalParticipantsCResponse.add(object.getString("Cresponse"));
                            challengeTotalParticipantsUserId.add(object.getString("UserId"));
                            challengeTotalParticipantsFollowedStatus.add(object.getString("FollowedStatus"));
                        }
                        totalParticipantsNames.add(challengeTotalParticipantsName);
                        totalParticipantsPhoneNos.add(challengeTotalParticipantsPhone);
                        totalParticipantsCType.add(challengeTotalParticipantsCType);
                        totalParticipantsCResponse.add(challengeTotalParticipantsCResponse);
                        totalParticipantsUserId.add(challengeTotalParticipantsUserId);
                        totalParticipantsFollowedStatus.add(challengeTotalParticipantsFollowedStatus);

                    }
                    // A new layout manager and adapter are installed on every successful parse, so
                    // the list is rebuilt from its first row rather than updated in place.
                    updatesRV.setLayoutManager(new LinearLayoutManager(getActivity()));
                    updatesRV.setAdapter(new updatesAdapter());
                } else {
                    // With any status other than "true" the list stays blank, because the adapter
                    // was cleared above, and the no-data text is shown.
                    nodataTV.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from a challenge, profile or search screen
        // refetches and rebuilds the whole list; the request only starts here and completes later,
        // after super.onResume has returned.
        getAllUpdates_volley();
        super.onResume();
    }

    /**
     * Binds feed row i from the fragment's lists at index i. It holds no data of its own, so
     * whenever those fields get new lists it must be replaced, as all_updates_response does.
     */
    public class updatesAdapter extends RecyclerView.Adapter<updatesAdapter.MyViewHolder> {
        /**
         * Looks up every view of updates_child once per holder; the comment box, the inner
         * comments list and the measurement lines all live inside each feed row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            final ExpandableTextView textTV;
            final TextView dateTV, unameTV, likeTV, commentsTV;
            TextView measuring1TV, measuring2TV, measuring3TV, measuring4TV, measuring4_metricsTV;
            LinearLayout measuring1LL, measuring2LL, measuring3LL;
            final LinearLayout likeLL, commentLL;
            LinearLayout measuring4LL;
            final RelativeLayout commentsRL;
            final LinearLayout commentsListLL, likes_commesntsLL, post_like_commentsLL, measuringLL, updateLL;
            final RecyclerView rv;
            FrameLayout frameLayout;
            final ImageView selfIV, likeIV, submit;
            final EditText commentET;
            CircleImageView updatedUserPicCIV, commentsMyProfilePic;

            public MyViewHolder(View view) {
                super(view);
                textTV = (ExpandableTextView) view.findViewById(R.id.textTV);
                selfIV = (ImageView) view.findViewById(R.id.selfIV);
                dateTV = (TextView) view.findViewById(R.id.dateTV);
                likeTV = (TextView) view.findViewById(R.id.likeTV);
                commentsTV = (TextView) view.findViewById(R.id.commentsTV);
                likeIV = (ImageView) view.findViewById(R.id.likeIV);
                submit = (ImageView) view.findViewById(R.id.submit);
                unameTV = (TextView) view.findViewById(R.id.unameTV);
                measuring1TV = (TextView) view.findViewById(R.id.measuring1TV);
                measuring2TV = (TextView) view.findViewById(R.id.measuring2TV);
                measuring3TV = (TextView) view.findViewById(R.id.measuring3TV);
                measuring4TV = (TextView) view.findViewById(R.id.measuring4TV);
                measuring4_metricsTV = (TextView) view.findViewById(R.id.measuring4_metricsTV);
                measuring1LL = (LinearLayout) view.findViewById(R.id.measuring1LL);
                measuring2LL = (LinearLayout) view.findViewById(R.id.measuring2LL);
                measuring3LL = (LinearLayout) view.findViewById(R.id.measuring3LL);
                likeLL = (LinearLayout) view.findViewById(R.id.likeLL);
                commentLL = (LinearLayout) view.findViewById(R.id.commentLL);
                measuring4LL = (LinearLayout) view.findViewById(R.id.measuring4LL);
                commentsListLL = (LinearLayout) view.findViewById(R.id.commentsListLL);
                likes_commesntsLL = (LinearLayout) view.findViewById(R.id.likes_commesntsLL);
                post_like_commentsLL = (LinearLayout) view.findViewById(R.id.post_like_commentsLL);
                measuringLL = (LinearLayout) view.findViewById(R.id.measuringLL);
                updateLL = (LinearLayout) view.findViewById(R.id.updateLL);
                frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
                updatedUserPicCIV = (CircleImageView) view.findViewById(R.id.updatedUserPicCIV);
                commentsMyProfilePic = (CircleImageView) view.findViewById(R.id.commentsMyProfilePic);
                commentsRL = (RelativeLayout) view.findViewById(R.id.commentsRL);
                rv = (RecyclerView) view.findViewById(R.id.rv);
                commentET = (EditText) view.findViewById(R.id.commentET);
            }
        }

        @Override
        public updatesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.updates_child, parent, false);
            return new updatesAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final updatesAdapter.MyViewHolder holder, final int position) {
            // Counts are shown as the strings received; a like tap later overwrites this row's
            // entry in likeCountAL with the server's new count.
            holder.likeTV.setText("" + likeCountAL.get(position).toString());
            holder.commentsTV.setText("" + commentsCountAL.get(position).toString());
            holder.textTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.textTV.isExpanded()) {
                        holder.textTV.collapse();
                    }
                    else {
                        holder.textTV.expand();
                    }
                }
            });
            // Opens a dialog with a larger copy of this row's picture, chosen by the same rule as
            // the thumbnail below: the challenge image unless the response is "updated", otherwise
            // the latest update image when one is named. If neither applies, largeIV keeps what
            // the dialog layout gives it.
            holder.selfIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.image_dialog);
                    ImageView largeIV = (ImageView) dialog.findViewById(R.id.largeIV);
                    if (!challengeResponseList.get(position).equals("updated")) {
                        holder.selfIV.setVisibility(View.VISIBLE);
                        Glide.with(getActivity())
                                .load("http://media.example/uploads/" + challengeImageList.get(position))
                                .placeholder(R.drawable.defaultimage)
                                .into(largeIV);
                    } else {
                        if (!latestDataList.get(position).equals("")) {
                            holder.selfIV.setVisibility(View.VISIBLE);
                            Glide.with(getActivity())
                                    .load("http://media.example/uploads/" + latestDataList.get(position))
                                    .placeholder(R.drawable.defaultimage)
                                    .into(largeIV);
                        }
                    }
                    dialog.show();
                }
            });
            holder.textTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.textTV.isExpanded()) {
                        holder.textTV.collapse();
                    }
                    else {
                        holder.textTV.expand();
                    }
                }
            });
            // Tapping the row body opens the challenge screen. Type "sent" maps to the label "Sent
            // Challenges", "accepted" to "Accept Challenges", and any other type sends an empty
            // label.
            holder.updateLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ChallengeType = "";
                    if (chalTypeList.get(position).equals("sent")) {
                        ChallengeType = "Sent Challenges";
                    } else if (chalTypeList.get(position).equals("accepted")) {
                        ChallengeType = "Accept Challenges";
                    }
                    Intent intent = new Intent(getActivity(), Challenge.class);
                    intent.putExtra("challenge type", "" + ChallengeType);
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
                    // Inner participant lists go out as string-array extras, index-aligned with
                    // each other as they were built in all_updates_response.
                    intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                    intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                    intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                    intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));
                    intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                    intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));
                    intent.putExtra("challengeFlingerId", "" + challengeFlingerIdList.get(position));
                    intent.putExtra("InterestStatus", "" + InterestStatusAL.get(position));
                    intent.putExtra("image_url", challengeImageList.get(position));
                    // Only this entry point adds navigation set to updates_frag; the
                    // challenge-name link below opens the same screen without that extra.
                    intent.putExtra("navigation", "updates_frag");
                    startActivity(intent);
                }
            });
            // Rows whose response is not "updated" hide likes, comments, text and measurements.
            // These views are not set visible again later in this method, which holds because
            // getItemViewType gives each position its own type, so a holder is only bound to the
            // position it was built for.
            if (!challengeResponseList.get(position).equals("updated")) {
                holder.likes_commesntsLL.setVisibility(View.GONE);
                holder.post_like_commentsLL.setVisibility(View.GONE);
                holder.textTV.setVisibility(View.GONE);
                holder.measuringLL.setVisibility(View.GONE);
            }

            // Shows the first 16 characters of the created date, indices 0 to 15; a shorter string
            // makes substring throw StringIndexOutOfBoundsException during the bind.
            String date = String.valueOf(challengeCreatedDateList.get(position)).substring(0, 16);
            holder.dateTV.setText(date);

            String username = "";
            String uid = latestUidList.get(position).toString();
            // The latest actor is shown as "You" when their id equals the signed-in user id,
            // compared as strings.
            if (uid.equals("" + MainActivity.useridStr)) {
                username = "You";
            } else {
                username = latestUserNameList.get(position).toString();
            }
            // Name span: black and clickable with no underline; tapping it opens that user's
            // profile with followedStatus always sent as "1".
            Spannable word = new SpannableString(username);
            word.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            word.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), ParticipentsProfile.class);
                    intent.putExtra("id", "" + latestUidList.get(position));
                    intent.putExtra("followedStatus", "1");
                    startActivity(intent);
                }
            }, 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.setText(word);
            // LinkMovementMethod is what routes taps on the ClickableSpans to their onClick
            // handlers.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());
            // The text becomes the name, a space, the response word and a space, then word1, which
            // itself begins with a space; for your own update it reads "You updated " followed by
            // another space and the blue challenge name.
            holder.unameTV.append(" " + challengeResponseList.get(position) + " ");
            Spannable word1 = new SpannableString(" " + challengeNameList.get(position));
            word1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The challenge-name link routes by challenge type: "pending" opens Pending_desc,
            // "rejected" opens Reject_desc, and every other type opens the challenge screen.
            word1.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (chalTypeList.get(position).equals("pending")) {
                        // The pending and rejected screens receive the image as challengeImage;
                        // only the challenge screen gets image_url and InterestStatus.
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
                        // Same label mapping as the row-body tap handler above.
                        String ChallengeType = "";
                        if (chalTypeList.get(position).equals("sent")) {
                            ChallengeType = "Sent Challenges";
                        } else if (chalTypeList.get(position).equals("accepted")) {
                            ChallengeType = "Accept Challenges";
                        }
                        Intent intent = new Intent(getActivity(), Challenge.class);
                        intent.putExtra("challenge type", "" + ChallengeType);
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
                        intent.putExtra("image_url", challengeImageList.get(position));
                        startActivity(intent);
                    }
                }
            }, 0, word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.append(word1);
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // Picture names are appended to the media upload path; the placeholder drawable shows
            // until Glide finishes loading.
            String profilepic = "http://media.example/uploads/" + latestUserPicList.get(position);
            Log.e("profilepic", "" + profilepic);
            Glide.with(getActivity())
                    .load(profilepic)
                    .placeholder(R.drawable.profilepic).into(holder.updatedUserPicCIV);

            // The comment box avatar is the signed-in user's picture, read from the "login"
            // preferences under "userpic" on every bind.
            SharedPreferences pref = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
            String myPicUrl = "http://media.example/uploads/" + pref.getString("userpic", "");
            Glide.with(getActivity())
                    .load(myPicUrl)
                    .placeholder(R.drawable.profilepic)
                    .into(holder.commentsMyProfilePic);

            // This check runs after the non-"updated" block above and sets textTV's visibility
            // again, so a non-empty latest text shows even on those rows.
            if (!latestCtextList.get(position).equals("")) {
                holder.textTV.setVisibility(View.VISIBLE);
                holder.textTV.setText("" + latestCtextList.get(position));
            } else {
                holder.textTV.setVisibility(View.GONE);
            }
            // Thumbnail rule: non-"updated" rows show the challenge image; "updated" rows show the
            // latest update image only when one is named, and otherwise selfIV keeps its layout
            // default.
            if (!challengeResponseList.get(position).equals("updated")) {
                holder.selfIV.setVisibility(View.VISIBLE);
                Glide.with(getActivity())
                        .load("http://media.example/uploads/" + challengeImageList.get(position))
                        .placeholder(R.drawable.defaultimage)
                        .into(holder.selfIV);
            } else {
                if (!latestDataList.get(position).equals("")) {
                    holder.selfIV.setVisibility(View.VISIBLE);
                    Glide.with(getActivity())
                            .load("http://media.example/uploads/" + latestDataList.get(position))
                            .placeholder(R.drawable.defaultimage)
                            .into(holder.selfIV);
                }
                // The media frame is hidden only when the update has no image and all four
                // measurements are empty; any one non-empty value shows it.
                if (latestDataList.get(position).equals("") &&
                        Measuring_Data1AL.get(position).toString().equals("") &&
                        Measuring_Data2AL.get(position).toString().equals("") &&
                        Measuring_Data3AL.get(position).toString().equals("") &&
                        Measuring_Data4AL.get(position).toString().equals("")) {
                    holder.frameLayout.setVisibility(View.GONE);
                } else {
                    holder.frameLayout.setVisibility(View.VISIBLE);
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
                    // The unit text from the option-4 metrics list is shown only together with
                    // measurement 4; an empty measurement 4 hides both.
                    if (Measuring_Data4AL.get(position).toString().equals("")) {
                        holder.measuring4LL.setVisibility(View.GONE);
                    } else {
                        holder.measuring4TV.setText("" + Measuring_Data4AL.get(position).toString());
                        holder.measuring4_metricsTV.setText("" + Measuring_option4_metricsAL.get(position).toString());
                    }
                }

            }

            // Tapping the like count opens a dialog listing who liked this row. Ctdid is set
            // before the task is created because like_userNames copies it in a field initializer,
            // and like_lv and likesCountTV are pointed at this new dialog for the task to fill.
            holder.likeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ctdid = "" + CtdidAL.get(position).toString();
                    Log.e("Ctdid", "" + CtdidAL.get(position).toString());
                    likeDialog = new Dialog(getActivity());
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
            // Posts the trimmed comment; on a "true" status the box is cleared and this row's
            // comments are reloaded. Any exception while starting the task is only printed.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Ctdid1 = "" + CtdidAL.get(position).toString();
                        cmntTxt = holder.commentET.getText().toString().trim();
                        // Trimming first means whitespace-only input such as three spaces becomes
                        // "" and only triggers the toast, with no request sent.
                        if (cmntTxt.equals("")) {
                            Toast.makeText(getActivity(), "Enter your comment ", Toast.LENGTH_SHORT).show();
                        } else {
                            // The anonymous subclass supplies the result handling, since
                            // postComment has none of its own; response here is postComment's
                            // field, set in doInBackground.
                            new postComment() {
                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    // A null response means the request failed, so only the
                                    // spinner is hidden and the typed text is kept.
                                    if (response != null) {
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            if (obj.getString("status").equals("true")) {
                                                holder.commentET.setText("");
                                                // Ctdid must hold this row's id before new
                                                // getAllComments() runs, because that class copies
                                                // Ctdid when it is constructed.
                                                Ctdid = "" + CtdidAL.get(position).toString();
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
                                                                    JSONArray commentsArray = obj.getJSONArray("getAllComments");
                                                                    for (int i = 0; i < commentsArray.length(); i++) {
                                                                        JSONObject objects = commentsArray.getJSONObject(i);
                                                                        nameAL1.add(objects.getString("userName"));
                                                                        commentAL1.add(objects.getString("commentText"));
                                                                        TimeStampAL1.add(objects.getString("TimeStamp"));
                                                                        commentUserPicAL1.add(objects.getString("Profile_pic"));
                                                                    }
                                                                    Log.e("nameAL1", "" + nameAL1);
                                                                    Log.e("commentAL1", "" + commentAL1);

                                                                    // Only the posting path refreshes the row's comment
                                                                    // count, using the number of comments just fetched
                                                                    // rather than a count from the server.
                                                                    holder.commentsTV.setText("" + nameAL1.size());
                                                                    // Keeps the parent list from stealing scroll gestures of the comments list
                                                                    RecyclerView.OnItemTouchListener disableTouch = new RecyclerView.OnItemTouchListener() {
                                                                        @Override
                                                                        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                                                                            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                                                                                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                                                                            }
                                                                            return false;
                                                                        }

                                                                        @Override
                                                                        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                                                                        }

                                                                        @Override
                                                                        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                                                                        }
                                                                    };
                                                                    holder.rv.addOnItemTouchListener(disableTouch);
                                                                    CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
                                                                    holder.rv.setLayoutManager(layoutManager);
                                                                    // The adapter keeps references to these freshly
                                                                    // built lists; the next load assigns new lists to
                                                                    // the fragment fields, so this adapter's data is not
                                                                    // changed by it.
                                                                    holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1, TimeStampAL1, commentUserPicAL1));
                                                                    // An empty comment list hides only the inner list;
                                                                    // commentsRL, which holds the input box, stays open.
                                                                    if (commentAL1.size() == 0) {
                                                                        holder.rv.setVisibility(View.GONE);
                                                                    } else {
                                                                        holder.rv.setVisibility(View.VISIBLE);
                                                                    }
                                                                } else if (obj.getString("status").equals("false")) {
                                                                    Toast toast = Toast.makeText(getActivity(), obj.getString("message"), 2654);
                                                                    toast.show();
                                                                }
                                                            } catch (Exception e) {
                                                            }
                                                        }
                                                    }
                                                }.execute();
                                            } else if (obj.getString("status").equals("false")) {
                                                // A "false" status shows the server message; any
                                                // other status, and any parse error, is ignored
                                                // without feedback.
                                                Toast toast = Toast.makeText(getActivity(), obj.getString("message"), 2654);
                                                toast.show();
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

            // Toggles this row's comments panel through cmntsposAL: "0" opens the panel and
            // fetches comments, "1" closes it without a request. The comment button below shares
            // the same flag, so opening with one and tapping the other closes the panel.
            holder.commentsListLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cmntsposAL.get(position).equals("0")) {
                        cmntsposAL.set(position, "1");
                        holder.commentsRL.setVisibility(View.VISIBLE);

                        // Set before the task is constructed, because getAllComments captures
                        // Ctdid at that moment.
                        Ctdid = "" + CtdidAL.get(position).toString();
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
                                                JSONArray commentsArray = obj.getJSONArray("getAllComments");
                                                for (int i = 0; i < commentsArray.length(); i++) {
                                                    JSONObject objects = commentsArray.getJSONObject(i);
                                                    nameAL1.add(objects.getString("userName"));
                                                    commentAL1.add(objects.getString("commentText"));
                                                    TimeStampAL1.add(objects.getString("TimeStamp"));
                                                    commentUserPicAL1.add(objects.getString("Profile_pic"));
                                                }
                                                Log.e("nameAL1", "" + nameAL1);
                                                Log.e("commentAL1", "" + commentAL1);


                                                // Same touch handling as after posting: only drag
                                                // moves ask the parent to stop intercepting, and
                                                // returning false lets the inner list handle the
                                                // event itself.
                                                RecyclerView.OnItemTouchListener disableTouch = new RecyclerView.OnItemTouchListener() {
                                                    @Override
                                                    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                                                        if (e.getAction() == MotionEvent.ACTION_MOVE) {
                                                            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                                                    }

                                                    @Override
                                                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                                                    }
                                                };
                                                holder.rv.addOnItemTouchListener(disableTouch);
                                                CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
                                                holder.rv.setLayoutManager(layoutManager);
                                                holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1, TimeStampAL1, commentUserPicAL1));
                                                // No comments hides the inner list but keeps the
                                                // panel, and its input box, visible.
                                                if (commentAL1.size() == 0) {
                                                    holder.rv.setVisibility(View.GONE);
                                                } else {
                                                    holder.rv.setVisibility(View.VISIBLE);
                                                }
                                            } else if (obj.getString("status").equals("false")) {
                                                Toast toast = Toast.makeText(getActivity(), obj.getString("message"), 2654);
                                                toast.show();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }.execute();
                        } catch (Exception e) {
                        }
                    } else {
                        // Closing only hides the panel and resets the flag; the loaded comments
                        // stay in the inner list until the next open fetches again.
                        holder.commentsRL.setVisibility(View.GONE);
                        cmntsposAL.set(position, "0");
                    }
                }
            });

            // Second tap target for the same comments panel; it behaves exactly like the
            // comments-list handler above and shares its open flag.
            holder.commentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cmntsposAL.get(position).equals("0")) {
                        cmntsposAL.set(position, "1");
                        holder.commentsRL.setVisibility(View.VISIBLE);

                        // Captured by getAllComments when the task object is created.
                        Ctdid = "" + CtdidAL.get(position).toString();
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
                                                JSONArray commentsArray = obj.getJSONArray("getAllComments");
                                                for (int i = 0; i < commentsArray.length(); i++) {
                                                    JSONObject objects = commentsArray.getJSONObject(i);
                                                    nameAL1.add(objects.getString("userName"));
                                                    commentAL1.add(objects.getString("commentText"));
                                                    TimeStampAL1.add(objects.getString("TimeStamp"));
                                                    commentUserPicAL1.add(objects.getString("Profile_pic"));
                                                }
                                                Log.e("nameAL1", "" + nameAL1);
                                                Log.e("commentAL1", "" + commentAL1);

                                                // Only ACTION_MOVE asks the parent not to intercept;
                                                // taps still pass through because the method returns
                                                // false.
                                                RecyclerView.OnItemTouchListener disableTouch = new RecyclerView.OnItemTouchListener() {
                                                    @Override
                                                    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
                                                        if (e.getAction() == MotionEvent.ACTION_MOVE) {
                                                            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                                                        }
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                                                    }

                                                    @Override
                                                    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                                                    }
                                                };
                                                holder.rv.addOnItemTouchListener(disableTouch);
                                                CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getActivity());
                                                holder.rv.setLayoutManager(layoutManager);
                                                holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1, TimeStampAL1, commentUserPicAL1));
                                                if (commentAL1.size() == 0) {
                                                    holder.rv.setVisibility(View.GONE);
                                                } else {
                                                    holder.rv.setVisibility(View.VISIBLE);
                                                }
                                            } else if (obj.getString("status").equals("false")) {
                                                Toast toast = Toast.makeText(getActivity(), obj.getString("message"), 2654);
                                                toast.show();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }.execute();
                        } catch (Exception e) {
                        }
                    } else {
                        // Closing resets the flag to "0", so the next tap reopens the panel and
                        // fetches comments again.
                        holder.commentsRL.setVisibility(View.GONE);
                        cmntsposAL.set(position, "0");
                    }
                }
            });
            // The icon reflects likeornotAL, where "1" means the current user liked this row; any
            // other value shows the unselected icon.
            if (likeornotAL.get(position).equals("1")) {
                holder.likeIV.setImageResource(R.drawable.ic_like_selected);
            } else {
                holder.likeIV.setImageResource(R.drawable.ic_like_nonselected);
            }
            // Sends the opposite of the current state: likeornotAL "1" sends likestatus "0", and
            // any other value sends "1". The row changes only from the server reply, so a failed
            // request leaves icon and count as they were.
            holder.likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Ctdid = "" + CtdidAL.get(position).toString();
                    likeORnot = "" + likeornotAL.get(position).toString();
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
                                    JSONObject obj = new JSONObject(result);
                                    if (obj.getString("status").equals("true")) {
                                        // Count and state are both taken from the reply rather
                                        // than computed locally; a reply with likecount "4" and
                                        // likestatus "1" shows 4 with the filled icon and stores
                                        // "1" for the next toggle.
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
         * Row count comes from challengeNameList alone; the other per-row lists are filled in the
         * same loop, so they have the same length after a complete parse.
         */
        @Override
        public int getItemCount() {
            return challengeNameList.size();
        }

        /**
         * Every position is its own view type, so RecyclerView pools holders per position and only
         * reuses a holder for the row it was built for; visibility and listeners set in
         * onBindViewHolder do not carry over to another row.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

    /**
     * Sends one comment for the row captured in Ctdid1 as a GET with query parameters. The body
     * text is kept in response for an overriding onPostExecute and stays null on failure; the
     * spinner shown here is hidden only by such an override.
     */
    public class postComment extends AsyncTask<Void, Void, Void> {
        String response;
        /**
         * These initializers run when the task object is constructed on the UI thread, before
         * execute(), and shadow the fragment fields of the same names.
         */
        final String Ctdid1 = updates_frag.this.Ctdid1, cmntTxt = updates_frag.this.cmntTxt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        /**
         * The result type is Void, so the body travels to onPostExecute through the response field
         * instead of the return value.
         */
        protected Void doInBackground(Void... position) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // URL is the postComment resource with the user id appended, then a UTF-8
                // form-encoded query; text "great job" with Ctdid 7 adds
                // "?commentText=great+job&Ctdid=7".
                String url = getResources().getString(R.string.postComment) + MainActivity.useridStr;
                List<NameValuePair> nameValuePairs1 = new ArrayList<>();
                nameValuePairs1.add(new BasicNameValuePair("commentText", cmntTxt + ""));
                nameValuePairs1.add(new BasicNameValuePair("Ctdid", "" + Ctdid1));
                Log.e("listNamePairValues111123", "" + nameValuePairs1);

                if (nameValuePairs1 != null)
                    url += "?" + URLEncodedUtils.format(nameValuePairs1, "utf-8");
                HttpGet get = new HttpGet(url);
                Log.e("SentChallenges_desc insertCommentByUserId url", "" + url);

                response = EntityUtils.toString(httpclient.execute(get).getEntity());
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }
    }

    /**
     * Fetches all comments for the captured Ctdid. Callers override onPostExecute and read
     * response, which is also the returned result and is null after any exception.
     */
    public class getAllComments extends AsyncTask<String, String, String> {
        String response;
        final String Ctdid = updates_frag.this.Ctdid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // All tasks drive the one simpleProgressBar, so whichever finishes first hides it
            // while others may still be running.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected String doInBackground(String... position) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // This local url shadows the fragment's feed url; Ctdid is the value copied when
                // the task was created.
                String url = getResources().getString(R.string.getAllComments) + Ctdid;
                HttpGet get = new HttpGet(url);
                Log.e("SentChallenges_desc getAllComments url", "" + url);
                response = EntityUtils.toString(httpclient.execute(get).getEntity());
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return response;
        }
    }

    /**
     * Adapter over four index-aligned lists supplied by the caller; it keeps the references it is
     * given and reads name, text, timestamp and picture at the same index.
     */
    public class showCommentsAdapter extends RecyclerView.Adapter<showCommentsAdapter.MyViewHolder> {
        private ArrayList nameAL2, commentAL2, commentUserPicAL2, timestampAL2;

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

        public showCommentsAdapter(ArrayList name, ArrayList comment, ArrayList timeStamp, ArrayList commentpic) {
            this.nameAL2 = name;
            this.commentAL2 = comment;
            this.timestampAL2 = timeStamp;
            this.commentUserPicAL2 = commentpic;
        }

        @Override
        public showCommentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                                   final int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.comments_child, parent, false);
            return new showCommentsAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final showCommentsAdapter.MyViewHolder holder, final int position) {

            holder.nameTV.setText("" + nameAL2.get(position));
            holder.commentTV.setText("" + commentAL2.get(position));
            // The timestamp is cut at fixed positions: characters 0-1 give the month, 3-6 the year
            // and 8-9 the day, shown as day/month/year. Text shaped MM?YYYY?DD fits, and anything
            // shorter than 10 characters throws during the bind.
            String date = (String) timestampAL2.get(position);
            String month = date.substring(0, 2);
            String year = date.substring(3, 7);
            String day = date.substring(8, 10);
            holder.timeStampTV.setText(day + "/" + month + "/" + year);

            // The commenter's picture name is appended to the media upload path; the placeholder
            // shows until Glide finishes loading.
            Glide.with(getActivity()).load("http://media.example/uploads/" + commentUserPicAL2.get(position)).placeholder(R.drawable.profilepic).into(holder.commentUsesCIV);
        }

        @Override
        public int getItemCount() {
            // Row count comes from the names list; the other three lists are filled in the same
            // loop, so they have the same length.
            return nameAL2.size();
        }
    }

    /**
     * ListView adapter over the fragment's two like lists, which like_userNames rebuilds just
     * before installing it. getView inflates a new row on each call and ignores convertView.
     */
    public class like_namesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return likeUserNamesAL.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every position; rows are built from
            // the lists directly in getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.like_dialog_child, null);
            TextView nameTV = (TextView) row.findViewById(R.id.likeUserTV);
            ImageView userIV = (ImageView) row.findViewById(R.id.likeUserIV);
            // Name and picture come from the same index; both lists are filled in one loop, so
            // they have equal length.
            nameTV.setText("" + likeUserNamesAL.get(position));
            Glide.with(getActivity())
                    .load("http://media.example/uploads/" + likeUserPicAL.get(position))
                    .placeholder(R.drawable.profilepic).into(userIV);
            return row;
        }
    }

    /**
     * Loads who liked the captured Ctdid and fills the dialog opened by the like-count tap. Names
     * and pictures are stored in fragment fields that the new like_namesAdapter then reads.
     */
    public class like_userNames extends AsyncTask<Void, Void, Void> {
        String response;
        final String Ctdid = updates_frag.this.Ctdid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected Void doInBackground(Void... urls) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // The likers URL is the resource with the captured Ctdid appended directly; the
                // user id is not part of it.
                String url = getResources().getString(R.string.like_userNames) + Ctdid;
                HttpGet get = new HttpGet(url);
                Log.e("SentChallenges_desc getAllNamesForLikesByCtdid url", "" + url);
                response = EntityUtils.toString(httpclient.execute(get).getEntity());
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            Log.e("responsehe", "" + response);
            // A null response changes nothing but the spinner, so the dialog stays empty.
            if (response != null) {
                likeUserNamesAL = new ArrayList<String>();
                likeUserPicAL = new ArrayList<String>();

                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("true")) {
                        JSONArray getAllNamesNoLikes = obj.getJSONArray("getAllNamesLikes");
                        for (int i = 0; i < getAllNamesNoLikes.length(); i++) {
                            JSONObject objects = getAllNamesNoLikes.getJSONObject(i);
                            likeUserNamesAL.add(objects.getString("userName"));
                            likeUserPicAL.add(objects.getString("Profile_pic"));
                        }
                        // The number shown is the count of names received, not the row's like
                        // count from the feed.
                        likesCountTV.setText("" + likeUserNamesAL.size());
                        // like_lv and likesCountTV are read when this runs, so the task fills
                        // whichever dialog the latest like-count tap created.
                        like_lv.setAdapter(new like_namesAdapter());
                    } else if (obj.getString("status").equals("false")) {
                        // A "false" status shows the server message; other statuses and parse
                        // errors are ignored.
                        Toast toast = Toast.makeText(getActivity(), obj.getString("message"), 2654);
                        toast.show();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sends the captured like state for the captured Ctdid. The body text is returned as the
     * result for the caller's onPostExecute and is null after any exception.
     */
    public class post_like extends AsyncTask<String, String, String> {
        String response;
        /**
         * Both values are copied when the task is constructed, so a later tap on another row
         * cannot change what this request sends.
         */
        final String Ctdid = updates_frag.this.Ctdid, likeORnot = updates_frag.this.likeORnot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected String doInBackground(String... position) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // Same URL form as postComment: the resource with the user id appended, then a
                // query such as "?Ctdid=7&likestatus=0".
                String url = getResources().getString(R.string.post_like) + MainActivity.useridStr;
                List<NameValuePair> nameValuePairs1 = new ArrayList<>();
                nameValuePairs1.add(new BasicNameValuePair("Ctdid", Ctdid + ""));
                nameValuePairs1.add(new BasicNameValuePair("likestatus", "" + likeORnot));
                Log.e("listNamePairValues111123", "" + nameValuePairs1);
                if (nameValuePairs1 != null)
                    url += "?" + URLEncodedUtils.format(nameValuePairs1, "utf-8");
                HttpGet get = new HttpGet(url);
                Log.e("SentChallenges_desc insertLikeByUserId url", "" + url);
                response = EntityUtils.toString(httpclient.execute(get).getEntity());
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return response;
        }
    }
}
