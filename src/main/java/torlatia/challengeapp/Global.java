/*
 * Shows a list of challenges fetched from a JSON web service and lets the user switch between
 * listing modes using tab views owned by MainActivity. onCreateView wires each tab to set the mode
 * string and the request URL, then calls one of two fetch methods. Each fetch method rebuilds a
 * set of parallel string lists from the response and installs a new adapter. The adapter reads
 * those lists straight from the fragment's fields at bind time, so they must stay index-aligned
 * and must not be replaced while a list is on screen. onResume restores the All Challenges tab
 * look and reloads that mode if another mode was active.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Global extends Fragment {
    View v;
    RecyclerView recycler_view;
    RelativeLayout searchRL;
    /**
     * Parallel lists indexed by row position: entry i of every list describes the same challenge.
     * All are refilled together by each response, in the same loop iteration, so their lengths
     * match.
     */
    ArrayList<String> challengeNameList;
    ArrayList<String> challengeDescList;
    ArrayList<String> challengeIdList;
    ArrayList<String> challengeImageList;
    ArrayList<String> ChallengeCreatedPersonNameList;
    ArrayList<String> ChallengeCreatedProfile_picList;
    ArrayList<String> ChallengeCreatedPersonUserId;
    ArrayList<String> challengeCreatedDateList;
    ArrayList<String> challengeTakenNoList;
    /**
     * Filled only when acceptChallenges is "mostaccepted", so in every other mode it stays empty
     * and must not be indexed by position.
     */
    ArrayList<String> challengeAcceptedCount;
    ArrayList<String> AverageRatingAL;
    /**
     * Endpoint for the next fetch, set by a tab handler just before it calls a fetch method, which
     * reads this field rather than taking a parameter.
     */
    String url;
    /**
     * Listing mode set by the tab handlers. The response parser checks it to decide whether to
     * read ChallengesCount, and onResume compares it to "all" to decide whether to reload.
     */
    String acceptChallenges = "all";
    ProgressBar simpleProgressBar;
    EditText searchET;
    TextView nodataTV;
    TextView getapp;
    TabLayout tab;
    ViewPager view_pager;
    List<Fragment> fragments;
    ArrayList<String> al = new ArrayList<>();
    /**
     * Inflates the layout, binds its views, and triggers the first fetch for All Challenges. It
     * then installs click listeners on MainActivity's static tab views, so each new instance of
     * this fragment replaces the listeners with ones bound to itself. Each tab handler sets the
     * mode string first, then the matching highlight, then the URL, and fetches only when a
     * network is connected. Otherwise it shows a "No Internet" toast and leaves the current rows
     * in place.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.global, container, false);

        recycler_view = v.findViewById(R.id.recycler_view);
        searchET = v.findViewById(R.id.searchET);
        searchRL = v.findViewById(R.id.searchRL);
        simpleProgressBar = v.findViewById(R.id.simpleProgressBar);
        nodataTV = v.findViewById(R.id.nodataTV);
        // The layout manager must be set before any adapter is installed, because RecyclerView
        // lays out nothing without one.
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        url=getResources().getString(R.string.allchallenges);
        if (checkIntenert()){
            getGlobalChallenges();
        }
        else {
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
        searchRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), search.class);
                startActivity(i);
            }
        });
        // Tab highlight scheme: the active tab gets its selected drawable and Sky_blue label, and
        // the other four get non-selected drawables and blue_thick labels. Every handler below
        // repeats this pattern with a different active tab.
        MainActivity.toolbarTV.setText("All Challenges");
        MainActivity.mostAcceptedChallenges.setBackgroundResource(R.drawable.ic_mostaccepted_nonseleted);
        MainActivity.allChallenges.setBackgroundResource(R.drawable.ic_all_selected);
        MainActivity.mostUsedChallenges.setBackgroundResource(R.drawable.ic_mostused_nonselected);
        MainActivity.mostRatedChallenges.setBackgroundResource(R.drawable.favicon_nonselected);
        MainActivity.search.setBackgroundResource(R.drawable.search_nonselected);

        MainActivity.mostAcceptedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
        MainActivity.allChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.Sky_blue));
        MainActivity.mostUsedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
        MainActivity.mostRatedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
        MainActivity.search1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));



        // Setting acceptChallenges to "mostaccepted" here is what makes the parser also collect
        // ChallengesCount for each row.
        MainActivity.mostAcceptedChallenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptChallenges = "mostaccepted";
                MainActivity.toolbarTV.setText("Most Accepted Challenges");
                MainActivity.mostAcceptedChallenges.setBackgroundResource(R.drawable.ic_mostaccepted_seleted);
                MainActivity.allChallenges.setBackgroundResource(R.drawable.ic_all_nonselected);
                MainActivity.mostUsedChallenges.setBackgroundResource(R.drawable.ic_mostused_nonselected);
                MainActivity.mostRatedChallenges.setBackgroundResource(R.drawable.favicon_nonselected);
                MainActivity.search.setBackgroundResource(R.drawable.search_nonselected);

                MainActivity.mostAcceptedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.Sky_blue));
                MainActivity.allChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.mostUsedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.mostRatedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.search1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));

               url=getResources().getString(R.string.mostacceptedchallenges);
                if (checkIntenert()){
                    getGlobalChallenges();
                }
                else {
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        MainActivity.allChallenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptChallenges = "all";
                MainActivity.toolbarTV.setText("All Challenges");
                MainActivity.mostAcceptedChallenges.setBackgroundResource(R.drawable.ic_mostaccepted_nonseleted);
                MainActivity.allChallenges.setBackgroundResource(R.drawable.ic_all_selected);
                MainActivity.mostUsedChallenges.setBackgroundResource(R.drawable.ic_mostused_nonselected);
                MainActivity.mostRatedChallenges.setBackgroundResource(R.drawable.favicon_nonselected);
                MainActivity.search.setBackgroundResource(R.drawable.search_nonselected);

                MainActivity.mostAcceptedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.allChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.Sky_blue));
                MainActivity.mostUsedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.mostRatedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.search1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));

                url=getResources().getString(R.string.allchallenges);
                if (checkIntenert()){
                    getGlobalChallenges();
                }
                else {
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        MainActivity.mostUsedChallenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptChallenges = "mostused";
                MainActivity.toolbarTV.setText("Most Used Challenges");
                MainActivity.mostAcceptedChallenges.setBackgroundResource(R.drawable.ic_mostaccepted_nonseleted);
                MainActivity.allChallenges.setBackgroundResource(R.drawable.ic_all_nonselected);
                MainActivity.mostUsedChallenges.setBackgroundResource(R.drawable.ic_mostused_selected);
                MainActivity.mostRatedChallenges.setBackgroundResource(R.drawable.favicon_nonselected);
                MainActivity.search.setBackgroundResource(R.drawable.search_nonselected);

                MainActivity.mostAcceptedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.allChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.mostUsedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.Sky_blue));
                MainActivity.mostRatedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.search1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));

                // This URL is the resource string with MainActivity.useridStr appended. For
                // example, a resource value ending in "=" and a user id of 42 yield "...=42". This
                // mode goes through getCreatedChallenges instead of getGlobalChallenges.
                url=getResources().getString(R.string.createdchalglobal)+MainActivity.useridStr;
                if (checkIntenert()){
                    getCreatedChallenges();
                }
                else {
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        MainActivity.mostRatedChallenges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptChallenges = "mostrated";
                MainActivity.toolbarTV.setText("Most Rated Challenges");
                MainActivity.mostAcceptedChallenges.setBackgroundResource(R.drawable.ic_mostaccepted_nonseleted);
                MainActivity.allChallenges.setBackgroundResource(R.drawable.ic_all_nonselected);
                MainActivity.mostUsedChallenges.setBackgroundResource(R.drawable.ic_mostused_nonselected);
                MainActivity.mostRatedChallenges.setBackgroundResource(R.drawable.favicon_selected);
                MainActivity.search.setBackgroundResource(R.drawable.search_nonselected);

                MainActivity.mostAcceptedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.allChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.mostUsedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.mostRatedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.Sky_blue));
                MainActivity.search1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));

                url=getResources().getString(R.string.mostRatedChallenges);
                if (checkIntenert()){
                    getGlobalChallenges();
                }
                else {
                    Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The search tab only restyles the tabs and opens the search1 activity; it starts no
        // fetch. Because it leaves acceptChallenges at a value other than "all", onResume on
        // return reloads All Challenges.
        MainActivity.search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptChallenges = "mostrated";
                MainActivity.toolbarTV.setText("Most Rated Challenges");
                MainActivity.mostAcceptedChallenges.setBackgroundResource(R.drawable.ic_mostaccepted_nonseleted);
                MainActivity.allChallenges.setBackgroundResource(R.drawable.ic_all_nonselected);
                MainActivity.mostUsedChallenges.setBackgroundResource(R.drawable.ic_mostused_nonselected);
                MainActivity.mostRatedChallenges.setBackgroundResource(R.drawable.favicon_nonselected);
                MainActivity.search.setBackgroundResource(R.drawable.search_selected);

                MainActivity.mostAcceptedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.allChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.mostUsedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.mostRatedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
                MainActivity.search1.setTextColor(ContextCompat.getColor(getActivity(), R.color.Sky_blue));

                Intent i = new Intent(getActivity(), search1.class);
                startActivity(i);
            }
        });

        // Fetches with whatever url holds at this point, which is the All Challenges URL set
        // above, since none of the tab handlers has run yet.
        if (checkIntenert()){
            getGlobalChallenges();
        }
        else {
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
        }
        return v;
    }

    /**
     * Returns true only when an active network exists and reports itself connected. A null
     * NetworkInfo, as with airplane mode, gives false. getActivity() must be non-null, so this may
     * only run while the fragment is attached.
     */
    private boolean checkIntenert() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Sends a GET for the current url and shows the progress bar until either listener runs.
     * Volley delivers both callbacks on the main thread, which is why they can touch views
     * directly. The result lands in the shared list fields and a fresh globalAdapter, not in a
     * return value.
     */
    private void getGlobalChallenges() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        Log.e("AllChallenges_url", "" +url);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,url
                , null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Hidden in both the response and error listeners, so the spinner never outlives a
                // finished request.
                simpleProgressBar.setVisibility(View.INVISIBLE);
                Log.e("AllChallenges_volleyresponse", response.toString());
                if (response != null) {
                    // New list instances are made before parsing, so rows from an earlier mode
                    // never mix with this response's rows.
                    challengeNameList = new ArrayList<>();
                    challengeDescList = new ArrayList<>();
                    challengeIdList = new ArrayList<>();
                    challengeCreatedDateList = new ArrayList<>();
                    challengeTakenNoList = new ArrayList<>();
                    challengeImageList = new ArrayList<>();
                    challengeAcceptedCount = new ArrayList<>();
                    AverageRatingAL = new ArrayList<>();
                    ChallengeCreatedPersonNameList = new ArrayList<>();
                    ChallengeCreatedProfile_picList = new ArrayList<>();
                    ChallengeCreatedPersonUserId = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // getString turns a JSON boolean true into "true" as well, so both
                        // "status": true and "status": "true" count as success. Any other value,
                        // or a missing key that throws, leads to the else branch or the catch.
                        if (jsonObject.getString("status").equals("true")) {
                            nodataTV.setVisibility(View.GONE);
                            JSONArray jsonArray = jsonObject.getJSONArray("ChallengeList");
                            // An empty ChallengeList passes this check and simply yields zero
                            // rows, so the list shows empty while nodataTV stays hidden.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                challengeNameList.add(jsonObject1.getString("ChallengeName"));
                                challengeDescList.add(jsonObject1.getString("ChallengeDesc"));
                                challengeIdList.add(jsonObject1.getString("ChallengeId"));
                                challengeImageList.add(jsonObject1.getString("ChallengeImage"));
                                ChallengeCreatedPersonUserId.add(jsonObject1.getString("ChallengeCreatedUserId"));
                                ChallengeCreatedPersonNameList.add(jsonObject1.getString("ChallengeCreatedPersonName"));
                                ChallengeCreatedProfile_picList.add(jsonObject1.getString("ChallengeCreatedProfile_pic"));
                                challengeCreatedDateList.add(jsonObject1.getString("ChallengeCreateDate"));
                                challengeTakenNoList.add(jsonObject1.getString("ChallengesTakenPersonNo"));
                                AverageRatingAL.add(jsonObject1.getString("AverageRating"));
                                // Only this mode reads ChallengesCount. A row in another mode may
                                // lack that key without causing a JSONException.
                                if (acceptChallenges.equals("mostaccepted")) {
                                    challengeAcceptedCount.add(jsonObject1.getString("ChallengesCount"));
                                }
                            }
                        } else {
                            nodataTV.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        }

                        // A new adapter is installed after both branches. When status is not
                        // "true", the lists are still empty, so getItemCount returns 0 and the
                        // previous rows disappear.
                        recycler_view.setAdapter(new globalAdapter(challengeNameList, challengeDescList, challengeAcceptedCount));

                    } catch (Exception e) {
                        // getString throws on any missing key, which ends the loop early. The
                        // exception then skips setAdapter, so the old adapter stays but now reads
                        // the new, partly filled lists.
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
        });

        // A new request queue is built on each call and the request is added to it. Volley starts
        // the queue as it is created.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonRequest);
    }

    /**
     * Used only by the mostused tab. It parses the response with the same keys and the same mode
     * check as getGlobalChallenges and fills the same shared lists, so rows from either source
     * render through the same adapter.
     */
    private void getCreatedChallenges() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        Log.e("AllChallenges_url", "" +url);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,url
                , null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                simpleProgressBar.setVisibility(View.INVISIBLE);
                Log.e("AllChallenges_volleyresponse", response.toString());
                if (response != null) {
                    challengeNameList = new ArrayList<>();
                    challengeDescList = new ArrayList<>();
                    challengeIdList = new ArrayList<>();
                    challengeCreatedDateList = new ArrayList<>();
                    challengeTakenNoList = new ArrayList<>();
                    challengeImageList = new ArrayList<>();
                    challengeAcceptedCount = new ArrayList<>();
                    AverageRatingAL = new ArrayList<>();
                    ChallengeCreatedPersonNameList = new ArrayList<>();
                    ChallengeCreatedProfile_picList = new ArrayList<>();
                    ChallengeCreatedPersonUserId = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        if (jsonObject.getString("status").equals("true")) {
                            nodataTV.setVisibility(View.GONE);
                            JSONArray jsonArray = jsonObject.getJSONArray("ChallengeList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                challengeNameList.add(jsonObject1.getString("ChallengeName"));
                                challengeDescList.add(jsonObject1.getString("ChallengeDesc"));
                                challengeIdList.add(jsonObject1.getString("ChallengeId"));
                                challengeImageList.add(jsonObject1.getString("ChallengeImage"));
                                ChallengeCreatedPersonUserId.add(jsonObject1.getString("ChallengeCreatedUserId"));
                                ChallengeCreatedPersonNameList.add(jsonObject1.getString("ChallengeCreatedPersonName"));
                                ChallengeCreatedProfile_picList.add(jsonObject1.getString("ChallengeCreatedProfile_pic"));
                                challengeCreatedDateList.add(jsonObject1.getString("ChallengeCreateDate"));
                                challengeTakenNoList.add(jsonObject1.getString("ChallengesTakenPersonNo"));
                                AverageRatingAL.add(jsonObject1.getString("AverageRating"));
                                if (acceptChallenges.equals("mostaccepted")) {
                                    challengeAcceptedCount.add(jsonObject1.getString("ChallengesCount"));
                                }
                            }
                        } else {
                            nodataTV.setVisibility(View.VISIBLE);
                            Toast.makeText(getActivity(), ""+jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                        }

                        recycler_view.setAdapter(new globalAdapter(challengeNameList, challengeDescList, challengeAcceptedCount));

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
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsonRequest);
    }


    /**
     * Adapter over the fragment's parallel lists. As an inner class it reads those fields on every
     * bind and count, so replacing the lists changes what it shows even before notify calls.
     */
    public class globalAdapter extends RecyclerView.Adapter<globalAdapter.MyViewHolder> {


        /**
         * The list arguments are not stored. Rows come from the enclosing fragment's fields
         * instead.
         */
        public globalAdapter(ArrayList<String> challengeNameList, ArrayList<String> challengeDescList, ArrayList<String> challengeAcceptedCount) {
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.all_challenges_list, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Every list read here by position must have at least getItemCount() entries. This
            // holds because all of them are filled in the same parse loop as challengeNameList.
            holder.dateTV.setText("" + challengeCreatedDateList.get(position));
            holder.challengeTakenNoTV.setText("" + challengeTakenNoList.get(position));


            // Builds the first line as three parts: a clickable creator name, the plain text "
            // created ", and a clickable challenge name. For creator "Ann" and challenge "Plank",
            // the line reads "Ann created Plank" with two separate tap targets.
            Spannable spannable1 = new SpannableString("" + ChallengeCreatedPersonNameList.get(position));
            spannable1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Tapping the creator name opens ParticipentsProfile with the creator's user id and a
            // fixed followedStatus of "1". position is captured as final, so the click uses the
            // row's index at bind time.
            spannable1.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent i = new Intent(getActivity(), ParticipentsProfile.class);
                    i.putExtra("id", "" + ChallengeCreatedPersonUserId.get(position));
                    i.putExtra("followedStatus", "1");
                    startActivity(i);
                }

                // Overriding without calling the base method keeps the color from the
                // ForegroundColorSpan instead of the link color, and drops the default underline.
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, spannable1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.unameTV.setText(spannable1);

            // ClickableSpan receives taps only when the TextView has LinkMovementMethod. Without
            // it, both names would render but do nothing.
            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // append keeps the spans already set, so the creator name stays clickable after more
            // text is added.
            holder.unameTV.append(" created ");


            Spannable spannable = new SpannableString("" + challengeNameList.get(position));
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_thick)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Passes the challenge's fields as string extras under these keys. The "" +
                    // prefix turns a null entry into the text "null" instead of passing null.
                    Intent i = new Intent(getActivity(), AllChallenges_desc.class);
                    i.putExtra("name", "" + challengeNameList.get(position));
                    i.putExtra("desc", "" + challengeDescList.get(position));
                    i.putExtra("chimage", "" + challengeImageList.get(position));
                    i.putExtra("chid", "" + challengeIdList.get(position));
                    i.putExtra("chcrdate", "" + challengeCreatedDateList.get(position));
                    i.putExtra("chtakenno", "" + challengeTakenNoList.get(position));
                    i.putExtra("AverageRating", "" + AverageRatingAL.get(position));

                    startActivity(i);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.unameTV.append(spannable);

            holder.unameTV.setMovementMethod(LinkMovementMethod.getInstance());

            // The profile picture URL is the fixed uploads prefix plus the stored file name. The
            // placeholder shows while it loads and when the name does not resolve to an image.
            Glide.with(Global.this)
                    .load("http://media.example/uploads/" + ChallengeCreatedProfile_picList.get(position))
                    .placeholder(R.drawable.prof_icon)
                    .into(holder.userIV);

            // An empty image name skips the network load entirely and sets the default drawable
            // directly.
            if (challengeImageList.get(position).equals("")) {
                holder.challengeIV.setImageResource(R.drawable.defaultimage);
            } else {
                Glide.with(Global.this)
                        .load("http://media.example/uploads/" + challengeImageList.get(position))
                        .placeholder(R.drawable.defaultimage)
                        .into(holder.challengeIV);
            }

            // Tapping the challenge image opens a dialog holding a larger copy. The dialog is
            // built fresh on each tap.
            holder.challengeIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(getActivity());
                    dialog.setContentView(R.layout.image_dialog);
                    ImageView largeIV = (ImageView) dialog.findViewById(R.id.largeIV);

                    // For an empty image name, the dialog is shown with largeIV left as the layout
                    // defines it, since no load is started.
                    if (!(challengeImageList.get(position).equals(""))) {
                        holder.challengeIV.setVisibility(View.VISIBLE);
                        Glide.with(getActivity())
                                .load("http://media.example/uploads/" + challengeImageList.get(position))
                                .into(largeIV);
                    }
                    dialog.show();
                }
            });

        }

        @Override
        public int getItemCount() {
            // The row count follows challengeNameList only. challengeAcceptedCount can be shorter
            // without affecting it.
            return challengeNameList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, and RecyclerView pools holders by type. As a
            // result, a holder is reused only for the same position, at the cost of creating one
            // holder per row.
            return position;
        }

        /**
         * Holds the row views looked up once per holder, so binding avoids repeated findViewById
         * calls.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView genre;

            public TextView unameTV,dateTV,challengeTakenNoTV;
            ImageView challengeIV, userIV;
            public LinearLayout childLL;

            public MyViewHolder(View view) {
                super(view);

                // These ids must exist in all_challenges_list. A missing one gives null here and a
                // NullPointerException on first bind.
                unameTV = view.findViewById(R.id.unameTV);
                childLL = view.findViewById(R.id.childLL);
                dateTV = view.findViewById(R.id.dateTV);
                challengeTakenNoTV = view.findViewById(R.id.challengeTakenNoTV);
                challengeIV = view.findViewById(R.id.challengeIV);
                userIV = view.findViewById(R.id.userIV);
            }
        }
    }

    /**
     * The tab visuals are reset to All Challenges here. Coming back on another tab also reloads
     * All Challenges, so the rows match the tab shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        MainActivity.toolbarTV.setText("All Challenges");
        MainActivity.mostAcceptedChallenges.setBackgroundResource(R.drawable.ic_mostaccepted_nonseleted);
        MainActivity.allChallenges.setBackgroundResource(R.drawable.ic_all_selected);
        MainActivity.mostUsedChallenges.setBackgroundResource(R.drawable.ic_mostused_nonselected);
        MainActivity.mostRatedChallenges.setBackgroundResource(R.drawable.favicon_nonselected);
        MainActivity.search.setBackgroundResource(R.drawable.search_nonselected);

        MainActivity.mostAcceptedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
        MainActivity.allChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.Sky_blue));
        MainActivity.mostUsedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
        MainActivity.mostRatedChallenges1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
        MainActivity.search1.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_thick));
        // performClick runs the allChallenges listener set in onCreateView. That listener resets
        // acceptChallenges and url, repeats the highlight, and fetches if connected. When the mode
        // is already "all", nothing is reloaded and the current rows are kept.
        if (!acceptChallenges.equals("all")) {
            MainActivity.allChallenges.performClick();
        }
    }
}
