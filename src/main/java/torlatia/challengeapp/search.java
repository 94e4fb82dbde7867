/*
 * Runs a search screen with four modes chosen from a radio group: people profiles by typed text,
 * challenges by typed text, challenges by the postal code of a place picked from an autocomplete
 * list, and challenges by category. onCheckedChanged switches between modes by showing or hiding
 * the matching inputs, and the submit button checks which radio button is on to choose the
 * request. The shared fields url, pincode and catid are filled in first, and only then do the
 * Volley request methods read url. Each response handler swaps in fresh parallel ArrayLists and
 * then sets a new adapter on lv; the inner BaseAdapters read those lists by row position. Location
 * mode needs a place to be picked and reverse-geocoded into pincode before submit can search.
 * Category mode loads a spinner, and each spinner selection starts a challenge search.
 */
package torlatia.challengeapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.PlaceBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The Places client built in location mode reports connection events back to this activity through
 * the two implemented interfaces.
 */
public class search extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    ImageView submit,back;
    EditText searchET;
    ProgressBar simpleProgressBar;
    ListView lv;
    RadioGroup rg;
    RadioButton locationRB,profileRB,challengeRB;
    RelativeLayout searchRL;
    LinearLayout categorySpinnerLL;
    TextView nodataTV;

    /**
     * Profile lists are parallel: index k in every list that getProfiles_volley fills describes
     * the same person, so proAdapter can read one row across them with a single position.
     */
    ArrayList<String> nameAL_P,useridAL_P,mobileAL_P,emailAL_P,profilepicAL_P,createdAL_P,adharAL_P,followedStatus_P;
    /**
     * Challenge lists are parallel and are filled by text, location and category searches alike,
     * so challengesAdapter can show whichever search finished last.
     */
    ArrayList<String> nameAL_C,descAL_C,chidAL_C,ChallengeCreatedPersonNameAL_C,ChallengeCreateDateAL_C,ChallengesTakenPersonNoAL_C,AverageRatingAL_C,chImageAL_C;
    ArrayList<String> nameAL_L,descAL_L,chidAL_L,CreatedDateAL_L,ChallengesTakenPersonNoAL_L,AverageRatingAL_L,PincodeAL_L,cityAL_L;
    /**
     * Category names and ids share indices; index 0 is always the "Select Category" placeholder
     * with id "", added before the server entries.
     */
    ArrayList<String> CategoryNameAL,CategoryIdAL;

    RecyclerView recycler_view;

    AutoCompleteTextView autoCompleteTextView;
    Geocoder geocoder;

    /**
     * Empty until the place details callback stores a postal code; submit in location mode refuses
     * to search while it is still "".
     */
    String pincode = "";

    Spinner categorySP;

    String catid = "";
    /**
     * Written by the submit handler or the spinner listener just before getChallenges_volley or
     * getLocationChallenges_volley, which read it instead of taking a parameter.
     */
    String url = "";

    GoogleApiClient mGoogleApiClient;
    /**
     * Passed to PlaceArrayAdapter as its bounds when the adapter is created in location mode.
     */
    private static final LatLngBounds BOUNDS_MOUNTAIN_VIEW = new LatLngBounds(
            new LatLng(37.398160, -122.180831), new LatLng(37.430610, -121.972090));
    PlaceArrayAdapter mPlaceArrayAdapter;
    /**
     * Identifier handed to enableAutoManage for the single auto-managed client.
     */
    private static final int GOOGLE_API_CLIENT_ID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds every view once. The listeners set up later in this method refer to these fields,
        // so the lookups must come first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toast.makeText(this, "search", Toast.LENGTH_SHORT).show();
        searchET=(EditText)findViewById(R.id.searchET);
        submit=(ImageView)findViewById(R.id.submit);
        back=(ImageView)findViewById(R.id.back);
        lv=(ListView)findViewById(R.id.lv);
        rg=(RadioGroup)findViewById(R.id.rg);
        locationRB=(RadioButton)findViewById(R.id.locationRB);
        profileRB=(RadioButton)findViewById(R.id.profileRB);
        challengeRB=(RadioButton)findViewById(R.id.challengeRB);
        searchRL=(RelativeLayout)findViewById(R.id.searchRL);
        autoCompleteTextView=(AutoCompleteTextView)findViewById(R.id.autoCompleteTextView);
        categorySP=(Spinner) findViewById(R.id.categorySP);
        simpleProgressBar=(ProgressBar)findViewById(R.id.simpleProgressBar);
        nodataTV=(TextView)findViewById(R.id.nodataTV);
        categorySpinnerLL=(LinearLayout)findViewById(R.id.categorySpinnerLL);
        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        // The RecyclerView gets a layout manager here, but this activity only toggles its
        // visibility; results appear in lv.
        recycler_view.setLayoutManager(new LinearLayoutManager(this));

        getSupportActionBar().hide();

        // The hint starts with challenge-search wording before any mode change runs.
        searchET.setHint("Search Challenges");

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each branch sets the visibility of the text box row, the category row, the autocomplete
        // box and the submit button for its mode. Every branch hides recycler_view.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId==R.id.locationRB)
                {
                    searchRL.setVisibility(View.GONE);
                    categorySpinnerLL.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.INVISIBLE);

                    // A threshold of 1 lets suggestions be requested after the first typed
                    // character.
                    autoCompleteTextView.setThreshold(1);

                    // enableAutoManage ties connect and disconnect to this activity's lifecycle.
                    // Failures are reported to onConnectionFailed.
                    // The client and its adapter are built the first time location mode is chosen;
                    // a second auto-managed client with the same id would be refused.
                    if (mGoogleApiClient == null) {
                        mGoogleApiClient = new GoogleApiClient.Builder(search.this)
                                .addApi(Places.GEO_DATA_API)
                                .enableAutoManage(search.this, GOOGLE_API_CLIENT_ID, search.this)
                                .addConnectionCallbacks(search.this)
                                .build();
                        autoCompleteTextView.setOnItemClickListener(mAutocompleteClickListener);
                        mPlaceArrayAdapter = new PlaceArrayAdapter(search.this, android.R.layout.simple_list_item_1, BOUNDS_MOUNTAIN_VIEW, null);
                    }
                    autoCompleteTextView.setAdapter(mPlaceArrayAdapter);
                    // A new Geocoder is made each time location mode is picked; the place details
                    // callback uses it to turn coordinates into a postal code.
                    geocoder = new Geocoder(search.this);
                }
                else if (checkedId==R.id.challengeRB)
                {
                    searchET.setHint("Search Challenges");
                    // Clearing the box stops a query typed in another mode from being submitted as
                    // a challenge search.
                    searchET.setText("");
                    searchRL.setVisibility(View.VISIBLE);
                    categorySpinnerLL.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.INVISIBLE);
                }
                else if (checkedId==R.id.profileRB)
                {
                    // Clears any earlier query, the same as the challenge branch.
                    searchET.setText("");
                    searchET.setHint("Search Profiles");
                    searchRL.setVisibility(View.VISIBLE);
                    categorySpinnerLL.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                    recycler_view.setVisibility(View.INVISIBLE);
                }
                else if (checkedId==R.id.categoryRB)
                {
                    // Categories are requested again each time this mode is picked. Submit is
                    // hidden because a spinner selection starts the search by itself.
                    getCategories_volley();
                    categorySpinnerLL.setVisibility(View.VISIBLE);
                    searchRL.setVisibility(View.GONE);
                    autoCompleteTextView.setVisibility(View.GONE);
                    submit.setVisibility(View.GONE);
                    recycler_view.setVisibility(View.INVISIBLE);
                }
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Profile and challenge modes are tested by their radio buttons; every other
                // checked state falls through to the location search below.
                if (profileRB.isChecked())
                {
                    getProfiles_volley();
                }
                else if (challengeRB.isChecked())
                {
                    // The typed text, encoded for a URL, is appended to the configured base string.
                    // For example, base "B/" and text "cold run" give "B/cold%20run".
                    url=getResources().getString(R.string.getSearchChallenges)+ Uri.encode(searchET.getText().toString());
                    getChallenges_volley();
                }
                else
                {
                    // pincode is still "" when no place has been picked yet, or when every lookup
                    // so far failed.
                    if (pincode.equals(""))
                    {
                        Toast.makeText(search.this, "Please enter another area", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Log.d("pincode_c",""+ pincode);
                        // The postal code is appended as is, without encoding. For example, base
                        // "L/" and pincode "560001" give "L/560001".
                        url=getResources().getString(R.string.getChallengesByLocation)+ pincode;
                        getLocationChallenges_volley();
                    }
                }
            }
        });

        // Sets the default font asset for Calligraphy. The wrapped context from attachBaseContext
        // applies this font to the views it inflates.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so that Calligraphy can apply fonts
        // to inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Maps the tapped row to its PlaceAutocomplete item, then asks the Places Geo Data API for
     * that place's details by id. The answer comes back later in mUpdatePlaceDetailsCallback, not
     * here.
     */
    private AdapterView.OnItemClickListener mAutocompleteClickListener
            = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final PlaceArrayAdapter.PlaceAutocomplete item = mPlaceArrayAdapter.getItem(position);
            final String placeId = String.valueOf(item.placeId);
            Log.i("dd", "Selected: " + item.description);
            PendingResult<PlaceBuffer> placeResult = Places.GeoDataApi
                    .getPlaceById(mGoogleApiClient, placeId);
            placeResult.setResultCallback(mUpdatePlaceDetailsCallback);
            Log.i("dd", "Fetching details for ID: " + item.placeId);
        }
    };

    /**
     * On a failed status it logs the error and returns, leaving pincode unchanged. On success it
     * shows the place name in the box, reverse-geocodes the place's coordinates and stores the
     * first address's postal code in pincode.
     */
    private ResultCallback<PlaceBuffer> mUpdatePlaceDetailsCallback
            = new ResultCallback<PlaceBuffer>() {
        @Override
        public void onResult(PlaceBuffer places) {
            if (!places.getStatus().isSuccess()) {
                Log.e("dd", "Place query did not complete. Error: " +
                        places.getStatus().toString());
                return;
            }
            // Only the first place in the buffer is used.
            final Place place = places.get(0);

            // Html.fromHtml turns the name into styled text, so any markup in the name is rendered
            // and not shown as raw tags.
            autoCompleteTextView.setText(Html.fromHtml(place.getName() + ""));

            LatLng queriedLocation = place.getLatLng();
            Double latitude = queriedLocation.latitude;
            Double longitude = queriedLocation.longitude;
            Log.e("lat", String.valueOf(place.getLocale().getCountry()));
            try {
                // Asks for at most one address at the place's exact coordinates.
                List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
                // With no address returned, pincode keeps whatever value it held before, possibly
                // "".
                if (Geocoder.isPresent() && null != listAddresses && listAddresses.size() > 0) {
                    String postalcode = listAddresses.get(0).getPostalCode();

                    final String Name = String.valueOf(Html.fromHtml(place.getName() + ""));
                    // the postal code of the chosen place drives the location search
                    pincode = "" + postalcode;

                    Log.e("venu1", String.valueOf(Name));

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every options item acts as back, whatever its id.
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The adapter gets the client only once it is connected, which lets the adapter query the
        // Places API.
        mPlaceArrayAdapter.setGoogleApiClient(mGoogleApiClient);
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Takes the client away from the adapter while the connection is suspended; onConnected
        // gives it back.
        mPlaceArrayAdapter.setGoogleApiClient(null);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Shows one row per entry in nameAL_P. Each call inflates a fresh row without reusing
     * convertView, and tapping a row opens ParticipentsProfile with the user id and followed
     * status stored at the same index.
     */
    public class proAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from nameAL_P, so every parallel _P list must be at least as
            // long.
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

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(search.this);
            convertView = inflater.inflate(R.layout.search_child, null);

            TextView unameTV = (TextView) convertView.findViewById(R.id.unameTV);
            LinearLayout cardView = (LinearLayout)convertView.findViewById(R.id.card_view);
            CircleImageView iv = (CircleImageView) convertView.findViewById(R.id.iv);

            unameTV.setText(""+nameAL_P.get(position));
            // Shows the picture string of each row as a toast each time that row is built.
            Toast.makeText(search.this, "u= "+profilepicAL_P.get(position), Toast.LENGTH_SHORT).show();

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ino = new Intent(search.this, ParticipentsProfile.class);
                    ino.putExtra("id", useridAL_P.get(position));
                    ino.putExtra("followedStatus", followedStatus_P.get(position));
                    startActivity(ino);
                }
            });

            return convertView;
        }
    }

    /**
     * Builds a challenge row from the _C lists at one position. Tapping it opens
     * AllChallenges_desc, passing all seven fields as strings made with "" + value.
     */
    public class challengesAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The count comes from nameAL_C, so this adapter depends on every _C list having been
            // filled to the same length.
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

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(search.this);
            convertView = inflater.inflate(R.layout.search_challenges_list_new, null);

            TextView nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            TextView unameTV = (TextView) convertView.findViewById(R.id.unameTV);
            TextView dateTV = (TextView) convertView.findViewById(R.id.dateTV);
            TextView totalParticpantsTakenNoTV = (TextView) convertView.findViewById(R.id.totalParticpantsTakenNoTV);

            LinearLayout ll = (LinearLayout)convertView.findViewById(R.id.ll);

            CircleImageView iv = (CircleImageView) convertView.findViewById(R.id.iv);

            nameTV.setText(""+nameAL_C.get(position));
            // The creator's name is followed by " created ", and the date appears in its own view.
            unameTV.setText(ChallengeCreatedPersonNameAL_C.get(position)+" created ");
            dateTV.setText(""+ ChallengeCreateDateAL_C.get(position));
            totalParticpantsTakenNoTV.setText(""+ChallengesTakenPersonNoAL_C.get(position));

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ino = new Intent(search.this, AllChallenges_desc.class);
                    ino.putExtra("name", "" + nameAL_C.get(position));
                    ino.putExtra("desc", "" + descAL_C.get(position));
                    ino.putExtra("chid", "" + chidAL_C.get(position));
                    ino.putExtra("chcrdate", "" + ChallengeCreateDateAL_C.get(position));
                    ino.putExtra("chtakenno", "" + ChallengesTakenPersonNoAL_C.get(position));
                    ino.putExtra("AverageRating", "" + AverageRatingAL_C.get(position));
                    ino.putExtra("chimage", "" + chImageAL_C.get(position));
                    startActivity(ino);
                }
            });

            return convertView;
        }
    }

    /**
     * Builds rows from the _L lists. The tap extras match challengesAdapter except that no image
     * extra is sent.
     */
    public class LocationsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Count comes from nameAL_L, so this adapter needs those lists to be assigned before
            // it is set on a list.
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

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(search.this);
            convertView = inflater.inflate(R.layout.location_challenges_list, null);

            TextView nameTV = (TextView) convertView.findViewById(R.id.nameTV);
            LinearLayout ll = (LinearLayout)convertView.findViewById(R.id.ll);
            CircleImageView iv = (CircleImageView) convertView.findViewById(R.id.iv);

            nameTV.setText(""+nameAL_L.get(position));
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent ino = new Intent(search.this, AllChallenges_desc.class);
                    ino.putExtra("name", "" + nameAL_L.get(position));
                    ino.putExtra("desc", "" + descAL_L.get(position));
                    ino.putExtra("chid", "" + chidAL_L.get(position));
                    ino.putExtra("chcrdate", "" + CreatedDateAL_L.get(position));
                    ino.putExtra("chtakenno", "" + ChallengesTakenPersonNoAL_L.get(position));
                    ino.putExtra("AverageRating", "" + AverageRatingAL_L.get(position));
                    startActivity(ino);
                }
            });

            return convertView;
        }
    }

    /**
     * Searches profiles by the typed text, encoded for a URL, for the current user. For example,
     * base "P/", text "ram" and MainActivity.useridStr "12" give "P/ram?Uid=12".
     */
    private  void getProfiles_volley()
    {
        simpleProgressBar.setVisibility(View.VISIBLE);
        // The current user's id is read from the static MainActivity.useridStr when the URL is
        // built.
        String getProfilesUrl_search1_volley=getResources().getString(R.string.getSearchProfiles1)+Uri.encode(searchET.getText().toString())+"?Uid="+MainActivity.useridStr;

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, getProfilesUrl_search1_volley, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("profiles_volleyresponse", response.toString());
                        if (response != null) {
                            // Fresh lists replace the old ones, so a new search never appends to
                            // earlier results, and the adapter that read the old ones is dropped.
                            nameAL_P = new ArrayList<String>();
                            followedStatus_P = new ArrayList<String>();
                            useridAL_P = new ArrayList<String>();
                            mobileAL_P = new ArrayList<String>();
                            emailAL_P = new ArrayList<String>();
                            profilepicAL_P = new ArrayList<String>();
                            createdAL_P = new ArrayList<String>();
                            adharAL_P = new ArrayList<String>();
                            // Removing the adapter first means that a status other than "true", or
                            // a parse error, leaves the list empty and not showing old results.
                            lv.setAdapter(null);
                            try {
                                JSONObject jo = new JSONObject(response.toString());
                                String status = jo.getString("status");
                                // status is compared as the string "true". Any other value leaves
                                // the ListView empty.
                                if (status.equals("true")) {
                                    JSONArray ja = jo.getJSONArray("PeopleProfileList");

                                    // Every array element must have all seven keys. A missing key
                                    // makes getString throw, the catch below logs it, and no
                                    // adapter is set, so nothing is shown.
                                    for (int k = 0; k < ja.length(); k++) {
                                        JSONObject jo1 = ja.getJSONObject(k);
                                        nameAL_P.add(jo1.getString("Name"));
                                        followedStatus_P.add(jo1.getString("FollowedStatus"));
                                        useridAL_P.add(jo1.getString("UserId"));
                                        mobileAL_P.add(jo1.getString("Phone_No"));
                                        emailAL_P.add(jo1.getString("emailID"));
                                        profilepicAL_P.add(jo1.getString("Profile_pic"));
                                        createdAL_P.add(jo1.getString("CreatedDate"));

                                    }

                                    proAdapter adapter = new proAdapter();
                                    lv.setAdapter(adapter);
                                    lv.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    nodataTV.setVisibility(View.GONE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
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
        // A new request queue is created for every search and handed this single request.
        RequestQueue requestQueue_search_vol = Volley.newRequestQueue(this);
        requestQueue_search_vol.add(req);
    }

    /**
     * Fetches whatever url holds when it is called: the text search URL from submit or the
     * category URL from the spinner. It fills the _C lists from the "ChallengeList" array and
     * shows them through challengesAdapter.
     */
    private  void getChallenges_volley()
    {
        simpleProgressBar.setVisibility(View.VISIBLE);

        Log.e("getChallenges_volley url", ""+url);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("challenges_volleyresponse", "" + response.toString());
                        if (response != null) {

                            // Fresh lists replace the ones the old adapter read, so results never
                            // pile up across searches.
                            chidAL_C = new ArrayList<String>();
                            nameAL_C = new ArrayList<String>();
                            descAL_C = new ArrayList<String>();
                            ChallengeCreatedPersonNameAL_C = new ArrayList<String>();
                            ChallengeCreateDateAL_C = new ArrayList<String>();
                            ChallengesTakenPersonNoAL_C = new ArrayList<String>();
                            AverageRatingAL_C = new ArrayList<String>();
                            chImageAL_C = new ArrayList<String>();

                            lv.setAdapter(null);
                            try {
                                JSONObject jo = new JSONObject(response.toString());
                                String status = jo.getString("status");
                                // Any status other than "true" leaves lv with no adapter, because
                                // it was cleared just above.
                                if (status.equals("true")) {
                                    JSONArray ja = jo.getJSONArray("ChallengeList");

                                    // Each element must have all eight keys, or the whole result
                                    // is dropped by the catch below.
                                    for (int k = 0; k < ja.length(); k++) {
                                        JSONObject jo1 = ja.getJSONObject(k);
                                        chidAL_C.add(jo1.getString("ChallengeId"));
                                        nameAL_C.add(jo1.getString("ChallengeName"));
                                        descAL_C.add(jo1.getString("ChallengeDesc"));
                                        ChallengeCreatedPersonNameAL_C.add(jo1.getString("ChallengeCreatedPersonName"));
                                        ChallengeCreateDateAL_C.add(jo1.getString("ChallengeCreateDate"));
                                        ChallengesTakenPersonNoAL_C.add(jo1.getString("ChallengesTakenPersonNo"));
                                        AverageRatingAL_C.add(jo1.getString("AverageRating"));
                                        chImageAL_C.add(jo1.getString("ChallengeImage"));
                                    }

                                    challengesAdapter adapter = new challengesAdapter();
                                    lv.setAdapter(adapter);
                                    lv.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    nodataTV.setVisibility(View.GONE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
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
        // One queue per call, the same as the profile search.
        RequestQueue requestQueue_search_vol = Volley.newRequestQueue(this);
        requestQueue_search_vol.add(req);
    }

    /**
     * Uses the postal-code URL that submit stores in url. It reads challenge records from the
     * "PeopleProfileList" array of the response and fills the same _C lists as
     * getChallenges_volley, so challengesAdapter shows the results.
     */
    private  void getLocationChallenges_volley()
    {
        simpleProgressBar.setVisibility(View.VISIBLE);
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("challenges_volleyresponse", "" + response.toString());
                        if (response != null) {

                            // Shares the challenge lists with the text and category searches, so
                            // whichever response arrives last decides what lv shows.
                            chidAL_C = new ArrayList<String>();
                            nameAL_C = new ArrayList<String>();
                            descAL_C = new ArrayList<String>();
                            ChallengeCreatedPersonNameAL_C = new ArrayList<String>();
                            ChallengeCreateDateAL_C = new ArrayList<String>();
                            ChallengesTakenPersonNoAL_C = new ArrayList<String>();
                            AverageRatingAL_C = new ArrayList<String>();
                            chImageAL_C = new ArrayList<String>();

                            lv.setAdapter(null);
                            try {
                                JSONObject jo = new JSONObject(response.toString());
                                String status = jo.getString("status");
                                if (status.equals("true")) {
                                    // Challenge records are read from the array named
                                    // "PeopleProfileList" in this response.
                                    JSONArray ja = jo.getJSONArray("PeopleProfileList");

                                    for (int k = 0; k < ja.length(); k++) {
                                        JSONObject jo1 = ja.getJSONObject(k);
                                        chidAL_C.add(jo1.getString("ChallengeId"));
                                        nameAL_C.add(jo1.getString("ChallengeName"));
                                        descAL_C.add(jo1.getString("ChallengeDesc"));
                                        ChallengeCreatedPersonNameAL_C.add(jo1.getString("ChallengeCreatedPersonName"));
                                        ChallengeCreateDateAL_C.add(jo1.getString("ChallengeCreateDate"));
                                        ChallengesTakenPersonNoAL_C.add(jo1.getString("ChallengesTakenPersonNo"));
                                        AverageRatingAL_C.add(jo1.getString("AverageRating"));
                                        chImageAL_C.add(jo1.getString("ChallengeImage"));
                                    }

                                    challengesAdapter adapter = new challengesAdapter();
                                    lv.setAdapter(adapter);
                                    lv.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    nodataTV.setVisibility(View.GONE);
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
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
        RequestQueue requestQueue_search_vol = Volley.newRequestQueue(this);
        requestQueue_search_vol.add(req);
    }

    /**
     * Loads category names and ids into a spinner. Selecting an entry builds a category URL and
     * starts getChallenges_volley.
     */
    private  void getCategories_volley()
    {
        simpleProgressBar.setVisibility(View.VISIBLE);

        String getCategoryIdName=getResources().getString(R.string.getCategoryIdName);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, getCategoryIdName, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        Log.e("getCategoryIdName_volleyresponse", response.toString());
                        if (response != null) {
                            CategoryNameAL = new ArrayList<String>();
                            CategoryIdAL = new ArrayList<String>();

                            // Placeholder at index 0 keeps names and ids aligned; its id is "".
                            CategoryNameAL.add("Select Category");
                            CategoryIdAL.add("");

                            try {
                                JSONObject jo = new JSONObject(response.toString());
                                String status = jo.getString("status");
                                // When the status is not "true", the spinner is still built but
                                // holds only the placeholder.
                                if (status.equals("true")) {
                                    JSONArray ja = jo.getJSONArray("Categorylist");

                                    for (int k = 0; k < ja.length(); k++) {
                                        JSONObject jo1 = ja.getJSONObject(k);
                                        CategoryNameAL.add(jo1.getString("CategoryName"));
                                        CategoryIdAL.add(jo1.getString("CategoryId"));

                                    }
                                }

                                // The adapter wraps CategoryNameAL, and the listener below indexes
                                // CategoryIdAL with the same position.
                                ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(search.this, android.R.layout.simple_spinner_item, CategoryNameAL);
                                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                categorySP.setAdapter(adapter1);

                                // Attached after the adapter so that a position always maps to a
                                // loaded id.
                                categorySP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Position indexes the parallel id list. For example,
                                        // picking the placeholder gives catid "".
                                        catid = "" + CategoryIdAL.get(position);

                                        // With base "C/" and catid "7" this gives "C/7"; the
                                        // placeholder gives just "C/".
                                        url=getResources().getString(R.string.getAllChallengesByCatId)+catid;

                                        // Reuses the text-search request, which reads the url just
                                        // set and fills the same challenge lists.
                                        getChallenges_volley();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } catch (Exception ex) {
                                ex.printStackTrace();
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
        // One queue per call; each time category mode is picked, a new queue is created and a new
        // request is sent.
        RequestQueue requestQueue_search_vol = Volley.newRequestQueue(this);
        requestQueue_search_vol.add(req);
    }
}
