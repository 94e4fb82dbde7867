/*
 * Exercises the home feed of MainActivity under Robolectric. Each test seeds users, challenges and
 * updates through the inherited server helpers, builds MainActivity, waits for the updates list in
 * content_frame to fill, and then drives its rows by clicks and span taps. Results are checked on
 * row views, on the latest dialog or toast, and on the intents the activity queued, which
 * getNextStartedActivity hands back one at a time in start order. Changes that follow a click are
 * not in place when the click returns, so those checks poll with waitFor rather than asserting at
 * once.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedTest extends AppTest {

    /**
     * Each test sets this before calling firstRow(int), which reads it.
     */
    private MainActivity home;

    /** The first row of the feed shown in the home screen, once it has rows. */
    private View firstRow(final int rows) throws Exception {
        // Runs queued main-looper work so the fragment transaction that shows the feed has been
        // applied before content_frame is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return firstRow(home.getSupportFragmentManager().findFragmentById(R.id.content_frame), R.id.updatesRV, rows);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void feedShowsUpdatesWithLikesCommentsAndLinks() throws Exception {
        sentAndAccepted("Plank");
        postUpdate(friend, chid, fid, "Two minutes today");

        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View row = firstRow(3);
        // The expected title has two spaces between "updated" and the challenge name, matching the
        // row text exactly.
        assertEquals("Ravi updated  Run", text(row, R.id.unameTV));
        assertEquals("Two minutes today", text(row, R.id.textTV));
        assertEquals("Yes", text(row, R.id.measuring1TV));
        assertEquals("5", text(row, R.id.measuring4TV));
        assertEquals("KM", text(row, R.id.measuring4_metricsTV));
        assertEquals(View.GONE, row.findViewById(R.id.measuring2LL).getVisibility());

        row.findViewById(R.id.likeLL).performClick();
        // The like count is not updated within the click, so the test polls until it reads 1
        // before opening the likers dialog.
        waitFor(() -> text(row, R.id.likeTV).equals("1"));
        row.findViewById(R.id.likeTV).performClick();
        final Dialog likes = ShadowDialog.getLatestDialog();
        waitFor(() -> ((TextView) likes.findViewById(R.id.likesCountTV)).getText().toString().equals("1"));
        ListView names = (ListView) likes.findViewById(R.id.like_lv);
        // getView with a null convertView inflates row 0 straight from the adapter, so the name
        // can be read without laying out the ListView.
        assertEquals("Asha", ((TextView) names.getAdapter().getView(0, null, names).findViewById(R.id.likeUserTV)).getText().toString());
        likes.dismiss();
        row.findViewById(R.id.likeLL).performClick();
        waitFor(() -> text(row, R.id.likeTV).equals("0"));

        row.findViewById(R.id.commentsListLL).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.commentsRL).getVisibility());
        // Submitting while the comment box is empty is expected to show this toast, trailing space
        // included, and add nothing.
        row.findViewById(R.id.submit).performClick();
        assertEquals("Enter your comment ", ShadowToast.getTextOfLatestToast());
        ((EditText) row.findViewById(R.id.commentET)).setText("Well done");
        row.findViewById(R.id.submit).performClick();
        final RecyclerView comments = (RecyclerView) row.findViewById(R.id.rv);
        // Waits for both the counter and the comment list, whose adapter may still be null right
        // after the submit.
        waitFor(() -> text(row, R.id.commentsTV).equals("1") && comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        assertEquals("", text(row, R.id.commentET));

        row.findViewById(R.id.selfIV).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TextView uname = (TextView) row.findViewById(R.id.unameTV);
        tapSpan(uname, 0);
        // Span 0 of the title opens the updater's profile; getNextStartedActivity removes that
        // intent, so the next call returns the one started by span 1.
        assertEquals(friend, shadowOf(home).getNextStartedActivity().getStringExtra("id"));
        tapSpan(uname, 1);
        Intent challenge = shadowOf(home).getNextStartedActivity();
        assertEquals(Challenge.class.getName(), challenge.getComponent().getClassName());
        assertEquals("Sent Challenges", challenge.getStringExtra("challenge type"));
        row.findViewById(R.id.updateLL).performClick();
        Intent form = shadowOf(home).getNextStartedActivity();
        Challenge c = Robolectric.buildActivity(Challenge.class, form).setup().get();
        // Idling lets Challenge commit the fragment chosen from the intent before frame_layout is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(c.getSupportFragmentManager().findFragmentById(R.id.frame_layout) instanceof frag_update_challenge);
    }

    @Test
    public void rowsKeepTheirOwnFrameAndEachQueuedLikeGoesToItsOwnUpdate() throws Exception {
        sentAndAccepted("Lunge");
        postUpdate(friend, chid, fid, "measured");
        // A second update with the image and every measuring field left empty, expected above the
        // measured one in the feed.
        http(API + "updateAcceptedChallenge/" + friend, "ChallengeId=" + chid + "&ChallengeFlingerId=" + fid + "&Text=plain"
                + "&Image=&Measuring_Data1=&Measuring_Data2=&Measuring_Data3=&Measuring_Data4=&Measuring_option4_metrics=");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View plain = firstRow(4);
        RecyclerView rv = (RecyclerView) plain.getParent();
        View measured = rv.getChildAt(1);
        assertEquals("measured", text(measured, R.id.textTV));
        // Rebinding row 0 with a payload and idling 100 ms checks that a rebound row keeps its own
        // hidden frame instead of taking another row's state, while row 3 keeps its visible one.
        rv.getAdapter().notifyItemChanged(0, "rebind");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(View.GONE, plain.findViewById(R.id.frameLayout).getVisibility());
        assertEquals(View.VISIBLE, rv.getChildAt(3).findViewById(R.id.frameLayout).getVisibility());

        likeBothBeforeEitherIsSent(plain, measured);
        // Both counters reaching 1 shows each like was applied to its own update, not both to one.
        waitFor(() -> text(plain, R.id.likeTV).equals("1") && text(measured, R.id.likeTV).equals("1"));
    }

    @Test
    public void challengeNameOpensTheScreenOfTheUsersAnswer() throws Exception {
        String senderPhone = newPhone();
        String sender = signUp("Kiran", senderPhone);
        String myPhone = newPhone();
        String me = signIn("Asha", myPhone);
        String rejected = createChallenge(sender, "No" + me);
        // Status "2" answers the first challenge, which the test later expects to open
        // Reject_desc; the second one is left unanswered and is expected to open Pending_desc.
        respond(me, rejected, sendChallenge(sender, rejected, myPhone), "2");
        String pendingChid = createChallenge(sender, "Maybe" + me);
        sendChallenge(sender, pendingChid, myPhone);

        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = firstRow(3);
        // Row 0 is expected to hold the unanswered challenge and row 1 the answered one.
        tapSpan((TextView) row.findViewById(R.id.unameTV), 1);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(Pending_desc.class.getName(), open.getComponent().getClassName());
        assertEquals(pendingChid, open.getStringExtra("chid"));
        RecyclerView rv = (RecyclerView) row.getParent();
        tapSpan((TextView) rv.getChildAt(1).findViewById(R.id.unameTV), 1);
        assertEquals(Reject_desc.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myActivityShowsOnlyTheUsersOwnActions() throws Exception {
        sentAndAccepted("Squat");
        postUpdate(friend, chid, fid, "Theirs");
        postUpdate(me, chid, fid, "Mine");

        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selects the drawer item by calling the callback directly, without opening the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.myChallenges));
        View row = firstRow(2);
        // Only the update posted by the signed-in user is expected here, titled from that user's
        // side.
        assertEquals("Mine", text(row, R.id.textTV));
        assertTrue(text(row, R.id.unameTV).startsWith("You updated"));
    }

    @Test
    public void emptyFeedSaysNoData() throws Exception {
        signIn("Asha", newPhone());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View v = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        // Polls because the no-data text appears only after the empty load has returned.
        waitFor(() -> v.findViewById(R.id.nodataTV).getVisibility() == View.VISIBLE);
    }
}
