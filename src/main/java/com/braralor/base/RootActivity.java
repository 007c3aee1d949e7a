/*
 * Base activity that adds each instance to ApplicationController's activity list on create and
 * removes it on destroy. This keeps the current-activity lookup pointing at a live screen.
 */
package com.braralor.base;

import android.app.Activity;
import android.os.Bundle;

public class RootActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationController.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ApplicationController.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
