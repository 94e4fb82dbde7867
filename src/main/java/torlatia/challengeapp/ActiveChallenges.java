/*
 * Shows the signed-in user's active challenges as a scrolling list. An AsyncTask fetches JSON from
 * a URL made of a string resource plus MainActivity.useridStr. It parses each challenge into
 * parallel lists held as fragment fields, one entry per challenge at the same index, plus one
 * nested list per challenge for each participant attribute. The adapter gets three of those lists
 * and reads the rest straight from the fragment fields by position, so all lists must be rebuilt
 * together before it is set. Tapping a row opens SentChallenges_desc with that row's data as
 * intent extras.
 */
package torlatia.challengeapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class ActiveChallenges extends Fragment {
    RecyclerView recycler_view;
    View v;
    TabLayout tab;
    ViewPager view_pager;
    List<Fragment> fragments;

    /**
     * Parallel per-challenge columns: entry i of each list belongs to the i-th element of
     * SentChallengesList, and both onBindViewHolder and the row click handler index all of them
     * with the same position.
     */
    ArrayList<String> challengeNameList;
    ArrayList<String> challengeDescList;
    ArrayList<String> challengeImageList;
    ArrayList<String> challengeIdList;
    ArrayList<String> challengeEndDateList;
    ArrayList<String> challengeStartDateList;
    ArrayList<String> challengeCreatedDateList;
    ArrayList<String> challengeTakenNoList;
    ArrayList<String> challengeTotalPNoList;
    ArrayList<String> ChallengeFlingerUserNameAL;
    ArrayList<String> ChallengeFlingerUserPicAL;
    ArrayList<String> updatesCountList;
    /**
     * One inner list per challenge, holding that challenge's participants in server order; inner
     * lists at the same outer index also line up entry by entry across these six fields.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames;
    ArrayList<ArrayList<String>> totalParticipantsPhoneNos;
    ArrayList<ArrayList<String>> totalParticipantsCType;
    ArrayList<ArrayList<String>> totalParticipantsCResponse;
    ArrayList<ArrayList<String>> totalParticipantsUserId;
    ArrayList<ArrayList<String>> totalParticipantsFollowedStatus;
    ArrayList<String> challengeFlingerIdList;
    ArrayList<String> InterestStatusAL;
    ArrayList<String> al = new ArrayList<String>();

    /**
     * Row subtitle text derived from GroupId, e.g. GroupId "1" with GroupName "Runners" gives
     * "Group Name: Runners", while any other GroupId gives "Individual".
     */
    ArrayList<String> groupNameAL;


    /**
     * Shown while a load runs and hidden when it ends, whether or not the request succeeded.
     */
    ProgressBar simpleProgressBar;
    /**
     * Shown when the server reports status "false" and hidden when it reports "true".
     */
    TextView nodataTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        v = inflater.inflate(R.layout.sent_challenges, container, false);
        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        nodataTV = (TextView) v.findViewById(R.id.nodataTV);
        // A RecyclerView lays out no rows without a layout manager, so this is set before any
        // adapter arrives.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The load starts as soon as the view exists; results reach the views only in
        // onPostExecute on the main thread.
        new getActiveChallenges().execute();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume, so coming back from another screen refetches the list and
        // recomputes unseen-update counts from prefs. On first display this follows the load
        // started in onCreateView, and whichever finishes later sets the final adapter.
        new getActiveChallenges().execute();
    }

    /**
     * Network work runs in doInBackground on a worker thread; views are touched only in
     * onPreExecute and onPostExecute, which run on the main thread.
     */
    public class getActiveChallenges extends AsyncTask<Void, Void, Void> {
        ProgressDialog pg;
        /**
         * Raw response body; it stays null if the request throws, and onPostExecute then leaves
         * the screen as it was.
         */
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
                HttpClient client = new DefaultHttpClient();
                // The user id is appended directly with no separator, so the resource string must
                // end exactly where the id belongs.
                String urlString = getResources().getString(R.string.getAllActiveChallenges) + MainActivity.useridStr;
                HttpGet httpget = new HttpGet(urlString);
                Log.e("url", "" + urlString);
                HttpResponse executed = client.execute(httpget);
                HttpEntity entity = executed.getEntity();
                response = EntityUtils.toString(entity);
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
            Log.e("Active_challenges", "" + response);
            // With a null response the previous lists and adapter stay in place.
            if (response != null) {
                // The lists are replaced, not cleared, and the adapter from an earlier load, which
                // reads the other fields through these new ones, is taken off the list.
                challengeNameList = new ArrayList<>();
                challengeDescList = new ArrayList<>();
                challengeImageList = new ArrayList<>();
                challengeIdList = new ArrayList<>();
                challengeCreatedDateList = new ArrayList<>();
                challengeStartDateList = new ArrayList<>();
                challengeEndDateList = new ArrayList<>();
                challengeTakenNoList = new ArrayList<>();
                challengeTotalPNoList = new ArrayList<>();
                ChallengeFlingerUserNameAL = new ArrayList<>();
                ChallengeFlingerUserPicAL = new ArrayList<>();
                groupNameAL = new ArrayList<>();
                updatesCountList = new ArrayList<>();
                totalParticipantsNames = new ArrayList<>();
                totalParticipantsPhoneNos = new ArrayList<>();
                totalParticipantsCType = new ArrayList<ArrayList<String>>();
                totalParticipantsCResponse = new ArrayList<ArrayList<String>>();
                totalParticipantsUserId = new ArrayList<ArrayList<String>>();
                totalParticipantsFollowedStatus = new ArrayList<ArrayList<String>>();
                challengeFlingerIdList = new ArrayList<>();
                InterestStatusAL = new ArrayList<>();
                recycler_view.setAdapter(null);
                try {
                    // A body that is not a JSON object, or that has no status key, throws into the
                    // catch below; by then the adapter is already removed, so the list shows
                    // empty.
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    // Any status other than "true" or "false" leaves nodataTV as it was and the
                    // list empty.
                    if (status.equals("true")) {
                        nodataTV.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObj.getJSONArray("SentChallengesList");
                        // Every key read with getString is required. A missing one throws and
                        // stops the loop, and entries already appended for earlier challenges stay
                        // in the lists with no adapter set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            challengeNameList.add(jObj.getString("ChallengeName"));
                            challengeDescList.add(jObj.getString("ChallengeDesc"));
                            challengeImageList.add(jObj.getString("ChallengeImage"));
                            challengeIdList.add(jObj.getString("ChallengeId"));
                            challengeCreatedDateList.add(jObj.getString("ChallengeFlingerDate"));
                            updatesCountList.add(jObj.getString("UpdatesCount"));
                            challengeStartDateList.add(jObj.getString("ChallengeFlingerStartDate"));
                            challengeEndDateList.add(jObj.getString("ChallengeFlingerEndDate"));
                            challengeTakenNoList.add(jObj.getString("ChallengeAcceptedParticipants"));
                            challengeTotalPNoList.add(jObj.getString("ChallengeTotalParticipants"));
                            ChallengeFlingerUserNameAL.add(jObj.getString("ChallengeFlingerUserName"));
                            ChallengeFlingerUserPicAL.add(jObj.getString("ChallengeFlingerUserPic"));
                            challengeFlingerIdList.add(jObj.getString("ChallengeFlingerId"));
                            InterestStatusAL.add(jObj.getString("InterestStatus"));
                            if (jObj.getString("GroupId").equals("1"))
                                groupNameAL.add("Group Name: " + jObj.getString("GroupName"));
                            else
                                groupNameAL.add("Individual");
                            // Fresh inner lists for each challenge, so each outer entry owns its
                            // own list; they are later handed to the intent as they are.
                            ArrayList<String> chptNames = new ArrayList<String>();
                            ArrayList<String> chptPhnNos = new ArrayList<String>();
                            ArrayList<String> chptCTypes = new ArrayList<String>();
                            ArrayList<String> chptCResponse = new ArrayList<String>();
                            ArrayList<String> chptuserId = new ArrayList<String>();
                            ArrayList<String> chptfollowedStatus = new ArrayList<String>();
                            // An empty participants array yields empty inner lists, and the detail
                            // screen then receives empty list extras.
                            JSONArray chptArray = jObj.getJSONArray("ChallengeTotalParticipantsName");
                            for (int j = 0; j < chptArray.length(); j++) {
                                JSONObject chptObj = chptArray.getJSONObject(j);
                                chptNames.add(chptObj.getString("Name"));
                                chptPhnNos.add(chptObj.getString("Phone"));
                                chptCTypes.add(chptObj.getString("Ctype"));
                                chptCResponse.add(chptObj.getString("Cresponse"));
                                chptuserId.add(chptObj.getString("UserId"));
                                chptfollowedStatus.add(chptObj.getString("FollowedStatus"));
                            }
                            totalParticipantsNames.add(chptNames);
                            totalParticipantsPhoneNos.add(chptPhnNos);
                            totalParticipantsCType.add(chptCTypes);
                            totalParticipantsCResponse.add(chptCResponse);
                            // The adds run in a different order from the field declarations, but
                            // each outer list gets exactly one entry per challenge, so indexes
                            // stay aligned.
                            totalParticipantsFollowedStatus.add(chptfollowedStatus);
                            totalParticipantsUserId.add(chptuserId);
                        }
                        // The adapter is attached only after the whole array has parsed. A parse
                        // error partway leaves the list empty.
                        ChallengesAdapter mAdapter = new ChallengesAdapter(challengeNameList, challengeCreatedDateList, groupNameAL);
                        recycler_view.setAdapter(mAdapter);
                    } else if (status.equals("false")) {
                        nodataTV.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Binds one row per challenge. It holds only the name, date and group lists itself; every
     * other column is read from the enclosing fragment's current fields, which onPostExecute has
     * just rebuilt.
     */
    public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.MyViewHolder> {

        /**
         * Raw ArrayList types, so get returns Object; the bind code turns values into text with
         * string concatenation.
         */
        private ArrayList nameAL;
        private ArrayList challengeCreatedDateList;
        private ArrayList groupNameAL;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView unameTV, dateTV, updatesCountTV;
            public LinearLayout childLL;
            ImageView challengeIV, group_individual_IV;
            CircleImageView iv;
            public ExpandableTextView nameTV;

            public MyViewHolder(View view) {
                super(view);
                nameTV = (ExpandableTextView) view.findViewById(R.id.nameTV);
                childLL = (LinearLayout) view.findViewById(R.id.childLL);
                unameTV = (TextView) view.findViewById(R.id.unameTV);
                dateTV = (TextView) view.findViewById(R.id.dateTV);
                updatesCountTV = (TextView) view.findViewById(R.id.updatesCountTV);
                challengeIV = (ImageView) view.findViewById(R.id.challengeIV);
                group_individual_IV = (ImageView) view.findViewById(R.id.group_individual_IV);
                iv = (CircleImageView) view.findViewById(R.id.iv);
            }
        }

        public ChallengesAdapter(ArrayList nameAL, ArrayList challengeCreatedDateList, ArrayList groupnamelist) {
            this.nameAL = nameAL;
            this.challengeCreatedDateList = challengeCreatedDateList;
            this.groupNameAL = groupnamelist;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because RecyclerView adds the row view itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sent_list, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Concatenating with "" converts the Object from the raw list to a String for setText.
            holder.nameTV.setText("" + nameAL.get(position));
            holder.unameTV.setText("" + ChallengeFlingerUserNameAL.get(position));
            holder.dateTV.setText("" + challengeCreatedDateList.get(position));
            // Unseen updates: server total minus the count already seen, kept per challenge in prefs
            SharedPreferences sp = getActivity().getSharedPreferences("scroll", Context.MODE_PRIVATE);
            // The key joins the tab label and the flinger id, e.g. id "42" gives "Active
            // Challenges42"; getInt returns 0 if that key was never stored.
            int updates_seen = sp.getInt("Active Challenges" + challengeFlingerIdList.get(position), 0);
            Log.e("updates_seen", "" + updates_seen + "  updatesCount" + updatesCountList.get(position));
            Log.e("chid_active", challengeFlingerIdList.get(position) + "");
            // UpdatesCount must be an integer string. For example, a count of "7" with 4 seen
            // shows 3, and a challenge never opened shows the full 7.
            int updated_challenges = Integer.parseInt(updatesCountList.get(position)) - updates_seen;
            holder.updatesCountTV.setText(updated_challenges + "");
            // The server returns picture paths relative to the image base, so the base is prefixed
            // here.
            String imgUri = "http://appserver.example/afcchallenge/" + ChallengeFlingerUserPicAL.get(position);
            Log.e("profilepic", imgUri + "");
            // Glide.with(fragment) ties the request to this fragment's lifecycle, so loads stop
            // when the fragment is destroyed.
            Glide.with(ActiveChallenges.this).load(imgUri)
                    .placeholder(R.drawable.profilepic)
                    .into(holder.iv);
            // An empty image path means the challenge has no image.
            if (!challengeImageList.get(position).equals("")) {
                Glide.with(ActiveChallenges.this).load("http://appserver.example/afcchallenge/" + challengeImageList.get(position))
                        .placeholder(R.drawable.defaultimage)
                        .into(holder.challengeIV);
            }
            else {
                // Set explicitly because holders are recycled; without this, a row with no image
                // would keep the image of the row that last used the holder.
                holder.challengeIV.setImageResource(R.drawable.defaultimage);
            }
            // Listeners are replaced on every bind, so a recycled holder never keeps a previous
            // row's handler.
            holder.nameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the name toggles the expandable description between its collapsed
                    // and full length.
                    if (holder.nameTV.isExpanded())
                        holder.nameTV.collapse();
                    else holder.nameTV.expand();
                }
            });
            // The listener captures the bind-time position and reads every column at that index
            // when tapped.
            holder.childLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), SentChallenges_desc.class);
                    // Tells the detail screen which list the challenge came from; the same label
                    // prefixes the prefs key used for seen-update counts above.
                    i.putExtra("challenge type", "Active Challenges");
                    i.putExtra("name", challengeNameList.get(position) + "");
                    i.putExtra("desc", challengeDescList.get(position) + "");
                    i.putExtra("chid", challengeIdList.get(position) + "");
                    i.putExtra("chcrdate", challengeCreatedDateList.get(position) + "");
                    i.putExtra("chstartdate", challengeStartDateList.get(position) + "");
                    i.putExtra("chenddate", challengeEndDateList.get(position) + "");
                    i.putExtra("chtakenno", challengeTakenNoList.get(position) + "");
                    i.putExtra("chtotalpno", challengeTotalPNoList.get(position) + "");
                    i.putExtra("UserName", ChallengeFlingerUserNameAL.get(position) + "");
                    i.putExtra("userpic", ChallengeFlingerUserPicAL.get(position) + "");
                    // Each per-challenge participant list goes in as its own extra;
                    // putStringArrayListExtra takes ArrayList<String>, which is why these fields
                    // are typed that way.
                    i.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                    i.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                    i.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                    i.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));
                    i.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                    i.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));
                    i.putExtra("challengeFlingerId", challengeFlingerIdList.get(position) + "");
                    // Passed as the raw relative path, without the server base prefixed by the
                    // image loads above.
                    i.putExtra("image_url", challengeImageList.get(position));
                    i.putExtra("InterestStatus", InterestStatusAL.get(position) + "");
                    startActivity(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the challenge name list, and every other column has one
            // entry per challenge at the same index.
            return nameAL.size();
        }
    }
}
