/*
 * Shows a rating screen for one challenge: the current user's own star rating and review, a
 * control to submit it, and a list of all reviews for the same chflingID. Every network step is an
 * AsyncTask that builds a GET URL from a string resource and reads the body on a worker thread,
 * then parses JSON and updates views on the UI thread. getRating runs first. When the server
 * reports success, it stores CRatingID, fills the bar and text box, and starts
 * getAllRatingReviews_flinger to load the list. The submit click picks post_rating or edit_rating
 * by whether CRatingID has been set, and each of them reruns getRating on success, so the form and
 * list reload after every save.
 */
package torlatia.challengeapp;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class frag_challenge_rate extends Fragment {

    View v;
    /**
     * chflingID and chid identify the challenge being rated. CRatingID starts empty and is
     * replaced by the id the server returns for the user's existing rating, which switches submit
     * from inserting to editing.
     */
    String chflingID,chid,CRatingID="";
    RatingBar ratingBar;
    EditText reviewET;
    ImageView submitIV;
    RecyclerView ratingRV;
    ProgressBar simpleProgressBar;
    /**
     * Parallel lists filled by getAllRatingReviews_flinger. Entry i of each list belongs to the
     * same review, and RatingReviews_adapter reads them by row position. They stay null until the
     * first non-null list response arrives.
     */
    ArrayList<String> ChallengeIdAL_rating,ChallengeFlingIdAL_rating,CReviewAL_rating,CRatingAL_rating,CReview_profile_pic, CReviewCreatedPersonNameAL_rating;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.challenge_rate,container, false);

        // Both ids are copied from static fields of Challenge when the view is created, so they
        // must be set there before this fragment is shown. Later changes there are not seen here.
        chflingID=Challenge.chflingID;
        chid=Challenge.chid;

        ratingBar =(RatingBar)v.findViewById(R.id.ratingBar);
        reviewET =(EditText)v.findViewById(R.id.reviewET);
        submitIV =(ImageView)v.findViewById(R.id.submitIV);
        ratingRV=(RecyclerView)v.findViewById(R.id.ratingRV);
        simpleProgressBar = (ProgressBar)v.findViewById(R.id.simpleProgressBar);

        // The RecyclerView needs a layout manager before it will show any rows that the list task
        // sets later.
        ratingRV.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Loads the user's existing rating first; the list of all reviews is only requested from
        // its success path.
        new getRating().execute();

        submitIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("CRatingID",""+CRatingID);
                // RatingBar values are floats. Anything under one star, including zero, is
                // rejected with a toast and nothing is sent.
                if (ratingBar.getRating() >= 1) {

                    // CRatingID keeps its initial value until getRating has read an id from the
                    // server, so the first save inserts and later saves edit that record.
                    if (CRatingID.equals("")) {
                        new post_rating().execute();
                    } else {
                        new edit_rating().execute();
                    }

                } else {
                    Toast.makeText(getActivity(), "Please select the Rating", Toast.LENGTH_SHORT).show();
                }
            }
        });


        return v;
    }

    //rating
    public class getRating extends AsyncTask<Void, Void, Void> {

        /**
         * Set on the worker thread and read in onPostExecute. It stays null if the request threw,
         * and then onPostExecute skips parsing.
         */
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show progress
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground","doInBackground");

                HttpClient client = new DefaultHttpClient();
                // The request path is the getRating string resource followed directly by the user
                // id from MainActivity.
                String url = getResources().getString(R.string.getRating)+MainActivity.useridStr;

                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId",""+chid));
                listNamePairValues.add(new BasicNameValuePair("Cfling_id",""+chflingID));
                Log.e("SentChallenges_desc listNamePairValues111123",""+listNamePairValues);

                // URLEncodedUtils.format joins the pairs as form-encoded name=value parts
                // separated by &. For chid 12 and chflingID 7 the suffix is
                // ?ChallengeId=12&Cfling_id=7.
                if (listNamePairValues != null)
                    url += "?" + URLEncodedUtils.format(listNamePairValues, "utf-8");
                HttpGet getRequest = new HttpGet(url);
                Log.e("SentChallenges_desc getRatingReviewsByUserId url", url);

                HttpResponse rp = client.execute(getRequest);
                // EntityUtils reads the whole body into a string. Any network or read error jumps
                // to the catch, which only logs.
                response = EntityUtils.toString(rp.getEntity());


            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            simpleProgressBar.setVisibility(View.INVISIBLE);
            Log.e("SentChallenges_desc rating_response",""+response);

            try {
                // Any JSON error or missing key below lands in the empty catch, leaving the form
                // and list as they were.
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").toString().equals("true")) {

                        // Storing this id is what makes the next submit call edit_rating instead
                        // of post_rating.
                        CRatingID=jsonObject.getString("CRatingID");

                        // CRating arrives as a string such as "4.0" and is parsed to a float for
                        // the bar. A non-numeric value throws into the catch before the review
                        // text or list are touched.
                        ratingBar.setRating(Float.parseFloat(jsonObject.getString("CRating")));
                        reviewET.setText(jsonObject.getString("CReview"));

                        // Chained here so the list only loads after the user's own rating was
                        // found; if status is not true, the list is never requested.
                        new getAllRatingReviews_flinger().execute();

                    }
                }

            }catch (Exception e) {
            }
        }
    }

    //insert rating
    public class post_rating extends AsyncTask<Void, Void, Void> {

        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show progress
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground","doInBackground");

                HttpClient client = new DefaultHttpClient();
                // Insert path: the rating resource plus the user id, with all four values sent as
                // query parameters of a GET.
                String url = getResources().getString(R.string.rating)+MainActivity.useridStr;

                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId",""+chid));
                listNamePairValues.add(new BasicNameValuePair("Cfling_id",""+chflingID));
                // The float bar value is turned into text, so four stars goes out as CRating=4.0.
                listNamePairValues.add(new BasicNameValuePair("CRating",""+ratingBar.getRating()));
                // The review text is form-encoded with the other pairs, so a space becomes + in
                // the query.
                listNamePairValues.add(new BasicNameValuePair("CReview",""+reviewET.getText().toString()));

                Log.e("listNamePairValues111123",""+listNamePairValues);

                if (listNamePairValues != null)
                    url += "?" + URLEncodedUtils.format(listNamePairValues, "utf-8");
                HttpGet getRequest = new HttpGet(url);
                Log.e("SentChallenges_desc insertRatingsReviews url", url);

                HttpResponse rp = client.execute(getRequest);
                response = EntityUtils.toString(rp.getEntity());

                Log.e("response",""+response);


            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            simpleProgressBar.setVisibility(View.INVISIBLE);

            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("true")) {

                        // Reloading through getRating picks up the new CRatingID from the server,
                        // so the next submit edits this rating; it also refreshes the list.
                        new getRating().execute();

                    }
                }

            }catch (Exception e) {
            }
        }
    }

    //edit rating
    public class edit_rating extends AsyncTask<Void, Void, Void> {

        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show progress
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground","doInBackground");

                HttpClient client = new DefaultHttpClient();
                // Unlike insert, the stored CRatingID rather than the user id is appended to the
                // resource path, so this task depends on getRating having set it.
                String url = getResources().getString(R.string.editrating)+CRatingID;

                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId",""+chid));
                listNamePairValues.add(new BasicNameValuePair("Cfling_id",""+chflingID));
                listNamePairValues.add(new BasicNameValuePair("CRating",""+ratingBar.getRating()));
                listNamePairValues.add(new BasicNameValuePair("CReview",""+reviewET.getText().toString()));

                Log.e("SentChallenges_desc listNamePairValues111123",""+listNamePairValues);

                if (listNamePairValues != null)
                    url += "?" + URLEncodedUtils.format(listNamePairValues, "utf-8");
                HttpGet getRequest = new HttpGet(url);
                Log.e("SentChallenges_desc editRatingsReviews url", url);

                HttpResponse rp = client.execute(getRequest);
                response = EntityUtils.toString(rp.getEntity());

                Log.e("SentChallenges_desc response",""+response);


            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            simpleProgressBar.setVisibility(View.INVISIBLE);

            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("true")) {

                        // Reloads the user's rating and, through getRating's success path, the
                        // full review list, so the edited values appear.
                        new getRating().execute();

                    }
                }

            }catch (Exception e) {
            }
        }
    }

    /**
     * Loads every review for chflingID and binds them to ratingRV. It is started only from
     * getRating's success branch.
     */
    public class getAllRatingReviews_flinger extends AsyncTask<Void, Void, Void> {

        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //show progress
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.e("doInBackground","doInBackground");

                HttpClient client = new DefaultHttpClient();
                // The flinger id is appended to the path with no query parameters, so the result
                // covers all reviewers of that flinger, not just this user.
                String url = getResources().getString(R.string.getAllRatingReviews_flinger)+ chflingID;

                HttpGet getRequest = new HttpGet(url);
                Log.e("SentChallenges_desc getAllRatingReviews_flinger url", url);

                HttpResponse rp = client.execute(getRequest);
                response = EntityUtils.toString(rp.getEntity());
                Log.e("SentChallenges_desc response",""+response);


            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            Log.e("getAllRatingReviews_flinger",""+response);
            super.onPostExecute(result);

            simpleProgressBar.setVisibility(View.INVISIBLE);

            try {
                if (response != null) {
                    // New lists replace the old ones on every non-null response, before the status
                    // is checked, so no entries from an earlier load are kept.
                    ChallengeIdAL_rating = new ArrayList<>();
                    ChallengeFlingIdAL_rating = new ArrayList<>();
                    CReviewAL_rating = new ArrayList<>();
                    CRatingAL_rating = new ArrayList<>();
                    CReviewCreatedPersonNameAL_rating = new ArrayList<>();
                    CReview_profile_pic = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("ratingReviewsList");
                        // Each iteration adds one value to each of the six lists, keeping them the
                        // same length and index-aligned; for three reviews every list ends with
                        // three entries.
                        for(int i=0;i< jsonArray.length();i++) {
                            JSONObject jsonObject1 =jsonArray.getJSONObject(i);
                            ChallengeIdAL_rating.add(""+jsonObject1.getString("ChallengeId"));
                            ChallengeFlingIdAL_rating.add(""+jsonObject1.getString("ChallengeFlingId"));
                            CReviewAL_rating.add(""+jsonObject1.getString("CReview"));
                            CRatingAL_rating.add(""+jsonObject1.getString("CRating"));
                            CReviewCreatedPersonNameAL_rating.add(""+jsonObject1.getString("CReviewCreatedPersonName"));
                            CReview_profile_pic.add(""+jsonObject1.getString("Profile_pic"));

                        }

                        // A new adapter is attached only after the lists are complete. It reads
                        // the fragment's list fields directly and holds no copy of its own.
                        RatingReviews_adapter ratingReviews_adapter=new RatingReviews_adapter();
                        ratingRV.setAdapter(ratingReviews_adapter);

                    }
                }

            }catch (Exception e) {
            }
        }
    }

    /**
     * Adapter over the fragment's parallel review lists. The row count comes from
     * ChallengeIdAL_rating, and each bound row reads the same index from the name, review, rating
     * and picture lists.
     */
    public class RatingReviews_adapter extends RecyclerView.Adapter<RatingReviews_adapter.MyViewHolder>
    {


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rate_review_child, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {


            holder.nameTV.setText(""+CReviewCreatedPersonNameAL_rating.get(position));
            holder.reviewTV.setText(""+CReviewAL_rating.get(position));
            // Ratings are stored as strings and parsed on each bind, so "3.0" becomes 3.0f on the
            // row's bar.
            holder.ratingBar.setRating(Float.parseFloat(CRatingAL_rating.get(position)));

            // Glide loads the picture from a fixed base address plus the stored file name, showing
            // the profilepic drawable until the image is loaded.
            Glide.with(getActivity())
                    .load("http://media-host.example/challenge/"+CReview_profile_pic.get(position))
                    .placeholder(R.drawable.profilepic)
                    .into(holder.reviewIV);


        }

        @Override
        public int getItemCount() {
            // Using ChallengeIdAL_rating as the row count matches the other lists, because the
            // loading loop fills all six together.
            return ChallengeIdAL_rating.size();
        }

        /**
         * Holds the views of one rate_review_child row, so they are looked up once per created row
         * rather than on every bind.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {


            public TextView nameTV,reviewTV,timeStampTV;
            RatingBar ratingBar;
            CircleImageView reviewIV;

            public MyViewHolder(View view) {
                super(view);


                nameTV=(TextView)view.findViewById(R.id.nameTV);
                reviewTV=(TextView)view.findViewById(R.id.reviewTV);
                ratingBar=(RatingBar)view.findViewById(R.id.ratingBar);
                reviewIV=(CircleImageView)view.findViewById(R.id.reviewIV);

            }

        }

    }



}
