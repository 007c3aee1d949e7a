/*
 * Shows an account and password form whose button checks only that both fields hold text. It then
 * stores a logged-in flag in shared preferences, opens MainActivity and closes itself.
 */
package com.braralor.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.braralor.R;
import com.braralor.base.MainActivity;
import com.braralor.base.RootActivity;
import com.braralor.utils.IntentUtil;

public class LoginActivity extends RootActivity {

    private EditText account;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        account = findViewById(R.id.account);
        password = findViewById(R.id.password);
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    // No account server is named in the code: any filled pair signs in.
    private void login() {
        // TextUtils.isEmpty treats null and zero length as empty, so a field holding only spaces
        // counts as filled.
        if (TextUtils.isEmpty(account.getText()) || TextUtils.isEmpty(password.getText())) {
            Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The same file and key that WelcomeActivity reads.
        getSharedPreferences("ajia_sp", Activity.MODE_PRIVATE).edit().putBoolean("isLogin", true).apply();
        // IntentUtil starts from the last activity in ApplicationController's list, which is this
        // one because RootActivity added it in onCreate.
        IntentUtil.startActivity(MainActivity.class);
        // Finishing removes the login screen from the back stack, so pressing back in MainActivity
        // does not return here.
        finish();
    }
}
