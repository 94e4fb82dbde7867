/*
 * Shows the signed-in user's name, picture, follower count and following count. onCreateView binds
 * the views of the search_profile layout and hides the parts this screen does not use. It then
 * calls getProfile_volley, which sends one Volley GET and fills the views from the JSON reply on
 * the main thread. The views are bound before the request goes out, so the listeners can rely on
 * them.
 */
package torlatia.challengeapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import org.json.JSONObject;

/**
 * The signed-in user's own profile, as getProfileInfo returns it for MainActivity.useridStr: name,
 * picture and follower and following counts. ParticipentsProfile shows other users.
 */
public class Profile extends Fragment {
    View v;
    ImageView iv;
    TextView nameTV, followersTV, followingTV;
    ProgressBar simpleProgressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.search_profile, container, false);
        iv = (ImageView) v.findViewById(R.id.iv);
        nameTV = (TextView) v.findViewById(R.id.nameTV);
        followersTV = (TextView) v.findViewById(R.id.followersTV);
        followingTV = (TextView) v.findViewById(R.id.followingTV);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        // The shared layout also has follow, back, tab and pager views; hiding these four leaves
        // only the header with the picture, the name and the counts.
        v.findViewById(R.id.followbtn).setVisibility(View.GONE);
        v.findViewById(R.id.back).setVisibility(View.GONE);
        v.findViewById(R.id.tabs).setVisibility(View.GONE);
        v.findViewById(R.id.view_pager).setVisibility(View.GONE);
        getProfile_volley();
        return v;
    }

    private void getProfile_volley() {
        simpleProgressBar.setVisibility(View.VISIBLE);
        // The id is appended to the resource string with no separator, so the resource must end
        // where the id belongs.
        String url = getResources().getString(R.string.getProfileInfo) + MainActivity.useridStr;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The progress bar is hidden before parsing, so it goes away even when the
                        // status is not "true" or a key is missing.
                        simpleProgressBar.setVisibility(View.INVISIBLE);
                        try {
                            // isAdded covers a fragment that was detached while the request ran,
                            // because Glide.with(this) and the views need an attached fragment. A
                            // missing key throws and is caught below, which leaves any fields
                            // already set.
                            if (response.getString("status").equals("true") && isAdded()) {
                                nameTV.setText("" + response.getString("Name"));
                                followersTV.setText("" + response.getString("FollowersCount"));
                                followingTV.setText("" + response.getString("FollowingCount"));
                                // Profile_pic is a file name joined to the fixed files base, and
                                // the profilepic drawable shows while it loads.
                                Glide.with(Profile.this).load("http://challenge-host.example/files/" + response.getString("Profile_pic"))
                                        .placeholder(R.drawable.profilepic).into(iv);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                simpleProgressBar.setVisibility(View.INVISIBLE);
                // A toast needs a context, so the error is dropped when the fragment has no
                // activity.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "" + error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A new queue is built for each call rather than shared.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.add(jsObjRequest);
    }
}
