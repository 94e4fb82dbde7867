package torlatia.challengeapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher. A signed-in user (prefs "login", key "login_logout" is "login") goes on to
 * MainActivity; anyone else, a new install or after logout, to RegisterActivity.
 */
public class FirstPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String state = getSharedPreferences("login", MODE_PRIVATE).getString("login_logout", "");
        if (state.equals("login")) {
            startActivity(new Intent(FirstPage.this, MainActivity.class));
        } else {
            startActivity(new Intent(FirstPage.this, RegisterActivity.class));
        }
        finish();
    }
}
