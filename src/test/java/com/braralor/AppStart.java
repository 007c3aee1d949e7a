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

/**
 * The start, not a test: launches the manifest's launcher activity as a device would, with the switch stand-in
 * answering -Dswitch (CODE[,URL]), follows each activity that gets started, and prints each screen's activity
 * and texts with a PNG of it under target/. Where a screen starts nothing, -Dinput=A,B types A and B into its
 * fields and clicks its button, or -Dtap=X,Y taps it at X,Y when it has no fields.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        HttpServer server = SwitchServer.start(0, AllIntentUntil.APPID + "=" + System.getProperty("switch", "0"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        for (int screen = 1; intent != null; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            View root = activity.getWindow().getDecorView();
            List<View> views = new ArrayList<>();
            collect(root, views);
            System.out.println("== " + screen + " " + activity.getClass().getName() + " " + intent.getExtras());
            for (View view : views) {
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    System.out.println("   " + view.getClass().getSimpleName() + ": " + text.getText()
                            + (text.getHint() == null ? "" : " (" + text.getHint() + ")"));
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = "target/screen-" + screen + "-" + activity.getClass().getSimpleName() + ".png";
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   saved " + png);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                act(views);
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                ShadowToast.reset();
            }
        }
        server.stop(0);
    }

    private static void act(List<View> views) {
        String[] input = System.getProperty("input", "").split(",");
        List<EditText> fields = new ArrayList<>();
        for (View view : views) {
            if (view instanceof EditText) {
                fields.add((EditText) view);
            }
        }
        for (int i = 0; i < fields.size() && i < input.length; i++) {
            fields.get(i).setText(input[i]);
        }
        for (View view : views) {
            if (!fields.isEmpty() && view instanceof Button) {
                System.out.println("   typed " + System.getProperty("input", "") + ", clicked " + ((Button) view).getText());
                view.performClick();
                break;
            }
        }
        String tap = System.getProperty("tap");
        if (fields.isEmpty() && tap != null && views.size() > 0) {
            String[] xy = tap.split(",");
            float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
            View root = views.get(0);
            long now = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            System.out.println("   tapped " + tap);
        }
        settle();
    }

    // Gives the splash delays, network threads and image loads time to finish.
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
