/*
 * Shows the updates posted for one challenge as a list, and lets the user like an update, list who
 * liked it, read its comments and add a comment. onCreateView reads the challenge identity from
 * static fields on Challenge and starts getAcceptedChallengesUpdates. That task fetches JSON,
 * fills the fragment's parallel lists with one entry per update, and installs updates_adapter. The
 * adapter's row taps start the other AsyncTasks; their onPostExecute overrides, written inline in
 * the adapter, redraw the tapped row. Each task copies its input fields from the fragment when it
 * is created, and all of them share simpleProgressBar, which is shown in onPreExecute and hidden
 * in onPostExecute.
 */
package torlatia.challengeapp;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import at.blogc.android.views.ExpandableTextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A Fragment holding the updates list. Its fields carry both the fetched data and the per-tap
 * inputs that the inner AsyncTask classes read.
 */
public class frag_challenge_Updates extends Fragment {

    /**
     * Root view inflated in onCreateView and returned to the framework; the other views are looked
     * up inside it.
     */
    View v;
    /**
     * Like status to send with post_like: "1" or "0", the opposite of the tapped row's current
     * value. post_like copies it when the task is created.
     */
    String likeORnot;
    /**
     * One progress bar shared by every task in this class. Each task shows it before its request
     * and hides it in its onPostExecute.
     */
    ProgressBar simpleProgressBar;
    RecyclerView updatesRV;
    TextView nodataTV;
    /**
     * Copied from Challenge's static fields in onCreateView. chid and chflingID are sent as query
     * parameters, and chname and challenge_type are passed on to the edit screen.
     */
    String chid, chflingID, chname, challenge_type;
    Button updateBtn;
    /**
     * Parallel lists filled by getAcceptedChallengesUpdates: index i of each list belongs to the
     * i-th update in the response. cmntspos holds "0" or "1" per row for a closed or open comment
     * panel. likeornotAL and likeCountAL are rewritten in place after a successful like.
     */
    ArrayList<String> updateTextList, updateImageList, updateUserNameList, updateTimeStampList, updateUserPicList,likeornotAL, likeCountAL, CtdidAL, commentsCountAL, cmntspos, Measuring_Data1AL, Measuring_option4_metricsAL, Measuring_Data4AL, Measuring_Data3AL, Measuring_Data2AL;
    /**
     * Dialog opened by tapping a row's like count. like_lv and likesCountTV point into the dialog
     * opened most recently, and like_userNames fills them.
     */
    Dialog likeDialog;
    ListView like_lv;
    /**
     * Names returned by like_userNames. It is replaced on each response and read on every call of
     * like_namesAdapter.
     */
    ArrayList<String> likeUserNamesAL;
    TextView likesCountTV;
    /**
     * nameAL1, commentAL1, TimeStampAL1 and commentUserPicAL1 are rebuilt from each getAllComments
     * response and handed to a new showCommentsAdapter. Building fresh lists keeps an adapter
     * already installed on another row on its own data.
     */
    ArrayList<String> nameAL1,commentAL1,TimeStampAL1,commentUserPicAL1,CReview_profile_pic,chptarrayCResponse,chptarrayCType,chptarrayUserId,chptarrayName,chptarrayPhNo,chptarrayFollowedStatus;

    int scroll;
    /**
     * Ctdid, Ctdid1, likeORnot and cmntTxt pass input to the background tasks, which copy them when
     * they are created. Each must be set before the task is created; a later tap leaves a waiting
     * task unchanged.
     */
    String cmntTxt = "", Ctdid1, Ctdid, CRatingID = "";

    /**
     * Inflates the layout, takes the challenge identity from Challenge, and starts the updates
     * request at once. The list's layout manager is set here, but its adapter is only set when the
     * response arrives, so the list is empty until then.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.challenge_updates, container, false);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);
        updatesRV = (RecyclerView) v.findViewById(R.id.updatesRV);
        nodataTV = (TextView) v.findViewById(R.id.nodataTV);
        updateBtn = (Button) v.findViewById(R.id.updateBtn);

        chid = Challenge.chid;
        challenge_type = Challenge.challenge_type;
        chflingID = Challenge.chflingID;
        chname = Challenge.chname;
        // The RecyclerView needs a layout manager before it can lay out the adapter that is
        // attached later.
        updatesRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        new getAcceptedChallengesUpdates().execute();

        // Swaps this screen for frag_update_challenge inside frame_layout. The name, type and
        // flinger id go in as string arguments; the "" + prefix turns a null value into the text
        // "null".
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Changes the shared heading on Challenge before the swap, so the title matches
                // the screen being shown.
                Challenge.challengeActionTV.setText("Update Challenge");
                Fragment frag = new frag_update_challenge();
                Bundle bundle = new Bundle();
                bundle.putString("name", "" + chname);
                bundle.putString("challenge type", "" + challenge_type);
                bundle.putString("challengeFlingerId", "" + chflingID);
                frag.setArguments(bundle);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The transaction is not added to the back stack, so this fragment is replaced
                // rather than kept underneath.
                ft.replace(R.id.frame_layout, frag);
                ft.commit();
            }
        });


        return v;

    }
    /**
     * Binds one row of list_child_latest per update. Six lists arrive through the constructor; the
     * rest (counts, like flags, ids, measuring values) are read straight from the fragment's
     * fields at the same index. All of them must be at least as long as nameAL, which sets the row
     * count.
     */
    public class updates_adapter extends RecyclerView.Adapter<updates_adapter.MyViewHolder> {
        /**
         * References to the fragment's own lists, not copies. Writes to cmntsposAL are therefore
         * writes to the fragment's cmntspos.
         */
        private ArrayList nameAL, dateAL, textAL, imageAL, picAL, cmntsposAL;

