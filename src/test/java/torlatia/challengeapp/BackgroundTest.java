/*
 * Checks the accepted-challenge reminder and the time-change receiver under Robolectric.
 * acceptedEnding accepts challenges with chosen end dates and opens the Accept tab, which should
 * schedule a repeating alarm and store the flinger ids in the "reminder" preferences. Each test
 * then sets the lead time with remindBefore and fires the alarm with alarmFires, several times
 * over, to see which challenge, if any, gets a notification. The last test sends time-change and
 * screen-on broadcasts to Receiver1 and checks its toasts and the place its notification opens.
 */
package torlatia.challengeapp;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest extends AppTest {
    /**
     * Day-only pattern for the end-date strings sent to the server and compared in assertions. The
     * fixed US locale keeps the digits and format the same whatever the default locale is.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * The Robolectric application, so the preferences and system services read here are the same
     * ones the app's receivers and activities write to.
     */
    private Context context = RuntimeEnvironment.getApplication();
    /**
     * Flinger id of the first challenge accepted in acceptedEnding, the one ending daysFromNow
     * days ahead. Tests compare notification extras against it, and the ids in moreDays are not
     * kept.
     */
    private String fid;

    /** Accepts a challenge ending on that day and opens the Accept tab, which arms the reminder. */
    private void acceptedEnding(int daysFromNow, int... moreDays) throws Exception {
        String myPhone = newPhone();
        String me = signIn("Asha", myPhone);
        String sender = signUp("Kiran", newPhone());
        String chid = createChallenge(sender, "Remind" + me);
        // End date = today plus daysFromNow, formatted as yyyy-MM-dd; for example, 8 gives the
        // date eight days from now.
        fid = sendChallengeEnding(DAY.format(daysFromNow(daysFromNow).getTime()), sender, chid, myPhone);
        respond(me, chid, fid, "1");
        // Each extra day gets its own challenge from the same sender, with the day in its name so
        // the names stay distinct. Each is accepted with "1" like the first.
        for (int d : moreDays) {
            String other = createChallenge(sender, "Other" + d + me);
            respond(me, other, sendChallengeEnding(DAY.format(daysFromNow(d).getTime()), sender, other, myPhone), "1");
        }
        // The activity is built only after every acceptance, so the list it loads already holds
        // all of them.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.acceptChlngs).performClick();
        // Runs the fragment transaction that the click queued, so content_frame holds the Accept
        // fragment when it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Waiting for the adapter means the accepted list has finished loading before the test
        // looks at alarms or preferences.
        waitFor(() -> ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter() != null);
    }

    private void remindBefore(String before) {
        // commit() writes synchronously, so the lead time is stored before alarmFires reads it.
        context.getSharedPreferences("reminder_before", Context.MODE_PRIVATE).edit().putString("before", before).commit();
    }

    private Notification alarmFires() {
        // Calls the receiver directly instead of waiting for AlarmManager, so the test decides
        // exactly when a firing happens.
        new AlarmReceiver().onReceive(context, new Intent(context, AlarmReceiver.class));
        // Returns null when no notification with id 1 was posted; tests use that to detect a
        // firing that reminded nothing.
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void acceptedChallengeArmsTheReminderThatOpensIt() throws Exception {
        acceptedEnding(8);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm must repeat once a day rather than fire only once.
        assertEquals(AlarmManager.INTERVAL_DAY, shadowOf(alarms).getNextScheduledAlarm().getIntervalMs());
        // The "" default makes contains false if the id list was never saved.
        assertTrue(context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeFlingerIdList", "").contains(fid));

        // With the end 8 days away and a one-week lead, the test expects this firing to post a
        // reminder.
        remindBefore("1 week");
        Notification n = alarmFires();
        assertNotNull(n);
        assertEquals("Run", shadowOf(n).getContentTitle().toString());
        // getSavedIntent unwraps the Intent inside the PendingIntent, so its target and extras can
        // be checked.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SentChallenges_desc.class.getName(), open.getComponent().getClassName());
        assertEquals(fid, open.getStringExtra("challengeFlingerId"));
        assertEquals("Accept Challenges", open.getStringExtra("challenge type"));
    }

    @Test
    public void reminderWaitsForItsDayAndPastDatesAreDropped() throws Exception {
        // One challenge ends 3 days from now; the other ended 2 days ago.
        acceptedEnding(3, -2);
        remindBefore("1 day");
        // A one-day lead is too short for the 3-day challenge, and the past one must not fire
        // either.
        assertEquals(null, alarmFires());
        String left = context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("reminder_al", "");
        // Only one entry is left in reminder_al after that firing, so the past-dated challenge was
        // dropped and the future one kept.
        assertEquals(1, new com.google.gson.Gson().fromJson(left, java.util.List.class).size());
        remindBefore("2 days");
        // The test expects a two-day lead to cover the remaining 3-day challenge, so this firing
        // posts.
        assertNotNull(alarmFires());
    }

    @Test
    public void eachReminderOpensItsOwnChallenge() throws Exception {
        // Two challenges, ending 2 and 3 days from now.
        acceptedEnding(2, 3);
        remindBefore("1 day");
        // The one-day lead picks the 2-day challenge, whose id is fid.
        assertEquals(fid, shadowOf(alarmFires().contentIntent).getSavedIntent().getStringExtra("challengeFlingerId"));
        remindBefore("2 days");
        // The two-day lead must give a different stored id, the 3-day challenge, not fid again.
        String second = shadowOf(alarmFires().contentIntent).getSavedIntent().getStringExtra("challengeFlingerId");
        assertTrue(context.getSharedPreferences("reminder", Context.MODE_PRIVATE).getString("challengeFlingerIdList", "").contains(second));
        assertFalse(fid.equals(second));
    }

    @Test
    public void timeChangeShowsTheDayCountAndItsNotificationOpensTheAcceptedList() throws Exception {
        signIn("Asha", newPhone());
        // Calls onReceive directly with a time-change action and no extras.
        new Receiver1().onReceive(context, new Intent(Intent.ACTION_TIME_CHANGED));
        assertEquals("date changed", ShadowToast.getTextOfLatestToast());
        // The expected day count is the whole days from a fixed epoch-millisecond instant to now:
        // the elapsed milliseconds divided by 86400000 with integer division, so the fraction of a
        // day is cut off.
        assertTrue(ShadowToast.showedToast("diff=" + ((System.currentTimeMillis() - 1521676800000L) / 86400000L)));
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("date", shadowOf(n).getContentTitle().toString());
        // Launches MainActivity with the intent saved in the notification, as if the notification
        // had been tapped.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof Accept);
        new Receiver1().onReceive(context, new Intent(Intent.ACTION_SCREEN_ON));
        // The two toasts are the ones from the time change, so the screen-on broadcast must add
        // none.
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().size());
    }
}
