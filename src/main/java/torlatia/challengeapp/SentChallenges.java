/*
 * Fetches the current user's sent challenges from the server with an HTTP GET on an AsyncTask and
 * lists them in a RecyclerView. onPostExecute parses the JSON into many parallel list fields on
 * the fragment, where index i of each list is challenge i. The adapter reads these fields by row
 * position, so every list must be rebuilt and filled together. A fetch starts in onCreateView and
 * again in every onResume. Each row's challenge name opens the Challenge screen with all of that
 * challenge's data as Intent extras, "You" opens the user's own profile, and the image opens an
 * enlarged view in a dialog.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SentChallenges extends Fragment {

    View v;
    ProgressBar simpleProgressBar;
    TextView nodataTV;
    /**
     * Parallel per-challenge lists: entry i in each comes from element i of SentChallengesList,
     * and all are appended in the same loop iteration so their indexes stay aligned.
     */
    ArrayList<String> challengeNameList;
    ArrayList<String> challengeDescList;
    ArrayList<String> challengeImageList;
    ArrayList<String> challengeIdList;
    ArrayList<String> challengeCreatedDateList;
    ArrayList<String> challengeStartDateList;
    ArrayList<String> challengeEndDateList;
    ArrayList<String> challengeTakenNoList;
    ArrayList<String> challengeTotalPNoList;
    ArrayList<String> updatesCountList;
    /**
     * Nested lists: the outer index is the challenge and the inner index is the participant, and
     * the six inner lists of one challenge are filled in one loop, so they have equal length.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames;
    ArrayList<ArrayList<String>> totalParticipantsPhoneNos;
    ArrayList<ArrayList<String>> totalParticipantsCType;
    ArrayList<ArrayList<String>> totalParticipantsCResponse;
    ArrayList<ArrayList<String>> totalParticipantsUserId;
    ArrayList<ArrayList<String>> totalParticipantsFollowedStatus;
    ArrayList<String> challengeFlingerIdList;
    ArrayList<String> ChallengeFlingerUserNameAL;
    ArrayList<String> ChallengeFlingerUserPicAL;
    ArrayList<String> InterestStatusAL;
    ArrayList<String> groupNameAL;
    TabLayout tab;
    ViewPager view_pager;
    List<Fragment> fragments;
    RecyclerView recycler_view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.sent_challenges, container, false);

        // The views must be found before the task runs, because onPreExecute and onPostExecute use
        // simpleProgressBar, nodataTV and recycler_view directly.
        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        nodataTV = (TextView) v.findViewById(R.id.nodataTV);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        new getSentChallenges().execute();
        return v;
    }

    /**
     * Runs in three steps: onPreExecute shows the progress bar on the UI thread, doInBackground
     * does the blocking network read off it, and onPostExecute parses and binds back on the UI
     * thread.
     */
    public class getSentChallenges extends AsyncTask<Void, Void, Void> {

        ProgressDialog pg;
        /**
         * Stays null when the request throws, and onPostExecute then leaves the existing lists and
         * adapter untouched.
         */
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpclient = new DefaultHttpClient();
                // The user id from MainActivity is appended directly after the base URL held in
                // the string resource, with no separator added here.
                String url = getResources().getString(R.string.getAllSentChallenges) + MainActivity.useridStr;
                HttpGet httppostreq = new HttpGet(url);
                Log.e("url", url);

                // This is a blocking call, which is why it runs in doInBackground and not on the
                // UI thread.
                HttpResponse httpresponse = httpclient.execute(httppostreq);
                response = EntityUtils.toString(httpresponse.getEntity());
                Log.e("response", "" + response);

            } catch (Exception e) {
                // Any network or read failure ends up here, leaves response null, and only logs.
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("sent_challenges_response", "" + response);
            super.onPostExecute(result);
            // The progress bar is hidden whatever the outcome, including a failed request or bad
            // JSON.
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response != null) {
                // New lists are made on each run, so a reload replaces the old data and does not
                // append to it.
                challengeNameList = new ArrayList<>();
                challengeDescList = new ArrayList<>();
                challengeImageList = new ArrayList<>();
                challengeIdList = new ArrayList<>();
                challengeCreatedDateList = new ArrayList<>();
                challengeStartDateList = new ArrayList<>();
                challengeEndDateList = new ArrayList<>();
                challengeTakenNoList = new ArrayList<>();
                challengeTotalPNoList = new ArrayList<>();
                updatesCountList = new ArrayList<>();
                groupNameAL = new ArrayList<>();
                totalParticipantsNames = new ArrayList<>();
                totalParticipantsPhoneNos = new ArrayList<>();
                totalParticipantsCType = new ArrayList<>();
                totalParticipantsCResponse = new ArrayList<>();
                totalParticipantsUserId = new ArrayList<>();
                totalParticipantsFollowedStatus = new ArrayList<>();
                challengeFlingerIdList = new ArrayList<>();
                ChallengeFlingerUserNameAL = new ArrayList<>();
                ChallengeFlingerUserPicAL = new ArrayList<>();
                InterestStatusAL = new ArrayList<>();
                // The old adapter reads most fields from the fragment, which now hold empty lists,
                // but it counts rows from its own old name list, so detaching it stops it binding
                // rows against lists of a different length.
                recycler_view.setAdapter(null);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only "true" fills the list and only "false" shows the no-data text; any
                    // other status changes neither view, and a missing status key throws into the
                    // catch below.
                    if (jsonObject.getString("status").equals("true")) {
                        nodataTV.setVisibility(View.GONE);
                        JSONArray sentchallengeListJA = jsonObject.getJSONArray("SentChallengesList");
                        // getString and getJSONArray throw on a missing key, so one malformed
                        // challenge stops the whole loop, and the lists are left partly filled
                        // with no adapter set.
                        for (int i = 0; i < sentchallengeListJA.length(); i++) {
                            JSONObject sentchallengeJO = sentchallengeListJA.getJSONObject(i);
                            challengeNameList.add(sentchallengeJO.getString("ChallengeName"));
                            challengeDescList.add(sentchallengeJO.getString("ChallengeDesc"));
                            challengeImageList.add(sentchallengeJO.getString("ChallengeImage"));
                            challengeIdList.add(sentchallengeJO.getString("ChallengeId"));
                            updatesCountList.add(sentchallengeJO.getString("UpdatesCount"));
                            challengeCreatedDateList.add(sentchallengeJO.getString("ChallengeFlingerDate"));
                            challengeStartDateList.add(sentchallengeJO.getString("ChallengeFlingerStartDate"));
                            challengeEndDateList.add(sentchallengeJO.getString("ChallengeFlingerEndDate"));
                            challengeTakenNoList.add(sentchallengeJO.getString("ChallengeAcceptedParticipants"));
                            challengeTotalPNoList.add(sentchallengeJO.getString("ChallengeTotalParticipants"));
                            challengeFlingerIdList.add(sentchallengeJO.getString("ChallengeFlingerId"));
                            ChallengeFlingerUserNameAL.add(sentchallengeJO.getString("ChallengeFlingerUserName"));
                            ChallengeFlingerUserPicAL.add(sentchallengeJO.getString("ChallengeFlingerUserPic"));
                            InterestStatusAL.add(sentchallengeJO.getString("InterestStatus"));

                            // For example, GroupId "1" with GroupName "Runners" gives "Group Name:
                            // Runners", while any other GroupId, such as "0", gives "Individual".
                            if (sentchallengeJO.getString("GroupId").equals("1"))
                                groupNameAL.add("Group Name: " + sentchallengeJO.getString("GroupName"));
                            else
                                groupNameAL.add("Individual");

                            // Fresh inner lists for each challenge, so no participant data is
                            // shared between challenges.
                            ArrayList<String> nameArray = new ArrayList<>();
                            ArrayList<String> phoneArray = new ArrayList<>();
                            ArrayList<String> ctypeArray = new ArrayList<>();
                            ArrayList<String> cresponseArray = new ArrayList<>();
                            ArrayList<String> userIdArray = new ArrayList<>();
                            ArrayList<String> followedStatusArray = new ArrayList<>();
                            JSONArray ParticipantsA = sentchallengeJO.getJSONArray("ChallengeTotalParticipantsName");
                            for (int j = 0; j < ParticipantsA.length(); j++) {
                                JSONObject participantsO = ParticipantsA.getJSONObject(j);
                                nameArray.add(participantsO.getString("Name"));
                                phoneArray.add(participantsO.getString("Phone"));
                                ctypeArray.add(participantsO.getString("Ctype"));
                                cresponseArray.add(participantsO.getString("Cresponse"));
                                userIdArray.add(participantsO.getString("UserId"));
                                followedStatusArray.add(participantsO.getString("FollowedStatus"));
                            }
                            totalParticipantsNames.add(nameArray);
                            totalParticipantsPhoneNos.add(phoneArray);
                            totalParticipantsCType.add(ctypeArray);
                            totalParticipantsCResponse.add(cresponseArray);
                            totalParticipantsFollowedStatus.add(followedStatusArray);
                            totalParticipantsUserId.add(userIdArray);
                        }
                        // Only the name, date and group lists go to the adapter, which reads every
                        // other field from the fragment's lists at the same position.
                        recycler_view.setAdapter(new ChallengesAdapter(challengeNameList, challengeCreatedDateList, groupNameAL));
                    } else if (jsonObject.getString("status").equals("false")) {
                        // With status "false" no adapter is set, since it was cleared above, so
                        // the no-data text replaces the list.
                        nodataTV.setVisibility(View.VISIBLE);
                    }
                } catch (Exception jsonException) {

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts a new fetch each time the fragment resumes, so coming back from the Challenge
        // screen reloads the data and the unseen-update counts. On first display this runs in
        // addition to the fetch started in onCreateView.
        new getSentChallenges().execute();
    }

    ArrayList<String> al = new ArrayList<>();

    /**
     * Binds one row for each challenge, showing its date, unseen-update count, a "You sent <name>"
     * line, the sender's picture and the challenge image.
     */
    public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.MyViewHolder> {
        /**
         * These are raw ArrayLists, so get() returns Object, which the binding code turns into
         * text by string concatenation.
         */
        private ArrayList nameAL, challengeCreatedDateList, groupNameAL;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView unameTV, dateTV, updatesCountTV;
            public LinearLayout childLL;
            ImageView challengeIV, group_individual_IV;
            CircleImageView iv;

            public MyViewHolder(View view) {
                super(view);
                childLL = (LinearLayout) view.findViewById(R.id.childLL);
                unameTV = (TextView) view.findViewById(R.id.unameTV);
                dateTV = (TextView) view.findViewById(R.id.dateTV);
                updatesCountTV = (TextView) view.findViewById(R.id.updatesCountTV);
                challengeIV = (ImageView) view.findViewById(R.id.challengeIV);
                group_individual_IV = (ImageView) view.findViewById(R.id.group_individual_IV);
                iv = (CircleImageView) view.findViewById(R.id.iv);
            }
        }

        public ChallengesAdapter(ArrayList nameAL, ArrayList challengeCreatedDateList, ArrayList groupNameAL) {
            this.nameAL = nameAL;
            this.challengeCreatedDateList = challengeCreatedDateList;
            this.groupNameAL = groupNameAL;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_activity_frag_child, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The empty-string prefix turns the Object from the raw list into a String for
            // setText.
            holder.dateTV.setText("" + challengeCreatedDateList.get(position));

            // Unseen updates = total updates minus the count already seen for this challenge
            SharedPreferences prefs = getActivity().getSharedPreferences("scroll", Context.MODE_PRIVATE);
            // The key is "Sent Challenges" followed by the challenge flinger id. For example, id
            // 42 gives "Sent Challenges42", and with no stored value the default 0 counts every
            // update as unseen.
            int updates_seen = prefs.getInt("Sent Challenges" + challengeFlingerIdList.get(position), 0);
            String updatesCount = updatesCountList.get(position);
            Log.e("updates_seen", updates_seen + "  updatesCount" + updatesCount);

            // For example, UpdatesCount "5" with 3 seen shows 2. A non-numeric count throws
            // NumberFormatException here, and a stored count above the total shows a negative
            // number.
            int unseenUpdates = Integer.parseInt(updatesCountList.get(position)) - updates_seen;
            holder.updatesCountTV.setText("" + unseenUpdates);

            // The line is built from two spans: a black, clickable "You" with no underline, then
            // the challenge name.
            Spannable meSpan = new SpannableString("You");
            meSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, meSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            meSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the current user's own profile, passing followedStatus "1".
                    Intent intent = new Intent(getActivity(), ParticipentsProfile.class);
                    intent.putExtra("id", "" + MainActivity.useridStr);
                    intent.putExtra("followedStatus", "1");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, meSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.setText(meSpan);
            // Without LinkMovementMethod the TextView would not pass taps to
            // ClickableSpan.onClick.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());


            // append adds to the spanned text that is already set, so the "You" span keeps
            // working.
            holder.unameTV.append(" sent ");

            Spannable horizontalSpan = new SpannableString("" + challengeNameList.get(position));
            horizontalSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, horizontalSpan.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            horizontalSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Everything the Challenge screen shows is passed by extras taken at this
                    // row's position, including the six participant lists, with "challenge type"
                    // set to "Sent Challenges".
                    Intent intent = new Intent(getActivity(), Challenge.class);
                    intent.putExtra("challenge type", "Sent Challenges");
                    intent.putExtra("name", "" + challengeNameList.get(position));
                    intent.putExtra("desc", "" + challengeDescList.get(position));
                    intent.putExtra("ChallengeImage", "" + challengeImageList.get(position));
                    intent.putExtra("chid", "" + challengeIdList.get(position));
                    intent.putExtra("chcrdate", "" + challengeCreatedDateList.get(position));
                    intent.putExtra("chstartdate", "" + challengeStartDateList.get(position));
                    intent.putExtra("chenddate", "" + challengeEndDateList.get(position));
                    intent.putExtra("chtakenno", "" + challengeTakenNoList.get(position));
                    intent.putExtra("chtotalpno", "" + challengeTotalPNoList.get(position));
                    intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                    intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                    intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                    intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));
                    intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                    intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));
                    intent.putExtra("challengeFlingerId", "" + challengeFlingerIdList.get(position));
                    intent.putExtra("UserName", "" + ChallengeFlingerUserNameAL.get(position));
                    intent.putExtra("userpic", "" + ChallengeFlingerUserPicAL.get(position));
                    intent.putExtra("image_url", challengeImageList.get(position));
                    intent.putExtra("InterestStatus", "" + InterestStatusAL.get(position));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, horizontalSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.append(horizontalSpan);
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // The server returns a relative picture path, which is appended to the fixed base URL.
            // Glide shows the profilepic placeholder until the image loads or if it fails.
            String url = "http://challenges.example/afcchallenge/" + ChallengeFlingerUserPicAL.get(position);
            Log.e("profilepic", "" + url);
            Glide.with(SentChallenges.this).load(url).placeholder(R.drawable.profilepic).into(holder.iv);

            // An empty image name sets the default drawable with no request. Because rows are
            // recycled, the image is set explicitly in both branches so a reused row never keeps
            // the previous challenge's picture.
            if (!challengeImageList.get(position).equals("")) {
                Glide.with(SentChallenges.this).load("http://challenges.example/afcchallenge/" + challengeImageList.get(position)).placeholder(R.drawable.defaultimage).into(holder.challengeIV);
            } else {
                holder.challengeIV.setImageResource(R.drawable.defaultimage);
            }

            // Tapping the image opens a dialog with a larger copy. When the image name is empty,
            // the dialog still opens but nothing is loaded into largeIV.
            holder.challengeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.image_dialog);
                    ImageView largeIV = (ImageView) dialog.findViewById(R.id.largeIV);
                    if (!challengeImageList.get(position).equals("")) {
                        holder.challengeIV.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).
                                load("http://challenges.example/afcchallenge/" + challengeImageList.get(position)).
                                into(largeIV);
                    }
                    dialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Rows are counted from the name list passed to the constructor, which is the same
            // list that onPostExecute filled as challengeNameList.
            return nameAL.size();
        }
    }
}
