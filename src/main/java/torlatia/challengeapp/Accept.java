/*
 * Fetches the challenges received and accepted by the user in MainActivity.useridStr and shows one
 * row per challenge in a RecyclerView. A background task downloads the JSON. On the UI thread the
 * code then rebuilds a set of parallel lists, where index i always means the i-th challenge of the
 * response. It saves those lists as JSON strings in the "reminder" preferences, schedules a
 * reminder and attaches the adapter. The adapter reads the fragment's lists by position, so every
 * list must be filled in the same step and order.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Accept extends Fragment {
    View v;
    RecyclerView recycler_view;
    ProgressBar simpleProgressBar;
    TextView nodataTV;

    /**
     * Parallel per-challenge lists, reassigned on each non-null response, where the entries at one
     * index describe the same challenge. updatesCountList holds the server's update count as text
     * and is later parsed as an int.
     */
    ArrayList<String> challengeNameList, challengeDescList, challengeImageList, challengeIdList, challengeCreatedDateList,
            challengeStartDateList, challengeEndDateList, challengeTakenNoList, challengeTotalPNoList, groupNameAL, updatesCountList;
    /**
     * One inner list per challenge, with one entry per participant in the order of
     * ChallengeTotalParticipantsName; each inner list is handed to the Challenge screen as a
     * string array list extra.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames, totalParticipantsPhoneNos, totalParticipantsCType, totalParticipantsCResponse,
            totalParticipantsUserId, totalParticipantsFollowedStatus;
    /**
     * ChallengeFlinger id, user name and picture plus interest status per challenge; the
     * ChallengeFlinger id also builds the key of the seen-updates count in the "scroll"
     * preferences.
     */
    ArrayList<String> challengeFlingerIdList, ChallengeFlingerUserNameAL,ChallengeFlingerUserPicAL, InterestStatusAL;
    /**
     * End dates parsed from ChallengeFlingerEndDate, one per challenge, which Gson serializes into
     * both reminder keys.
     */
    List<Date> dateAL;
    SharedPreferences.Editor edit;
    IntentFilter s_intentFilter;
    private PendingIntent pendingIntent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.accept, container, false);
        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        nodataTV = (TextView) v.findViewById(R.id.nodataTV);

        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // onResume always follows onCreateView, so the first display starts two fetches; both
        // finish on the UI thread one after the other, and the later one leaves its lists and
        // adapter in place.
        new getAllReceivedAcceptedChallenges().execute();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment returns to the foreground, so a new adapter rebinds
        // rows with the current seen-updates counts from preferences.
        new getAllReceivedAcceptedChallenges().execute();
    }


    /**
     * Runs the HTTP GET on a worker thread and keeps the raw body in response. onPostExecute then
     * parses it on the UI thread, where views and the fragment's lists may be touched. A failed
     * request leaves response null, and nothing changes except that the progress bar is hidden.
     */
    public class getAllReceivedAcceptedChallenges extends AsyncTask<Void, Void, Void> {
        String response;
        ProgressDialog pg;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden again at the start of onPostExecute on every path, including a failed
            // request.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }
        @Override
        protected Void doInBackground(Void... params) {
            try
            {
                Log.e("doInBackground","doInBackground");
                HttpClient httpclient = new DefaultHttpClient();
                // The user id is appended directly to the end of the resource string, with no
                // encoding or separator added here.
                String getAcceptUrl = getResources().getString(R.string.getAllReceivedAcceptedChallenges) + MainActivity.useridStr;
                HttpGet httpGet = new HttpGet(getAcceptUrl);
                Log.e("get Accept url", getAcceptUrl);
                HttpResponse httpresponse = httpclient.execute(httpGet);
                HttpEntity httpentity = httpresponse.getEntity();
                // Reads the whole body as one string; any exception from resources, the network or
                // the entity leaves response null and is only logged.
                response = EntityUtils.toString(httpentity);
                Log.e("get Accept response", "" + response);
            }
            catch (Exception ex) {
                Log.e("connection","connection");

                Log.e("Login connection failed", "");
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            // Null means the request failed; the old lists and adapter then stay as they were.
            if (response != null) {
                Log.e("accept_response", "" + response);
                challengeNameList = new ArrayList<>();
                challengeImageList = new ArrayList<>();
                challengeDescList = new ArrayList<>();
                challengeIdList = new ArrayList<>();
                updatesCountList = new ArrayList<>();
                challengeCreatedDateList= new ArrayList<>();
                challengeStartDateList = new ArrayList<>();
                challengeEndDateList = new ArrayList<>();
                challengeTakenNoList = new ArrayList<>();
                challengeTotalPNoList = new ArrayList<>();

                groupNameAL = new ArrayList<>();
                totalParticipantsNames = new ArrayList<>();
                totalParticipantsPhoneNos = new ArrayList<>();
                totalParticipantsCType = new ArrayList<>();
                totalParticipantsCResponse = new ArrayList<>();


                challengeFlingerIdList = new ArrayList<>();
                ChallengeFlingerUserNameAL = new ArrayList<>();
                ChallengeFlingerUserPicAL = new ArrayList<>();

                totalParticipantsUserId = new ArrayList<>();
                totalParticipantsFollowedStatus  = new ArrayList<>();
                dateAL = new ArrayList<>();
                InterestStatusAL = new ArrayList<>();
                // The lists above were just replaced by empty ones, while the old adapter still
                // reads fragment fields by position, so it is detached before anything binds
                // again. If parsing fails later, the list stays empty.
                recycler_view.setAdapter(null);

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    JSONObject jb = new JSONObject(response);
                    // The status is compared as text. A value other than "true" or "false" leaves
                    // the no-data text unchanged and the list empty.
                    if (jb.getString("status").equals("true")) {

                        nodataTV.setVisibility(View.GONE);

                        // A "true" status without a ReceivedAcceptedChallenges array throws into
                        // the outer catch after the no-data text is already hidden, leaving an
                        // empty list with no message.
                        JSONArray challengesArray = jb.getJSONArray("ReceivedAcceptedChallenges");
                        for (int i = 0; i < challengesArray.length(); i++) {
                            JSONObject challengeJB = challengesArray.getJSONObject(i);

                            // Every field is read with getString, so a missing key throws. The
                            // remaining rows are then dropped and no adapter is set.
                            challengeNameList.add(challengeJB.getString("ChallengeName"));
                            challengeDescList.add(challengeJB.getString("ChallengeDesc"));
                            challengeImageList.add(challengeJB.getString("ChallengeImage"));
                            challengeIdList.add(challengeJB.getString("ChallengeId"));
                            updatesCountList.add(challengeJB.getString("UpdatesCount"));
                            challengeCreatedDateList.add(challengeJB.getString("ChallengeFlingerDate"));

                            // An empty GroupName is labeled "Individual"; any other value is shown
                            // with the "Group Name: " prefix.
                            if (challengeJB.getString("GroupName").equals("")){
                                groupNameAL.add("Individual");
                            }else{
                                groupNameAL.add("Group Name: "+challengeJB.getString("GroupName"));
                            }
                            challengeStartDateList.add(challengeJB.getString("ChallengeFlingerStartDate"));
                            challengeEndDateList.add(challengeJB.getString("ChallengeFlingerEndDate"));
                            challengeTakenNoList.add(challengeJB.getString("ChallengeAcceptedParticipants"));
                            challengeTotalPNoList.add(challengeJB.getString("ChallengeTotalParticipants"));

                            challengeFlingerIdList.add(challengeJB.getString("ChallengeFlingerId"));
                            ChallengeFlingerUserNameAL.add(challengeJB.getString("ChallengeFlingerUserName"));
                            ChallengeFlingerUserPicAL.add(challengeJB.getString("ChallengeFlingerUserPic"));
                            InterestStatusAL.add(challengeJB.getString("InterestStatus"));

                            // Parsed with the "yyyy-MM-dd HH:mm:ss" pattern; an end date in
                            // another form throws ParseException, which the outer catch swallows,
                            // so no rows appear even though earlier entries were added.
                            dateAL.add(formatter.parse(challengeJB.getString("ChallengeFlingerEndDate"))); //Setting alarm
                            ArrayList<String> nameAL = new ArrayList<>();
                            ArrayList<String> phoneAL = new ArrayList<>();
                            ArrayList<String> ctypeAL = new ArrayList<>();
                            ArrayList<String> cresponseAL = new ArrayList<>();
                            ArrayList<String> userIdAL = new ArrayList<>();
                            ArrayList<String> FollowedStatusAL = new ArrayList<>();
                            // Each challenge gets fresh inner lists that are appended after the
                            // loop, so each outer list gets exactly one entry per challenge even
                            // when the participant array is empty.
                            JSONArray participantsArray = challengeJB.getJSONArray("ChallengeTotalParticipantsName");
                            for (int j = 0; j < participantsArray.length(); j++) {
                                JSONObject participantJB = participantsArray.getJSONObject(j);
                                nameAL.add(participantJB.getString("Name"));
                                phoneAL.add(participantJB.getString("Phone"));
                                ctypeAL.add(participantJB.getString("Ctype"));
                                cresponseAL.add(participantJB.getString("Cresponse"));
                                userIdAL.add(participantJB.getString("UserId"));
                                FollowedStatusAL.add(participantJB.getString("FollowedStatus"));
                            }
                            totalParticipantsNames.add(nameAL);
                            totalParticipantsPhoneNos.add(phoneAL);
                            totalParticipantsCType.add(ctypeAL);
                            totalParticipantsCResponse.add(cresponseAL);
                            totalParticipantsFollowedStatus.add(FollowedStatusAL);
                            totalParticipantsUserId.add(userIdAL);
                        }

                        // Each list becomes a JSON array string, and the nested participant lists
                        // become arrays of arrays, so index i still lines up across all stored
                        // keys.
                        String reminder_arrayListString = new Gson().toJson(dateAL);
                        String challengeNameListString = new Gson().toJson(challengeNameList);
                        String challengeDescListString = new Gson().toJson(challengeDescList);
                        String challengeIdListString = new Gson().toJson(challengeIdList);
                        String challengeCreatedDateListString = new Gson().toJson(challengeCreatedDateList);
                        String challengeStartDateListString = new Gson().toJson(challengeStartDateList);
                        String challengeEndDateListString = new Gson().toJson(challengeEndDateList);
                        String challengeTakenNoListString = new Gson().toJson(challengeTakenNoList);
                        String challengeTotalPNoListString = new Gson().toJson(challengeTotalPNoList);
                        String totalParticipantsNamesString = new Gson().toJson(totalParticipantsNames);
                        String totalParticipantsPhoneNosString = new Gson().toJson(totalParticipantsPhoneNos);
                        String totalParticipantsCTypeString = new Gson().toJson(totalParticipantsCType);
                        String totalParticipantsCResponseString = new Gson().toJson(totalParticipantsCResponse);
                        String challengeFlingerIdListString = new Gson().toJson(challengeFlingerIdList);
                        String ChallengeFlingerUserNameALString = new Gson().toJson(ChallengeFlingerUserNameAL);
                        String ChallengeFlingerUserPicALString = new Gson().toJson(ChallengeFlingerUserPicAL);
                        String InterestStatusALString = new Gson().toJson(InterestStatusAL);
                        String totalParticipantsUserIdString = new Gson().toJson(totalParticipantsUserId);
                        String challengeImageListString = new Gson().toJson(challengeImageList);
                        String totalParticipantsFollowedStatusString = new Gson().toJson(totalParticipantsFollowedStatus);

                        try {
                            // getActivity() returns null once the fragment is detached; the
                            // resulting exception, like any other failure here, lands in the
                            // catch, which returns before the reminder is set and the adapter is
                            // attached.
                            SharedPreferences.Editor editor = getActivity().getSharedPreferences("reminder", Context.MODE_PRIVATE).edit();
                            // The same serialized date array is stored under two keys.
                            editor.putString("reminder_al1", reminder_arrayListString);
                            editor.putString("reminder_al", reminder_arrayListString);
                            editor.putString("challengeNameList", challengeNameListString);
                            editor.putString("challengeDescList", challengeDescListString);
                            editor.putString("challengeIdList", challengeIdListString);
                            editor.putString("challengeCreatedDateList", challengeCreatedDateListString);
                            editor.putString("challengeStartDateList", challengeStartDateListString);
                            editor.putString("challengeEndDateList", challengeEndDateListString);
                            editor.putString("challengeTakenNoList", challengeTakenNoListString);
                            editor.putString("challengeTotalPNoList", challengeTotalPNoListString);
                            editor.putString("totalParticipantsNames", totalParticipantsNamesString);
                            editor.putString("totalParticipantsPhoneNos", totalParticipantsPhoneNosString);
                            editor.putString("totalParticipantsCType", totalParticipantsCTypeString);
                            editor.putString("totalParticipantsCResponse", totalParticipantsCResponseString);
                            editor.putString("challengeFlingerIdList", challengeFlingerIdListString);
                            editor.putString("ChallengeFlingerUserNameAL", ChallengeFlingerUserNameALString);
                            editor.putString("ChallengeFlingerUserPicAL", ChallengeFlingerUserPicALString);
                            editor.putString("InterestStatusAL", InterestStatusALString);
                            editor.putString("totalParticipantsUserId", totalParticipantsUserIdString);
                            editor.putString("challengeImageList", challengeImageListString);
                            editor.putString("totalParticipantsFollowedStatus", totalParticipantsFollowedStatusString);

                            // apply updates the in-memory preferences at once and writes to disk
                            // later, so readers of this file in the same process see the new
                            // values right away.
                            editor.apply();

                        } catch (Exception e) {
                            return;
                        }

                        // Reached only after a complete parse and a successful write of the
                        // preferences.
                        NotificationScheduler.setReminder(getActivity(), AlarmReceiver.class);

                        // The row count comes from challengeNameList's size; the other values are
                        // read from the fragment fields at the same position.
                        ChallengesAdapter mAdapter = new ChallengesAdapter(challengeNameList, challengeCreatedDateList, groupNameAL);
                        recycler_view.setAdapter(mAdapter);

                    } else if (jb.getString("status").equals("false")) {
                        // "false" shows the no-data text; the adapter was already detached above,
                        // so no rows remain.
                        nodataTV.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                }
            }
        }
    }



    /**
     * Binds one row per accepted challenge. Only the name, created date and group name lists are
     * passed in; onBindViewHolder reads everything else from the enclosing fragment's fields. It
     * therefore depends on those lists having been rebuilt together with nameAL.
     */
    public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.MyViewHolder> {
        private ArrayList nameAL, picAL;
        private ArrayList challengeCreatedDateList;
        private ArrayList groupNameAL;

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
            // The date shown is ChallengeFlingerDate, which is stored in challengeCreatedDateList.
            holder.dateTV.setText("" + challengeCreatedDateList.get(position));

            SharedPreferences sp = getActivity().getSharedPreferences("scroll", Context.MODE_PRIVATE);
            // Seen updates are stored in the "scroll" preferences under "Accept Challenges"
            // followed by the ChallengeFlinger id, defaulting to 0; for example, id "42" reads the
            // key "Accept Challenges42".
            int updates_seen = sp.getInt("Accept Challenges" + ""+challengeFlingerIdList.get(position), 0);
            Log.e("updates_seen", updates_seen+"  updatesCount"+updatesCountList.get(position));
            // Unseen count is the server count minus the seen count; for example, UpdatesCount "7"
            // with 5 seen shows 2. A non-numeric count makes parseInt throw, and a seen value
            // above the count shows a negative number.
            int updates_count= Integer.parseInt(updatesCountList.get(position))-updates_seen;
            holder.updatesCountTV.setText(""+updates_count);

            // "You" is black and clickable; tapping it opens ParticipentsProfile with the current
            // user id and followedStatus "1".
            String You = "You";
            SpannableString ss1 = new SpannableString(You);
            ss1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpanUploader = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), ParticipentsProfile.class);
                    intent.putExtra("id", ""+MainActivity.useridStr);
                    intent.putExtra("followedStatus", "1");
                    startActivity(intent);
                }
            };
            ss1.setSpan(clickableSpanUploader, 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.setText(ss1);
            // LinkMovementMethod routes taps to the ClickableSpans; without it the spans would not
            // respond.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // The text becomes "You accepted " followed by the challenge name span; setText above
            // rebuilds unameTV from scratch, so recycled rows do not pile up text.
            holder.unameTV.append(" accepted ");

            String challengeName = ""+challengeNameList.get(position);
            SpannableString ss21 = new SpannableString(challengeName);
            ss21.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, ss21.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tapping the challenge name opens Challenge with every stored field for this
            // position, single values as strings and participant data as string array lists. It
            // sends "Accept Challenges" as the challenge type, the same prefix used in the
            // seen-updates key.
            ClickableSpan clickableSpanChallenge = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setUnderlineText(false);
                }
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), Challenge.class);
                    intent.putExtra("challenge type","Accept Challenges");
                    intent.putExtra("name", ""+challengeNameList.get(position));
                    intent.putExtra("desc", ""+challengeDescList.get(position));
                    intent.putExtra("chid", ""+challengeIdList.get(position));
                    intent.putExtra("chcrdate", ""+challengeCreatedDateList.get(position));
                    intent.putExtra("chstartdate", ""+challengeStartDateList.get(position));
                    intent.putExtra("chenddate", ""+challengeEndDateList.get(position));
                    intent.putExtra("chtakenno", ""+challengeTakenNoList.get(position));
                    intent.putExtra("chtotalpno", ""+challengeTotalPNoList.get(position));
                    intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(position));
                    intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(position));
                    intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(position));
                    intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(position));

                    intent.putExtra("challengeFlingerId", ""+challengeFlingerIdList.get(position));
                    intent.putExtra("UserName", ""+ChallengeFlingerUserNameAL.get(position));
                    intent.putExtra("userpic", ""+ChallengeFlingerUserPicAL.get(position));
                    intent.putExtra("InterestStatus", ""+InterestStatusAL.get(position));
                    intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(position));
                    intent.putExtra("image_url",challengeImageList.get(position));
                    intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(position));


                    startActivity(intent);
                }
            };
            ss21.setSpan(clickableSpanChallenge, 0, ss21.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.append(ss21);
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());


            SharedPreferences sp1 = getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
            // Every row shows the signed-in user's picture, read as a path from the "login"
            // preferences and appended to the server base URL; the placeholder shows while it
            // loads and if it fails.
            String picUrl = "http://app-server.example/afcchallenge/" +sp1.getString("userpic","");
            Log.e("profilepic", ""+picUrl);
            Glide.with(Accept.this).load(picUrl).placeholder(R.drawable.profilepic).into(holder.iv);

            // Recycled holders keep the previous row's image, so the empty case must reset
            // challengeIV explicitly rather than skip it.
            if (!challengeImageList.get(position).equals("")) {
                Glide.with(Accept.this).load("http://app-server.example/afcchallenge/"+challengeImageList.get(position)).placeholder(R.drawable.defaultimage).into(holder.challengeIV);
            }else{
                holder.challengeIV.setImageResource(R.drawable.defaultimage);
            }

            // Tapping the thumbnail opens a dialog and loads the full image into largeIV; with no
            // image path, the dialog opens with only its layout's own content.
            holder.challengeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Dialog imginfo_dialog = new Dialog(getActivity());
                    imginfo_dialog.setContentView(R.layout.image_dialog);
                    ImageView largeIV = (ImageView) imginfo_dialog.findViewById(R.id.largeIV);

                    if (!challengeImageList.get(position).equals("")) {
                        holder.challengeIV.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load("http://app-server.example/afcchallenge/"+challengeImageList.get(position)).into(largeIV);
                    }

                    imginfo_dialog.show();

                }
            });

        }

        @Override
        public int getItemCount() {
            // The count follows nameAL, the list passed at construction, not the other fragment
            // lists.
            return nameAL.size();
        }

        /**
         * Looks up the row's views once per holder, so binding a recycled row reuses them.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView unameTV,  dateTV, updatesCountTV;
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
    }



    /**
     * Acts only on ACTION_TIME_CHANGED and ACTION_TIMEZONE_CHANGED; any other action passes
     * through with no effect.
     */
    private final BroadcastReceiver m_timeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

                if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    try {
                        String newdate = "2017-10-13";
                        // Compares a fixed date, parsed at midnight, with today. Formatting the
                        // current time with "yyyy MM dd" and parsing it back drops the clock time,
                        // so both values fall at midnight.
                        Date firstdate = new SimpleDateFormat("yyyy-MM-dd").parse(newdate); //From date
                        Calendar c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy MM dd");
                        String date1 = df.format(c.getTime());
                        Date seconddate = df.parse(date1); //current date
                        long diff = seconddate.getTime() - firstdate.getTime();
                        // The long division happens before the float conversion, so days holds
                        // whole days. For example, two days apart gives 172800000 / 86400000 = 2.
                        // A span one hour short, such as one crossing a daylight-saving shift,
                        // truncates to 1.
                        float days = (diff / (1000 * 60 * 60 * 24));
                        // The notification fires only when today is exactly two whole days after
                        // the fixed date.
                        if (days == 2) {
                            Log.e("date= ", "ACTION_DATE_CHANGED received");
                            Toast.makeText(context, "date changed", Toast.LENGTH_SHORT).show();

                            Intent resultIntent = new Intent(context, Accept.class);
                            // The request code and notification id are both fixed at 1, so a later
                            // notification replaces an earlier one instead of stacking.
                            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 1, resultIntent, 0);
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo1)
                                    .setContentTitle("date").setContentText("changed");
                            mBuilder.setContentIntent(resultPendingIntent);
                            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                            // Auto-cancel removes the notification once it is tapped;
                            // DEFAULT_SOUND applies only the default sound, not vibration or
                            // lights.
                            mBuilder.setAutoCancel(true);
                            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                            mNotificationManager.notify(1, mBuilder.build());
                        }
                    } catch (Exception ex) {

                    }
                }

        }
    };


}
