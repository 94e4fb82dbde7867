/*
 * Shows the participants of one challenge in a list and lets the user add people, remove ticked
 * people or leave the challenge. onCreateView reads the challenge ID and type from the fragment
 * arguments, starts getAllParticipants, and shows or hides the select-all, delete and exit
 * controls by type. getAllParticipants fetches the participants as JSON, fills parallel string
 * lists that share one index per participant, and binds participants_adapter to them.
 * delete_participants and exit_challenge post to the server and, when the reply has a "true"
 * status, run getAllParticipants again. The row checkboxes, the select-all box and
 * deleteParticipantsAL share the selection by phone number, and selectall records whether the last
 * tick came from select-all.
 */
package torlatia.challengeapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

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
import org.json.JSONException;
import org.json.JSONObject;

public class frag_challenge_participants extends Fragment {
    /**
     * Root view inflated in onCreateView; every fragment control is looked up from it once there.
     */
    View v;
    /**
     * chflingID and challenge_type are copied from the arguments in onCreateView. selectall
     * becomes "yes" only after the select-all box is ticked, and any row untick sets it back to
     * "no".
     */
    String chflingID,challenge_type,selectall = "no";
    /**
     * Phone numbers of the rows ticked for deletion. Bound rows read their checked state from it,
     * and delete_participants sends its contents to the server.
     */
    ArrayList<String> deleteParticipantsAL = new ArrayList<>();
    /**
     * Static, so the flag is not tied to one fragment instance; onResume reloads the list when it
     * is set and then clears it.
     */
    static boolean add_participants_clicked = false;
    Button addParticipants,exit,deleteParticipants;
    CheckBox selectAllCB;
    ProgressBar simpleProgressBar;
    /**
     * Parallel lists with one entry per participant at the same index, rebuilt by
     * getAllParticipants on each non-null response and null until the first one arrives.
     * chptarrayId is filled from the same UserId key as chptarrayUserId.
     */
    ArrayList<String> chptarrayUserId,chptarrayFollowedStatus,chptarrayNameNew,chptarrayPhNoNew,chptarrayPicNew,chptarrayId,chptarrayCType,chptarrayCResponse;
    RecyclerView recycler_view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_participants, container, false);
        addParticipants = (Button) v.findViewById(R.id.addParticipants);
        exit = (Button) v.findViewById(R.id.exit);
        selectAllCB = (CheckBox) v.findViewById(R.id.selectAllCB);
        deleteParticipants = (Button) v.findViewById(R.id.deleteParticipants);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);


        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Prefixing "" turns a missing argument into the text "null" rather than a null reference,
        // so the equals checks below cannot throw on a missing argument.
        chflingID = ""+getArguments().getString("challengeFlingerId");
        challenge_type = ""+getArguments().getString("challenge type");
        // The fetch runs in the background, so the visibility changes below are made at once,
        // before any response has arrived.
        new getAllParticipants().execute();
        Log.e("challenge_type","challenge_type "+challenge_type);
        // Select-all and delete belong only to the sender's view; every other type hides both of
        // them.
        if(!challenge_type.equals("Sent Challenges"))
        {
            selectAllCB.setVisibility(View.GONE);
            deleteParticipants.setVisibility(View.GONE);
        }
        // Only the "Accept Challenges" type makes the exit button visible.
        if(challenge_type.equals("Accept Challenges"))
        {
            exit.setVisibility(View.VISIBLE);
        }
        addParticipants.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add screen receives the phones already in the challenge; chptarrayPhNoNew
                // stays null until a first response has been parsed.
                Intent i = new Intent(getActivity(), add_participants.class);
                i.putExtra("chflingID", ""+chflingID);
                i.putStringArrayListExtra("chptarrayPhNo",chptarrayPhNoNew);
                startActivity(i);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                // Not cancelable, so only the No and Yes buttons close the dialog.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder
                        .setMessage("Do you want to Exit?");
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }

                });
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The exit request is started only after the user confirms with Yes.
                        new exit_challenge().execute();
                    }

                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });
        return v;
    }

    /**
     * Loads the participant list for chflingID and replaces the adapter. It is started from
     * onCreateView, from onResume when the add flag is set, and after a successful delete or exit.
     */
    public class getAllParticipants extends AsyncTask<String, String, String> {
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the request starts; onPostExecute hides it whatever
            // the outcome.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected String doInBackground(String... urls) {
            try {
                Log.e("doInBackground", "doInBackground");
                HttpClient httpClient = new DefaultHttpClient();
                // The flinger ID is appended to the resource URL, then the user ID as a query.
                // Example: with ID 42 and user 7 the request goes to the resource URL followed by
                // 42?userid=7.
                String url = getResources().getString(R.string.getAllParticipantsByFlingId) + chflingID;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("userid", "" + MainActivity.useridStr));
                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    url += "?" + URLEncodedUtils.format(listNamePairValues, "utf-8");
                }

                HttpGet http = new HttpGet(url);
                Log.e("getAllParticipants url", "" + url);
                HttpResponse httpResponse = httpClient.execute(http);
                HttpEntity httpEntity = httpResponse.getEntity();
                response = EntityUtils.toString(httpEntity);
                Log.e("getAllParticipantsresponse", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return response;

        }

        /**
         * Reads the task's response field, which holds the same value doInBackground returned as
         * result.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response !=null) {
                Log.e("getAllParticipants_response", "" + response);
                // Fresh lists are built on every non-null response. The adapter created below
                // holds these new references; an earlier adapter is taken off the list.
                chptarrayUserId = new ArrayList<>();
                chptarrayNameNew = new ArrayList<>();
                chptarrayPhNoNew = new ArrayList<>();
                chptarrayPicNew = new ArrayList<>();
                chptarrayId = new ArrayList<>();
                chptarrayCType = new ArrayList<>();
                chptarrayCResponse = new ArrayList<>();
                chptarrayFollowedStatus = new ArrayList<>();
                recycler_view.setAdapter(null);
                // A missing key or malformed JSON throws into the empty catch; since the adapter
                // was already removed, the list then shows no rows.
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String status = jsonObj.getString("status");
                    // Any status other than "true" leaves the list empty.
                    if (status.equals("true")){
                        JSONArray ja = jsonObj.getJSONArray("ChallengeTotalParticipantsName");
                        // Each array element adds one entry to every list, which keeps the indexes
                        // aligned for the adapter and the click handlers.
                        for (int x = 0; x < ja.length(); x++) {
                            JSONObject jsonObject = ja.getJSONObject(x);
                            String userId = jsonObject.getString("UserId");
                            chptarrayUserId.add(userId);
                            String name = jsonObject.getString("Name");
                            chptarrayNameNew.add(name);
                            String ph = jsonObject.getString("Phone");
                            chptarrayPhNoNew.add(ph);
                            String pic = jsonObject.getString("Profile_pic");
                            chptarrayPicNew.add(pic);
                            String id = jsonObject.getString("UserId");
                            chptarrayId.add(id);
                            String ctype = jsonObject.getString("Ctype");
                            chptarrayCType.add(ctype);
                            String cresponse = jsonObject.getString("Cresponse");
                            chptarrayCResponse.add(cresponse);
                            if(cresponse.equals("1"))
                            {
                            }
                            // The followed status is not shown in the row; it is only passed to
                            // the profile screen when the row is tapped.
                            String followedStatus = jsonObject.getString("FollowedStatus");
                            chptarrayFollowedStatus.add(followedStatus);
                        }
                        // The adapter gets names, phones, pictures, IDs and types; the response,
                        // user ID and followed status lists are read from the fragment fields by
                        // the binding and click code.
                        participants_adapter chwadapter = new participants_adapter(chptarrayNameNew, chptarrayPhNoNew, chptarrayPicNew, chptarrayId,chptarrayCType);
                        recycler_view.setAdapter(chwadapter);
                    }
                }
                catch (Exception e)
                {

                }
            }

        }
    }

    /**
     * Binds one row per participant. It reads its own lists for name, phone and picture and the
     * fragment's lists for type, response, user ID and followed status, so all of them must come
     * from the same load.
     */
    public class participants_adapter extends RecyclerView.Adapter<participants_adapter.MyViewHolder> {
        private ArrayList nameAL;
        private ArrayList mobileAL;
        private ArrayList picAL;
        private  ArrayList idAL;
        private  ArrayList CType;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView participentNameTV,typeTV;
            LinearLayout participantsLL;
            CircleImageView participantIV;
            public CheckBox participantsCB;
            public MyViewHolder(View view) {
                super(view);
                participentNameTV = (TextView) view.findViewById(R.id.participentNameTV);
                typeTV = (TextView) view.findViewById(R.id.typeTV);
                participantsLL = (LinearLayout) view.findViewById(R.id.participantsLL);
                participantIV = (CircleImageView) view.findViewById(R.id.participantIV);
                participantsCB = (CheckBox) view.findViewById(R.id.participantsCB);
            }
        }
        /**
         * Stores the given list references; getItemCount follows the length of nameAL.
         */
        public participants_adapter(ArrayList nameAL, ArrayList mobileAL,ArrayList picAL,ArrayList idAL, ArrayList CType) {
            this.nameAL = nameAL;
            this.mobileAL = mobileAL;
            this.picAL = picAL;
            this.idAL = idAL;
            this.CType = CType;
        }
        @Override
        public participants_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.participants_child, parent, false);
            return new MyViewHolder(itemView);
        }
        @Override
        public void onBindViewHolder(participants_adapter.MyViewHolder holder, final int position) {

            // Label precedence: a Ctype of "1" shows Flinged whatever the response; otherwise a
            // Cresponse of "1" is Accepted, "2" is Rejected and anything else Pending. Example:
            // Ctype "0" with Cresponse "2" gives Rejected.
            if(chptarrayCType.get(position).toString().equals("1"))
            {
                holder.typeTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.sentchallenge));
                holder.typeTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.sentchallenge));
                holder.typeTV.setText("Flinged");
            }
            else if(chptarrayCResponse.get(position).toString().equals("1"))
            {
                holder.typeTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.acceptedchallenge));
                holder.typeTV.setText("Accepted");
            }
            else if(chptarrayCResponse.get(position).toString().equals("2"))
            {
                holder.typeTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.rejectchallenge));
                holder.typeTV.setText("Rejected");
            }
            else
            {
                holder.typeTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.transperent));
                holder.typeTV.setText("Pending");
            }
            holder.participentNameTV.setText(""+nameAL.get(position));
            // Row checkboxes are hidden outside the sender's view, matching the select-all and
            // delete controls hidden in onCreateView.
            if(!challenge_type.equals("Sent Challenges")) {
                holder.participantsCB.setVisibility(View.GONE);
            }
            // The stored picture value is appended to a fixed server path; Glide shows the
            // placeholder drawable while the image loads.
            String url = "http://app-server.example/afcchallenge/"+picAL.get(position);
            Log.e("profilepic",""+url);
            Glide.with(getActivity()).load(url)
                    .placeholder(R.drawable.profilepic)
                    .into(holder.participantIV);
            // A recycled box shows this row's own selection; the old row's listener is removed
            // first so that setting it changes no list.
            holder.participantsCB.setOnCheckedChangeListener(null);
            holder.participantsCB.setChecked(deleteParticipantsAL.contains(""+mobileAL.get(position)));
            holder.participantsCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Ticking adds this row's phone; when the count reaches the number of
                    // participants the select-all box is ticked too, which runs its own listener.
                    // Example: with 3 participants, ticking the third row makes the size 3 and
                    // ticks select-all.
                    if(b){
                        deleteParticipantsAL.add(""+mobileAL.get(position));
                        if(deleteParticipantsAL.size() == mobileAL.size()) {
                            selectAllCB.setChecked(true);
                        }
                    }else{
                        // selectall is set to "no" before the select-all box is unticked, so that
                        // box's listener does not clear the other rows; only this row's phone is
                        // then removed.
                        selectall = "no";
                        selectAllCB.setChecked(false);
                        deleteParticipantsAL.remove(""+mobileAL.get(position));
                    }
                }
            });
            // Tapping a row opens the participant's profile, unless the user ID at that index is
            // empty, in which case a toast is shown instead.
            holder.participantsLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(chptarrayUserId.get(position).equals(""))
                    {
                        Toast.makeText(getActivity(), "This person does not have id", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // The profile screen gets the user ID and followed status from the same
                        // index as the tapped row.
                        Intent it = new Intent(getActivity(), ParticipentsProfile.class);
                        it.putExtra("id",  chptarrayUserId.get(position));
                        it.putExtra("followedStatus",  chptarrayFollowedStatus.get(position));
                        startActivity(it);
                    }
                }
            });

            // This listener and the delete button's listener are set again on every bind, each
            // replacing the previous one; all of them act on the fragment's shared selection list.
            selectAllCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        // Rows currently attached as children of the RecyclerView are ticked, each
                        // through its own listener, which adds its phone to deleteParticipantsAL.
                        // The phones of rows off screen are added after them.
                        for (int i=0; i<recycler_view.getChildCount(); i++) {
                            View child = recycler_view.getChildAt(i);
                            CheckBox cb = (CheckBox)child.findViewById(R.id.participantsCB);
                            cb.setChecked(true);
                        }
                        // Phones already added by the row listeners are skipped, so each phone
                        // appears once after select-all.
                        for (Object phone : mobileAL) {
                            if (!deleteParticipantsAL.contains(""+phone)) deleteParticipantsAL.add(""+phone);
                        }
                        // Set last so that a later untick of the box clears every row.
                        selectall = "yes";
                    }else{
                        if(!b) {
                            // only clear all rows when the uncheck follows a "select all"
                            if(selectall.equals("yes")) {
                                // Unticking each attached row runs its listener, which sets
                                // selectall to "no" and removes that phone; the clear below then
                                // also drops the phones of rows that are off screen.
                                for (int i=0; i<recycler_view.getChildCount(); i++) {
                                    View child = recycler_view.getChildAt(i);
                                    CheckBox cb = (CheckBox)child.findViewById(R.id.participantsCB);
                                    cb.setChecked(false);
                                }
                                deleteParticipantsAL.clear();
                            }
                        }
                    }
                }
            });
            deleteParticipants.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is sent while no row is ticked; the user is asked to select
                    // participants first.
                    if(deleteParticipantsAL.size() == 0)
                    {
                        Toast.makeText(getActivity(), "Please select the Participants ", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
                        alertDialogBuilder.setCancelable(false);
                        alertDialogBuilder
                                .setMessage("Do you want to Delete Participants?");
                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }

                        });
                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                // The task reads the selection list when it runs, after this
                                // confirmation.
                                new delete_participants().execute();
                            }

                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // The row count follows nameAL; the other lists are read at the same positions, so
            // they must be at least as long.
            return nameAL.size();
        }
    }

    /**
     * Sends the ticked phones for removal from the challenge and reloads the list when the server
     * replies with a "true" status.
     */
    public class delete_participants extends AsyncTask<String, String, String> {
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected String doInBackground(String... urls) {
            try {
                Log.e("doInBackground", "doInBackground");
                HttpClient httpClient = new DefaultHttpClient();
                // No ID is appended to this path, unlike getAllParticipants; the challenge is
                // named by the flingid parameter instead.
                String url = ""+getResources().getString(R.string.delete_participants);

                // selected phones are sent as {"PhoneListArray":[{"Phone":...},...]}
                String[] deleteParticipantsArray = deleteParticipantsAL.toArray(new String[deleteParticipantsAL.size()]);
                JSONArray jsonArray1 = new JSONArray();
                JSONObject jsonObject1 = new JSONObject();
                for (int i = 0; i < deleteParticipantsArray.length; i++) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Phone", deleteParticipantsArray[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray1.put(jsonObject);
                }
                try {
                    jsonObject1.put("PhoneListArray", jsonArray1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON text travels as the phoneno parameter next to flingid and a status of
                // "0"; the same pairs go into the URL query and, below, into the form body.
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("flingid", ""+chflingID));
                listNamePairValues.add(new BasicNameValuePair("phoneno", ""+jsonObject1.toString()));
                listNamePairValues.add(new BasicNameValuePair("status", "0"));
                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    url += "?" + URLEncodedUtils.format(listNamePairValues, "utf-8");
                }

                HttpPost httpPost = new HttpPost(url);
                if (listNamePairValues!=null)
                    Log.e("paramString", "" + URLEncodedUtils.format(listNamePairValues, "utf-8"));
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // BasicResponseHandler returns the body only for a success status and throws
                // otherwise, which leaves response null.
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                try {
                    response = httpClient.execute(httpPost, responseHandler);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("connection", "connection");

            }

            return response;
        }

        /**
         * A null or non-JSON response makes the JSONObject constructor throw into the empty catch,
         * so only the progress bar changes on screen.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.GONE);
            Log.e("delete_participantsresponse", "response" + response);
            try {
                JSONObject job = new JSONObject(response);
                String status = job.getString("status");
                if (status.equals("true")) {
                    // The reload runs only with an active connection; otherwise a toast is shown
                    // and the old list stays in place.
                    if(checkIntenert())
                    {
                        new getAllParticipants().execute();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception e){

            }
        }
    }

    /**
     * True only when an active network exists and reports itself connected; false when no network
     * is active.
     */
    private boolean checkIntenert() {
        ConnectivityManager connectivity = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
    @Override
    public void onResume() {
        // Unticking select-all here runs its listener, which clears every tick when selectall is
        // "yes". The list is then reloaded, and the flag is reset so the next resume does not
        // reload again.
        if(add_participants_clicked) {
            selectAllCB.setChecked(false);
            new getAllParticipants().execute();
            add_participants_clicked = false;
        }
        super.onResume();
    }

    /**
     * Takes the current user out of the challenge by sending uid, flingid and a status of "0",
     * both in the URL query and in the form body.
     */
    public class exit_challenge extends AsyncTask<String, String, String> {
        String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected String doInBackground(String... urls) {
            try {
                Log.e("doInBackground", "doInBackground");
                HttpClient httpClient = new DefaultHttpClient();
                String url = ""+getResources().getString(R.string.exit_challenge);

                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("uid", ""+MainActivity.useridStr));
                listNamePairValues.add(new BasicNameValuePair("flingid", ""+chflingID));
                listNamePairValues.add(new BasicNameValuePair("status", "0"));
                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    url += "?" + URLEncodedUtils.format(listNamePairValues, "utf-8");
                }

                HttpPost httpPost = new HttpPost(url);
                if (listNamePairValues!=null)
                    Log.e("paramString", "" + URLEncodedUtils.format(listNamePairValues, "utf-8"));
                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                try {
                    response = httpClient.execute(httpPost, responseHandler);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("connection", "connection");
            }
            return response;
        }

        /**
         * A null or non-JSON response throws into the empty catch and changes nothing else. On a
         * "true" status, MainActivity.mychallenges is set to "Sent" and the participants are
         * loaded again.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.GONE);
            Log.e("exit_challengeresponse", "response" + response);
            try {
                JSONObject job = new JSONObject(response);
                String status = job.getString("status");
                if (status.equals("true")) {
                    MainActivity.mychallenges = "Sent";
                    new getAllParticipants().execute();
                }
            }
            catch (Exception e){

            }
        }
    }
}
