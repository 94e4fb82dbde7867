/*
 * Checks where FirstPage sends the user at launch, chosen by the login_logout value in the "login"
 * shared preferences: "login" goes to MainActivity, and no value or "logout" goes to
 * RegisterActivity.
 */
package torlatia.challengeapp;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * setup() runs FirstPage's start-up, which must start the next activity; if it started none,
     * getNextStartedActivity gives null and the test fails on getComponent.
     */
    private String nextActivity() {
        FirstPage first = Robolectric.buildActivity(FirstPage.class).setup().get();
        Intent next = shadowOf(first).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void newUserIsSentToRegistration() {
        assertEquals(RegisterActivity.class.getName(), nextActivity());
    }

    @Test
    public void signedInUserGoesHome() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("login_logout", "login").commit();
        assertEquals(MainActivity.class.getName(), nextActivity());
    }

    @Test
    public void loggedOutUserIsSentToRegistration() {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("login_logout", "logout").commit();
        assertEquals(RegisterActivity.class.getName(), nextActivity());
    }
}
