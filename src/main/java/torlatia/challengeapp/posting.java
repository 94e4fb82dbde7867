/*
 * Logs the user into Facebook with publish permission as soon as the screen opens, then posts one
 * photo captioned with the text passed in the launching intent and closes. onCreate starts the
 * login and registers a callback on the CallbackManager. The login result reaches that callback
 * only because onActivityResult forwards every result to the same manager. A successful login
 * leads to sharePhotoToFacebook, a cancel leaves the screen, and an error only shows a toast.
 * Calligraphy's default font is configured here and applied through attachBaseContext.
 */
package torlatia.challengeapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.android.Facebook;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class posting extends AppCompatActivity {
    Button submit;
    HashMap<String, List<HashMap<String, String>>> districthashlist2;
    String states_response;
    static List<HashMap<String, String>> statehashlist;
    static ArrayList<String> stateNameListAd;
    String dists_response;
    ArrayList<String> distNameListAd;
    List<HashMap<String, String>> districthashlist1,mandalhashlist1,cityhashlist1,villagehashlist1,colonyhashlist1,villagewardhashlist1;
    ProgressDialog pg;
    /**
     * Starts empty, but onCreate replaces it with the intent extra, which is null when the
     * launching intent has no comment extra.
     */
    String comment="";


    String response1,getExecutersResponse,getDepartments_response,getIssueTypesResponse,getSystemUsersResponse,getExecutersTabsResponse,projectsResponse;
    Bitmap bmp;

    private final String TEMP_FILE_NAME = "wpta_temp_file1.txt";
    private LoginManager manager;



    ShareDialog shareDialog;
    CallbackManager callbackManager;
    Facebook facebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.epaper);
        comment=getIntent().getStringExtra("comment");

        // The SDK must be initialized before the CallbackManager, ShareDialog and LoginManager
        // below are used.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);

        List<String> permissions = Arrays.asList("publish_actions");
        manager = LoginManager.getInstance();
        // Opens the login flow right away, but the outcome arrives later through onActivityResult,
        // so registering the callback after this call still catches it.
        manager.logInWithPublishPermissions(this, permissions);

        manager.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {
                Toast.makeText(posting.this, "success", Toast.LENGTH_SHORT).show();
                sharePhotoToFacebook();
            }

            @Override
            public void onCancel() {
                Toast.makeText(posting.this, "onCancel", Toast.LENGTH_SHORT).show();
                // Calls the activity's own back handling directly, which closes this screen
                // without posting.
                posting.super.onBackPressed();
                System.out.println("onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                // On error the activity stays open on the current layout, and nothing retries the
                // login.
                Toast.makeText(posting.this, "onError", Toast.LENGTH_SHORT).show();
                System.out.println("onError");
            }
        });


        // Sets the default font that the Calligraphy wrapper from attachBaseContext applies to
        // inflated views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build());

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy hook view inflation so the font configured in
        // onCreate is used.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Logs and toasts the Base64 SHA digest of each signing certificate of the named package. If
     * the package is missing, it only logs "nope". Base64.DEFAULT ends the text
     * with a newline.
     */
    public void printHashKey(Context pContext) {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("torlatia.Challenge", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("HASH:", hashKey);
                Toast.makeText(getApplicationContext(), hashKey, Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("nope", "nope");
        } catch (NoSuchAlgorithmException e) {
        }
    }


    private void sharePhotoToFacebook(){
        // The caller may pass the picture as a parcelable extra named bmp. Without it, the bundled
        // challenge image is posted instead.
        Bitmap image=getIntent().getParcelableExtra("bmp");
        if(image==null){
            image = BitmapFactory.decodeResource(this.getResources(), R.drawable.challengeaccepted);
        }
        Toast.makeText(this, "posting", Toast.LENGTH_SHORT).show();
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .setCaption(""+comment)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        // Shares with no callback, so the success or failure of the post is never reported. The
        // activity finishes right after starting the share.
        ShareApi.share(content,null);
        setContentView(R.layout.post);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands each result to the CallbackManager so the login callback registered in onCreate
        // fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
