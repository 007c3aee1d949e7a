package com.hq.adsdk.maindafa;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import java.io.IOException;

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
      Drawable d = Drawable.createFromStream(getAssets().open("startImage.png"), null);
      imageView.setImageDrawable(d);
      setContentView(imageView);
    } catch (IOException e) {
      e.printStackTrace();
    }
mHandler.postDelayed(new Runnable() {
  @Override
  public void run() {
    requestJump();
  }
},Integer.parseInt(AllIntentUntil.GOTime));
  }
  Handler mHandler = new Handler();
  private void requestJump() {
    String http = URLConnectionTem.getHttp().getRequset("http://switch-server.example:8888/api/switch?appId="+ AllIntentUntil.APPID);
    try {
      JSONObject jsonObject = new JSONObject(http);
      String returnCode = jsonObject.getString("ReturnCode");
      JSONObject jsonObject1 = new JSONObject(returnCode);
      if(jsonObject1.getString("Code").equals("0")){
        String content = jsonObject.getString("Content");
        JSONObject jsonObject2 = new JSONObject(content);
        if(jsonObject2.getString("Code").equals("0")){
          AllIntentUntil.goMainActivity(CheckAppIdActivity.this);
          finish();
        }else if(jsonObject2.getString("Code").equals("1")){
          AllIntentUntil.goLoginActivity(CheckAppIdActivity.this);
          finish();
        }else if(jsonObject2.getString("Code").equals("2")){
          AllIntentUntil.goXiaoZhuHqMWeb(CheckAppIdActivity.this,jsonObject2.getString("Url"));
          finish();
        }
      }else{
        Toast.makeText(CheckAppIdActivity.this,jsonObject1.getString("Message"),Toast.LENGTH_LONG).show();
      }

    } catch (Exception e) {
      AllIntentUntil.goMainActivity(CheckAppIdActivity.this);
      finish();
    }
  }
}
