/*
 * Shows an update prompt, then downloads an APK from the given URL on a background thread while a
 * dialog shows progress. It installs the APK only if its signatures match the running app's.
 * checkUpdateInfo must come first, because it stores the URL and description that both dialogs and
 * the download thread read. The worker thread writes progress and posts messages to mHandler,
 * which moves the bar and, on completion, calls installApk. Declining either dialog calls
 * finishAllActivity; cancelling the download also sets interceptFlag, so the copy loop stops after
 * its current chunk.
 */
package com.braralor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braralor.R;
import com.braralor.base.ApplicationController;
import com.braralor.widget.MaterialDialog;
import com.braralor.widget.NumberProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager {

    public UpdateManager(Context context) {

        this.mContext = context;

    }


    /**
     * Set by checkUpdateInfo and read by the download thread.
     */
    private String mApkUrl = "";
    private String newupdateDescription="";
    private Dialog noticeDialog;
    private Dialog downloadDialog;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;

    private NumberProgressBar mProgress;
    private ProgressBar mProgressBar;
    private Button btn_cancel;
    private Context mContext;


    /**
     * Written by the download thread and read by the handler, which uses this field rather than
     * msg.arg1.
     */
    private int progress;
    private Thread downLoadThread;
    /**
     * Set on the UI thread by the cancel button and checked by the copy loop after each chunk.
     */
    private boolean interceptFlag = false;

    public void checkUpdateInfo(String mApkUrl,String updateDescription) {
        this.mApkUrl = mApkUrl;
        this.newupdateDescription=updateDescription;
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.check, null);
        TextView description=layout.findViewById(R.id.newupdate_description);
        description.setText(newupdateDescription);
        final MaterialDialog dialog = new MaterialDialog(mContext, "软件版本更新", layout, false);
        // Every key is consumed, including back, so the notice can only be left through one of its
        // buttons.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
            return true;
        });
        dialog.setOnCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining the update closes every activity.
                ApplicationController.getInstance().finishAllActivity();
            }
        });
        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        dialog.show();
        dialog.getButtonAccept().setText("下载");
        dialog.getButtonCancel().setText("取消");
    }


    private void showDownloadDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.progress, null);
        mProgress = view.findViewById(R.id.progressbar1);
        TextView description=view.findViewById(R.id.newupdate_description);
        description.setText(newupdateDescription);
        final MaterialDialog dialog = new MaterialDialog(mContext, "软件版本更新", view, false);
        // Kept so the handler can dismiss it when the download ends.
        downloadDialog = dialog;
        // Not cancelable, so the accept button, relabelled below, is the only way out.
        dialog.setCancelable(false);
        dialog.setOnAcceptButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                interceptFlag = true;
                ApplicationController.getInstance().finishAllActivity();
            }
        });
        dialog.show();
        dialog.getButtonAccept().setText("取消");
        dialog.getButtonCancel().setVisibility(View.GONE);
        // The download starts as soon as the dialog is shown.
        downloadApk();

    }

    private void downloadApk() {
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(mApkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Asking for an uncompressed body makes the Content-Length match the bytes
                // actually read.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.connect();
                int length = conn.getContentLength();
                // Without a positive length, progress cannot be computed, so the download stops here
                // like any other failed download.
                if (length <= 0)
                    throw new IOException("无法获知文件大小 ");
                InputStream is = conn.getInputStream();
                is.available();
                // mkdir creates only the last directory level.
                File downloadDir = new File("" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                if (!downloadDir.exists()) {
                    downloadDir.mkdir();
                }
                // The fixed name means each download overwrites the last one, and installApk looks
                // up this same path.
                String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "ajia.apk";
                File apkFile = new File(apkPath);
                FileOutputStream fos = new FileOutputStream(apkFile);
                int numread;
                byte[] buf = new byte[1024];
                int down = 0;
                // Each pass reads up to 1024 bytes, posts progress, then writes; when a read
                // returns nothing or end of stream, DOWN_OVER is posted instead of writing.
                do {
                    numread = is.read(buf);
                    down += numread;
                    // For example, with length 4096, after the first full 1024-byte read this
                    // gives (1024/4096)*100 = 25.
                    progress = (int) (((float) down / length) * 100);
                    //更新进度
                    Message msg = mHandler.obtainMessage();
                    msg.what = DOWN_UPDATE;
                    msg.arg1 = progress;
                    mHandler.sendMessage(msg);
                    if (numread <= 0) {
                        //下载完成通知安装
                        mHandler.sendEmptyMessage(DOWN_OVER);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Built with the default constructor, so it runs on the Looper of the thread that creates
     * UpdateManager, which must own a Looper because it updates views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(progress);
                    break;
                case DOWN_OVER:
                    mProgress.setProgress(100);
                    Toast.makeText(mContext, "下载完成", Toast.LENGTH_LONG).show();
                    // Installation is launched before the dialog is dismissed.
                    installApk();
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    private void installApk() {
        // Same path the download thread wrote to.
        File apkfile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ajia.apk");
        if (!apkfile.exists()) {
            return;
        }
        // An APK whose signatures do not match the installed app's is deleted and never offered
        // for install.
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            return;
        }
        // 通过Intent安装APK文件
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(mContext, "com.aishanghaoxuehuaweis.fileProvider", apkfile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(apkfile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);

    }

    /**
     * Returns true only when the archive's signing certificates and the installed package's are
     * both present and equal as sets, so order and duplicates do not matter. Unreadable archives,
     * missing signatures or a missing package all give false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
