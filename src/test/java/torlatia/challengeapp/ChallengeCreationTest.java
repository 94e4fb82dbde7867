/*
 * Drives the challenge creation fragment and the GetContact1 contact picker through their checks
 * and submissions, then reads back through the server API what was saved. openCreation opens the
 * creation fragment from the navigation header and waits for the categories to load. created fills
 * the required fields and submits, which leaves the form at its measuring-options stage. Tests
 * then set options, dates with pickDate, a place through the fragment's geocoder and images, and
 * inspect the intent that opens GetContact1. contactsFor opens GetContact1 directly with a fixed
 * set of extras, so choosing and sending to contacts can be tested on their own.
 */
package torlatia.challengeapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChallengeCreationTest extends AppTest {
    /**
     * Same yyyy-MM-dd format used for the start and end dates the form shows and passes on.
     */
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Set again on each openCreation call. Tests use it to feed activity results back and to find
     * the creation fragment.
     */
    private MainActivity home;

    private View openCreation() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.createTV).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final View v = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        final Spinner categories = (Spinner) v.findViewById(R.id.categorySP);
        // Five spinner entries means the categories have loaded. The first test shows that leaving
        // index 0 selected counts as no category, so selection 1 is the first usable one.
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() == 5);
        return v;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Fills the creation form, submits it and waits for the measuring options. */
    private View created(String name) throws Exception {
        // Each call builds a fresh MainActivity and replaces home.
        View v = openCreation();
        ((Spinner) v.findViewById(R.id.categorySP)).setSelection(1);
        ((EditText) v.findViewById(R.id.nameET)).setText(name);
        ((EditText) v.findViewById(R.id.descET)).setText("Ten km a day");
        v.findViewById(R.id.submitTV).performClick();
        final View measuring = v.findViewById(R.id.measuringLL);
        // Creation is checked against the server asynchronously, so the measuring options only
        // appear once that round trip succeeds.
        waitFor(() -> measuring.getVisibility() == View.VISIBLE);
        return v;
    }

    @Test
    public void formChecksCategoryNameAndDuplicates() throws Exception {
        String me = signIn("Asha", newPhone());
        // Creates a challenge with this name in advance, so submitting the same name later hits
        // the duplicate check.
        createChallenge(me, "Taken" + me);
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChallengeCreation early = new ChallengeCreation();
        // Adds the fragment directly, without waiting for categories, so submitting before they
        // load must also give the category message.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, early).commitNow();
        early.getView().findViewById(R.id.submitTV).performClick();
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        View v = openCreation();
        v.findViewById(R.id.submitTV).performClick();
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());
        ((Spinner) v.findViewById(R.id.categorySP)).setSelection(1);
        // Lets the spinner's selection listener run before submitting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.findViewById(R.id.submitTV).performClick();
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.nameET)).setText("Taken" + me);
        v.findViewById(R.id.submitTV).performClick();
        // The duplicate check answers asynchronously, so the test waits for its toast. The form
        // must then stay at its first stage.
        waitForToast("A challenge with this name already exists");
        assertEquals(View.GONE, v.findViewById(R.id.measuringLL).getVisibility());
    }

    @Test
    public void createWithPictureThenAddContactsCarriesEverything() throws Exception {
        String me = signIn("Asha", newPhone());
        phoneHas();
        View v = openCreation();
        v.findViewById(R.id.galleryIV).performClick();
        // receiveResult delivers the gallery pick to the intent the click started, as if a picture
        // had been chosen.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, galleryPick());
        assertEquals(View.VISIBLE, v.findViewById(R.id.challengeIV).getVisibility());
        ((Spinner) v.findViewById(R.id.categorySP)).setSelection(1);
        ((EditText) v.findViewById(R.id.nameET)).setText("Run" + me);
        v.findViewById(R.id.submitTV).performClick();
        waitForToast("Challenge created");
        // Looks the new challenge up on the server by name; its stored image must be a .png file.
        org.json.JSONObject found = new org.json.JSONObject(http(API + "getSearchChallenges/Run" + me, null));
        assertTrue(found.getJSONArray("ChallengeList").getJSONObject(0).getString("ChallengeImage").endsWith(".png"));

        v.findViewById(R.id.addContactsBtn).performClick();
        // Adding contacts needs at least one measuring checkbox ticked.
        assertEquals("Please select atleast one checkbox", ShadowToast.getTextOfLatestToast());
        ((CheckBox) v.findViewById(R.id.measuringCB)).setChecked(true);
        ((Spinner) v.findViewById(R.id.unitsSP)).setSelection(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.findViewById(R.id.addContactsBtn).performClick();
        assertEquals("Please enter measuring type", ShadowToast.getTextOfLatestToast());
        ((EditText) v.findViewById(R.id.othersET)).setText("Laps");
        ((CheckBox) v.findViewById(R.id.yes_noCB)).setChecked(true);

        // Start tomorrow and end in 10 days; both are accepted and later come through as extras.
        v.findViewById(R.id.startdatetspg_lt).performClick();
        pickDate(daysFromNow(1));
        v.findViewById(R.id.enddatetspg_lt).performClick();
        pickDate(daysFromNow(10));

        final AutoCompleteTextView place = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTextView);
        Address address = new Address(Locale.US);
        address.setLocality("Hyderabad");
        address.setAdminArea("Telangana");
        address.setCountryName("India");
        address.setPostalCode("500001");
        ChallengeCreation creation = (ChallengeCreation) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // geocoder is a field of the fragment; its shadow is primed to return this single address.
        shadowOf(creation.geocoder).setFromLocation(Collections.singletonList(address));
        ((PlaceArrayAdapter) place.getAdapter()).getFilter().filter("Hyderabad");
        // Filtering runs asynchronously, so the test waits for the single suggestion.
        waitFor(() -> place.getAdapter().getCount() == 1);
        place.setText(place.getAdapter().getItem(0).toString());
        // The item listener is called directly with position 0 and null views; it looks up the
        // chosen place and fills the pincode, city, state and country fields.
        place.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitFor(() -> text(v, R.id.pincodeET).equals("500001"));
        assertEquals("Hyderabad", text(v, R.id.cityET));
        assertEquals("Telangana", text(v, R.id.stateET));
        assertEquals("India", text(v, R.id.countryET));

        // A second image picker, separate from galleryIV; its pick is what the imagepath extra is
        // checked against.
        v.findViewById(R.id.iv).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, galleryPick());
        v.findViewById(R.id.addContactsBtn).performClick();
        // GetContact1 is started asynchronously after the click, so the test waits for the intent
        // to appear.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent contacts = shadowOf(home).getNextStartedActivity();
        assertEquals(GetContact1.class.getName(), contacts.getComponent().getClassName());
        // Locality, admin area and country are joined with ", " into Address, and the postal code
        // goes separately as Pincode.
        assertEquals("Hyderabad, Telangana, India", contacts.getStringExtra("Address"));
        assertEquals("500001", contacts.getStringExtra("Pincode"));
        assertTrue(contacts.getStringExtra("imagepath").endsWith(".png"));
        // The free text typed for the custom measuring type is passed on as the metrics data.
        assertEquals("Laps", contacts.getStringExtra("measuring_option4_metrics_data"));
        assertEquals(DAY.format(daysFromNow(1).getTime()), contacts.getStringExtra("startDate"));
        assertEquals(DAY.format(daysFromNow(10).getTime()), contacts.getStringExtra("endDate"));
    }

    @Test
    public void refusedDatesAreNotKept() throws Exception {
        signIn("Asha", newPhone());
        // nanoTime keeps the challenge name unique so the duplicate check does not reject it.
        View v = created("Dates" + System.nanoTime());
        v.findViewById(R.id.startdatetspg_lt).performClick();
        // A start date before today is refused with a toast and the field stays empty.
        pickDate(daysFromNow(-1));
        assertEquals("pls select correct date", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(v, R.id.startdatetspg));

        v.findViewById(R.id.enddatetspg_lt).performClick();
        // An end date 3 days out is accepted.
        pickDate(daysFromNow(3));
        assertEquals(DAY.format(daysFromNow(3).getTime()), text(v, R.id.enddatetspg));

        v.findViewById(R.id.enddatetspg_lt).performClick();
        // A later pick of a past end date is refused and the earlier end date stays.
        pickDate(daysFromNow(-2));
        assertEquals(DAY.format(daysFromNow(3).getTime()), text(v, R.id.enddatetspg));

        v.findViewById(R.id.startdatetspg_lt).performClick();
        // A start 5 days out falls after the 3-day end, so it is refused too.
        pickDate(daysFromNow(5));
        assertEquals("", text(v, R.id.startdatetspg));
        v.findViewById(R.id.startdatetspg_lt).performClick();
        // A start 2 days out is before the end and is kept.
        pickDate(daysFromNow(2));
        assertEquals(DAY.format(daysFromNow(2).getTime()), text(v, R.id.startdatetspg));
    }

    /** GetContact1 opened to send the challenge, as the creation screen opens it. */
    private static GetContact1 contactsFor(String chid, String myPhone, String name) {
        // Mirrors the extras the creation screen sends: individual type, only the yes/no option
        // on, an empty image path and empty dates.
        Intent open = new Intent().putExtra("type", "individual").putExtra("Cname", name).putExtra("Cdesc", "Laps")
                .putExtra("chid", chid).putExtra("userphno", myPhone).putExtra("Address", "Hyderabad").putExtra("City", "Hyderabad")
                .putExtra("State", "Telangana").putExtra("Country", "India").putExtra("Pincode", "500001").putExtra("imagepath", "")
                .putExtra("yesno_option1", "1").putExtra("percentage_option2", "0").putExtra("points_option3", "")
                .putExtra("measuring_option4", "0").putExtra("measuring_option4_metrics", "KM")
                .putExtra("measuring_option4_metrics_data", "").putExtra("timer_option3", "0")
                .putExtra("startDate", "").putExtra("endDate", "");
        // setup() runs the whole lifecycle, so the contact list is built before the test reads it.
        return Robolectric.buildActivity(GetContact1.class, open).setup().get();
    }

    @Test
    public void untickingOneOfTwoNamesakesKeepsTheOthersNames() throws Exception {
        String myPhone = newPhone();
        String me = signIn("Asha", myPhone);
        String first = newPhone(), second = newPhone(), other = newPhone();
        String chid = createChallenge(me, "Pair" + me);
        // Two contacts share the name Ravi with different numbers, and Kiran has a third.
        phoneHas("Ravi", first, "Ravi", second, "Kiran", other);
        GetContact1 g = contactsFor(chid, myPhone, "Pair" + me);
        ListView lv = (ListView) g.findViewById(R.id.lv);
        View[] rows = new View[3];
        // The adapter order is not assumed. Rows are placed by phone: the first Ravi goes to slot
        // 0, Kiran to slot 1 and the second Ravi to slot 2.
        for (int i = 0; i < 3; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            String phone = ((TextView) row.findViewById(R.id.adapterPh)).getText().toString();
            rows[phone.equals(first) ? 0 : phone.equals(second) ? 2 : 1] = row;
        }
        for (View row : rows) {
            row.findViewById(R.id.adapterCheckBox).performClick();
        }
        // Ticks all three, then unticks the second Ravi, so the send should go to the first Ravi
        // and Kiran only.
        rows[2].findViewById(R.id.adapterCheckBox).performClick();
        g.findViewById(R.id.bt).performClick();
        waitForToast("Challenge sent");
        // Takes the first entry of the user's sent challenges as the one just sent.
        String fid = new org.json.JSONObject(http(API + "getAllSentChallenges/" + me, null))
                .getJSONArray("SentChallengesList").getJSONObject(0).getString("ChallengeFlingerId");
        String people = http(API + "getAllParticipantsByFlingId/" + fid + "?userid=" + me, null);
        // The first Ravi must still be paired with the first number after the namesake was
        // unticked. The JSON text is the failure message.
        assertTrue(people, people.contains("\"Name\":\"Ravi\",\"Phone\":\"" + first + "\""));
        assertTrue(people, people.contains("\"Name\":\"Kiran\",\"Phone\":\"" + other + "\""));
    }

    @Test
    public void getContactSendsToTheChosenContacts() throws Exception {
        String myPhone = newPhone();
        String me = signIn("Asha", myPhone);
        String friendPhone = newPhone();
        String friend = signUp("Ravi", friendPhone);
        String chid = createChallenge(me, "Swim" + me);
        // The friend's number carries a +91 prefix, and the user's own number is in the phonebook
        // too.
        phoneHas("Ravi", "+91 " + friendPhone, "Me", myPhone, "Kiran", newPhone());
        GetContact1 g = contactsFor(chid, myPhone, "Swim" + me);
        ListView lv = (ListView) g.findViewById(R.id.lv);
        // Three contacts but two rows: the user's own number is left out of the list.
        assertEquals(2, lv.getAdapter().getCount());

        g.findViewById(R.id.bt).performClick();
        // Sending with nothing ticked is refused.
        assertEquals("Please select atleast one contact", ShadowToast.getTextOfLatestToast());

        ((EditText) g.findViewById(R.id.search)).setText("ra");
        // The search "ra" leaves only the Ravi row, even though Kiran also contains "ra".
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Ravi", ((TextView) row.findViewById(R.id.adapterName)).getText().toString());
        row.findViewById(R.id.adapterCheckBox).performClick();
        g.findViewById(R.id.bt).performClick();
        waitForToast("Challenge sent");
        // After a successful send the picker returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

        org.json.JSONObject pending = new org.json.JSONObject(http(API + "getAllReceivedPendingChallenges/" + friend, null));
        // The friend now has the challenge pending on the server.
        assertEquals(chid, pending.getJSONArray("ReceivedPendingChallengesList").getJSONObject(0).getString("ChallengeId"));
        org.json.JSONObject near = new org.json.JSONObject(http(API + "getChallengesByLocation/500001", null));
        // The challenge can be found by the pincode passed in the extras.
        assertTrue(near.toString().contains("Swim" + me));
    }
}
