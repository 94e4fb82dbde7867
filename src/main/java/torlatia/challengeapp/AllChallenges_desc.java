/*
 * Shows one challenge whose details arrive in the launching Intent, lists the sends of that
 * challenge made by the signed-in user, and lets the user set up a new send. On create and again
 * on each resume, getAllSentChallenges fetches the sent list from the server and fills a set of
 * parallel lists, which sentChallengesAdapter reads by row index; tapping a row opens Challenge
 * with that row's values. The send form collects several inputs: a start and end date checked
 * against today and against each other, a place chosen through Places autocomplete whose address
 * fields are then filled by Geocoder, a gallery image held as Base64 text, and response-type
 * checkboxes. The contacts button uploads the image with insertFLingerChallengeImage, and that
 * task's result handler packs the whole form into extras for GetContact1.
 */
package torlatia.challengeapp;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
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
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements both GoogleApiClient callback interfaces, so the client built in onCreate reports its
 * connection state here; onConnected and onConnectionSuspended pass that state on to
 * PlaceArrayAdapter.
 */
public class AllChallenges_desc extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks{

    Intent i;
    /**
     * Filled from Intent extras in onCreate; each extra is prefixed with "", so a missing extra
     * becomes the four-letter text "null" rather than a null reference.
     */
    String name, desc, chimage, chcrdate, chtakenno, AverageRating,chid,chstartdate;
    TextView nameTV, descTV, chcrdateTV, chtakennoTV,ratingTV,viewRatingTV;
    ImageView submit,back;
    LinearLayout measuringLL,rateLL;

    ListView lv;

    /**
     * Nested lists: the outer index matches the row index of the sent-challenge lists, and the
     * inner index is the participant's position in that row's ChallengeTotalParticipantsName
     * array.
     */
    ArrayList<ArrayList<String>> totalParticipantsNames, totalParticipantsPhoneNos, totalParticipantsCType, totalParticipantsCResponse, totalParticipantsUserId, totalParticipantsFollowedStatus;

    /**
     * Parallel lists rebuilt by getAllSentChallenges with one entry per element of
     * SentChallengesList, so index i in every list describes the same sent challenge;
     * sentChallengesAdapter indexes them with the row position counted from ChallengeFlingerIdAL.
     */
    ArrayList<String> challengeNameList, challengeDescList, challengeImageList, challengeIdList, challengeCreatedDateList, challengeStartDateList, challengeEndDateList, challengeTakenNoList, challengeTotalPNoList, groupNameAL, challengeFlingerIdList, InterestStatusAL, latestUserNameList, latestUserPicList;
    /**
     * ChallengeFlingerIdAL sets the adapter's row count and ChallengeFlingerDateAL supplies each
     * row's date text.
     */
    ArrayList<String> ChallengeFlingerIdAL, ChallengeFlingerDateAL, ChallengeFlingerEndDateAL;

    /**
     * Made visible in onPreExecute of either AsyncTask and hidden again in its onPostExecute.
     */
    ProgressBar simpleProgressBar;

    /**
     * Validates the checkbox choices and then starts the image upload that leads to GetContact1.
     */
    Button addContactsBtn;

    /**
     * Show the chosen dates and also act as their only store: each date listener parses the other
     * view's text back, and the upload result sends both texts as extras.
     */
    TextView enddatetspg, startdatetspg;

    // Declaring DatePickerDialog and SimpleDateFormat
    private DatePickerDialog fromDatePickerDialog, toDatePickerDialog;

    /**
     * yyyy-MM-dd with Locale.US, used both to display picked dates and, through a
     * format-then-parse round trip, to cut a Calendar down to its calendar day.
     */
    private SimpleDateFormat dateFormatter;
    /**
     * Place autocomplete input; its text is sent as the Address extra.
     */
    AutoCompleteTextView autoCompleteTV;
    /**
     * Address fields filled by the place-details callback; the user can still edit them before
     * sending.
     */
    EditText cityET, stateET, countryET, pincodeET;
    Dialog dialog;
    ImageView iv;
    ImageView challengeIV;
    /**
     * Response-type choices; at least one must be checked before the upload starts, and each
     * becomes a "1"/"0" flag afterwards.
     */
    CheckBox yes_noCB, percentageCB, measuringCB, timeCB;
    /**
     * Unit choice for the measuring option; its selected label is stored in
     * measuring_option4_metrics.
     */
    Spinner unitsSP;
    /**
     * Free-text unit, shown only while "Others" is selected in the spinner.
     */
    EditText othersET;
    /**
     * Holds the units controls; shown only while measuringCB is checked.
     */
    LinearLayout unitsLL;

    /**
     * Flags and values handed to GetContact1 as strings. The checkbox flags are set only after a
     * successful upload response, points_option3 keeps its empty initial value in this class, and
     * image holds the Base64 PNG of the picked picture and stays empty until one is picked.
     */
    String yesno_option1 = "", percentage_option2 = "", points_option3 = "", measuring_option4 = "", measuring_option4_metrics = "", measuring_option4_metrics_data = "", time_option5 = "", image = "";
    /**
     * Toggle state for the submit button: 1 means the next tap shows measuringLL, and 0 means the
     * next tap hides it.
     */
    int measuring_visible = 1;

