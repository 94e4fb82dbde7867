/*
 * Covers the Global screen reached from the drawer of MainActivity and the two activities it leads
 * to, AllChallenges_desc and Ratings. Tests seed challenges, sends, acceptances and ratings
 * through the inherited server helpers, open Global, and read its challengeNameList field to check
 * which challenges each tab loads and in what order, alongside the toolbar title. Row taps and the
 * search controls are checked through the intents the activity queues. The two detail activities
 * are built straight from hand-made intents.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GlobalTest extends AppTest {

    /**
     * Calls onNavigationItemSelected directly, bypassing the drawer UI, then idles the main looper
     * so the new fragment is committed before the cast; the cast throws if content_frame holds
     * anything but Global.
     */
    private Global openGlobal(MainActivity a) {
        NavigationView nav = (NavigationView) a.findViewById(R.id.nav_view);
        a.onNavigationItemSelected(nav.getMenu().findItem(R.id.Global));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (Global) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a tab of the Global screen and returns the challenge names of the list it loads. */
    private static java.util.List<String> tab(MainActivity a, Global g, int id) throws Exception {
        final RecyclerView rv = (RecyclerView) g.getView().findViewById(R.id.recycler_view);
        // The wait ends only once the screen installs a different adapter object, so a load that
        // reused the existing adapter would never satisfy it.
        final Object before = rv.getAdapter();
        a.findViewById(id).performClick();
        waitFor(() -> rv.getAdapter() != before);
        settle();
        // Returns whatever list object the field holds at this moment; a later load that assigns a
        // new list to the field leaves this reference on the earlier one.
        return g.challengeNameList;
    }

    @Test
    public void tabsLoadTheirLists() throws Exception {
        String me = signIn("Asha", newPhone());
        String friendPhone = newPhone();
        String friend = signUp("Ravi", friendPhone);
        String popular = "Popular " + me;
        String chid = createChallenge(me, popular);
        // The friend answers with status "1"; the most-accepted tab is later expected to rank
        // popular ahead of mine, which is never sent.
        respond(friend, chid, sendChallenge(me, chid, friendPhone), "1");
        String mine = "Mine " + me;
        createChallenge(me, mine);
        String best = createChallenge(signUp("Critic", newPhone()), "Rated " + me);
        // A third user created this challenge; the signed-in user sends it to a fresh phone and
        // rates it 5.0 with an empty review.
        http(API + "rating/" + me + "?ChallengeId=" + best + "&Cfling_id=" + sendChallenge(me, best, newPhone()) + "&CRating=5.0&CReview=", null);

        org.robolectric.android.controller.ActivityController<MainActivity> run = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = run.get();
        final Global g = openGlobal(a);
        // Waits until the default list includes mine, then lets the list settle before reading its
        // first entry.
        waitFor(() -> g.challengeNameList != null && g.challengeNameList.contains(mine));
        settle();
        assertEquals("Rated " + me, g.challengeNameList.get(0));

        java.util.List<String> accepted = tab(a, g, R.id.mostAcceptedChallenges);
        assertTrue(accepted.indexOf(popular) < accepted.indexOf(mine));
        assertEquals("Most Accepted Challenges", ((TextView) a.findViewById(R.id.toolbarTV)).getText().toString());

        // The most-used list is expected to hold exactly these two, in this order, and not the
        // rated challenge.
        assertEquals(java.util.Arrays.asList(mine, popular), tab(a, g, R.id.mostUsedChallenges));
        assertEquals("Most Used Challenges", ((TextView) a.findViewById(R.id.toolbarTV)).getText().toString());
        // Pausing and resuming is expected to reload the default list and restore the All
        // Challenges title in place of the most-used tab's content.
        run.pause().resume();
        waitFor(() -> g.challengeNameList.contains("Rated " + me));
        assertEquals("All Challenges", ((TextView) a.findViewById(R.id.toolbarTV)).getText().toString());

        java.util.List<String> rated = tab(a, g, R.id.mostRatedChallenges);
        // The challenge rated 5.0 above is expected first.
        assertEquals("Rated " + me, rated.get(0));
        assertEquals("Most Rated Challenges", ((TextView) a.findViewById(R.id.toolbarTV)).getText().toString());
    }

    @Test
    public void rowOpensCreatorChallengeAndPicture() throws Exception {
        String me = signIn("Asha", newPhone());
        String creator = signUp("Kiran", newPhone());
        String name = "Swim " + creator;
        String chid = createChallenge(creator, name);

        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Global g = openGlobal(a);
        final RecyclerView rv = (RecyclerView) g.getView().findViewById(R.id.recycler_view);
        // Waits until rows exist and the first name is the challenge just created, then lets the
        // list settle before reading row 0.
        waitFor(() -> rv.getChildCount() > 0 && g.challengeNameList.get(0).equals(name));
        settle();
        View row = rv.getChildAt(0);
        TextView uname = (TextView) row.findViewById(R.id.unameTV);
        assertTrue(uname.getText().toString().startsWith("Kiran created " + name));

        // Span 0 of the row title is the creator's name, opening ParticipentsProfile with the
        // creator's id.
        tapSpan(uname, 0);
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(ParticipentsProfile.class.getName(), profile.getComponent().getClassName());
        assertEquals(creator, profile.getStringExtra("id"));

        tapSpan(uname, 1);
        Intent desc = shadowOf(a).getNextStartedActivity();
        assertEquals(AllChallenges_desc.class.getName(), desc.getComponent().getClassName());
        assertEquals(chid, desc.getStringExtra("chid"));
        // Expected to be an empty string for this challenge, not null.
        assertEquals("", desc.getStringExtra("chimage"));

        row.findViewById(R.id.challengeIV).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(d.findViewById(R.id.largeIV) != null);

        // The search box in the fragment and the search action on the toolbar open two different
        // activities, search and search1.
        g.getView().findViewById(R.id.searchRL).performClick();
        assertEquals(search.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.search).performClick();
        assertEquals(search1.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void challengePageShowsTheChallengeAndTheUsersSends() throws Exception {
        String me = signIn("Asha", newPhone());
        String chid = createChallenge(me, "Walk " + me);
        // One send to two phones; the row below is expected to report 3 participants for it.
        String fid = sendChallenge(me, chid, newPhone(), newPhone());
        // The extras mimic what a list row passes: nameTV and ratingTV are filled from them, while
        // the list of sends is fetched with chid.
        Intent open = new Intent().putExtra("name", "Walk " + me).putExtra("desc", "Walk daily").putExtra("chid", chid)
                .putExtra("chcrdate", "2030-01-01").putExtra("chtakenno", "0").putExtra("AverageRating", "4.0").putExtra("chimage", "");
        final AllChallenges_desc d = Robolectric.buildActivity(AllChallenges_desc.class, open).setup().get();
        assertEquals("Walk " + me, ((TextView) d.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("4.0", ((TextView) d.findViewById(R.id.ratingTV)).getText().toString());
        final ListView lv = (ListView) d.findViewById(R.id.lv);
        // The sends are fetched after setup returns, so the test polls until the adapter holds the
        // single send.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("3", ((TextView) row.findViewById(R.id.participentsTV)).getText().toString());
        row.findViewById(R.id.ll).performClick();
        Intent challenge = shadowOf(d).getNextStartedActivity();
        assertEquals(Challenge.class.getName(), challenge.getComponent().getClassName());
        assertEquals(fid, challenge.getStringExtra("challengeFlingerId"));

        d.findViewById(R.id.viewRatingTV).performClick();
        Intent ratings = shadowOf(d).getNextStartedActivity();
        assertEquals(Ratings.class.getName(), ratings.getComponent().getClassName());
        assertEquals(chid, ratings.getStringExtra("chid"));
    }

    @Test
    public void ratingsListTheChallengesReviews() throws Exception {
        String me = signIn("Asha", newPhone());
        String chid = createChallenge(me, "Read " + me);
        String fid = sendChallenge(me, chid, newPhone());
        // The review goes through enc before being placed in the query string, and is expected
        // back as plain "Good fun".
        http(API + "rating/" + me + "?ChallengeId=" + chid + "&Cfling_id=" + fid + "&CRating=3.5&CReview=" + enc("Good fun"), null);
        Ratings r = Robolectric.buildActivity(Ratings.class, new Intent().putExtra("chid", chid)).setup().get();
        final ListView lv = (ListView) r.findViewById(R.id.lv);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Asha", ((TextView) row.findViewById(R.id.nameTV)).getText().toString());
        assertEquals("Good fun", ((TextView) row.findViewById(R.id.reviewTV)).getText().toString());
        // RatingBar holds a float, so 3.5 is compared with a 0.01 tolerance.
        assertEquals(3.5f, ((android.widget.RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01);
    }

    @Test
    public void challengeWithoutReviewsSaysSo() throws Exception {
        signIn("Asha", newPhone());
        // No review is posted for challenge id "0" in this test, and the screen is expected to
        // report that in a toast.
        Ratings r = Robolectric.buildActivity(Ratings.class, new Intent().putExtra("chid", "0")).setup().get();
        waitForToast("No reviews yet");
    }
}
