/*
 * Compares two pictures pixel by pixel and shows where they differ. onCreate decodes the same
 * drawable into both bitmaps and runs a first comparison. A tap on the image view opens the
 * gallery picker, and onActivityResult loads the chosen file and compares it with the first
 * bitmap. findDifference paints each differing pixel yellow on a mutable copy of the second bitmap
 * and displays that copy, so the first bitmap is only read, never changed.
 */
package torlatia.challengeapp;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class image_comparison extends AppCompatActivity {


    ImageView iv, iv1, iv2,iv3;
    TextView tv;
    String noimage;
    /**
     * Reference picture that every picked picture is compared against; it is assigned only in
     * onCreate.
     */
    Bitmap firstImage;
    Bitmap secondImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_comparison);




        // Both bitmaps come from the same drawable, so the comparison in onCreate starts from two
        // images of equal size.
        firstImage = BitmapFactory.decodeResource(getResources(), R.drawable.accepticon);

        secondImage = BitmapFactory.decodeResource(getResources(), R.drawable.accepticon);

        iv = (ImageView) findViewById(R.id.iv);
        // A tap picks the second picture from the gallery; onActivityResult compares it with the first.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });

        findDifference(firstImage,secondImage);




        
    }

    /**
     * Largest sum of absolute red, green and blue differences that findDifference1 treats as
     * alike; for example (100,50,20) against (104,47,22) gives 4+3+2=9, which is within 10.
     */
    private static final int threashold=10;

    /**
     * Sums the per-channel differences of each pixel pair and compares the sum with threashold,
     * then shows bitmap2.
     */
    private void findDifference1(Bitmap bitmap1, Bitmap bitmap2) {
        if ((bitmap1.getHeight() != bitmap2.getHeight())
                || bitmap1.getWidth() != bitmap2.getWidth()) {
            Toast.makeText(this,"Images size are not same",Toast.LENGTH_LONG).show();
        }
        // Here y walks the columns and x the rows, so getPixel(y, x) reads column y of row x.
        for (int y = 0; y < bitmap1.getWidth(); y++) {
            for (int x = 0; x < bitmap1.getHeight(); x++) {
                int rgb1 = bitmap1.getPixel(y, x);
                int red1 = Color.red(rgb1);
                int blue1 = Color.blue(rgb1);
                int green1 = Color.green(rgb1);
                int rgb2 = bitmap2.getPixel(y, x);
                int red2 = Color.red(rgb2);
                int blue2 = Color.blue(rgb2);
                int green2 = Color.green(rgb2);
                int redDiff = Math.abs(red2 - red1);
                int greenDiff = Math.abs(green2 - green1);
                int blueDiff = Math.abs(blue2 - blue1);
                if ((redDiff + greenDiff + blueDiff <= threashold)) {
                    bitmap1.getPixel(y, x);
                    bitmap2.getPixel(y, x);
                }
            }
        }
        iv.setImageBitmap(bitmap2);
    }

    /**
     * Exact comparison: any difference in the packed ARGB value, even one unit in one channel,
     * marks the pixel yellow.
     */
    private void findDifference(Bitmap firstImage, Bitmap img){
        // create a copy of second image so that we can set pixel differente with modified color
        Bitmap duplicateImage = img.copy(img.getConfig(), true);

        // Both width and height must match; otherwise only a log entry is written and the view
        // keeps whatever it showed before.
        if(firstImage.getWidth() == img.getWidth() && firstImage.getHeight() == img.getHeight())
        {


            for (int x = 0; x < firstImage.getWidth(); x++) {
                for (int y = 0; y < firstImage.getHeight(); y++)
                {
                    if(firstImage.getPixel(x, y) != img.getPixel(x, y)) {
                        duplicateImage.setPixel(x, y, Color.YELLOW);
                        Log.e("match","not matched");
                    }
                }
            }
            iv.setImageBitmap(duplicateImage);

        }
        else {
            Log.e("match","not matched");



        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or an empty result ends here, before any content query.
        if (resultCode != RESULT_OK || data == null) return;
        Uri selectedImage = data.getData();
        Log.e("selectedImage",""+selectedImage);

        // Asks the media provider for the file path column of the picked URI and reads only the
        // first row.
        String[] filePath = {MediaStore.Images.Media.DATA};
        Cursor c = getContentResolver().query(selectedImage,filePath,
                null,null,null);
        c.moveToFirst();
        int columnIndex = c.getColumnIndex(filePath[0]);
        String picturePath = c.getString(columnIndex);
        c.close();
        //setting bitmap from gallery
        Bitmap bmp = (BitmapFactory.decodeFile(picturePath));
        Log.e("bmp",""+bmp);
        // A picture that can't be decoded leaves the last comparison on screen.
        if (bmp == null) return;
        // The picked picture is shown first; findDifference replaces it with the highlighted copy
        // only when the sizes match.
        iv.setImageBitmap(bmp);

        findDifference(firstImage, bmp);

        secondImage = BitmapFactory.decodeResource(getResources(), R.drawable.accepticon);

    }

}
