/*
 * Tests the challenge lists shown as tabs of MainActivity (sent, pending, accepted, rejected,
 * favourite) and the ActiveChallenges fragment, together with the detail screens their rows open.
 * Each test builds server state with the inherited helpers, opens a tab, waits for the first row,
 * and checks the row's text and the intent started by tapping its name. The accept and reject
 * tests go on to confirm in a dialog and check the resulting screen and server state. The refresh
 * test removes data and checks that the list empties.
 */
package torlatia.challengeapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends AppTest {

    private static Fragment tab(MainActivity home, int tab) {
        // Clicks the tab and idles the main looper so the new fragment is attached before it is
        // returned.
        home.findViewById(tab).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static Intent tapName(AppCompatActivity a, View row) {
        // Returns the next queued intent, so a tap that starts nothing yields an older unread
        // intent or null.
        tapSpan((TextView) row.findViewById(R.id.unameTV), -1);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void sentListShowsUnseenUpdatesAndOpensTheChallenge() throws Exception {
        sentAndAccepted("Row");
        postUpdate(friend, chid, fid, "one");
        postUpdate(friend, chid, fid, "two");
        // With two updates posted and 1 stored under this key, the row is expected to show 1
        // unseen update.
        RuntimeEnvironment.getApplication().getSharedPreferences("scroll", Context.MODE_PRIVATE).edit()
                .putInt("Sent Challenges" + fid, 1).commit();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = firstRow(tab(home, R.id.sentChlngs), R.id.recycler_view, 1);
        assertEquals("1", ((TextView) row.findViewById(R.id.updatesCountTV)).getText().toString());
        Intent open = tapName(home, row);
        assertEquals(Challenge.class.getName(), open.getComponent().getClassName());
        assertEquals(fid, open.getStringExtra("challengeFlingerId"));
        row.findViewById(R.id.challengeIV).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A user invited to two challenges by another; returns {me, fid of the first, chid of the first}. */
    private static String[] invited() throws Exception {
        String myPhone = newPhone();
        String me = signIn("Asha", myPhone);
        String sender = signUp("Kiran", newPhone());
        String chid = createChallenge(sender, "Invite" + me);
        // The invitation goes to myPhone, the number the signed-in user registered with.
        String fid = sendChallenge(sender, chid, myPhone);
        return new String[]{me, fid, chid};
    }

    private static Pending_desc openPending() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = firstRow(tab(home, R.id.pendingChlngs), R.id.recycler_view, 1);
        Intent open = tapName(home, row);
        // Checks the intent's target before building the activity from it, so a wrong screen fails
        // here.
        assertEquals(Pending_desc.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(Pending_desc.class, open).setup().get();
    }

    @Test
    public void pendingChallengeIsAcceptedThroughPostingWhenTheSettingIsOn() throws Exception {
        String[] c = invited();
        // The accept setting is stored before Pending_desc opens; with it on, accepting is
        // expected to lead to the posting screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("accept", "true").commit();
        Pending_desc p = openPending();
        assertEquals("Run", ((TextView) p.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("Kiran", ((TextView) p.findViewById(R.id.latestUserNameTV)).getText().toString());
        p.findViewById(R.id.participents).performClick();
        RecyclerView people = (RecyclerView) p.findViewById(R.id.recycler_view);
        assertEquals(2, people.getAdapter().getItemCount());

        p.findViewById(R.id.accpet).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // peekNextStartedActivity leaves the intent queued, so the poll does not consume it and
        // the next line can still take it.
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        assertEquals(posting.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
        // Queries the server directly to confirm the accepted send is now listed for this user.
        JSONObject accepted = new JSONObject(http(API + "getAllReceivedAcceptedChallenges/" + c[0], null));
        assertEquals(c[1], accepted.getJSONArray("ReceivedAcceptedChallenges").getJSONObject(0).getString("ChallengeFlingerId"));
    }

    @Test
    public void rejectingReturnsHomeAndTheRejectListOpensItsDetails() throws Exception {
        String[] c = invited();
        Pending_desc p = openPending();
        p.findViewById(R.id.reject).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
        // Rejecting is expected to return to MainActivity; a fresh instance is then built to read
        // the reject tab.
        assertEquals(MainActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View row = firstRow(tab(home, R.id.rejectChlngs), R.id.recycler_view, 1);
        Intent open = tapName(home, row);
        assertEquals(Reject_desc.class.getName(), open.getComponent().getClassName());
        Reject_desc r = Robolectric.buildActivity(Reject_desc.class, open).setup().get();
        assertEquals("Run", ((TextView) r.findViewById(R.id.nameTV)).getText().toString());
        r.findViewById(R.id.participents).performClick();
        assertEquals(2, ((RecyclerView) r.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void acceptedAndFavouriteListsOpenTheChallenge() throws Exception {
        String[] c = invited();
        // Status "1" answers the invitation and interest status 1 is set, after which the test
        // expects one row in both the accepted and the favourite tab.
        respond(c[0], c[2], c[1], "1");
        http(API + "insertInterest/" + c[0] + "?Cid=" + c[2] + "&Cfid=" + c[1] + "&InterestStatus=1", null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent accepted = tapName(home, firstRow(tab(home, R.id.acceptChlngs), R.id.recycler_view, 1));
        // Rows of the accepted tab pass their tab name as the challenge type.
        assertEquals("Accept Challenges", accepted.getStringExtra("challenge type"));
        assertEquals(c[1], accepted.getStringExtra("challengeFlingerId"));
        Intent favourite = tapName(home, firstRow(tab(home, R.id.favChlngs), R.id.recycler_view, 1));
        assertEquals(Challenge.class.getName(), favourite.getComponent().getClassName());
        assertEquals(c[1], favourite.getStringExtra("challengeFlingerId"));
    }

    @Test
    public void aRefreshWithNoChallengesLeavesNoStaleRows() throws Exception {
        String[] c = invited();
        respond(c[0], c[2], c[1], "1");
        String interest = API + "insertInterest/" + c[0] + "?Cid=" + c[2] + "&Cfid=" + c[1] + "&InterestStatus=";
        http(interest + "1", null);
        String mine = sendChallenge(c[0], createChallenge(c[0], "Mine" + c[0]), newPhone());
        // Form fields for leaving the accepted challenge, used both in the query string and as the
        // request body.
        String exit = "uid=" + c[0] + "&flingid=" + c[1] + "&status=0";
        // Each tab, and the request after which it has nothing left to show.
        Object[][] tabs = {{R.id.favChlngs, interest + "0", null}, {R.id.acceptChlngs, API + "exit_challenge?" + exit, exit},
                {R.id.sentChlngs, API + "delchallengeflinger", "fling_id=" + mine + "&Upid=" + c[0] + "&status=0"}};
        // The same activity serves all three tabs, and each refresh is triggered by a pause and
        // resume.
        org.robolectric.android.controller.ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        for (Object[] t : tabs) {
            Fragment f = tab(run.get(), (Integer) t[0]);
            // Confirms the tab had a row before the removal, so the empty state below comes from
            // the refresh.
            firstRow(f, R.id.recycler_view, 1);
            http((String) t[1], (String) t[2]);
            run.pause().resume();
            waitFor(() -> f.getView().findViewById(R.id.nodataTV).getVisibility() == View.VISIBLE);
            // Zero children after the no-data text shows means the old rows were cleared, not just
            // hidden behind it.
            assertEquals(0, ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getChildCount());
        }
    }

    @Test
    public void activeChallengesOpenTheSentChallengeScreen() throws Exception {
        String me = signIn("Asha", newPhone());
        String fid = sendChallenge(me, createChallenge(me, "Active" + me), newPhone());
        // A bare AppCompatActivity hosts the fragment, so nothing in MainActivity takes part.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ActiveChallenges f = new ActiveChallenges();
        // commitNow attaches the fragment and creates its view before returning.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        View row = firstRow(f, R.id.recycler_view, 1);
        // The row's childLL, not its name, opens SentChallenges_desc for the send.
        row.findViewById(R.id.childLL).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(SentChallenges_desc.class.getName(), open.getComponent().getClassName());
        assertEquals(fid, open.getStringExtra("challengeFlingerId"));
    }

    @Test
    public void emptyListsSayNoData() throws Exception {
        signIn("Asha", newPhone());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each of these tabs is expected to show its no-data text for a new user with nothing in
        // it, and the poll allows for the load finishing later.
        for (int t : new int[]{R.id.sentChlngs, R.id.acceptChlngs, R.id.favChlngs}) {
            final View v = tab(home, t).getView();
            waitFor(() -> v.findViewById(R.id.nodataTV).getVisibility() == View.VISIBLE);
        }
    }
}
