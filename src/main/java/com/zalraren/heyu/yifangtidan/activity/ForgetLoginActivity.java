/*
 * Lets a user log in again with a phone number and an SMS code, then closes with a result for the
 * caller. The code button starts a 60-step countdown on `handler` and posts the number to the
 * send-code endpoint. The login button posts the number and code. On success it saves the type,
 * user and city ids to shared preferences. When the screen was opened from the forgotten-gesture
 * flow, it also clears the saved unlock gesture. The countdown state lives in `mNumber` and is
 * changed only on `handler`'s thread; `onDestroy` drops any pending ticks.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.entity.LoginBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ForgetLoginActivity extends YifangtidanBaseActivity {

    private boolean phoneIsNull = true;
    private boolean yanzhengmaIsNull = true;
    private boolean isPhoneRight = false;
    private boolean isYanzhengmaRight = false;
    private Button if_code_login_activity, login_loginactivity;
    private EditText edit_phone_login_activity, edittext_yanzhengma_loginactivity;
    private boolean app_Login;
    /**
     * Both flags come from the launching intent in initView; login() checks this one to decide
     * whether the stored unlock gesture is wiped.
     */
    private boolean ForgetGestureLockActivity;
    private RelativeLayout re_back_activity_seting;

    @Override
    protected void initView() {
        // With no extras both flags keep their default of false, so login() leaves the gesture
        // untouched.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            app_Login = extras.getBoolean("app_Login");
            ForgetGestureLockActivity = extras.getBoolean("ForgetGestureLockActivity");
        }
        setContentView(R.layout.activity_forget_login);
        if_code_login_activity = (Button) findViewById(R.id.if_code_login_activity);
        login_loginactivity = (Button) findViewById(R.id.login_loginactivity);
        edit_phone_login_activity = (EditText) findViewById(R.id.edit_phone_login_activity);
        // Prefills the number last saved in preferences so the user usually only has to type the
        // code.
        edit_phone_login_activity.setText(mSharedPreferencesUtil.getPHONE_NUM());
        edittext_yanzhengma_loginactivity = (EditText) findViewById(R.id.edittext_yanzhengma_loginactivity);
        re_back_activity_seting = (RelativeLayout) findViewById(R.id.re_back_activity_seting);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        if_code_login_activity.setOnClickListener(this);
        login_loginactivity.setOnClickListener(this);
        re_back_activity_seting.setOnClickListener(this);
        edit_phone_login_activity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!phoneIsNull) {

                }
            }
        });
        edittext_yanzhengma_loginactivity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!yanzhengmaIsNull) {

                }
            }
        });
        edittext_yanzhengma_loginactivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tracks whether the code field is empty on every keystroke, including deletions
                // back to zero.
                if (s.length() == 0) {
                    yanzhengmaIsNull = true;
                } else {
                    yanzhengmaIsNull = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reaching exactly six characters enables the login button; nothing in this
                // watcher turns it off again if the text later gets shorter.
                if (s.length() == 6) {
                    isYanzhengmaRight = true;
                    login_loginactivity.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_activity_seting:
                finish();
                break;
            case R.id.login_loginactivity:
                login();
                break;
            case R.id.if_code_login_activity:
                // The countdown starts at once, before the request is sent and whatever its
                // outcome, so the button is locked even if sending fails.
                handler.sendEmptyMessage(1);
                //发送验证码
                sendPhoneCode();
                break;
        }
    }

    /**
     * Drives the resend countdown: each message 1 lowers `mNumber` by one, shows it on the button
     * and schedules the next tick a second later. From 60 the first tick, sent at once, shows
     * "59s"; the 60th tick, about 59 seconds later, reaches 0 and restores the button.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mNumber--;
                    //Button不能响应点击事件
                    if_code_login_activity.setEnabled(false);
                    if_code_login_activity.setText(mNumber + "s重新发送");
                    if (mNumber <= 0) {
                        //清空handler里面的东西
                        handler.removeMessages(1);
                        if_code_login_activity.setText("重新发送");
                        if_code_login_activity.setEnabled(true);
                        // Restores the starting value so the next press counts down from 59 again.
                        mNumber = 60;
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Seconds left on the countdown; read and written only inside `handler`.
     */
    private int mNumber = 60;

    private void sendPhoneCode() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", edit_phone_login_activity.getText().toString());
        // Only the typed number is sent; the server's result message is shown as-is, and a network
        // error shows a generic toast.
        NetUtil.postVolley(this, YiFangTiDanUrl.getLoginSend(), map, new JsonCallback() {

            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                ToastUtil.show(ForgetLoginActivity.this, baseBean.getResult_message());
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(ForgetLoginActivity.this, "网络异常");
            }

        });
    }

    /**
     * Posts the number and the typed code to the login endpoint. The screen only closes on a
     * response carrying a non-empty user id; any other reply leaves it open.
     */
    private void login() {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", edit_phone_login_activity.getText().toString());
        map.put("mobileCode", edittext_yanzhengma_loginactivity.getText().toString());
        NetUtil.postVolley(this, YiFangTiDanUrl.getLogin(), map, new JsonCallback() {


            @Override
            public void onSuccess(String response) {
                Log.e("------LoginActivity", response);
                LoginBean loginBean = GsonUtil.GsonToBean(response, LoginBean.class);
                if (loginBean != null && loginBean.getResult_info() != null) {
                    // An invalid value of 0 shows the disabled-account toast and stops here: no id
                    // is stored and the screen stays open.
                    if (loginBean.getResult_info().getInvalid() == 0) {
                        ToastUtil.show(ForgetLoginActivity.this, "此号码为禁用账号");
                        return;
                    }
                    // The three ids are written before the user id is checked, so an empty user id
                    // still overwrites them while the screen stays open with no toast.
                    mSharedPreferencesUtil.setTypeId(loginBean.getResult_info().getTypeId() + "");
                    mSharedPreferencesUtil.setUserId(loginBean.getResult_info().getUserID());
                    mSharedPreferencesUtil.setCityId(loginBean.getResult_info().getCityId() + "");
                    if (!TextUtils.isEmpty(loginBean.getResult_info().getUserID())) {
                        ToastUtil.show(ForgetLoginActivity.this, "登录成功");
                        // Result code 33 tells the caller a user id is now stored. It is read back
                        // from preferences, so it reflects the value just saved.
                        if (!TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {
                            Intent intent = new Intent();
                            setResult(33, intent);
                        }
                        if (ForgetGestureLockActivity) {//是否从ForgetGestureLock过来的
                            // An empty array replaces the confirmed unlock gesture, so the user
                            // must draw a new one.
                            mSharedPreferencesUtil.setRootShoushiMm(new int[0]);
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // Shows Volley's own message for the failure; the screen stays open so the user
                // can retry.
                ToastUtil.show(ForgetLoginActivity.this, error.getMessage());
            }

        });
    }

    @Override
    protected void onDestroy() {
        // 退出时移除倒计时消息
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
