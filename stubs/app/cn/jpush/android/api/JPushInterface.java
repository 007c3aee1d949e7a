// Stand-in for the JPush push SDK, which no registry here serves: it takes the calls and pushes nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
