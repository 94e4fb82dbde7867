/*
 * Shows the challenges the current user has rejected as a list, each row reading You rejected
 * followed by the challenge name. onCreateView sets up the RecyclerView and starts
 * getAllReceivedRejectedChallenges. That task fetches JSON for MainActivity.useridStr off the main
 * thread, then on the main thread fills the fragment's parallel lists and attaches a
 * ChallengesAdapter. The adapter reads those lists by row position, so every list must hold one
 * entry per challenge in the same order. Tapping You opens the user's own profile, tapping the
 * challenge name opens Reject_desc with that challenge's details, and tapping the image shows it
 * enlarged in a dialog.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class reject extends Fragment {

    RecyclerView recycler_view;
    /**
     * These are parallel per-challenge lists: index i in each one describes the same challenge, in
     * server order. All of them are recreated on every non-null response.
     */
    ArrayList<String> challengeNameList,challengeImageList,challengeCreatedDateList,challengeIdList,groupNameAL,challengeDescList,challengeStartDateList,
            challengeEndDateList,challengeTakenNoList,challengeTotalPNoList,ChallengeFlingerUserNameAL,ChallengeFlingerUserPicAL,challengeFlingerIdList;
    /**
     * These are nested per-participant lists: the outer index is the challenge and the inner list
     * holds that challenge's participants in server order. The lists declared with
     * totalParticipantsCType follow the same shape.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames,totalParticipantsPhoneNos;
    ProgressBar simpleProgressBar;
    TextView nodataTV;
    ArrayList<ArrayList<String>> totalParticipantsCType,totalParticipantsCResponse,totalParticipantsUserId,totalParticipantsFollowedStatus;

    View v;

    ArrayList<String> al=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.reject, container, false);

        recycler_view=(RecyclerView)v.findViewById(R.id.recycler_view);
        simpleProgressBar=(ProgressBar)v.findViewById(R.id.simpleProgressBar);
        nodataTV=(TextView)v.findViewById(R.id.nodataTV);

        // A layout manager must be set for the RecyclerView to lay out any rows once the adapter
        // arrives.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The fetch runs each time the view is created, so coming back to this fragment reloads
        // the list.
        new getAllReceivedRejectedChallenges().execute();

        return v;
    }
    public class getAllReceivedRejectedChallenges extends AsyncTask<Void, Void, Void> {
        String response;
        ProgressDialog pg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute hides it, whether or not the
            // request succeeded.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                Log.e("doInBackground","doInBackground");
                HttpClient client = new DefaultHttpClient();

                // The endpoint comes from a string resource with the user id appended directly, so
                // the resource text must end where the id belongs.
                String register = getResources().getString(R.string.getAllReceivedRejectedChallenges)+MainActivity.useridStr;
                HttpGet getRequest = new HttpGet(register);
                Log.e("getRejecturl",""+register);
                HttpResponse getresponse = client.execute(getRequest);
                HttpEntity responseEntity = getresponse.getEntity();
                // Reads the whole body as a string whatever the HTTP status. The JSON status field
                // decides what it means.
                response = EntityUtils.toString(responseEntity);
                Log.e("getREjectresponse", "" + response);


            } catch (Exception e) {
                // Any failure leaves response null, which onPostExecute treats as nothing to show:
                // the list and the no-data text stay as they were.
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            // All lists are recreated before parsing so rows from an earlier load never mix with
            // this one.
            if (response != null) {
                challengeNameList = new ArrayList<>();
                challengeImageList = new ArrayList<>();
                challengeDescList = new ArrayList<>();
                challengeIdList = new ArrayList<>();
                challengeCreatedDateList = new ArrayList<>();
                challengeTakenNoList = new ArrayList<>();
                challengeTotalPNoList = new ArrayList<>();
                ChallengeFlingerUserNameAL = new ArrayList<>();
                ChallengeFlingerUserPicAL = new ArrayList<>();

                challengeStartDateList = new ArrayList<>();
                challengeEndDateList = new ArrayList<>();
                groupNameAL = new ArrayList<>();

                totalParticipantsNames = new ArrayList<>();
                totalParticipantsPhoneNos = new ArrayList<>();
                totalParticipantsCType = new ArrayList<>();
                totalParticipantsCResponse = new ArrayList<>();
                challengeFlingerIdList = new ArrayList<>();
                totalParticipantsUserId = new ArrayList<>();
                totalParticipantsFollowedStatus = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(response);
                    // Only the exact strings true and false are handled. Any other status leaves
                    // the screen unchanged apart from the hidden progress bar.
                    if (object.getString("status").equals("true")) {
                        nodataTV.setVisibility(View.GONE);
                        JSONArray jsonArray = object.getJSONArray("ReceivedRejectedChallenges");
                        // Every field of one challenge is appended in the same iteration, which
                        // keeps the lists aligned. A missing key throws JSONException, which ends
                        // the parse in the empty catch, so no adapter is set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            challengeNameList.add(jsonObject.getString("ChallengeName"));
                            challengeImageList.add(jsonObject.getString("ChallengeImage"));
                            challengeDescList.add(jsonObject.getString("ChallengeDesc"));
                            challengeIdList.add(jsonObject.getString("ChallengeId"));
                            // GroupId 1 marks a group challenge: with GroupName Runners the entry
                            // becomes Group Name: Runners. Any other GroupId stores Individual.
                            if (jsonObject.getString("GroupId").equals("1")){
                                groupNameAL.add("Group Name: "+jsonObject.getString("GroupName"));
                            }else{
                                groupNameAL.add("Individual");
                            }
                            challengeCreatedDateList.add(jsonObject.getString("ChallengeFlingerDate"));
                            challengeStartDateList.add(jsonObject.getString("ChallengeFlingerStartDate"));
                            challengeEndDateList.add(jsonObject.getString("ChallengeFlingerEndDate"));
                            challengeTakenNoList.add(jsonObject.getString("ChallengeAcceptedParticipants"));
                            challengeTotalPNoList.add(jsonObject.getString("ChallengeTotalParticipants"));
                            ChallengeFlingerUserNameAL.add(jsonObject.getString("ChallengeFlingerUserName"));
                            ChallengeFlingerUserPicAL.add(jsonObject.getString("ChallengeFlingerUserPic"));
                            challengeFlingerIdList.add(jsonObject.getString("ChallengeFlingerId"));

                            ArrayList<String> al1 = new ArrayList<>();
                            ArrayList<String> phoneal = new ArrayList<>();
                            ArrayList<String> ctypeal = new ArrayList<>();
                            ArrayList<String> cresponseal = new ArrayList<>();
                            ArrayList<String> useridal = new ArrayList<>();
                            ArrayList<String> followedstatusal = new ArrayList<>();

                            // Each participant adds one entry to each of six inner lists. For
                            // example, a challenge with three participants adds six lists of three
                            // entries, one to each outer list.
                            JSONArray jsonArray1 = jsonObject.getJSONArray("ChallengeTotalParticipantsName");
                            for (int p = 0; p < jsonArray1.length(); p++) {
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(p);
                                al1.add(jsonObject1.getString("Name"));
                                phoneal.add(jsonObject1.getString("Phone"));
                                ctypeal.add(jsonObject1.getString("Ctype"));
                                cresponseal.add(jsonObject1.getString("Cresponse"));
                                useridal.add(jsonObject1.getString("UserId"));
                                followedstatusal.add(jsonObject1.getString("FollowedStatus"));
                            }
                            totalParticipantsNames.add(al1);
                            totalParticipantsPhoneNos.add(phoneal);
                            totalParticipantsCType.add(ctypeal);
                            totalParticipantsCResponse.add(cresponseal);
                            totalParticipantsFollowedStatus.add(followedstatusal);
                            totalParticipantsUserId.add(useridal);
                        }
                        // The adapter is attached only after all lists are complete, because
                        // getItemCount and onBindViewHolder read the fragment's lists directly.
                        ChallengesAdapter adapter = new ChallengesAdapter();
                        recycler_view.setAdapter(adapter);

                    } else if (object.getString("status").equals("false")) {
                        // A false status shows the no-data text, and no new adapter is attached in
                        // this case.
                        nodataTV.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {

                }
            }



        }
    }

    /**
     * Binds rows from the enclosing fragment's lists rather than from data of its own, so it is
     * created only after those lists are filled.
     */
    public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.MyViewHolder> {

        /**
         * Looks up the row's views once per inflated row, so binding a recycled row does not
         * search the layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout childLL;
            public TextView unameTV,dateTV,updatesCountTV;
            ImageView challengeIV,group_individual_IV;
            CircleImageView iv;

            public MyViewHolder(View view) {
                super(view);
                childLL= (LinearLayout) view.findViewById(R.id.childLL);
                unameTV= (TextView) view.findViewById(R.id.unameTV);
                dateTV= (TextView) view.findViewById(R.id.dateTV);
                updatesCountTV= (TextView) view.findViewById(R.id.updatesCountTV);
                challengeIV= (ImageView) view.findViewById(R.id.challengeIV);
                group_individual_IV= (ImageView) view.findViewById(R.id.group_individual_IV);
                iv= (CircleImageView) view.findViewById(R.id.iv);
            }
        }

        public ChallengesAdapter() {
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_activity_frag_child, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Shows the date the challenge was flung. The updates counter in the shared row layout
            // is hidden on this screen.
            holder. dateTV.setText(""+challengeCreatedDateList.get(position));
            holder.updatesCountTV.setVisibility(View.GONE);



            // Builds the row text in three pieces: a black clickable You, the plain text rejected,
            // then the challenge name as a blue clickable link.
            Spannable span = new SpannableString("You");
            span.setSpan(new ForegroundColorSpan(Color.BLACK), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    // Overriding without calling super replaces the default link styling. The
                    // colour comes only from the ForegroundColorSpan, and no underline is drawn.
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(getActivity(), ParticipentsProfile.class);
                    // Opens the signed-in user's own profile, passing followed status 1.
                    intent.putExtra("id", "" + MainActivity.useridStr);
                    intent.putExtra("followedStatus", "1");
                    startActivity(intent);
                }
            }, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.setText(span);
            // A ClickableSpan only receives taps when its TextView uses LinkMovementMethod.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // append adds to the text already set, so the You span stays clickable.
            holder.unameTV.append(" rejected ");


            Spannable span1 = new SpannableString(""+challengeNameList.get(position));
            span1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span1.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(getActivity(), Reject_desc.class);
                    // Passes every per-challenge value at this position plus the six participant
                    // lists, so Reject_desc gets the whole record without another request.
                    intent.putExtra("name", "" + challengeNameList.get(position));
                    intent.putExtra("desc", "" + challengeDescList.get(position));
                    intent.putExtra("chid",""+challengeIdList.get(position));

                    intent.putExtra("chcrdate",""+challengeCreatedDateList.get(position));
                    intent.putExtra("challengeImage",""+challengeImageList.get(position));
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
                    intent.putExtra("challengeFlingerId",""+ challengeFlingerIdList.get(position));
                    intent.putExtra("UserName",""+ChallengeFlingerUserNameAL.get(position));
                    intent.putExtra("userpic",""+ChallengeFlingerUserPicAL.get(position));


                    startActivity(intent);
                }
            }, 0, span1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.append(span1);
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // Every row shows the signed-in user's picture, read from the userpic key of the login
            // preferences and appended to the media base path. With no stored value only the base
            // path is requested, and the placeholder shows while it loads.
            String img="http://media-host.example/app/"+getActivity().getSharedPreferences("login",Context.MODE_PRIVATE).getString("userpic","");
            Log.e("profilepic",""+img);
            Glide.with(getActivity()).load(img).placeholder(R.drawable.profilepic).into(holder.iv);

            // An empty image name skips Glide and sets the default drawable explicitly. Without
            // that, a recycled row would keep showing the previous challenge's image.
            if(!challengeImageList.get(position).equals("")) {
                Glide.with(reject.this).load("http://media-host.example/app/"+challengeImageList.get(position)).placeholder(R.drawable.defaultimage).into(holder.challengeIV);
            }
            else
            {
                holder.challengeIV.setImageResource(R.drawable.defaultimage);
            }
            holder.challengeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each tap. The large image is loaded only when the
                    // challenge has one; otherwise the dialog shows the layout as inflated.
                    final Dialog dialog=new Dialog(getActivity());
                    dialog.setContentView(R.layout.image_dialog);
                    ImageView largeIV=(ImageView)dialog.findViewById(R.id.largeIV);

                    if(!challengeImageList.get(position).equals("")) {
                        holder.challengeIV.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load("http://media-host.example/app/"+challengeImageList.get(position)).into(largeIV);
                    }

                    dialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows challengeNameList, so every other parallel list must be at
            // least as long.
            return challengeNameList.size();
        }
    }

}