    /**
     * contacttypeStr is set to "individual" just before the upload; imagepath receives the
     * server's "path" value from the upload response.
     */
    String contacttypeStr = "", imagepath = "";
    /**
     * startCal and endCal hold the most recently picked days; the Date fields are scratch values
     * reused by both date listeners.
     */
    Calendar startCal, endCal;
    Date startDate, endDate, currentDate, d;
    /**
     * Captured once in onCreate, so "today" in both date checks is the day the activity was
     * created.
     */
    Calendar cal;


    /**
     * Built in onCreate with enableAutoManage, which connects and disconnects the client along
     * with this activity's lifecycle.
     */
    GoogleApiClient mGoogleApiClient;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    /**
     * Supplies autocomplete suggestions; it gets the API client only once onConnected runs.
     */
    PlaceArrayAdapter mPlaceArrayAdapter;
    /**
     * The LatLngBounds passed to PlaceArrayAdapter's constructor.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));

    private static final String LOG_TAG = "EventCreation";
    /**
     * Admin area of the most recently geocoded address.
     */
    String state1;
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.all_challenges_desc);

        nameTV = (TextView) findViewById(R.id.nameTV);
        descTV = (TextView) findViewById(R.id.descTV);
        chcrdateTV = (TextView) findViewById(R.id.chcrdateTV);
        chtakennoTV = (TextView) findViewById(R.id.chtakennoTV);
        ratingTV = (TextView) findViewById(R.id.ratingTV);
        viewRatingTV = (TextView) findViewById(R.id.viewRatingTV);
        submit = (ImageView) findViewById(R.id.submit);
        measuringLL = (LinearLayout) findViewById(R.id.measuringLL);
        rateLL = (LinearLayout) findViewById(R.id.rateLL);
        challengeIV = (ImageView) findViewById(R.id.challengeIV);
        back = (ImageView) findViewById(R.id.back);
        lv = (ListView) findViewById(R.id.lv);

        simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);

        Button individualBtn = (Button) findViewById(R.id.individualBtn);
        Button groupBtn = (Button) findViewById(R.id.groupBtn);
        addContactsBtn = (Button) findViewById(R.id.addContactsBtn);

        // Every value below comes from the Intent that started this screen, so this activity
        // depends on its caller supplying these extras.
        i = getIntent();
        name = "" + i.getStringExtra("name");
        desc = "" + i.getStringExtra("desc");
        chcrdate = "" + i.getStringExtra("chcrdate");
        chtakenno = "" + i.getStringExtra("chtakenno");
        chimage = "" + i.getStringExtra("chimage");
        AverageRating = "" + i.getStringExtra("AverageRating");
        chid = "" + i.getStringExtra("chid");
        chstartdate = "" + i.getStringExtra("chid");

        // Glide loads the image asynchronously from the server folder plus the stored file name,
        // and shows defaultimage until the load finishes.
        if (!chimage.equals("")) {
            Glide
                    .with(this)
                    .load("http://challengeserver.example/afcchallenge/" + chimage)
                    .placeholder(R.drawable.defaultimage)
                    .into(challengeIV);
        } else {
            challengeIV.setImageResource(R.drawable.defaultimage);

        }
        Log.e("chid", "" + chid);

        // create json array
        try {
            List<String> list=new ArrayList<String>();
            list.add("KM");
            list.add("Meters");
            list.add("Hours");
            list.add("Minutes");


            JSONArray unitsArray = new JSONArray();
            unitsArray.put(list);
            JSONObject unitsObj = new JSONObject();
            unitsObj.put("Students",unitsArray);
            Log.e("student ",unitsObj.toString());

        } catch (Exception e) {

        }

        // Shows the challenge details exactly as they were passed in, including the text "null"
        // for any missing extra.
        nameTV.setText("" + name);
        descTV.setText("" + desc);
        chcrdateTV.setText("" + chcrdate);
        chtakennoTV.setText("" + chtakenno);
        ratingTV.setText("" + AverageRating);
        // First fetch of the sent list; onResume starts another fetch, and each run rebuilds every
        // list, so the result that finishes last is the one shown.
        new getAllSentChallenges().execute();

        // Both the rating text and the rating row open Ratings for the same challenge id.
        viewRatingTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inte = new Intent(AllChallenges_desc.this, Ratings.class);
                inte.putExtra("chid", "" + chid);
                startActivity(inte);
            }
        });
        rateLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inte = new Intent(AllChallenges_desc.this, Ratings.class);
                inte.putExtra("chid", "" + chid);
                startActivity(inte);
            }
        });
        iv = (ImageView) findViewById(R.id.iv);
        yes_noCB = (CheckBox) findViewById(R.id.yes_noCB);
        percentageCB = (CheckBox) findViewById(R.id.percentageCB);
        measuringCB = (CheckBox) findViewById(R.id.measuringCB);
        timeCB = (CheckBox) findViewById(R.id.timeCB);


        autoCompleteTV = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        // A threshold of 1 makes suggestions appear after the first typed character.
        autoCompleteTV.setThreshold(1);
        // Failures that auto-management cannot resolve are reported to onConnectionFailed, and
        // connect and suspend events go to onConnected and onConnectionSuspended.
        mGoogleApiClient = new GoogleApiClient.Builder(AllChallenges_desc.this)
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(AllChallenges_desc.this, GOOGLE_API_CLIENT_ID, AllChallenges_desc.this)
                .addConnectionCallbacks(AllChallenges_desc.this)
                .build();
        // Picking a suggestion starts the asynchronous place-details lookup below.
        autoCompleteTV.setOnItemClickListener(mAutocompleteClickListener);
        // Created with a null client; onConnected hands it the live client.
        mPlaceArrayAdapter = new PlaceArrayAdapter(AllChallenges_desc.this, android.R.layout.simple_list_item_1,
                BOUNDS_MOUNTAIN_VIEW, null);
        autoCompleteTV.setAdapter(mPlaceArrayAdapter);
        // Used by the place-details callback to turn the place's coordinates back into address
        // parts.
        geocoder = new Geocoder(this);

        cityET = (EditText) findViewById(R.id.cityET);
        stateET = (EditText) findViewById(R.id.stateET);
        countryET = (EditText) findViewById(R.id.countryET);
        pincodeET = (EditText) findViewById(R.id.pincodeET);


        startdatetspg = (TextView) findViewById(R.id.startdatetspg);
        enddatetspg = (TextView) findViewById(R.id.enddatetspg);

        unitsSP = (Spinner) findViewById(R.id.unitsSP);
        unitsLL = (LinearLayout) findViewById(R.id.unitsLL);

        othersET = (EditText) findViewById(R.id.othersET);


        // Opens the gallery with request code 1, which onActivityResult checks before reading the
        // result.
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent gallery = new Intent(Intent.ACTION_PICK,
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(gallery, 1);
            }

        });

        // Spinner labels; picking "Others" reveals othersET for a custom unit.
        List<String> units_list = new ArrayList<String>();
        units_list.add("KM");
        units_list.add("Meters");
        units_list.add("Hours");
        units_list.add("Minutes");
        units_list.add("Others");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, units_list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSP.setAdapter(dataAdapter);
        unitsSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long arg3) {
                // The chosen label is stored as it appears in the list, so the later check against
                // "Others" depends on that exact spelling.
                measuring_option4_metrics = arg0.getItemAtPosition(position).toString();
                if (measuring_option4_metrics.equals("Others")) {
                    othersET.setVisibility(View.VISIBLE);
                } else {
                    othersET.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        // Reads the checkbox's current state, so unitsLL always follows the box whichever way it
        // was toggled.
        measuringCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (measuringCB.isChecked()) {
                    unitsLL.setVisibility(View.VISIBLE);
                } else {
                    unitsLL.setVisibility(View.GONE);
                }
            }
        });

        // Initiate DatePicker dialog
        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        // Reference "today" for both date validations.
        cal = Calendar.getInstance();

        startdatetspg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialogs are created further down in onCreate; clicks can only come after
                // onCreate returns, so both fields are set by the time a click arrives.
                fromDatePickerDialog.show();
            }
        });

        enddatetspg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDatePickerDialog.show();

            }
        });

        // Both dialogs open on today's date.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(AllChallenges_desc.this, new DatePickerDialog.OnDateSetListener() {

            // Accepts a start day that is not before today and, if an end day is already shown, is
            // strictly before that end; otherwise it shows a toast and leaves the text unchanged.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                startCal = Calendar.getInstance();
                startCal.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // startCal comes from getInstance and keeps the current time of day, so
                    // formatting and parsing it again reduces both values to midnight and the
                    // checks compare whole days.
                    startDate = sdf.parse(dateFormatter.format(startCal.getTime()));
                    // The end date is read back from its text view, so only an end date that was
                    // previously accepted takes part in the check.
                    endDate = enddatetspg.getText().toString().isEmpty() ? null : sdf.parse(enddatetspg.getText().toString());

                    currentDate = sdf.parse(dateFormatter.format(cal.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // With today as day D, picking D-1 is rejected, while picking D passes this check
                // because only a strictly earlier day fails.
                if (startDate.before(currentDate)) {
                    Toast.makeText(AllChallenges_desc.this, "pls select correct date", Toast.LENGTH_SHORT).show();

                } else {
                    if (endDate != null) {
                        // The end must be strictly after the start: if the end is day D+3, start
                        // D+3 is rejected and start D+2 is accepted.
                        if (endDate.equals(startDate) || endDate.before(startDate)) {
                            Toast.makeText(AllChallenges_desc.this, "pls select correct date", Toast.LENGTH_SHORT).show();
                        } else {
                            startdatetspg.setText(dateFormatter.format(startCal.getTime()));
                        }

                    } else {
                        startdatetspg.setText(dateFormatter.format(startCal.getTime()));
                    }


                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        toDatePickerDialog = new DatePickerDialog(AllChallenges_desc.this, new DatePickerDialog.OnDateSetListener() {

            // Accepts an end day strictly after the shown start day; when no start is shown yet,
            // it only requires that the end is not before today.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                endCal = Calendar.getInstance();
                endCal.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // The start date is read back from its view, so it is null until a start has
                    // been accepted.
                    startDate = startdatetspg.getText().toString().isEmpty() ? null : sdf.parse(startdatetspg.getText().toString());
                    endDate = sdf.parse(dateFormatter.format(endCal.getTime()));
                    currentDate = sdf.parse(dateFormatter.format(cal.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (startDate != null) {
                    if (endDate.equals(startDate) || endDate.before(startDate)) {
                        Toast.makeText(AllChallenges_desc.this, "pls select correct date", Toast.LENGTH_SHORT).show();
                    } else {
                        enddatetspg.setText(dateFormatter.format(endCal.getTime()));
                    }
                } else {
                    // Without a start date, an end equal to today is accepted; the later start
                    // check then requires the start to be before it.
                    if (endDate.before(currentDate)) {
                        Toast.makeText(AllChallenges_desc.this, "pls select correct date", Toast.LENGTH_SHORT).show();
                    } else {
                        enddatetspg.setText(dateFormatter.format(endCal.getTime()));
                    }

                }

            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));


        // Requires at least one checked response type, and when measuring with unit "Others" a
        // non-empty custom unit; only then is the type set and the upload started. The upload runs
        // even if no image was picked, in which case image is still empty.
        addContactsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (yes_noCB.isChecked() || percentageCB.isChecked() || measuringCB.isChecked() || timeCB.isChecked()) {
                    if (measuringCB.isChecked() && measuring_option4_metrics.equals("Others") && othersET.length() == 0) {
                        Toast.makeText(AllChallenges_desc.this, "Please enter measuring type", Toast.LENGTH_SHORT).show();
                    } else {
                        contacttypeStr = "individual";
                        new insertFLingerChallengeImage().execute();
                    }
                } else {
                    Toast.makeText(AllChallenges_desc.this, "Please select atleast one checkbox", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Each tap flips measuringLL between shown and hidden, with measuring_visible recording
        // which state the next tap should produce.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (measuring_visible == 0) {
                    measuringLL.setVisibility(View.GONE);
                    measuring_visible = 1;
                } else {
                    measuring_visible = 0;
                    measuringLL.setVisibility(View.VISIBLE);

                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Sets the default font path and the attribute Calligraphy reads; attachBaseContext wraps
        // the context so inflated text views receive the font.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    /**
     * Takes the place id of the tapped suggestion and asks GeoDataApi for the place's details; the
     * request is asynchronous, and the answer is delivered to mUpdatePlaceDetailsCallback.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i(LOG_TAG, "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i(LOG_TAG, "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * Receives the place details, reverse-geocodes the place's coordinates, and fills the city,
     * state, country and pincode fields according to how the place name relates to the address.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // On a failed lookup, only the status is logged and the address fields keep their
            // previous contents.
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " +
                        places.getStatus().toString());
                return;
            }
            // Selecting the first object buffer.
            final Place place = places.get(0);
            CharSequence attributions = places.getAttributions();

            LatLng qLoc = place.getLatLng();
            final Double lat = qLoc.latitude;

            final Double lng = qLoc.longitude;

            Log.e("lat", place.getLocale().getCountry());


            List<Address> addresses = null;
            try {
                // Asks for at most one address; an IOException (for example, with no network) is
                // caught below and leaves the fields unchanged.
                addresses = geocoder.getFromLocation(lat, lng, 1);

                if (Geocoder.isPresent()) {

                    StringBuilder location = new StringBuilder();

                    // An empty result list also leaves the fields as they were.
                    if (addresses.size() > 0) {
                        Address address = addresses.get(0);
                        String city = address.getLocality();
                        String streetAddress = address.getFeatureName();
                        String addressLine = address.getSubLocality();
                        String country = address.getCountryName();
                        String countrycode = address.getCountryCode();
                        String zipCode = address.getPostalCode();
                        state1 = address.getAdminArea();

                        // The place name is passed through Html.fromHtml so that HTML entities
                        // become plain text before it is compared with the state and country
                        // names.
                        String plac = String.valueOf(Html.fromHtml(String.valueOf(place.getName())));
                        Log.e("venu1", String.valueOf(plac));
                        // When the chosen place is itself the state, city and pincode are cleared
                        // so that only state and country are filled; for any other place, all four
                        // fields come from the address.
                        if (plac.equals(state1)) {
                            cityET.setText("");
                            pincodeET.setText("");
                            stateET.setText(state1);
                            countryET.setText(country);


                        } else {
                            cityET.setText(city);
                            stateET.setText(state1);
                            countryET.setText(country);
                            pincodeET.setText(zipCode);
                        }


                        // Checked after the state case and overriding it: choosing a country by
                        // name leaves only the country field filled, with city, state and pincode
                        // blank.
                        if (plac.equals(country)) {
                            cityET.setText("");
                            stateET.setText("");
                            pincodeET.setText("");
                            countryET.setText(country);
                        }


                    }
                }
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Sets a ListView's height to the sum of all its rows. Each row is built with adapter.getView
     * and measured with spec 0, which is UNSPECIFIED with size 0, so every row reports its natural
     * height; the gaps between rows are then added. For example, 3 rows of 100 px each with a 2 px
     * divider give 300 + 2 × 2 = 304 px.
     */
    public static void justifyListViewHeightBasedOnChildren(ListView listView) {

        ListAdapter adapter = listView.getAdapter();

        // A list with no adapter is left unchanged.
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams par = listView.getLayoutParams();
        par.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
        listView.setLayoutParams(par);
        // The new height applies only after a layout pass, which requestLayout schedules.
        listView.requestLayout();
    }

    /**
     * Loads the sends of this challenge by the user in MainActivity.useridStr and, on the UI
     * thread, fills the parallel lists and the list view.
     */
    public class getAllSentChallenges extends AsyncTask<Void,
            Void,
            Void> {

        /**
         * Stays null if any step of the request throws, in which case onPostExecute changes
         * nothing apart from hiding the progress bar.
         */
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... arg) {

            try {
                Log.e("doInBackground", "doInBackground");
                HttpClient httpClient = new DefaultHttpClient();

                // The user id is appended straight after the URL stored in the string resource,
                // and the query string goes after it.
                String urlValue = getResources().getString(R.string.getAllSentChallengesByChFlinger) + MainActivity.useridStr;

                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();

                listNamePairValues.add(new BasicNameValuePair("ChallengeId", "" + chid));
                Log.e("listNamePairValues111123", "" + listNamePairValues);

                if (listNamePairValues != null) {
                    // Produces a query such as ?ChallengeId=12, with the value URL-encoded as
                    // UTF-8.
                    urlValue += "?" + URLEncodedUtils.format(listNamePairValues, "utf-8");
                }
                HttpGet httpget = new HttpGet(urlValue);


                Log.e("Accept_desc url", urlValue);

                HttpResponse execute = httpClient.execute(
                        httpget);    //Execute and get response

                HttpEntity entity = execute.getEntity();

                // Reads the whole response body as a string, whatever the HTTP status code.
                response = EntityUtils
                        .toString(entity);

                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }

            return null;
        }

        /**
         * Runs on the UI thread, so it can safely touch the views and replace the lists read by
         * the adapter.
         */
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            Log.e("response ", "" + response);
            // do UI work here
            if (response != null) {

                // Every list is replaced with a fresh one, so a repeated fetch from onResume does
                // not add duplicate rows.
                challengeNameList = new ArrayList<String>();
                challengeDescList = new ArrayList<String>();
                challengeImageList = new ArrayList<String>();
                challengeIdList = new ArrayList<String>();
                challengeCreatedDateList = new ArrayList<String>();
                challengeStartDateList = new ArrayList<String>();
                challengeEndDateList = new ArrayList<String>();
                challengeTakenNoList = new ArrayList<String>();
                challengeTotalPNoList = new ArrayList<String>();
                groupNameAL = new ArrayList<String>();
                totalParticipantsNames = new ArrayList<ArrayList<String>>();
                totalParticipantsPhoneNos = new ArrayList<ArrayList<String>>();
                totalParticipantsCType = new ArrayList<ArrayList<String>>();
                totalParticipantsCResponse = new ArrayList<ArrayList<String>>();
                totalParticipantsUserId = new ArrayList<ArrayList<String>>();
                totalParticipantsFollowedStatus = new ArrayList<ArrayList<String>>();

                challengeFlingerIdList = new ArrayList<String>();
                InterestStatusAL = new ArrayList<String>();
                latestUserNameList = new ArrayList<String>();
                latestUserPicList = new ArrayList<String>();

                ChallengeFlingerIdAL = new ArrayList<String>();
                ChallengeFlingerDateAL = new ArrayList<String>();
                ChallengeFlingerEndDateAL = new ArrayList<String>();

                try {
                    JSONObject obj = new JSONObject(response);

                    // "true" means SentChallengesList is present; "false" means a message to show;
                    // any other status leaves the empty lists without an adapter.
                    if (obj.getString("status").equals("true")) {


                        JSONArray jsonArray = obj.getJSONArray("SentChallengesList");
                        for (int count = 0; count < jsonArray.length(); count++) {

                            JSONObject challengeObj = jsonArray.getJSONObject(count);

                            challengeNameList.add(challengeObj.getString("ChallengeName"));
                            challengeDescList.add(challengeObj.getString("ChallengeDesc"));
                            challengeImageList.add(challengeObj.getString("ChallengeImage"));
                            challengeIdList.add(challengeObj.getString("ChallengeId"));
                            // ChallengeFlingerDate goes both into the created-date list passed to
                            // Challenge and into ChallengeFlingerDateAL shown in the row.
                            challengeCreatedDateList.add(challengeObj.getString("ChallengeFlingerDate"));
                            challengeStartDateList.add(challengeObj.getString("ChallengeFlingerStartDate"));
                            challengeEndDateList.add(challengeObj.getString("ChallengeFlingerEndDate"));
                            challengeTakenNoList.add(challengeObj.getString("ChallengeAcceptedParticipants"));
                            challengeTotalPNoList.add(challengeObj.getString("ChallengeTotalParticipants"));
                            challengeFlingerIdList.add(challengeObj.getString("ChallengeFlingerId"));
                            InterestStatusAL.add(challengeObj.getString("InterestStatus"));
                            latestUserNameList.add(challengeObj.getString("ChallengeFlingerUserName"));
                            latestUserPicList.add(challengeObj.getString("ChallengeFlingerUserPic"));


                            ChallengeFlingerIdAL.add(challengeObj.getString("ChallengeFlingerId"));
                            ChallengeFlingerDateAL.add(challengeObj.getString("ChallengeFlingerDate"));
                            ChallengeFlingerEndDateAL.add(challengeObj.getString("ChallengeFlingerEndDate"));

                            // GroupId "1" labels the row with its group name, and any other value
                            // labels it as Individual.
                            if (challengeObj.getString("GroupId").equals("1")) {
                                groupNameAL.add("Group Name: " + challengeObj.getString("GroupName"));
                            } else {
                                groupNameAL.add("Individual");
                            }

                            ArrayList<String> tempParticipantsNames = new ArrayList<String>();
                            ArrayList<String> tempParticipantsPhoneNos = new ArrayList<String>();
                            ArrayList<String> tempParticipantsCType = new ArrayList<String>();
                            ArrayList<String> tempParticipantsCResponse = new ArrayList<String>();
                            ArrayList<String> tempParticipantsUserId = new ArrayList<String>();
                            ArrayList<String> tempParticipantsFollowedStatus = new ArrayList<String>();
                            // Each send carries its own participant array, which becomes one inner
                            // list at the same index in each totalParticipants list.
                            JSONArray jsonArrayParticipants = challengeObj.getJSONArray("ChallengeTotalParticipantsName");
                            for (int count1 = 0; count1 < jsonArrayParticipants.length(); count1++) {

                                JSONObject participantObj = jsonArrayParticipants.getJSONObject(count1);

                                tempParticipantsNames.add(participantObj.getString("Name"));
                                tempParticipantsPhoneNos.add(participantObj.getString("Phone"));
                                tempParticipantsCType.add(participantObj.getString("Ctype"));
                                tempParticipantsCResponse.add(participantObj.getString("Cresponse"));
                                tempParticipantsUserId.add(participantObj.getString("UserId"));
                                tempParticipantsFollowedStatus.add(participantObj.getString("FollowedStatus"));
                            }
                            // Each send adds exactly one inner list to each of the six outer
                            // lists, even when its participant array is empty, so the outer
                            // indexes stay aligned with the rows.
                            totalParticipantsNames.add(tempParticipantsNames);
                            totalParticipantsPhoneNos.add(tempParticipantsPhoneNos);
                            totalParticipantsCType.add(tempParticipantsCType);
                            totalParticipantsCResponse.add(tempParticipantsCResponse);
                            totalParticipantsFollowedStatus.add(tempParticipantsFollowedStatus);
                            totalParticipantsUserId.add(tempParticipantsUserId);
                        }
                        // The adapter is set only after the whole array has parsed; an exception
                        // part way leaves the earlier adapter, if any, in place.
                        lv.setAdapter(new sentChallengesAdapter());

                        // Must run after setAdapter, because it measures rows through the list's
                        // current adapter.
                        justifyListViewHeightBasedOnChildren(lv);
                    } else if (obj.getString("status").equals("false")) {
                        // Shows the server's own message text.
                        Toast toast = Toast.makeText(AllChallenges_desc.this, obj.getString("message"), 2654);
                        toast.show();
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Builds each row from the parallel lists at the row index; the lists are read at the moment
     * each view is built.
     */
    public class sentChallengesAdapter extends BaseAdapter {
        public int getCount() {
            // The row count comes from ChallengeFlingerIdAL, which receives one entry for every
            // entry added to the other lists.
            return ChallengeFlingerIdAL.size();
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return 0;
        }

        /**
         * Inflates a new row on every call instead of reusing the view it is given;
         * justifyListViewHeightBasedOnChildren also calls this with null to measure rows.
         */
        public View getView(final int i, View view, ViewGroup viewGroup) {


            View v = LayoutInflater.from(AllChallenges_desc.this.getApplicationContext()).inflate(R.layout.all_sent_challenges_child, null);
            TextView dateTV = (TextView) v.findViewById(R.id.dateTV);
            TextView participentsTV = (TextView) v.findViewById(R.id.participentsTV);
            TextView groupNameTV = (TextView) v.findViewById(R.id.groupNameTV);
            LinearLayout ll = (LinearLayout) v.findViewById(R.id.ll);

            dateTV.setText("" + ChallengeFlingerDateAL.get(i));
            participentsTV.setText("" + challengeTotalPNoList.get(i));
            groupNameTV.setText("" + groupNameAL.get(i));

            // Opens Challenge with the values of the tapped send, including its participant lists,
            // under the key names that activity reads.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.e("NAME", "" + challengeNameList.get(i));
                    Intent intent = new Intent(AllChallenges_desc.this, Challenge.class);
                    intent.putExtra("challenge type", "Sent Challenges");
                    intent.putExtra("name", "" + challengeNameList.get(i));
                    intent.putExtra("desc", "" + challengeDescList.get(i));
                    intent.putExtra("ChallengeImage", "" + challengeImageList.get(i));

                    intent.putExtra("chid", "" + challengeIdList.get(i));
                    intent.putExtra("chcrdate", "" + challengeCreatedDateList.get(i));
                    intent.putExtra("chstartdate", "" + challengeStartDateList.get(i));
                    intent.putExtra("chenddate", "" + challengeEndDateList.get(i));
                    intent.putExtra("chtakenno", "" + challengeTakenNoList.get(i));
                    intent.putExtra("chtotalpno", "" + challengeTotalPNoList.get(i));
                    intent.putExtra("UserName", "" + latestUserNameList.get(i));
                    intent.putExtra("userpic", "" + latestUserPicList.get(i));
                    // Passes the row's per-participant lists; their inner indexes line up, so
                    // entry k in each list describes the same participant.
                    intent.putStringArrayListExtra("chptarrayName", totalParticipantsNames.get(i));
                    intent.putStringArrayListExtra("chptarrayPhNo", totalParticipantsPhoneNos.get(i));

                    intent.putStringArrayListExtra("chptarrayCType", totalParticipantsCType.get(i));
                    intent.putStringArrayListExtra("chptarrayCResponse", totalParticipantsCResponse.get(i));
                    intent.putStringArrayListExtra("chptarrayUserId", totalParticipantsUserId.get(i));
                    intent.putStringArrayListExtra("chptarrayFollowedStatus", totalParticipantsFollowedStatus.get(i));

                    intent.putExtra("challengeFlingerId", "" + challengeFlingerIdList.get(i));
                    intent.putExtra("image_url", challengeImageList.get(i));
                    intent.putExtra("InterestStatus", "" + InterestStatusAL.get(i));
                    startActivity(intent);

                }
            });

            return v;
        }
    }

    @Override
    protected void onResume() {
        // Refetches whenever the screen comes back into view, so changes made in Challenge or
        // elsewhere appear on return.
        super.onResume();
        new getAllSentChallenges().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Uploads the Base64 image as form field photo_name to the storeChallengeImage URL, then
     * builds the GetContact1 request from the server's path and the current form values.
     */
    public class insertFLingerChallengeImage extends AsyncTask<Void, Void, Void> {
        String response;
        ProgressDialog pg;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * BasicResponseHandler returns the body only for status codes below 300 and throws
         * HttpResponseException otherwise; that exception is a ClientProtocolException, so it is
         * caught below and response stays null.
         */
        protected Void doInBackground(Void... urls) {
            try {

                Log.e("IMAGEPATHdoInBackground", "doInBackground");
                //HttpClient instance
                HttpClient httpClient = new DefaultHttpClient();
                String url_select = getResources().getString(R.string.storeChallengeImage);
                //create httppost method
                HttpPost httppost = new HttpPost("" + url_select);

                //Built and add value to httppost
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();


                listNamePairValues.add(new BasicNameValuePair("photo_name", image));
                Log.e("IMAGEPATHlistNamePairValues111123", "" + listNamePairValues);
                try {
                    // UrlEncodedFormEntity form-encodes the pairs, so characters such as + and /
                    // in the Base64 text are percent-escaped.
                    httppost.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.d("Err", "" + e.toString());
                }

                //make response handler
                ResponseHandler<String> responseHandler = new BasicResponseHandler();


                try {

                    //Execute and get response
                    response = httpClient.execute(httppost, responseHandler);

                } catch (ClientProtocolException e) {
                    Log.d("Err1", "" + e.toString());
                    e.printStackTrace();
                } catch (IOException e) {
                    Log.d("Err2", "" + e.toString());
                    e.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
                Log.e("connection", "connection");
            }
            return null;
        }

        /**
         * For both "true" and "false" statuses, this reads path from the response and moves on to
         * GetContact1 with the same extras. A missing path field, another status value, or
         * unparsable JSON ends here without leaving this screen.
         */
        protected void onPostExecute(Void unused) {

            super.onPostExecute(unused);

            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response != null) {
                {
                    try {
                        JSONObject obj = new JSONObject(response);
                        Log.e("obj.obj", "" + obj);
                        Log.e("obj.getString", "" + obj.getString("status"));
                        if (obj.getString("status").equals("true")) {
                            Log.e("IMAGEPATHobj.getString", "" + obj.getString("status"));
                            imagepath = obj.getString("path");
                            Log.e("imagepath", "" + imagepath);

                            // Each checkbox becomes the string "1" when checked and "0" when not.
                            if (yes_noCB.isChecked()) {
                                yesno_option1 = "1";
                            } else {
                                yesno_option1 = "0";
                            }
                            if (percentageCB.isChecked()) {
                                percentage_option2 = "1";
                            } else {
                                percentage_option2 = "0";
                            }
                            if (measuringCB.isChecked()) {
                                measuring_option4 = "1";
                            } else {
                                measuring_option4 = "0";
                            }
                            // The custom unit is read from othersET whatever unit is selected, so
                            // it can carry text typed before a different unit was chosen.
                            measuring_option4_metrics_data = "" + othersET.getText().toString().trim();

                            if (timeCB.isChecked()) {
                                time_option5 = "1";
                            } else {
                                time_option5 = "0";
                            }
                            measuringLL.setVisibility(View.GONE);
                            // GetContact1 receives everything it needs as extras, including the
                            // dates exactly as shown in the text views and the address fields as
                            // currently edited.
                            Intent intent = new Intent(AllChallenges_desc.this, GetContact1.class);
                            intent.putExtra("type", contacttypeStr);
                            intent.putExtra("Cname", "" + name);
                            intent.putExtra("Cdesc", "" + desc);
                            intent.putExtra("imagepath", "" + imagepath);
                            intent.putExtra("chid", chid);
                            intent.putExtra("startDate", startdatetspg.getText().toString());
                            intent.putExtra("endDate", enddatetspg.getText().toString());
                            intent.putExtra("yesno_option1", "" + yesno_option1);
                            intent.putExtra("percentage_option2", "" + percentage_option2);
                            intent.putExtra("points_option3", "" + points_option3);
                            intent.putExtra("measuring_option4", "" + measuring_option4);
                            intent.putExtra("measuring_option4_metrics", "" + measuring_option4_metrics);
                            intent.putExtra("measuring_option4_metrics_data", "" + measuring_option4_metrics_data);
                            // The time flag is sent under the key timer_option3, which is the name
                            // the receiving screen must read.
                            intent.putExtra("timer_option3", "" + time_option5);
                            intent.putExtra("Address", "" + autoCompleteTV.getText().toString());
                            intent.putExtra("City", "" + cityET.getText().toString());
                            intent.putExtra("State", "" + stateET.getText().toString());
                            intent.putExtra("Country", "" + countryET.getText().toString());
                            intent.putExtra("Pincode", "" + pincodeET.getText().toString());
                            // The phone number is read from MainActivity's static field at this
                            // moment.
                            intent.putExtra("userphno", "" + MainActivity.userphno);
                            startActivity(intent);
                        } else if (obj.getString("status").equals("false")) {
                            Log.e("IMAGEPATHobj.getString", "" + obj.getString("status"));
                            Log.e("IMAGEPATHobj.getString", "" + obj.getString("status"));
                            // The "false" response is handled like "true": a path is still read
                            // and the flow continues with the same extras.
                            imagepath = obj.getString("path");
                            Log.e("imagepath", "" + imagepath);

                            if (yes_noCB.isChecked()) {
                                yesno_option1 = "1";
                            } else {
                                yesno_option1 = "0";
                            }
                            if (percentageCB.isChecked()) {
                                percentage_option2 = "1";
                            } else {
                                percentage_option2 = "0";
                            }
                            if (measuringCB.isChecked()) {
                                measuring_option4 = "1";
                            } else {
                                measuring_option4 = "0";
                            }
                            measuring_option4_metrics_data = "" + othersET.getText().toString().trim();

                            if (timeCB.isChecked()) {
                                time_option5 = "1";
                            } else {
                                time_option5 = "0";
                            }
                            measuringLL.setVisibility(View.GONE);
                            Intent intent = new Intent(AllChallenges_desc.this, GetContact1.class);
                            intent.putExtra("type", contacttypeStr);
                            intent.putExtra("Cname", "" + name);
                            intent.putExtra("Cdesc", "" + desc);
                            intent.putExtra("imagepath", "" + imagepath);
                            Log.e("groupAllChallenges_descchid", "" + chid);
                            intent.putExtra("chid", chid);
                            Log.e("individualAllChallenges_descchid", "" + startdatetspg.getText().toString());
                            intent.putExtra("startDate", startdatetspg.getText().toString());
                            intent.putExtra("endDate", enddatetspg.getText().toString());
                            intent.putExtra("yesno_option1", "" + yesno_option1);
                            intent.putExtra("percentage_option2", "" + percentage_option2);
                            intent.putExtra("points_option3", "" + points_option3);
                            intent.putExtra("measuring_option4", "" + measuring_option4);
                            intent.putExtra("measuring_option4_metrics", "" + measuring_option4_metrics);
                            intent.putExtra("measuring_option4_metrics_data", "" + measuring_option4_metrics_data);
                            intent.putExtra("timer_option3", "" + time_option5);
                            intent.putExtra("Address", "" + autoCompleteTV.getText().toString());
                            intent.putExtra("City", "" + cityET.getText().toString());
                            intent.putExtra("State", "" + stateET.getText().toString());
                            intent.putExtra("Country", "" + countryET.getText().toString());
                            intent.putExtra("Pincode", "" + pincodeET.getText().toString());
                            intent.putExtra("userphno", "" + MainActivity.userphno);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }

    }

    /**
     * Handles only the gallery pick started with request code 1; a cancelled pick leaves the
     * previous image and preview in place.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {

            if (resultCode == RESULT_OK) {
                Uri selectedImage = data.getData();
                String[] filePath = {MediaStore.Images.Media.DATA};
                // Asks the content resolver for the DATA column, the file path of the chosen
                // image, and decodes that file directly.
                Cursor c = getContentResolver().query(selectedImage, filePath, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePath[0]);
                String picturePath = c.getString(columnIndex);
                c.close();
                // Decodes the file once for the preview and again below for encoding; each decode
                // returns null if the file cannot be read as an image.
                Bitmap thumbnail = (BitmapFactory.decodeFile(picturePath));

                iv.setImageBitmap(thumbnail);

                Bitmap bm = BitmapFactory.decodeFile(picturePath);

                // When decoding fails, image keeps its previous value, which is empty if nothing
                // was picked before.
                if (bm != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, baos); // bm is the bitmap object
                    byte[] byteArrayImage = baos.toByteArray();
                    // Only NO_PADDING is set, so the text has no trailing '=' but still contains
                    // line breaks every 76 characters, as Android's Base64 adds them unless
                    // NO_WRAP is given.
                    image = Base64.encodeToString(byteArrayImage, Base64.NO_PADDING);
                }


                // Opens the measuring panel after a pick so the user can continue with the send
                // options.
                measuringLL.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}
