/*
 * Runs a search screen with four modes picked by a radio group: challenges by typed text, profiles
 * by typed text, challenges near a chosen place, and challenges by category. Each mode builds a
 * GET address from a string resource plus the user's input and sends it with Volley. The JSON
 * reply is unpacked into parallel string lists held in fields, and an inner BaseAdapter turns list
 * position i into one row. Location mode first builds a Places client, takes a place from
 * autocomplete and reverse-geocodes it to store a postal code, which the submit button later
 * sends. The shared url field carries the address from a click or spinner handler to the fetch
 * method, so it must be set before that fetch is called.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.net.Uri;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as its own Places client listener: the connection callbacks hand the client to the
 * autocomplete adapter or take it away, and connection failures are received without any action.
 */
public class search1 extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {
    /**
     * Id under which enableAutoManage registers the Places client with this activity; the builder
     * runs only while mGoogleApiClient is null, so the id is registered once per activity
     * instance.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;
    /**
     * South-west and north-east corners passed to the place autocomplete adapter as its bounds.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090)
    );
    /**
     * Null until location mode is first chosen, then kept for the life of the activity.
     */
    GoogleApiClient mGoogleApiClient;
    Spinner categorySP;
    LinearLayout categorySpinnerLL;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * Created in the same block that builds mGoogleApiClient, so it already exists when that
     * client's connection callbacks run.
     */
    PlaceArrayAdapter mPlaceArrayAdapter;
    RelativeLayout searchRL;
    ImageView submit, back;
    EditText searchET;
    RadioGroup rg;
    RadioButton locationRB, profileRB, challengeRB;
    ListView lv;
    TextView nodataTV;
    ProgressBar simpleProgressBar;
    /**
     * Parallel profile lists filled by getProfiles_volley: index i of each filled list describes
     * the same person, and proAdapter reads them by row position.
     */
    ArrayList<String> mobileAL_P, adharAL_P, emailAL_P, profilepicAL_P, useridAL_P, createdAL_P, nameAL_P,
            followedStatus_P;
    /**
     * Parallel challenge lists shared by the text, category and location searches; each reply
     * replaces them all and appends one entry per list for every array element, so they have equal
     * length when challengesAdapter reads them.
     */
    ArrayList<String> nameAL_C, chidAL_C, descAL_C, ChallengesTakenPersonNoAL_C, AverageRatingAL_C, ChallengeCreateDateAL_C, ChallengeCreatedPersonNameAL_C,
            ChallengeCreatedUserIdAL_C, ChallengeCreatedProfile_picList_C, chImageAL_C;
    /**
     * Parallel lists that LocationsAdapter reads by row position.
     */
    ArrayList<String> nameAL_L, chidAL_L, descAL_L, ChallengesTakenPersonNoAL_L, AverageRatingAL_L, CreatedDateAL_L, cityAL_L, PincodeAL_L;
    /**
     * Spinner labels and their matching ids; index 0 holds a placeholder label with an empty id so
     * that one spinner position indexes both lists.
     */
    ArrayList<String> CategoryIdAL, CategoryNameAL;
    /**
     * pincode holds the postal code from the last resolved place and stays empty until one
     * resolves, and location submit refuses to search while it is empty; catid is the id of the
     * last chosen category.
     */
    String pincode = "", catid = "";
    Geocoder geocoder;
    /**
     * Request address handed from the submit button or the category spinner to
     * getChallenges_volley and getLocationChallenges_volley, which read it when they run.
     */
    String url = "";
    /**
     * Runs when an autocomplete suggestion is tapped: it takes the suggestion's place id and asks
     * the Places Geo Data API for full details, which arrive later in mUpdatePlaceDetailsCallback.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            // position is the row of the tapped suggestion in mPlaceArrayAdapter.
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i("dd", "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            // The lookup is asynchronous, so pincode still holds its earlier value until the
            // callback runs.
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i("dd", "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * Receives place details, shows the place name in the autocomplete box, and reverse-geocodes
     * the place's coordinates to store a postal code in pincode for the next location search.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            // A failed lookup returns before anything changes, leaving the text box and pincode as
            // they were.
            if (!places.getStatus().isSuccess()) {
                Log.e("dd", "Place query did not complete. Error: " +
                        places.getStatus().toString());
                return;
            }
            // Only the first entry of the buffer is read; the lookup was for a single id.
            final Place place = places.get(0);

            CharSequence attributions = places.getAttributions();
            // Concatenating with an empty string turns the CharSequence name into a String for
            // Html.fromHtml.
            autoCompleteTextView.setText(Html.fromHtml("" + place.getName()));

            LatLng latLng = place.getLatLng();
            Double latitude = latLng.latitude;
            Double longitude = latLng.longitude;
            String country = place.getLocale().getCountry();
            Log.e("lat", country);
            try {
                // Asks for at most one address at the place's coordinates; an IOException from
                // this lookup is caught below and leaves pincode unchanged.
                List<Address> addressList = geocoder.getFromLocation(
                        latitude, longitude, 1);
                Address address;
                String city, locality, subLocality, area, country_code, cityname = "";
                if (Geocoder.isPresent()) { // true if a geocoder implementation is present on the device
                    StringBuilder stringBuilder = new StringBuilder();
                    // With an empty address list nothing is stored, so pincode keeps what the
                    // previous place set, or stays empty.
                    if (addressList.size() > 0) {
                        address = addressList.get(0); //Only the first match is interesting
                        city = address.getLocality(); //get the city (if any)
                        area = address.getFeatureName(); //get the area (if any)
                        locality = address.getSubLocality(); //get the locality (if any)
                        subLocality = address.getCountryName();
                        country_code = address.getCountryCode();
                        String pin = address.getPostalCode();
                        cityname = String.valueOf(Html.fromHtml(String.valueOf(place.getName())));
                        // Concatenation turns a null postal code into the text null, which is not
                        // empty, so the submit check lets it through; a postal code of 560001
                        // gives pincode 560001.
                        pincode = "" + pin;
                        Log.e("venu1", String.valueOf(cityname));
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Fetches challenges for the postal code the submit handler has already placed in the url
     * field. The reply's PeopleProfileList array is read into the shared challenge lists and shown
     * with challengesAdapter.
     */
    private void getLocationChallenges_volley() {
        // The progress bar is hidden again in both the success listener and the error listener.
        simpleProgressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("challenges_volleyresponse", "" + response.toString());
                        if (response != null) {
                            chidAL_C = new ArrayList<>();
                            nameAL_C = new ArrayList<>();
                            chImageAL_C = new ArrayList<>();
                            descAL_C = new ArrayList<>();
                            ChallengeCreatedPersonNameAL_C = new ArrayList<>();
                            ChallengeCreatedUserIdAL_C = new ArrayList<>();
                            ChallengeCreateDateAL_C = new ArrayList<>();
                            ChallengesTakenPersonNoAL_C = new ArrayList<>();
                            AverageRatingAL_C = new ArrayList<>();
                            ChallengeCreatedProfile_picList_C = new ArrayList<>();
                            // All challenge lists are replaced and the old adapter detached before
                            // parsing, so rows from an earlier search are not shown. If a key is
                            // missing, getString throws, the catch below runs and the list view
                            // keeps no adapter.
                            lv.setAdapter(null);
                            try {
                                JSONObject jobj = new JSONObject(response.toString());
                                // getString returns the text true both for a JSON boolean true and
                                // for the string true, so either form passes.
                                if (jobj.getString("status").equals("true")) {
                                    JSONArray jarray = jobj.getJSONArray("PeopleProfileList");
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject c = jarray.getJSONObject(i);
                                        chidAL_C.add(c.getString("ChallengeId"));
                                        chImageAL_C.add(c.getString("ChallengeImage"));
                                        nameAL_C.add(c.getString("ChallengeName"));
                                        descAL_C.add(c.getString("ChallengeDesc"));
                                        ChallengeCreatedPersonNameAL_C.add(c.getString("ChallengeCreatedPersonName"));
                                        ChallengeCreatedUserIdAL_C.add(c.getString("ChallengeCreatedUserId"));
                                        ChallengeCreateDateAL_C.add(c.getString("ChallengeCreateDate"));
                                        ChallengesTakenPersonNoAL_C.add(c.getString("ChallengesTakenPersonNo"));
                                        AverageRatingAL_C.add(c.getString("AverageRating"));
                                        ChallengeCreatedProfile_picList_C.add(c.getString("ChallengeCreatedProfile_pic"));
                                    }
                                    lv.setAdapter(new challengesAdapter());
                                    lv.setVisibility(View.VISIBLE);
                                } else {
                                    // A status other than true leaves the lists empty and the list
                                    // view without an adapter.
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    nodataTV.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", "" + error);
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        }
        );
        // Volley calls the listeners above on the main thread, which lets them change views
        // directly; a new queue is created for each request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(jsonobj);

    }

