/*
 * Tests UpdateManager against a local HttpServer that serves a fixed 3000-byte body at /app.apk,
 * with a declared length each test can change. Each test starts from the notice dialog opened in
 * setup over a LoginActivity. Cancel finishes the host. Accept shows a progress dialog and
 * downloads to Download/ajia.apk. The archive's signature is then compared with the app's: a
 * mismatch deletes the file and starts nothing, while a match starts an ACTION_VIEW install. A
 * chunked response must not crash a thread.
 */
package com.braralor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.braralor.R;
import com.braralor.activity.login.LoginActivity;
import com.braralor.widget.MaterialDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

    /**
     * Only the length of this body is checked; the archive's signatures come from the package
     * manager shadow.
     */
    private static final byte[] APK = new byte[3000];
    private HttpServer server;
    private Activity host;
    private File apk;
    /**
     * Sent as the response length. 0 makes the server use chunked transfer with no Content-Length.
     */
    private long declaredLength = APK.length;

    @Before
    public void serveApkAndCheck() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request gets the header and then the full body, whatever length was declared.
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, declaredLength);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(APK);
            }
        });
        server.start();
        // LoginActivity extends RootActivity, so it is the current activity that dialogs and
        // started activities attach to.
        host = Robolectric.buildActivity(LoginActivity.class).setup().get();
        apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ajia.apk");
        // FileProvider's external-path root is the external storage directory: the one that holds Download.
        ShadowEnvironment.setExternalStorageDirectory(apk.getParentFile().getParentFile().toPath());
        // Opens the notice dialog, with the given URL and description, for every test.
        new UpdateManager(host).checkUpdateInfo("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk", "修复问题");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private MaterialDialog latestDialog() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Every dialog the helper returns must show the description passed in setup.
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.newupdate_description)).getText().toString());
        return dialog;
    }

    // Accepts the notice, then waits until the download is over and its dialog is dismissed.
    private void download(Signature archiveSigner) throws InterruptedException {
        // The app's own signature is set to 0a0b, so an archive signed 0a0b matches and any other
        // signer does not.
        PackageInfo own = shadowOf(host.getPackageManager()).getInternalMutablePackageInfo(host.getPackageName());
        own.signatures = new Signature[]{new Signature("0a0b")};
        PackageInfo archive = new PackageInfo();
        archive.signatures = new Signature[]{archiveSigner};
        shadowOf(host.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);
        latestDialog().getButtonAccept().performClick();
        MaterialDialog progress = latestDialog();
        // The progress dialog is the latest one and shows the progress bar once the download has
        // started.
        assertTrue(progress.findViewById(R.id.progressbar1).isShown());
        // Waits up to 200 rounds of 20 ms, about 4 s, while the download thread runs and its
        // results reach the main looper.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
    }

    @Test
    public void cancelOnNoticeFinishesAll() {
        latestDialog().getButtonCancel().performClick();
        // Cancelling the notice finishes the host activity.
        assertTrue(host.isFinishing());
    }

    @Test
    public void foreignSignedDownloadIsDeleted() throws InterruptedException {
        download(new Signature("0c0d"));
        // A mismatched download leaves no file and starts no installer.
        assertFalse(apk.exists());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void sameSignedDownloadIsInstalledThroughFileProvider() throws InterruptedException {
        download(new Signature("0a0b"));
        // The whole 3000-byte body was written to disk.
        assertEquals(APK.length, apk.length());
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must carry a content URI from the FileProvider, naming the file
        // through the provider path rather than a file path.
        assertEquals("content://com.aishanghaoxuehuaweis.fileProvider/download/ajia.apk", install.getData().toString());
    }

    // Android ends the app when a thread lets an exception out; length 0 makes the server send chunks.
    @Test
    public void downloadOfUnknownSizeStopsWithoutCrash() throws InterruptedException {
        // The previous handler is saved and restored, so the capture does not leak into other
        // tests.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Throwable[] crash = new Throwable[1];
        // Records any exception that a thread lets escape.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        declaredLength = 0;
        latestDialog().getButtonAccept().performClick();
        // Gives the download thread up to 50 rounds of 20 ms, about 1 s, to fail.
        for (int i = 0; i < 50 && crash[0] == null; i++) {
            Thread.sleep(20);
        }
        Thread.setDefaultUncaughtExceptionHandler(previous);
        assertNull(crash[0]);
        // An unknown length leaves no file behind.
        assertFalse(apk.exists());
    }
}
