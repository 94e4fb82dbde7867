package torlatia.challengeapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationScheduler {
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;
    public static final String TAG = "NotificationScheduler";

    /**
     * Cancels any earlier alarm, then enables the receiver component without killing the app. The
     * alarm repeats inexactly from now, once a day, as an RTC wakeup.
     */
    public static void setReminder(Context context, Class<?> cls) {
        Calendar instance = Calendar.getInstance();
        cancelReminder(context, cls);
        ComponentName componentName = new ComponentName(context, cls);
        context.getPackageManager().setComponentEnabledSetting(componentName, 1, 1);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 100, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService("alarm")).setInexactRepeating(0, instance.getTimeInMillis(), AlarmManager.INTERVAL_DAY, broadcast);
    }

    /**
     * The request code and intent class must match the ones in setReminder, or cancel matches
     * nothing. This also disables the component.
     */
    public static void cancelReminder(Context context, Class<?> cls) {
        ComponentName componentName = new ComponentName(context, cls);
        context.getPackageManager().setComponentEnabledSetting(componentName, 2, 1);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 100, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService("alarm")).cancel(broadcast);
        broadcast.cancel();
    }
}
