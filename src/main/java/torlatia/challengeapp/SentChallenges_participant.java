/*
 * Lists the challenges the server returns for the current profile id, and reloads them each time
 * the fragment is created or resumed. The background task fetches JSON, and onPostExecute rebuilds
 * a set of parallel fragment fields, one entry per challenge at the same index, plus nested
 * participant lists for each challenge. The adapter binds each row from those fields by position:
 * the sender name, a clickable challenge title that opens the Challenge screen with all of that
 * row's data, the unread update count, the sender's picture and the challenge image. The adapter
 * and the lists must stay in step, so the lists are replaced only while no adapter is attached.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import static android.content.Context.MODE_PRIVATE;

public class SentChallenges_participant extends Fragment {
    View v;
    RecyclerView recycler_view;
    ProgressBar simpleProgressBar;
    TextView nodataTV;
    /**
     * Parallel lists with one entry per challenge. onPostExecute appends to all of them together,
     * so index i refers to the same challenge in each, and the adapter and the click handler read
     * them by row position.
     */
    ArrayList<String> challengeIdList,challengeNameList,challengeDescList,challengeImageList,challengeCreatedDateList,
            challengeStartDateList,challengeEndDateList,challengeTakenNoList,challengeTotalPNoList,updatesCountList,groupNameAL,
            challengeFlingerIdList,ChallengeFlingerUserNameAL,ChallengeFlingerUserPicAL,InterestStatusAL;
    /**
     * Participant data for each challenge. The outer index matches the challenge lists, and the
     * inner lists share one index per participant, so element [i][k] of each list describes
     * participant k of challenge i.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames,totalParticipantsPhoneNos,totalParticipantsCType,totalParticipantsCResponse,
    totalParticipantsUserId,totalParticipantsFollowedStatus;
    List<Fragment> fragments;
    TabLayout tab;
    ViewPager view_pager;
    ArrayList<String> al=new ArrayList<>();
    public SentChallenges_participant() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        v= inflater.inflate(R.layout.sent_challenges, container, false);
        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        simpleProgressBar=(ProgressBar)v.findViewById(R.id.simpleProgressBar);
        nodataTV=(TextView)v.findViewById(R.id.nodataTV);


        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts the first fetch. No adapter is attached until the response arrives, so the list
        // stays empty until then.
        new getSentChallenges().execute();


        return v;
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // Fetches again each time the fragment resumes, including right after onCreateView when it
        // is first shown. The list and its unread counts are therefore reloaded whenever the user
        // comes back to this screen.
        new getSentChallenges().execute();

    }

    /**
     * Binds one row per challenge. The row count comes from the name list passed in, while every
     * bound value is read from the fragment's parallel fields at the same position.
     */
    public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.MyViewHolder> {

        private ArrayList nameAL,challengeCreatedDateList,groupNameAL;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout childLL;
            public TextView unameTV,dateTV,updatesCountTV;
            ImageView challengeIV,group_individual_IV;
            CircleImageView iv;


            public MyViewHolder(View view) {
                super(view);
                childLL=(LinearLayout)view.findViewById(R.id.childLL);
                unameTV = (TextView) view.findViewById(R.id.unameTV);
                dateTV = (TextView) view.findViewById(R.id.dateTV);
                updatesCountTV= (TextView) view.findViewById(R.id.updatesCountTV);
                challengeIV=(ImageView)view.findViewById(R.id.challengeIV);
                group_individual_IV=(ImageView)view.findViewById(R.id.group_individual_IV);
                iv=(CircleImageView)view.findViewById(R.id.iv);
            }
        }


        /**
         * Keeps the references it is given rather than copies, so the fragment's fields must not
         * be swapped for new lists while this adapter is attached.
         */
        public ChallengesAdapter(ArrayList nameAL, ArrayList challengeCreatedDateList,ArrayList groupNameAL) {
            this.nameAL=nameAL;
            this.challengeCreatedDateList=challengeCreatedDateList;
            this.groupNameAL=groupNameAL;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_activity_frag_child, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Reads the adapter's own reference to the created-date list, which is the same list
            // the fragment filled.
            holder.dateTV.setText("" + challengeCreatedDateList.get(position));

            // Number of updates already seen for this challenge, stored in the "scroll"
            // preferences under "Sent Challenges" followed by the flinger id. It is 0 when nothing
            // has been stored.
            int updates_seen = getActivity().getSharedPreferences("scroll", MODE_PRIVATE).getInt("Sent Challenges" + challengeFlingerIdList.get(position), 0);
            Log.e("updates_seen",updates_seen + "  updatesCount" + updatesCountList.get(position) );
            // The unread count is the server's total minus the seen count: for example,
            // UpdatesCount "7" with 3 seen shows 4. A non-numeric count makes parseInt throw while
            // binding.
            int un_read_updates_Count=Integer.parseInt(updatesCountList.get(position)) - updates_seen;
            holder.updatesCountTV.setText("" +un_read_updates_Count );

            // The title line is built in two parts: the sender name in black followed by " sent ",
            // then the challenge name appended as a blue clickable span.
            Spannable span1=new SpannableString(ChallengeFlingerUserNameAL.get(position)+" sent ");
            span1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.setText(span1);
            Spannable span2=new SpannableString( "" + challengeNameList.get(position));
            span2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, span2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tapping the challenge name opens the Challenge screen with every field of this row
            // as extras, including the six participant lists at the same position. The position
            // used is the one captured when this row was bound.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent i1=new Intent(getActivity(),Challenge.class);
                    i1.putExtra("challenge type","Sent Challenges");
                    i1.putExtra("name","" + challengeNameList.get(position));
                    i1.putExtra("desc","" + challengeDescList.get(position));
                    i1.putExtra("ChallengeImage","" + challengeImageList.get(position));
                    i1.putExtra("chid","" + challengeIdList.get(position));
                    i1.putExtra("chcrdate","" + challengeCreatedDateList.get(position));
                    i1.putExtra("chstartdate","" + challengeStartDateList.get(position));
                    i1.putExtra("chenddate","" + challengeEndDateList.get(position));
                    i1.putExtra("chtakenno","" + challengeTakenNoList.get(position));
                    i1.putExtra("chtotalpno","" + challengeTotalPNoList.get(position));
                    i1.putStringArrayListExtra("chptarrayName",totalParticipantsNames.get(position));
                    i1.putStringArrayListExtra("chptarrayPhNo",totalParticipantsPhoneNos.get(position));
                    i1.putStringArrayListExtra("chptarrayCType",totalParticipantsCType.get(position));
                    i1.putStringArrayListExtra("chptarrayCResponse",totalParticipantsCResponse.get(position));
                    i1.putStringArrayListExtra("chptarrayUserId",totalParticipantsUserId.get(position));
                    i1.putStringArrayListExtra("chptarrayFollowedStatus",totalParticipantsFollowedStatus.get(position));
                    i1.putExtra("challengeFlingerId","" + challengeFlingerIdList.get(position));
                    i1.putExtra("UserName","" + ChallengeFlingerUserNameAL.get(position));
                    i1.putExtra("userpic","" + ChallengeFlingerUserPicAL.get(position));
                    i1.putExtra("image_url",challengeImageList.get(position));
                    i1.putExtra("InterestStatus","" + InterestStatusAL.get(position));

                    startActivity(i1);
                }
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                  }
            };
            span2.setSpan(clickableSpan, 0, span2.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.append(span2);
            // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // Picture paths from the server are relative and are joined onto the fixed host. The
            // placeholder shows while the picture loads.
            String s="http://app-server.example/afcchallenge/"+ChallengeFlingerUserPicAL.get(position);
            Log.e("profilepic",""+s);
            Glide.with(SentChallenges_participant.this).load(s).placeholder(R.drawable.profilepic).into(holder.iv);

            // An empty image path means the challenge has no picture, so the default image is set
            // directly instead of requesting the bare host URL.
            if (!challengeImageList.get(position).equals( ""))
            {
                Glide.with(SentChallenges_participant.this).load("http://app-server.example/afcchallenge/"+challengeImageList.get(position)).placeholder(R.drawable.defaultimage).into(holder.challengeIV);
            }
            else
            {
                holder.challengeIV.setImageResource(R.drawable.defaultimage);
            }

            // Tapping the thumbnail opens a dialog with the full image. When the image path is
            // empty, the dialog opens with nothing loaded into it.
            holder.challengeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.image_dialog);
                    ImageView largeIV=(ImageView)dialog.findViewById(R.id.largeIV);

                    if (!challengeImageList.get(position).equals( ""))
                    {
                        holder.challengeIV.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load("http://app-server.example/afcchallenge/"+challengeImageList.get(position)).into(largeIV);

                    }
                    dialog.show();
                }
            });


        }

        @Override
        public int getItemCount()
        {
            return nameAL.size();
        }

    }

    /**
     * Loads the challenge list off the main thread, then rebuilds the fragment's fields and
     * adapter on the main thread afterwards.
     */
    public class getSentChallenges extends AsyncTask<Void,Void,Void>
    {
        String response;
        ProgressDialog pg;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute hides it, whether or not the
            // request succeeded.
            simpleProgressBar.setVisibility(View.VISIBLE);

            Log.v("Asynctask pre executive", "Asynctask pre executive");

        }
        @Override
        protected Void doInBackground(Void...voids)
        {
            try{
                Log.e("doInBackground","doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The request URL is the string resource followed by the current profile id, which
                // is read from MainActivity when the task runs.
                String url=getResources().getString(R.string.getAllSentChallenges)+MainActivity.profileid;
                HttpGet httpGet = new HttpGet(url);
                Log.e("url",""+ url);

                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("response",""+response);

            }
            catch (Exception ex)
            {
                // Any network or read failure leaves response null, which onPostExecute treats as
                // nothing to show, so the previous list stays in place.
                Log.e("connection","connection");
                Log.e("Login connection failed","");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            Log.e("sent_challenges_response",""+response);
            super.onPostExecute(aVoid);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            // When response is null, the previous lists and adapter are left untouched and only
            // the progress bar changes.
            if (response!=null)
            {
                challengeNameList =new ArrayList<>();
                challengeDescList=new ArrayList<>();
                challengeImageList=new ArrayList<>();
                challengeIdList=new ArrayList<>();
                challengeCreatedDateList=new ArrayList<>();
                challengeStartDateList=new ArrayList<>();
                challengeEndDateList=new ArrayList<>();
                challengeTakenNoList=new ArrayList<>();
                challengeTotalPNoList=new ArrayList<>();
                updatesCountList=new ArrayList<>();
                groupNameAL=new ArrayList<>();
                totalParticipantsNames=new ArrayList<ArrayList<String>>(); //The list of participantsNames which inside due to which it is two dimensional
                totalParticipantsPhoneNos=new ArrayList<ArrayList<String>>(); //The list of participantsPhoneNos which inside due to which it is two dimensional
                totalParticipantsCType=new ArrayList<ArrayList<String>>(); //The list of participantsCType which inside due to which it is two dimensional
                totalParticipantsCResponse=new ArrayList<ArrayList<String>>(); //The list of participantsCResponse which inside due to which it is two dimensional
                totalParticipantsUserId=new ArrayList<ArrayList<String>>(); //The list of participantsUserId which inside due to which it is two dimensional
                totalParticipantsFollowedStatus=new ArrayList<ArrayList<String>>(); //The list of participantsFollowedStatus which inside due to which it is two dimensional
                challengeFlingerIdList=new ArrayList<>();
                ChallengeFlingerUserNameAL=new ArrayList<>();
                ChallengeFlingerUserPicAL=new ArrayList<>();
                InterestStatusAL=new ArrayList<>();
                // Detaches the previous adapter, whose row count still comes from the old name
                // list, so it cannot bind rows against the new lists while they are empty or half
                // filled. As a result, a parse failure below leaves the list blank.
                recycler_view.setAdapter(null);

                try {
                    JSONObject j=new JSONObject(response);
                    String status=j.getString("status");
                    // Only "true" fills the list and only "false" shows the no-data text. Any
                    // other status leaves the list empty and the no-data text as it was.
                    if (status.equals("true"))
                    {
                        nodataTV.setVisibility(View.GONE);
                        JSONArray jar =j.getJSONArray("SentChallengesList");
                        // Each challenge object adds one entry to every parallel list in the same
                        // pass, which keeps the indexes aligned. A missing key throws and stops
                        // the loop, and the catch then leaves no adapter attached.
                        for (int i=0;i<jar.length();i++)
                        {
                            JSONObject jo=jar.getJSONObject(i);
                            challengeNameList.add(jo.getString("ChallengeName"));
                            challengeDescList.add(jo.getString("ChallengeDesc"));
                            challengeImageList.add(jo.getString("ChallengeImage"));
                            challengeIdList.add(jo.getString("ChallengeId"));
                            updatesCountList.add(jo.getString("UpdatesCount"));
                            challengeCreatedDateList.add(jo.getString("ChallengeFlingerDate"));
                            challengeStartDateList.add(jo.getString("ChallengeFlingerStartDate"));
                            challengeEndDateList.add(jo.getString("ChallengeFlingerEndDate"));
                            challengeTakenNoList.add(jo.getString("ChallengeAcceptedParticipants"));
                            challengeTotalPNoList.add(jo.getString("ChallengeTotalParticipants"));
                            challengeFlingerIdList.add(jo.getString("ChallengeFlingerId"));
                            ChallengeFlingerUserNameAL.add(jo.getString("ChallengeFlingerUserName"));
                            ChallengeFlingerUserPicAL.add(jo.getString("ChallengeFlingerUserPic"));
                            InterestStatusAL.add(jo.getString("InterestStatus"));

                        // GroupId "1" marks a group challenge, whose name is shown after a prefix.
                        // Any other id is shown as "Individual".
                        if (jo.getString("GroupId").equals("1"))
                        {
                           groupNameAL.add("Group Name: "+jo.getString("GroupName"));
                        }
                        else
                        {
                            groupNameAL.add("Individual");
                        }



                            ArrayList<String> desri_participantsNames = new ArrayList<>();//to initialize a ArrayList of String
                            ArrayList<String> desri_participantsPhoneNos = new ArrayList<>();//to initialize a ArrayList of String
                            ArrayList<String> desri_participantsCType = new ArrayList<>();//to initialize a ArrayList of String
                            ArrayList<String> desri_participantsCResponse = new ArrayList<>();//to initialize a ArrayList of String
                            ArrayList<String> desri_participantsUserId = new ArrayList<>();//to initialize a ArrayList of String
                            ArrayList<String> desri_participantsFollowedStatus = new ArrayList<>();//to initialize a ArrayList of String
                            // The participants of this challenge are split into six inner lists,
                            // with one entry per participant at the same index.
                            JSONArray jPar =jo.getJSONArray("ChallengeTotalParticipantsName");
                            for (int ii=0; ii<jPar.length(); ii++)
                            {
                                JSONObject jPo=jPar.getJSONObject(ii);
                                desri_participantsNames.add(jPo.getString("Name"));
                                desri_participantsPhoneNos.add(jPo.getString("Phone"));
                                desri_participantsCType.add(jPo.getString("Ctype"));
                                desri_participantsCResponse.add(jPo.getString("Cresponse"));
                                desri_participantsUserId.add(jPo.getString("UserId"));
                                desri_participantsFollowedStatus.add(jPo.getString("FollowedStatus"));
                            }
                            // The inner lists are added after the participant loop, so their outer
                            // index equals i, the challenge index.
                            totalParticipantsNames.add(desri_participantsNames);
                            totalParticipantsPhoneNos.add(desri_participantsPhoneNos);
                            totalParticipantsCType.add(desri_participantsCType);
                            totalParticipantsCResponse.add(desri_participantsCResponse);
                            totalParticipantsFollowedStatus.add(desri_participantsFollowedStatus);
                            totalParticipantsUserId.add(desri_participantsUserId);
                        }

                        // The adapter is attached only after every challenge has been parsed, so
                        // it never sees partially filled lists.
                        ChallengesAdapter mAdapter = new ChallengesAdapter(challengeNameList,challengeCreatedDateList,groupNameAL);
                        recycler_view.setAdapter(mAdapter);

                    }
                    else if (status.equals("false"))
                    {
                        nodataTV.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e) {
                }

            }
        }
    }
}
