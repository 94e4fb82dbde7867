/*
 * Shows the ratings and reviews for one challenge. onCreate reads the challenge id and starts a
 * background task that fetches JSON over HTTP GET. Back on the UI thread, the task fills four
 * parallel lists and attaches an adapter that draws one row per entry. Entry i in each list
 * belongs to the same review, and the adapter is attached only after the lists are filled.
 */
package torlatia.challengeapp;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Ratings extends AppCompatActivity {

    String chid;

    ArrayList<String> nameAL, ratingAL, reviewAL, CReview_profile_pic;

    ProgressBar simpleProgressBar;

    ListView lv;

    ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ratings);
        getSupportActionBar().hide();

        lv = (ListView) findViewById(R.id.lv);
        back = (ImageView) findViewById(R.id.back);
        simpleProgressBar = (ProgressBar) findViewById(R.id.simpleProgressBar);

        // Concatenating with an empty string turns a missing extra into the text "null" instead of
        // a null reference, and that text is appended to the request URL.
        chid = "" + getIntent().getStringExtra("chid");

        // Network work runs in doInBackground off the UI thread, while onPreExecute and
        // onPostExecute run on the UI thread, so they can touch the progress bar and list.
        new Ratings.getAllRatingReviews().execute();


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    public class getAllRatingReviews extends AsyncTask<Void, Void, Void> {


        /**
         * Holds the raw body. It stays null when the request throws, and onPostExecute reads null
         * as failure.
         */
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... unused) {

            try {

                Log.e("doInBackground", "doInBackground");

                DefaultHttpClient client = new DefaultHttpClient();
                String url = getResources().getString(R.string.getAllRatingReviews) + chid;
                HttpGet get = new HttpGet(url);
                Log.e("Rating_getAllRatingReviewsByChallengeId_url", url);

                HttpResponse response2 = client.execute(get);

                // The whole body is read as text whatever the HTTP status, so an error page
                // reaches the JSON parser and fails there.
                response = EntityUtils.toString(response2.getEntity());
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("getAllRatingReviews", "" + response);
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);

            // On a failed request only the progress bar is hidden, and no message is shown.
            if (response != null) {


                // Fresh lists on each run mean a second run replaces earlier rows instead of
                // appending to them.
                nameAL = new ArrayList<>();
                ratingAL = new ArrayList<>();
                reviewAL = new ArrayList<>();
                CReview_profile_pic = new ArrayList<>();

                try {
                    JSONObject obj = new JSONObject(response);

                    // Only the strings "true" and "false" are acted on; any other status leaves
                    // the list empty without a message.
                    if (obj.getString("status").equals("true")) {
                        Log.e("obj.getString(\"status\")", "" + obj.getString("status"));

                        JSONArray ratingReviewsArray = obj.getJSONArray("ratingReviewsList");
                        Log.e("getJSONArray", "" + obj.getJSONArray("ratingReviewsList"));

                        // A missing key in any entry throws, the catch below ends the loop, and
                        // the adapter is never set, so no rows appear even for entries already
                        // parsed.
                        for (int i = 0; i < ratingReviewsArray.length(); i++) {
                            JSONObject ratingReviewObj = ratingReviewsArray.getJSONObject(i);
                            nameAL.add(ratingReviewObj.getString("CReviewCreatedPersonName"));
                            ratingAL.add(ratingReviewObj.getString("CRating"));
                            reviewAL.add(ratingReviewObj.getString("CReview"));
                            CReview_profile_pic.add(ratingReviewObj.getString("Profile_pic"));

                        }

                        // Set after the loop because getCount reads nameAL, which is null before
                        // the first successful response.
                        lv.setAdapter(new ratingAdapter());


                    } else if (obj.getString("status").equals("false")) {

                        Toast.makeText(Ratings.this, obj.getString("message"), 2654).show();
                    }


                } catch (Exception e) {
                }


            }
        }
    }


    /**
     * Binds row i to element i of the four parallel lists. getItem and getItemId return fixed
     * values, so only getCount and getView carry data.
     */
    public class ratingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nameAL.size();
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
        public View getView(int i, View view, ViewGroup viewGroup) {

            view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.rate_review_child, null);

            TextView nameTV = (TextView) view.findViewById(R.id.nameTV);
            TextView reviewTV = (TextView) view.findViewById(R.id.reviewTV);
            RatingBar ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
            CircleImageView reviewIV = (CircleImageView) view.findViewById(R.id.reviewIV);

            nameTV.setText("" + nameAL.get(i));
            reviewTV.setText("" + reviewAL.get(i));
            // The rating arrives as a string, e.g. "3.5" becomes 3.5 stars. A non-numeric value
            // throws NumberFormatException while the row is drawn.
            ratingBar.setRating(Float.parseFloat("" + ratingAL.get(i)));

            // The server file name is appended to a fixed upload path, and the placeholder shows
            // until Glide finishes loading.
            Glide.with(Ratings.this)
                    .load("http://server.example/uploads/" + CReview_profile_pic.get(i))
                    .placeholder(R.drawable.profilepic)
                    .into(reviewIV);

            return view;
        }


    }


    /**
     * Wrapping the base context lets Calligraphy apply the default font set in onCreate to this
     * activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Any selected item, not only home, navigates back before the default handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onBackPressed();
        return super.onOptionsItemSelected(item);
    }

}
