/*
 * Robolectric tests of RegisterActivity's sign-up: the form's checks, the OTP dialog a valid
 * registration opens, resending and confirming a code, and what a confirmed sign-up stores in the
 * "login" shared preferences. The steps run in order: fill builds and fills a new activity,
 * registerAndWaitForOtpDialog clicks register and waits for a new dialog, and confirm submits a
 * code in that dialog. Tests that go past the form use a fresh number from newPhone.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest extends AppTest {

    /**
     * setup() runs create, start and resume, so the fields exist; each call makes a new activity,
     * so the cases share no text.
     */
    private RegisterActivity fill(String name, String phone, String password) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.usernameET)).setText(name);
        ((EditText) a.findViewById(R.id.phET)).setText(phone);
        ((EditText) a.findViewById(R.id.passwordET)).setText(password);
        return a;
    }

    private Dialog registerAndWaitForOtpDialog(RegisterActivity a) {
        // getLatestDialog still returns the last dialog after it closes, so the wait ends only
        // when a different dialog is both latest and showing.
        final Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.register).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void confirm(Dialog d, String otp) {
        ((EditText) d.findViewById(R.id.otp)).setText(otp);
        d.findViewById(R.id.confirmotp).performClick();
    }

    @Test
    public void formChecksNamePhoneAndPassword() {
        // Each row is name, phone, password and expected toast, and breaks one rule: an empty
        // name, nine digits, an empty password, or five characters against the eight minimum.
        String[][] cases = {
                {"", "9876543210", "password1", "Please Enter Name."},
                {"Asha", "987654321", "password1", "Please Enter 10 digit Phone Number."},
                {"Asha", "9876543210", "", "Please Enter Password."},
                {"Asha", "9876543210", "short", "Password length should be min 8 characters."}};
        for (String[] c : cases) {
            fill(c[0], c[1], c[2]).findViewById(R.id.register).performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void signUpWithOtpOpensHome() throws Exception {
        String phone = newPhone();
        RegisterActivity a = fill("Asha", phone, "password1");
        Dialog d = registerAndWaitForOtpDialog(a);
        // Kept to show that the resend issues a different code.
        String first = otpFor(phone);

        d.findViewById(R.id.resendOtpTV).performClick();
        waitForToast("OTP sent.");
        String second = otpFor(phone);
        assertNotEquals(first, second);

        confirm(d, second);
        // The next activity starts only after the confirmation is processed; peek waits for it
        // without taking it from the queue.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Confirmation must store "login" under login_logout, which StartTest shows sends the user
        // home at launch, plus the phone and the user id also passed as UserID.
        android.content.SharedPreferences login = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
        assertEquals("login", login.getString("login_logout", ""));
        assertEquals(phone, login.getString("userphno", ""));
        assertEquals(next.getStringExtra("UserID"), login.getString("userid", ""));
    }

    @Test
    public void wrongOtpShowsTheServersMessage() throws Exception {
        String phone = newPhone();
        RegisterActivity a = fill("Ravi", phone, "password1");
        Dialog d = registerAndWaitForOtpDialog(a);
        // Either fixed code differs from the issued one: 111111 if the issued code is 000000,
        // otherwise 000000.
        String wrong = otpFor(phone).equals("000000") ? "111111" : "000000";
        confirm(d, wrong);
        waitForToast("Invalid OTP");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void signingInAgainWithTheSamePasswordWorks() throws Exception {
        String phone = newPhone();
        // The phone is already registered; the test expects the same details to pass the OTP step
        // and reach home.
        signUp("Mira", phone);
        RegisterActivity a = fill("Mira", phone, "password1");
        confirm(registerAndWaitForOtpDialog(a), otpFor(phone));
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void knownPhoneWithAnotherPasswordIsRefused() throws Exception {
        String phone = newPhone();
        signUp("Mira", phone);
        RegisterActivity a = fill("Mira", phone, "otherpassword");
        a.findViewById(R.id.register).performClick();
        waitForToast("phone number already registered");
    }
}
