/*
 * Tests three screens that change an existing challenge: sending it again from its description,
 * adding participants to a sent challenge, and editing it. Each test creates its data through
 * AppTest helpers and drives the screen with clicks, pickers and typed text. It then checks either
 * the intent the screen starts or what the server returns afterwards. Dates come from daysFromNow
 * and are compared in ChallengeCreationTest.DAY format.
 */
package torlatia.challengeapp;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SendAndEditTest extends AppTest {

    @Test
    public void sendAgainCarriesOptionsPictureAndPlaceToContacts() throws Exception {
        String me = signIn("Asha", newPhone());
        phoneHas();
        String chid = createChallenge(me, "Again" + me);
        // The description is opened with an empty chimage. A picture is supplied later from the
        // gallery.
        Intent open = new Intent().putExtra("name", "Again" + me).putExtra("desc", "d").putExtra("chid", chid)
                .putExtra("chcrdate", "").putExtra("chtakenno", "0").putExtra("AverageRating", "0").putExtra("chimage", "");
        AllChallenges_desc d = Robolectric.buildActivity(AllChallenges_desc.class, open).setup().get();
        d.findViewById(R.id.submit).performClick();
        // The first submit reveals the measuring options.
        assertEquals(View.VISIBLE, d.findViewById(R.id.measuringLL).getVisibility());
        d.findViewById(R.id.addContactsBtn).performClick();
        // Adding contacts with no option box ticked is refused with a toast, and no screen is
        // started.
        assertEquals("Please select atleast one checkbox", ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.iv).performClick();
        // The picked picture is expected to end up as the imagepath extra checked below.
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), android.app.Activity.RESULT_OK, galleryPick());
        ((CheckBox) d.findViewById(R.id.timeCB)).setChecked(true);
        d.findViewById(R.id.startdatetspg).performClick();
        pickDate(daysFromNow(1));
        d.findViewById(R.id.enddatetspg).performClick();
        pickDate(daysFromNow(2));
        ((android.widget.AutoCompleteTextView) d.findViewById(R.id.autoCompleteTextView)).setText("Mumbai");
        ((EditText) d.findViewById(R.id.pincodeET)).setText("400001");
        d.findViewById(R.id.addContactsBtn).performClick();
        // The contacts screen is started asynchronously, so the test waits until it is queued
        // before taking it.
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        Intent contacts = shadowOf(d).getNextStartedActivity();
        assertEquals(GetContact1.class.getName(), contacts.getComponent().getClassName());
        // timer_option3 "1" records the ticked time option, and the picture path must end in .png.
        assertEquals("1", contacts.getStringExtra("timer_option3"));
        assertEquals("Mumbai", contacts.getStringExtra("Address"));
        assertEquals("400001", contacts.getStringExtra("Pincode"));
        assertTrue(contacts.getStringExtra("imagepath").endsWith(".png"));
        // endDate must equal the picked end day in DAY format.
        assertEquals(ChallengeCreationTest.DAY.format(daysFromNow(2).getTime()), contacts.getStringExtra("endDate"));
    }

    @Test
    public void addParticipantsOffersOnlyNewContactsAndAddsThem() throws Exception {
        String me = signIn("Asha", newPhone());
        String inPhone = newPhone(), newOne = newPhone();
        String fid = sendChallenge(me, createChallenge(me, "More" + me), inPhone);
        // The device lists the existing participant's number and the new one with a "+91 " prefix.
        // The server is later expected to store the new one without it.
        phoneHas("Already", inPhone, "Newcomer", "+91 " + newOne);
        // chptarrayPhNo holds the current participants' numbers, and contacts matching them must
        // be left out.
        Intent open = new Intent().putExtra("chflingID", fid).putStringArrayListExtra("chptarrayPhNo", new ArrayList<>(Arrays.asList(inPhone)));
        add_participants a = Robolectric.buildActivity(add_participants.class, open).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv);
        // Only the newcomer is offered, which shows that the already-invited contact was filtered
        // out.
        assertEquals(1, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Newcomer", ((TextView) row.findViewById(R.id.adapterName)).getText().toString());
        row.findViewById(R.id.adapterCheckBox).performClick();
        a.findViewById(R.id.bt).performClick();
        // The screen is expected to finish once the add completes, so waiting for isFinishing
        // waits for the request.
        waitFor(a::isFinishing);
        JSONObject people = new JSONObject(http(API + "getAllParticipantsByFlingId/" + fid + "?userid=" + me, null));
        assertTrue(people.toString().contains("\"Phone\":\"" + newOne + "\""));
    }

    @Test
    public void editShowsTheChallengeAndSavesChanges() throws Exception {
        String me = signIn("Asha", newPhone());
        String chid = createChallenge(me, "Edit" + me);
        String fid = sendChallenge(me, chid, newPhone());
        // The intent's name Run and description Run daily are what the form must show.
        Intent open = new Intent().putExtra("chid", chid).putExtra("chname", "Run").putExtra("chdesc", "Run daily")
                .putExtra("chflingID", fid).putExtra("image_url", "");
        final edit_challenge e = Robolectric.buildActivity(edit_challenge.class, open).setup().get();
        assertEquals("Run", ((EditText) e.findViewById(R.id.cnameET)).getText().toString());
        final Spinner units = (Spinner) e.findViewById(R.id.unitsSP);
        // The measuring settings arrive after start, so the measuring box becoming ticked is
        // awaited before the yes/no box and the KM unit are read.
        waitFor(() -> ((CheckBox) e.findViewById(R.id.measuringCB)).isChecked());
        assertTrue(((CheckBox) e.findViewById(R.id.yes_noCB)).isChecked());
        assertEquals("KM", units.getSelectedItem().toString());

        ((EditText) e.findViewById(R.id.cnameET)).setText("Sprint");
        ((CheckBox) e.findViewById(R.id.measuringCB)).setChecked(false);
        // The name is changed, measuring is unticked and a new end nine days ahead is picked, all
        // before saving.
        e.findViewById(R.id.enddatetspg_lt).performClick();
        pickDate(daysFromNow(9));
        e.findViewById(R.id.submit).performClick();
        // Success is shown by a toast and then the screen finishing.
        waitForToast("edited successfully");
        assertTrue(e.isFinishing());
        JSONObject details = new JSONObject(http(API + "challenge_details/" + fid + "/" + chid, null));
        assertEquals("Sprint", details.getString("cname"));
        JSONObject sent = new JSONObject(http(API + "getAllSentChallenges/" + me, null)).getJSONArray("SentChallengesList").getJSONObject(0);
        // The server keeps the end as that day followed by " 00:00:00", so midnight of the picked
        // date.
        assertEquals(ChallengeCreationTest.DAY.format(daysFromNow(9).getTime()) + " 00:00:00", sent.getString("ChallengeFlingerEndDate"));
        // measuring_option4 "0" records the unticked measuring box.
        assertEquals("0", new JSONObject(http(API + "getMeasureSettings/" + fid, null)).getString("measuring_option4"));
    }
}
