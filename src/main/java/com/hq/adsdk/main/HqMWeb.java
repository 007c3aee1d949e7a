package com.hq.adsdk.main;

import com.hq.adsdk.maindafa.WebViewActivity;

// The web page screen under the name that goHqMWeb opens.
public class HqMWeb extends WebViewActivity {
}
