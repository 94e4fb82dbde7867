/*
 * Fetches the signed-in user's favourite challenges from a web service and shows them in a
 * RecyclerView. The nested AsyncTask runs an HTTP GET with MainActivity.useridStr appended. On the
 * UI thread it rebuilds a set of fragment-level parallel lists, one entry per challenge, and
 * installs a new adapter. The adapter reads those lists by row position to build each row's
 * clickable sentence, unseen-updates count and images. It also packs the same index's values into
 * the Intent that opens the Challenge screen. Every list is filled in the same loop, so index i
 * refers to the same challenge in all of them.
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

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavouriteChallenges extends Fragment {
    View v;
    ArrayList<String> al = new ArrayList<>();
    TextView nodataTV;

    RecyclerView recycler_view;
    /**
     * Parallel per-challenge lists. Index i in each holds the i-th entry of the last parsed
     * "InsertedChallengesList". onPostExecute replaces them with new objects on every successful
     * response.
     */
    ArrayList<String> challengeNameList,challengeDescList,challengeImageList,challengeIdList
            ,updatesCountList,challengeCreatedDateList, challengeStartDateList,
            challengeEndDateList,challengeTakenNoList,challengeTotalPNoList,
            ChallengeFlingerUserNameAL,ChallengeFlingerUserPicAL,groupNameAL, challengeFlingerIdList,latestUserNameAL,InterestStatusAL;
    ViewPager view_pager;

    ProgressBar simpleProgressBar;
    TabLayout tab;
    List<Fragment> fragments;

    public FavouriteChallenges() {
        // Required empty public constructor
    }


    /**
     * Nested lists whose outer index matches the challenge index. Each inner list holds one value
     * per participant from that challenge's "ChallengeTotalParticipantsName" array, in array
     * order.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames,totalParticipantsPhoneNos
            ,totalParticipantsCType,totalParticipantsCResponse,totalParticipantsUserId, totalParticipantsFollowedStatus;

    /**
     * Binds the views and gives the RecyclerView a LinearLayoutManager before the first fetch
     * starts, so the adapter set later in onPostExecute has a layout to use.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.sent_challenges, container, false);

        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);

        nodataTV = (TextView) v.findViewById(R.id.nodataTV);

        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // onResume also starts a fetch, so the first display issues two requests. Each
        // onPostExecute rebuilds the lists and adapter from its own response, and whichever
        // finishes last determines what is shown.
        new getFavouriteChallenges().execute();


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment returns to the foreground, so counts and lists reflect
        // the server's current state after leaving and coming back.
        new getFavouriteChallenges().execute();
    }

    /**
     * Splits the work by thread. doInBackground only downloads the raw body into response. All
     * JSON parsing and view changes happen in onPostExecute, which runs on the UI thread.
     */
    public class getFavouriteChallenges extends AsyncTask<Void,Void,Void> {
        ProgressDialog pg;
        /**
         * Raw response body. It stays null when the request throws, which onPostExecute treats as
         * "change nothing but the progress bar".
         */
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);

            Log.v("Asynctask pre executive","Asynctask pre executive");

        }

        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                Log.e("doInBackground","doInBackground");
                DefaultHttpClient client=new DefaultHttpClient();
                // The user id is concatenated directly onto the string resource, with no separator
                // or encoding, so the resource value must already end where the id belongs.
                String url=getResources().getString(R.string.getFavouriteChallenges)+MainActivity.useridStr;
                HttpGet httpget=new HttpGet(url);
                Log.e("url",url);
                // Reads the whole entity into one String; this blocks, which is why it runs in the
                // background method.
                response= EntityUtils.toString(client.execute(httpget).getEntity());
                Log.e("response",""+response);
            }
            catch (Exception e)
            {
                Log.e("connection","connection");
                Log.e("Login connection failed","");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v)
        {
            super.onPostExecute(v);
            // Hidden whether or not a response arrived, so the spinner never stays up after a
            // failed request.
            simpleProgressBar.setVisibility(View.INVISIBLE);

            // With no response, the previous lists and adapter are left in place, so the last
            // loaded data remains visible.
            if (response!=null){
                challengeNameList = new ArrayList<>();
                challengeDescList = new ArrayList<>();
                challengeImageList =  new ArrayList<>();
                challengeIdList = new ArrayList<>();
                updatesCountList= new ArrayList<>();
                challengeCreatedDateList = new ArrayList<>();
                challengeStartDateList = new ArrayList<>();
                challengeEndDateList = new ArrayList<>();
                challengeTakenNoList = new ArrayList<>();
                challengeTotalPNoList = new ArrayList<>();

                ChallengeFlingerUserNameAL = new ArrayList<>();
                ChallengeFlingerUserPicAL= new ArrayList<>();
                groupNameAL = new ArrayList<>();

                totalParticipantsNames = new ArrayList<>();
                totalParticipantsPhoneNos = new ArrayList<>();
                totalParticipantsCType = new ArrayList<>();
                totalParticipantsCResponse = new ArrayList<>();
                totalParticipantsUserId = new ArrayList<>();
                totalParticipantsFollowedStatus = new ArrayList<>();
                challengeFlingerIdList = new ArrayList<>();
                latestUserNameAL = new ArrayList<>();;
                InterestStatusAL = new ArrayList<>();
                // Detaches the old adapter first. Its rows read the fragment-level lists, which
                // were just replaced with empty ones, so binding with it now could index past
                // their end.
                recycler_view.setAdapter(null);

                // Any JSON problem, such as a missing key or a wrong type, jumps to the empty
                // catch. The adapter is set only after the whole loop completes, so a parse
                // failure leaves the list empty.
                try {
                    JSONObject jo=new JSONObject(response);
                    String status=jo.getString("status");
                    // "true" shows data and "false" shows the no-data text. Any other status value
                    // does neither, leaving an empty list with whatever nodataTV visibility it
                    // had.
                    if(status.equals("true"))
                    {
                        nodataTV.setVisibility(View.GONE);
                        JSONArray ja=jo.getJSONArray("InsertedChallengesList");
                        // For each challenge object, one value is appended to every parallel list.
                        // A missing key throws before the adapter is set.
                        for(int i=0;i<ja.length();i++)
                        {
                            JSONObject jo1=ja.getJSONObject(i);

                            challengeNameList.add(jo1.getString("ChallengeName"));
                            challengeDescList.add(jo1.getString("ChallengeDesc"));
                            challengeImageList.add(jo1.getString("ChallengeImage"));
                            challengeIdList.add(jo1.getString("ChallengeId"));
                            updatesCountList.add(jo1.getString("UpdatesCount"));
                            challengeCreatedDateList.add(jo1.getString("ChallengeFlingerDate"));
                            challengeStartDateList.add(jo1.getString("ChallengeFlingerStartDate"));
                            challengeEndDateList.add(jo1.getString("ChallengeFlingerEndDate"));
                            challengeTakenNoList.add(jo1.getString("ChallengeAcceptedParticipants"));
                            challengeTotalPNoList.add(jo1.getString("ChallengeTotalParticipants"));


                            ChallengeFlingerUserNameAL.add(jo1.getString("ChallengeFlingerUserName"));
                            ChallengeFlingerUserPicAL.add(jo1.getString("ChallengeFlingerUserPic"));

                            challengeFlingerIdList.add(jo1.getString("ChallengeFlingerId"));
                            latestUserNameAL.add(jo1.getString("latestUserName"));
                            InterestStatusAL.add(jo1.getString("InterestStatus"));
                            // GroupId "1" gives a label such as "Group Name: Runners" for
                            // GroupName "Runners". Any other GroupId, including "0" or "2", gives
                            // "Individual".
                            if(jo1.getString("GroupId").equals("1"))
                            {
                                groupNameAL.add("Group Name: "+jo1.getString("GroupName"));
                            }
                            else {
                                groupNameAL.add("Individual");
                            }
// getting value of participants name,phno,ctype,cresponse, userid and followedstatus
                            ArrayList<String> pnames = new ArrayList<>();
                            ArrayList<String> pphone = new ArrayList<>();
                            ArrayList<String> pctype= new ArrayList<>();
                            ArrayList<String> pcresponse= new ArrayList<>();
                            ArrayList<String> puserid= new ArrayList<>();
                            ArrayList<String> pfollowedstaus= new ArrayList<>();

                            // Builds six per-challenge inner lists where index j is the same
                            // participant in each. These are later handed whole to the Challenge
                            // screen as string-array extras.
                            JSONArray ja1=jo1.getJSONArray("ChallengeTotalParticipantsName");
                            for(int j=0;j<ja1.length();j++)
                            {
                                JSONObject jo2=ja1.getJSONObject(j);

                                pnames.add(jo2.getString("Name"));
                                pphone.add(jo2.getString("Phone"));
                                pctype.add(jo2.getString("Ctype"));
                                pcresponse.add(jo2.getString("Cresponse"));
                                puserid.add(jo2.getString("UserId"));
                                pfollowedstaus.add(jo2.getString("FollowedStatus"));
                            }

                            totalParticipantsNames.add(pnames);
                            totalParticipantsPhoneNos.add(pphone);
                            totalParticipantsCType.add(pctype);
                            totalParticipantsCResponse.add(pcresponse);
                            totalParticipantsFollowedStatus.add(pfollowedstaus);
                            totalParticipantsUserId.add(puserid);
                        }


                        // Item count comes from challengeNameList. The other two lists are stored
                        // by the adapter, while most row data is read straight from the fragment
                        // fields.
                        recycler_view.setAdapter(new ChallengesAdapter(challengeNameList, challengeCreatedDateList,groupNameAL));





                    }
                    else if(status.equals("false"))
                    {
                        nodataTV.setVisibility(View.VISIBLE);

                    }

                } catch (Exception e) {

                }

            }


        }
    }
    /**
     * Renders one row per challenge. Besides the three constructor lists, onBindViewHolder reads
     * the enclosing fragment's parallel lists by position, so those must be at least as long as
     * nameAL.
     */
    public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.MyViewHolder> {

        private ArrayList nameAL,challengeCreatedDateList,groupNameAL;

        /**
         * Caches the row views of my_activity_frag_child so findViewById runs once per inflated
         * row rather than on every bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView unameTV,dateTV,updatesCountTV;
            public LinearLayout childLL;
            ImageView challengeIV,group_individual_IV;
            CircleImageView iv;

            public MyViewHolder(View view)
            {
                super(view);
                childLL = (LinearLayout)view.findViewById(R.id.childLL);
                unameTV = (TextView) view.findViewById(R.id.unameTV);
                dateTV = (TextView) view.findViewById(R.id.dateTV);
                updatesCountTV = (TextView) view.findViewById(R.id.updatesCountTV);

                challengeIV = (ImageView) view.findViewById(R.id.challengeIV);

                group_individual_IV = (ImageView) view.findViewById(R.id.group_individual_IV);

                iv = (CircleImageView) view.findViewById(R.id.iv);

            }
        }


        /**
         * Keeps references to the given lists rather than copies, so its item count follows
         * whatever those list objects hold.
         */
        public ChallengesAdapter(ArrayList nameAL, ArrayList challengeCreatedDateList,ArrayList groupNameAL)
        {
            this.nameAL = nameAL;
            this.challengeCreatedDateList = challengeCreatedDateList;
            this.groupNameAL = groupNameAL;

        }

        @Override
        public ChallengesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates with attachToRoot false because RecyclerView attaches the row itself; the
            // parent is passed only for layout params.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_activity_frag_child, parent, false);

            return new ChallengesAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ChallengesAdapter.MyViewHolder holder, final int position)
        {
            holder.unameTV.setText(""+ChallengeFlingerUserNameAL.get(position));
            holder.dateTV.setText(""+challengeCreatedDateList.get(position));

            // "You" is drawn black and, when tapped, opens ParticipentsProfile for the current
            // user with followedStatus "1".
            Spannable str = new SpannableString("You");
            str.setSpan(new ForegroundColorSpan(Color.BLACK), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            str.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), ParticipentsProfile.class);
                    intent.putExtra("id",""+MainActivity.useridStr);
                    intent.putExtra("followedStatus","1");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Turns off the underline ClickableSpan draws by default, so the link looks
                    // like plain coloured text.
                    ds.setUnderlineText(false);
                }
            }, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.unameTV.setText(str);
            // Without LinkMovementMethod the TextView would not route taps to the ClickableSpans.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // append keeps the spans already set on the text, so "You" stays clickable.
            holder.unameTV.append(" favourite ");


            // Prefixing with "" turns a null entry into the text "null" instead of throwing. The
            // span colours the name with R.color.blue_thick.
            Spannable challengeName = new SpannableString(""+challengeNameList.get(position));
            challengeName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, challengeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            challengeName.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Passes every value for this index to Challenge under fixed keys, with
                    // "challenge type" marking the source as "Favourite Challenges".
                    Intent intent = new Intent(getActivity(), Challenge.class);

                    intent.putExtra("challenge type","Favourite Challenges");
                    intent.putExtra("name",""+challengeNameList.get(position));
                    intent.putExtra("desc",""+challengeDescList.get(position));
                    intent.putExtra("ChallengeImage",""+challengeImageList.get(position));
                    intent.putExtra("chid",""+challengeIdList.get(position));

                    intent.putExtra("chcrdate",""+challengeCreatedDateList.get(position));
                    intent.putExtra("chstartdate",""+challengeStartDateList.get(position));
                    intent.putExtra("chenddate",""+challengeEndDateList.get(position));
                    intent.putExtra("chtakenno",""+challengeTakenNoList.get(position));
                    intent.putExtra("chtotalpno",""+challengeTotalPNoList.get(position));
                    intent.putExtra("UserName",""+ChallengeFlingerUserNameAL.get(position));
                    intent.putExtra("userpic",""+ChallengeFlingerUserPicAL.get(position));


                    intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                    intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                    intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                    intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));
                    intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                    intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));
                    intent.putExtra("challengeFlingerId",""+challengeFlingerIdList.get(position));

                    // Reuses the key "UserName", so this value replaces the flinger name put
                    // above; Challenge receives latestUserName under that key.
                    intent.putExtra("UserName",""+latestUserNameAL.get(position));
                    intent.putExtra("image_url", challengeImageList.get(position));
                    intent.putExtra("InterestStatus",""+InterestStatusAL.get(position));

                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, challengeName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.append(challengeName);
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());
            // unseen updates = total updates minus those already seen
            SharedPreferences getPrefs = getActivity().getSharedPreferences("scroll", Context.MODE_PRIVATE);
            // Looks up the seen count in the "scroll" preferences under "Favourite Challenges"
            // plus the flinger id, defaulting to 0. For example, UpdatesCount "7" with 4 seen
            // shows 3, and a never-seen challenge shows 7. A non-integer UpdatesCount makes
            // parseInt throw.
            int updates_seen = getPrefs.getInt("Favourite Challenges"+challengeFlingerIdList.get(position), 0);
            Log.e("updates_seen",""+updates_seen+"  updatesCount"+updatesCountList.get(position));
            int updatesCount_int = (Integer.parseInt(updatesCountList.get(position)))-updates_seen;
            holder.updatesCountTV.setText(""+updatesCount_int);
            String profilePic = "http://challenge-host.example/uploads/"+ChallengeFlingerUserPicAL.get(position);
            Log.e("profilepic",""+profilePic);
            // Shows the profilepic drawable while loading, or if the load fails.
            Glide.with(FavouriteChallenges.this).load(profilePic)
                    .placeholder(R.drawable.profilepic)
                    .into(holder.iv);
            // An empty image name sets the default drawable directly instead of requesting a URL
            // with no file name. This also replaces any image left on a recycled row.
            if(!challengeImageList.get(position).equals(""))
            {
                Glide.with(FavouriteChallenges.this).load("http://challenge-host.example/uploads/"+challengeImageList.get(position))
                        .placeholder(R.drawable.defaultimage)
                        .into(holder.challengeIV);
            }
            else
            {
                holder.challengeIV.setImageResource(R.drawable.defaultimage);
            }


            // Tapping the image opens a dialog with a larger copy. For an empty image name, only
            // the dialog layout's own content is shown.
            holder.challengeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.image_dialog);
                    final ImageView largeIV = (ImageView)dialog.findViewById(R.id.largeIV);
                    if(!challengeImageList.get(position).equals(""))
                    {
                        holder.challengeIV.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load("http://challenge-host.example/uploads/"+challengeImageList.get(position)).into(largeIV);
                    }


                    dialog.show();

                }
            });


        }


        @Override
        public int getItemCount() {
            // Row count is the size of the challenge-name list passed in, i.e. the number of
            // parsed challenges.
            return nameAL.size();
        }
    }

}
