/*
 * Static helpers that open screens by fully qualified class-name string rather than by class
 * reference, so each target only has to exist in the app at run time. Each go method builds an
 * explicit Intent from the caller's Context and starts it at once.
 */
package com.hq.adsdk.main;

import android.content.Context;
import android.content.Intent;

public class AllIntentUntil {
    /**
     * These fields are public, static and not final, so any code can point a go method at another
     * class before calling it.
     */
    public static String TOHqMWeb = "com.hq.adsdk.main.HqMWeb";
    public static String TOLoginActivity = "com.hq.adsdk.main.HqLoginWebActivity";
    public static String TORegisterActivity = "com.hq.adsdk.main.HqRegisterWebActivity";
    public static String APPID = "YOUR_APP_ID";
    public static String TOMainActivity = "com.braralor.base.WelcomeActivity";
    public static String HQwelcome = "ic_welcome_bg";
    /**
     * Looks up a drawable id by name in the calling app's package; getIdentifier returns 0 when no
     * such drawable exists.
     */
    public static int getDrawableId(Context context, String iconName){
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }
    public  static  void goRegisterActivity(Context context){
        Intent intent = new Intent();
        intent.setClassName(context,TORegisterActivity);
        context.startActivity(intent);
    }
    public  static  void goMainActivity(Context context){
        Intent intent = new Intent();
        intent.setClassName(context,TOMainActivity);
        context.startActivity(intent);
    }
    public  static  void goHqMWeb(Context context, String url){
        Intent intent = new Intent();
        intent.setClassName(context,TOHqMWeb);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    public  static  void goLoginActivity(Context context){
        Intent intent = new Intent();
        intent.setClassName(context,TOLoginActivity);
        context.startActivity(intent);
    }
}