    /**
     * Binds the views, sets the challenge search hint, wires the back arrow, the mode radio group
     * and the submit button, and sets Calligraphy's default font.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchET = (EditText) findViewById(R.id.searchET);
        submit = (ImageView) findViewById(R.id.submit);
        back = (ImageView) findViewById(R.id.back);
        lv = (ListView) findViewById(R.id.lv);
        rg = (RadioGroup) findViewById(R.id.rg);
        locationRB = (RadioButton) findViewById(R.id.locationRB);
        profileRB = (RadioButton) findViewById(R.id.profileRB);
        challengeRB = (RadioButton) findViewById(R.id.challengeRB);
        searchRL = (RelativeLayout) findViewById(R.id.searchRL);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        categorySP = (Spinner) findViewById(R.id.categorySP);
        simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);
        nodataTV = (TextView) findViewById(R.id.nodataTV);
        categorySpinnerLL = (LinearLayout) findViewById(R.id.categorySpinnerLL);
        getSupportActionBar().hide();
        searchET.setHint("Search Challenges");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Each mode shows its own input: the text box for challenges and profiles, the
        // autocomplete field for places and the spinner for categories. Every branch hides the
        // result list, so results from the previous mode do not stay on screen.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.locationRB) {
                    searchRL.setVisibility(View.GONE);
                    categorySpinnerLL.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.INVISIBLE);


                    // Suggestions are requested from the first typed character.
                    autoCompleteTextView.setThreshold(1);

                    // Construct a GoogleApiClient for the {@link Places#GEO_DATA_API} using AutoManage
                    // functionality, which automatically sets up the API client to handle Activity lifecycle
                    // events. If your activity does not extend FragmentActivity, make sure to call connect()
                    // and disconnect() explicitly.
                    // The client and its adapter are built the first time location mode is chosen;
                    // a second auto-managed client with the same id would be refused.
                    if (mGoogleApiClient == null) {
                        mGoogleApiClient = new GoogleApiClient.Builder(search1.this)
                                .addApi(Places.GEO_DATA_API)
                                .enableAutoManage(search1.this, GOOGLE_API_CLIENT_ID, search1.this)
                                .addConnectionCallbacks(search1.this)
                                .build();
                        autoCompleteTextView.setOnItemClickListener(mAutocompleteClickListener);

                        // Set up the adapter that will retrieve suggestions from the Places Geo Data API.
                        mPlaceArrayAdapter = new PlaceArrayAdapter(search1.this, android.R.layout.simple_list_item_1,
                                BOUNDS_MOUNTAIN_VIEW, null);
                    }
                    autoCompleteTextView.setAdapter(mPlaceArrayAdapter);
                    // A new Geocoder is created each time location mode is picked, and the place
                    // callback uses the most recent one.
                    geocoder = new Geocoder(search1.this);

                } else if (i == R.id.challengeRB) {
                    // Switching between the two text modes clears the typed query and changes the
                    // hint.
                    searchET.setHint("Search Challenges");
                    searchET.setText("");
                    searchRL.setVisibility(View.VISIBLE);
                    categorySpinnerLL.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.INVISIBLE);

                } else if (i == R.id.profileRB) {
                    searchET.setText("");
                    searchET.setHint("Search Profiles");
                    searchRL.setVisibility(View.VISIBLE);
                    categorySpinnerLL.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    lv.setVisibility(View.INVISIBLE);
                } else if (i == R.id.categoryRB) {
                    // Categories are fetched again on every switch to this mode, and the spinner
                    // is filled when the reply arrives.
                    getCategories_volley();
                    categorySpinnerLL.setVisibility(View.VISIBLE);
                    searchRL.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.GONE);
                    // There is no submit button in this mode; picking a spinner entry starts the
                    // search.
                    submit.setVisibility(View.GONE);
                    lv.setVisibility(View.INVISIBLE);
                }


            }
        });

        // Picks the search from the checked radio button. Anything other than profile or challenge
        // falls through to the location search, which needs a resolved postal code.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (profileRB.isChecked()) {
                    getProfiles_volley();
                } else if (challengeRB.isChecked()) {
                    // The typed text, encoded for a URL, is appended directly after the configured base string.
                    url = getResources().getString(R.string.getSearchChallenges) + Uri.encode(searchET.getText().toString());
                    getChallenges_volley();
                } else {
                    // An empty pincode means no place has yet yielded an address.
                    if (pincode.equals(""))
                        Toast.makeText(search1.this, "Please enter another area", Toast.LENGTH_SHORT).show();
                    else {
                        Log.d("pincode_c", "" + pincode);
                        // The postal code is appended to the base string as it is, without URL
                        // encoding.
                        url = getResources().getString(R.string.getChallengesByLocation) + pincode;
                        getLocationChallenges_volley();
                    }
                }


            }
        });

        // Sets the app-wide default font and the attribute Calligraphy reads for per-view fonts;
        // the wrapper in attachBaseContext applies them to inflated views.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    /**
     * Wraps the base context so that views inflated through this activity go through Calligraphy's
     * font handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Once the Places client connects, the autocomplete adapter receives it and can request
     * suggestions; a suspended connection clears the adapter's client again.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    /**
     * Searches profiles for the typed text and sends MainActivity.useridStr as Uid. Unlike the
     * challenge searches it builds a local url, so the url field is left untouched.
     */
    private void getProfiles_volley() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        // The query, encoded for a URL, sits between the base string and the user id parameter.
        // For example, base "B/", text "ann" and id "7" give "B/ann?Uid=7".
        String url = getResources().getString(R.string.getSearchProfiles1) + Uri.encode(searchET.getText().toString()) + "?Uid=" + MainActivity.useridStr;
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("profiles_volleyresponse", response.toString());
                        if (response != null) {
                            nameAL_P = new ArrayList<>();
                            followedStatus_P = new ArrayList<>();
                            useridAL_P = new ArrayList<>();
                            mobileAL_P = new ArrayList<>();
                            emailAL_P = new ArrayList<>();
                            profilepicAL_P = new ArrayList<>();
                            createdAL_P = new ArrayList<>();
                            adharAL_P = new ArrayList<>();

                            // All profile lists are replaced and the old adapter detached before
                            // parsing; a missing key throws into the catch and leaves the list
                            // without an adapter.
                            lv.setAdapter(null);
                            try {
                                JSONObject jobj = new JSONObject(response.toString());
                                if (jobj.getString("status").equals("true")) {
                                    JSONArray jarray = jobj.getJSONArray("PeopleProfileList");
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject c = jarray.getJSONObject(i);
                                        nameAL_P.add(c.getString("Name"));
                                        followedStatus_P.add(c.getString("FollowedStatus"));
                                        useridAL_P.add(c.getString("UserId"));
                                        mobileAL_P.add(c.getString("Phone_No"));
                                        emailAL_P.add(c.getString("emailID"));
                                        profilepicAL_P.add(c.getString("Profile_pic"));
                                        createdAL_P.add(c.getString("CreatedDate"));

                                    }
                                    // The adapter is attached and the list shown only after every
                                    // element has been read.
                                    lv.setAdapter(new proAdapter());
                                    lv.setVisibility(View.VISIBLE);
                                } else {
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    nodataTV.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", "" + error);
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        }
        );
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(jsonobj);
    }


    /**
     * Shows one row per entry in nameAL_P. getItem and getItemId return fixed values, and each row
     * reads the profile lists by position.
     */
    public class proAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return nameAL_P.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on each call, and convertView is not reused.
            View v = LayoutInflater.from(search1.this).inflate(R.layout.search_child, null);
            TextView unameTV = (TextView) v.findViewById(R.id.unameTV);
            LinearLayout cardView = (LinearLayout) v.findViewById(R.id.card_view);
            de.hdodenhof.circleimageview.CircleImageView civ = (de.hdodenhof.circleimageview.CircleImageView) v.findViewById(R.id.iv);
            unameTV.setText("" + nameAL_P.get(position));
            // An empty picture name leaves the image the layout supplies. Otherwise Glide loads
            // the file name appended to a fixed image base address and shows a placeholder
            // drawable while it loads.
            if (!profilepicAL_P.get(position).equals("")) {
                Glide.with(getApplicationContext()).load("http://images.example/challenges/" + profilepicAL_P.get(position)).
                        placeholder(R.drawable.profilepic).into(civ);

            }
            // Tapping a row opens ParticipentsProfile with that person's id and the follow status
            // the server sent.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(search1.this, ParticipentsProfile.class);
                    i.putExtra("id", useridAL_P.get(position));
                    i.putExtra("followedStatus", followedStatus_P.get(position));

                    startActivity(i);
                }
            });
            return v;
        }
    }

