/*
 * Lets the user post a progress update for a challenge fling, made of text, an optional picture
 * and up to four measurements. onCreateView takes the challenge and fling ids from Challenge's
 * static fields, and an argument may replace the fling id. It wires listeners that store the
 * switch, the seek bar and the chosen picture in fields, then starts getMeasureSettings, whose
 * reply shows only the measurement rows the fling enables. The update button runs updateChallenge:
 * it reads the views on the main thread, encodes the picture and posts the form off that thread.
 * On success it replaces the frame with the updates list.
 */
package torlatia.challengeapp;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The form that posts a progress update on the challenge shown by Challenge. getMeasureSettings
 * decides which measurement inputs show; submit sends updateAcceptedChallenge with the same fields
 * as SentChallenges_desc's update panel, and on success the challenge's updates are shown.
 */
public class frag_update_challenge extends Fragment {
    View v;
    EditText txtET, timer_optionET, measuring_optionET;
    TextView percentage_optionET, measuring_option_metricsTV;
    LinearLayout yes_noLL, percentageLL, timerLL, measuringLL;
    SwitchCompat yes_noSwitch;
    SeekBar seekBar;
    ImageView cameraIV, galleryIV, updateimgvvw;
    Button updatebtn;
    ProgressBar simpleProgressBar;
    /**
     * IMAGE keeps the last Base64 picture across submits. yesno stays empty until the switch is
     * first toggled, then holds "1" or "0".
     */
    String chid, chflingID, IMAGE = "", yesno = "";
    /**
     * camera and gallery are the request codes that onActivityResult compares against.
     */
    int percentage = 0, camera = 0, gallery = 4;
    /**
     * The picture last taken or picked; each submit compresses and sends it again until it is
     * replaced.
     */
    Bitmap bmp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.update_challenge, container, false);
        txtET = (EditText) v.findViewById(R.id.txtET);
        yes_noLL = (LinearLayout) v.findViewById(R.id.yes_noLL);
        percentageLL = (LinearLayout) v.findViewById(R.id.percentageLL);
        timerLL = (LinearLayout) v.findViewById(R.id.timerLL);
        measuringLL = (LinearLayout) v.findViewById(R.id.measuringLL);
        yes_noSwitch = (SwitchCompat) v.findViewById(R.id.yes_noSwitch);
        seekBar = (SeekBar) v.findViewById(R.id.seekBar);
        percentage_optionET = (TextView) v.findViewById(R.id.percentage_optionET);
        timer_optionET = (EditText) v.findViewById(R.id.timer_optionET);
        measuring_optionET = (EditText) v.findViewById(R.id.measuring_optionET);
        measuring_option_metricsTV = (TextView) v.findViewById(R.id.measuring_option_metricsTV);
        cameraIV = (ImageView) v.findViewById(R.id.cameraIV);
        galleryIV = (ImageView) v.findViewById(R.id.galleryIV);
        updateimgvvw = (ImageView) v.findViewById(R.id.updateimgvvw);
        updatebtn = (Button) v.findViewById(R.id.updatebtn);
        simpleProgressBar = (ProgressBar) v.findViewById(R.id.simpleProgressBar);

        // Challenge's static ids must be set before this view is created. A "challengeFlingerId"
        // argument replaces only the fling id.
        chid = Challenge.chid;
        chflingID = Challenge.chflingID;
        if (getArguments() != null) {
            chflingID = getArguments().getString("challengeFlingerId", chflingID);
        }

        yes_noSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                yesno = b ? "1" : "0";
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stored because updateChallenge reads it later; the label follows the seek
                // position.
                percentage = progress;
                percentage_optionET.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        cameraIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without an output uri, the camera returns a small bitmap in the "data"
                // extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
            }
        });
        galleryIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
            }
        });
        updatebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new updateChallenge().execute();
            }
        });

        new getMeasureSettings().execute();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no data, leaves bmp and the preview unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == camera) {
            bmp = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == gallery) {
            Uri selectedImage = data.getData();
            // The content uri is resolved to a file path through the DATA column, and the file is
            // then decoded at full size.
            String[] filePath = {MediaStore.Images.Media.DATA};
            Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
            c.moveToFirst();
            String picturePath = c.getString(c.getColumnIndex(filePath[0]));
            c.close();
            bmp = BitmapFactory.decodeFile(picturePath);
        }
        updateimgvvw.setVisibility(View.VISIBLE);
        updateimgvvw.setImageBitmap(bmp);
    }

    public class getMeasureSettings extends AsyncTask<Void, Void, Void> {
        String response;

        @Override
        protected Void doInBackground(Void... params) {
            try {
                List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();
                listNamePairValues.add(new BasicNameValuePair("ChallengeId", "" + chid));
                // The fling id goes in the path and the challenge id in a UTF-8 query, for example
                // base + "17?ChallengeId=5".
                String url = getResources().getString(R.string.getMeasureSettings) + chflingID
                        + "?" + URLEncodedUtils.format(listNamePairValues, HTTP.UTF_8);
                HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
                // On any failure response stays null, so onPostExecute changes nothing and every
                // row keeps its layout visibility.
                response = EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The fragment may have been detached during the request, and the views and the toast
            // need its activity.
            if (response == null || getActivity() == null) {
                return;
            }
            try {
                JSONObject jobj = new JSONObject(response);
                if (jobj.getString("status").equals("true")) {
                    // A row shows only for the exact string "1". A missing key throws, the empty
                    // catch ignores it, and rows after it keep their visibility.
                    yes_noLL.setVisibility(jobj.getString("yesno_option1").equals("1") ? View.VISIBLE : View.GONE);
                    percentageLL.setVisibility(jobj.getString("percentage_option2").equals("1") ? View.VISIBLE : View.GONE);
                    timerLL.setVisibility(jobj.getString("timer_option3").equals("1") ? View.VISIBLE : View.GONE);
                    if (jobj.getString("measuring_option4").equals("1")) {
                        measuringLL.setVisibility(View.VISIBLE);
                        // This unit text is sent back later as Measuring_option4_metrics.
                        measuring_option_metricsTV.setText("" + jobj.getString("measuring_option4_metrics"));
                    } else {
                        measuringLL.setVisibility(View.GONE);
                    }
                } else {
                    // Any status other than "true" shows the server's message and hides all four
                    // rows.
                    Toast.makeText(getActivity(), "" + jobj.getString("message"), Toast.LENGTH_SHORT).show();
                    yes_noLL.setVisibility(View.GONE);
                    percentageLL.setVisibility(View.GONE);
                    timerLL.setVisibility(View.GONE);
                    measuringLL.setVisibility(View.GONE);
                }
            } catch (Exception ignored) {
            }
        }
    }

    public class updateChallenge extends AsyncTask<Void, Void, Void> {
        String response;
        List<NameValuePair> listNamePairValues = new ArrayList<NameValuePair>();

        @Override
        protected void onPreExecute() {
            // Runs on the main thread, which is why the views are read here and not in
            // doInBackground.
            simpleProgressBar.setVisibility(View.VISIBLE);
            listNamePairValues.add(new BasicNameValuePair("ChallengeId", chid));
            listNamePairValues.add(new BasicNameValuePair("ChallengeFlingerId", chflingID));
            listNamePairValues.add(new BasicNameValuePair("Text", txtET.getText().toString()));
            listNamePairValues.add(new BasicNameValuePair("Measuring_Data1", "" + yesno));
            // A seek position of 0 is sent as empty, the same as a bar that was never moved.
            listNamePairValues.add(new BasicNameValuePair("Measuring_Data2", percentage == 0 ? "" : "" + percentage));
            listNamePairValues.add(new BasicNameValuePair("Measuring_Data3", timer_optionET.getText().toString()));
            listNamePairValues.add(new BasicNameValuePair("Measuring_Data4", measuring_optionET.getText().toString()));
            listNamePairValues.add(new BasicNameValuePair("Measuring_option4_metrics", measuring_option_metricsTV.getText().toString()));
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                if (bmp != null) {
                    // Small pictures go as PNG; large ones as JPEG of falling quality, under
                    // 256,000 bytes, as SentChallenges_desc sends them.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // A full-quality PNG is encoded first and kept for small pictures.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    // Integer division puts the JPEG path at 2,510,000 bytes of pixel memory or
                    // more. A 1000 x 1000 ARGB_8888 bitmap has 4,000,000 bytes, giving 400 > 250,
                    // so it is re-encoded; a 500 x 500 one gives 100 and stays PNG.
                    if (bmp.getAllocationByteCount() / 10000 > 250) {
                        int quality = 100;
                        // Tries quality 100, 90 and so on down to 10. It stops at the first output
                        // of 256,000 bytes or less, or after quality 10, keeping that last
                        // encoding.
                        do {
                            baos.reset();
                            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                            quality = quality - 10;
                        } while (baos.toByteArray().length > (256 * 1000) && quality > 0);
                    }
                    // NO_WRAP is not set, so the encoder breaks lines every 76 characters. Without
                    // a picture, IMAGE keeps its previous value.
                    IMAGE = Base64.encodeToString(baos.toByteArray(), Base64.NO_PADDING);
                }
                // Index 3 puts Image after Text and before the measurements, which relies on
                // onPreExecute adding ChallengeId, ChallengeFlingerId and Text first.
                listNamePairValues.add(3, new BasicNameValuePair("Image", IMAGE));
                HttpPost httpPost = new HttpPost(getResources().getString(R.string.updateAcceptedChallenge) + MainActivity.useridStr);
                httpPost.setEntity(new UrlEncodedFormEntity(listNamePairValues));
                // BasicResponseHandler throws for any status of 300 or above, which leaves
                // response null.
                response = new DefaultHttpClient().execute(httpPost, new BasicResponseHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hidden before the null checks, so a failed request still clears the progress bar.
            simpleProgressBar.setVisibility(View.INVISIBLE);
            if (response == null || getActivity() == null) {
                return;
            }
            try {
                JSONObject jobj = new JSONObject(response);
                // The server's message is shown whatever the status.
                Toast.makeText(getActivity(), "" + jobj.getString("message"), Toast.LENGTH_SHORT).show();
                if (jobj.getString("status").equals("true")) {
                    // On success, Challenge's title text changes and its frame switches to the
                    // updates list.
                    Challenge.challengeActionTV.setText("Challenge Updates");
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, new frag_challenge_Updates());
                    ft.commit();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
