/*
 * Launch screen that, right after inflating its layout and binding views, reads a stored login
 * flag. It then starts either LoginActivity or MainActivity with a fade transition and finishes
 * itself through ApplicationController.
 */
package com.braralor.base;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.braralor.R;
import com.braralor.activity.login.LoginActivity;
import com.braralor.utils.IntentUtil;

public class WelcomeActivity extends RootActivity {

    @Bind(R.id.splash_root)
    ImageView splashRoot;
    @Bind(R.id.activity_welcome)
    RelativeLayout activityWelcome;


    /**
     * Read once in initView from the private preferences.
     */
    private boolean isLogin;
    private SharedPreferences sharedPreferences;
    private final static int sleepTime = 1000;      //闪屏时的休眠时间


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // Removing the window background leaves only the layout's own drawing on screen.
        getWindow().setBackgroundDrawable(null);

        initView();
    }

    protected void initView() {
        sharedPreferences = getSharedPreferences("ajia_sp", Activity.MODE_PRIVATE);
        // A missing key counts as logged out, so a first launch always goes to LoginActivity.
        isLogin = sharedPreferences.getBoolean("isLogin", false);
        // Both branches differ only in the target activity; the transition must follow the start
        // call to apply to it.
        if (!isLogin) {
            IntentUtil.startActivity(LoginActivity.class);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            ApplicationController.getInstance().finishActivity();    //关闭WelcomeActivity
        } else {
            IntentUtil.startActivity(MainActivity.class);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            ApplicationController.getInstance().finishActivity();    //关闭WelcomeActivity
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