/**
 * Runs the challenge search whose address is already in the url field, set either by the submit
 * button for text search or by the category spinner. It reads the ChallengeList array into the
 * shared challenge lists and shows them with challengesAdapter.
 */
private void getChallenges_volley() {
    simpleProgressBar.setVisibility(View.VISIBLE);
    Log.e("getChallenges_volley url", "" + url);
    JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET,
            url, null,
            new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    simpleProgressBar.setVisibility(View.INVISIBLE);
                    Log.e("challenges_volleyresponse", "" + response.toString());
                    if (response != null) {
                        chidAL_C = new ArrayList<>();
                        chImageAL_C = new ArrayList<>();

                        nameAL_C = new ArrayList<>();
                        descAL_C = new ArrayList<>();
                        ChallengeCreatedPersonNameAL_C = new ArrayList<>();
                        ChallengeCreatedUserIdAL_C = new ArrayList<>();
                        ChallengeCreatedProfile_picList_C = new ArrayList<>();

                        ChallengeCreateDateAL_C = new ArrayList<>();
                        ChallengesTakenPersonNoAL_C = new ArrayList<>();
                        AverageRatingAL_C = new ArrayList<>();
                        // The lists are replaced and the adapter detached first, so a missing key
                        // or a status other than true leaves the list view without an adapter.
                        lv.setAdapter(null);
                        try {
                            JSONObject jobj = new JSONObject(response.toString());
                            if (jobj.getString("status").equals("true")) {
                                JSONArray jarray = jobj.getJSONArray("ChallengeList");
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject c = jarray.getJSONObject(i);
                                    chidAL_C.add(c.getString("ChallengeId"));
                                    chImageAL_C.add(c.getString("ChallengeImage"));
                                    nameAL_C.add(c.getString("ChallengeName"));
                                    descAL_C.add(c.getString("ChallengeDesc"));
                                    ChallengeCreatedPersonNameAL_C.add(c.getString("ChallengeCreatedPersonName"));
                                    ChallengeCreatedUserIdAL_C.add(c.getString("ChallengeCreatedUserId"));
                                    ChallengeCreatedProfile_picList_C.add(c.getString("ChallengeCreatedProfile_pic"));
                                    ChallengeCreateDateAL_C.add(c.getString("ChallengeCreateDate"));
                                    ChallengesTakenPersonNoAL_C.add(c.getString("ChallengesTakenPersonNo"));
                                    AverageRatingAL_C.add(c.getString("AverageRating"));

                                }
                                // The adapter is attached only after every element has been
                                // appended to all ten lists.
                                lv.setAdapter(new challengesAdapter());
                                lv.setVisibility(View.VISIBLE);
                            } else {
                                simpleProgressBar.setVisibility(View.INVISIBLE);
                                nodataTV.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }
            }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.d("Error.Response", "" + error);
            simpleProgressBar.setVisibility(View.INVISIBLE);
        }
    }
    );
    RequestQueue requestQueue = Volley.newRequestQueue(this);

    requestQueue.add(jsonobj);
}


    /**
     * Renders one challenge per row from the shared challenge lists. getCount uses nameAL_C, so
     * every list it reads must be at least that long, which the fetch methods ensure by filling
     * the lists together.
     */
    public class challengesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return nameAL_C.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflated anew for every row, with no view reuse.
            View v = LayoutInflater.from(search1.this).inflate(R.layout.search_challenges_list_new, null);
            TextView nameTV = (TextView) v.findViewById(R.id.nameTV);
            TextView unameTV = (TextView) v.findViewById(R.id.unameTV);
            TextView dateTV = (TextView) v.findViewById(R.id.dateTV);
            TextView totalParticipantsTV = (TextView) v.findViewById(R.id.totalParticpantsTakenNoTV);
            LinearLayout cardView = (LinearLayout) v.findViewById(R.id.ll);
            de.hdodenhof.circleimageview.CircleImageView civ = (de.hdodenhof.circleimageview.CircleImageView) v.findViewById(R.id.iv);
            ImageView challengeIV = (ImageView) v.findViewById(R.id.challengeIV);
            nameTV.setText("" + nameAL_C.get(position));
            dateTV.setText("" + ChallengeCreateDateAL_C.get(position));
            totalParticipantsTV.setText("" + ChallengesTakenPersonNoAL_C.get(position));

            // The top line is built from two spans: the creator's name followed by created, in
            // black and linking to the creator's profile, then the challenge name, in blue and
            // linking to its description. Creator Ann and challenge Run give Ann created Run,
            // where the first link covers characters 0 to 12 and the second covers the last three.
            Spannable s1 = new SpannableString(ChallengeCreatedPersonNameAL_C.get(position) + " created ");
            s1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            unameTV.setText(s1);

            // Opens the creator's profile and passes the fixed value 1 as the follow status
            // instead of a value from the reply.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent i = new Intent(search1.this, ParticipentsProfile.class);
                    i.putExtra("id", "" + ChallengeCreatedUserIdAL_C.get(position));
                    i.putExtra("followedStatus", "1");
                    startActivity(i);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            // s1 is set on the view again after the clickable span is added, so the view shows the
            // text with both spans.
            s1.setSpan(clickableSpan, 0, s1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            unameTV.setText(s1);
            // LinkMovementMethod routes taps on the text to the clickable spans; without it the
            // links do nothing.
            unameTV.setMovementMethod(LinkMovementMethod.getInstance());


            Spannable s = new SpannableString("" + nameAL_C.get(position));
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    Intent i = new Intent(search1.this, AllChallenges_desc.class);
                    i.putExtra("name", "" + nameAL_C.get(position));
                    i.putExtra("desc", "" + descAL_C.get(position));
                    i.putExtra("chimage", "" + chImageAL_C.get(position));
                    i.putExtra("chid", "" + chidAL_C.get(position));
                    i.putExtra("chcrdate", "" + ChallengeCreateDateAL_C.get(position));
                    i.putExtra("chtakenno", "" + ChallengesTakenPersonNoAL_C.get(position));
                    i.putExtra("AverageRating", "" + AverageRatingAL_C.get(position));

                    startActivity(i);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            s.setSpan(clickableSpan1, 0, s.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // append adds the challenge name after the creator part and keeps its colour and link
            // spans.
            unameTV.append(s);
            unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // When an image name is present, the challenge image is made visible and loaded by
            // name from the fixed image base address.
            if (!chImageAL_C.get(position).equals("")) {
                challengeIV.setVisibility(View.VISIBLE);
                Glide.with(search1.this).load("http://images.example/challenges/" + chImageAL_C.get(position)).into(challengeIV);
            }
            // The creator's picture is loaded into the round image only when a file name was sent.
            if (!ChallengeCreatedProfile_picList_C.get(position).equals("")) {
                challengeIV.setVisibility(View.VISIBLE);
                Glide.with(search1.this).load("http://images.example/challenges/" + ChallengeCreatedProfile_picList_C.get(position)).into(civ);

            }

            // Tapping the challenge image opens a dialog with the same image at a larger size;
            // with no image name the dialog opens without a loaded image.
            challengeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog d = new Dialog(search1.this);
                    d.setContentView(R.layout.image_dialog);
                    ImageView largeIV = (ImageView) d.findViewById(R.id.largeIV);
                    if (!chImageAL_C.get(position).equals("")) {
                        challengeIV.setVisibility(View.VISIBLE);
                        Glide.with(search1.this).load("http://images.example/challenges/" + chImageAL_C.get(position))
                                .into(largeIV);
                    }
                    d.show();
                }
            });
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This sends the same extras as the challenge name link.
                    Intent i = new Intent(search1.this, AllChallenges_desc.class);
                    i.putExtra("name", "" + nameAL_C.get(position));
                    i.putExtra("desc", "" + descAL_C.get(position));
                    i.putExtra("chimage", "" + chImageAL_C.get(position));
                    i.putExtra("chid", "" + chidAL_C.get(position));
                    i.putExtra("chcrdate", "" + ChallengeCreateDateAL_C.get(position));
                    i.putExtra("chtakenno", "" + ChallengesTakenPersonNoAL_C.get(position));
                    i.putExtra("AverageRating", "" + AverageRatingAL_C.get(position));

                    startActivity(i);
                }
            });


            return v;
        }
    }

    /**
     * Fetches the category list and fills the spinner, and choosing an entry sets catid and url
     * and then runs getChallenges_volley. The local url here hides the field, which is why the
     * listener names the field as search1.this.url.
     */
    private void getCategories_volley() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        String url = getResources().getString(R.string.getCategoryIdName);
        JsonObjectRequest jsonobj = new JsonObjectRequest(Request.Method.GET,
                url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("getCategoryIdName_volleyresponse", response.toString());
                        if (response != null) {
                            CategoryNameAL = new ArrayList<>();
                            CategoryIdAL = new ArrayList<>();
                            // The placeholder goes first, so spinner position p maps to
                            // CategoryIdAL index p for every entry.
                            CategoryNameAL.add("Select Category");
                            CategoryIdAL.add("");

                            try {
                                JSONObject jobj = new JSONObject(response.toString());
                                // With a status other than true only the placeholder remains, and
                                // the spinner is still given an adapter.
                                if (jobj.getString("status").equals("true")) {
                                    JSONArray jarray = jobj.getJSONArray("Categorylist");
                                    for (int i = 0; i < jarray.length(); i++) {
                                        JSONObject c = jarray.getJSONObject(i);
                                        CategoryNameAL.add(c.getString("CategoryName"));
                                        CategoryIdAL.add(c.getString("CategoryId"));

                                    }
                                }

                                ArrayAdapter adapter = new ArrayAdapter<String>(search1.this, android.R.layout.simple_spinner_item, CategoryNameAL);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                // Android spinners report their initial selection once laid out,
                                // so position 0 with its empty id also starts a search with
                                // nothing after the base string.
                                categorySP.setAdapter(adapter);
                                categorySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Choosing the third entry, position 2, reads CategoryIdAL
                                        // index 2, which is the id of the second category in the
                                        // reply.
                                        catid = "" + CategoryIdAL.get(position);
                                        search1.this.url = getResources().getString(R.string.getAllChallengesByCatId) + catid;
                                        getChallenges_volley();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Error.Response", "" + error);
                simpleProgressBar.setVisibility(View.INVISIBLE);
            }
        }
        );
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(jsonobj);
    }

    /**
     * Any menu item, including the up arrow, closes the screen before the parent handler runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Connection failures are received here with no action taken.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Renders location results from the _L lists by position. A row tap opens the challenge
     * description with the same extras as challenge rows, except the image name.
     */
    public class LocationsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return nameAL_L.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(search1.this).inflate(R.layout.location_challenges_list, null);
            TextView nameTV = (TextView) v.findViewById(R.id.nameTV);
            LinearLayout cardView = (LinearLayout) v.findViewById(R.id.ll);
            de.hdodenhof.circleimageview.CircleImageView civ = (de.hdodenhof.circleimageview.CircleImageView) v.findViewById(R.id.iv);
            nameTV.setText("" + nameAL_L.get(position));

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(search1.this, AllChallenges_desc.class);
                    i.putExtra("name", "" + nameAL_L.get(position));
                    i.putExtra("desc", "" + descAL_L.get(position));
                    i.putExtra("chid", "" + chidAL_L.get(position));
                    i.putExtra("chcrdate", "" + CreatedDateAL_L.get(position));
                    i.putExtra("chtakenno", "" + ChallengesTakenPersonNoAL_L.get(position));
                    i.putExtra("AverageRating", "" + AverageRatingAL_L.get(position));

                    startActivity(i);
                }
            });

            return v;
        }
    }
}
