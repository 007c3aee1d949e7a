/*
 * Tests CheckAppIdActivity's routing by pointing the HTTP proxy at a local SwitchServer with given
 * entries, or at a closed or silent port. After building the activity, it advances the main looper
 * by AllIntentUntil.GOTime milliseconds, drains the activity's mHandler looper and reads the next
 * started activity. Code 0 and an unreachable server both open TOMainActivity. Code 1 opens
 * HqLoginWebActivity. Code 2 opens HqMWeb with the text after the comma as its url. An entry only
 * for another app id toasts and starts nothing.
 */
package com.hq.adsdk.maindafa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.braralor.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

import switchserver.SwitchServer;

@RunWith(RobolectricTestRunner.class)
public class CheckAppIdActivityTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        // Without a host, HttpURLConnection uses no proxy, so later tests go direct.
        System.clearProperty("http.proxyHost");
    }

    // Launches the app through the proxy at a switch stand-in with these entries, or at a closed port with none.
    private Intent launch(String... entries) throws IOException {
        int port;
        if (entries.length == 0) {
            // The port is bound and then closed at once, so connections to it are refused.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        } else {
            server = SwitchServer.start(0, entries);
            port = server.getAddress().getPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        CheckAppIdActivity activity = Robolectric.buildActivity(CheckAppIdActivity.class).setup().get();
        // GOTime is a string of milliseconds; advancing that long runs the activity's delayed
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Integer.parseInt(AllIntentUntil.GOTime)));
        // Drains what has been posted to mHandler's looper, where the routing result is delivered.
        shadowOf(activity.mHandler.getLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void code0OpensWelcome() throws IOException {
        // An entry has the form APPID=code.
        assertEquals(AllIntentUntil.TOMainActivity, launch(AllIntentUntil.APPID + "=0").getComponent().getClassName());
    }

    @Test
    public void code1OpensLoginPage() throws IOException {
        assertEquals(HqLoginWebActivity.class.getName(), launch(AllIntentUntil.APPID + "=1").getComponent().getClassName());
    }

    @Test
    public void code2OpensWebWithUrl() throws IOException {
        // For code 2, the text after the comma is the URL, passed on unchanged as the url extra.
        Intent intent = launch(AllIntentUntil.APPID + "=2,http://page.example/a?b=1");
        assertEquals(HqMWeb.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://page.example/a?b=1", intent.getStringExtra("url"));
    }

    @Test
    public void unknownAppIdToastsMessageAndStartsNothing() throws IOException {
        // The only entry names another app, so nothing matches this app's id.
        assertNull(launch("OTHER_APP=0"));
        assertEquals("appId " + AllIntentUntil.APPID + " 未开通", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerOpensWelcome() throws IOException {
        assertEquals(AllIntentUntil.TOMainActivity, launch().getComponent().getClassName());
    }

    @Test
    public void silentServerLeavesTheMainThreadFree() throws IOException {
        // This socket is bound but never accepts or answers, so the request waits instead of
        // failing.
        ServerSocket silent = new ServerSocket(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(silent.getLocalPort()));
        CheckAppIdActivity activity = Robolectric.buildActivity(CheckAppIdActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Integer.parseInt(AllIntentUntil.GOTime)));
        // Nothing is started after the delay, so the main looper was not held by the pending
        // request.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Closing the socket makes the pending request fail, and the check then falls back to
        // TOMainActivity.
        silent.close();
        shadowOf(activity.mHandler.getLooper()).idle();
        assertEquals(AllIntentUntil.TOMainActivity, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goHqMWebScreenLoadsTheUrl() throws Exception {
        Activity host = Robolectric.buildActivity(HqLoginWebActivity.class).setup().get();
        // The main package's AllIntentUntil, not this package's.
        com.hq.adsdk.main.AllIntentUntil.goHqMWeb(host, "http://page.example/");
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Built with the started intent, so the url extra reaches the screen's onCreate.
        Activity web = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // setContentView placed the WebView as the only child of the content frame.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://page.example/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void getDrawableIdFindsWelcomeBackground() {
        // Resolves HQwelcome by name to the welcome background drawable.
        assertEquals(R.drawable.ic_welcome_bg, com.hq.adsdk.main.AllIntentUntil.getDrawableId(
                RuntimeEnvironment.getApplication(), com.hq.adsdk.main.AllIntentUntil.HQwelcome));
    }
}
