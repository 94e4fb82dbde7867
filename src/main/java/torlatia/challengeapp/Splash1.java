/*
 * Shows the splash1 layout and, when the submit button is tapped, opens the library's
 * fragment-based loading dialog playing the gif2 drawable.
 */
package torlatia.challengeapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.roger.gifloadinglibrary.GifLoadingView;

public class Splash1 extends AppCompatActivity {

    Button submit;
    private GifLoadingView mGifLoadingView ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash1);
        submit=(Button)findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new loading view is built on every tap and replaces the field's earlier
                // reference, so repeated taps each show their own dialog.
                mGifLoadingView = new GifLoadingView();
                mGifLoadingView.setImageResource(R.drawable.gif2);
                mGifLoadingView.show(getFragmentManager(), "");
            }
        });
    }
}
