package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for choosing one of six refusal reasons and submitting a refusal for loanCode. On success
 * it returns result code 1 with the position extra.
 */
public class JuDanActivity extends YifangtidanBaseActivity {
    private RelativeLayout re_yuanyin1_judan,re_yuanyin2_judan,re_yuanyin3_judan,re_yuanyin4_judan,re_yuanyin5_judan,re_yuanyin6_judan;
    private ImageView iv_yuanyin1_judan,iv_yuanyin2_judan,iv_yuanyin3_judan,iv_yuanyin4_judan,iv_yuanyin5_judan,iv_yuanyin6_judan;
    private TextView tv_yuanyin1_judan,tv_yuanyin2_judan,tv_yuanyin3_judan,tv_yuanyin4_judan,tv_yuanyin5_judan;
    private RelativeLayout re_tijian_allman,re_back_judan;
    private EditText et_shouxie_judan;
    private Button button_yellow_tidan;
    private int postion;
    private String loanCode;
    private boolean zhongjian=false;
    private String Status;
    @Override
    protected void initView() {
        // Extras are read before setContentView. Without extras, loanCode and Status stay null,
        // postion is 0 and zhongjian is false.
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            loanCode=bundle.getString("LOANCODE");
            postion=bundle.getInt("POSITION");
            zhongjian=bundle.getBoolean("zhongjian");
            Status=bundle.getString("Status");
        }
        setContentView(R.layout.activity_judan);
        re_yuanyin1_judan=(RelativeLayout) findViewById(R.id.re_yuanyin1_judan);
        re_yuanyin2_judan=(RelativeLayout) findViewById(R.id.re_yuanyin2_judan);
        re_yuanyin3_judan=(RelativeLayout) findViewById(R.id.re_yuanyin3_judan);
        re_yuanyin4_judan=(RelativeLayout) findViewById(R.id.re_yuanyin4_judan);
        re_yuanyin5_judan=(RelativeLayout) findViewById(R.id.re_yuanyin5_judan);
        re_yuanyin6_judan=(RelativeLayout) findViewById(R.id.re_yuanyin6_judan);

        iv_yuanyin1_judan=(ImageView) findViewById(R.id.iv_yuanyin1_judan);
        iv_yuanyin2_judan=(ImageView) findViewById(R.id.iv_yuanyin2_judan);
        iv_yuanyin3_judan=(ImageView) findViewById(R.id.iv_yuanyin3_judan);
        iv_yuanyin4_judan=(ImageView) findViewById(R.id.iv_yuanyin4_judan);
        iv_yuanyin5_judan=(ImageView) findViewById(R.id.iv_yuanyin5_judan);
        iv_yuanyin6_judan=(ImageView) findViewById(R.id.iv_yuanyin6_judan);

        tv_yuanyin1_judan=(TextView) findViewById(R.id.tv_yuanyin1_judan);
        tv_yuanyin2_judan=(TextView) findViewById(R.id.tv_yuanyin2_judan);
        tv_yuanyin3_judan=(TextView) findViewById(R.id.tv_yuanyin3_judan);
        tv_yuanyin4_judan=(TextView) findViewById(R.id.tv_yuanyin4_judan);
        tv_yuanyin5_judan=(TextView) findViewById(R.id.tv_yuanyin5_judan);

