/*
 * Checks LoginActivity's two outcomes. A helper builds the activity, fills both fields and clicks
 * login. An empty field gives the prompt toast and leaves no isLogin entry and no started
 * activity. A filled pair stores isLogin true, starts MainActivity and finishes the login screen.
 */
package com.braralor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.braralor.R;
import com.braralor.base.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login(String account, String password) {
        // setup runs through resume, and RootActivity's onCreate makes this the current activity
        // that IntentUtil starts from.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.account)).setText(account);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void emptyFieldToastsAndStoresNothing() {
        LoginActivity activity = login("tom", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // contains rather than getBoolean, to prove that not even a false value was written.
        assertFalse(activity.getSharedPreferences("ajia_sp", 0).contains("isLogin"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void filledPairStoresLoginAndOpensMain() {
        LoginActivity activity = login("tom", "secret");
        SharedPreferences preferences = activity.getSharedPreferences("ajia_sp", 0);
        assertTrue(preferences.getBoolean("isLogin", false));
        // Robolectric records the intent given to startActivity instead of launching it, and
        // getNextStartedActivity returns it.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
