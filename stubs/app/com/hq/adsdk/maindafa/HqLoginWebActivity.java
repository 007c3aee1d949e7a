// Stand-in for the sign-in page of the service behind the ad SDK, whose address the code does not give:
// it opens and shows its title (the manifest's label).
package com.hq.adsdk.maindafa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HqLoginWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(getTitle());
        setContentView(title);
    }
}
