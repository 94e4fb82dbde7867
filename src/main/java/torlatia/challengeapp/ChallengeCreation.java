/*
 * Runs a two-stage challenge-creation form in a support Fragment. Stage one loads categories over
 * Volley into a spinner, holds an optional camera or gallery image in bmp, and createChallenge
 * posts category, name, description and that image as Base64; a "true" status stores the returned
 * chid, locks the form and swaps creationLL for measuringLL. Stage two collects option checkboxes,
 * two dates, a geocoded place and a picture, and insertFLingerChallengeImage uploads the picture
 * then starts GetContact1 with each form value as an extra. Listeners and tasks share state
 * through fields. The static mGoogleApiClient is built in onCreateView, connected in onResume and
 * released in onPause.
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
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChallengeCreation extends Fragment implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    /**
     * Autocomplete source for autoCompleteTV. onConnected hands it the API client and
     * onConnectionSuspended clears it, and mAutocompleteClickListener reads the chosen
     * PlaceAutocomplete entry back from it by position.
     */
    PlaceArrayAdapter mPlaceArrayAdapter;
    private static final int GOOGLE_API_CLIENT_ID = 0;
    private static final String LOG_TAG = "EventCreation";
    AutoCompleteTextView autoCompleteTV;
    /**
     * Static, so every instance of this fragment shares one client. Each onCreateView replaces it,
     * onResume connects it, and onPause stops auto-management and disconnects it, so it is
     * connected only between onResume and onPause.
     */
    static GoogleApiClient mGoogleApiClient;
    Spinner categorySP;
    EditText nameET, descET;
    LinearLayout imageSelectionLL, creationLL;
    ImageView challengeIV, cameraIV, galleryIV;
    Button submitTV, addContactsBtn;
    LinearLayout measuringLL;
    ProgressBar simpleProgressBar;
    /**
     * Parallel lists filled by getCategories_volley. The same index gives a category's display
     * name in categoryAL and its id in categoryIdAL, and index 0 is always the "Select Category"
     * placeholder paired with the empty id.
     */
    ArrayList<String> categoryAL, categoryIdAL;
    View v;
    /**
     * category holds the selected category's id, not its name, and stays "" until the user picks a
     * real entry. name and desc are captured on submit and later forwarded to GetContact1 as Cname
     * and Cdesc.
     */
    String category = "", name, desc;
    /**
     * Image chosen by camera or gallery, which createChallenge encodes for upload. While it is
     * null, the request carries whatever IMAGE already holds, initially "".
     */
    Bitmap bmp;
    /**
     * Request codes passed to startActivityForResult. camera, gallery and 2 (the options screen's
     * picture view iv) are matched in onActivityResult.
     */
    int camera = 0, gallery = 4, video = 2, screenshot = 3;
    Intent i;
    /**
     * Static record of the last challenge created successfully. It is set in
     * createChallenge.onPostExecute and compared by the submit handler to refuse the same name and
     * category twice, and onCreateView resets both so a freshly created view accepts any pair.
     */
    static String chname = "", chcategory = "";
    /**
     * Server id of the created challenge, set only on a "true" creation response. It stays ""
     * until then and is passed to GetContact1 as the chid extra.
     */
    String chid = "";
    ImageView updateimgvvw, iv;
    /**
     * Fixed rectangle handed to the PlaceArrayAdapter constructor along with the autocomplete row
     * layout.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    Dialog dialog;
    EditText txtET;
    Spinner unitsSP;
    String textString = "";
    /**
     * Base64 (no padding) form of bmp sent as the Image field. createChallenge first writes the
     * PNG encoding and may replace it with a smaller JPEG encoding.
     */
    String IMAGE = "";
    Geocoder geocoder;
    EditText cityET, stateET, countryET, pincodeET;
    LinearLayout startdatetspg_lt, enddatetspg_lt, unitsLL;
    TextView startdatetspg, enddatetspg;
    /**
     * cal is captured once in onCreateView and serves as today in both date checks. startCal and
     * endCal hold the latest picks.
     */
    Calendar cal, startCal, endCal;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;
    /**
     * yyyy-MM-dd in Locale.US, the text format both date TextViews hold. The date listeners parse
     * that text back, so the format and the parser pattern must stay in step.
     */
    private SimpleDateFormat dateFormatter;
    Date currentDate, startDate, endDate;
    Date d;
    Button updatebtn;
    EditText othersET;
    String chcrdate, chstartdate;
    String state1;
    CheckBox yes_noCB, percentageCB, measuringCB, timeCB;
    ArrayList<ArrayList<String>> totalParticipantsNames, totalParticipantsPhoneNos, totalParticipantsUserId, totalParticipantsFollowedStatus, totalParticipantsCType, totalParticipantsCResponse;
    ArrayList<String> groupNameAL;
    /**
     * Option flags filled with "1" or "0" from the checkboxes just before GetContact1 is started.
     * points_option3 keeps its initial "" in this class.
     */
    String yesno_option1 = "", percentage_option2 = "", points_option3 = "";
    /**
     * measuring_option4_metrics holds the unit text last selected in unitsSP, and
     * measuring_option4_metrics_data holds the trimmed othersET text.
     */
    String measuring_option4 = "", measuring_option4_metrics = "", measuring_option4_metrics_data = "";
    String time_option5 = "";
    ArrayList<String> ChallengeFlingerIdAL, ChallengeFlingerDateAL, ChallengeFlingerEndDateAL;
    ArrayList<String> InterestStatusAL;
    String AverageRating, chflingID, chtakenno;
    LinearLayout ll;
    ArrayList<String> challengeNameList, challengeDescList, challengeImageList, challengeCreatedDateList, challengeStartDateList, challengeEndDateList, challengeIdList, challengeFlingerIdList, challengeTakenNoList, challengeTotalPNoList;
    /**
     * Set to "individual" by addContactsBtn before the picture upload and forwarded as the type
     * extra.
     */
    String contacttypeStr = "";
    ListView lv;
    /**
     * Base64 PNG of the picture chosen through iv, sent as photo_name. It stays "" when no picture
     * was decoded.
     */
    String image = "";
    int measuring_visible = 1;
    /**
     * The path returned by the picture upload, forwarded as the imagepath extra.
     */
    String imagepath = "";
    /**
     * Any non-empty value lets cameraIV and galleryIV open a picker. A successful creation sets it
     * to "", so the image sent with the challenge can no longer change.
     */
    String imageClick = "true";
    Button attachment;

    @Override
    public void onPause() {
        // Releases the auto-managed client in the order stopAutoManage, then disconnect. onResume
        // reconnects the static client, so these two must stay paired.
        super.onPause();
        mGoogleApiClient.stopAutoManage(getActivity());
        mGoogleApiClient.disconnect();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout into v; every findViewById below and the returned view use this
        // root.
        v = inflater.inflate(R.layout.challenge_creation, container, false);

        categorySP = (Spinner) v.findViewById(R.id.categorySP);
        nameET = (EditText) v.findViewById(R.id.nameET);
        descET = (EditText) v.findViewById(R.id.descET);
        imageSelectionLL = (LinearLayout) v.findViewById(R.id.imageSelectionLL);
        creationLL = (LinearLayout) v.findViewById(R.id.creationLL);
        challengeIV = (ImageView) v.findViewById(R.id.challengeIV);
        cameraIV = (ImageView) v.findViewById(R.id.cameraIV);
        galleryIV = (ImageView) v.findViewById(R.id.galleryIV);
        measuringLL = (LinearLayout) v.findViewById(R.id.measuringLL);
        submitTV = (Button) v.findViewById(R.id.submitTV);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        addContactsBtn = (Button) v.findViewById(R.id.addContactsBtn);
        // Clearing the static duplicate guard here means a challenge created by an earlier
        // instance of this fragment does not block the same name now.
        chcategory = "";
        chname = "";
        // Starts the asynchronous category load. Until its response arrives the spinner has no
        // adapter and category stays "", so submit shows the category message.
        getCategories_volley();

        MainActivity.toolbarTV.setText("Challenge Creation");
        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imageClick is cleared after a successful creation, so these pickers go inert
                // once the challenge exists.
                if (!imageClick.equals("")) {
                    // The capture intent sets no output file, so the camera returns only a small
                    // bitmap in the "data" extra, which onActivityResult reads.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, camera);
                }
            }
        });
        galleryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!imageClick.equals("")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, gallery);
                }
            }
        });
        categorySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes categoryIdAL because the spinner's adapter was built from
                // categoryAL, which is filled in the same order; position 0 yields "".
                category = categoryIdAL.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        submitTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: network, category chosen, non-blank name, then not the
                // same trimmed name and category as the last successful creation. Only when all
                // pass are name and desc captured and the upload task started.
                if (checkIntenert()) {
                    // Index 0 of the category spinner is the "Select Category" placeholder, whose
                    // id is "", as is category before the list has loaded. "" triggers this message.
                    if (category.equals("")) {
                        Toast.makeText(getActivity(), "Please select category", Toast.LENGTH_SHORT).show();
                    } else if (nameET.getText().toString().trim().equals("")) {
                        Toast.makeText(getActivity(), "Please enter name", Toast.LENGTH_SHORT).show();
                    } else if (nameET.getText().toString().trim().equals(chname) && category.equals(chcategory)) {
                        // With chname "Run" and chcategory "3", entering " Run " under the same
                        // category is rejected, while "Run" under category "4" passes.
                        Toast.makeText(getActivity(), "This challenge is already created.", Toast.LENGTH_SHORT).show();
                    } else {
                        // name and desc keep the untrimmed text for the GetContact1 extras.
                        // createChallenge reads the EditTexts again itself when building the
                        // request.
                        name = nameET.getText().toString();
                        desc = descET.getText().toString();
                        // An AsyncTask instance runs only once, so each click needs a new one.
                        new createChallenge().execute();
                    }
                } else {
                    Toast.makeText(getActivity(), "No Internet", 2156).show();
                }
            }
        });
        iv = (ImageView) v.findViewById(R.id.iv);
        yes_noCB = (CheckBox) v.findViewById(R.id.yes_noCB);
        percentageCB = (CheckBox) v.findViewById(R.id.percentageCB);
        measuringCB = (CheckBox) v.findViewById(R.id.measuringCB);
        timeCB = (CheckBox) v.findViewById(R.id.timeCB);

        autoCompleteTV = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTextView);
        // Suggestions start after the first typed character.
        autoCompleteTV.setThreshold(1);
        // Auto-management ties the client to the activity, with this fragment as the failure
        // listener. addConnectionCallbacks routes onConnected and onConnectionSuspended here, and
        // those attach and detach the client on the adapter.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .enableAutoManage(getActivity(), GOOGLE_API_CLIENT_ID, this)
                .addConnectionCallbacks(this)
                .build();

        // mAutocompleteClickListener is a field initializer, so it already exists when
        // onCreateView runs.
        autoCompleteTV.setOnItemClickListener(mAutocompleteClickListener);
        mPlaceArrayAdapter = new PlaceArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,
                BOUNDS_MOUNTAIN_VIEW, null);
        autoCompleteTV.setAdapter(mPlaceArrayAdapter);

        // Used in mUpdatePlaceDetailsCallback to reverse-geocode the chosen place's coordinates.
        geocoder = new Geocoder(getActivity());

        cityET = (EditText) v.findViewById(R.id.cityET);
        stateET = (EditText) v.findViewById(R.id.stateET);
        countryET = (EditText) v.findViewById(R.id.countryET);
        pincodeET = (EditText) v.findViewById(R.id.pincodeET);

        startdatetspg_lt = (LinearLayout) v.findViewById(R.id.startdatetspg_lt);
        enddatetspg_lt = (LinearLayout) v.findViewById(R.id.enddatetspg_lt);
        startdatetspg = (TextView) v.findViewById(R.id.startdatetspg);
        enddatetspg = (TextView) v.findViewById(R.id.enddatetspg);
        unitsSP = (Spinner) v.findViewById(R.id.unitsSP);
        unitsLL = (LinearLayout) v.findViewById(R.id.unitsLL);
        othersET = (EditText) v.findViewById(R.id.othersET);

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 2 routes the result to the third branch of onActivityResult, which
                // fills iv and image.
                startActivityForResult(i, 2);
            }
        });

        // The chosen entry's text becomes measuring_option4_metrics. Only "Others" reveals
        // othersET for a custom unit.
        List<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("KM");
        spinnerArray.add("Meters");
        spinnerArray.add("Hours");
        spinnerArray.add("Minutes");
        spinnerArray.add("Others");
        ArrayAdapter<String> categoriesArrayAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, spinnerArray);
        categoriesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitsSP.setAdapter(categoriesArrayAdapter);
        unitsSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                measuring_option4_metrics = adapterView.getItemAtPosition(i).toString();
                if (measuring_option4_metrics.equals("Others")) {
                    othersET.setVisibility(View.VISIBLE);
                } else {
                    othersET.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Shows the unit row only while measuring is checked. The unit selection itself is kept
        // even after unchecking.
        measuringCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    unitsLL.setVisibility(View.VISIBLE);
                } else {
                    unitsLL.setVisibility(View.GONE);
                }
            }
        });

        dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // A snapshot of the current moment, used as today by both date listeners.
        cal = Calendar.getInstance();

        // Both dialogs are created further down in this method. These click handlers can only run
        // after it returns, so the fields are set by then.
        startdatetspg_lt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });
        enddatetspg_lt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                toDatePickerDialog.show();
            }
        });


        // Both dialogs open on today's date.
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            // Start rule: not before today and, when an end is already shown, strictly before it.
            // A rejected pick only shows a toast and leaves the shown date unchanged. With the end
            // on day 10, picking day 10 or 11 is rejected and day 9 is accepted.
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                startCal = Calendar.getInstance();
                startCal.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    // Formatting to yyyy-MM-dd and parsing back drops the time of day that
                    // Calendar.getInstance carries. Comparisons here and in the end listener
                    // therefore work on whole days, so a start on the same day as the end compares
                    // equal and is rejected.
                    startDate = myFormat.parse(dateFormatter.format(startCal.getTime()));
                // An empty end TextView means no end has been chosen yet, so only the today check
                // applies.
                endDate = enddatetspg.getText().toString().isEmpty() ? null : myFormat.parse(enddatetspg.getText().toString());
                    currentDate = myFormat.parse(dateFormatter.format(cal.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (startDate.before(currentDate)) {
                    Toast.makeText(getActivity(), "pls select correct date", Toast.LENGTH_SHORT).show();
                } else {
                    if(endDate!=null) {
                        if(endDate.equals(startDate) || endDate.before(startDate))
                        {
                            Toast.makeText(getActivity(), "pls select correct date", Toast.LENGTH_SHORT).show();
                        }else
                        {
                            startdatetspg.setText(dateFormatter.format(startCal.getTime()));
                        }
                    }else
                    {
                        startdatetspg.setText(dateFormatter.format(startCal.getTime()));
                    }

                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        // End rule: strictly after the shown start when there is one; with no start, only not
        // before today. With the start on day 10, day 10 is rejected and day 11 accepted.
        toDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                endCal = Calendar.getInstance();
                endCal.set(year, monthOfYear, dayOfMonth);
                SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");

                try {
                  // An empty start TextView means no start has been chosen yet.
                  startDate = startdatetspg.getText().toString().isEmpty() ? null : myFormat.parse(startdatetspg.getText().toString());
                    endDate = myFormat.parse(dateFormatter.format(endCal.getTime()));
                    currentDate = myFormat.parse(dateFormatter.format(cal.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (startDate!=null) {
                    if(endDate.equals(startDate) || endDate.before(startDate))
                    {
                        Toast.makeText(getActivity(), "pls select correct date", Toast.LENGTH_SHORT).show();
                    }else
                    {
                        enddatetspg.setText(dateFormatter.format(endCal.getTime()));
                    }
                } else {
                    if (endDate.before(currentDate)) {
                        Toast.makeText(getActivity(), "pls select correct date", Toast.LENGTH_SHORT).show();
                    } else {
                        enddatetspg.setText(dateFormatter.format(endCal.getTime()));
                    }
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        addContactsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires at least one of the four options, and a typed unit when measuring uses
                // "Others". Only then does it mark the contact type and start the picture upload,
                // which launches GetContact1 when it returns.
                if (!yes_noCB.isChecked() && !percentageCB.isChecked() && !measuringCB.isChecked() && !timeCB.isChecked()) {
                    Toast.makeText(getActivity(), "Please select atleast one checkbox", Toast.LENGTH_SHORT).show();
                }
                else if (measuringCB.isChecked() && measuring_option4_metrics.equals("Others") && othersET.length() == 0) {
                    Toast.makeText(getActivity(), "Please enter measuring type", Toast.LENGTH_SHORT).show();
                } else {
                    contacttypeStr = "individual";
                    // The picture is optional: with no pick, image is "" and the upload still
                    // runs.
                    new insertFLingerChallengeImage().execute();
                }
            }
        });
        return v;
    }

    /**
     * Fetches categories with a Volley GET on a new request queue and fills categorySP. The
     * response and error listeners run on the main thread, so they can touch views directly. The
     * spinner gets an adapter only when the reply's status is "true"; a malformed reply is logged
     * by the catch and leaves the spinner without one.
     */
    private void getCategories_volley() {
        simpleProgressBar.setVisibility(View.VISIBLE);

        RequestQueue myRequestQueue = Volley.newRequestQueue(getActivity());
        StringRequest myReq = new StringRequest(Request.Method.GET, "http://challenge.example/afcchallenge/REST/getCategoryIdName",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("res", "" + response);
                        if (response != null) {
                            // Both lists are rebuilt with the placeholder first. This keeps index
                            // 0 as "Select Category" paired with the empty id that the submit
                            // handler rejects.
                            categoryAL = new ArrayList<String>();
                            categoryIdAL = new ArrayList<String>();
                            categoryAL.add("Select Category");
                            categoryIdAL.add("");
                            try {
                                JSONObject obj = new JSONObject(response);
                                String valid = obj.getString("status");
                                if (valid.equals("true")) {
                                    JSONArray jsonarray = obj.getJSONArray("Categorylist");

                                    // Ids and names are appended in the same loop step, so the two
                                    // lists stay aligned by index.
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jb = jsonarray.getJSONObject(i);

                                        String categoryId = jb.getString("CategoryId");
                                        categoryIdAL.add(categoryId);

                                        String categoryName = jb.getString("CategoryName");
                                        categoryAL.add(categoryName);
                                    }

                                    ArrayAdapter<String> categoriesArrayAdapter =
                                            new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categoryAL);
                                    categoriesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    categorySP.setAdapter(categoriesArrayAdapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        // Shows the Volley error text and leaves the spinner empty; nothing
                        // retries the request.
                        Toast.makeText(getActivity(), error.toString(), Toast.LENGTH_LONG).show();
                    }
                }
        ) {
        };
        myRequestQueue.add(myReq);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code. Camera and gallery results set bmp for createChallenge
        // and show it in challengeIV, and code 2 fills iv and the Base64 image for the picture
        // upload. A result other than RESULT_OK is ignored.
        if (requestCode == camera && resultCode == getActivity().RESULT_OK) {
            // bmp keeps the camera thumbnail at its own size for upload. The 450 by 250 copy,
            // scaled without keeping the aspect ratio, is used only for display.
            bmp = (Bitmap) data.getExtras().get("data");
            Bitmap newBitmap = Bitmap.createScaledBitmap(bmp, 450, 250, true);
            Log.e("bmp", "" + bmp);
            Log.e("newBitmap", "" + newBitmap);
            challengeIV.setVisibility(View.VISIBLE);
            challengeIV.setImageBitmap(newBitmap);
        } else if (requestCode == gallery && resultCode == getActivity().RESULT_OK) {
            // The picked content Uri is turned into a file path through the MediaStore DATA
            // column. The file is then decoded twice, once for the view and once for bmp, both at
            // full resolution.
            Uri pickedImage = data.getData();
            // Let's read picked image path using content resolver
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().getContentResolver().query(pickedImage, filePath, null, null, null);
            cursor.moveToFirst();
            String imagePath = cursor.getString(cursor.getColumnIndex(filePath[0]));

            // Now we need to set the GUI ImageView data with data read from the picked file.
            challengeIV.setVisibility(View.VISIBLE);
            challengeIV.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            bmp = BitmapFactory.decodeFile(imagePath);

            cursor.close();
        } else if (requestCode == 2 && resultCode == getActivity().RESULT_OK) {
            // The options screen's picture: shown on iv and sent as photo_name to storeChallengeImage.
            Cursor cursor = getActivity().getContentResolver().query(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            cursor.moveToFirst();
            Bitmap bm = BitmapFactory.decodeFile(cursor.getString(0));
            cursor.close();
            iv.setImageBitmap(bm);
            // A failed decode leaves bm null, so image keeps its previous value while iv is set to
            // null.
            if (bm != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                // Uses the same PNG quality 100 and Base64 NO_PADDING encoding that
                // createChallenge uses for the challenge image.
                image = Base64.encodeToString(baos.toByteArray(), Base64.NO_PADDING);
            }
        }
    }

    /**
     * Decodes in two passes. The first pass reads only the size, the larger of the ceiling height
     * and width ratios becomes inSampleSize, and the second pass decodes at that reduction. A 4000
     * by 3000 file with a 400 by 300 target gives ratios of 10 and 10, so inSampleSize is 10; when
     * both ratios are 1 or less, the image decodes at full size.
     */
    Bitmap ShrinkBitmap(String file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        bmpFactoryOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(file, bmpFactoryOptions);

        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight / (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth / (float) width);

        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }

        bmpFactoryOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file, bmpFactoryOptions);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Once connected, the adapter gets the client it needs for Places queries;
        // onConnectionSuspended passes null to detach it.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }

    @Override
    public void onResume() {
        // Reconnects the static client that onPause disconnected, issuing connect before
        // super.onResume.
        mGoogleApiClient.connect();

        super.onResume();
    }

    /**
     * On a suggestion tap, the place id of the chosen adapter entry is looked up asynchronously
     * with getPlaceById, and mUpdatePlaceDetailsCallback receives the PlaceBuffer.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
     * Fills the address fields from the first place in the buffer. Its coordinates are
     * reverse-geocoded to at most one Address, whose locality, admin area, country and postal code
     * go into the four EditTexts. A failed status only logs and returns, and an IOException from
     * the Geocoder is printed with the fields unchanged.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e(LOG_TAG, "Place query did not complete. Error: " +
                        places.getStatus().toString());
                return;
            }
            final Place place = places.get(0);
            final CharSequence thirdPartyAttributions = places.getAttributions();
            LatLng p = place.getLatLng();
            Double lat = p.latitude;
            Double lng = p.longitude;


            Log.e("lat", place.getLocale().getCountry());
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(lat, lng, 1);
                String cityName = "", stateName = "", countryName = "", countryCode = "";
                // Geocoder.isPresent is tested after getFromLocation has already run. When the
                // returned list has no entries, no field changes.
                if (Geocoder.isPresent()) {

                    StringBuilder builder = new StringBuilder();
                    if (addresses.size() > 0) {
                        Address returnAddress = addresses.get(0);

                        cityName = returnAddress.getLocality();
                        String streetAdderess = returnAddress.getFeatureName();
                        String sublocality = returnAddress.getSubLocality();
                        countryName = returnAddress.getCountryName();
                        countryCode = returnAddress.getCountryCode();
                        String PostalCode = returnAddress.getPostalCode();
                        state1 = returnAddress.getAdminArea();

                        // Html.fromHtml turns the place name into plain text so it can be compared
                        // with the admin area and the country name.
                        String name = String.valueOf(Html.fromHtml(String.valueOf(place.getName())));
                        Log.e("venu1", String.valueOf(name));
                        // A place whose name is the state itself clears city and pincode, so only
                        // state and country show; any other name fills all four fields.
                        if (name.equals(state1)) {
                            cityET.setText("");
                            pincodeET.setText("");
                            stateET.setText(state1);
                            countryET.setText(countryName);
                        } else {
                            cityET.setText(cityName);
                            stateET.setText(state1);
                            countryET.setText(countryName);
                            pincodeET.setText(PostalCode);
                        }
                        // Applied after the state check: a place whose name is the country leaves
                        // only countryET filled. Picking a country therefore clears city, state
                        // and pincode even if the previous branch set them.
                        if (name.equals(countryName)) {
                            cityET.setText("");
                            stateET.setText("");
                            pincodeET.setText("");
                            countryET.setText(countryName);
                        }
                    }
                }
            } catch (IOException e) {

                e.printStackTrace();

            }
        }
    };

    private boolean checkIntenert() {

        // Returns true only when an active network exists and reports connected; no active network
        // yields false. It does not check whether the server is reachable.
        ConnectivityManager connec = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = connec
                .getActiveNetworkInfo();
        if (wifi != null) {
            if (wifi.isConnected()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    public String compressImage(String imageUri) {
        // Resolves the content Uri to a file, reads its size and fits it within 612 by 816 while
        // keeping the aspect ratio. It then decodes with a sample size, scales onto a bitmap of
        // the target size and rotates by the EXIF orientation. Finally it writes a quality-80 JPEG
        // to the path from getFilename and returns that path.
        String filePath = getRealPathFromURI(imageUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only reads the image bounds
        options.inJustDecodeBounds = true;
        Bitmap decodedBitmap = BitmapFactory.decodeFile(filePath, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float imgRatio = (float) actualWidth / actualHeight;
        float heightValue = actualHeight;

        // Fit the image into 612x816 while keeping its aspect ratio
        if (heightValue > 816.0f || actualWidth > 612.0f) {
            // An image narrower than 3:4 has its height fixed at 816, a wider one has its width
            // fixed at 612, and exactly 3:4 uses both. A 2000 by 4000 image (ratio 0.5) becomes
            // 408 by 816, 4000 by 2000 becomes 612 by 306, and 3000 by 4000 becomes 612 by 816.
            // Images already inside the box keep their size.
            if (imgRatio < 0.75f) {
                actualWidth = (int) (816.0f / heightValue * actualWidth);
                actualHeight = (int) 816.0f;
            } else if (imgRatio > 0.75f) {
                actualHeight = (int) (612.0f / actualWidth * heightValue);
                actualWidth = (int) 612.0f;
            } else {
                actualHeight = (int) 816.0f;
                actualWidth = (int) 612.0f;
            }
        }

        // inSampleSize is computed from the original dimensions, which are still in options after
        // the bounds pass.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];

        try {
            decodedBitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        Bitmap scaledBitmap;
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            scaledBitmap = null;
        }

        float targetWidth = actualWidth;
        // After the full decode, options.outWidth and outHeight hold the sampled size, so ratioX
        // and ratioY stretch the decoded bitmap exactly to the target. In the 2000 by 4000 example
        // with sample size 5, the 400 by 800 decode scales by 1.02 on both axes.
        float ratioX = targetWidth / options.outWidth;
        float targetHeight = actualHeight;
        float ratioY = targetHeight / options.outHeight;
        float middleX = targetWidth / 2.0f;
        float middleY = targetHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // The decoded bitmap is drawn centred on the canvas, and scaling around the centre makes
        // it cover the whole target.
        canvas.drawBitmap(decodedBitmap, middleX - decodedBitmap.getWidth() / 2, middleY - decodedBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        // Rotate according to the EXIF orientation of the source file
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // 6, 3 and 8 are the EXIF orientation values for 90, 180 and 270 degree rotation. Any
            // other value leaves the matrix at identity, so the copy below is unrotated.
            if (orientation == 6) {
                matrix.postRotate(90.0f);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 3) {
                matrix.postRotate(180.0f);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == 8) {
                matrix.postRotate(270.0f);
                Log.d("EXIF", "Exif: " + orientation);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        String filename = getFilename();
        try {
            FileOutputStream out = new FileOutputStream(filename);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return filename;
    }

    public String getFilename() {
        // Ensures the MyFolder/Images directory exists under external storage and names the file
        // by the current time in milliseconds with a .jpg suffix.
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    private String getRealPathFromURI(String contentURI) {
        // When the resolver returns no cursor, the Uri's own path is used, as for a file Uri.
        // Otherwise the DATA column of the first row gives the file path.
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return cursor.getString(index);
        }
    }

    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Takes the smaller of the rounded height and width ratios, then raises it until the
        // sampled pixel count is at most twice the requested count. For a 2000 by 4000 source with
        // a 408 by 816 request, both ratios round to 5; 8,000,000 / 25 = 320,000 is under the cap
        // of 665,856, so 5 is returned. A source already within the request starts at 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / reqHeight);
            final int widthRatio = Math.round((float) width / reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // Keep increasing the sample size until the decoded image is at most twice the requested pixel count
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        return inSampleSize;
    }

    /**
     * Uploads the challenge. doInBackground encodes bmp, posts the form and leaves the body in
     * response, and onPostExecute reads its JSON status on the main thread. Any failure leaves
     * response null, which only hides the progress bar.
     */
    public class createChallenge extends AsyncTask<Void, Void, Void> {
        ProgressDialog pg;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground", "doInBackground");
                // With no image chosen the post still goes out, carrying IMAGE as it already
                // stands.
                if (bmp != null) {

                    long lengthbmps, lengthbmps1, lengthbmps2;
                    lengthbmps2 = bmp.getByteCount();
                    lengthbmps = bmp.getAllocationByteCount();
                    Log.e("lengthbmps", "" + lengthbmps);
                    Log.e("lengthbmps2", "" + lengthbmps2);

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] byteArrayImage = baos.toByteArray();
                    IMAGE = Base64.encodeToString(byteArrayImage, Base64.NO_PADDING);
                    Log.e("IMAGE", "" + IMAGE);


                    long lengthbmp = byteArrayImage.length;
                    // Allocation size in units of 10,000 bytes. Anything over 250, that is
                    // 2,510,000 bytes or more, switches to JPEG. A 1000 by 1000 ARGB_8888 bitmap
                    // of 4,000,000 bytes gives 400, so it is recompressed.
                    lengthbmps1 = bmp.getAllocationByteCount() / 10000;
                    Log.e("lengthbmp", "" + lengthbmp);
                    Log.e("lengthbmps1", "" + lengthbmps1);

                    if (lengthbmps1 > 250) {
                        int quality = 100;
                        ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos2);
                        Log.e("baos.toByteArray().lengthlengthbmp111111111", "" + baos2.toByteArray().length);

                        // Each pass re-encodes at the current quality and then lowers it by 10, so
                        // qualities 100, 90, 80 and so on are tried until an encoding is at most
                        // 256,000 bytes. baos2 is reset first, so it holds only the latest
                        // attempt.
                        while (baos2.toByteArray().length > 256000) {
                            Log.e("baos.toByteArray().lengthlengthbmp2222", "" + baos2.toByteArray().length);
                            baos2.reset();
                            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos2);
                            quality -= 10;
                        }
                        Bitmap compressedBitmap = null;
                        ByteArrayInputStream bais = new ByteArrayInputStream(baos2.toByteArray());
                        compressedBitmap = BitmapFactory.decodeStream(bais, null, null);

                        byte[] byteArrayImage1 = baos2.toByteArray();
                        // IMAGE is replaced by the Base64 of the final JPEG attempt, so the PNG
                        // encoding above is sent only for smaller bitmaps.
                        IMAGE = Base64.encodeToString(byteArrayImage1, Base64.NO_PADDING);
                        lengthbmp = byteArrayImage1.length;
                        Log.e("lengthbmp111111111", "" + lengthbmp);
                    }

                }

                HttpClient client = new DefaultHttpClient();
                // The endpoint is the createChallenge string resource with the user id from
                // MainActivity appended.
                HttpPost post = new HttpPost(getResources().getString(R.string.createChallenge) + MainActivity.useridStr);
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                // category carries the spinner's id; name and desc are read from the EditTexts at
                // send time.
                listNamePairValues.add(new BasicNameValuePair("category", "" + category));
                listNamePairValues.add(new BasicNameValuePair("name", nameET.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("desc", descET.getText().toString()));
                listNamePairValues.add(new BasicNameValuePair("Image", IMAGE));
                Log.e("listNamePairValues111123", "" + listNamePairValues);
                Log.e("send_url", "" + post);
                try {
                    post.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                // for response
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body for a success status and throws for other
                // statuses, so a rejected request leaves response null.
                try {
                    response = client.execute(post, responseHandler);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("connection", "connection");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("result", "" + result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            // On "true", the challenge becomes the duplicate-guard record, the form locks and
            // measuringLL replaces creationLL so the second stage can start. On "false", only the
            // server's message is shown. A JSON error is swallowed without feedback.
            if (response != null) {
                Log.e("response", "" + response);
                try {
                    Log.e("challenge_creation_response", "" + response);
                    JSONObject obj = new JSONObject(response);
                    if (obj.getString("status").equals("true")) {
                        Toast.makeText(getActivity(), obj.getString("message"), 2654).show();
                        Log.e("chid_challenge_creation", "" + obj.getString("chid"));
                        chid = "" + obj.getString("chid");
                        chname = "" + nameET.getText().toString();
                        chcategory = "" + category;

                        // Disabling the fields and clearing imageClick freezes what was sent, and
                        // hiding submitTV prevents a second creation from this view.
                        nameET.setEnabled(false);
                        descET.setEnabled(false);
                        imageClick = "";
                        submitTV.setVisibility(View.GONE);
                        measuringLL.setVisibility(View.VISIBLE);
                        creationLL.setVisibility(View.GONE);
                    } else if (obj.getString("status").equals("false")) {
                        Toast.makeText(getActivity(), obj.getString("message"), 2654).show();
                    }
                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Posts image as photo_name to the storeChallengeImage string resource URL. On the main thread
     * it then reads the returned path and starts GetContact1 whether the status is "true" or
     * "false", with the same extras in both branches. With no response, or a reply without path,
     * only the progress bar is hidden.
     */
    public class insertFLingerChallengeImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog pg;
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("IMAGEPATHdoInBackground", "doInBackground");

                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(getResources().getString(R.string.storeChallengeImage) + "");
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("photo_name", image));
                Log.e("IMAGEPATHlistNamePairValues111123", "" + listNamePairValues);
                try {
                    post.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.d("Err", "" + e.toString());
                }
                BasicResponseHandler responseHandler = new BasicResponseHandler();
                try {
                    response = client.execute(post, responseHandler);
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

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("IMAGEPATHresponse", "" + response);
            simpleProgressBar.setVisibility(View.GONE);
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    Log.e("obj.obj", "" + obj);
                    Log.e("obj.getString", "" + obj.getString("status"));
                    if (obj.getString("status").equals("true")) {
                        Log.e("IMAGEPATHobj.getString", "" + obj.getString("status"));
                        imagepath = obj.getString("path");
                        Log.e("imagepath", "" + imagepath);
                        // Each checkbox becomes "1" or "0". The values are read now, after the
                        // upload, not when the button was pressed.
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
                        // Taken from othersET whatever unit is selected, so it is "" unless text
                        // was typed there.
                        measuring_option4_metrics_data = othersET.getText().toString().trim() + "";
                        if (timeCB.isChecked()) {
                            time_option5 = "1";
                        } else {
                            time_option5 = "0";
                        }
                        // The extra keys must match the reader exactly, including "timer_option3"
                        // carrying the time option.
                        Intent i = new Intent(getActivity(), GetContact1.class);
                        i.putExtra("type", contacttypeStr);
                        i.putExtra("Cname", "" + name);
                        i.putExtra("Cdesc", "" + desc);
                        i.putExtra("imagepath", "" + imagepath);
                        i.putExtra("chid", "" + chid);
                        // These are empty strings when no date was picked; the date listeners only
                        // write dates that passed their checks.
                        i.putExtra("startDate", startdatetspg.getText().toString());
                        i.putExtra("endDate", enddatetspg.getText().toString());
                        i.putExtra("yesno_option1", "" + yesno_option1);
                        i.putExtra("percentage_option2", "" + percentage_option2);
                        i.putExtra("points_option3", "" + points_option3);
                        i.putExtra("measuring_option4", "" + measuring_option4);
                        i.putExtra("measuring_option4_metrics", "" + measuring_option4_metrics);
                        i.putExtra("measuring_option4_metrics_data", "" + measuring_option4_metrics_data);
                        i.putExtra("timer_option3", "" + time_option5);
                        // The address is the autocomplete text as typed or chosen. The four fields
                        // below may have been filled by the geocoding callback or edited by hand.
                        i.putExtra("Address", "" + autoCompleteTV.getText().toString());
                        i.putExtra("City", "" + cityET.getText().toString());
                        i.putExtra("State", "" + stateET.getText().toString());
                        i.putExtra("Country", "" + countryET.getText().toString());
                        i.putExtra("Pincode", "" + pincodeET.getText().toString());
                        // The phone number comes from MainActivity's static field as it stands
                        // when the upload returns.
                        i.putExtra("userphno", "" + MainActivity.userphno);
                        startActivity(i);
                    } else if (obj.getString("status").equals("false")) {
                        // Builds the same extras as the "true" branch, including the path the
                        // server returned, so GetContact1 opens either way.
                        Log.e("IMAGEPATHobj.getString", "" + obj.getString("status"));
                        Log.e("IMAGEPATHobj.getString", "" + obj.getString("status"));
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
                        measuring_option4_metrics_data = othersET.getText().toString().trim() + "";
                        if (timeCB.isChecked()) {
                            time_option5 = "1";
                        } else {
                            time_option5 = "0";
                        }
                        Intent i = new Intent(getActivity(), GetContact1.class);
                        i.putExtra("type", contacttypeStr);
                        i.putExtra("Cname", "" + name);
                        i.putExtra("Cdesc", "" + desc);
                        i.putExtra("imagepath", "" + imagepath);
                        Log.e("groupAllChallenges_descchid", "" + chid);
                        i.putExtra("chid", chid);
                        Log.e("individualAllChallenges_descchid", "" + startdatetspg.getText().toString());
                        i.putExtra("startDate", startdatetspg.getText().toString());
                        i.putExtra("endDate", enddatetspg.getText().toString());
                        i.putExtra("yesno_option1", "" + yesno_option1);
                        i.putExtra("percentage_option2", "" + percentage_option2);
                        i.putExtra("points_option3", "" + points_option3);
                        i.putExtra("measuring_option4", "" + measuring_option4);
                        i.putExtra("measuring_option4_metrics", "" + measuring_option4_metrics);
                        i.putExtra("measuring_option4_metrics_data", "" + measuring_option4_metrics_data);
                        i.putExtra("timer_option3", "" + time_option5);
                        i.putExtra("Address", "" + autoCompleteTV.getText().toString());
                        i.putExtra("City", "" + cityET.getText().toString());
                        i.putExtra("State", "" + stateET.getText().toString());
                        i.putExtra("Country", "" + countryET.getText().toString());
                        i.putExtra("Pincode", "" + pincodeET.getText().toString());
                        i.putExtra("userphno", "" + MainActivity.userphno);
                        startActivity(i);
                    }
                } catch (Exception e) {

                }
            }
        }

    }
}