        /**
         * Caches the views of one row. Each listener set in onBindViewHolder captures this holder
         * and the position it was bound at.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView genre, commentsTV, measuring1TV, measuring2TV, measuring3TV, measuring4TV, measuring4_metricsTV,nameTV, dateTV, likeTV;
            ExpandableTextView textTV;
            CircleImageView iv;
            public final ImageView imageTV, likeIV;
            public ImageView commentsIV,commentsMyProfilePic;
             LinearLayout likeLL,commentLL,commentsListLL,measuring1LL,measuring2LL,measuring3LL,measuring4LL;
            public EditText commentET;
            public RelativeLayout commentsRL;
             FrameLayout frameLayout;
            public RecyclerView rv;
            public ImageView submit;

            public ArrayList<String> nameAL, picAL;

            public MyViewHolder(View view) {
                super(view);
                nameTV = (TextView) view.findViewById(R.id.nameTV);
                textTV = (ExpandableTextView) view.findViewById(R.id.textTV);
                dateTV = (TextView) view.findViewById(R.id.dateTV);
                likeTV = (TextView) view.findViewById(R.id.likeTV);
                commentsTV = (TextView) view.findViewById(R.id.commentsTV);
                commentsListLL = (LinearLayout) view.findViewById(R.id.commentsListLL);
                imageTV = (ImageView) view.findViewById(R.id.imageTV);
                likeIV = (ImageView) view.findViewById(R.id.likeIV);
                commentsIV = (ImageView) view.findViewById(R.id.commentsIV);
                commentsMyProfilePic = (ImageView) view.findViewById(R.id.commentsMyProfilePic);
                measuring1TV = (TextView) view.findViewById(R.id.measuring1TV);
                measuring2TV = (TextView) view.findViewById(R.id.measuring2TV);
                measuring3TV = (TextView) view.findViewById(R.id.measuring3TV);
                measuring4TV = (TextView) view.findViewById(R.id.measuring4TV);
                measuring4_metricsTV = (TextView) view.findViewById(R.id.measuring4_metricsTV);
                measuring1LL = (LinearLayout) view.findViewById(R.id.measuring1LL);
                measuring2LL = (LinearLayout) view.findViewById(R.id.measuring2LL);
                measuring3LL = (LinearLayout) view.findViewById(R.id.measuring3LL);
                measuring4LL = (LinearLayout) view.findViewById(R.id.measuring4LL);
                frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
                commentsRL = (RelativeLayout) view.findViewById(R.id.commentsRL);
                commentET = (EditText) view.findViewById(R.id.commentET);
                submit = (ImageView) view.findViewById(R.id.submit);
                rv = (RecyclerView) view.findViewById(R.id.rv);
                likeLL = (LinearLayout) view.findViewById(R.id.likeLL);
                commentLL = (LinearLayout) view.findViewById(R.id.commentLL);
                iv=(CircleImageView)view.findViewById(R.id.iv);
            }

        }

        /**
         * Keeps the given lists as they are. Their order is names, timestamps, texts, images,
         * comment-panel flags, profile pictures, matching the call in
         * getAcceptedChallengesUpdates.
         */
        public updates_adapter(ArrayList nameAL, ArrayList dateAL, ArrayList textAL, ArrayList imageAL,ArrayList cmntsposAL, ArrayList picAL) {
            this.nameAL = nameAL;
            this.dateAL = dateAL;
            this.textAL = textAL;
            this.imageAL = imageAL;
            this.cmntsposAL = cmntsposAL;
            this.picAL = picAL;
        }

