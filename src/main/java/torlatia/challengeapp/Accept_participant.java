/*
 * Shows, in a RecyclerView, the challenges that the current profile has accepted, loading them
 * from the server each time the fragment is created or resumed. An AsyncTask downloads a JSON list
 * for MainActivity.profileid and parses each challenge into a set of parallel lists held on the
 * fragment, all indexed by row position. The same lists are saved as JSON strings in the
 * "reminder" preferences, a reminder is scheduled, and only then is a new adapter set. The adapter
 * reads the fragment's lists directly, so they must be fully filled before it is attached. A
 * time-change receiver can post a notification.
 */
package torlatia.challengeapp;

import android.app.Dialog;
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

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment whose list content comes only from the last completed fetch; the fields below are
 * rebuilt from scratch on every successful response.
 */
public class Accept_participant extends Fragment  {
    RecyclerView recycler_view;
    View v;
    ProgressBar simpleProgressBar;

    /**
     * Parallel per-challenge lists: entry i of each list describes the same challenge, because the
     * parse loop appends exactly one value to every list for each JSON element, and the adapter
     * reads them all by the same position.
     */
    ArrayList<String> challengeNameList, challengeDescList, challengeIdList, challengeCreatedDateList,challengeStartDateList,
            challengeEndDateList, challengeTakenNoList, challengeTotalPNoList, groupNameAL,  challengeFlingerIdList,
            ChallengeFlingerUserNameAL, ChallengeFlingerUserPicAL, updatesCountList, InterestStatusAL, challengeImageList;
    /**
     * One inner list per challenge, holding one entry per participant in the order the server
     * sends them; the six outer lists stay aligned with the flat per-challenge lists.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames, totalParticipantsPhoneNos, totalParticipantsCType,
            totalParticipantsCResponse, totalParticipantsUserId, totalParticipantsFollowedStatus;
    private PendingIntent pendingIntent;
    TextView nodataTV;
    SharedPreferences.Editor edit;
    /**
     * End dates parsed as Date objects, one per challenge, serialized into the "reminder"
     * preferences for the reminder scheduling.
     */
    List<Date> dateAL;

    IntentFilter s_intentFilter;

