package com.hq.adsdk.maindafa;

// The web page screen under the name that goXiaoZhuHqMWeb opens.
public class HqMWeb extends WebViewActivity {
}