        re_tijian_allman=(RelativeLayout) findViewById(R.id.re_tijian_allman);
        et_shouxie_judan=(EditText) findViewById(R.id.et_shouxie_judan);
        re_back_judan=(RelativeLayout) findViewById(R.id.re_back_judan);
        button_yellow_tidan=(Button) findViewById(R.id.button_yellow_tidan);
    }

    @Override
    protected void initData() {
        // Option 1 is selected by default, so selectnum is already 1..6 and memo is set even if
        // the user submits without tapping a reason.
        selecet(1);
    }

    @Override
    protected void setListener() {
        re_yuanyin1_judan.setOnClickListener(this);
        re_yuanyin2_judan.setOnClickListener(this);
        re_yuanyin3_judan.setOnClickListener(this);
        re_yuanyin4_judan.setOnClickListener(this);
        re_yuanyin5_judan.setOnClickListener(this);
        re_yuanyin6_judan.setOnClickListener(this);
        re_back_judan.setOnClickListener(this);
        button_yellow_tidan.setOnClickListener(this);
        re_tijian_allman.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_yuanyin1_judan:
                selecet(1);
                break;
            case R.id.re_yuanyin2_judan:
                selecet(2);
                break;
            case R.id.re_yuanyin3_judan:
                selecet(3);
                break;
            case R.id.re_yuanyin4_judan:
                selecet(4);
                break;
            case R.id.re_yuanyin5_judan:
                selecet(5);
                break;
            case R.id.re_yuanyin6_judan:
                selecet(6);
                break;
            case R.id.re_back_judan:
                finish();
                break;
            case R.id.button_yellow_tidan:
                sendNet();
                break;
            // The button and re_tijian_allman both submit the same request.
            case R.id.re_tijian_allman:
                sendNet();
                break;
            default:
                break;
        }
    }

    private void sendNet() {
        Map<String, String> stringLongMap=new HashMap<>();
        stringLongMap.put("userID",mSharedPreferencesUtil.getUserId());
        stringLongMap.put("loanCode",loanCode);
        String pathUrl;
        // Only the zhongjian path adds a "status" key and uses the director URL; the other path
        // sends userID, loanCode and memo only.
        if (zhongjian){
            stringLongMap.put("status",Status);
            pathUrl = YiFangTiDanUrl.refuseLoanOfDirector();

        }else{
            pathUrl = YiFangTiDanUrl.getrefuseLoan();

        }
         // memo stays null only if selectnum is outside 1..6, which selecet never assigns.
         String memo=null;
        if (selectnum==1){
            memo=tv_yuanyin1_judan.getText().toString();
        }else if(selectnum==2){
            memo=tv_yuanyin2_judan.getText().toString();
        }else if(selectnum==3){
            memo=tv_yuanyin3_judan.getText().toString();
        }else if(selectnum==4){
            memo=tv_yuanyin4_judan.getText().toString();
        }else if(selectnum==5){
            memo=tv_yuanyin5_judan.getText().toString();
        }else if(selectnum==6){
            // Option 6 sends the typed text, which may be an empty string.
            memo=et_shouxie_judan.getText().toString();
        }
        stringLongMap.put("memo", memo);
        NetUtil.postVolley(JuDanActivity.this, pathUrl, stringLongMap, new JsonCallback() {

            @Override
            public void onSuccess(String s) {
                ToastUtil.show(JuDanActivity.this,"拒单成功");
                Intent intent=new Intent();
                // The caller reads the extra under the key "postion", spelled exactly this way.
                intent.putExtra("postion",postion);
                // Result code 1 tells the caller the refusal succeeded. On error the screen stays
                // open and says so.
                JuDanActivity.this.setResult(1,intent);
                JuDanActivity.this.finish();
            }

            @Override
            public void onError(VolleyError volleyError) {
                ToastUtil.show(JuDanActivity.this, "网络异常");
            }
        });
    }

    private int selectnum;
    /**
     * Shows only the chosen tick and records the choice in selectnum. The free-text field is
     * visible only for option 6. Any num outside 1..6 changes neither the views nor selectnum.
     */
    private void selecet(int num) {
        if (num==1){
            iv_yuanyin1_judan.setVisibility(View.VISIBLE);
            iv_yuanyin2_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin3_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin4_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin5_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin6_judan.setVisibility(View.INVISIBLE);
            et_shouxie_judan.setVisibility(View.INVISIBLE);
            selectnum=1;
        }else if(num==2){
            iv_yuanyin1_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin2_judan.setVisibility(View.VISIBLE);
            iv_yuanyin3_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin4_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin5_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin6_judan.setVisibility(View.INVISIBLE);
            et_shouxie_judan.setVisibility(View.INVISIBLE);
            selectnum=2;
        }else if(num==3){
            iv_yuanyin1_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin2_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin3_judan.setVisibility(View.VISIBLE);
            iv_yuanyin4_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin5_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin6_judan.setVisibility(View.INVISIBLE);
            et_shouxie_judan.setVisibility(View.INVISIBLE);
            selectnum=3;
        }else if(num==4){
            iv_yuanyin1_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin2_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin3_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin4_judan.setVisibility(View.VISIBLE);
            iv_yuanyin5_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin6_judan.setVisibility(View.INVISIBLE);
            et_shouxie_judan.setVisibility(View.INVISIBLE);
            selectnum=4;
        }else if(num==5){
            iv_yuanyin1_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin2_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin3_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin4_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin5_judan.setVisibility(View.VISIBLE);
            iv_yuanyin6_judan.setVisibility(View.INVISIBLE);
            et_shouxie_judan.setVisibility(View.INVISIBLE);
            selectnum=5;
        }else if(num==6){
            iv_yuanyin1_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin2_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin3_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin4_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin5_judan.setVisibility(View.INVISIBLE);
            iv_yuanyin6_judan.setVisibility(View.VISIBLE);
            et_shouxie_judan.setVisibility(View.VISIBLE);
            selectnum=6;
        }
    }
}
