/*
 * Decides, each time a broadcast arrives, whether to post a reminder notification for the earliest
 * pending challenge date, then removes that date from the stored queue. onReceive ignores
 * boot-completed broadcasts. It then loads a list of reminder dates, a second date list and many
 * parallel challenge lists, all as Gson-encoded JSON from the "reminder" preferences, and takes
 * the minimum date. It compares that date's whole-day distance from now with a lead time read from
 * the "reminder_before" preferences. On a match, the date's position in the second list selects
 * one entry from every parallel list; these entries are packed into an Intent for
 * SentChallenges_desc behind the notification, while an overdue date is dropped silently. Either
 * way the shortened date list is written back under "reminder_al", so the next broadcast works on
 * the next earliest date.
 */
package torlatia.challengeapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * This receiver is where the action happens when the alarm is triggered
 * This is where the notification is created and send to the status bar
 */
public class AlarmReceiver extends BroadcastReceiver {


    String TAG = "AlarmReceiver";
    /**
     * Position of the matched date in al1, held as text; it starts empty and is parsed for the
     * notification title.
     */
    String pos="";
    /**
     * The same position as an int, used to read every parallel list while building the Intent; it
     * keeps its previous value when no date in al1 matches.
     */
    int posint;
    /**
     * Any exception ends the method without notifying and without saving, including a missing
     * preference key (Gson yields null for an empty string), an empty date list, an index past the
     * end of a parallel list or an unparsable pos.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        // Only boot broadcasts return here; a null action or null context skips this test and
        // falls through to the reminder check.
        if (intent.getAction() != null && context != null) {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                Log.d(TAG, "onReceive: BOOT_COMPLETED");
                return;
            }
        }

        Log.d("onReceive", "onReceive: ");

        try {

            // Pending reminder dates: the earliest one drives this run, and this is the only list
            // rewritten afterwards. The empty list created here is replaced by whatever Gson
            // returns.
            ArrayList<Date> al=new ArrayList<>();
            String jsonFavorites = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("reminder_al", "");
            al = new Gson().fromJson(jsonFavorites, new TypeToken<List<Date>>() {}.getType());
            Log.e("al",""+al);


            // Dates aligned index by index with the challenge lists below; the earliest pending
            // date is looked up here by its toString text to find which challenge it belongs to.
            ArrayList<Date> al1=new ArrayList<>();
            String jsonFavorites1 = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("reminder_al1", "");
            al1 = new Gson().fromJson(jsonFavorites1, new TypeToken<List<Date>>() {}.getType());
            Log.e("al1",""+al1);



            // Every list read from here on is indexed by that same position, so each one needs an
            // entry there for the notification to be built.
            ArrayList<String> challengeNameList=new ArrayList<>();
            String challengeNameListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeNameList", "");
            challengeNameList = new Gson().fromJson(challengeNameListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeNameList1",""+challengeNameList);


            ArrayList<String> challengeDescList=new ArrayList<>();
            String challengeDescListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeDescList", "");
            challengeDescList = new Gson().fromJson(challengeDescListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeDescList1",""+challengeDescList);


            ArrayList<String> challengeIdList=new ArrayList<>();
            String challengeIdListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeIdList", "");
            challengeIdList = new Gson().fromJson(challengeIdListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeDescList1",""+challengeIdList);


            ArrayList<String> challengeCreatedDateList=new ArrayList<>();
            String challengeCreatedDateListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeCreatedDateList", "");
            challengeCreatedDateList = new Gson().fromJson(challengeCreatedDateListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeCreatedDateList",""+challengeCreatedDateList);

            ArrayList<String> challengeStartDateList=new ArrayList<>();
            String challengeStartDateListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeStartDateList", "");
            challengeStartDateList = new Gson().fromJson(challengeStartDateListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeStartDateList",""+challengeStartDateList);


            ArrayList<String> challengeEndDateList=new ArrayList<>();
            String challengeEndDateListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeEndDateList", "");
            challengeEndDateList = new Gson().fromJson(challengeEndDateListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeEndDateList",""+challengeEndDateList);

          ArrayList<String> challengeTakenNoList=new ArrayList<>();
            String challengeTakenNoListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeTakenNoList", "");
            challengeTakenNoList = new Gson().fromJson(challengeTakenNoListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeTakenNoList",""+challengeTakenNoList);


            ArrayList<String> challengeTotalPNoList=new ArrayList<>();
            String challengeTotalPNoListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeTotalPNoList", "");
            challengeTotalPNoList = new Gson().fromJson(challengeTotalPNoListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeTotalPNoList",""+challengeTotalPNoList);

            // One inner list of participant values per challenge; the inner list at the matched
            // position is passed whole as a string-array extra.
            ArrayList<ArrayList<String>> totalParticipantsNames=new ArrayList<>();
            String totalParticipantsNamesJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("totalParticipantsNames", "");
            totalParticipantsNames = new Gson().fromJson(totalParticipantsNamesJson, new TypeToken<List<ArrayList<String>>>() {}.getType());
            Log.e("totalParticipantsNames",""+totalParticipantsNames);

            ArrayList<ArrayList<String>> totalParticipantsPhoneNos=new ArrayList<>();
            String totalParticipantsPhoneNosJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("totalParticipantsPhoneNos", "");
            totalParticipantsPhoneNos = new Gson().fromJson(totalParticipantsPhoneNosJson, new TypeToken<List<ArrayList<String>>>() {}.getType());
            Log.e("totalParticipantsPhoneNos",""+totalParticipantsPhoneNos);


            ArrayList<ArrayList<String>> totalParticipantsCType=new ArrayList<>();
            String totalParticipantsCTypeJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("totalParticipantsCType", "");
            totalParticipantsCType = new Gson().fromJson(totalParticipantsCTypeJson, new TypeToken<List<ArrayList<String>>>() {}.getType());
            Log.e("totalParticipantsCType",""+totalParticipantsCType);

            ArrayList<ArrayList<String>> totalParticipantsCResponse=new ArrayList<>();
            String totalParticipantsCResponseJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("totalParticipantsCResponse", "");
            totalParticipantsCResponse = new Gson().fromJson(totalParticipantsCResponseJson, new TypeToken<List<ArrayList<String>>>() {}.getType());
            Log.e("totalParticipantsCResponse",""+totalParticipantsCResponse);


            ArrayList<ArrayList<String>> totalParticipantsUserId=new ArrayList<>();
            String totalParticipantsUserIdJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("totalParticipantsUserId", "");
            totalParticipantsUserId = new Gson().fromJson(totalParticipantsUserIdJson, new TypeToken<List<ArrayList<String>>>() {}.getType());
            Log.e("totalParticipantsUserId",""+totalParticipantsUserId);

            ArrayList<ArrayList<String>> totalParticipantsFollowedStatus=new ArrayList<>();
            String totalParticipantsFollowedStatusJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("totalParticipantsFollowedStatus", "");
            totalParticipantsFollowedStatus = new Gson().fromJson(totalParticipantsFollowedStatusJson, new TypeToken<List<ArrayList<String>>>() {}.getType());
            Log.e("totalParticipantsFollowedStatus",""+totalParticipantsFollowedStatus);

            ArrayList<String> challengeFlingerIdList=new ArrayList<>();
            String challengeFlingerIdListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeFlingerIdList", "");
            challengeFlingerIdList = new Gson().fromJson(challengeFlingerIdListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeFlingerIdList",""+challengeFlingerIdList);

            ArrayList<String> ChallengeFlingerUserNameAL=new ArrayList<>();
            String ChallengeFlingerUserNameALJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("ChallengeFlingerUserNameAL", "");
            ChallengeFlingerUserNameAL = new Gson().fromJson(ChallengeFlingerUserNameALJson, new TypeToken<List<String>>() {}.getType());
            Log.e("ChallengeFlingerUserNameAL",""+ChallengeFlingerUserNameAL);

           ArrayList<String> ChallengeFlingerUserPicAL=new ArrayList<>();
            String ChallengeFlingerUserPicALJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("ChallengeFlingerUserPicAL", "");
            ChallengeFlingerUserPicAL = new Gson().fromJson(ChallengeFlingerUserPicALJson, new TypeToken<List<String>>() {}.getType());
            Log.e("ChallengeFlingerUserPicAL",""+ChallengeFlingerUserPicAL);

            ArrayList<String> InterestStatusAL=new ArrayList<>();
            String InterestStatusALJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("InterestStatusAL", "");
            InterestStatusAL = new Gson().fromJson(InterestStatusALJson, new TypeToken<List<String>>() {}.getType());
            Log.e("InterestStatusAL",""+InterestStatusAL);

          ArrayList<String> challengeImageList=new ArrayList<>();
            String challengeImageListJson = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeImageList", "");
            challengeImageList = new Gson().fromJson(challengeImageListJson, new TypeToken<List<String>>() {}.getType());
            Log.e("challengeImageList",""+challengeImageList);


            // Collections.min throws NoSuchElementException when al is empty, and the catch
            // absorbs it, so a drained queue produces no notification.
            Calendar c1 = Calendar.getInstance();

            // Earliest pending reminder date
            Date date1 = Collections.min(al);
            Log.e("date1",""+date1);
            c1.setTime(date1);
            Calendar c2 = Calendar.getInstance();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd HH:mm:ss");

            //Get The Current Time
            String format = sdf.format(c2.getTime());
            // Formatting now and parsing it back through the same pattern drops the milliseconds,
            // so current is the present time cut to the whole second in the default time zone.
            Date current = sdf.parse(format);

            c2.setTime(date1);
            Log.e("current",""+current);
            // Positive when the reminder lies ahead. toDays truncates toward zero, so 1 day 23
            // hours ahead gives d = 1, while 20 hours ahead and 20 hours past both give d = 0.
            long diff = date1.getTime() - current.getTime();
            int d = (int) TimeUnit.MILLISECONDS.toDays(diff);
            // h and m are the hours left after whole days and the minutes left after whole hours,
            // and they only go to the log; for a diff of 29 h 45 min, d = 1, h = 29 - 24 = 5 and m
            // = 1785 - 1740 = 45.
            int h = (int) (TimeUnit.MILLISECONDS.toHours(diff) - TimeUnit.DAYS.toHours(d));
            int m = (int) (TimeUnit.MILLISECONDS.toMinutes(diff) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(diff)));
            Log.e("diff==",""+d+"  "+h+":"+m);

            int before_days;
            // Days ahead of the reminder date at which the notification is shown
            if (context.getSharedPreferences("reminder_before", Context.MODE_PRIVATE).getString("before", "").equals("1 day")){
                before_days = 1;
            }else if (context.getSharedPreferences("reminder_before", Context.MODE_PRIVATE).getString("before", "").equals("2 days")) {
                before_days = 2;
            }else if (context.getSharedPreferences("reminder_before", Context.MODE_PRIVATE).getString("before", "").equals("1 week")) {
                before_days = 7;
            }else {
                // Any other or absent setting means notifying on the reminder day itself, when d
                // is 0.
                before_days = 0;
            }


            // The equality test runs first, so with a lead of 0, a date anywhere within 24 hours
            // either side of now notifies instead of being discarded by the next branch. With a
            // lead of 2, d = 2 notifies, d = 1 or d above 2 leaves the queue untouched for a later
            // broadcast, and d of 0 or below discards the date.
            if (d == before_days) {
                Log.e("date= ", "ACTION_DATE_CHANGED received");
                Log.e("date1date1date1ss= ", ""+date1.toString());

                if(al1.contains(""+date1.toString())){
                    Log.e("posghfgmfh= ", ""+pos);
                    pos =  ""+al1.indexOf(date1.toString());
                    Log.e("posdfdnfdf= ", ""+pos);

                }
                // Matches by toString text rather than by Date equality; if several entries match,
                // the last index wins, and pos and posint are always set together.
                for (int i = 0; i<al1.size(); i++) {
                    Log.e("al11111111.get(i)= ", ""+al1.get(i).toString());
                    if ((al1.get(i).toString()).equals("" + date1.toString())) {

                        Log.e("al122222222.get(i)= ", ""+al1.get(i).toString());
                        pos=""+i;
                        posint=i;
                        Log.e("pos= ", ""+pos);

                        Log.e("posint= ", ""+posint);

                        Log.e("pos111111111= ", ""+al1.get(i).toString());
                    }
                }

                // Every extra is read at posint, so all parallel lists must line up with al1; a
                // shorter list throws IndexOutOfBoundsException, and the catch then drops the
                // notification. The "" prefix turns a null element into the text "null".
                Intent intent1 = new Intent(context, SentChallenges_desc.class);
                intent1.putExtra("challenge type","Accept Challenges");
                intent1.putExtra("name", ""+challengeNameList.get(posint));
                intent1.putExtra("desc", ""+challengeDescList.get(posint));
                intent1.putExtra("ChallengeImage", ""+challengeImageList.get(posint));
                intent1.putExtra("chid", ""+challengeIdList.get(posint));
                intent1.putExtra("chcrdate", ""+challengeCreatedDateList.get(posint));
                intent1.putExtra("chstartdate", ""+challengeStartDateList.get(posint));
                intent1.putExtra("chenddate", ""+challengeEndDateList.get(posint));
                intent1.putExtra("chtakenno", ""+challengeTakenNoList.get(posint));
                intent1.putExtra("chtotalpno", ""+challengeTotalPNoList.get(posint));
                intent1.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(posint));
                intent1.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(posint));
                intent1.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(posint));
                intent1.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(posint));
                intent1.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(posint));
                intent1.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(posint));
                intent1.putExtra("challengeFlingerId", ""+challengeFlingerIdList.get(posint));
                intent1.putExtra("UserName", ""+ChallengeFlingerUserNameAL.get(posint));
                intent1.putExtra("userpic", ""+ChallengeFlingerUserPicAL.get(posint));
                // Unlike the ChallengeImage extra, this value is passed without the prefix, so a
                // null entry stays null.
                intent1.putExtra("image_url", challengeImageList.get(posint));

                intent1.putExtra("InterestStatus", ""+InterestStatusAL.get(posint));


                // With request code 1, an existing matching PendingIntent is reused, and
                // FLAG_UPDATE_CURRENT gives it this challenge's extras.
                PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);


                // The title is read through pos, not posint. If pos was never set,
                // Integer.parseInt("") throws NumberFormatException, and the run ends before
                // notify and before the date is removed.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.mipmap.ic_launcher)
                                .setContentTitle(""+challengeNameList.get(Integer.parseInt(pos)))
                                .setContentText(""+date1.toString());

                mBuilder.setContentIntent(pIntent);
                // Only the default sound is applied; vibration and lights stay unset.
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                // Tapping opens the activity through pIntent and dismisses the notification;
                // because notify always uses id 1, each new reminder replaces the one still
                // showing.
                mBuilder.setAutoCancel(true);
// Gets an instance of the NotificationManager service
                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
// Builds the notification and issues it.
                mNotifyMgr.notify(1, mBuilder.build());
                // Removes by reference identity. date1 came out of al through Collections.min, so
                // it is one of al's own objects and exactly that element goes; other elements
                // equal in value but separate objects remain.
                Iterator<Date> itr = al.iterator();
                while (itr.hasNext()) {
                    Date x = itr.next();
                    System.out.println("Next name is: " + x);
                    if (x == date1)
                        itr.remove();
                }
                Log.e("al ", ""+al.toString());

                // Only the date list is written back, and al1 and the challenge lists stay as
                // stored, so positions in them do not shift. apply writes asynchronously.
                String jsonal = new Gson().toJson(al);
                SharedPreferences pref = context.getSharedPreferences("reminder", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("reminder_al", jsonal);
                editor.apply();

            }else if (d <= 0) {

                // An overdue date that did not meet the lead time is removed the same way but
                // without a notification, so it cannot stay the minimum and block later dates.
                Iterator<Date> itr = al.iterator();
                while (itr.hasNext()) {
                    Date x = itr.next();
                    System.out.println("Next name is: " + x);
                    if (x == date1)
                        itr.remove();
                }
                Log.e("al ", ""+al.toString());

                String jsonal = new Gson().toJson(al);
                SharedPreferences pref = context.getSharedPreferences("reminder", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("reminder_al", jsonal);
                editor.apply();

            }


        } catch (Exception e) {

        }
    }

}