        @Override
        public updates_adapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_child_latest, parent, false);
            return new updates_adapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final updates_adapter.MyViewHolder holder, final int position) {
            holder.nameTV.setText("" + nameAL.get(position));
            holder.nameTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // An update with blank or whitespace-only text hides the expandable text view. The
            // text is still set, so the view never keeps an older row's text.
            if(textAL.get(position).toString().trim().equals("")){
                holder.textTV.setText("" + textAL.get(position));
                holder.textTV.setVisibility(View.GONE);
            }else {
                holder.textTV.setText("" + textAL.get(position));
                holder.textTV.setVisibility(View.VISIBLE);
            }

            // Keeps the first 16 characters of the timestamp; for example, a 19-character value
            // loses its last 3. A value shorter than 16 characters makes substring throw.
            String date= String.valueOf(dateAL.get(position));
            date = date.substring(0, 16);
            holder.dateTV.setText(date);
            Log.e("IMAGEVIEW",""+imageAL.get(position));
            // updateImageList is the same list that was passed in as imageAL, so the test and the
            // log read the same value. A non-empty file name is loaded from the fixed uploads base
            // address, with the logo shown until it arrives.
            if (!updateImageList.get(position).equals("")) {
                Glide.with(getActivity()).load("http://media.example/uploads/" + updateImageList.get(position)).placeholder(R.drawable.logo1).into(holder.imageTV);
                Log.e("updateImageList", "" + updateImageList.get(position));
            } else {
                // No picture: a recycled row must not keep the previous update's one.
                Glide.clear(holder.imageTV);
                holder.imageTV.setImageDrawable(null);
            }
            // Counts are shown as the server sent them. The like count is replaced after a like
            // tap; the comment count is replaced after a successful comment post.
            holder.likeTV.setText("" + likeCountAL.get(position).toString());
            holder.commentsTV.setText("" + commentsCountAL.get(position).toString());

            // Each tap on the text flips it between its expanded and collapsed state.
            holder.textTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.textTV.isExpanded()) {
                        holder.textTV.collapse();
                    } else {
                        holder.textTV.expand();

                    }
                }
            });
            // The media frame is shown when the update has an image or at least one measuring
            // value, and hidden only when all five are empty.
            if (!imageAL.get(position).equals("") || !Measuring_Data1AL.get(position).toString().equals("") || !Measuring_Data2AL.get(position).toString().equals("") || !Measuring_Data3AL.get(position).toString().equals("") || !Measuring_Data4AL.get(position).toString().equals("")) {
                holder.frameLayout.setVisibility(View.VISIBLE);
                // A recycled row may have had some of these hidden; each is hidden below again
                // if empty.
                holder.measuring1LL.setVisibility(View.VISIBLE);
                holder.measuring2LL.setVisibility(View.VISIBLE);
                holder.measuring3LL.setVisibility(View.VISIBLE);
                holder.measuring4LL.setVisibility(View.VISIBLE);
                // The first measuring value works as a flag: "1" shows Yes, "0" shows No, and
                // anything else, including an empty string, hides its row.
                if (Measuring_Data1AL.get(position).toString().equals("1")) {
                    holder.measuring1TV.setText("" + "Yes");
                } else if (Measuring_Data1AL.get(position).toString().equals("0")) {
                    holder.measuring1TV.setText("" + "No");
                } else {
                    holder.measuring1LL.setVisibility(View.GONE);
                }
                if (Measuring_Data2AL.get(position).toString().equals("")) {
                    holder.measuring2LL.setVisibility(View.GONE);
                } else {
                    holder.measuring2TV.setText("" + Measuring_Data2AL.get(position).toString());
                }
                if (Measuring_Data3AL.get(position).toString().equals("")) {
                    holder.measuring3LL.setVisibility(View.GONE);
                } else {
                    holder.measuring3TV.setText("" + Measuring_Data3AL.get(position).toString());
                }
                // The fourth value is shown together with its metric text from
                // Measuring_option4_metricsAL at the same index.
                if (Measuring_Data4AL.get(position).toString().equals("")) {
                    holder.measuring4LL.setVisibility(View.GONE);
                } else {
                    holder.measuring4TV.setText("" + Measuring_Data4AL.get(position).toString());
                    holder.measuring4_metricsTV.setText("" + Measuring_option4_metricsAL.get(position).toString());
                }

            } else {
                holder.frameLayout.setVisibility(View.GONE);
            }

            // The profile picture URL is the uploads base address plus the stored file name, with
            // a default picture shown while it loads.
            String ppic4 = "http://media.example/uploads/" + picAL.get(position);
            Log.e("profilepic", "" + ppic4);
            Glide.with(getActivity()).load(ppic4).placeholder(R.drawable.profilepic).into(holder.iv);
            // Opens a dialog listing who liked this update. Ctdid is set first because
            // like_userNames copies it when created. like_lv and likesCountTV are pointed at this
            // dialog before the task runs, because its onPostExecute writes into those fields.
            holder.likeTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Ctdid = "" + CtdidAL.get(position).toString();
                    Log.e("Ctdid", "" + CtdidAL.get(position).toString());
                    likeDialog = new Dialog(getActivity());
                    likeDialog.setContentView(R.layout.like_dialog);
                    Window window1 = likeDialog.getWindow();
                    window1.setBackgroundDrawableResource(R.drawable.roundcornerwhitebutton);
                    window1.setGravity(Gravity.CENTER);
                    like_lv = (ListView) likeDialog.findViewById(R.id.like_lv);
                    likesCountTV = (TextView) likeDialog.findViewById(R.id.likesCountTV);
                    likeDialog.show();
                    new like_userNames().execute();
                }
            });
            // Sends the typed comment for this row's update. Ctdid1 and cmntTxt are set before
            // postComment is created, because it copies them then. Blank input only shows a hint
            // toast and sends nothing.
            holder.submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Ctdid1 = "" + CtdidAL.get(position).toString();
                        cmntTxt = holder.commentET.getText().toString().trim();
                        if (cmntTxt.equals("")) {
                            Toast.makeText(getActivity(), "Enter your comment ", Toast.LENGTH_SHORT).show();
                        } else {
                            new postComment() {
                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    // response is postComment's own field; it stays null when the
                                    // request threw, and then nothing on the row changes.
                                    if (response != null) {
                                        try {
                                            JSONObject obj = new JSONObject(response);

                                            // Only after the server confirms the comment is the
                                            // input cleared and the comment list reloaded. A
                                            // "false" status shows the server's message instead.
                                            if (obj.getString("status").equals("true")) {
                                                holder.commentET.setText("");
                                                // Ctdid must be assigned before getAllComments is
                                                // created, because its field initializer copies the
                                                // value at construction.
                                                Ctdid = "" + CtdidAL.get(position).toString();
                                                new getAllComments() {
                                                    @Override
                                                    public void onPostExecute(String response) {
                                                        simpleProgressBar.setVisibility(View.INVISIBLE);
                                                        Log.e("res=", "" + response);
                                                        if (response != null) {
                                                            // Fresh lists per response, so the adapter created
                                                            // below owns this data and no earlier adapter
                                                            // changes underneath it.
                                                            nameAL1 = new ArrayList<String>();
                                                            commentAL1 = new ArrayList<String>();
                                                            TimeStampAL1 =new ArrayList<String>();
                                                            commentUserPicAL1= new ArrayList<String>();
                                                            try {
                                                                JSONObject obj = new JSONObject(response);

                                                                if (obj.getString("status").equals("true")) {
                                                                    Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                                                                    JSONArray ja = obj.getJSONArray("getAllComments");
                                                                    for (int i = 0; i < ja.length(); i++) {
                                                                        JSONObject jo = ja.getJSONObject(i);
                                                                        nameAL1.add(jo.getString("userName"));
                                                                        commentAL1.add(jo.getString("commentText"));
                                                                        TimeStampAL1.add(jo.getString("TimeStamp"));
                                                                        commentUserPicAL1.add(jo.getString("Profile_pic"));


                                                                    }
                                                                    Log.e("nameAL1", "" + nameAL1);
                                                                    Log.e("commentAL1", "" + commentAL1);
                                                                    // In this path only, the row's comment count becomes
                                                                    // the number of comments returned, so it reflects
                                                                    // the comment just added.
                                                                    holder.commentsTV.setText(""+nameAL1.size());
                                                                    // On a move gesture, asks the parent not to
                                                                    // intercept, so dragging inside the nested comment
                                                                    // list scrolls that list rather than the outer one.
                                                                    // Returning false lets the comment list handle the
                                                                    // event itself as usual.
                                                                    RecyclerView.OnItemTouchListener disableItemTouch = new RecyclerView.OnItemTouchListener() {
                                                                        @Override
                                                                        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                                                                            if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                                                                                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                                                                            return false;
                                                                        }

                                                                        @Override
                                                                        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                                                                        }

                                                                        @Override
                                                                        public void onRequestDisallowInterceptTouchEvent(boolean b) {

                                                                        }
                                                                    };

                                                                    holder.rv.addOnItemTouchListener(disableItemTouch);

                                                                        // Each load installs a new layout manager and
                                                                        // adapter, replacing whatever this recycled row
                                                                        // showed before.
                                                                        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(getActivity());
                                                                        holder.rv.setLayoutManager(llm);
                                                                        holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1, TimeStampAL1,commentUserPicAL1));
                                                                        // An empty comment list is hidden so it takes no
                                                                        // space in the open panel.
                                                                        if(commentAL1.size()==0){
                                                                            holder.rv.setVisibility(View.GONE);
                                                                        }else {
                                                                            holder.rv.setVisibility(View.VISIBLE);
                                                                        }



                                                                } else if (obj.getString("status").equals("false")) {

                                                                    // A "false" status shows the server's message. Any
                                                                    // other status, and any JSON error caught below,
                                                                    // leaves the row as it was.
                                                                    Toast.makeText(getActivity(), obj.getString("message"), 2654).show();
                                                                }
                                                            } catch (Exception e) {
                                                            }

                                                        }
                                                    }
                                                }.execute();
                                            } else if (obj.getString("status").equals("false")) {
                                                Toast.makeText(getActivity(), obj.getString("message"), 2654).show();
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }.execute();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A bound row starts with its comment panel closed, so a recycled view never shows
            // another row's open panel or comments.
            holder.commentsRL.setVisibility(View.GONE);
            // "0" means closed and "1" means open. Resetting the flag here matches the panel that
            // was just hidden, so the next tap opens it.
            cmntsposAL.set(position, "0");
            // Toggles the comment panel. Opening sets the flag to "1" and fetches the comments
            // again each time; closing hides the panel and sets the flag back to "0".
            holder.commentLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cmntsposAL.get(position).equals("0")) {
                        cmntsposAL.set(position, "1");
                        holder.commentsRL.setVisibility(View.VISIBLE);

                        // Set before getAllComments is created, since the task copies Ctdid at
                        // construction.
                        Ctdid = "" + CtdidAL.get(position).toString();


                        try {
                            new getAllComments() {
                                @Override
                                public void onPostExecute(String response) {
                                    // Same parsing as after posting a comment, except that the
                                    // row's comment count is not updated here.
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    Log.e("res=", "" + response);
                                    if (response != null) {
                                        nameAL1 = new ArrayList<String>();
                                        commentAL1 = new ArrayList<String>();
                                        TimeStampAL1 =new ArrayList<String>();
                                        commentUserPicAL1= new ArrayList<String>();
                                        try {
                                            JSONObject obj = new JSONObject(response);

                                            if (obj.getString("status").equals("true")) {
                                                Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                                                JSONArray ja = obj.getJSONArray("getAllComments");
                                                for (int i = 0; i < ja.length(); i++) {
                                                    JSONObject jo = ja.getJSONObject(i);
                                                    nameAL1.add(jo.getString("userName"));
                                                    commentAL1.add(jo.getString("commentText"));
                                                    TimeStampAL1.add(jo.getString("TimeStamp"));
                                                    commentUserPicAL1.add(jo.getString("Profile_pic"));
                                                }
                                                Log.e("nameAL1", "" + nameAL1);
                                                Log.e("commentAL1", "" + commentAL1);

                                                RecyclerView.OnItemTouchListener disableItemTouch = new RecyclerView.OnItemTouchListener() {
                                                    @Override
                                                    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                                                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                                                            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                                                    }

                                                    @Override
                                                    public void onRequestDisallowInterceptTouchEvent(boolean b) {

                                                    }
                                                };

                                                holder.rv.addOnItemTouchListener(disableItemTouch);

                                                    CustomLinearLayoutManager llm = new CustomLinearLayoutManager(getActivity());
                                                    holder.rv.setLayoutManager(llm);
                                                    holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1, TimeStampAL1,commentUserPicAL1));
                                                    if(commentAL1.size()==0){
                                                        holder.rv.setVisibility(View.GONE);
                                                    }else {
                                                        holder.rv.setVisibility(View.VISIBLE);
                                                    }


                                            } else if (obj.getString("status").equals("false")) {

                                                Toast.makeText(getActivity(), obj.getString("message"), 2654).show();
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                }
                            }.execute();
                        } catch (Exception e) {
                        }

                    } else {
                        holder.commentsRL.setVisibility(View.GONE);
                        cmntsposAL.set(position, "0");

                    }
                }
            });
            // Tapping the comment list area runs the same toggle as commentLL, using the same flag
            // in cmntsposAL. Either control can therefore open or close the panel the other
            // opened.
            holder.commentsListLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cmntsposAL.get(position).equals("0")) {
                        cmntsposAL.set(position, "1");
                        holder.commentsRL.setVisibility(View.VISIBLE);

                        Ctdid = "" + CtdidAL.get(position).toString();


                        try {
                            new getAllComments() {
                                @Override
                                public void onPostExecute(String response) {
                                    simpleProgressBar.setVisibility(View.INVISIBLE);
                                    Log.e("res=", "" + response);
                                    if (response != null) {
                                        nameAL1 = new ArrayList<String>();
                                        commentAL1 = new ArrayList<String>();
                                        TimeStampAL1 =new ArrayList<String>();
                                        commentUserPicAL1= new ArrayList<String>();
                                        try {
                                            JSONObject obj = new JSONObject(response);

                                            if (obj.getString("status").equals("true")) {
                                                Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                                                JSONArray ja = obj.getJSONArray("getAllComments");
                                                for (int i = 0; i < ja.length(); i++) {
                                                    JSONObject jo = ja.getJSONObject(i);
                                                    nameAL1.add(jo.getString("userName"));
                                                    commentAL1.add(jo.getString("commentText"));
                                                    TimeStampAL1.add(jo.getString("TimeStamp"));
                                                    commentUserPicAL1.add(jo.getString("Profile_pic"));
                                                }
                                                Log.e("nameAL1", "" + nameAL1);
                                                Log.e("commentAL1", "" + commentAL1);

                                                RecyclerView.OnItemTouchListener disableItemTouch = new RecyclerView.OnItemTouchListener() {
                                                    @Override
                                                    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
                                                        if (motionEvent.getAction() == MotionEvent.ACTION_MOVE)
                                                            recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                                                        return false;
                                                    }

                                                    @Override
                                                    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                                                    }

                                                    @Override
                                                    public void onRequestDisallowInterceptTouchEvent(boolean b) {

                                                    }
                                                };

                                                holder.rv.addOnItemTouchListener(disableItemTouch);

                                                CustomLinearLayoutManager llm = new CustomLinearLayoutManager(getActivity());
                                                holder.rv.setLayoutManager(llm);
                                                holder.rv.setAdapter(new showCommentsAdapter(nameAL1, commentAL1, TimeStampAL1,commentUserPicAL1));
                                                if(commentAL1.size()==0){
                                                    holder.rv.setVisibility(View.GONE);
                                                }else {
                                                    holder.rv.setVisibility(View.VISIBLE);
                                                }


                                            } else if (obj.getString("status").equals("false")) {

                                                Toast.makeText(getActivity(), obj.getString("message"), 2654).show();
                                            }
                                        } catch (Exception e) {
                                        }

                                    }
                                }
                            }.execute();
                        } catch (Exception e) {
                        }

                    } else {
                        holder.commentsRL.setVisibility(View.GONE);
                        cmntsposAL.set(position, "0");

                    }
                }
            });
            // The heart shows selected only for "1"; every other stored value shows it unselected.
            if (likeornotAL.get(position).equals("1")) {
                holder.likeIV.setImageResource(R.drawable.ic_like_selected);
            } else {
                holder.likeIV.setImageResource(R.drawable.ic_like_nonselected);
            }
            // Sends the opposite of the stored like status: a stored "1" sends "0", and a stored
            // "0" or any other value sends "1". Ctdid and likeORnot are set before post_like is
            // created, because it copies both then.
            holder.likeLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Ctdid = "" + CtdidAL.get(position).toString();
                    likeORnot = "" + likeornotAL.get(position).toString();
                    if(likeORnot.equals("1")){
                        likeORnot="0";
                    }else {
                        likeORnot="1";
                    }
                    try {
                        new post_like() {
                            @Override
                            public void onPostExecute(String result1) {
                                simpleProgressBar.setVisibility(View.INVISIBLE);
                                try {
                                    JSONObject obj = new JSONObject(result1);

                                    if (obj.getString("status").equals("true")) {
                                        likeCountAL.set(position,obj.getString("likecount"));
                                        holder.likeTV.setText(""+likeCountAL.get(position));
                                        if(obj.getString("likestatus").equals("1")){
                                            holder.likeIV.setImageResource(R.drawable.ic_like_selected);
                                            likeornotAL.set(position,"1");
                                        }else {
                                            holder.likeIV.setImageResource(R.drawable.ic_like_nonselected);
                                            likeornotAL.set(position,"0");
                                        }

                                    }

                                } catch (Exception e) {
                                }
                            }
                        }.execute();
                    } catch (Exception e) {
                    }

                }
            });
        }

        /**
         * Row count comes from the names list; every other list read in onBindViewHolder must have
         * an entry at each of these positions.
         */
        @Override
        public int getItemCount() {
            return nameAL.size();
        }


    }

    /**
     * Shows one comment per row, with the author, the text, a reformatted date and the author's
     * picture, from four parallel lists that share indexes.
     */
    public class showCommentsAdapter extends RecyclerView.Adapter<showCommentsAdapter.MyViewHolder> {
        private ArrayList nameAL2,commentAL2,timestampAL2,commentUserPicAL2;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView nameTV, commentTV,timeStampTV;
            CircleImageView commentUsesCIV;

            public MyViewHolder(View view) {
                super(view);
                nameTV = (TextView) view.findViewById(R.id.nameTV);
                commentTV = (TextView) view.findViewById(R.id.commentTV);
                timeStampTV=(TextView)view.findViewById(R.id.timeStampTV);
                commentUsesCIV=(CircleImageView) view.findViewById(R.id.commentUsesCIV);


            }
        }


        /**
         * Stores the four lists given by getAllComments' onPostExecute; the adapter does not
         * change them.
         */
        public showCommentsAdapter(ArrayList nameAL1,ArrayList commentAL1,ArrayList TimeStampAL1,ArrayList commentUserPicAL1) {
            this.nameAL2 = nameAL1;
            this.commentAL2=commentAL1;
            this.timestampAL2=TimeStampAL1;
            this.commentUserPicAL2=commentUserPicAL1;
        }

        @Override
        public showCommentsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.comments_child, parent, false);

            return new showCommentsAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final showCommentsAdapter.MyViewHolder holder, final int position) {
            holder.nameTV.setText("" + nameAL2.get(position));
            holder.commentTV.setText("" + commentAL2.get(position));
            // Reads the timestamp by fixed positions: characters 0–1 as month, 3–6 as year and 8–9
            // as day, then prints day/month/year. For example, "12-3456-78…" becomes "78/12/3456".
            // A value shorter than 10 characters makes substring throw.
            String timeStamp=(String) timestampAL2.get(position);
            String mm = timeStamp.substring(0, 2);
            String yyyy = timeStamp.substring(3, 7);
            String dd = timeStamp.substring(8, 10);
            String date = dd + "/" + mm + "/" + yyyy;
            holder.timeStampTV.setText(date);

            // Same uploads base address as the update rows, with the default picture shown while
            // loading.
            String ppicCMNT = "http://media.example/uploads/" +  commentUserPicAL2.get(position);
            Glide.with(getActivity()).load(ppicCMNT).placeholder(R.drawable.profilepic).into(holder.commentUsesCIV);


        }

        @Override
        public int getItemCount() {

            return nameAL2.size();
        }


    }

    /**
     * Fetches all updates of the challenge and builds the list. The URL is the
     * getAcceptedChallengesUpdates string resource, plus MainActivity.useridStr, plus an encoded
     * query. With chid "7" and chflingID "9", the query becomes
     * "?ChallengeId=7&ChallengeFlingerId=9".
     */
    public class getAcceptedChallengesUpdates extends AsyncTask<Void, Void, Void> {
        /**
         * Raw response body; it stays null if the request threw, which onPostExecute treats as "do
         * nothing".
         */
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        /**
         * Runs off the main thread. Any exception is only logged, so the caller sees failure only
         * as a null response.
         */
        protected Void doInBackground(Void... arg0) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String result1;
                String url_select1 = getResources().getString(R.string.getAcceptedChallengesUpdates);
                url_select1=url_select1+MainActivity.useridStr;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId", "" + chid));
                listNamePairValues.add(new BasicNameValuePair("ChallengeFlingerId", "" + chflingID));

                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url_select1 += "?" + paramString;
                }

                HttpGet httpPost = new HttpGet(url_select1);
                Log.e("SentChallenges_desc getAcceptedChallengesUpdates url", "" + url_select1);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                result1 = EntityUtils.toString(httpEntity);
                response = result1;
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        /**
         * Replaces every parallel list with a new one before parsing, so rows from an earlier load
         * never mix with this one. nodataTV is hidden first and shown again only for a "false"
         * status.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            Log.e("getAcceptedSentChallengesUpdates_response", "" + response);
            if (response != null) {
                updateTextList = new ArrayList<String>();
                updateImageList = new ArrayList<String>();
                updateUserNameList = new ArrayList<String>();
                updateTimeStampList = new ArrayList<String>();
                updateUserPicList = new ArrayList<String>();
                likeornotAL = new ArrayList<String>();
                likeCountAL = new ArrayList<String>();
                CtdidAL = new ArrayList<String>();
                commentsCountAL = new ArrayList<String>();

                Measuring_Data1AL = new ArrayList<String>();
                Measuring_Data2AL = new ArrayList<String>();
                Measuring_Data3AL = new ArrayList<String>();
                Measuring_Data4AL = new ArrayList<String>();
                Measuring_option4_metricsAL = new ArrayList<String>();
                cmntspos = new ArrayList<String>();

                try {

                    nodataTV.setVisibility(View.GONE);
                    JSONObject obj = new JSONObject(response);
                    Log.e("4234", "connec23424223tion");
                    Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                    Log.e("fgdfgdg", "connec23424223tion");
                    if (obj.getString("status").equals("true")) {
                        Log.e("obj.getString(\"status\")", "" + obj.getString("status"));
                        JSONArray ja = obj.getJSONArray("getAcceptedChallengesUpdatesList");
                        Log.e("getJSONArray", "" + obj.getJSONArray("getAcceptedChallengesUpdatesList"));
                        // Each object must carry every key read below. A missing key makes
                        // getString throw; the catch at the end swallows it, and no adapter is set
                        // for that response.
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            updateTextList.add(jo.getString("Text"));
                            Log.e("obj.getString(\"Text\")", "" + jo.getString("Text"));
                            updateImageList.add(jo.getString("Image"));
                            Log.e("obj.getString(\"Image\")", "" + jo.getString("Image"));
                            updateUserNameList.add(jo.getString("UserName"));
                            Log.e("obj.getString(\"UserName\")", "" + jo.getString("UserName"));
                            updateUserPicList.add(jo.getString("Profile_pic"));
                            Log.e("obj.getString(\"Profile_pic\")", "" + jo.getString("Profile_pic"));
                            updateTimeStampList.add(jo.getString("TimeStamp"));
                            Log.e("obj.getString(\"TimeStamp\")", "" + jo.getString("TimeStamp"));
                            likeornotAL.add("" + jo.getString("likeornot"));
                            likeCountAL.add("" + jo.getString("likecount"));
                            CtdidAL.add("" + jo.getString("Ctdid"));

                            Measuring_Data1AL.add("" + jo.getString("Measuring_Data1"));
                            Measuring_Data2AL.add("" + jo.getString("Measuring_Data2"));
                            Measuring_Data3AL.add("" + jo.getString("Measuring_Data3"));
                            Measuring_Data4AL.add("" + jo.getString("Measuring_Data4"));
                            Measuring_option4_metricsAL.add("" + jo.getString("Measuring_option4_metrics"));
                            commentsCountAL.add("" + jo.getString("commentscount"));
                        }
                        Log.e("updateTextList", "" + updateTextList);
                        Log.e("updateImageList", "" + updateImageList);
                        // One closed-panel flag per update, keeping cmntspos as long as the other
                        // lists.
                        for (int i = 0; i < updateTextList.size(); i++) {
                            cmntspos.add("0");
                        }

                        updatesRV.setVisibility(View.VISIBLE);
                        // The argument order must match the constructor: names, timestamps, texts,
                        // images, flags, pictures.
                        updatesRV.setAdapter(new updates_adapter(updateUserNameList, updateTimeStampList, updateTextList, updateImageList, cmntspos, updateUserPicList));
                    } else if (obj.getString("status").equals("false")) {

                        // A "false" status shows the empty-state text and the server's message;
                        // the list keeps any adapter it already had.
                        nodataTV.setVisibility(View.VISIBLE);
                        Toast.makeText(getActivity(), obj.getString("message"), 2654).show();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Loads the names of users who liked one update and fills the like dialog. The URL is the
     * like_userNames string resource with Ctdid appended directly, without query encoding.
     */
    public class like_userNames extends AsyncTask<Void, Void, Void> {
        String response;
        /**
         * Copied when the task is created, so a later tap that changes the fragment's Ctdid does
         * not change this request.
         */
        final String Ctdid = frag_challenge_Updates.this.Ctdid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected Void doInBackground(Void... arg0) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String result1;
                String url_select1 = getResources().getString(R.string.like_userNames);
                url_select1 = url_select1 + Ctdid;
                HttpGet httpPost = new HttpGet(url_select1);
                Log.e("SentChallenges_desc getAllNamesForLikesByCtdid url", "" + url_select1);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                result1 = EntityUtils.toString(httpEntity);
                response = result1;
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        /**
         * Writes into like_lv and likesCountTV, which the tap handler pointed at the dialog it
         * just opened. The count shown is the number of names returned.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            Log.e("responsehe", "" + response);
            if (response != null) {
                likeUserNamesAL = new ArrayList<String>();
                try {
                    JSONObject obj = new JSONObject(response);

                    if (obj.getString("status").equals("true")) {
                        JSONArray ja = obj.getJSONArray("getAllNamesLikes");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.getJSONObject(i);
                            likeUserNamesAL.add(jo.getString("userName"));
                        }
                        likesCountTV.setText("" + likeUserNamesAL.size());
                        like_lv.setAdapter(new like_namesAdapter());
                    } else if (obj.getString("status").equals("false")) {
                        Toast.makeText(getActivity(), obj.getString("message"), 2654).show();

                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Lists likeUserNamesAL, reading the field on every call, so it shows whichever list
     * like_userNames assigned most recently.
     */
    public class like_namesAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return likeUserNamesAL.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View row = layoutInflater.inflate(R.layout.like_dialog_child, null);

            TextView likeUserTV = (TextView) row.findViewById(R.id.likeUserTV);

            likeUserTV.setText("" + likeUserNamesAL.get(i));

            return row;

        }
    }

    /**
     * Sends a like or unlike for one update. The URL is the post_like string resource, plus the
     * user id, plus "?Ctdid=…&likestatus=…". The class has no onPostExecute of its own; the
     * caller's override receives the response string, which is null if the request failed.
     */
    public class post_like extends AsyncTask<String, String, String> {
        String response;
        /**
         * Both values are copied at construction, so the request sends exactly what the tap
         * handler computed.
         */
        final String Ctdid = frag_challenge_Updates.this.Ctdid, likeORnot = frag_challenge_Updates.this.likeORnot;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String result1;
                String url_select1 = getResources().getString(R.string.post_like);
                url_select1=url_select1+MainActivity.useridStr;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("Ctdid", "" + Ctdid));
                listNamePairValues.add(new BasicNameValuePair("likestatus", "" + likeORnot));


                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url_select1 += "?" + paramString;
                }

                HttpGet httpPost = new HttpGet(url_select1);
                Log.e("SentChallenges_desc insertLikeByUserId url", "" + url_select1);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                result1 = EntityUtils.toString(httpEntity);
                response = result1;
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            // Handed to the caller's onPostExecute; null when the request threw.
            return response;
        }

    }

    /**
     * Posts one comment. The URL is the postComment string resource, plus the user id, plus the
     * form-encoded text and Ctdid; for example, "nice work" is sent as "commentText=nice+work".
     * With a Void result, the caller's onPostExecute reads the response field instead.
     */
    public class postComment extends AsyncTask<Void, Void, Void> {
        String response;
        /**
         * Copied at construction from the fragment fields the submit handler set just before.
         */
        final String Ctdid1 = frag_challenge_Updates.this.Ctdid1, cmntTxt = frag_challenge_Updates.this.cmntTxt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        protected Void doInBackground(Void... arg0) {
            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String result1;
                String url_select1 = getResources().getString(R.string.postComment);
                url_select1=url_select1+MainActivity.useridStr;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("commentText", "" + cmntTxt));

                listNamePairValues.add(new BasicNameValuePair("Ctdid", "" + Ctdid1));


                Log.e("listNamePairValues111123", "" + listNamePairValues);
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url_select1 += "?" + paramString;
                }

                HttpGet httpPost = new HttpGet(url_select1);
                Log.e("SentChallenges_desc insertCommentByUserId url", "" + url_select1);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                result1 = EntityUtils.toString(httpEntity);
                response = result1;
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

    }
    /**
     * Loads all comments of one update; the URL is the getAllComments string resource with Ctdid
     * appended. The caller's onPostExecute override receives the body, which is null on failure,
     * and builds the comment list from it.
     */
    public class getAllComments extends AsyncTask<String, String, String> {
        String response;
        /**
         * Copied when the task is created; callers assign the fragment's Ctdid immediately before
         * creating the task.
         */
        final String Ctdid = frag_challenge_Updates.this.Ctdid;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                Log.e("doInBackground", "doInBackground");
                DefaultHttpClient httpClient = new DefaultHttpClient();
                String result1;
                String url_select = getResources().getString(R.string.getAllComments);
                url_select = url_select + Ctdid;
                HttpGet httpPost = new HttpGet(url_select);
                Log.e("SentChallenges_desc getAllComments url", "" + url_select);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                result1 = EntityUtils.toString(httpEntity);
                response = result1;
                Log.e("response", "" + response);
            } catch (Exception e) {
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            // Returned as the task result so the caller's onPostExecute(String) receives it.
            return response;
        }

    }
}