    /**
     * Reacts only to time or time-zone change broadcasts and ignores any other action;
     * registration is not done in this class's shown methods.
     */
    private final BroadcastReceiver m_timeChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                try {
                    // Both sides of the comparison are at midnight, so whole-day differences
                    // divide evenly: a difference of 172,800,000 ms gives 2 and posts the
                    // notification, while 1 or 3 days do not.
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse("2017-10-13");
                    Calendar calendar = Calendar.getInstance();
                    // Formatting the current time with this pattern and parsing it back drops the
                    // hours, minutes and seconds, leaving midnight of today in the default time
                    // zone.
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy MM dd");
                    // notify only when today is exactly two days after the reference date
                    if ((dayFormat.parse(dayFormat.format(calendar.getTime())).getTime() - date.getTime()) / 86400000L == 2L) {
                        Log.e("date= ", "ACTION_DATE_CHANGED received");
                        Toast.makeText(context, "date changed", Toast.LENGTH_SHORT).show();
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                                new Intent(context, Accept_participant.class), 0);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.logo1)
                                .setContentTitle("date")
                                .setContentText("changed");
                        builder.setContentIntent(contentIntent);
                        builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                        builder.setAutoCancel(true);
                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Notification id 1 is fixed, so a later post replaces an earlier one that
                        // is still shown rather than adding a second.
                        manager.notify(1, builder.build());
                    }
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout views are looked up once here, and the fields are reused by the AsyncTask
        // callbacks, which need recycler_view, the progress bar and nodataTV to be non-null.
        v = inflater.inflate(R.layout.accept, container, false);
        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        nodataTV = (TextView) v.findViewById(R.id.nodataTV);


        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // onResume also starts a fetch and runs after onCreateView, so the first display issues
        // two requests; whichever onPostExecute runs last decides the lists and adapter shown.
        new getAllReceivedAcceptedChallenges().execute();

        return v;
    }

    public void onResume() {
        super.onResume();
        // Refetching on every resume picks up changes made elsewhere, such as in the Challenge
        // screen this list opens.
        new getAllReceivedAcceptedChallenges().execute();
    }

    /** Binds the shown rows again, so that they read a profile name that arrived after them. */
    void showProfileName() {
        if (recycler_view != null && recycler_view.getAdapter() != null) {
            recycler_view.getAdapter().notifyDataSetChanged();
        }
    }
    /**
     * Adapter that takes its row count from the name list passed in but reads every other value
     * from the fragment's fields by position, so those fields must be the same lists built in the
     * same fetch.
     */
    public class ChallengesAdapter extends RecyclerView.Adapter<ChallengesAdapter.MyViewHolder> {

        private ArrayList nameAL, groupNameAL, picAL, challengeCreatedDateList;

        /**
         * Only the name list, creation dates and group names are kept; picAL is never assigned
         * here.
         */
        public ChallengesAdapter(
                ArrayList nameAL,   ArrayList challengeCreatedDateList,
                ArrayList groupNameAL
        ) {
            this.nameAL = nameAL;
            this.challengeCreatedDateList = challengeCreatedDateList;
            this.groupNameAL = groupNameAL;
        }

        @Override
        public ChallengesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent,
                                                             int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_activity_frag_child, parent, false);

            return new ChallengesAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final ChallengesAdapter.MyViewHolder holder, final int position) {
            // The creation date is shown as the server sent it, with no parsing or reformatting.
            holder.dateTV.setText(challengeCreatedDateList.get(position)+"");

            // The count of updates already seen per challenge is kept in the "scroll" preferences
            // under "Accept Challenges" followed by the challenge's flinger id, defaulting to 0
            // when nothing was stored yet.
            SharedPreferences scroll = getActivity().getSharedPreferences("scroll", Context.MODE_PRIVATE);
            int updates_seen = scroll.getInt("Accept Challenges" + challengeFlingerIdList.get(position), 0);
            Log.e("updates_seen", updates_seen + "  updatesCount" +updatesCountList.get(position));
            // Unseen updates are the server's total minus the seen count: a total of "5" with 3
            // seen shows 2. A non-numeric total makes parseInt throw a NumberFormatException.
            int updates = Integer.parseInt(updatesCountList.get(position))-updates_seen;
            holder.updatesCountTV.setText(updates+"");


            // The row text is built as the static profile name in black, then " accepted ", then
            // the challenge name as a blue tappable link.
            Spannable word1 = new SpannableString(ParticipentsProfile.profileName + "");
            word1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, word1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.unameTV.setText(word1);
            // LinkMovementMethod is what lets the TextView pass taps to a ClickableSpan; without
            // it the challenge name would not react to clicks.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());
            holder.unameTV.append(" accepted ");

            Spannable word2 = new SpannableString(challengeNameList.get(position) + "");
            word2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, word2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Tapping the challenge name opens the Challenge screen with every value for this row,
            // including the participant lists, passed as extras; position is the one captured when
            // this row was bound.
            word2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(getActivity(), Challenge.class);
                    intent.putExtra("challenge type", "Accept Challenges");
                    intent.putExtra("name",challengeNameList.get(position)+"");
                    intent.putExtra("desc",challengeDescList.get(position)+"");
                    intent.putExtra("chid",challengeIdList.get(position)+"");
                    intent.putExtra("chcrdate",challengeCreatedDateList.get(position)+"");
                    intent.putExtra("chstartdate",challengeStartDateList.get(position)+"");
                    intent.putExtra("chenddate",challengeEndDateList.get(position)+"");
                    intent.putExtra("chtakenno",challengeTakenNoList.get(position)+"");
                    intent.putExtra("chtotalpno",challengeTotalPNoList.get(position)+"");
                    intent.putStringArrayListExtra("chptarrayName",totalParticipantsNames.get(position));
                    intent.putStringArrayListExtra("chptarrayPhNo",totalParticipantsPhoneNos.get(position));
                    intent.putStringArrayListExtra("chptarrayCType",totalParticipantsCType.get(position));
                    intent.putStringArrayListExtra("chptarrayCResponse",totalParticipantsCResponse.get(position));
                    intent.putExtra("challengeFlingerId",challengeFlingerIdList.get(position)+"");
                    intent.putExtra("UserName",ChallengeFlingerUserNameAL.get(position)+"");
                    intent.putExtra("userpic",ChallengeFlingerUserPicAL.get(position)+"");
                    intent.putExtra("InterestStatus",InterestStatusAL.get(position)+"");
                    intent.putStringArrayListExtra("chptarrayUserId",totalParticipantsUserId.get(position));
                    intent.putExtra("image_url",challengeImageList.get(position));
                    intent.putStringArrayListExtra("chptarrayFollowedStatus",totalParticipantsFollowedStatus.get(position));
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Keeps the link's blue color but removes the default underline that clickable
                    // spans otherwise draw.
                    ds.setUnderlineText(false);
                }
            }, 0, word2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.unameTV.append(word2);
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());
            // Profile picture paths from the server are relative and are joined to the server
            // base; Glide shows the placeholder while loading or if loading fails.
            String url1 = "http://app-server.example/afcchallenge/" + ChallengeFlingerUserPicAL.get(position);
            Log.e("profilepic", url1 + "");

            Glide.with(Accept_participant.this).load(url1)
                    .placeholder(R.drawable.profilepic)
                    .into(holder.iv);

            // An empty image path means the challenge has no picture, so the default drawable is
            // used instead of a request.
            if(!challengeImageList.get(position).equals("")){
                Glide.with(Accept_participant.this).load("http://app-server.example/afcchallenge/"+challengeImageList.get(position))
                        .placeholder(R.drawable.defaultimage)
                        .into(holder.challengeIV);
            }else{
                // Setting the default explicitly also replaces any picture left over from a
                // previous row when this holder is recycled.
                holder.challengeIV.setImageResource(R.drawable.defaultimage);
            }
            holder.challengeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail opens a dialog with a larger copy; when the challenge
                    // has no picture the dialog still opens but nothing is loaded into it.
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.image_dialog);
                    ImageView largeIV = (ImageView) dialog.findViewById(R.id.largeIV);
                    if (!challengeImageList.get(position).equals("")) {
                        holder.challengeIV.setVisibility(View.VISIBLE);
                        Glide.with(getActivity()).load("http://app-server.example/afcchallenge/" + challengeImageList.get(position)).into(largeIV);
                    }
                    dialog.show();
                }
            });


        }

        @Override
        public int getItemCount() {
            // Row count comes from the challenge name list, which has the same length as every
            // other per-challenge list after a complete parse.
            return nameAL.size();
        }

        /**
         * Holds the row's views, found once per inflated item so binding does not search the
         * layout again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView challengeIV,  group_individual_IV;
            CircleImageView iv;
            public LinearLayout childLL;
            public TextView unameTV, dateTV,  updatesCountTV;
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
     * Downloads the accepted challenges for the current profile, then rebuilds the lists, saved
     * preferences and adapter on the main thread.
     */
    public class getAllReceivedAcceptedChallenges extends AsyncTask<Void, Void, Void> {
        ProgressDialog pg;
        String response;

        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar stays visible until onPostExecute hides it, whether or not the
            // request succeeds.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected Void doInBackground(Void... arg0) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                // The request URL is a string resource with the profile id appended directly, so
                // that resource must end where the id belongs.
                String URL = getResources().getString(R.string.getAllReceivedAcceptedChallenges)+ MainActivity.profileid;
                HttpGet httpget = new HttpGet(URL);
                Log.e("get Accept url", URL);
                // The whole response body is read into one string; any network or read failure
                // leaves response null.
                response = EntityUtils.toString(httpClient.execute(httpget).getEntity());
                Log.e("get Accept response", response + "");
            } catch (Exception e) {
                // Failures are only logged; onPostExecute then sees a null response and changes
                // nothing except hiding the progress bar.
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        protected void onPostExecute(Void args) {
            super.onPostExecute(args);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response != null) {
                Log.e("accept_response", response + "");
                 // Fresh lists replace the previous ones instead of clearing them, so values from
                 // an earlier fetch never mix with the new response.
                 challengeNameList                   = new ArrayList<>();
                 challengeImageList                  = new ArrayList<>();
                 challengeDescList                   = new ArrayList<>();
                 challengeIdList                     = new ArrayList<>();
                 updatesCountList                    = new ArrayList<>();
                 challengeCreatedDateList            = new ArrayList<>();
                 challengeStartDateList              = new ArrayList<>();
                 challengeEndDateList                = new ArrayList<>();
                 challengeTakenNoList                = new ArrayList<>();
                 challengeTotalPNoList               = new ArrayList<>();
                 groupNameAL                         = new ArrayList<>();
                 totalParticipantsNames              = new ArrayList<>();
                 totalParticipantsPhoneNos           = new ArrayList<>();
                 totalParticipantsCType              = new ArrayList<>();
                 totalParticipantsCResponse          = new ArrayList<>();
                 challengeFlingerIdList              = new ArrayList<>();
                 ChallengeFlingerUserNameAL          = new ArrayList<>();
                 ChallengeFlingerUserPicAL           = new ArrayList<>();
                 totalParticipantsUserId             = new ArrayList<>();
                 totalParticipantsFollowedStatus     = new ArrayList<>();
                 dateAL                              = new ArrayList<>();
                 InterestStatusAL                    = new ArrayList<>();
                 // Detaching the old adapter first means the list shows empty if parsing fails or
                 // the status is not "true".
                 recycler_view.setAdapter(null);


                // End dates must carry a time part in this exact pattern; a value with only a date
                // part throws and stops the whole parse.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // Any JSON or date error jumps to the empty catch at the end, leaving the list
                    // blank with no message.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Only "true" and "false" are handled; any other status leaves the no-data
                    // text unchanged and the list empty.
                    if (status.equals("true")) {

                        // A "true" status hides the no-data text even if the array that follows is
                        // empty.
                        nodataTV.setVisibility(View.GONE);
                        JSONArray da = jsonObject.getJSONArray("ReceivedAcceptedChallenges");
                        // Each element appends one value to every per-challenge list, so a missing
                        // key throws before the lists get out of step with each other.
                        for (int i = 0; i < da.length(); i++) {
                            JSONObject obj = da.getJSONObject(i);
                             challengeNameList.add(obj.getString("ChallengeName"));
                             challengeDescList.add(obj.getString("ChallengeDesc"));
                             challengeImageList.add(obj.getString("ChallengeImage"));
                             challengeIdList.add(obj.getString("ChallengeId"));
                             updatesCountList.add(obj.getString("UpdatesCount"));
                             challengeCreatedDateList.add(obj.getString("ChallengeFlingerDate"));
                            // An empty group name marks a challenge for one person and is shown as
                            // "Individual"; otherwise the name gets a "Group Name: " prefix.
                            if (obj.getString("GroupName").equals("")) {
                                groupNameAL.add("Individual");
                            } else {
                                groupNameAL.add("Group Name: " + obj.getString("GroupName"));
                            }
                             challengeStartDateList.add(obj.getString("ChallengeFlingerStartDate"));
                             challengeEndDateList.add(obj.getString("ChallengeFlingerEndDate"));

                             challengeTakenNoList.add(obj.getString("ChallengeAcceptedParticipants"));
                             challengeTotalPNoList.add(obj.getString("ChallengeTotalParticipants"));
                             challengeFlingerIdList.add(obj.getString("ChallengeFlingerId"));
                             ChallengeFlingerUserNameAL.add(obj.getString("ChallengeFlingerUserName"));
                             ChallengeFlingerUserPicAL.add(obj.getString("ChallengeFlingerUserPic"));
                             InterestStatusAL.add(obj.getString("InterestStatus"));
                             dateAL.add(format.parse(obj.getString("ChallengeFlingerEndDate")));

                            // Per-participant values are collected into six new lists for this
                            // challenge, one entry per participant in server order.
                            ArrayList<String>  uNameAL         = new ArrayList<>();
                            ArrayList<String>  phoneAL         = new ArrayList<>();
                            ArrayList<String>  cTypeAL         = new ArrayList<>();
                            ArrayList<String>  cResponseAL     = new ArrayList<>();
                            ArrayList<String>  userIdAL        = new ArrayList<>();
                            ArrayList<String>  FollowedStatusAL     = new ArrayList<>();

                            JSONArray namear = obj.getJSONArray("ChallengeTotalParticipantsName");
                            for (int j = 0; j < namear.length(); j++) {
                                JSONObject nameobj = namear.getJSONObject(j);
                                uNameAL.add(nameobj.getString("Name"));
                                phoneAL.add(nameobj.getString("Phone"));
                                cTypeAL.add(nameobj.getString("Ctype"));
                                cResponseAL.add(nameobj.getString("Cresponse"));
                                userIdAL.add(nameobj.getString("UserId"));
                                FollowedStatusAL.add(nameobj.getString("FollowedStatus"));

                            }
                            // The six inner lists are added together, keeping the participant
                            // lists aligned with the challenge at the same position.
                            totalParticipantsNames.add(uNameAL);
                            totalParticipantsPhoneNos.add(phoneAL);
                            totalParticipantsCType.add(cTypeAL);
                            totalParticipantsCResponse.add(cResponseAL);
                            totalParticipantsFollowedStatus.add(FollowedStatusAL);
                            totalParticipantsUserId.add(userIdAL);

                        }


                        // Each list is turned into a JSON string with Gson so it can be stored as
                        // a single preference string.
                        Gson gson = new Gson();
                        String date = gson.toJson(dateAL);
                        String challengeNameList1 = gson.toJson( challengeNameList);
                        String challengeDescList1 = gson.toJson( challengeDescList);
                        String challengeIdList1 = gson.toJson( challengeIdList);
                        String challengeCreatedDateList1 = gson.toJson( challengeCreatedDateList);
                        String challengeStartDateList1 = gson.toJson( challengeStartDateList);
                        String challengeEndDateList1 = gson.toJson( challengeEndDateList);
                        String challengeTakenNoList1 = gson.toJson( challengeTakenNoList);
                        String challengeTotalPNoList1 = gson.toJson( challengeTotalPNoList);
                        String totalParticipantsNames1 = gson.toJson( totalParticipantsNames);
                        String totalParticipantsPhoneNos1 = gson.toJson( totalParticipantsPhoneNos);
                        String totalParticipantsCType1 = gson.toJson( totalParticipantsCType);
                        String totalParticipantsCResponse1 = gson.toJson( totalParticipantsCResponse);
                        String challengeFlingerIdList1 = gson.toJson( challengeFlingerIdList);
                        String ChallengeFlingerUserNameAL1 = gson.toJson( ChallengeFlingerUserNameAL);
                        String ChallengeFlingerUserPicAL1 = gson.toJson( ChallengeFlingerUserPicAL);
                        String InterestStatusAL1 = gson.toJson( InterestStatusAL);
                        String totalParticipantsUserId1 = gson.toJson( totalParticipantsUserId);
                        String challengeImageList1 = gson.toJson( challengeImageList);
                        String totalParticipantsFollowedStatus1 = gson.toJson( totalParticipantsFollowedStatus);
                        try {
                        // If the fragment is no longer attached, getActivity() is null and this
                        // throws; the task then returns early without scheduling the reminder or
                        // setting the adapter.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("reminder", Context.MODE_PRIVATE).edit();
                        // The same serialized end dates are written under two keys.
                        editor.putString("reminder_al", date);
                        editor.putString("reminder_al1", date);
                        editor.putString("challengeNameList",challengeNameList1);
                        editor.putString("challengeDescList",challengeDescList1);
                        editor.putString("challengeIdList",challengeIdList1);
                        editor.putString("challengeCreatedDateList",challengeCreatedDateList1);
                        editor.putString("challengeStartDateList",challengeStartDateList1);
                        editor.putString("challengeEndDateList",challengeEndDateList1);
                        editor.putString("challengeTakenNoList",challengeTakenNoList1);
                        editor.putString("challengeTotalPNoList",challengeTotalPNoList1);
                        editor.putString("totalParticipantsNames",totalParticipantsNames1);
                        editor.putString("totalParticipantsPhoneNos",totalParticipantsPhoneNos1);
                        editor.putString("totalParticipantsCType",totalParticipantsCType1);
                        editor.putString("totalParticipantsCResponse",totalParticipantsCResponse1);
                        editor.putString("challengeFlingerIdList",challengeFlingerIdList1);
                        editor.putString("ChallengeFlingerUserNameAL",ChallengeFlingerUserNameAL1);
                        editor.putString("ChallengeFlingerUserPicAL",ChallengeFlingerUserPicAL1);
                        editor.putString("InterestStatusAL",InterestStatusAL1);
                        editor.putString("totalParticipantsUserId",totalParticipantsUserId1);
                        editor.putString("challengeImageList",challengeImageList1);
                        editor.putString("totalParticipantsFollowedStatus",totalParticipantsFollowedStatus1);
                        // apply() writes the preferences in the background, so the reminder
                        // scheduled next may run before the write reaches disk.
                        editor.apply();}catch (Exception e){ return; }
                        // The reminder is set only after the lists are saved, with AlarmReceiver
                        // as the class given to the scheduler.
                        NotificationScheduler.setReminder( getActivity(), AlarmReceiver.class);
                        // The adapter is created only after a full parse and save, so every list
                        // it reads by position has one entry per challenge.
                        ChallengesAdapter mAdapter = new ChallengesAdapter(challengeNameList, challengeCreatedDateList,groupNameAL);
                        recycler_view.setAdapter(mAdapter);
                    } else if (status.equals("false")) {
                        // A "false" status shows the no-data text; the list is already empty
                        // because the adapter was detached above.
                        nodataTV.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                }
            }

        }
    }
}
