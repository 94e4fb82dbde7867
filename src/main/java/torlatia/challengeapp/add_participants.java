/*
 * Lets the user pick phone contacts to add as participants to an existing challenge and sends the
 * picks to a server. onCreate reads every phone row from the contacts provider, drops numbers
 * already in the participant list passed by intent, and hands the rest to ContactsLoader, whose
 * check boxes fill the shared phoneAdd and nameAdd lists. The search field narrows mainList by
 * name prefix. Tapping the button turns the picks into JSON in jResult, and updateProfile_post
 * then posts it with the creator id as query parameters. On a true status it sets a flag in
 * frag_challenge_participants and closes the activity.
 */
package torlatia.challengeapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class add_participants extends AppCompatActivity {
   /**
    * Filled from resources in onCreate; the background request builds its URL from a different
    * resource string.
    */
   String sendRequestURL="";
    ContactsLoader cadapter;
    String startDateStr="",endDateStr="";
    Button bt;
    ArrayAdapter<String> phone2;
    /**
     * Rebuilt on each button tap: every selected number followed by a comma, with whitespace
     * removed, so picks 98765 and 12345 give "98765,12345,".
     */
    String phNos = "",response="";
    String names = "";
    CustomListAdapter dataAdapter = null;
    /**
     * Holds one "multicontacts" array of phone/name objects; the object is reused across taps and
     * each put replaces the previous array under that key.
     */
    JSONObject jResult = new JSONObject();
    /**
     * phoneAdd and nameAdd are parallel lists: index i of one pairs with index i of the other,
     * which the JSON loop in checkButtonClick relies on.
     */
    ArrayList<String> phoneAdd = new ArrayList<>();
    ArrayList<String> nameAdd = new ArrayList<>();
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> phoneList = new ArrayList<>();
    ArrayList<String> idList = new ArrayList<>();
    String bday_ph = "",bday_name="";
    /**
     * Map keys for each contact row; IDCONTACT is the provider's row id, IDCONTACT1 the row's slot
     * in searchList and in checkBoxState.
     */
    String NAME= "names";
    String PHONENO = "phone";
    String IDCONTACT = "id";
    String IDCONTACT1 = "id1";
    EditText search;
    /**
     * searchList holds every contact not yet in the challenge, in cursor order; mainList is what
     * the list shows and is cleared and refilled on each search keystroke.
     */
    ArrayList<HashMap<String , String>> searchList , mainList;
    /**
     * Counts only rows that pass the participant check, so the IDCONTACT1 values it hands out run
     * from 0 to searchList.size() - 1.
     */
    int value = 0;
    ListView lv;
    ImageView back;
     String groupNameStr="";
    EditText groupnameET;
    Intent i;
    String image="";
    ProgressBar simpleProgressBar,pb;
    String chname="",chdesc="", yesno_option1,percentage_option2, points_option3, measuring_option4, measuring_option4_metrics, timer_option3;
    String Address,City,State,Country,Pincode,chflingid;
    /**
     * Numbers already in the challenge; they are compared with contact numbers after stripping, so
     * they must be stored in the same stripped form.
     */
    ArrayList<String>chptarrayPhNo;
    /**
     * Row adapter over three parallel lists of names, numbers and ids; ticking a row appends its
     * number and name to phoneAdd and nameAdd, and unticking removes them by value.
     */
    public class CustomListAdapter extends ArrayAdapter<String> {

        private final Activity context;
        private final ArrayList<String> name;
        private final ArrayList<String> phone;
        private final ArrayList<String> id;

        public CustomListAdapter(Activity context,
                                 ArrayList<String> name,
                                 ArrayList<String> phone, ArrayList<String> id) {
            super(context , R.layout.getcontacts_adapter , name);
            this.context = context;
            this.name = name;
            this.phone = phone;
            this.id = id;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View rowView = view;

            LayoutInflater inflater = context.getLayoutInflater();
            // A new row is inflated on every call rather than reusing the passed view, so the
            // listener below is always attached to a fresh check box.
            rowView = inflater.inflate(R.layout.getcontacts_adapter, null, true);
            final TextView nameText = (TextView) rowView.findViewById(R.id.adapterName);
            final TextView phoneText = (TextView) rowView.findViewById(R.id.adapterPh);
            final TextView idText = (TextView) rowView.findViewById(R.id.adapterId);
            final CheckBox checkBox = (CheckBox)rowView.findViewById(R.id.adapterCheckBox);

            // position indexes all three lists, so phone and id must be at least as long as name,
            // which backs the adapter's count.
            nameText.setText(name.get(position));
            phoneText.setText(phone.get(position));

            idText.setText(id.get(position));

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                   TextView name1 = (TextView) findViewById(R.id.adapterName);
                    try {

                        if (isChecked) {
                            phoneAdd.add(phone.get(position));
                            Log.e("phone n", phone.get(position).replace("+91","").replace("","").replace("-","").replace("(","").replace(")",""));
                            nameAdd.add(name.get(position));

                        } else {
                            // Removal is by value, so with a repeated number or name the first
                            // equal entry is dropped, which need not be the one this row added.
                            phoneAdd.remove(phone.get(position));
                            Log.e("phone remove", phone.get(position));
                            nameAdd.remove(name.get(position));
                            Log.e("phone", "" + phoneAdd.toString());
                            Log.e("name", "" + nameAdd.toString());
                        }
                    }catch (Exception e){
                        Log.e("Json convert",""+e);
                    }
                }
            });

            return rowView;

        }

    }



    /**
     * checkButtonClick runs after bt is found because it installs bt's listener; the contact load
     * that follows fills the lists the adapter reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_contacts_1);
        getSupportActionBar().hide();
        lv = (ListView) findViewById(R.id.lv);
        bt = (Button) findViewById(R.id.bt);
        pb= (ProgressBar) findViewById(R.id.getContact_PB);
        search = (EditText) findViewById(R.id.search);
        groupnameET= (EditText) findViewById(R.id.groupnameET);
        back= (ImageView) findViewById(R.id.back);
        simpleProgressBar=(ProgressBar)findViewById(R.id.simpleProgressBar);
        // String concatenation turns a missing extra into the text "null", which then ends up in
        // both endpoint URLs.
        chflingid=""+getIntent().getStringExtra("chflingID");
        // If this extra is absent the list is null, the contains call in the loop throws, and the
        // catch below logs it with no adapter set.
        chptarrayPhNo=getIntent().getStringArrayListExtra("chptarrayPhNo");
        groupnameET.setVisibility(View.GONE);
        checkButtonClick();

            sendRequestURL =getResources().getString(R.string.send_request_url);
        Cursor phones = null;
        try {
            // Each row of this URI is one phone number, so a contact with two numbers gives two
            // rows and two list entries.
            phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);

            int indexId = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
            int indexName = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int indexPhoneNo = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
            searchList = new ArrayList<>();
            mainList = new ArrayList<>();
            // With zero rows the getString calls in the do block throw; the catch below logs it
            // and the list stays without an adapter.
            phones.moveToFirst();

            do {
                String id = phones.getString(indexId);
                String name = phones.getString(indexName);
                String phoneNo = phones.getString(indexPhoneNo);
                // Strips the +91 prefix, spaces, dashes and brackets for comparison; for example
                // "+91 98-(765)" becomes " 98-(765)", then "98-(765)", then "98(765)", and finally
                // "98765".
                String phno=phoneNo.replace("+91","").replace("","").replace(" ","").replace("-", "").replace("(", "").replace(")", "");
                Log.e("phoneNumber",""+phoneNo);
                Log.e("phno12",""+phno);
                // Only the stripped number is compared, while the map keeps the raw phoneNo for
                // display and for later stripping on tick.
                if (!chptarrayPhNo.contains(phno)) {

                    HashMap<String, String> hashMap = new HashMap<>();

                    hashMap.put(NAME, name);
                    hashMap.put(PHONENO, phoneNo);
                    hashMap.put(IDCONTACT, id);
                    // This slot number stays fixed while mainList is filtered, so a row's tick
                    // state can be found wherever it appears.
                    hashMap.put(IDCONTACT1, "" + value);
                    value = value + 1;
                    searchList.add(hashMap);
                }

            } while (phones.moveToNext());

            // mainList starts as a full copy so every contact shows before any search; the adapter
            // is given searchList but reads mainList for its count and rows.
            mainList = new ArrayList<>(searchList);
            // The constructor sizes checkBoxState from searchList, so searchList must be complete
            // before this call.
            cadapter = new ContactsLoader(null, searchList);
            lv.setAdapter(cadapter);

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Keep only contacts whose name starts with the typed text
                    String contName = search.getText().toString();
                    int textlength = contName.length();
                    // Clearing in place keeps the list object the adapter reads; with no text
                    // typed textlength is 0 and every name passes.
                    mainList.clear();
                    for (int u = 0; u < searchList.size(); u++) {
                        String stringName = searchList.get(u).get(NAME).toString();
                        Log.e("name", stringName);
                        // The length check keeps substring in range; the match ignores case, so
                        // typing "an" keeps "Anna" and "andrew" but not "Dan".
                        if (textlength <= stringName.length()) {
                            if (contName.equalsIgnoreCase(stringName.substring(0, textlength)))
                                mainList.add(searchList.get(u));
                        }

                    }
                    // Makes the ListView ask getCount again, which now returns the filtered size.
                    cadapter.notifyDataSetChanged();
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs whether loading finished or threw, so the cursor is released in both cases.
            if (phones != null) {
                phones.close();
            }
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Sets Calligraphy's global default font path and attribute, used by contexts wrapped
        // through attachBaseContext for views they inflate after this.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/AVA.TTF")
                .setFontAttrId(R.attr.fontPath)
                .build());
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings during layout
        // inflation.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }
    /**
     * Installs the submit handler: with no picks it only shows a toast; otherwise it rebuilds
     * jResult from the paired lists and starts updateProfile_post, which reads jResult on its
     * background thread.
     */
    private void checkButtonClick() {


        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(phoneAdd.isEmpty())
                {
                    Toast.makeText(getApplicationContext(),"Please select atleast one contact",1000).show();
                }
                else {
                    Log.e("array phones", "" + phoneAdd);
                    Log.e("array names", "" + nameAdd);
                    JSONArray jsArray = new JSONArray();
                    try {
                        // Pairs by index: numbers [98765, 12345] with names [Anna, Bob] give
                        // [{"phone":"98765","name":"Anna"},{"phone":"12345","name":"Bob"}].
                        for (int i = 0; i<phoneAdd.size(); i++){
                            JSONObject jsObj = new JSONObject();
                            jsObj.put("phone",phoneAdd.get(i));
                            jsObj.put("name",nameAdd.get(i));
                            jsArray.put(jsObj);
                        }
                        // put replaces any earlier multicontacts array, so jResult holds only the
                        // current picks.
                        jResult.put("multicontacts", jsArray);
                        Log.e("jobect",""+jResult);
                    }catch (Exception e){
                        Log.e("json ",""+e);
                    }

                    StringBuilder sbNumbers = new StringBuilder();
                    for (String numbers : phoneAdd) {
                        sbNumbers.append(numbers).append(",");
                    }
                    phNos = sbNumbers.toString();
                    phNos = phNos.replaceAll("\\s", "");

                    System.out.println("String created from ArrayList in Java using for-each loop : " + phNos);

                    // Names are joined the same way, each followed by a comma, but whitespace
                    // inside names is kept.
                    StringBuilder sbNames = new StringBuilder();
                    for (String naming : nameAdd) {
                        sbNames.append(naming).append(",");
                    }
                    names = sbNames.toString();
                    List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                    listNamePairValues.add(new BasicNameValuePair("Cname", ""+chname));
                    listNamePairValues.add(new BasicNameValuePair("Cdesc", ""+chdesc));
                    listNamePairValues.add(new BasicNameValuePair("Image",""+image ));
                    listNamePairValues.add(new BasicNameValuePair("GroupName",""+ groupNameStr));
                    listNamePairValues.add(new BasicNameValuePair("UsersListArray","" + jResult.toString()));
                    listNamePairValues.add(new BasicNameValuePair("CreatedByID", MainActivity.useridStr));
                    listNamePairValues.add(new BasicNameValuePair("startDate", startDateStr));
                    listNamePairValues.add(new BasicNameValuePair("endDate",  endDateStr));
                    listNamePairValues.add(new BasicNameValuePair("yesno_option1", yesno_option1));
                    listNamePairValues.add(new BasicNameValuePair("percentage_option2", percentage_option2));
                    listNamePairValues.add(new BasicNameValuePair("points_option3", points_option3));
                    listNamePairValues.add(new BasicNameValuePair("measuring_option4", measuring_option4));
                    listNamePairValues.add(new BasicNameValuePair("measuring_option4_metrics", measuring_option4_metrics));
                    listNamePairValues.add(new BasicNameValuePair("timer_option3", timer_option3));
                    listNamePairValues.add(new BasicNameValuePair("Address", Address));
                    listNamePairValues.add(new BasicNameValuePair("City", City));
                    listNamePairValues.add(new BasicNameValuePair("State", State));
                    listNamePairValues.add(new BasicNameValuePair("Country", Country));
                    listNamePairValues.add(new BasicNameValuePair("Pincode", Pincode));
                    Log.e("list",""+listNamePairValues);
                    // URLEncodedUtils form-encodes the pairs as name=value text joined by &,
                    // appended after the challenge id in the path.
                    String url =getResources().getString(R.string.sendchallenge)+"/"+chflingid;
                    if (listNamePairValues != null) {
                        String paramString = URLEncodedUtils
                                .format(listNamePairValues, "utf-8");
                        url += "?" + paramString;
                    }
                    Log.e("GetContactsurl","" + url);
                    // Runs the request off the UI thread; jResult is already filled at this point
                    // because the background step reads it.
                    new add_participants.updateProfile_post().execute();
                }
            }
        });

    }
    /**
     * Posts the selected contacts to the add_participants endpoint; the progress bar is shown
     * before the request and hidden after it, then the JSON reply decides whether the screen
     * closes.
     */
    public class updateProfile_post extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null if the request throws, which makes onPostExecute skip all reply handling.
         */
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
                HttpClient httpClient = new DefaultHttpClient();
                // The challenge id goes in the path and the data in the query string; the POST
                // itself carries no body.
                String url=getResources().getString(R.string.add_participants)+"/"+chflingid;
                HttpPost httpPost = null;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                {
                    Log.e("image",""+image);

                    // Sends jResult as JSON text, for example
                    // {"multicontacts":[{"phone":"98765","name":"Anna"}]}, form-encoded into the
                    // query.
                    listNamePairValues.add(new BasicNameValuePair("UsersListArray","" + jResult.toString()));

                    // The creator id is read from a static field on MainActivity at the moment the
                    // request is built.
                    listNamePairValues.add(new BasicNameValuePair("CreatedByID", MainActivity.useridStr));

                }
                if (listNamePairValues != null) {
                    String paramString = URLEncodedUtils.format(listNamePairValues, "utf-8");
                    url += "?" + paramString;
                }
                Log.e("GetContactsurl",""+url);
                Log.e("listNamePairValues",""+listNamePairValues);
                httpPost = new HttpPost(url);
                // execute blocks this background thread until the server replies; the whole body
                // is then read into response as a string.
                HttpEntity entity = httpClient.execute(httpPost).getEntity();
                response = EntityUtils.toString(entity);
                System.out.println(response);                Log.e("listNamePairValues",""+listNamePairValues);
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
            // The reply must be JSON with a string status: "true" sets the static flag and
            // finishes, "false" shows the reply's message, and any other value or a parse error
            // does nothing.
            if (response != null) {
                Log.e("getContact1_response", response);
                try {

                    Log.e("login_volleyresponse",""+response);
                    JSONObject joj = new JSONObject(response);
                    if (joj.getString("status").equals("true"))
                    {
                        frag_challenge_participants.add_participants_clicked=true;
                        finish();
                    }
                    else if(joj.getString("status").equals("false"))
                    {
                        Toast.makeText(add_participants.this, joj.getString("message"), 2654).show();
                    }
                } catch (Exception e) {
                }
            }

        }
    }


        /**
         * Adapter over mainList with recycled rows whose child views are held in ViewHolder tags;
         * tick state lives in checkBoxState indexed by IDCONTACT1, so ticks survive filtering and
         * row reuse.
         */
        class ContactsLoader extends BaseAdapter {
            private final Activity context;
            private final ArrayList<HashMap<String , String>> name;
            /**
             * One flag per entry of the list given to the constructor; each IDCONTACT1 value picks
             * one slot.
             */
            boolean[] checkBoxState;

            public ContactsLoader(Activity context,
                                  ArrayList<HashMap<String , String>> text) {
                this.context = context;
                this.name = text;
                checkBoxState = new boolean[text.size()];
            }

            @Override
            public int getCount() {
                // The count comes from mainList rather than the constructor's list, so filtering
                // changes how many rows show.
                return mainList.size();
            }

            @SuppressLint("ViewHolder")
            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                View rowView = view;
                final ViewHolder viewHolder ;

                // A null view means there is no row to recycle; otherwise the holder saved in the
                // tag spares repeated findViewById calls.
                if (view == null) {
                    LayoutInflater inflater = getLayoutInflater();
                    rowView = inflater.inflate(R.layout.getcontacts_adapter, null, true);
                    viewHolder = new ViewHolder();
                    viewHolder.txtName     = (TextView) rowView.findViewById(R.id.adapterName);
                    viewHolder.textPhone   = (TextView) rowView.findViewById(R.id.adapterPh);
                    viewHolder.textId      = (TextView) rowView.findViewById(R.id.adapterId);
                    viewHolder.checkBox    = (CheckBox) rowView.findViewById(R.id.adapterCheckBox);
                    rowView.setTag(viewHolder);
                }else {
                    viewHolder = (ViewHolder) rowView.getTag();
                }

                viewHolder.txtName.setText(mainList.get(position).get(NAME));
                viewHolder.textPhone.setText(mainList.get(position).get(PHONENO));
                viewHolder.textId.setText(mainList.get(position).get(IDCONTACT));
                // Set on every bind because a recycled check box would otherwise still show the
                // state of the row it last displayed.
                viewHolder.checkBox.setChecked(checkBoxState[Integer.parseInt(mainList.get(position).get(IDCONTACT1))]);
                // A click listener is used so the setChecked above, which runs on each bind, never
                // adds or removes numbers; only a user tap does. Each bind replaces the listener,
                // so it captures the current position.
                viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v;
                        if (checkBox.isChecked()) {
                            Log.e("Position id ",""+mainList.get(position).get(IDCONTACT));
                            checkBoxState[Integer.parseInt(mainList.get(position).get(IDCONTACT1))] = true;

                            String phone;

                            phone = mainList.get(position).get(PHONENO);
                            // Stored in stripped form, unlike the raw number shown in the row;
                            // "+91 98-(765)" is added as "98765".
                            phone = phone.replace("+91","").replace(" ","").replace("-", "").replace("(", "").replace(")", "");
                            phoneAdd.add(phone);
                            Log.e("phone",phone);
                            nameAdd.add(mainList.get(position).get(NAME));

                        }
                        else {
                            Log.e("Position id ",""+mainList.get(position).get(IDCONTACT));
                            checkBoxState[Integer.parseInt(mainList.get(position).get(IDCONTACT1))] = false;
                            String phone;
                            phone = mainList.get(position).get(PHONENO);
                            // Stripping the same way as at tick time lets indexOf find the stored
                            // number; the int it returns makes nameAdd.remove drop by position,
                            // not by value.
                            phone = phone.replace("+91","").replace(" ","").replace("-", "").replace("(", "").replace(")", "");
                            // The name removed is the one at the number's index, so the two
                            // lists stay paired even when two contacts share a name.
                            nameAdd.remove(phoneAdd.indexOf(phone));
                            // Drops the first equal number, so if the same number was ticked on
                            // two rows either untick removes the first stored pair.
                            phoneAdd.remove(phone);
                            Log.e("phone remove",phone);
                        }
                    }
                });

                return rowView;
            }

            /**
             * Rows are read straight from mainList in getView, so getItem and getItemId return
             * fixed values.
             */
            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            /**
             * Caches a row's three text views and check box in the row's tag so a recycled row can
             * be refilled without looking them up again.
             */
            private class ViewHolder {
                TextView txtName , textPhone , textId ;
                CheckBox checkBox;
            }

    }


}
