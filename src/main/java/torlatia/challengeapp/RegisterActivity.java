/*
 * Registers a user in two steps. The register button checks connectivity and the form, then a
 * background task posts the fields, and a "true" status opens an OTP dialog. Confirming sends the
 * OTP with the phone number through Volley. A "true" reply stores the login in the "login"
 * preferences and opens MainActivity with the user id and name. The dialog must set otp_str before
 * the confirm request builds its body, and both background tasks write response1, resetting it
 * first.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class RegisterActivity extends AppCompatActivity {

    EditText usernameET, passwordET, phET, otp;

    ProgressBar simpleProgressBar;
    private ProgressDialog pDialog;

    Button register, share, confirmotp;
    Bitmap bmp;
    String useridstr, otp_str, response1, response_otp;
    ImageView back;

    Dialog dialog, dialog_img;

    private static int IMG_RESULT = 1;
    String picturePath;
    List<String> arrayList;
    int cameraData = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSupportActionBar().hide();

        usernameET = (EditText) findViewById(R.id.usernameET);
        passwordET = (EditText) findViewById(R.id.passwordET);
        phET = (EditText) findViewById(R.id.phET);
        register = (Button) findViewById(R.id.register);
        simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);

        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Connectivity is checked first, so without a network none of the form messages
                // appear.
                if (checkIntenert()) {
                    if (usernameET.getText().toString().trim().equals("")) {
                        Toast.makeText(RegisterActivity.this, "Please Enter Name.", Toast.LENGTH_SHORT).show();
                    } else if (!(phET.length() == 10)) {
                        Toast.makeText(RegisterActivity.this, "Please Enter 10 digit Phone Number.", Toast.LENGTH_SHORT).show();
                    } else if (passwordET.getText().toString().trim().equals("")) {
                        Toast.makeText(RegisterActivity.this, "Please Enter Password.", Toast.LENGTH_SHORT).show();
                    } else if (passwordET.getText().toString().trim().length() < 8) {
                        Toast.makeText(RegisterActivity.this, "Password length should be min 8 characters.", Toast.LENGTH_SHORT).show();
                    } else {


                        // Validation has passed; the task reads the fields again on its background
                        // thread when it builds the request.
                        new register().execute();


                    }
                } else {
                    Toast.makeText(RegisterActivity.this, "No Internet", 2156).show();
                }
            }
        });

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

    }

    /**
     * Posts the entered OTP and the phone number as form fields. Volley calls getParams when it
     * builds the body, so otp_str must already be set; the dialog's confirm button sets it just
     * before calling here. Both listeners run on the UI thread, so they update views directly.
     */
    private void confirmOTP_volley() {
        simpleProgressBar.setVisibility(View.VISIBLE);

        String confirmOtpUrl1 = "" + getResources().getString(R.string.confirmOtpUrl1);

        final StringRequest req = new StringRequest(Request.Method.POST, confirmOtpUrl1,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);

                        Log.e("confirmOTP_res", "" + response);

                        if (response != null) {
                            try {
                                JSONObject obj = new JSONObject(response);
                                String status = obj.getString("status");
                                // A "true" status is the only path that logs the user in; "false"
                                // shows the server message and any other value does nothing.
                                if (status.equals("true")) {


                                    useridstr = obj.getString("UserID");


                                    // commit writes synchronously, so the user id, name and phone
                                    // are stored before MainActivity starts.
                                    SharedPreferences sp = getSharedPreferences("login", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor Ed = sp.edit();
                                    Ed.putString("login_logout", "login");
                                    Ed.putString("userid", useridstr);
                                    Ed.putString("fragment", "home");
                                    Ed.putString("username", usernameET.getText().toString() + "");
                                    Ed.putString("userphno", phET.getText().toString());
                                    Ed.commit();

                                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                    intent.putExtra("UserID", "" + useridstr);
                                    intent.putExtra("fragment", "home");
                                    intent.putExtra("UserName", "" + usernameET.getText().toString());
                                    // This activity is not finished here, so it stays on the back
                                    // stack under MainActivity.
                                    startActivity(intent);


                                } else if (status.equals("false")) {
                                    String msg = obj.getString("message");
                                    Toast.makeText(getApplicationContext(), msg, 1000).show();
                                }

                            } catch (Exception e) {
                                // A reply that is not JSON or lacks status or UserID lands here
                                // and only prints the trace, leaving the user on this screen.
                                e.printStackTrace();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors end here: the progress bar is hidden and Volley's error
                // text is shown.
                simpleProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(RegisterActivity.this, error.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            // Form fields posted with the OTP confirmation
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("otp", otp_str);
                params.put("mobile", phET.getText().toString());

                return params;
            }

        };
        // A new request queue is created for each confirmation.
        Volley.newRequestQueue(this).add(req);

    }

    /**
     * Builds a new OTP dialog on each call, and it is opened only after registration succeeds.
     * Confirm stores the code in otp_str and starts the check, while the resend link reruns the
     * request through resend_otp.
     */
    private void otpDialog() {

        dialog = new Dialog(RegisterActivity.this);

        dialog.setContentView(R.layout.dialog_otp);
        dialog.setCancelable(true);
        dialog.setTitle("OTP Confirmation");


        otp = (EditText) dialog.findViewById(R.id.otp);
        TextView resendOtpTV = (TextView) dialog.findViewById(R.id.resendOtpTV);
        confirmotp = (Button) dialog.findViewById(R.id.confirmotp);

        confirmotp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                otp_str = otp.getText().toString();

                // An empty or blank code keeps the dialog open with a prompt; anything else is
                // sent as typed, untrimmed.
                if (otp_str.trim().equals("")) {
                    Toast.makeText(RegisterActivity.this, "Please Enter OTP.", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is closed before the request, so a rejected code leaves no dialog
                    // on screen.
                    dialog.cancel();
                    confirmOTP_volley();
                }

            }
        });

        resendOtpTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new resend_otp().execute();
            }
        });

        dialog.show();
    }

    /**
     * Resetting to null after dismiss lets later calls see there is nothing left to close.
     */
    private void hidePDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the home item navigates back, but true is returned for every item, marking each as
        // handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Reports true only when an active network exists and is connected. getActiveNetworkInfo
     * returns null with no network, which yields false. It does not test whether the server is
     * reachable.
     */
    private boolean checkIntenert() {
        ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected() == true) {
            return true;
        } else {

            return false;
        }
    }


    /**
     * Posts the registration form on a background thread and decides on the UI thread whether to
     * open the OTP dialog; response1 is the only channel between the two halves.
     */
    public class register extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cleared first so a response from an earlier run cannot be mistaken for this one when
            // the request fails.
            response1 = null;
            arrayList = new ArrayList<>();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.e("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... unused) {

            try {
                HttpClient httpclient = new DefaultHttpClient();

                String registerUrl = getResources().getString(R.string.registerUrl);
                HttpPost httppost = new HttpPost(registerUrl);
                Log.e("httpPostst", "" + httppost);


                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();

                listNamePairValues.add(new BasicNameValuePair("username", usernameET.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("password", passwordET.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("mobile", phET.getText().toString()));
                // The phone number is sent again under the userid key.
                listNamePairValues.add(new BasicNameValuePair("userid", phET.getText().toString()));


                httppost.setEntity(new UrlEncodedFormEntity(listNamePairValues));

                // Making HTTP Request
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // BasicResponseHandler throws for status codes of 300 and above, so such replies
                // leave response1 null and end in the failure toast.
                response1 = httpclient.execute(httppost, responseHandler);
                Log.e("listNamePairValues", "" + httppost.getURI());
                System.out.println(response1);
                Log.e("response5", "" + response1);

            } catch (Exception e) {
                Log.e("exception", "" + e);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);


            if (response1 != null) {
                Log.e("response1", "" + response1);
                try {
                    JSONObject obj = new JSONObject(response1);

                    // Any status other than "true" is reported as an already registered number; a
                    // reply without status throws and is only traced.
                    if (obj.getString("status").equals("true")) {

                        otpDialog();

                        Log.e("response", "" + response1);


                    } else {
                        Toast.makeText(RegisterActivity.this, "phone number already registered", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Reached when the request threw or the server answered with a status of 300 or
                // above.
                Toast.makeText(RegisterActivity.this, "Registration failed, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the same four fields to the same URL as register and reads the reply the same way. A
     * "true" status shows a confirmation toast, while other statuses show nothing.
     */
    public class resend_otp extends AsyncTask<Void, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shares response1 with register, so it is reset here for the same reason.
            response1 = null;
            arrayList = new ArrayList<>();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.e("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... unused) {

            try {
                HttpClient httpclient = new DefaultHttpClient();

                String registerUrl = getResources().getString(R.string.registerUrl);
                HttpPost httppost = new HttpPost(registerUrl);
                Log.e("httpPostst", "" + httppost);


                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();

                listNamePairValues.add(new BasicNameValuePair("username", usernameET.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("password", passwordET.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("mobile", phET.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("userid", phET.getText().toString()));


                httppost.setEntity(new UrlEncodedFormEntity(listNamePairValues));

                // Making HTTP Request
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                response1 = httpclient.execute(httppost, responseHandler);
                Log.e("listNamePairValues", "" + httppost.getURI());
                System.out.println(response1);
                Log.e("response5", "" + response1);

            } catch (Exception e) {
                Log.e("exception", "" + e);

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);


            if (response1 != null) {
                Log.e("response1", "" + response1);
                try {
                    JSONObject obj = new JSONObject(response1);

                    if (obj.getString("status").equals("true")) {

                        Log.e("response", "" + response1);

                        Toast.makeText(RegisterActivity.this, "OTP sent.", Toast.LENGTH_SHORT).show();

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Shown when the request threw or the server answered with a status of 300 or
                // above.
                Toast.makeText(RegisterActivity.this, "OTP not sent, try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
