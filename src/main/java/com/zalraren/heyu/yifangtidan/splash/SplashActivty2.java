/*
 * Second splash screen: checks for a newer app version, then moves on to the main or gesture-lock
 * screen. A worker thread downloads the update JSON into fields and posts message 2. The
 * main-thread handler then runs checkVersion, which either hands over to UpdateManger or calls
 * lanchMain. lanchMain posts message 1 after a 2000 ms delay; the handler then picks the next
 * screen from a preference flag and finishes this one. onPause drops any pending message, so
 * leaving early cancels the navigation.
 */
package com.zalraren.heyu.yifangtidan.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.activity.MainGestureLockActivity;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.main.MainActivity;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.UpdateManger;
import com.zalraren.heyu.yifangtidan.utils.VersionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SplashActivty2 extends YifangtidanBaseActivity {
    private String description;     //描述
    private String downloadUrl;    //下载路径
    private int localVercode;   //本地版本号
    private Thread thread;
    private int NewVerCode;      //最新的版本号
    private JSONObject jsonObject = null;
    /**
     * Created as a field initializer, so it is bound to the main thread; what 1 means go on to the
     * next screen, and 2 means compare versions.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The flag being true skips the gesture password and opens MainActivity;
                    // otherwise MainGestureLockActivity asks for it.
                    if (mSharedPreferencesUtil.isNoROOTShoushiMm()) {
                        //不进行密码判断
                        Intent intentMain = new Intent(SplashActivty2.this, MainActivity.class);
                        startActivity(intentMain);
                    }else{
                        //进行密码判断
                        Intent intentGestureLock = new Intent(SplashActivty2.this, MainGestureLockActivity.class);
                        startActivity(intentGestureLock);
                    }
                    finish();
                    break;
                case 2:
                    checkVersion();     //获取网络信息  检查更新版本
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        MobclickAgent.setDebugMode(true);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        setContentView(R.layout.activity_splash2);
    }

    @Override
    protected void initData() {
        //检查版本更新  当前版本升级
        getRemoteVersion();
    }

    @Override
    protected void setListener() {

    }

    private void getRemoteVersion() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The body is read in 1024-byte chunks; only len bytes are written each time,
                    // because the last chunk may fill only part of the array.
                    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    byte[] data = new byte[1024];
                    int len = 0;
                    URL url = new URL(YiFangTiDanUrl.update());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream inStream = conn.getInputStream();
                    //将流转化为字符串
                    /*
                    * 1.定义一个字节数组
                    * 2.循环 每次读取数组长度
                    * 3.每次写入的时候，都是从0开始，写数组长度
                    * 4.把数据写写到数组中
                    * */
                    while ((len = inStream.read(data)) != -1) {
                        outStream.write(data, 0, len);
                    }
                    inStream.close();
                    // The bytes are decoded once, at the end, so a multi-byte UTF-8 character
                    // split across two chunks is not broken.
                    String result = new String(outStream.toByteArray(), "UTF-8");
                    jsonObject = new JSONObject(result);
                    // getInt and getString throw if a key is missing or has the wrong type, which
                    // sends control to the catch block.
                    NewVerCode = jsonObject.getInt("versionCode");
                    description = jsonObject.getString("description");
                    downloadUrl = jsonObject.getString("downloadUrl");
                    // The fields above are written on this thread before the message is sent; the
                    // handler reads them on the main thread afterwards.
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any network, stream or JSON failure still leads to the next screen after the
                    // usual delay.
                    e.printStackTrace();
                    //获取失败  直接进入主界面
                    lanchMain();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {

    }

    private void checkVersion() {
        try {
            localVercode = VersionUtil.getVersionCode(this);
            Log.e("NewVerCode", NewVerCode + "");
            Log.e("localVercode", localVercode + "");
            // Remote 5 and local 5 go to the main screen; remote 6 and local 5 open the update
            // flow.
            if (NewVerCode <= localVercode) {    //如果最新VersionCode不大于本地VerCode   则直接进入主界面
                lanchMain();
            } else {
                // The downloadUrl and description from the server JSON are passed on; what follows
                // is up to UpdateManger.
                UpdateManger mUpdateManager = new UpdateManger(SplashActivty2.this, downloadUrl, description, true);
                mUpdateManager.checkUpdateInfo();
            }
        } catch (Exception e) {
            // A failure here is only logged; lanchMain is not called on this path.
            e.printStackTrace();
        }
    }


    private void lanchMain() {
        thread = new Thread() {
            @Override
            public void run() {
                // The thread only posts the message: the 2000 ms wait happens in the handler's
                // queue, so message 1 arrives on the main thread about two seconds later.
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        };
        thread.start();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        // A null token removes every pending message, including a delayed message 1, so no screen
        // is started after this one pauses.
        handler.removeCallbacksAndMessages(null);
        finish();
        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
    }
}
