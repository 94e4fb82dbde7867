/*
 * Checks several smaller screens and helpers in Robolectric, each test building its own activity
 * or object and driving it directly: the posting screen's login hand-off and cancel, the splash
 * button's loading dialog, the marking of pixel differences on the image-comparison screen, the
 * database helper's phone table, the upload service, and two fragments. Tests that read a picked
 * image set the static DeviceContent.picturePath just before the pick.
 */
package torlatia.challengeapp;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.facebook.FacebookActivity;
import com.roger.gifloadinglibrary.GifLoadingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode is needed so that Bitmap decoding, setPixel, PNG compression and sameAs
 * work on real pixels, which the image-comparison test depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherPartsTest extends AppTest {

    @Test
    public void postingAsksFacebookToLogInAndGoesBackOnCancel() {
        // This phone has no Google Play services, whose ad id Facebook's SDK asks for.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Setup runs create, start and resume. The test expects the login request to have started
        // by then, so it reads it without any click.
        posting p = Robolectric.buildActivity(posting.class, new Intent().putExtra("comment", "Done!")).setup().get();
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // Answering the login with RESULT_CANCELED and no data acts as the user backing out. The
        // screen is then expected to toast onCancel and finish.
        shadowOf(p).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("onCancel", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
    }

    @Test
    public void splashButtonShowsTheLoadingDialogWithItsPicture() {
        Splash1 s = Robolectric.buildActivity(Splash1.class).setup().get();
        // The click is expected to post the dialog rather than show it at once, so the main looper
        // is idled before the fragment is looked up.
        s.findViewById(R.id.submit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GifLoadingView loading = (GifLoadingView) s.getFragmentManager().findFragmentByTag("");
        assertTrue(loading.getDialog().isShowing());
        // A non-null drawable shows that the dialog's image view was given its picture.
        assertNotNull(((ImageView) loading.getView()).getDrawable());
    }

    @Test
    public void imageComparisonMarksTheDifferencesOnTheSecondPicture() throws Exception {
        image_comparison a = Robolectric.buildActivity(image_comparison.class).setup().get();
        Bitmap same = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv)).getDrawable()).getBitmap();
        Bitmap original = BitmapFactory.decodeResource(a.getResources(), R.drawable.accepticon);
        // On open the view shows accepticon unchanged. sameAs compares size, config and every
        // pixel, so this proves it is the same picture.
        assertTrue(same.sameAs(original));

        // A mutable ARGB_8888 copy is changed only at the top-left pixel, giving exactly one known
        // difference to detect.
        Bitmap changed = original.copy(Bitmap.Config.ARGB_8888, true);
        changed.setPixel(0, 0, Color.RED);
        File f = File.createTempFile("second", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so reading the file back yields the same pixels, including the red
            // one at (0,0).
            changed.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        phoneHas();
        // The picked image is expected to be read from DeviceContent.picturePath, so it is pointed
        // at the temp file before the pick.
        DeviceContent.picturePath = f.getAbsolutePath();
        a.findViewById(R.id.iv).performClick();
        // Clicking the image starts the picker, and the result is delivered with that same started
        // intent.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/2")));
        Bitmap marked = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv)).getDrawable()).getBitmap();
        // The differing pixel is expected to be painted yellow, while (24,24), which differs from
        // nothing, keeps the original colour.
        assertEquals(Color.YELLOW, marked.getPixel(0, 0));
        assertEquals(original.getPixel(24, 24), marked.getPixel(24, 24));

        a.findViewById(R.id.iv).performClick();
        // A cancelled pick must leave the marked picture in place.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A fresh temp file is empty and cannot decode as a picture. Picking it with RESULT_OK
        // must also leave the view's bitmap as it was.
        DeviceContent.picturePath = File.createTempFile("notapicture", ".png").getAbsolutePath();
        a.findViewById(R.id.iv).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/3")));
        // Bitmap does not override equals, so this checks that the view still holds the very same
        // Bitmap object.
        assertEquals(marked, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.iv)).getDrawable()).getBitmap());
    }

    @Test
    public void databaseIsBirthdayWithItsPhoneTable() {
        // The name passed is ignored with version 3, yet the final check looks for a file called
        // birthday. The helper is therefore expected to choose its own database name.
        DBHelper helper = new DBHelper(RuntimeEnvironment.getApplication(), "ignored", null, 3);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("user_id", "7");
        row.put("name", "Ravi");
        row.put("phone_no", "9876543210");
        db.insert("phone", null, row);
        // Reading back by user_id with a bound argument proves that the phone table accepts the
        // user_id, name and phone_no columns.
        Cursor c = db.rawQuery("SELECT name FROM phone WHERE user_id = ?", new String[]{"7"});
        assertTrue(c.moveToFirst());
        assertEquals("Ravi", c.getString(0));
        c.close();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("birthday").exists());
    }

    @Test
    public void fileUploadsToTheServerAndTheCallbackGetsItsName() throws Exception {
        File f = File.createTempFile("notes", ".txt");
        Files.write(f.toPath(), "progress notes".getBytes(StandardCharsets.UTF_8));
        // A one-element array lets the anonymous callback, which may only capture effectively
        // final locals, hand back its answer. Null means no answer has arrived yet.
        final String[] answer = new String[1];
        // A Retrofit 1 call given a Callback runs asynchronously, so the test polls answer rather
        // than reading a return value.
        ServiceGenerator.createService(FileUploadService.class).upload(new TypedFile("text/plain", f), new Callback<String>() {
            @Override
            public void success(String name, Response response) {
                answer[0] = name;
            }

            @Override
            public void failure(RetrofitError error) {
                // A failure is turned into a non-null message too, so the wait still ends and the
                // assertion below shows the error text.
                answer[0] = "failed: " + error;
            }
        });
        waitFor(() -> answer[0] != null);
        // createTempFile names the file notes, then digits, then .txt, and the stored name
        // returned must end with that name. It is then fetched from the local host's uploads path
        // to check that the content arrived unchanged.
        assertTrue(answer[0], answer[0].endsWith(f.getName()));
        assertEquals("progress notes", http("http://127.0.0.1/uploads/" + answer[0], null));
    }

    @Test
    public void frag1AndFrag2ShowTheirLayouts() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment one = new frag1();
        Fragment two = new frag2();
        // A bare AppCompatActivity hosts both fragments. commitNow runs the transaction
        // synchronously, so both views exist when checked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, one).add(android.R.id.content, two).commitNow();
        assertNotNull(one.getView());
        assertNotNull(two.getView());
    }
}
