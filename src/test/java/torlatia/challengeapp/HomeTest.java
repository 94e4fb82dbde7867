/*
 * Checks the shell of MainActivity under Robolectric. It covers the updates fragment the activity
 * opens with, the navigation header, the bottom tabs and drawer items that swap the fragment in
 * content_frame and set the toolbar title, the profile counts, settings written to shared
 * preferences, and the logout and back-press dialogs. Each test signs a user in through the
 * inherited helpers, builds a fresh activity, and reads results from views, preferences or queued
 * intents.
 */
package torlatia.challengeapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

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
public class HomeTest extends AppTest {

    private MainActivity home() {
        // setup drives the activity through create, start, resume and visible, so it is on screen
        // when returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shown(MainActivity a) {
        // Runs pending main-looper work first so the last fragment transaction is applied before
        // content_frame is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void drawer(MainActivity a, int item) {
        NavigationView nav = (NavigationView) a.findViewById(R.id.nav_view);
        // Invokes the selection callback directly; the drawer itself is never opened.
        a.onNavigationItemSelected(nav.getMenu().findItem(item));
    }

    @Test
    public void homeShowsUpdatesAndTheUsersHeader() throws Exception {
        final String me = signIn("Asha", newPhone());
        String fan = signUp("Ravi", newPhone());
        // The user in the path follows the one in Uid, so the signed-in user gains one follower;
        // profileShowsTheSignedInUser expects the same direction.
        http(API + "insertFollowerUserId/" + fan + "?Uid=" + me + "&FollwerStatus=1", null);

        final MainActivity a = home();
        assertTrue(shown(a) instanceof updates_frag);
        final TextView followers = (TextView) ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.followersTV);
        waitFor(() -> followers.getText().toString().equals("1"));
        TextView name = (TextView) ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.nameTV);
        assertEquals("Asha", name.getText().toString());
        // The header load is expected to store a non-empty picture value under userpic in the
        // login preferences; it lands later, hence the poll.
        waitFor(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).getString("userpic", "").isEmpty());
    }

    @Test
    public void tabsAndDrawerItemsOpenTheirScreens() throws Exception {
        signIn("Asha", newPhone());
        MainActivity a = home();
        // Each row holds the tab's view id, the fragment class expected in content_frame, and the
        // toolbar title.
        Object[][] tabs = {
                {R.id.activeChlngs, MyActivity_frag.class, "My Activity"},
                {R.id.sentChlngs, SentChallenges.class, "Sent Challenges"},
                {R.id.pendingChlngs, pending.class, "Pending Challenges"},
                {R.id.acceptChlngs, Accept.class, "Accept Challenges"},
                {R.id.rejectChlngs, reject.class, "Reject Challenges"},
                {R.id.favChlngs, FavouriteChallenges.class, "Favourite Challenges"}};
        for (Object[] t : tabs) {
            TextView tab = (TextView) a.findViewById((Integer) t[0]);
            tab.performClick();
            assertEquals(t[1], shown(a).getClass());
            assertEquals(t[2], text(a, R.id.toolbarTV));
            // The clicked tab's text is expected to turn white.
            assertEquals(a.getResources().getColor(R.color.white), tab.getCurrentTextColor());
        }
        // The My Challenges item shows the same MyActivity_frag as the My Activity tab, but with
        // an upper-case title.
        Object[][] items = {
                {R.id.Latest, updates_frag.class, "Updates"},
                {R.id.Global, Global.class, "All Challenges"},
                {R.id.Settings, Settings.class, "Settings"},
                {R.id.profile, Profile.class, "Profile"},
                {R.id.myChallenges, MyActivity_frag.class, "MY CHALLENGES"}};
        for (Object[] t : items) {
            drawer(a, (Integer) t[0]);
            assertEquals(t[1], shown(a).getClass());
            assertEquals(t[2], text(a, R.id.toolbarTV));
        }
        ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.createTV).performClick();
        assertEquals(ChallengeCreation.class, shown(a).getClass());
        assertEquals("Challenge Creation", text(a, R.id.toolbarTV));
    }

    @Test
    public void profileShowsTheSignedInUser() throws Exception {
        final String me = signIn("Meena", newPhone());
        // Here the signed-in user follows Kiran, so the profile is expected to show 0 followers
        // and 1 following.
        http(API + "insertFollowerUserId/" + me + "?Uid=" + signUp("Kiran", newPhone()) + "&FollwerStatus=1", null);
        MainActivity a = home();
        drawer(a, R.id.profile);
        final android.view.View v = shown(a).getView();
        // Polls on the name because the profile fills after its load; the counts are read once the
        // name is there.
        waitFor(() -> ((TextView) v.findViewById(R.id.nameTV)).getText().toString().equals("Meena"));
        assertEquals("0", ((TextView) v.findViewById(R.id.followersTV)).getText().toString());
        assertEquals("1", ((TextView) v.findViewById(R.id.followingTV)).getText().toString());
    }

    @Test
    public void settingsAreKeptWhereTheOtherScreensReadThem() throws Exception {
        signIn("Asha", newPhone());
        MainActivity a = home();
        drawer(a, R.id.Settings);
        android.view.View v = shown(a).getView();
        ((CheckBox) v.findViewById(R.id.acceptCB)).setChecked(true);
        ((CheckBox) v.findViewById(R.id.rejectCB)).setChecked(true);
        ((CheckBox) v.findViewById(R.id.updateStatusCB)).setChecked(true);
        ((Spinner) v.findViewById(R.id.reminderSP)).setSelection(2);
        // No save action is triggered; the values are expected in preferences once posted work has
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Context c = RuntimeEnvironment.getApplication();
        // Values are stored as the string "true", not as booleans, and the update-status box is
        // expected to set both the received and the sent key.
        assertEquals("true", c.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("accept", ""));
        assertEquals("true", c.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("receivedupdateStatus", ""));
        assertEquals("true", c.getSharedPreferences("settings", Context.MODE_PRIVATE).getString("sentupdateStatus", ""));
        // Spinner position 2 is expected to be stored as "1 week", in a separate preferences file.
        assertEquals("1 week", c.getSharedPreferences("reminder_before", Context.MODE_PRIVATE).getString("before", ""));

        // Leaving Settings and returning checks that the screen shows the stored values again.
        drawer(a, R.id.Latest);
        drawer(a, R.id.Settings);
        v = shown(a).getView();
        assertTrue(((CheckBox) v.findViewById(R.id.acceptCB)).isChecked());
        assertEquals(2, ((Spinner) v.findViewById(R.id.reminderSP)).getSelectedItemPosition());
    }

    @Test
    public void logoutReturnsToSignUpAndBackAsksToExit() throws Exception {
        signIn("Asha", newPhone());
        MainActivity a = home();
        drawer(a, R.id.LOGOUT);
        // Confirms the logout dialog; the activity is expected to start FirstPage and finish.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FirstPage.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        FirstPage first = Robolectric.buildActivity(FirstPage.class, next).setup().get();
        // FirstPage, built from that intent after logout, is expected to pass the user straight on
        // to RegisterActivity.
        assertEquals(RegisterActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        MainActivity b = home();
        // A fresh activity asks for confirmation on back, and finishes only once the positive
        // button is tapped.
        b.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(b.isFinishing());
    }
}
