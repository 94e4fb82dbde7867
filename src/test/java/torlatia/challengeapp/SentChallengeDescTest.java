/*
 * Tests SentChallenges_desc, the screen for a challenge the user sent and another user accepted.
 * open prepares that data with sentAndAccepted and one update, fixes whether overlays may be
 * drawn, and starts the screen with the extras the test supplies. Each test then drives one area:
 * the panels of the floating menu together with rating, the update form with a screenshot taken
 * from a floating bubble, the participants list, and interest, edit and delete. The lists load
 * asynchronously, so list waits for the expected row count before any row is touched.
 */
package torlatia.challengeapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.txusballesteros.bubbles.BubbleLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SentChallengeDescTest extends AppTest {
    /** Whether drawing over other apps is already allowed when the screen opens. */
    private boolean overlayAllowed = true;

    /**
     * staleUserIds fill the participant id extra. The participants test passes ids that match no
     * user, so the rows must take their ids from the loaded list and not from the intent.
     */
    private SentChallenges_desc open(String... staleUserIds) throws Exception {
        sentAndAccepted("Desc");
        // One update from the friend means the updates list starts with exactly one row, "first".
        postUpdate(friend, chid, fid, "first");
        // This is set before the activity is built, because one test expects the permission
        // request to have been started by the end of setup.
        ShadowSettings.setCanDrawOverlays(overlayAllowed);
        Intent i = new Intent().putExtra("challenge type", "Sent Challenges").putExtra("name", "Run").putExtra("desc", "Run daily")
                .putExtra("chid", chid).putExtra("challengeFlingerId", fid).putExtra("InterestStatus", "0").putExtra("image_url", "")
                .putExtra("UserName", "Asha").putExtra("chtakenno", "1").putExtra("chtotalpno", "2").putExtra("chcrdate", "")
                .putExtra("chstartdate", "").putExtra("chenddate", "")
                .putStringArrayListExtra("chptarrayUserId", new ArrayList<>(Arrays.asList(staleUserIds)))
                .putStringArrayListExtra("chptarrayFollowedStatus", new ArrayList<>(Arrays.asList("0", "0")));
        return Robolectric.buildActivity(SentChallenges_desc.class, i).setup().get();
    }

    private static RecyclerView list(Activity a, int id, final int rows) {
        final RecyclerView rv = (RecyclerView) a.findViewById(id);
        // Both the adapter count and the number of laid-out children must equal rows, so that
        // getChildAt is safe to index. An extra 100 ms of main-looper time then lets pending posts
        // run.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return rv;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and metaState is 0. The event goes
        // straight to the view, with no window input involved.
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void panelsFromTheFloatingMenuShowOneAtATime() throws Exception {
        SentChallenges_desc s = open();
        // The update prepared in open is the only row at first.
        RecyclerView updates = list(s, R.id.updatesRV, 1);
        assertEquals("first", text(updates.getChildAt(0), R.id.textTV));

        // Each FAB shows its own panel and hides the others: reports shows two rows, then details
        // hides reports.
        s.findViewById(R.id.reportsFAB).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.reportsLL).getVisibility());
        assertEquals(2, list(s, R.id.reportsRV, 2).getAdapter().getItemCount());
        s.findViewById(R.id.CDetailsFAB).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.cardview).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.reportsLL).getVisibility());

        s.findViewById(R.id.CupdatesFAB).performClick();
        settle();
        // Opening rating hides the updates list.
        s.findViewById(R.id.rateLL).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.ratingLL).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.updatesRV).getVisibility());
        s.findViewById(R.id.ratingFAB).performClick();
        settle();
        s.findViewById(R.id.submit).performClick();
        // Submitting with no rating set is refused with a toast.
        assertEquals("Please select the Rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) s.findViewById(R.id.ratingBar)).setRating(5);
        ((EditText) s.findViewById(R.id.reviewET)).setText("Great");
        s.findViewById(R.id.submit).performClick();
        // After a five-star review the rating list reloads with one row showing the review text.
        assertEquals("Great", text(list(s, R.id.ratingRV, 1).getChildAt(0), R.id.reviewTV));
    }

    @Test
    public void updateFormPostsWithAScreenshotFromTheBubbleOnceOverlaysAreAllowed() throws Exception {
        // Overlays are disallowed so that opening the screen asks for the manage-overlay settings
        // page.
        overlayAllowed = false;
        SentChallenges_desc s = open();
        Intent ask = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        // Permission is granted before the result arrives, yet the result code is CANCELED. The
        // screen must recheck the permission itself rather than rely on the code.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(s).receiveResult(ask, Activity.RESULT_CANCELED, null);
        s.findViewById(R.id.updateFAB).performClick();
        // The update form is ready once its unit label shows KM.
        waitFor(() -> text(s.getWindow().getDecorView(), R.id.measuring_option_metricsTV).equals("KM"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.measuringLL).getVisibility());

        // Tapping the screenshot icon adds a BubbleLayout to the window manager. The shadow's list
        // of added views is scanned for it, keeping the last one found.
        s.findViewById(R.id.screenshotIV).performClick();
        WindowManager wm = (WindowManager) s.getSystemService(Context.WINDOW_SERVICE);
        BubbleLayout bubble = null;
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (v instanceof BubbleLayout) {
                bubble = (BubbleLayout) v;
            }
        }
        // A down then up at the same point is a tap, which is expected to start the capture
        // request. Answering OK with an empty intent is enough to get the captured toast.
        touch(bubble, MotionEvent.ACTION_DOWN, 5, 5);
        touch(bubble, MotionEvent.ACTION_UP, 5, 5);
        Intent capture = shadowOf(s).getNextStartedActivityForResult().intent;
        shadowOf(s).receiveResult(capture, Activity.RESULT_OK, new Intent());
        waitForToast("Screenshot Captured!");
        assertEquals(View.VISIBLE, s.findViewById(R.id.updateimgvvw).getVisibility());

        ((EditText) s.findViewById(R.id.txtET)).setText("with a screenshot");
        ((EditText) s.findViewById(R.id.measuring_optionET)).setText("3");
        s.findViewById(R.id.updatebtn).performClick();
        waitForToast("Challenge updated");
        // The new update is the second row, after "first".
        RecyclerView updates = list(s, R.id.updatesRV, 2);
        assertEquals("with a screenshot", text(updates.getChildAt(1), R.id.textTV));
        JSONObject saved = new JSONObject(http(API + "getAcceptedChallengesUpdates/" + me + "?ChallengeFlingerId=" + fid, null));
        // The server's second update must carry an image name ending in .jpg.
        assertTrue(saved.getJSONArray("getAcceptedChallengesUpdatesList").getJSONObject(1).getString("Image").endsWith(".jpg"));
        s.findViewById(R.id.updateFAB).performClick();
        ((EditText) s.findViewById(R.id.txtET)).setText("text only");
        s.findViewById(R.id.updatebtn).performClick();
        list(s, R.id.updatesRV, 3);
        saved = new JSONObject(http(API + "getAcceptedChallengesUpdates/" + me + "?ChallengeFlingerId=" + fid, null));
        // A later update without a new screenshot is saved with an empty Image, so the earlier
        // screenshot is not reused.
        assertEquals("", saved.getJSONArray("getAcceptedChallengesUpdatesList").getJSONObject(2).getString("Image"));

        touch(bubble, MotionEvent.ACTION_DOWN, 5, 5);
        // Dragging the bubble to y 2000, far below where it was touched, and releasing it there is
        // expected to remove it.
        touch(bubble, MotionEvent.ACTION_MOVE, 5, 2000);
        touch(bubble, MotionEvent.ACTION_UP, 5, 2000);
        assertEquals("Bubble removed !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void participantsOpenTheProfileOfTheRowShown() throws Exception {
        SentChallenges_desc s = open("stale-id", "other-stale-id");
        s.findViewById(R.id.participents).performClick();
        RecyclerView people = list(s, R.id.recycler_view, 2);
        // Row 1 must open the friend's profile and row 0 the signed-in user's, even though the
        // intent held only stale ids.
        people.getChildAt(1).findViewById(R.id.participantsLL).performClick();
        assertEquals(friend, shadowOf(s).getNextStartedActivity().getStringExtra("id"));
        people.getChildAt(0).findViewById(R.id.participantsLL).performClick();
        assertEquals(me, shadowOf(s).getNextStartedActivity().getStringExtra("id"));

        s.findViewById(R.id.addParticipants).performClick();
        // The add button opens add_participants.
        assertEquals(add_participants.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        ((android.widget.CheckBox) people.getChildAt(1).findViewById(R.id.participantsCB)).setChecked(true);
        // Ticking row 1 and confirming the dialog must leave one participant.
        s.findViewById(R.id.deleteParticipants).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        list(s, R.id.recycler_view, 1);
    }

    @Test
    public void interestEditAndDelete() throws Exception {
        SentChallenges_desc s = open();
        s.findViewById(R.id.interest).performClick();
        // Interest is saved on the server, so getFavouriteChallenges is polled until its status is
        // true.
        waitFor(() -> "true".equals(new JSONObject(http(API + "getFavouriteChallenges/" + me, null)).getString("status")));
        s.findViewById(R.id.editIV).performClick();
        assertEquals(edit_challenge.class.getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        s.findViewById(R.id.delflngrchlng).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Challenge deleted");
        // After the delete is confirmed, the user has no sent challenges left, so the status is
        // false.
        assertEquals("false", new JSONObject(http(API + "getAllSentChallenges/" + me, null)).getString("status"));
    }
}
