/*
 * Runs the app in Robolectric from its launch intent, one screen at a time. HTTP goes through a
 * local SwitchServer given one entry for AllIntentUntil.APPID with the -Dswitch code, 0 by
 * default. For each screen it prints the class, extras, WebView URLs and text views, and saves a
 * PNG of the window under target. It then follows the next started activity and stops when none
 * follows.
 */
package com.braralor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hq.adsdk.maindafa.AllIntentUntil;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import switchserver.SwitchServer;

// The start, not a test: see README.md.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 binds a free port. The entry has the form APPID=code.
        HttpServer server = SwitchServer.start(0, AllIntentUntil.APPID + "=" + System.getProperty("switch", "0"));
        // These proxy properties make HttpURLConnection send plain http requests to the local
        // server, whatever host the app names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // The first screen is the package's launcher activity.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            View root = activity.getWindow().getDecorView();
            List<View> views = new ArrayList<>();
            // Lists views depth-first with each parent before its children, so fields and buttons
            // appear in layout order.
            collect(root, views);
            System.out.println("== " + screen + " " + activity.getClass().getName() + " " + intent.getExtras());
            for (View view : views) {
                if (view instanceof WebView) {
                    System.out.println("   WebView: " + ((WebView) view).getUrl());
                } else if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    System.out.println("   " + view.getClass().getSimpleName() + ": " + text.getText()
                            + (text.getHint() == null ? "" : " (" + text.getHint() + ")"));
                }
            }
            // Bitmap.createBitmap throws if the window has zero width or height. The native
            // graphics mode gives real pixels to draw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream fails.
            String png = "target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png);
            // An activity started during creation or settling, such as a splash screen's routing,
            // is followed first. The screen is acted on only when nothing was started.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                act(root, views);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // The toast is printed once and then cleared, so the next screen does not report it
            // again.
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        }
        server.stop(0);
    }

    // On a screen that starts nothing: -Dinput=A,B fills its fields and clicks its button, else -Dtap=X,Y taps it.
    private static void act(View root, List<View> views) throws InterruptedException {
        // Values are matched to EditText fields in view order, one value per field.
        String[] input = System.getProperty("input", "").split(",");
        int field = 0;
        for (View view : views) {
            if (view instanceof EditText && field < input.length) {
                ((EditText) view).setText(input[field++]);
            } else if (view instanceof Button && field > 0) {
                System.out.println("   typed " + System.getProperty("input") + ", clicked " + ((Button) view).getText());
                view.performClick();
            }
        }
        // A tap is tried only when no field was filled.
        if (field == 0 && System.getProperty("tap") != null) {
            String[] xy = System.getProperty("tap").split(",");
            long now = SystemClock.uptimeMillis();
            // Sends a down and an up at the same point, in window pixels, so the view sees a
            // click.
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            }
            System.out.println("   tapped " + System.getProperty("tap"));
        }
        // Settling afterwards lets the click's effects, such as a started activity, complete
        // before the next lookup.
        settle();
    }

    // Lets the splash delay, the network threads and Glide's loads finish.
    private static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms real sleep for background threads and 100 ms of simulated
        // main-looper time. In total that is about 1 s real and 2 s on the looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        // Non-group views add only themselves.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), views);
        }
    }
}
