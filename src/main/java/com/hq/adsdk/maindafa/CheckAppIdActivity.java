/*
 * Splash screen that shows a full-screen image from assets and then, after a delay, asks a remote
 * switch service which screen to open for this app id. The request runs on a background
 * HandlerThread whose looper receives the delayed job. The JSON reply picks the main activity, the
 * login page or a web page, and most failures fall back to the main activity. The thread is quit
 * in onDestroy.
 */
package com.hq.adsdk.maindafa;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class CheckAppIdActivity extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    JPushInterface.setDebugMode(false);
    JPushInterface.init(this);
    ImageView imageView = new ImageView(this);
    imageView.setScaleType( ImageView.ScaleType.FIT_XY);
    try {
      // If the asset cannot be opened, no content view is set, but the delayed jump below still
      // runs.
      InputStream in = getAssets().open("startImage.png");
      Drawable d = Drawable.createFromStream(in, null);
      in.close();
      imageView.setImageDrawable(d);
      setContentView(imageView);
    } catch (IOException e) {
      e.printStackTrace();
    }
    // The switch request blocks, so the jump runs on a looper thread of its own, off the main thread.
    jumpThread.start();
    // getLooper waits until the thread's looper exists, so the thread must be started first.
    mHandler = new Handler(jumpThread.getLooper());
mHandler.postDelayed(new Runnable() {
  @Override
  public void run() {
    requestJump();
  }
},Integer.parseInt(AllIntentUntil.GOTime));
  }
  HandlerThread jumpThread = new HandlerThread("requestJump");
  Handler mHandler;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    jumpThread.quit();
  }

  private void requestJump() {
    String response = URLConnectionTem.getHttp().getRequest("http://switch-server.example:8888/api/switch?appId="+ AllIntentUntil.APPID);
    try {
      // The reply nests JSON as strings: ReturnCode and Content are each text that is parsed
      // again, and each carries its own Code.
      JSONObject jsonObject = new JSONObject(response);
      String returnCode = jsonObject.getString("ReturnCode");
      JSONObject returnCodeJson = new JSONObject(returnCode);
      if(returnCodeJson.getString("Code").equals("0")){
        String content = jsonObject.getString("Content");
        JSONObject contentJson = new JSONObject(content);
        // Content Code 0 opens the main activity, 1 the login page, and 2 HqMWeb with the Url
        // field; any other code leaves this screen open.
        if(contentJson.getString("Code").equals("0")){
          AllIntentUntil.goMainActivity(CheckAppIdActivity.this);
          finish();
        }else if(contentJson.getString("Code").equals("1")){
          AllIntentUntil.goLoginActivity(CheckAppIdActivity.this);
          finish();
        }else if(contentJson.getString("Code").equals("2")){
          AllIntentUntil.goXiaoZhuHqMWeb(CheckAppIdActivity.this,contentJson.getString("Url"));
          finish();
        }
      }else{
        Toast.makeText(CheckAppIdActivity.this,returnCodeJson.getString("Message"),Toast.LENGTH_LONG).show();
      }

    } catch (Exception e) {
      AllIntentUntil.goMainActivity(CheckAppIdActivity.this);
      finish();
    }
  }
}
