/*
 * Schedules and cancels a repeating daily broadcast to a given receiver class. Both methods build
 * the same PendingIntent, so cancelReminder can find what setReminder registered.
 */
package torlatia.challengeapp;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.Calendar;

public class NotificationScheduler {
    /**
     * Shared by both methods; a matching code and Intent target let the same PendingIntent be
     * found again.
     */
    public static final int DAILY_REMINDER_REQUEST_CODE = 100;
    public static final String TAG = "NotificationScheduler";

    /**
     * Cancels any earlier alarm, then enables the receiver component without killing the app. The
     * alarm repeats inexactly from now, once a day, as an RTC wakeup.
     */
    public static void setReminder(Context context, Class<?> cls) {
        // The current time is taken as the first trigger, so the first alarm is due immediately.
        Calendar instance = Calendar.getInstance();
        cancelReminder(context, cls);
        ComponentName componentName = new ComponentName(context, cls);
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // FLAG_UPDATE_CURRENT reuses any matching PendingIntent and replaces its extras.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC_WAKEUP, instance.getTimeInMillis(), AlarmManager.INTERVAL_DAY, broadcast);
    }

    /**
     * Disables the receiver component, then cancels both the alarm and the PendingIntent, so
     * nothing is delivered until setReminder enables it again.
     */
    public static void cancelReminder(Context context, Class<?> cls) {
        ComponentName componentName = new ComponentName(context, cls);
        context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        PendingIntent broadcast = PendingIntent.getBroadcast(context, DAILY_REMINDER_REQUEST_CODE, new Intent(context, cls), PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(broadcast);
        // Cancelling the PendingIntent itself makes a later getBroadcast create a fresh one.
        broadcast.cancel();
    }
}
