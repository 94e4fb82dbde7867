/*
 * Fragment that lists the pending challenges the server returns for the current user. onCreateView
 * starts getAllReceivedPendingChallenges, which fetches JSON in the background from a URL built
 * from a string resource plus MainActivity.useridStr. On the UI thread it fills parallel lists
 * with one entry per challenge and then attaches a ChallengesAdapter. The adapter reads those
 * lists by row position, so all of them must share the same length and order. Tapping the sender's
 * name opens their profile, and tapping the challenge name opens Pending_desc with that
 * challenge's fields and participant lists.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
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

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class pending extends Fragment {
    RecyclerView recycler_view;
    /**
     * Parallel per-challenge lists: entry i of each list belongs to element i of
     * ReceivedPendingChallengesList.
     */
    ArrayList<String> challengeNameList;
    ArrayList<String> challengeImageList;

    ArrayList<String> challengeDescList;
    ArrayList<String> challengeIdList;
    ArrayList<String> challengeCreatedDateList;
    ArrayList<String> challengeStartDateList;
    ArrayList<String> challengeEndDateList;
    ArrayList<String> challengeTakenNoList;
    ArrayList<String> challengeTotalPNoList;
    /**
     * Holds "Group Name: " plus the group name when GroupId is "1", and "Individual" otherwise.
     */
    ArrayList<String> groupNameAL;
    //to get array of array of names
    ArrayList<ArrayList<String>> totalParticipantsNames;
    /**
     * Each outer entry holds one challenge's participants; the inner lists are parallel, one entry
     * per participant.
     */
    ArrayList<ArrayList<String>> totalParticipantsPhoneNos;
    ArrayList<ArrayList<String>> totalParticipantsCType;
    ArrayList<ArrayList<String>> totalParticipantsCResponse;
    ArrayList<ArrayList<String>> totalParticipantsUserId;
    ArrayList<ArrayList<String>> totalParticipantsFollowedStatus;

    /**
     * Sender details, indexed the same way as the challenge lists above.
     */
    ArrayList<String> challengeFlingerIdList;
    ArrayList<String> challengeFlingerUserIdList;
    ArrayList<String> ChallengeFlingerUserNameAL;
    ArrayList<String> ChallengeFlingerUserPicAL;
    ProgressBar simpleProgressBar;
    TextView nodataTV;


    View v;
    ArrayList<String> al=new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view itself.
        v = inflater.inflate(R.layout.pending, container, false);


        recycler_view=(RecyclerView)v.findViewById(R.id.recycler_view);
        simpleProgressBar = (ProgressBar)v.findViewById(R.id.simpleProgressBar);
        nodataTV = (TextView)v.findViewById(R.id.nodataTV);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_view.setLayoutManager(layoutManager);
        // The fetch runs every time the view is created, so recreating the view fetches the list
        // again.
        new getAllReceivedPendingChallenges().execute();

        return v;
    }


    /**
     * doInBackground only does network I/O and keeps the raw body in response; onPostExecute runs
     * on the UI thread and is the one place that touches views and fills the lists.
     */
    public class getAllReceivedPendingChallenges extends AsyncTask<Void,Void,Void> {
        /**
         * Stays null when the request throws, and onPostExecute then builds nothing.
         */
        String response;
        ProgressDialog pg;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive","Asynctask pre executive");
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                Log.e("doInBackground","doInBackground");
                DefaultHttpClient  defaultHttpClient = new DefaultHttpClient();
                // The user id is appended directly to the end of the resource string.
                String url = getResources().getString(R.string.getAllReceivedPendingChallenges)+ MainActivity.useridStr;
                HttpGet httpGet = new HttpGet(url);
                Log.e("getPendingurl",url);
                HttpResponse responseBody = defaultHttpClient.execute(httpGet);
                response= EntityUtils.toString(responseBody.getEntity());
                Log.e("getPendingresponse",""+response);
            } catch (Exception e) {
                Log.e("connection","connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            Log.e("getAllReceivedPendingChallenges",""+response);
            super.onPostExecute(aVoid);
            // The progress bar is hidden before parsing, whether or not a body arrived.
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if(response!=null){
                // New lists are created for each response, so entries from an earlier fetch never
                // mix with this one.
                challengeNameList =new ArrayList<>();
                challengeImageList =new ArrayList<>();
                challengeDescList =new ArrayList<>();
                challengeIdList =new ArrayList<>();
                challengeCreatedDateList =new ArrayList<>();
                challengeStartDateList =new ArrayList<>();
                challengeEndDateList =new ArrayList<>();
                challengeTakenNoList =new ArrayList<>();
                challengeTotalPNoList =new ArrayList<>();
                groupNameAL =new ArrayList<>();

                totalParticipantsNames=new ArrayList<>();
                totalParticipantsPhoneNos=new ArrayList<>();
                totalParticipantsCType=new ArrayList<>();
                totalParticipantsCResponse=new ArrayList<>();
                totalParticipantsUserId=new ArrayList<>();
                totalParticipantsFollowedStatus=new ArrayList<>();

                challengeFlingerIdList =new ArrayList<>();
                challengeFlingerUserIdList =new ArrayList<>();
                ChallengeFlingerUserNameAL =new ArrayList<>();
                ChallengeFlingerUserPicAL =new ArrayList<>();


                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status is compared as the strings "true" and "false"; any other value leaves
                    // the no-data text as it was and sets no adapter.
                    if(jsonObject.getString("status").equals("true")){
                        nodataTV.setVisibility(View.GONE);
                        JSONArray jsonArray = jsonObject.getJSONArray("ReceivedPendingChallengesList");
                        // Each pass adds exactly one entry to every per-challenge list, which
                        // keeps the indices aligned; getString throws on a missing key, which
                        // jumps to the empty catch, so no adapter is set for that response.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            challengeNameList.add(jsonObject1.getString("ChallengeName"));
                            challengeImageList.add(jsonObject1.getString("ChallengeImage"));
                            challengeDescList.add(jsonObject1.getString("ChallengeDesc"));
                            challengeIdList.add(jsonObject1.getString("ChallengeId"));

                            // Only a GroupId of exactly "1" gives a group label; "0", "2" or any
                            // other value gives "Individual".
                            if(jsonObject1.getString("GroupId").equals("1")){
                                groupNameAL.add("Group Name: "+jsonObject1.getString("GroupName"));
                            }else{
                                groupNameAL.add("Individual");
                            }


                            challengeCreatedDateList.add(jsonObject1.getString("ChallengeFlingerDate"));
                            challengeStartDateList.add(jsonObject1.getString("ChallengeFlingerStartDate"));
                            challengeEndDateList.add(jsonObject1.getString("ChallengeFlingerEndDate"));
                            challengeTakenNoList.add(jsonObject1.getString("ChallengeAcceptedParticipants"));
                            challengeTotalPNoList.add(jsonObject1.getString("ChallengeTotalParticipants"));


                            challengeFlingerIdList.add(jsonObject1.getString("ChallengeFlingerId"));
                            challengeFlingerUserIdList.add(jsonObject1.getString("ChallengeFlingerUserId"));
                            ChallengeFlingerUserNameAL.add(jsonObject1.getString("ChallengeFlingerUserName"));
                            ChallengeFlingerUserPicAL.add(jsonObject1.getString("ChallengeFlingerUserPic"));

                            ArrayList<String> totalParticipantsNamesArray=new ArrayList<>();
                            ArrayList<String> totalParticipantsPhoneNOArray=new ArrayList<>();
                            ArrayList<String> totalParticipantsCTypeArray=new ArrayList<>();
                            ArrayList<String> totalParticipantsCResponseArray=new ArrayList<>();
                            ArrayList<String> totalParticipantsuserIdArray=new ArrayList<>();
                            ArrayList<String> totalParticipantsFollowedStatusArray=new ArrayList<>();
                            // Participants form a nested array: a challenge with 3 participants
                            // gives six inner lists of 3 entries each, and one inner list is
                            // appended to each outer list.
                            JSONArray participantsArray = jsonObject1.getJSONArray("ChallengeTotalParticipantsName");
                            for(int j=0;j<participantsArray.length();j++){
                                JSONObject jsonObject2 = participantsArray.getJSONObject(j);
                                totalParticipantsNamesArray.add(jsonObject2.getString("Name"));
                                totalParticipantsPhoneNOArray.add(jsonObject2.getString("Phone"));
                                totalParticipantsCTypeArray.add(jsonObject2.getString("Ctype"));
                                totalParticipantsCResponseArray.add(jsonObject2.getString("Cresponse"));
                                totalParticipantsuserIdArray.add(jsonObject2.getString("UserId"));
                                totalParticipantsFollowedStatusArray.add(jsonObject2.getString("FollowedStatus"));
                            }
                            totalParticipantsNames.add(totalParticipantsNamesArray);
                            totalParticipantsPhoneNos.add(totalParticipantsPhoneNOArray);
                            totalParticipantsCType.add(totalParticipantsCTypeArray);
                            totalParticipantsCResponse.add(totalParticipantsCResponseArray);
                            // The adds here run in a different order, but each outer list still
                            // gets exactly one inner list per challenge.
                            totalParticipantsFollowedStatus.add(totalParticipantsFollowedStatusArray);
                            totalParticipantsUserId.add(totalParticipantsuserIdArray);

                        }
                        // The adapter is attached only after every challenge has been parsed; an
                        // empty array gives an adapter with zero rows while the no-data text stays
                        // hidden.
                        recycler_view.setAdapter(new ChallengesAdapter());
                    }else if(jsonObject.getString("status").equals("false")){
                        nodataTV.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }
        }

    }


    /**
     * Reads the fragment's list fields at bind time rather than holding copies of them.
     */
    public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.MyViewHolder> {

        @Override
        public ChallengesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_activity_frag_child, parent, false);

            return new ChallengesAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ChallengesAdapter.MyViewHolder holder, final int position) {
            holder.dateTV.setText(""+ challengeCreatedDateList.get(position));
            // Pending rows never show an update count.
            holder.updatesCountTV.setVisibility(View.GONE);




            Spannable word = new SpannableString(""+ ChallengeFlingerUserNameAL.get(position));
            // Both spans cover the whole name, from 0 to its length.
            word.setSpan(new ForegroundColorSpan(Color.BLACK), 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Opens the sender's profile with their user id and a fixed followedStatus of "1".
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent intent = new Intent(getActivity(), ParticipentsProfile.class);
                    intent.putExtra("id",""+ challengeFlingerUserIdList.get(position));
                    intent.putExtra("followedStatus","1");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // Keeps the link look off, so only the colour marks the name.
                    textPaint.setUnderlineText(false);
                }
            };
            word.setSpan(clickableSpan, 0, word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.setText(word);

            // LinkMovementMethod is what passes taps on to the ClickableSpan; without it the name
            // would not respond.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());
            // Plain appended text carries no span, so tapping it does nothing.
            holder.unameTV.append(" flinged you ");




            // The challenge name is coloured blue_thick and made clickable like the sender's name.
            Spannable word1 = new SpannableString(""+ challengeNameList.get(position));
            word1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // Passes every field of this position as string extras under fixed keys, so
                    // the receiving screen must read the same key names.
                    Intent intent = new Intent(getActivity(), Pending_desc.class);
                    intent.putExtra("name",""+ challengeNameList.get(position));
                    intent.putExtra("desc",""+ challengeDescList.get(position));
                    intent.putExtra("chid",""+ challengeIdList.get(position));
                    intent.putExtra("chcrdate",""+ challengeCreatedDateList.get(position));
                    intent.putExtra("challengeImage",""+ challengeImageList.get(position));
                    intent.putExtra("chstartdate",""+ challengeStartDateList.get(position));
                    intent.putExtra("chenddate",""+ challengeEndDateList.get(position));
                    intent.putExtra("chtakenno",""+ challengeTakenNoList.get(position));
                    intent.putExtra("chtotalpno",""+ challengeTotalPNoList.get(position));
                    intent.putExtra("UserName",""+ ChallengeFlingerUserNameAL.get(position));
                    intent.putExtra("userpic",""+ ChallengeFlingerUserPicAL.get(position));


                    // The six participant lists for this challenge travel as string list extras
                    // and stay aligned by participant index.
                    intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                    intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                    intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                    intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));
                    intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                    intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));

                    intent.putExtra("challengeFlingerId",""+ challengeFlingerIdList.get(position));

                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    textPaint.setUnderlineText(false);
                }
            };
            word1.setSpan(clickableSpan1, 0, word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.append(word1);
            // The movement method is set again after the challenge name is appended, so both spans
            // react to taps.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());


            // The profile picture URL is a fixed media base plus the stored file name; the
            // placeholder shows until loading ends or fails.
            String profile="http://media.example/afcchallenge/"+ ChallengeFlingerUserPicAL.get(position);
            Log.e("profilepic",""+profile);
            Glide
                    .with(pending.this)
                    .load(profile)
                    .placeholder(R.drawable.profilepic)
                    .into(holder.iv);



            // An empty image name skips loading and shows the default drawable, which also
            // replaces any image left from a recycled row.
            if(!challengeImageList.get(position).equals("")){
                Glide
                        .with(pending.this)
                        .load("http://media.example/afcchallenge/"+ challengeImageList.get(position))
                        .placeholder(R.drawable.defaultimage)
                        .into(holder.challengeIV);
            }else{
                holder.challengeIV.setImageResource(R.drawable.defaultimage);
            }
            // A tap opens a dialog with a larger copy of the challenge image; with an empty image
            // name the dialog opens with an empty image view.
            holder.challengeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.image_dialog);
                    final ImageView imageView = (ImageView) dialog.findViewById(R.id.largeIV);
                    if(!challengeImageList.get(position).equals("")){
                        // Makes the row's thumbnail visible again before loading the large image.
                        holder.challengeIV.setVisibility(View.VISIBLE);
                        Glide
                                .with(getActivity())
                                .load("http://media.example/afcchallenge/"+ challengeImageList.get(position))
                                .into(imageView);

                    }
                    dialog.show();
                }
            });

        }

        @Override
        public int getItemCount() {
            // Row count comes from challengeNameList, and every other list has the same length
            // once parsing has finished.
            return challengeNameList.size();
        }

        /**
         * Looks up each row's views once per inflated row so binding does not search the layout
         * again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout childLL;
            public TextView unameTV,dateTV,updatesCountTV;
            ImageView challengeIV,group_individual_IV;
            /**
             * Circular view for the sender's profile picture.
             */
            CircleImageView iv;

            public MyViewHolder(View view) {
                super(view);
                childLL=(LinearLayout)view.findViewById(R.id.childLL);
                unameTV=(TextView)view.findViewById(R.id.unameTV);
                dateTV=(TextView)view.findViewById(R.id.dateTV);
                updatesCountTV=(TextView)view.findViewById(R.id.updatesCountTV);
                challengeIV =(ImageView)view.findViewById(R.id.challengeIV);
                group_individual_IV =(ImageView)view.findViewById(R.id.group_individual_IV);

                iv=(CircleImageView) view.findViewById(R.id.iv);
            }
        }
    }

}
