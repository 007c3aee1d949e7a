/*
 * Checks that WelcomeActivity routes by the stored isLogin flag: false opens LoginActivity, true
 * opens MainActivity. In both cases the welcome screen finishes itself.
 */
package com.braralor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.braralor.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private String routeWith(boolean isLogin) {
        // commit writes synchronously, so the flag is stored before the activity is built and
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("ajia_sp", 0).edit().putBoolean("isLogin", isLogin).commit();
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void notLoggedInOpensLogin() {
        assertEquals(LoginActivity.class.getName(), routeWith(false));
    }

    @Test
    public void loggedInOpensMain() {
        assertEquals(MainActivity.class.getName(), routeWith(true));
    }
}
