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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.entity.LoginBean;
import com.zalraren.heyu.yifangtidan.entity.LoginExitBean;
import com.zalraren.heyu.yifangtidan.main.MainActivity;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Phone-number login and registration using an 11-character number and a 6-character code.
 */
public class LoginActivity extends YifangtidanBaseActivity{
    private RelativeLayout re_back_login_activity;
    private Button if_code_login_activity;
    private EditText edit_phone_login_activity;
    private EditText edittext_yanzhengma_loginactivity;
    private Button login_loginactivity;
    private ImageView phone_login,phone_yanzhengma;
    private boolean MainGestureLockActivity;
    private boolean app_Login;
    @Override
    protected void initView() {
        // Both flags default to false when the intent has no extras.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            app_Login=bundle.getBoolean("app_Login");
            MainGestureLockActivity=bundle.getBoolean("MainGestureLockActivity");
        }
        setContentView(R.layout.activity_login);
        re_back_login_activity=(RelativeLayout) findViewById(R.id.re_back_login_activity);
        if_code_login_activity=(Button) findViewById(R.id.if_code_login_activity);
        login_loginactivity=(Button) findViewById(R.id.login_loginactivity);
        edit_phone_login_activity=(EditText) findViewById(R.id.edit_phone_login_activity);
        edittext_yanzhengma_loginactivity=(EditText) findViewById(R.id.edittext_yanzhengma_loginactivity);
        phone_login=(ImageView) findViewById(R.id.phone_login);
        phone_yanzhengma=(ImageView) findViewById(R.id.phone_yanzhengma);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        re_back_login_activity.setOnClickListener(this);
        if_code_login_activity.setOnClickListener(this);
        login_loginactivity.setOnClickListener(this);
        edit_phone_login_activity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus icon changes only while the field is empty. A non-empty field keeps
                // its right or unright icon.
                if(phoneIsNull){
                    if(hasFocus){
                        phone_login.setImageResource(R.mipmap.login_phone);
                    }else{
                        phone_login.setImageResource(R.mipmap.login_phone_gray);
                    }
                }
            }
        });
        edittext_yanzhengma_loginactivity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(yanzhengmaIsNull){
                    if(hasFocus){
                        phone_yanzhengma.setImageResource(R.mipmap.login_yanzhengma);
                    }else{
                        phone_yanzhengma.setImageResource(R.mipmap.login_yanzhengma_gray);
                    }
                }
            }
        });
        edit_phone_login_activity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged runs before afterTextChanged, so phoneIsNull is already current
                // when afterTextChanged reads it.
                if(s.length()==0){
                    phoneIsNull=true;
                }else{
                    phoneIsNull=false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.length()==0){
                    phone_login.setImageResource(R.mipmap.login_phone);
                }
                // Only a length of exactly 11 counts as a valid number. The existence query is
                // sent every time the length becomes 11, for example after deleting and retyping
                // one digit.
                if(s.length()==11){
                    isExitNet(s.toString());
                    phone_login.setImageResource(R.mipmap.right);
                    isPhoneRight=true;
                    // The send button stays off while a countdown runs (mNumber below 60).
                    if_code_login_activity.setEnabled(mNumber==60);
                    // Login is enabled only when both fields are valid. Each watcher therefore
                    // checks the other field's flag.
                    if(isYanzhengmaRight){
                        login_loginactivity.setEnabled(true);
                    }else{
                        login_loginactivity.setEnabled(false);
                    }
                }else{
                    isPhoneRight=false;
                    login_loginactivity.setEnabled(false);
                    if_code_login_activity.setEnabled(false);
                    if(!phoneIsNull){
                        phone_login.setImageResource(R.mipmap.unright);
                    }
                }
            }
        });
        edittext_yanzhengma_loginactivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()==0){
                    yanzhengmaIsNull=true;
                }else{
                    yanzhengmaIsNull=false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()==0){
                    phone_yanzhengma.setImageResource(R.mipmap.login_yanzhengma);
                }
                // Only a length of exactly 6 counts as a complete code.
                if(s.length()==6){
                    phone_yanzhengma.setImageResource(R.mipmap.right);
                    isYanzhengmaRight=true;
                    if(isPhoneRight){
                        login_loginactivity.setEnabled(true);
                    }else{
                        login_loginactivity.setEnabled(false);
                    }
                }else{
                    login_loginactivity.setEnabled(false);
                    isYanzhengmaRight=false;
                    if(!yanzhengmaIsNull){
                        phone_yanzhengma.setImageResource(R.mipmap.unright);
                    }
                }
            }
        });
    }

    private boolean phoneIsNull=true;
    private boolean yanzhengmaIsNull=true;
    private boolean isPhoneRight=false;

    private boolean isYanzhengmaRight=false;

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_back_login_activity:
                // When arriving from the gesture lock, going back clears the type id, the user id
                // and the gesture pattern (set to an empty array), then opens MainActivity.
                if(MainGestureLockActivity){
                    mSharedPreferencesUtil.setTypeId("");
                    mSharedPreferencesUtil.setUserId("");
                    mSharedPreferencesUtil.setRootShoushiMm(new int[]{});

                    Intent intent=new Intent(this,MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.if_code_login_activity:
                // The countdown starts before the send request answers, so it runs even if sending
                // fails.
                handler.sendEmptyMessage(1);
                sendPhoneCode();
                break;
            case R.id.login_loginactivity:
                login();
                break;
            default:
                break;
        }
    }


    /**
     * The countdown is started with message 1. The first message drops the count to 59 at once,
     * then one tick follows per second. At 0 the button is re-enabled and the count is reset to 60
     * for the next use.
     */
    private int mNumber = 60;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //获取验证码进行中，改变显示的内容
                    mNumber--;
                    if_code_login_activity.setEnabled(false);
                    if_code_login_activity.setText(mNumber + "s重新发送");
                    if (mNumber <= 0) {
                        // Removes any tick still pending so the countdown does not continue after
                        // the reset.
                        handler.removeMessages(1);
                        if_code_login_activity.setText("重新发送");
                        if_code_login_activity.setEnabled(true);
                        mNumber = 60;
                    } else {
                        handler.sendEmptyMessageDelayed(1, 1000);//延迟一秒发送空消息
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //判断该手机号是否注册
    private void isExitNet(String phone) {
        Map<String, String> stringLongMap=new HashMap<>();
        stringLongMap.put("mobile", phone);

        NetUtil.postVolleyNodialog(LoginActivity.this, YiFangTiDanUrl.getIp()+ "login/existUser", stringLongMap, new JsonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e("isExitNet",s);
                LoginExitBean loginExitBean= GsonUtil.GsonToBean(s,LoginExitBean.class);
                // A reply without the result (an error or an unreadable body) leaves the button text.
                if(loginExitBean==null||loginExitBean.getResult_info()==null){
                    return;
                }
                // A typeId of -1 means the number is not registered, so the button reads "注册"
                // instead of "登录".
                if(loginExitBean.getResult_info().getTypeId()==-1){
                    login_loginactivity.setText("注册");
                }else{
                    login_loginactivity.setText("登录");
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });
    }

    //发送登陆验证码
    private void sendPhoneCode() {
        Map<String, String> stringLongMap=new HashMap<>();
        stringLongMap.put("mobile", edit_phone_login_activity.getText().toString());


        NetUtil.postVolley(LoginActivity.this, YiFangTiDanUrl.getLoginSend(), stringLongMap, new JsonCallback() {
            @Override
            public void onSuccess(String s) {

                BaseBean baseBean=GsonUtil.GsonToBean(s,BaseBean.class);
                ToastUtil.show(LoginActivity.this,baseBean.getResult_message());
            }

            @Override
            public void onError(VolleyError volleyError) {
                ToastUtil.show(LoginActivity.this,"网络异常");
            }
        });

    }

    @Override
    protected void onDestroy() {
        // 退出时移除倒计时消息
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //登陆,注册
    private void login() {
        Map<String, String> stringLongMap=new HashMap<>();
        stringLongMap.put("mobile", edit_phone_login_activity.getText().toString());
        // The phone number is stored before the request, whatever the outcome.
        mSharedPreferencesUtil.setPHONE_NUM(edit_phone_login_activity.getText().toString());
        stringLongMap.put("mobileCode", edittext_yanzhengma_loginactivity.getText().toString());

        NetUtil.postVolley(LoginActivity.this, YiFangTiDanUrl.getLogin(), stringLongMap, new JsonCallback() {
            @Override
            public void onSuccess(String s) {
                Log.e("------LoginActivity",s);
                LoginBean loginBean=GsonUtil.GsonToBean(s,LoginBean.class);
                if(loginBean!=null){
                    if(loginBean.getResult_info()!=null){
                        // An invalid value of 0 shows the disabled-account toast and stops the login:
                        // nothing is stored and the screen stays open.
                        if(loginBean.getResult_info().getInvalid()==0){
                            ToastUtil.show(LoginActivity.this,"此号码为禁用账号");
                            return;
                        }
                        // typeId is saved as a string through +"", which is why the checks below
                        // compare against "1" to "4".
                        mSharedPreferencesUtil.setTypeId(loginBean.getResult_info().getTypeId()+"");
                        mSharedPreferencesUtil.setUserId(loginBean.getResult_info().getUserID());
                        mSharedPreferencesUtil.setCityId(loginBean.getResult_info().getCityId()+"");
                        if(loginBean.getResult_info().name!=null){
                            mSharedPreferencesUtil.setName(loginBean.getResult_info().name);
                            mSharedPreferencesUtil.setSex(loginBean.getResult_info().sex+"");

                        }else{
                            mSharedPreferencesUtil.setName("");
                            mSharedPreferencesUtil.setSex("");

                        }

                        // Type 1 signs in under the "net" provider and types 2 to 4 under "us".
                        // Any other type records no sign-in.
                        if("1".equals(mSharedPreferencesUtil.getTypeId())){
                            MobclickAgent.onProfileSignIn("net",loginBean.getResult_info().getUserID());
                        }else if("2".equals(mSharedPreferencesUtil.getTypeId())
                        || "3".equals(mSharedPreferencesUtil.getTypeId())
                        || "4".equals(mSharedPreferencesUtil.getTypeId())){
                            MobclickAgent.onProfileSignIn("us",loginBean.getResult_info().getUserID());
                        }
                    }


                    // The screen closes only when a non-empty userID came back. Otherwise it stays
                    // open with no message.
                    if(loginBean.getResult_info()!=null && !TextUtils.isEmpty(loginBean.getResult_info().getUserID())){
                        ToastUtil.show(LoginActivity.this,"登录成功");
                        if(!TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())){
                            if(MainGestureLockActivity){
                                Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                                startActivity(intent);
                            }
                            if(app_Login){
                                Intent intent=new Intent();
                                intent.putExtra("right",true);
                                // Result code 22 with right=true tells the caller the login
                                // succeeded.
                                setResult(22,intent);
                            }
                            finish();
                        }
                    }


                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                ToastUtil.show(LoginActivity.this,"网络异常");
            }
        });
    }
}
