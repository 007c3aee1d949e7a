/*
 * Launch helpers and settings for this package. Each go method builds an explicit Intent by class
 * name and starts it from the given Context. The static strings hold the app id and the splash
 * delay that CheckAppIdActivity reads.
 */
package com.hq.adsdk.maindafa;

import android.content.Context;
import android.content.Intent;

public class AllIntentUntil {
    private String hite = "dafa1   yingcai2    567wei3";
    /**
     * Only goMainActivity reads this field; the other targets are literal strings inside their
     * methods, so changing one means editing that method.
     */
    public static String TOMainActivity = "com.braralor.base.WelcomeActivity";
    public static String APPID = "YOUR_APP_ID";
    public static String Providerfile = "fileInstalleProvider";
    /**
     * Parsed with Integer.parseInt as milliseconds, so it must stay a plain integer string; "1000"
     * gives a one-second wait.
     */
    public static String GOTime = "1000";
    public static String GOSWITCH = "2";
    public  static  void goMainActivity(Context context){
        Intent intent = new Intent();
        intent.setClassName(context,TOMainActivity);
        context.startActivity(intent);
    }
    public  static  void goHqMWeb(Context context, String url){
        Intent intent = new Intent();
        intent.setClassName(context,"com.hq.adsdk.maindafa.WebViewActivity");
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    public  static  void goRegisterActivity(Context context){
        Intent intent = new Intent();
        intent.setClassName(context,"com.hq.adsdk.maindafa.HqRegisterWebActivity");
        context.startActivity(intent);
    }

    /**
     * Opens HqMWeb, whereas goHqMWeb opens WebViewActivity; both pass the address under the "url"
     * extra.
     */
    public  static  void goXiaoZhuHqMWeb(Context context, String url){
        Intent intent = new Intent();
        intent.setClassName(context,"com.hq.adsdk.maindafa.HqMWeb");
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    public  static  void goLoginActivity(Context context){
        Intent intent = new Intent();
        intent.setClassName(context,"com.hq.adsdk.maindafa.HqLoginWebActivity");
        context.startActivity(intent);
    }
}
