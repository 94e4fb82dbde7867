/*
 * Tests the two profile screens, ParticipentsProfile and SearchProfile, against the data the
 * AppTest helpers create. busyUser makes a user who has accepted one challenge and sent another,
 * remembering both ids. The tests open a profile for that user, tap the first row of the accepted
 * tab and of the sent tab to check which challenge is opened, and follow then unfollow to watch
 * the label and counter change. The lists and counters load asynchronously, so every check waits
 * on a condition instead of reading the screen at once.
 */
package torlatia.challengeapp;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest extends AppTest {

    /**
     * These are the ids of the challenge the busy user accepted and the one it sent. Tests that
     * read them call busyUser first.
     */
    private String received, sent;

    /** A user who accepted one challenge and sent another; returns its id. */
    private String busyUser(String name) throws Exception {
        String phone = newPhone();
        String user = signUp(name, phone);
        String other = signUp("Other", newPhone());
        // Another user creates a challenge and sends it to the profile user's phone. Answering "1"
        // is the acceptance that puts it on the accepted tab.
        received = createChallenge(other, "Jog" + user);
        respond(user, received, sendChallenge(other, received, phone), "1");
        // The second challenge is created by the profile user and sent to an unrelated new phone,
        // so it shows on the user's sent tab.
        sent = createChallenge(user, "Cycle" + user);
        sendChallenge(user, sent, newPhone());
        return user;
    }

    private static String text(AppCompatActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the challenge of the first row of the tab's list and returns what it started. */
    private static Intent openFromTab(AppCompatActivity a, List<Fragment> tabs, int tab) {
        ((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(tab);
        final Fragment f = tabs.get(tab);
        // The page is selected first. The wait then covers both the fragment's view being created
        // and its list showing at least one row.
        waitFor(() -> f.getView() != null && ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getChildCount() > 0);
        RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
        // The tap on the row's name text is expected to start an activity, which is taken from the
        // shadow's queue of started activities.
        tapSpan((TextView) rv.getChildAt(0).findViewById(R.id.unameTV), -1);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits until the first row of the accepted tab names the profile's user, whichever answer came first. */
    private static void waitForAcceptedBy(final List<Fragment> tabs, final String name) {
        final RecyclerView accepted = (RecyclerView) tabs.get(0).getView().findViewById(R.id.recycler_view);
        // Only the prefix of name plus " accepted " is matched, so the rest of the row text is
        // free to vary.
        waitFor(() -> ((TextView) accepted.getChildAt(0).findViewById(R.id.unameTV)).getText().toString().startsWith(name + " accepted "));
    }

    private static void followAndUnfollow(final AppCompatActivity a) {
        // Waiting for both a follower count of 0 and a non-empty name makes sure the profile has
        // loaded before the button is read.
        waitFor(() -> text(a, R.id.followersTV).equals("0") && !text(a, R.id.nameTV).isEmpty());
        assertEquals("Follow", text(a, R.id.followbtn));
        // Each click changes the follow state, so the label and the count are awaited together:
        // Follow with 0, then Followed with 1, then Follow with 0 again.
        a.findViewById(R.id.followbtn).performClick();
        waitFor(() -> text(a, R.id.followbtn).equals("Followed") && text(a, R.id.followersTV).equals("1"));
        a.findViewById(R.id.followbtn).performClick();
        waitFor(() -> text(a, R.id.followbtn).equals("Follow") && text(a, R.id.followersTV).equals("0"));
    }

    @Test
    public void participantsProfileFollowsAndShowsTheUsersChallenges() throws Exception {
        signIn("Asha", newPhone());
        String user = busyUser("Nila");
        // followedStatus "0" opens the profile as not yet followed by the signed-in viewer.
        Intent open = new Intent().putExtra("id", user).putExtra("followedStatus", "0");
        ParticipentsProfile p = Robolectric.buildActivity(ParticipentsProfile.class, open).setup().get();
        // Tab 0 lists accepted challenges. Its first row must open Challenge with the Accept
        // Challenges type and the received id.
        Intent accepted = openFromTab(p, p.fragments, 0);
        assertEquals(Challenge.class.getName(), accepted.getComponent().getClassName());
        assertEquals("Accept Challenges", accepted.getStringExtra("challenge type"));
        assertEquals(received, accepted.getStringExtra("chid"));
        followAndUnfollow(p);
        assertEquals("Nila", text(p, R.id.nameTV));
        // The accepted tab is checked again after the follow round trip, before switching to tab
        // 1.
        waitForAcceptedBy(p.fragments, "Nila");

        // Tab 1 lists the challenges the user sent, so its first row must carry the Sent
        // Challenges type and the sent id.
        Intent mine = openFromTab(p, p.fragments, 1);
        assertEquals("Sent Challenges", mine.getStringExtra("challenge type"));
        assertEquals(sent, mine.getStringExtra("chid"));
    }

    @Test
    public void aProfileShownAgainAfterAnotherFollowsItsOwnUser() throws Exception {
        signIn("Asha", newPhone());
        String first = signUp("Nila", newPhone());
        org.robolectric.android.controller.ActivityController<ParticipentsProfile> back = Robolectric.buildActivity(
                ParticipentsProfile.class, new Intent().putExtra("id", first).putExtra("followedStatus", "0")).setup();
        // The first profile is set up, then paused and stopped as if another screen had covered
        // it.
        back.pause().stop();
        Intent other = new Intent().putExtra("id", signUp("Tara", newPhone())).putExtra("followedStatus", "0");
        // A profile for a different user is opened in between and awaited until it shows its own
        // name.
        final ParticipentsProfile second = Robolectric.buildActivity(ParticipentsProfile.class, other).setup().get();
        waitFor(() -> text(second, R.id.nameTV).equals("Tara"));
        // Restart, start and resume bring the first screen back in the usual lifecycle order.
        final ParticipentsProfile p = back.restart().start().resume().get();
        p.findViewById(R.id.followbtn).performClick();
        waitFor(() -> text(p, R.id.followbtn).equals("Followed"));
        // The follow made after resuming must land on the first user, as the server's
        // FollowersCount shows, and MainActivity.profileid must point back to that user.
        assertEquals("1", new org.json.JSONObject(http(API + "getProfileInfo/" + first, null)).getString("FollowersCount"));
        assertEquals(first, MainActivity.profileid);
    }

    @Test
    public void searchProfileShowsTheUserItWasOpenedFor() throws Exception {
        signIn("Asha", newPhone());
        // profileid is set to another user first, so the screen must show the user from its intent
        // and not the static value.
        MainActivity.profileid = signUp("Someone else", newPhone());
        String user = busyUser("Tara");
        Intent open = new Intent().putExtra("id", user).putExtra("followedStatus", "0");
        SearchProfile p = Robolectric.buildActivity(SearchProfile.class, open).setup().get();
        followAndUnfollow(p);
        assertEquals("Tara", text(p, R.id.nameTV));
        // Tab 0 opens the accepted challenge and tab 1 the sent one, as on ParticipentsProfile.
        assertEquals(received, openFromTab(p, p.fragments, 0).getStringExtra("chid"));
        waitForAcceptedBy(p.fragments, "Tara");
        assertEquals(sent, openFromTab(p, p.fragments, 1).getStringExtra("chid"));
    }
}
