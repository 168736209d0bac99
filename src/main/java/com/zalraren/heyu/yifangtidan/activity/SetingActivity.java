/*
 * Settings screen that sends every row and the logout button to one click handler, which opens the
 * gesture lock, the about page or the login page, starts a logout or runs a version check. The
 * version check downloads JSON on a background thread and stores versionCode, description and
 * downloadUrl in fields. It then posts message 1 on success or 2 on failure to a Handler, which
 * runs checkVersion or shows a network toast on the thread that built the activity. Logout asks
 * for confirmation, then clears the stored type id, user id and gesture pattern.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.utils.UpdateManger;
import com.zalraren.heyu.yifangtidan.utils.VersionUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 设置页面
 */

public class SetingActivity extends YifangtidanBaseActivity {
    private RelativeLayout activity_seting_shoushi;
    private RelativeLayout re_back_activity_seting;
    private RelativeLayout aboutme_seting_activity;
    private Button button_exit_seting;
    /**
     * 当前版本信息 rl_verson_seting tv_verson
     */
    private RelativeLayout rl_verson_seting;
    private TextView tv_verson;
    /**
     * Installed version code, read in checkVersion and compared with NewVerCode.
     */
    private int localVercode;
    /**
     * Version code from the server, written on the download thread before message 1 is posted.
     */
    private int NewVerCode;
    /**
     * 版本更新信息
     */
    private JSONObject jsonObject = null;
    /**
     * Set together with description from the same JSON response, then passed to UpdateManger when
     * a newer version exists.
     */
    private String downloadUrl;
    private String description;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_seting);
        activity_seting_shoushi = (RelativeLayout) findViewById(R.id.activity_seting_shoushi);
        re_back_activity_seting = (RelativeLayout) findViewById(R.id.re_back_activity_seting);
        aboutme_seting_activity = (RelativeLayout) findViewById(R.id.aboutme_seting_activity);
        rl_verson_seting = (RelativeLayout) findViewById(R.id.rl_verson_seting);
        button_exit_seting = (Button) findViewById(R.id.button_exit_seting);
        tv_verson = (TextView) findViewById(R.id.tv_verson);
    }

    @Override
    protected void initData() {
        //版本名称
        tv_verson.setText(VersionUtil.getVersionName(this));

    }

    @Override
    protected void setListener() {
        activity_seting_shoushi.setOnClickListener(this);
        re_back_activity_seting.setOnClickListener(this);
        aboutme_seting_activity.setOnClickListener(this);
        button_exit_seting.setOnClickListener(this);
        rl_verson_seting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_back_activity_seting:
                finish();
                break;
            case R.id.activity_seting_shoushi:
                // Without a stored user id the gesture row only opens the login screen; the break
                // inside the if skips the gesture routing.
                if(TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())){
                    Intent intentLogin = new Intent(this,LoginActivity.class);
                    startActivity(intentLogin);
                    break;
                }
                // The stored gesture flag chooses the screen: when isNoROOTShoushiMm is false the
                // user goes to ForgetGestureLockActivity, otherwise to GestureLockActivity.
                if (!mSharedPreferencesUtil.isNoROOTShoushiMm()) {
                    Intent intent = new Intent(this,ForgetGestureLockActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, GestureLockActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_verson_seting:
                getRemoteVersion();
                break;
            case R.id.aboutme_seting_activity:
                Intent aboutUsIntent = new Intent(this,AboutUsActivity.class);
                startActivity(aboutUsIntent);
                break;
            case R.id.button_exit_seting:
                // Logout is offered only to a logged-in user; otherwise the button leads to login,
                // as the gesture row does.
                if(TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())){
                    Intent intentLogin = new Intent(this,LoginActivity.class);
                    startActivity(intentLogin);
                    break;
                }
                dialog();
                break;
            default:
                break;
        }
    }
    /**
     * Shows a yes/no confirmation; only doConfirm changes stored state, and doCancel just closes
     * the dialog.
     */
    private void dialog(){
        final BaseDialog baseDialog = new BaseDialog(this,"确定退出？","是","否");
        baseDialog.show();
        baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                baseDialog.dismiss();
                // Clears both ids and stores an empty gesture array, so the user is treated as
                // logged out and has no gesture pattern.
                mSharedPreferencesUtil.setTypeId("");
                mSharedPreferencesUtil.setUserId("");
                mSharedPreferencesUtil.setRootShoushiMm(new int[0]);
                // The page closes only if both ids read back as empty after being cleared.
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {
                    if (TextUtils.isEmpty(mSharedPreferencesUtil.getTypeId())) {
                        SetingActivity.this.finish();
                    }
                }
            }

            @Override
            public void doCancel() {
                baseDialog.dismiss();
            }
        });
    }
    /**
     * 从服务器获取最新版本信息
     */
    private void getRemoteVersion() {
        new Thread(){
            @Override
            public void run() {
                // The response is collected here in 1024-byte chunks and decoded as UTF-8 once the
                // stream ends.
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                try {
                    URL url = new URL(YiFangTiDanUrl.update());
                    Log.e("updateurl",YiFangTiDanUrl.update());
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setUseCaches(false);

                    InputStream inStream = conn.getInputStream();
                    int len = 0;
                    while ((len = inStream.read(data)) != -1) {
                        outStream.write(data, 0, len);
                    }
                    inStream.close();

                    String result = new String(outStream.toByteArray(),"UTF-8");
                    // Needs the keys versionCode, description and downloadUrl; a missing key
                    // throws and ends in message 2.
                    jsonObject = new JSONObject(result);
                    NewVerCode = jsonObject.getInt("versionCode");
                    description = jsonObject.getString("description");
                    downloadUrl = jsonObject.getString("downloadUrl");
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    // Returning here keeps message 1 as the only message sent on success.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure sends message 2, whether the connection, the read or the JSON
                    // parsing failed, so the user always sees "网络异常".
                    handler.sendEmptyMessage(2);
                }

            }
        }.start();
    }

    /**
     * 检查软件版本是否需要更新
     */
    private void checkVersion() {
        // 获取当前软件版本
        try {
            localVercode = VersionUtil.getVersionCode(this);
            Log.e("NewVerCode",""+NewVerCode);
            Log.e("localVercode",""+localVercode);
            // Only a strictly higher server code offers the update; for example, server 12 against
            // installed 11 starts UpdateManger, while 11 against 11 shows the up-to-date toast.
            if (NewVerCode > localVercode){
                UpdateManger mUpdateManager = new UpdateManger(SetingActivity.this, downloadUrl, description, false);
                mUpdateManager.checkUpdateInfo();
            }else{
                ToastUtil.show(SetingActivity.this,"此版本为最新版本");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 收到版本信息后在主线程检查更新
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    checkVersion();
                    break;
                case 2:
                    ToastUtil.show(SetingActivity.this, "网络异常");
                    break;
            }
        }
    };
}
