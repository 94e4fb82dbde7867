/*
 * Runs an edit screen for an existing challenge. It fills the name and description from intent
 * extras, then fetches the saved measurement options in the background with a GET request and
 * applies them to the checkboxes and the unit spinner. The user can replace the image from the
 * gallery, which is stored as Base64 text, and pick an end date. On submit, the option flags are
 * set first, then every field is posted in a second background task, and the screen closes when
 * the server reports success. The UI listeners and both tasks share state through the activity's
 * fields.
 */
package torlatia.challengeapp;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class edit_challenge extends AppCompatActivity {
    /**
     * IMAGE stays empty until a gallery pick decodes, and it is posted as it stands, so an empty
     * value goes out when no new image was chosen.
     */
    String chflingID,IMAGE="";
    ImageView iv,back;
    Button submit;
    EditText cnameET,othersET,cEndDateET,cdescET;
    /**
     * The option strings hold "1" or "0". They are written on the UI thread by the submit and
     * spinner listeners and read by edit_challenge_Async's background step.
     */
    String response1="",chname="",chdesc="",yesno_option1="",percentage_option2="",time_option5="",measuring_option4="",measuring_option4_metrics="",measuring_option4_metrics_data="",others_selected="";
    CheckBox yes_noCB,percentageCB,timeCB,measuringCB;
    List<String> untisAL;
    ProgressBar simpleProgressBar;
    LinearLayout unitsLL;
    Spinner unitsSP;
    TextView startdatetspg,enddatetspg;
    LinearLayout enddatetspg_lt;
    private DatePickerDialog fromDatePickerDialog,toDatePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * cal is fixed at creation time and is the lower bound for a start date; startDate and endDate
     * stay null until their dialog reports a date.
     */
    Calendar cal,startDate,endDate;
    Date d;
    String chid,image_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_challenge);
        getSupportActionBar().hide();
        // Prefixing "" turns a missing extra into the text "null" instead of a null reference, so
        // later string calls and concatenation do not throw.
        chid=""+getIntent().getStringExtra("chid");
        chname=""+getIntent().getStringExtra("chname");
        chdesc=""+getIntent().getStringExtra("chdesc");
        chflingID=""+getIntent().getStringExtra("chflingID");
        image_url=""+getIntent().getStringExtra("image_url");
        iv=(ImageView) findViewById(R.id.iv);
        back=(ImageView)findViewById(R.id.back);
        cnameET=(EditText)findViewById(R.id.cnameET);
        cdescET=(EditText)findViewById(R.id.cdescET);
        cEndDateET=(EditText) findViewById(R.id.cEndDateET);
        enddatetspg_lt=(LinearLayout) findViewById(R.id.enddatetspg_lt);
        startdatetspg=(TextView) findViewById(R.id.startdatetspg);
        enddatetspg=(TextView) findViewById(R.id.enddatetspg);
        yes_noCB=(CheckBox)findViewById(R.id.yes_noCB);
        percentageCB=(CheckBox)findViewById(R.id.percentageCB);
        measuringCB=(CheckBox)findViewById(R.id.measuringCB);
        timeCB=(CheckBox)findViewById(R.id.timeCB);
        submit=(Button)findViewById(R.id.submit);
        unitsSP=(Spinner)findViewById(R.id.unitsSP);
        unitsLL=(LinearLayout)findViewById(R.id.unitsLL);
        othersET=(EditText)findViewById(R.id.othersET);
        simpleProgressBar=(ProgressBar)findViewById(R.id.simpleProgressBar);
        cnameET.setText(""+chname);
        cdescET.setText(""+chdesc);
        // Both date labels use this yyyy-MM-dd pattern, and that label text is what gets posted as
        // startDate and endDate.
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        cal = Calendar.getInstance();
        // The placeholder drawable shows until the load completes.
        Glide.with(this).load("http://app-server.example/challenge/"+image_url).placeholder(R.drawable.logo1).into(iv);
        // onPostExecute of this task runs on the UI thread after onCreate returns, so the checkbox
        // listener and spinner adapter set up below already exist when the saved settings are
        // applied.
        new getMeasureSettings().execute();
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loadImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 is the value onActivityResult checks before handling the picked
                // image.
                startActivityForResult(loadImageIntent, 1);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each checkbox is turned into "1" or "0" text before the form is sent.
                if(yes_noCB.isChecked()) {
                    yesno_option1="1";
                }else {
                    yesno_option1="0";
                }
                if(percentageCB.isChecked()) {
                    percentage_option2="1";
                }else {
                    percentage_option2="0";
                }
                // The timer checkbox's flag is posted under the key timer_option3.
                if(timeCB.isChecked()) {
                    time_option5="1";
                }else {
                    time_option5="0";
                }
                if(measuringCB.isChecked()) {
                    measuring_option4="1";
                    // With "Others" selected, a blank othersET shows a toast and nothing is sent;
                    // trimming is only used for this check, and the untrimmed text is what gets
                    // posted.
                    if(measuring_option4_metrics.equals("Others")){
                        if(othersET.getText().toString().trim().length()==0){
                            Toast.makeText(edit_challenge.this, "Please enter Measuring Metric", Toast.LENGTH_SHORT).show();
                        }else {
                            measuring_option4_metrics_data=""+othersET.getText().toString();
                            new edit_challenge_Async().execute();
                        }
                    }else {
                        // For a listed unit, measuring_option4_metrics_data keeps whatever it last
                        // held, which is empty on a first submit.
                        new edit_challenge_Async().execute();
                    }
                }else{
                    // Unchecked, the data is cleared but measuring_option4_metrics keeps the
                    // spinner's current text and is still posted.
                    measuring_option4="0";
                    measuring_option4_metrics_data="";
                    new edit_challenge_Async().execute();
                }
            }
        });
        measuringCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(compoundButton.isChecked()){
                    unitsLL.setVisibility(View.VISIBLE);
                }else{
                    unitsLL.setVisibility(View.GONE);
                }
            }
        });
        // The order of this list fixes the spinner positions that getMeasureSettings searches when
        // it restores a saved unit.
        untisAL=new ArrayList<String>();
        untisAL.add("KM");
        untisAL.add("Meters");
        untisAL.add("Hours");
        untisAL.add("Minutes");
        untisAL.add("Others");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, untisAL);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSP.setAdapter(adapter);
        unitsSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // measuring_option4_metrics follows the selected item's text, and only "Others"
                // reveals the free-text field.
                measuring_option4_metrics=parent.getItemAtPosition(pos).toString();
                if(measuring_option4_metrics.equals("Others")){
                    othersET.setVisibility(View.VISIBLE);
                }else{
                    othersET.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Only the end-date row opens a dialog from here.
        enddatetspg_lt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDatePickerDialog.show();
            }
        });
        // Both dialogs open on the current date.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(edit_challenge.this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // getInstance followed by set(year, month, day) keeps the current time of day.
                // Picking today therefore gives an instant slightly after cal and is accepted,
                // while yesterday is before cal and is rejected.
                startDate = Calendar.getInstance();
                startDate.set(year, monthOfYear, dayOfMonth);

                if (startDate.before(cal)) {
                    Toast.makeText(edit_challenge.this, "pls select correct date", Toast.LENGTH_SHORT).show();
                } else {
                    startdatetspg.setText(dateFormatter.format(startDate.getTime()));
                }
            }

        },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        toDatePickerDialog = new DatePickerDialog(edit_challenge.this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // This instant is created after any start pick, so the same day as the start is
                // accepted. If startDate is still null, Calendar.before(null) returns false and
                // any end date is accepted.
                endDate = Calendar.getInstance();
                endDate.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // On a ParseException the trace is printed and d keeps its previous value.
                    d = formatter.parse(startdatetspg.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A rejected date leaves the label showing its earlier text.
                if (endDate.before(startDate)) {
                    Toast.makeText(edit_challenge.this, "pls select correct date", Toast.LENGTH_SHORT).show();
                } else {
                    enddatetspg.setText(dateFormatter.format(endDate.getTime()));
                }
            }

        },newCalendar.get(Calendar.YEAR),newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data)
    {
        // A cancelled pick or any other request code is ignored.
        if (reqCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // The file path comes from the first row's DATA column.
            Cursor cursor = getContentResolver().query(uri,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String filePath = cursor.getString(columnIndex);
            cursor.close();
            // The file is decoded twice, once for display and once for encoding. If decoding
            // yields null, IMAGE keeps its previous value.
            iv.setImageBitmap(BitmapFactory.decodeFile(filePath));
            Bitmap bitm = BitmapFactory.decodeFile(filePath);
            if (bitm != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument of 100 has no effect; NO_PADDING drops
                // the trailing '=' characters from the Base64 text.
                bitm.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byte_arr1 = stream.toByteArray();
                IMAGE = Base64.encodeToString(byte_arr1, Base64.NO_PADDING);
                Log.e("IMAGE",""+IMAGE);
            }
        }

    }
    /**
     * Fetches the saved measurement options for chid and applies them to the checkboxes, the unit
     * spinner and the free-text field.
     */
    public class getMeasureSettings extends AsyncTask<Void, Void, Void>

    {
        String response;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");

        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {
                Log.e("doInBackground", "doInBackground");

                DefaultHttpClient httpClient;
                // The URL is the resource string plus chflingID plus "?ChallengeId=" and the
                // URL-encoded chid; for example, chid "12" ends the URL with "?ChallengeId=12".
                String paramString = getResources().getString(R.string.getMeasureSettings) + chflingID;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId",""+chid));
                // The list was just created and filled, so the query string is always appended.
                if (listNamePairValues != null) {
                    String str1 = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    paramString = paramString + "?" + str1;
                }
                Log.e("GetContactsurl", "" + paramString);
                Log.e("listNamePairValues", "" + listNamePairValues);
                httpClient = new DefaultHttpClient();
                HttpGet get = new HttpGet(paramString);
                HttpResponse r = httpClient.execute(get);
                // If any step throws, response stays null and onPostExecute applies nothing.
                response = EntityUtils.toString(r.getEntity());
                Log.e("response", "" +response);

            }
            catch (Exception localException)
            {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");

            }


            return null;
        }

        protected void onPostExecute(Void paramVoid)
        {
            super.onPostExecute(paramVoid);
            Log.e("result", "" + paramVoid);
            Log.e("response", "" + response);
            simpleProgressBar.setVisibility(View.GONE);
            // JSON or key errors are caught and ignored, which leaves the controls at their layout
            // defaults.
            if (this.response != null) {
                try {
                    Log.e("login_volleyresponse", "" + response);
                    JSONObject obj = new JSONObject(this.response);
                    // Only "true" applies values, "false" shows the server's message, and any
                    // other status does nothing.
                    if (obj.getString("status").equals("true"))
                    {
                        if(obj.getString("yesno_option1").equals("1")){
                            yes_noCB.setChecked(true);
                        }else{
                            yes_noCB.setChecked(false);
                        }
                        if(obj.getString("percentage_option2").equals("1")){
                            percentageCB.setChecked(true);
                        }else {
                            percentageCB.setChecked(false);
                        }
                        if(obj.getString("timer_option3").equals("1")){
                            timeCB.setChecked(true);
                        }else {
                            timeCB.setChecked(false);
                        }
                        if(obj.getString("measuring_option4").equals("1")){
                            measuringCB.setChecked(true);
                            unitsLL.setVisibility(View.VISIBLE);
                            String timerstatus=""+obj.getString("measuring_option4_metrics");
                            // The entries are distinct, so at most one position matches; an
                            // unknown unit leaves the spinner where it is.
                            for(int i=0;i<untisAL.size();i++){
                                if(untisAL.get(i).equals(""+timerstatus)){
                                    unitsSP.setSelection(i);
                                }
                            }
                            // othersET is filled even when the unit is not "Others"; it is visible
                            // only while the spinner shows "Others".
                            othersET.setText(""+obj.getString("measuring_option4_metrics_data"));

                        }else {
                            measuringCB.setChecked(false);
                        }
                    }
                    else if (obj.getString("status").equals("false"))
                    {
                        Toast.makeText(edit_challenge.this,obj.getString("message"),2654).show();

                    }

                } catch (Exception e) {

                }
            }
        }

    }
    /**
     * Posts the current form values as a URL-encoded form and closes the activity on a "true"
     * status.
     */
    public class edit_challenge_Async extends AsyncTask<Void, Void, Void>

    {

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected Void doInBackground(Void... voids)
        {
            try
            {


                HttpClient httpclient = new DefaultHttpClient();
                // The POST URL is the resource string plus chflingID; chid is not part of this
                // request.
                HttpPost httpPost = new HttpPost(getResources().getString(R.string.edit_challenge)+chflingID);
                Log.e("httpPostst", "" + httpPost);
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("Image",""+IMAGE));
                listNamePairValues.add(new BasicNameValuePair("Cname",cnameET.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("Cdesc", cdescET.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("UpdatedByID", MainActivity.useridStr));
                listNamePairValues.add(new BasicNameValuePair("yesno_option1",yesno_option1));
                listNamePairValues.add(new BasicNameValuePair("percentage_option2", percentage_option2));
                listNamePairValues.add(new BasicNameValuePair("timer_option3", time_option5));
                listNamePairValues.add(new BasicNameValuePair("measuring_option4",measuring_option4));
                listNamePairValues.add(new BasicNameValuePair("measuring_option4_metrics", measuring_option4_metrics));
                listNamePairValues.add(new BasicNameValuePair("measuring_option4_metrics_data", measuring_option4_metrics_data));
                // If no end date was accepted in the dialog, the label's layout text is sent, and
                // the start label can only hold its layout text because no control here opens the
                // start dialog.
                listNamePairValues.add(new BasicNameValuePair("startDate", startdatetspg.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("endDate", enddatetspg.getText().toString()));
                httpPost.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                ResponseHandler<String> handler = new BasicResponseHandler();
                // BasicResponseHandler throws for status codes of 300 and above; response1 then
                // keeps its previous value, initially "".
                response1 = httpclient.execute(httpPost, handler);

                Log.e("listNamePairValues", "" +listNamePairValues);
                Log.e("listNamePairValues", "" +httpPost.getURI());
                Log.e("response5", "" +response1);

            }
            catch (Exception localException)
            {
                Log.e("exception", "" + localException);

            }


            return null;
        }

        protected void onPostExecute(Void paramVoid)
        {
            super.onPostExecute(paramVoid);
            simpleProgressBar.setVisibility(View.GONE);
            if (response1 != null) {
                Log.e("edit_challenge_response", "" + response1);
                String status = null;
                try {
                    // An empty or non-JSON response makes this throw; the trace is printed and the
                    // screen stays open.
                    JSONObject obj = new JSONObject(response1);
                    status = obj.getString("status");

                    // Only "true" closes the activity; any other status gives the user no
                    // feedback.
                    if (status.equals("true")) {
                        Toast.makeText(edit_challenge.this,"edited successfully",Toast.LENGTH_SHORT).show();
                        Log.e("response",""+response1);
                        finish();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

}
