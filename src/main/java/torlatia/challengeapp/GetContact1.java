/*
 * Lets the user pick phone contacts for a challenge and then submits the challenge to a server.
 * onCreate reads the challenge details from the launching Intent. It then loads every phone row
 * from the device contacts, except the user's own number, into searchList and shows them through
 * ContactsLoader, whose rows read mainList, the filtered copy that the search box rebuilds.
 * Ticking a row appends its normalized number and name to phoneAdd and nameAdd, which stay in step
 * index by index. The submit button turns those lists into the JSON in jResult and starts
 * updateProfile_post, which sends everything in one POST and returns to MainActivity on a "true"
 * status.
 */
package torlatia.challengeapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GetContact1 extends AppCompatActivity {

    ListView lv;
    Button bt;
    /**
     * phNos and names hold the comma-joined selection built on submit; chid is appended to the
     * save URL as a path segment.
     */
    String sendRequestURL = "", phNos="", response ="", names ="", chid;
    CustomListAdapter dataAdapter = null;
    /**
     * Filled on each submit; put replaces the same three keys, so repeated clicks overwrite rather
     * than accumulate.
     */
    JSONObject jResult = new JSONObject();
    /**
     * phoneAdd and nameAdd are parallel: entry i of one belongs with entry i of the other, and
     * checkButtonClick pairs them by index when building the JSON.
     */
    ArrayList<String> phoneAdd = new ArrayList<String>();
    ArrayList<String> nameAdd = new ArrayList<String>();
    ArrayList<String> nameList = new ArrayList<String>();
    ArrayList<String> phoneList = new ArrayList<String>();
    ArrayAdapter<String> phone2;
    ArrayList<String> idList = new ArrayList<String>();
    String bday_ph = "", bday_name ="";
    /**
     * Keys of each contact map; IDCONTACT1 holds the row's index in searchList, which is also its
     * slot in ContactsLoader.checkBoxState.
     */
    String NAME = "names";
    String PHONENO = "phone";
    String IDCONTACT = "id";
    String IDCONTACT1 = "id1";
    EditText search;
    ProgressBar pb;
    /**
     * searchList is the full contact list built once in onCreate; mainList is the subset currently
     * shown, cleared and refilled by the search box.
     */
    ArrayList<HashMap<String, String>> searchList;
    ArrayList<HashMap<String, String>> mainList;
    ContactsLoader cadapter;
    ProgressBar simpleProgressBar;
    /**
     * Counts contacts kept so far and supplies each one's IDCONTACT1, so the values run 0 to
     * searchList.size() - 1.
     */
    int value = 0;
    String groupNameStr = "", startDateStr ="", endDateStr ="";
    EditText groupnameET;
    ImageView back;
    Intent i;
    String yesno_option1="", percentage_option2="", points_option3="", measuring_option4="",measuring_option4_metrics="",measuring_option4_metrics_data="", timer_option3="", image="";
    String chname="",chdesc="", Address, City, State, Country, Pincode, userphno, imagepath="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_contacts_1);

        getSupportActionBar().hide();
        lv = (ListView) findViewById(R.id.lv);
        bt = (Button) findViewById(R.id.bt);
        pb = (ProgressBar) findViewById(R.id.getContact_PB);
        search = (EditText) findViewById(R.id.search);
        groupnameET = (EditText) findViewById(R.id.groupnameET);
        back = (ImageView) findViewById(R.id.back);

        simpleProgressBar = findViewById(R.id.simpleProgressBar);

        // Challenge settings are passed through unchanged to updateProfile_post as request
        // parameters.
        chname = getIntent().getStringExtra("Cname");
        chdesc = getIntent().getStringExtra("Cdesc");
        imagepath = getIntent().getStringExtra("imagepath");

        yesno_option1 = getIntent().getStringExtra("yesno_option1");
        timer_option3 = getIntent().getStringExtra("timer_option3");
        percentage_option2 = getIntent().getStringExtra("percentage_option2");
        points_option3 = getIntent().getStringExtra("points_option3");
        measuring_option4 = getIntent().getStringExtra("measuring_option4");
        measuring_option4_metrics = getIntent().getStringExtra("measuring_option4_metrics");
        measuring_option4_metrics_data = getIntent().getStringExtra("measuring_option4_metrics_data");
        Address = getIntent().getStringExtra("Address");
        City = getIntent().getStringExtra("City");
        State = getIntent().getStringExtra("State");
        Country = getIntent().getStringExtra("Country");
        Pincode = getIntent().getStringExtra("Pincode");
        userphno = getIntent().getStringExtra("userphno");
        // Appending "" turns a missing extra into the text "null" rather than a null reference.
        chid = getIntent().getStringExtra("chid")+"";
        Log.e("GetContact1chid", chid+"");
        startDateStr = getIntent().getStringExtra("startDate") + "";
        // The picker's placeholder text means no date was chosen, so it is sent as an empty
        // string.
        if (startDateStr.equals("Enter Start Date"))
        {
            startDateStr = "";
        }
        endDateStr = getIntent().getStringExtra("endDate") + "";
        if (endDateStr.equals("Enter End Date"))
        {
            endDateStr = "";
        }

        String type = getIntent().getStringExtra("type");
        // "individual" hides the group name field; any other type shows it, and its text becomes
        // GroupName on submit.
        if (type.equals("individual")) {
            groupnameET.setVisibility(View.GONE);
        } else {
            groupnameET.setVisibility(View.VISIBLE);
        }
        checkButtonClick();
        sendRequestURL = getResources().getString(R.string.send_request_url);
        if (getIntent().getExtras() != null) {
            // Number and name of the person the challenge concerns, copied into jResult as
            // person_no and person_name.
            bday_ph = getIntent().getExtras().getString("bday_phone");
            bday_name = getIntent().getExtras().getString("bday_name");
        }
        Cursor cur = null;
        try {
            try {
                // Reads the Phone data table, which has one row per phone number, so a contact
                // with two numbers yields two list entries.
                cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
                int idIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
                int nameIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberIndex = cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID);
                searchList = new ArrayList<HashMap<String, String>>();
                mainList = new ArrayList<HashMap<String, String>>();
                // The do-while reads the current row before advancing. Any exception inside this
                // block is printed, skips the remaining setup, including the search listener, and
                // leaves the finally to close the cursor.
                cur.moveToFirst();
                do {
                    String phoneId = cur.getString(idIndex);
                    String name = cur.getString(nameIndex);
                    String number = cur.getString(numberIndex);
                    // Normalizes the number only for comparison with userphno, e.g. "+91
                    // 98765-43210" becomes "9876543210"; the map keeps the original text.
                    String plainNumber = number.replace("+91", "");
                    plainNumber = plainNumber.replace("", "");
                    plainNumber = plainNumber.replace(" ", "");
                    plainNumber = plainNumber.replace("-", "");
                    plainNumber = plainNumber.replace("(", "");
                    plainNumber = plainNumber.replace(")", "");
                    // Leave the user's own number out of the list
                    if(!userphno.equals(plainNumber)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put(NAME, name);
                        map.put(PHONENO, number);
                        map.put(IDCONTACT, phoneId);
                        // value increases only when an entry is added, so IDCONTACT1 equals the
                        // entry's position in searchList.
                        map.put(IDCONTACT1, value + "");
                        value++;
                        searchList.add(map);
                    }
                } while (cur.moveToNext());
                // mainList starts as a copy holding every contact; searchList itself is never
                // filtered.
                mainList = new ArrayList<HashMap<String, String>>(searchList);
                // The adapter uses searchList only to size its checkbox state; the rows it draws
                // come from mainList.
                cadapter = new ContactsLoader(null, searchList);

                lv.setAdapter(cadapter);

                search.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Filters by case-insensitive name prefix: "an" keeps "Anna" and "andy"
                        // but not "Dan"; names shorter than the text are dropped. Empty text
                        // matches every name and restores the full list.
                        String text = search.getText().toString();
                        int textlength = text.length();
                        // mainList is refilled in place because the adapter reads this same list
                        // object, so notifyDataSetChanged redraws the filtered rows.
                        mainList.clear();
                        for (int i = 0; i < searchList.size(); i++) {
                            String name = searchList.get(i).get(NAME).toString();

                            Log.e("name", name);
                            if (textlength <= name.length()) {
                                if (text.equalsIgnoreCase((String) name.subSequence(0, textlength))) {
                                    mainList.add(searchList.get(i));
                                }
                            }
                        }
                        cadapter.notifyDataSetChanged();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sets the default font path and attribute used by the Calligraphy-wrapped context.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/AVA.TTF").setFontAttrId(R.attr.fontPath).build());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Wires the submit button; it does nothing else, so it must run after bt is found in onCreate.
     */
    private void checkButtonClick() {


        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




                // With nothing ticked, only a toast is shown and no request is sent.
                if (phoneAdd.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select atleast one contact", 1000).show();
                } else {
                    groupNameStr = groupnameET.getText().toString();
                    Log.e("array phones", phoneAdd + "");
                    Log.e("array names", nameAdd + "");
                    // Builds one {"phone", "name"} object per pair, e.g. phoneAdd ["9876543210"]
                    // and nameAdd ["Anna"] give [{"phone":"9876543210","name":"Anna"}].
                    JSONArray jArray = new JSONArray();
                    try {
                        for (int i = 0; i < phoneAdd.size(); i++) {
                            JSONObject json_data = new JSONObject();
                            json_data.put("phone", phoneAdd.get(i));
                            json_data.put("name", nameAdd.get(i));
                            jArray.put(json_data);

                        }
                        // When the birthday extras are absent these values are null, and
                        // org.json's put removes the key instead of storing a null.
                        jResult.put("person_no", bday_ph);
                        jResult.put("person_name", bday_name);
                        jResult.put("multicontacts", jArray);
                        Log.e("jobect", jResult + "");
                    } catch (Exception e) {

                        Log.e("json ", "" + e);
                    }

                    StringBuilder builder = new StringBuilder();
                    for (String details : phoneAdd) {
                        builder.append(details).append(",");
                    }
                    String aString = builder.toString();
                    // Joins numbers with a trailing comma and strips whitespace, e.g. ["98765
                    // 43210", "12345"] gives "9876543210,12345,".
                    phNos = aString.replaceAll("\\s","");
                    System.out.println("String created from ArrayList in Java using for-each loop : " + phNos);



                    StringBuilder builderNames = new StringBuilder();
                    for (String details : nameAdd) {
                        builderNames.append(details).append(",");
                    }
                    names = builderNames.toString();

                    // The request runs on a background thread; the UI updates happen in its
                    // onPreExecute and onPostExecute.
                    new updateProfile_post().execute();
                }

            }
        });
    }

    /**
     * Binds three parallel lists by position; each getView call inflates a fresh row instead of
     * reusing the old view.
     */
    public class CustomListAdapter extends ArrayAdapter<String> {

        private final Activity context;
        private final ArrayList<String> name;
        private final ArrayList<String> phone;
        private final ArrayList<String> id;
        public CustomListAdapter(Activity context, ArrayList<String> name, ArrayList<String> phoneNo, ArrayList<String> id) {
            super(context, R.layout.getcontacts_adapter, name);
            this.context = context;
            this.name = name;
            this.phone = phoneNo;
            this.id = id;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.getcontacts_adapter, null, true);

            final TextView txtName = (TextView) rowView.findViewById(R.id.adapterName);
            final TextView txtphone = (TextView) rowView.findViewById(R.id.adapterPh);
            final TextView txtid = (TextView) rowView.findViewById(R.id.adapterId);
            final CheckBox chkBox = (CheckBox) rowView.findViewById(R.id.adapterCheckBox);


            txtName.setText(name.get(position));
            txtphone.setText(phone.get(position));
            txtid.setText(id.get(position));


            // Ticking adds this row's raw number and name; unticking removes the first list entry
            // equal to each value.
            chkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    TextView selectedCountry = (TextView) findViewById(R.id.adapterName);

                    try {


                        if (isChecked) {
                            phoneAdd.add(phone.get(position));
                                // p is computed only for the log line that follows.
                                String p = phone.get(position).replace("+91","").replace("","");
                                Log.e("phone n", p);
                            nameAdd.add(name.get(position));
                        } else {
                            phoneAdd.remove(phone.get(position));
                            Log.e("phone remove", phone.get(position));
                            nameAdd.remove(name.get(position));
                            Log.e("phone", phoneAdd.toString() + "");
                            Log.e("name", nameAdd.toString() + "");


                        }
                    } catch (Exception e) {
                        Log.e("Json convert", e + "");
                    }
                }
            });


            return rowView;
        }

    }

    /**
     * Sends the challenge and selected contacts, then handles the server's JSON reply on the UI
     * thread.
     */
    public class updateProfile_post extends AsyncTask<Void, Void, Void> {
        /**
         * Shadows the activity's response field; only this one is set and read by the task.
         */
        String response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown before the request and hidden in onPostExecute whatever
            // the outcome.
            simpleProgressBar.setVisibility(View.VISIBLE);
            Log.v("Asynctask pre executive", "Asynctask pre executive");
        }

        @Override
        protected Void doInBackground(Void... urls) {

            try {

                DefaultHttpClient httpClient1 = new DefaultHttpClient();
                // The challenge id goes in as a path segment, e.g. base URL + "/" + "42".
                String url = getResources().getString(R.string.saveChallenge1);
                url = url + "/"+chid;
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();

                Log.e("image", image+"");

                // Entries with ""+ or +"" become "null" when their source is null, while the
                // others pass the null value itself to the pair.
                listNamePairValues.add(new BasicNameValuePair("Cname", ""+chname));
                listNamePairValues.add(new BasicNameValuePair("Cdesc", chdesc+""));
                listNamePairValues.add(new BasicNameValuePair("GroupName", ""+groupNameStr));
                listNamePairValues.add(new BasicNameValuePair("UsersListArray", ""+jResult.toString()));
                // The creator id is read from a static field of MainActivity when the request is
                // built.
                listNamePairValues.add(new BasicNameValuePair("CreatedByID", MainActivity.useridStr));
                listNamePairValues.add(new BasicNameValuePair("startDate", startDateStr));
                listNamePairValues.add(new BasicNameValuePair("endDate", endDateStr));
                listNamePairValues.add(new BasicNameValuePair("yesno_option1", yesno_option1));
                listNamePairValues.add(new BasicNameValuePair("percentage_option2", percentage_option2));
                listNamePairValues.add(new BasicNameValuePair("points_option3", points_option3));
                listNamePairValues.add(new BasicNameValuePair("measuring_option4", measuring_option4));
                listNamePairValues.add(new BasicNameValuePair("measuring_option4_metrics", measuring_option4_metrics));
                listNamePairValues.add(new BasicNameValuePair("measuring_option4_metrics_data", measuring_option4_metrics_data));
                listNamePairValues.add(new BasicNameValuePair("timer_option3", timer_option3));
                listNamePairValues.add(new BasicNameValuePair("Address", Address));
                listNamePairValues.add(new BasicNameValuePair("City", City));
                listNamePairValues.add(new BasicNameValuePair("State", State));
                listNamePairValues.add(new BasicNameValuePair("Country", Country));
                listNamePairValues.add(new BasicNameValuePair("Pincode", Pincode));
                listNamePairValues.add(new BasicNameValuePair("ImagePath", imagepath+""));

                String paramString = null;
                if (listNamePairValues != null) {
                    // Every parameter, including the whole jResult JSON, is URL-encoded into the
                    // query string, and the POST carries no body.
                    paramString = URLEncodedUtils
                            .format(listNamePairValues, "utf-8");
                    url += ("?" + paramString);
                }
                Log.e("GetContactsurl", url+"");
                Log.e("listNamePairValues", listNamePairValues+"");
                // Blocks until the whole response body is read as a string.
                response=EntityUtils.toString(httpClient1.execute(new HttpPost(url)).getEntity());

                System.out.println(response);


                Log.e("listNamePairValues", listNamePairValues+"");


                Log.e("response", response+"");



            } catch (Exception e) {
                // Any failure leaves response null, so onPostExecute only hides the progress bar.
                Log.e("connection", "connection");
                Log.e("Login connection failed", "");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response != null) {
                Log.e("getContact1_response", response+"") ;

                try {
                    Log.e("login_volleyresponse", ""+response );
                    JSONObject jsonObject = new JSONObject(response);
                    String status  = jsonObject.getString("status");
                    if (status.equals("true"))
                    {
                        // Stores which screen MainActivity should show before starting it; commit
                        // writes synchronously, so the value is saved before the new activity
                        // starts.
                        SharedPreferences sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
                        sharedPreferences.edit().putString("fragment", "my_activity").commit();
                        Toast.makeText(GetContact1.this,jsonObject.getString("message"),2654).show();
                        Intent intent = new Intent(GetContact1.this, MainActivity.class);
                        startActivity(intent);
                    }
                    else if (status.equals("false"))
                    {
                        Toast.makeText(GetContact1.this, jsonObject.getString("message"),2654).show();

                    }

                } catch (Exception e) {

                }
            }
        }

    }

    /**
     * Shows mainList rows and keeps each contact's ticked state by IDCONTACT1, so ticks survive
     * both filtering and view recycling.
     */
    class ContactsLoader extends BaseAdapter{
        private final Activity context;
        private final ArrayList<HashMap<String, String>> name;
        public ContactsLoader(Activity context, ArrayList<HashMap<String, String>> name) {
            this.context = context;
            this.name = name;
            // Sized to the full list; because slots are indexed by IDCONTACT1 and not by on-screen
            // position, filtering never needs a resize.
            checkBoxState=new boolean[name.size()];
        }
        @Override
        public int getCount() {
            // The count follows the filtered list, not the name list given to the constructor.
            return mainList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; rows work only through getView.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Reuses a recycled row and its ViewHolder when the ListView offers one, so
            // findViewById runs only on first inflation.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.getcontacts_adapter, null, true);
                viewHolder = new ViewHolder();
                viewHolder.txtName = (TextView) view.findViewById(R.id.adapterName);
                viewHolder.textPhone = (TextView) view.findViewById(R.id.adapterPh);
                viewHolder.textId = (TextView) view.findViewById(R.id.adapterId);
                viewHolder.checkBox = (CheckBox) view.findViewById(R.id.adapterCheckBox);
                view.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.txtName.setText(mainList.get(position).get(NAME));
            viewHolder.textPhone.setText(mainList.get(position).get(PHONENO));
            viewHolder.textId.setText(mainList.get(position).get(IDCONTACT));
            // Recycled rows keep the previous contact's tick, so it is reset from checkBoxState on
            // every bind.
            viewHolder.checkBox.setChecked(checkBoxState[Integer.parseInt(mainList.get(position).get(IDCONTACT1))]);
            // A click listener, not a checked-change listener, so the setChecked above does not
            // add or remove selections; it is replaced on each bind so it uses this row's
            // position.
            viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(((CheckBox)v).isChecked()){
                        Log.e("Position id ", mainList.get(position).get(IDCONTACT) + "");
                        checkBoxState[Integer.parseInt(mainList.get(position).get(IDCONTACT1))] = true;
                        // Same normalization as in onCreate, e.g. "+91 (98765) 43210" becomes
                        // "9876543210", so phoneAdd holds plain digits.
                        String p = mainList.get(position).get(PHONENO).replace("+91","").replace(" ","").replace("-","").replace("(","").replace(")","");
                        phoneAdd.add(p);
                        Log.e("phone", p);
                        nameAdd.add(mainList.get(position).get(NAME));
                    }
                    else{
                        Log.e("Position id ", mainList.get(position).get(IDCONTACT) + "");
                        // Clearing the slot makes the row show unticked when it is bound again.
                        checkBoxState[Integer.parseInt(mainList.get(position).get(IDCONTACT1))]= false;
                        String p = mainList.get(position).get(PHONENO).replace("+91","").replace(" ","").replace("-","").replace("(","").replace(")","");
                        // The name removed is the one at the number's index, so the two lists
                        // stay paired even when two contacts share a name.
                        nameAdd.remove(phoneAdd.indexOf(p));
                        // Runs after the name removal because that call needs the number's index,
                        // which this removal would erase.
                        phoneAdd.remove(p);
                        Log.e("phone remove", p);
                    }
                }
            });

            return view;
        }


        /**
         * One flag per contact in searchList, indexed by IDCONTACT1.
         */
        boolean checkBoxState[];
        ViewHolder viewHolder;
        /**
         * Caches the row's views in the view's tag so getView can rebind without looking them up
         * again.
         */
        private class ViewHolder{
            TextView txtName,textPhone, textId;
            CheckBox checkBox;
        }
    }
}
