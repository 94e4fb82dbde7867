/*
 * Tests the search and search1 screens, which share view ids and are driven through the same
 * helper. searchAll runs, on one screen, a challenge-name search, a profile search, a category
 * search and a location search in turn. It switches mode with the radio buttons and, after each
 * submit, waits for a new adapter of the expected size. challengeAtPincode prepares the data that
 * all four searches should find: a challenge whose name and pincode both include the signed-in
 * user's id. Further tests cover searches that find nothing and a location search with no place
 * chosen.
 */
package torlatia.challengeapp;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTest {

    /** Waits for a new list of results of that size. */
    private static ListAdapter results(final Activity a, final int count) {
        final ListView lv = (ListView) a.findViewById(R.id.lv);
        // The current adapter is captured first, so a leftover adapter with the same count cannot
        // end the wait. Only a new adapter object holding count rows does.
        final ListAdapter before = lv.getAdapter();
        waitFor(() -> lv.getAdapter() != before && lv.getAdapter().getCount() == count);
        return lv.getAdapter();
    }

    private static Intent tap(Activity a, View row, int id) {
        // The click lands on the given view inside a row built by the adapter, and whatever that
        // click started is returned.
        row.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /** Runs the four kinds of search on the screen, with two-word text, and returns it, showing the location results. */
    private static Activity searchAll(Class<? extends Activity> screen, String me, String creatorName, String chid) throws Exception {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv);

        ((EditText) a.findViewById(R.id.searchET)).setText("Hike " + me);
        a.findViewById(R.id.submit).performClick();
        // The text "Hike " plus me matches exactly one challenge. Tapping the row's ll view must
        // open the description with that chid and an empty chimage.
        Intent desc = tap(a, results(a, 1).getView(0, null, lv), R.id.ll);
        assertEquals(AllChallenges_desc.class.getName(), desc.getComponent().getClassName());
        assertEquals(chid, desc.getStringExtra("chid"));
        assertEquals("", desc.getStringExtra("chimage"));

        ((RadioButton) a.findViewById(R.id.profileRB)).setChecked(true);
        ((EditText) a.findViewById(R.id.searchET)).setText(creatorName);
        a.findViewById(R.id.submit).performClick();
        // In profile mode the creator's name gives one row, whose card opens ParticipentsProfile.
        Intent profile = tap(a, results(a, 1).getView(0, null, lv), R.id.card_view);
        assertEquals(ParticipentsProfile.class.getName(), profile.getComponent().getClassName());

        ((RadioButton) a.findViewById(R.id.categoryRB)).setChecked(true);
        final Spinner categories = (Spinner) a.findViewById(R.id.categorySP);
        // The category list is loaded asynchronously. Waiting for more than one entry and then
        // settling means the selection below is made on the final list.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1);
        settle();
        // Fitness is chosen by its label, not by a fixed position, because the order comes from
        // the loaded list.
        for (int i = 0; i < categories.getAdapter().getCount(); i++) {
            if (categories.getAdapter().getItem(i).equals("Fitness")) {
                categories.setSelection(i);
            }
        }
        final ListView list = lv;
        final ListAdapter before = list.getAdapter();
        // The category search counts as done once the first row's name contains me, the id built
        // into the challenge name.
        waitFor(() -> list.getAdapter() != before && list.getAdapter().getCount() > 0
                && ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.nameTV)).getText().toString().contains(me));

        ((RadioButton) a.findViewById(R.id.locationRB)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.challengeRB)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.locationRB)).setChecked(true);
        // Location ends up selected after passing through challenge mode, and the geocoder is
        // stubbed to return one address whose postal code is 500001 followed by me, the pincode
        // saved on the challenge.
        Address address = new Address(Locale.US);
        address.setPostalCode("500001" + me);
        // No setAccessible call is made, so geocoder must be declared on the screen class itself
        // and be reachable from this package.
        Geocoder geocoder = (Geocoder) screen.getDeclaredField("geocoder").get(a);
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        final AutoCompleteTextView place = (AutoCompleteTextView) a.findViewById(R.id.autoCompleteTextView);
        settle();
        ((PlaceArrayAdapter) place.getAdapter()).getFilter().filter("Hyder");
        // Filtering "Hyder" through PlaceArrayAdapter is expected to give one suggestion. Choosing
        // position 0 through the listener, with null parent and view, is expected to set the
        // place.
        waitFor(() -> place.getAdapter().getCount() == 1);
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        settle();
        a.findViewById(R.id.submit).performClick();
        // With the place set, the location search must return the single challenge stored at that
        // pincode.
        results(a, 1);
        return a;
    }

    private static String[] challengeAtPincode() throws Exception {
        String me = signIn("Asha", newPhone());
        String creatorName = "Creator " + me;
        String creator = signUp(creatorName, newPhone());
        String chid = createChallenge(creator, "Hike " + me);
        String fid = sendChallenge(creator, chid, newPhone());
        // saveChallenge1 is sent form-encoded fields that give the challenge the pincode 500001
        // plus me, matching the geocoded address.
        http(API + "saveChallenge1/" + chid, "Cname=Hike&Cdesc=&UsersListArray=&CreatedByID=" + creator + "&Pincode=500001" + me);
        // The order is: signed-in id, creator name, challenge id, creator id. Tests read these as
        // c[0] to c[3].
        return new String[]{me, creatorName, chid, creator};
    }

    @Test
    public void searchFindsByTextProfileCategoryAndPlace() throws Exception {
        String[] c = challengeAtPincode();
        Activity a = searchAll(search.class, c[0], c[1], c[2]);
        ListView lv = (ListView) a.findViewById(R.id.lv);
        // After searchAll the list shows the location results, whose first row is the prepared
        // challenge.
        assertEquals("Hike " + c[0], ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.nameTV)).getText().toString());
    }

    @Test
    public void search1RowsLinkCreatorChallengeAndPicture() throws Exception {
        String[] c = challengeAtPincode();
        Activity a = searchAll(search1.class, c[0], c[1], c[2]);
        ListView lv = (ListView) a.findViewById(R.id.lv);
        View row = lv.getAdapter().getView(0, null, lv);
        TextView uname = (TextView) row.findViewById(R.id.unameTV);
        // On search1 a row reads as creator name, " created ", then the challenge name. Span 0
        // must open the creator's profile and span 1 the challenge.
        assertEquals(c[1] + " created Hike " + c[0], uname.getText().toString());
        tapSpan(uname, 0);
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(c[3], profile.getStringExtra("id"));
        tapSpan(uname, 1);
        assertEquals(c[2], shadowOf(a).getNextStartedActivity().getStringExtra("chid"));
        row.findViewById(R.id.challengeIV).performClick();
        // Tapping the picture is expected to show it in a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void searchThatFindsNothingShowsNoRows() throws Exception {
        signIn("Asha", newPhone());
        Activity a = Robolectric.buildActivity(search.class).setup().get();
        ((EditText) a.findViewById(R.id.searchET)).setText("nothing-called-this");
        a.findViewById(R.id.submit).performClick();
        settle();
        // A search that matches nothing leaves the list without an adapter, and the no-data label
        // stays gone.
        assertNull(((ListView) a.findViewById(R.id.lv)).getAdapter());
        assertEquals(View.GONE, a.findViewById(R.id.nodataTV).getVisibility());

        // nanoTime makes the profile name unique, so exactly one profile matches it.
        String someone = "Someone" + System.nanoTime();
        signUp(someone, newPhone());
        ((RadioButton) a.findViewById(R.id.profileRB)).setChecked(true);
        ((EditText) a.findViewById(R.id.searchET)).setText(someone);
        a.findViewById(R.id.submit).performClick();
        results(a, 1);
        ((EditText) a.findViewById(R.id.searchET)).setText("nobody-called-this");
        a.findViewById(R.id.submit).performClick();
        // A failed search after a successful one must clear the old adapter rather than keep
        // showing its row.
        waitFor(() -> ((ListView) a.findViewById(R.id.lv)).getAdapter() == null);
    }

    @Test
    public void locationSearchWithoutAPlaceAsksForOne() throws Exception {
        signIn("Asha", newPhone());
        Activity a = Robolectric.buildActivity(search1.class).setup().get();
        ((RadioButton) a.findViewById(R.id.locationRB)).setChecked(true);
        a.findViewById(R.id.submit).performClick();
        // Location mode with no place chosen is refused with a toast before any search runs.
        assertEquals("Please enter another area", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
