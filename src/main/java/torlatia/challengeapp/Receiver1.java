/*
 * Reacts to clock or time zone change broadcasts. It counts whole days from a fixed start date to
 * today and shows that count and a "date changed" toast. It then sets MainActivity.mychallenges
 * and posts a notification that opens MainActivity. Any exception inside is caught and ignored, so
 * a failure shows nothing.
 */
package torlatia.challengeapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Receiver1 extends BroadcastReceiver {
    /**
     * Used as both the PendingIntent request code and the notification id, so each broadcast
     * replaces the previous notification.
     */
    int reqCode = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Other broadcast actions are ignored.
        if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {

            try {


                String strdate = "2018-03-22";
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date startDate = sdf.parse(strdate);
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy MM dd");
                // today's date without the time of day
                Date enddate = sdf1.parse(sdf1.format(calendar.getTime()));
                // Gives the milliseconds between two midnights; dividing by 86,400,000 gives whole
                // days, e.g. 259,200,000 ms shows as diff=3.
                long diff = enddate.getTime() - startDate.getTime();

                Toast.makeText(context, "diff=" + diff / (24 * 60 * 60 * 1000), Toast.LENGTH_SHORT).show();


                Log.e("dateRec= ", "ACTION_DATE_CHANGED received");
                Toast.makeText(context, "date changed", Toast.LENGTH_SHORT).show();
                // MainActivity shows the accepted challenges when mychallenges is "Accept".
                MainActivity.mychallenges = "Accept";
                PendingIntent contentIntent = PendingIntent.getActivity(context, reqCode,
                        new Intent(context, MainActivity.class), 0);


                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(context).setSmallIcon(R.drawable.logo1).setContentTitle("date").setContentText("changed");

                mBuilder.setContentIntent(contentIntent);

                // Auto-cancel removes the notification once it is tapped.
                mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                mBuilder.setAutoCancel(true);


                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(reqCode, mBuilder.build());
            } catch (Exception e) {


            }
        }
    }
}
