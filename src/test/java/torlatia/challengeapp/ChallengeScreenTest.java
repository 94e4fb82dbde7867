/*
 * Tests the Challenge screen and its fragments (details, participants, reports, rating and
 * updates), seen by the sender and by an accepted receiver. Each test first builds server state
 * with the AppTest helpers. open then builds Challenge with fixed display extras plus the real
 * chid and fid, and shown idles the main looper so queued fragment transactions run before the
 * current fragment is read. The viewer is switched by assigning MainActivity.useridStr to the
 * friend before opening, and the "challenge type" extra picks the sent or accepted view. list
 * waits for a RecyclerView to settle, and results are checked both on screen and through the
 * server API.
 */
package torlatia.challengeapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengeScreenTest extends AppTest {
    /** The user sends a challenge to a friend, who accepts it; the other invitee stays pending. */
    private void sentAndAccepted() throws Exception {
        // One invitee phone besides the friend who accepts, under the "Box" label.
        sentAndAccepted("Box", newPhone());
    }

    private Challenge open(String type) {
        // Only chid and fid point at real server data. The counts "3" and "1" are display values
        // the details test checks.
        Intent i = new Intent().putExtra("challenge type", type).putExtra("name", "Run").putExtra("desc", "Run daily")
                .putExtra("chid", chid).putExtra("challengeFlingerId", fid).putExtra("InterestStatus", "0")
                .putExtra("image_url", "").putExtra("UserName", "Asha").putExtra("userpic", "").putExtra("chtotalpno", "3")
                .putExtra("chtakenno", "1").putExtra("chcrdate", "2030-01-01").putExtra("chstartdate", "").putExtra("chenddate", "");
        // setup() runs the whole lifecycle, so the first fragment transaction is already queued.
        return Robolectric.buildActivity(Challenge.class, i).setup().get();
    }

    private static Fragment shown(Challenge c) {
        // Idling first makes any committed fragment replacement take effect before content is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return c.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Fragment f, int id, final int rows) {
        final RecyclerView rv = (RecyclerView) f.getView().findViewById(id);
        // The wait needs the item count and the laid-out child count to both equal rows, so
        // getChildAt(i) is valid for every row.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        // The extra 100 ms lets posted binding work finish, such as labels and check states.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return rv;
    }

    @Test
    public void detailsShowTheChallengeAndTheSenderEditsAndDeletes() throws Exception {
        sentAndAccepted();
        final Challenge c = open("Sent Challenges");
        final View v = shown(c).getView();
        // The details fill in asynchronously, so the test waits until the total is shown.
        waitFor(() -> text(v, R.id.chtotalpnoTV).equals("3"));
        assertEquals("1", text(v, R.id.chtakennoTV));
        // The challenge name is in the activity's own layout, not in the fragment.
        assertEquals("Run", text(c.getWindow().getDecorView(), R.id.challengeNameTV));
        assertEquals("Asha", text(v, R.id.latestUserNameTV));

        v.findViewById(R.id.editIV).performClick();
        assertEquals(edit_challenge.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
        v.findViewById(R.id.delflngrchlng).performClick();
        // Confirms the delete dialog.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Challenge deleted");
        assertTrue(c.isFinishing());
        // Once the delete is done the sender has no sent challenges, and the API reports status
        // "false".
        assertEquals("false", new JSONObject(http(API + "getAllSentChallenges/" + me, null)).getString("status"));
    }

    @Test
    public void receiverSeesNoEditOrDeleteAndTheHeartTogglesTheFavourite() throws Exception {
        sentAndAccepted();
        // The static user id makes the screen treat the friend as the viewer.
        MainActivity.useridStr = friend;
        final Challenge c = open("Accept Challenges");
        View v = shown(c).getView();
        assertEquals(View.GONE, v.findViewById(R.id.editIV).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.delflngrchlng).getVisibility());

        c.findViewById(R.id.interest).performClick();
        // InterestStatus is static on Challenge. Each tap flips it between "0" and "1"
        // asynchronously, and the favourites API must agree each time.
        waitFor(() -> "1".equals(Challenge.InterestStatus));
        assertEquals("true", new JSONObject(http(API + "getFavouriteChallenges/" + friend, null)).getString("status"));
        c.findViewById(R.id.interest).performClick();
        waitFor(() -> "0".equals(Challenge.InterestStatus));
        assertEquals("false", new JSONObject(http(API + "getFavouriteChallenges/" + friend, null)).getString("status"));
    }

    @Test
    public void participantsAreLabelledOpenProfilesAndTheSenderDeletesSome() throws Exception {
        sentAndAccepted();
        // Mira accepts the same fling, though the list below still has three rows.
        respond(signUp("Mira", newPhone()), chid, fid, "1");
        Challenge c = open("Sent Challenges");
        c.findViewById(R.id.participents).performClick();
        Fragment f = shown(c);
        RecyclerView rv = list(f, R.id.recycler_view, 3);
        // Rows are labelled in this order: the sender as Flinged, an accepted participant, then a
        // pending one.
        assertEquals("Flinged", text(rv.getChildAt(0), R.id.typeTV));
        assertEquals("Accepted", text(rv.getChildAt(1), R.id.typeTV));
        assertEquals("Pending", text(rv.getChildAt(2), R.id.typeTV));

        rv.getChildAt(1).findViewById(R.id.participantsLL).performClick();
        // Tapping the accepted row opens a profile with the friend's id in the "id" extra.
        assertEquals(friend, shadowOf(c).getNextStartedActivity().getStringExtra("id"));
        rv.getChildAt(2).findViewById(R.id.participantsLL).performClick();
        // The pending row's person has no account id, so no profile opens.
        assertEquals("This person does not have id", ShadowToast.getTextOfLatestToast());
        f.getView().findViewById(R.id.addParticipants).performClick();
        // Adding participants passes the phone numbers of all three current rows, presumably so
        // they are not offered again.
        assertEquals(3, shadowOf(c).getNextStartedActivity().getStringArrayListExtra("chptarrayPhNo").size());

        f.getView().findViewById(R.id.deleteParticipants).performClick();
        // Deleting with nothing ticked is refused.
        assertEquals("Please select the Participants ", ShadowToast.getTextOfLatestToast());
        ((CheckBox) rv.getChildAt(2).findViewById(R.id.participantsCB)).setChecked(true);
        f.getView().findViewById(R.id.deleteParticipants).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // After the confirmed delete the list reloads with two rows.
        list(f, R.id.recycler_view, 2);
    }

    @Test
    public void aLongParticipantListKeepsEachRowsTickAndSelectsAllRows() throws Exception {
        // Forty invitees make the list longer than the screen, so rows must be recycled.
        String[] phones = new String[40];
        for (int i = 0; i < phones.length; i++) {
            phones[i] = newPhone();
        }
        sentAndAccepted("Crowd", phones);
        Challenge c = open("Sent Challenges");
        c.findViewById(R.id.participents).performClick();
        Fragment f = shown(c);
        final RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.recycler_view);
        // 42 items in total, with at least one row laid out.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 42 && rv.getChildCount() > 0);
        // Fewer children than items shows that row views are recycled while scrolling.
        assertTrue(rv.getChildCount() < 42);
        ((CheckBox) rv.getChildAt(0).findViewById(R.id.participantsCB)).setChecked(true);
        int rowHeight = rv.getChildAt(0).getHeight();
        for (int step = 0; step < 20; step++) {
            rv.scrollBy(0, rowHeight);
            for (int i = 0; i < rv.getChildCount(); i++) {
                assertFalse(((CheckBox) rv.getChildAt(i).findViewById(R.id.participantsCB)).isChecked());
            }
        }
        ((CheckBox) f.getView().findViewById(R.id.selectAllCB)).setChecked(true);
        f.getView().findViewById(R.id.deleteParticipants).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The delete finishes asynchronously, so the server is polled until it does.
        waitFor(() -> new JSONObject(http(API + "getAllParticipantsByFlingId/" + fid + "?userid=" + me, null))
                .getJSONArray("ChallengeTotalParticipantsName").length() == 1);
    }

    @Test
    public void anAcceptedParticipantExits() throws Exception {
        sentAndAccepted();
        MainActivity.useridStr = friend;
        Challenge c = open("Accept Challenges");
        c.findViewById(R.id.participents).performClick();
        Fragment f = shown(c);
        list(f, R.id.recycler_view, 3);
        View exit = f.getView().findViewById(R.id.exit);
        // The exit control is visible to an accepted receiver.
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        list(f, R.id.recycler_view, 2);
        // After exiting, the friend has no accepted challenges and the list drops to two rows.
        assertEquals("false", new JSONObject(http(API + "getAllReceivedAcceptedChallenges/" + friend, null)).getString("status"));
    }

    @Test
    public void reportsSortByNameAndByLikeCountAsNumbers() throws Exception {
        sentAndAccepted();
        String otherPhone = newPhone();
        String other = signUp("Bela", otherPhone);
        // Adds Bela to the fling through the API, with the contact list URL-encoded as JSON.
        http(API + "add_participants/" + fid + "?CreatedByID=" + me + "&UsersListArray="
                + enc("{\"multicontacts\":[{\"phone\":\"" + otherPhone + "\",\"name\":\"Bela\"}]}"), null);
        respond(other, chid, fid, "1");
        postUpdate(friend, chid, fid, "ten likes");
        postUpdate(other, chid, fid, "two likes");
        JSONObject updates = new JSONObject(http(API + "getAcceptedChallengesUpdates/" + me + "?ChallengeFlingerId=" + fid, null));
        String many = updates.getJSONArray("getAcceptedChallengesUpdatesList").getJSONObject(0).getString("Ctdid");
        String few = updates.getJSONArray("getAcceptedChallengesUpdatesList").getJSONObject(1).getString("Ctdid");
        // Ten new users like the first update listed, and the first two of them also like the
        // second, giving 10 and 2 likes.
        for (int i = 0; i < 10; i++) {
            String fan = signUp("Fan", newPhone());
            http(API + "post_like/" + fan + "?Ctdid=" + many + "&likestatus=1", null);
            if (i < 2) {
                http(API + "post_like/" + fan + "?Ctdid=" + few + "&likestatus=1", null);
            }
        }
        Challenge c = open("Sent Challenges");
        c.findViewById(R.id.reportsIV).performClick();
        c.getSupportFragmentManager().executePendingTransactions();
        Fragment f = c.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The name header is tapped twice before the like-count header is used.
        f.getView().findViewById(R.id.name_headTV).performClick();
        f.getView().findViewById(R.id.name_headTV).performClick();
        RecyclerView rv = list(f, R.id.reportsRV, 4);
        f.getView().findViewById(R.id.likeCount_headTV).performClick();
        rv = list(f, R.id.reportsRV, 4);
        // After the like sort the rows end with 2 and then 10. A text sort would put "10" before
        // "2", so the counts are compared as numbers.
        assertEquals("2", text(rv.getChildAt(2), R.id.likeCountTV));
        assertEquals("10", text(rv.getChildAt(3), R.id.likeCountTV));
        // The yes/no total for the row with 10 likes is shown as 1/0.
        assertEquals("1/0", text(rv.getChildAt(3), R.id.totalYesNoTV));
        f.getView().findViewById(R.id.name_headTV).performClick();
        rv = list(f, R.id.reportsRV, 4);
        // After the next tap on the name header the friend's row comes first and Asha's last.
        assertTrue(text(rv.getChildAt(0), R.id.nameTV).startsWith("Friend"));
        assertEquals("Asha", text(rv.getChildAt(3), R.id.nameTV));
    }

    @Test
    public void ratingNeedsStarsThenPostsAndEdits() throws Exception {
        sentAndAccepted();
        Challenge c = open("Sent Challenges");
        shown(c).getView().findViewById(R.id.rateIV).performClick();
        final Fragment f = shown(c);
        // Lets the rating fragment finish loading before submitting.
        settle();
        f.getView().findViewById(R.id.submitIV).performClick();
        // Submitting with no stars is refused.
        assertEquals("Please select the Rating", ShadowToast.getTextOfLatestToast());
        ((RatingBar) f.getView().findViewById(R.id.ratingBar)).setRating(4);
        ((EditText) f.getView().findViewById(R.id.reviewET)).setText("Tough one");
        f.getView().findViewById(R.id.submitIV).performClick();
        // The first submit posts one review.
        RecyclerView rv = list(f, R.id.ratingRV, 1);
        assertEquals("Tough one", text(rv.getChildAt(0), R.id.reviewTV));

        ((RatingBar) f.getView().findViewById(R.id.ratingBar)).setRating(2);
        ((EditText) f.getView().findViewById(R.id.reviewET)).setText("Easier now");
        f.getView().findViewById(R.id.submitIV).performClick();
        // A second submit edits the existing review rather than adding one: there is still one
        // row, now with the new text.
        waitFor(() -> {
            RecyclerView r = (RecyclerView) f.getView().findViewById(R.id.ratingRV);
            return r.getChildCount() == 1 && text(r.getChildAt(0), R.id.reviewTV).equals("Easier now");
        });
        // The edited row's stars show the new rating of 2.
        assertEquals(2f, ((RatingBar) list(f, R.id.ratingRV, 1).getChildAt(0).findViewById(R.id.ratingBar)).getRating(), 0.01);
    }

    @Test
    public void likesTappedOnTwoUpdatesBeforeEitherIsSentGoToTheirOwnUpdates() throws Exception {
        sentAndAccepted();
        postUpdate(friend, chid, fid, "first");
        postUpdate(friend, chid, fid, "second");
        Challenge c = open("Sent Challenges");
        shown(c).getView().findViewById(R.id.updatesBtn).performClick();
        RecyclerView rv = list(shown(c), R.id.updatesRV, 2);
        // The two rows are passed separately so each tap's like can be checked against its own
        // update.
        likeBothBeforeEitherIsSent(rv.getChildAt(0), rv.getChildAt(1));
    }

    @Test
    public void updatesListAndTheUpdateFormPostsWhatTheChallengeMeasures() throws Exception {
        sentAndAccepted();
        postUpdate(friend, chid, fid, "first");
        MainActivity.useridStr = friend;
        Challenge c = open("Accept Challenges");
        shown(c).getView().findViewById(R.id.updatesBtn).performClick();
        Fragment updates = shown(c);
        RecyclerView rv = list(updates, R.id.updatesRV, 1);
        assertEquals("first", text(rv.getChildAt(0), R.id.textTV));
        // The first update shows "Yes" for its yes/no measure.
        assertEquals("Yes", text(rv.getChildAt(0), R.id.measuring1TV));

        updates.getView().findViewById(R.id.updateBtn).performClick();
        final Fragment form = shown(c);
        assertTrue(form instanceof frag_update_challenge);
        final View v = form.getView();
        // The form shows its measuring section only after the challenge options load. Yes/no and
        // the KM unit come from this challenge.
        waitFor(() -> v.findViewById(R.id.measuringLL).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, v.findViewById(R.id.yes_noLL).getVisibility());
        assertEquals("KM", text(v, R.id.measuring_option_metricsTV));
        ((EditText) v.findViewById(R.id.txtET)).setText("second");
        ((android.support.v7.widget.SwitchCompat) v.findViewById(R.id.yes_noSwitch)).setChecked(true);
        ((android.support.v7.widget.SwitchCompat) v.findViewById(R.id.yes_noSwitch)).setChecked(false);
        ((android.widget.SeekBar) v.findViewById(R.id.seekBar)).setProgress(40);
        ((EditText) v.findViewById(R.id.measuring_optionET)).setText("7");
        v.findViewById(R.id.cameraIV).performClick();
        // The camera result carries a bitmap under the "data" extra, the way a capture intent
        // returns a thumbnail.
        Intent photo = new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888));
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), android.app.Activity.RESULT_OK, photo);
        v.findViewById(R.id.updatebtn).performClick();
        waitForToast("Challenge updated");
        final Fragment back = shown(c);
        // After posting, the screen returns to the updates list.
        assertTrue(back instanceof frag_challenge_Updates);
        rv = list(back, R.id.updatesRV, 2);
        assertEquals("second", text(rv.getChildAt(1), R.id.textTV));
        assertEquals("No", text(rv.getChildAt(1), R.id.measuring1TV));
        // The new row shows the seek bar's progress of 40.
        assertEquals("40", text(rv.getChildAt(1), R.id.measuring2TV));
        JSONObject saved = new JSONObject(http(API + "getAcceptedChallengesUpdates/" + me + "?ChallengeFlingerId=" + fid, null));
        // The photo taken is stored as a non-empty image on the server.
        assertFalse(saved.getJSONArray("getAcceptedChallengesUpdatesList").getJSONObject(1).getString("Image").isEmpty());
    }
}
