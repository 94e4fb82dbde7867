package torlatia.challengeapp;

import android.content.Context;
import android.os.Looper;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the tests that drive the app against the server stand-in: waiting on the main
 * looper, and signing a user up the way the phone would.
 */
public abstract class AppTest {
    static final String API = "http://api-server.example/afcchallenge/REST/";

    @Before
    public void clearStatics() {
        MainActivity.useridStr = "";
    }

    /** Idles the main looper until the condition holds, for at most 15 seconds. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
    }

    static void waitForToast(final String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a button of the dialog shown last (framework or support AlertDialog). */
    static void tapDialogButton(int which) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which);
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    static String newPhone() {
        return "9" + String.format("%09d", new Random().nextInt(1000000000));
    }

    /** The OTP of the last SMS the stand-in sent to the phone, as the phone shows it. */
    static String otpFor(String phone) throws Exception {
        return http("http://127.0.0.1/stand-in/sms/" + phone, null).replaceAll("\\D", "");
    }

    /** Signs a user up through the server, as RegisterActivity does, and returns the user id. */
    static String signUp(String name, String phone) throws Exception {
        String form = "username=" + URLEncoder.encode(name, "UTF-8") + "&password=password1&mobile=" + phone + "&userid=" + phone;
        http(API + "registerUrl", form);
        String reply = http(API + "confirmOtpUrl1", "otp=" + otpFor(phone) + "&mobile=" + phone);
        return reply.replaceAll(".*\"UserID\":\"(\\d+)\".*", "$1");
    }

    /** Signs a user up and stores the sign-in as RegisterActivity does. */
    static String signIn(String name, String phone) throws Exception {
        String id = signUp(name, phone);
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("login_logout", "login").putString("userid", id).putString("username", name)
                .putString("userphno", phone).commit();
        return id;
    }
}
