/*
 * Shows a per-person analysis report for one challenge and flinger; each row gives a name, a likes
 * count, yes/no totals and a profile picture. The reports task fetches the list once when the view
 * is created and stores each entry as a map in reportsAL. The two header views sort reportsAL in
 * place by name or by likes, highlight the chosen header, and attach a fresh adapter. Both headers
 * share one ascending_name flag, so clicks alternate between ascending and descending order
 * whichever header is pressed.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class frag_challenge_reports extends Fragment {

    View v;
    TextView name_headTV,likeCount_headTV;
    String chid,chflingID;
    ProgressBar simpleProgressBar;
    RecyclerView reportsRV;
    /**
     * Starts as an empty list, so a header click before the report loads sorts nothing and shows
     * no rows. Each map holds the five keys put in onPostExecute.
     */
    ArrayList<HashMap<String,String>> reportsAL = new ArrayList<>();
    /**
     * Sort direction flag shared by both headers: "true" means the last sort was ascending, so the
     * next click sorts and then reverses.
     */
    String ascending_name ="";
    ListView like_lv;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.challenge_reports,container, false);

        name_headTV =(TextView)v.findViewById(R.id.name_headTV);
        likeCount_headTV =(TextView)v.findViewById(R.id.likeCount_headTV);
        reportsRV=(RecyclerView)v.findViewById(R.id.reportsRV);
        simpleProgressBar=(ProgressBar)v.findViewById(R.id.simpleProgressBar);

        // String concatenation turns a missing argument into the text "null" rather than a null
        // reference, so the later URL building never sees null.
        chid=""+getArguments().getString("chid");
        chflingID=""+getArguments().getString("challengeFlingerId");

        reportsRV.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Fetched once per view creation; later sorting works on the loaded list without another
        // request.
        new reports().execute();

        name_headTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Highlights the name header and resets the likes header to gray text on no
                // background, so only one header looks active.
                name_headTV.setBackgroundColor(getResources().getColor(R.color.backg));
                name_headTV.setTextColor(getResources().getColor(R.color.white));
                likeCount_headTV.setTextColor(getResources().getColor(R.color.dark_gray));
                likeCount_headTV.setBackgroundColor(0);
                // Sorting then reversing gives descending order. Names al, Bo, Cy sort
                // case-insensitively to al, Bo, Cy on the first click and become Cy, Bo, al on the
                // next.
                if (ascending_name.equals("true")) {
                    Collections.sort(reportsAL,nameComparator);
                    Collections.reverse(reportsAL);
                    ascending_name="";
                } else {
                    Collections.sort(reportsAL,nameComparator);
                    ascending_name="true";
                }

                // A new adapter over the same reportsAL makes every row bind again in the new
                // order.
                reportsAdapter reportsAdapter = new reportsAdapter();
                reportsRV.setAdapter(reportsAdapter);


            }
        });


        likeCount_headTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                likeCount_headTV.setBackgroundColor(getResources().getColor(R.color.backg));
                likeCount_headTV.setTextColor(getResources().getColor(R.color.white));
                name_headTV.setTextColor(getResources().getColor(R.color.dark_gray));
                name_headTV.setBackgroundColor(0);
                // Uses the same shared flag as the name header, so after an ascending name sort
                // this click sorts likes in descending order.
                if (ascending_name.equals("true")) {
                    Collections.sort(reportsAL,likeCountComparator);
                    Collections.reverse(reportsAL);
                    ascending_name="";
                } else {
                    Collections.sort(reportsAL,likeCountComparator);
                    ascending_name="true";
                }

                reportsAdapter reportsAdapter = new reportsAdapter();
                reportsRV.setAdapter(reportsAdapter);

            }
        });

        return v;
    }

    //Name sorting
    public Comparator<Map<String, String>> nameComparator = new Comparator<Map<String, String>>() {
        @Override
        public int compare(Map<String, String> map1,
                           Map<String, String> map2) {

            String itemName1 = map1.get("Pname");
            String itemName2 = map2.get("Pname");

            // Compares names ignoring case. Every map has a Pname value because onPostExecute
            // always puts one, so get does not return null here.
            return itemName1.compareToIgnoreCase(itemName2);
        }
    };

    //likeCount sorting
    public Comparator<Map<String, String>> likeCountComparator = new Comparator<Map<String, String>>() {
        @Override
        public int compare(Map<String, String> map1,
                           Map<String, String> map2) {

            String itemName1 = map1.get("LikesCount");
            String itemName2 = map2.get("LikesCount");

            // Counts are parsed to Integer so they order numerically, 9 before 10, where plain
            // string order would put "10" first. A non-numeric count throws NumberFormatException
            // out of the click handler.
            return Integer.valueOf(itemName1).compareTo(Integer.valueOf(itemName2));
        }
    };

    //reports
    public class reports extends AsyncTask<Void, Void, Void> {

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
                // The report path is the reports resource with chflingID appended, and chid is
                // sent as the ChallengeId query parameter.
                String url = getResources().getString(R.string.reports)+chflingID;

                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId",""+chid));

                Log.e("reports_params",""+listNamePairValues);

                if (listNamePairValues != null)
                    url += "?" + URLEncodedUtils.format(listNamePairValues, "utf-8");
                HttpGet getRequest = new HttpGet(url);
                Log.e("SentChallenges_desc getChlngAnlysRprtByFlngrId url", url);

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
            Log.e("reports_response",""+response);
            try {
                if (response != null) {
                    // The list is replaced on every non-null response before the status check, so
                    // a false status leaves it empty.
                    reportsAL = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("true")) {


                        // Each element is copied into its own map under fixed key names, and the
                        // comparators and adapter look values up by those keys.
                        JSONArray jsonArray = jsonObject.getJSONArray("ChallengeList");

                        for(int i=0;i< jsonArray.length();i++) {
                            JSONObject jsonObject1 =jsonArray.getJSONObject(i);

                            HashMap<String,String> reportsHM=new HashMap<>();

                            reportsHM.put("Pname",""+jsonObject1.getString("Pname"));
                            reportsHM.put("LikesCount",""+jsonObject1.getString("LikesCount"));
                            reportsHM.put("getTotalYes",""+jsonObject1.getString("getTotalYes"));
                            reportsHM.put("getTotalNo",""+jsonObject1.getString("getTotalNo"));
                            reportsHM.put("Profile_pic",""+jsonObject1.getString("Profile_pic"));

                            reportsAL.add(reportsHM);


                        }


                        reportsAdapter reportsAdapter = new reportsAdapter();
                        reportsRV.setAdapter(reportsAdapter);

                    }else if (jsonObject.getString("status").equals("false")){
                        // A false status shows the server's message instead of rows; any other
                        // status value changes nothing.
                        Toast.makeText(getActivity(), ""+jsonObject.getString("message"), 2654).show();
                    }
                }

            }catch (Exception e) {
            }
        }
    }

    //reports children
    public class reportsAdapter extends RecyclerView.Adapter<reportsAdapter.MyViewHolder>
    {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.reports_child_new, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            holder.nameTV.setText(""+reportsAL.get(position).get("Pname"));
            holder.likeCountTV.setText(""+reportsAL.get(position).get("LikesCount"));
            // Shows the yes and no totals side by side, so 3 yes and 5 no displays as 3/5.
            holder.totalYesNoTV.setText(""+reportsAL.get(position).get("getTotalYes")+"/"+reportsAL.get(position).get("getTotalNo"));

            // The picture comes from a fixed base address plus the stored file name, with the
            // profilepic drawable shown while it loads.
            Glide.with(getActivity())
                    .load("http://media-host.example/challenge/"+reportsAL.get(position).get("Profile_pic"))
                    .placeholder(R.drawable.profilepic)
                    .into(holder.profileIV);

        }

        @Override
        public int getItemCount() {
            // Reads the current reportsAL, so after a sort the new adapter sees the same count in
            // the new order.
            return reportsAL.size();
        }

        /**
         * Holds the views of one reports_child_new row, so each is looked up once when the row is
         * created.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView nameTV,likeCountTV,totalYesNoTV,percentageTV;
            ImageView profileIV;

            public MyViewHolder(View view) {
                super(view);

                nameTV=(TextView)view.findViewById(R.id.nameTV);
                profileIV=(ImageView)view.findViewById(R.id.profileIV);
                likeCountTV=(TextView)view.findViewById(R.id.likeCountTV);
                totalYesNoTV=(TextView)view.findViewById(R.id.totalYesNoTV);
                percentageTV=(TextView)view.findViewById(R.id.percentageTV);

            }

        }

    }


}
