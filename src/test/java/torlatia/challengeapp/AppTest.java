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
        MainActivity.backbutton = "";
        MainActivity.mychallenges = "";
    }

    /** Idles the main looper until the condition holds, for at most 15 seconds. */
    static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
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

    /** The first row of the fragment's list, once that list has the given number of rows. */
    static android.view.View firstRow(android.support.v4.app.Fragment f, int listId, final int rows) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        final android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) f.getView().findViewById(listId);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0);
        settle();
        return rv.getChildAt(0);
    }

    /** Idles the main looper for a while, so that requests the screen sent twice have both answered. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 75; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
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

    /** Gives the phone these contacts (name, number pairs) and a picture in its gallery. */
    static void phoneHas(String... nameNumber) {
        DeviceContent.contacts.clear();
        for (int i = 0; i < nameNumber.length; i += 2) {
            DeviceContent.contacts.add(new String[]{nameNumber[i], nameNumber[i + 1]});
        }
        org.robolectric.Robolectric.setupContentProvider(DeviceContent.class, android.provider.ContactsContract.AUTHORITY);
        org.robolectric.Robolectric.setupContentProvider(DeviceContent.class, android.provider.MediaStore.AUTHORITY);
    }

    /** The gallery's answer to a pick: a picture of the phone, as a content uri. */
    static android.content.Intent galleryPick() throws Exception {
        java.io.File f = java.io.File.createTempFile("picked", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        DeviceContent.picturePath = f.getAbsolutePath();
        return new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/1"));
    }

    /** Picks a date in the date dialog shown last and confirms it. */
    static void pickDate(java.util.Calendar day) {
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        d.updateDate(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH), day.get(java.util.Calendar.DAY_OF_MONTH));
        tapDialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
    }

    static java.util.Calendar daysFromNow(int days) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return c;
    }

    static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** Creates a challenge in category 1 as the user and returns its id. */
    static String createChallenge(String uid, String name) throws Exception {
        String reply = http(API + "createChallenge/" + uid, "category=1&name=" + enc(name) + "&desc=" + enc(name + " every day") + "&Image=");
        return new org.json.JSONObject(reply).getString("chid");
    }

    /** Sends the challenge to the phones, as GetContact1 does, and returns the new fling's id. */
    static String sendChallenge(String uid, String chid, String... phones) throws Exception {
        return sendChallengeEnding("2030-02-01", uid, chid, phones);
    }

    /** Sends the challenge with that end date (yyyy-MM-dd) and returns the new fling's id. */
    static String sendChallengeEnding(String endDate, String uid, String chid, String... phones) throws Exception {
        StringBuilder contacts = new StringBuilder();
        for (String phone : phones) {
            contacts.append(contacts.length() == 0 ? "" : ",").append("{\"phone\":\"").append(phone).append("\",\"name\":\"Friend ").append(phone).append("\"}");
        }
        http(API + "saveChallenge1/" + chid, "Cname=Run&Cdesc=" + enc("Run daily") + "&GroupName=&UsersListArray="
                + enc("{\"multicontacts\":[" + contacts + "]}") + "&CreatedByID=" + uid
                + "&startDate=&endDate=" + endDate + "&yesno_option1=1&percentage_option2=1&measuring_option4=1&points_option3="
                + "&measuring_option4_metrics=KM&measuring_option4_metrics_data=&timer_option3=1&Address=&City=Hyderabad&State=Telangana"
                + "&Country=India&Pincode=500001&ImagePath=");
        org.json.JSONObject sent = new org.json.JSONObject(http(API + "getAllSentChallenges/" + uid, null));
        return sent.getJSONArray("SentChallengesList").getJSONObject(0).getString("ChallengeFlingerId");
    }

    /** Set by sentAndAccepted: the signed-in user, the friend who accepted, the challenge and its fling. */
    String me, friend, chid, fid;

    /**
     * Signs "Asha" in; she creates a challenge named prefix + her id and sends it to "Ravi" (and to
     * any other phones given), and Ravi accepts it.
     */
    void sentAndAccepted(String prefix, String... otherPhones) throws Exception {
        me = signIn("Asha", newPhone());
        String friendPhone = newPhone();
        friend = signUp("Ravi", friendPhone);
        chid = createChallenge(me, prefix + me);
        String[] phones = new String[otherPhones.length + 1];
        phones[0] = friendPhone;
        System.arraycopy(otherPhones, 0, phones, 1, otherPhones.length);
        fid = sendChallenge(me, chid, phones);
        respond(friend, chid, fid, "1");
    }

    /**
     * Taps like on two update rows of the fling while background tasks are held back, then runs
     * the queued tasks in order; each of the two updates must then have one like.
     */
    void likeBothBeforeEitherIsSent(android.view.View first, android.view.View second) throws Exception {
        java.util.ArrayDeque<Runnable> queued = new java.util.ArrayDeque<>();
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(queued::add);
        first.findViewById(R.id.likeLL).performClick();
        second.findViewById(R.id.likeLL).performClick();
        while (!queued.isEmpty()) {
            queued.poll().run();
        }
        org.json.JSONArray updates = new org.json.JSONObject(http(API + "getAcceptedChallengesUpdates/" + me + "?ChallengeFlingerId=" + fid, null))
                .getJSONArray("getAcceptedChallengesUpdatesList");
        org.junit.Assert.assertEquals("1", updates.getJSONObject(0).getString("likecount"));
        org.junit.Assert.assertEquals("1", updates.getJSONObject(1).getString("likecount"));
    }

    /** Answers an invitation: "1" accepts, "2" rejects. */
    static void respond(String uid, String chid, String fid, String answer) throws Exception {
        http(API + "updateParticipentResponse/" + uid + "?ChallengeId=" + chid + "&ChallengeFlingerId=" + fid + "&CResponse=" + answer, null);
    }

    /** Posts a progress update as the user, with a yes and a distance. */
    static void postUpdate(String uid, String chid, String fid, String text) throws Exception {
        http(API + "updateAcceptedChallenge/" + uid, "ChallengeId=" + chid + "&ChallengeFlingerId=" + fid + "&Text=" + enc(text)
                + "&Image=&Measuring_Data1=1&Measuring_Data2=&Measuring_Data3=&Measuring_Data4=5&Measuring_option4_metrics=KM");
    }

    /** Taps a clickable span of a text view (-1: the last), as a tap on that text would. */
    static void tapSpan(android.widget.TextView tv, int index) {
        android.text.Spanned text = (android.text.Spanned) tv.getText();
        android.text.style.ClickableSpan[] spans = text.getSpans(0, text.length(), android.text.style.ClickableSpan.class);
        spans[index < 0 ? spans.length + index : index].onClick(tv);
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
        MainActivity.useridStr = id;
        return id;
    }
}
