/*
 * Shows one broker's profile, loaded from the server, and lets the user follow or unfollow, call,
 * and view photos. It also lets the user either assign a loan to this broker or start an order
 * aimed at them. initView reads the launch extras and sets up the main button. initData calls
 * fromNet, which fills the views and sets brokerDetail, picArray, phone, isAttention and
 * UserPicId. The click handlers read those fields, so most actions only work fully after that
 * request succeeds. Every action except going back first checks for a stored user id and sends the
 * user to LoginActivity if it is empty.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.entity.ActivityManDetial;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.viewgrid.MyGridView;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManDetilActivity extends YifangtidanBaseActivity {
    private RelativeLayout re_back_mandetil;
    private MyGridView gridview_photo_man_detil_activity;
    private TextView name_mandetial_activity;
    private ImageView sex_mandetial_activity;
    private TextView city_mandetial_activity;
    private TextView man_mandetial_activity;
    private TextView money_mandetial_activity;
    private TextView main_mandetial_activity;
    private TextView jianjie_mandetial_activity;
    private TextView injoin_mandetial_activity;
    private TextView xingzuo_mandetial_activity;
    private RoundImageView headphoto_mandetial_activity;
    private LinearLayout ll_guanzhu_mandetial;
    private LinearLayout ll_phone_mandetial;
    private Button button_tidan_mandetail;
    /**
     * 1 means followed (yellow heart, 已关注) and 0 means not followed. It is set from the detail
     * response and afterwards changed only by a successful follow request; any other value makes
     * the follow button do nothing.
     */
    private int isAttention = 0;
    private ImageView iv_heart_mandetial;
    private TextView tv_heart_mandetial;
    /**
     * Taken from the BROKERID extra and sent with the detail, follow and assign requests.
     */
    private String brokerId;
    /**
     * Filled from the detail response; while it is null or blank, confirming the call dialog dials
     * nothing.
     */
    private String phone;
    /**
     * Photo ids from the detail response; GridAdapter reads it for its count and items and for the
     * array handed to ManPhotoActivity.
     */
    private List<String> picArray = new ArrayList<String>();
    /**
     * True when the screen was opened to assign a loan; it relabels the main button and routes its
     * click to the assignment confirmation.
     */
    private  boolean zhipai;
    /**
     * status and loanCode are only passed on to reassignBroker; UserPicId is the head picture id
     * given to SinglePhotoActivity.
     */
    private String status,loanCode,UserPicId;
    private RelativeLayout button_bg_detail;
    /**
     * Set only when the detail request succeeds. Until then the request and assign buttons do
     * nothing.
     */
    private ActivityManDetial.ResultInfoBean.BrokerDetailBean brokerDetail;
    @Override
    protected void initView() {
        // Without extras, zhipai stays false and brokerId stays null, so the detail request sends
        // the text "null" as brokerId.
        Bundle extras = getIntent().getExtras();
        if (null!=extras){
            brokerId=extras.getString("BROKERID");
             zhipai = extras.getBoolean("zhipai");
            status = extras.getString("status");
            loanCode = extras.getString("loanCode");
        }
        setContentView(R.layout.activity_mandetil);
        re_back_mandetil = (RelativeLayout) findViewById(R.id.re_back_mandetil);
        gridview_photo_man_detil_activity = (MyGridView) findViewById(R.id.gridview_photo_man_detil_activity);
        name_mandetial_activity = (TextView) findViewById(R.id.name_mandetial_activity);
        sex_mandetial_activity = (ImageView) findViewById(R.id.sex_mandetial_activity);
        city_mandetial_activity = (TextView) findViewById(R.id.city_mandetial_activity);
        man_mandetial_activity = (TextView) findViewById(R.id.man_mandetial_activity);
        money_mandetial_activity = (TextView) findViewById(R.id.money_mandetial_activity);
        main_mandetial_activity = (TextView) findViewById(R.id.main_mandetial_activity);
        jianjie_mandetial_activity = (TextView) findViewById(R.id.jianjie_mandetial_activity);
        injoin_mandetial_activity = (TextView) findViewById(R.id.injoin_mandetial_activity);
        xingzuo_mandetial_activity = (TextView) findViewById(R.id.xingzuo_mandetial_activity);
        headphoto_mandetial_activity = (RoundImageView) findViewById(R.id.headphoto_mandetial_activity);
        ll_guanzhu_mandetial = (LinearLayout) findViewById(R.id.ll_guanzhu_mandetial);
        iv_heart_mandetial = (ImageView) findViewById(R.id.iv_heart_mandetial);
        tv_heart_mandetial = (TextView) findViewById(R.id.tv_heart_mandetial);
        ll_phone_mandetial = (LinearLayout) findViewById(R.id.ll_phone_mandetial);
        button_tidan_mandetail = (Button) findViewById(R.id.button_tidan_mandetail);
        button_bg_detail=(RelativeLayout)findViewById(R.id.button_bg_detail);

        // In assign mode the button reads 指派给TA. Otherwise, users whose type id is 2, 3 or 4 get
        // the whole button area hidden, and all other types keep the order button.
        if (zhipai){
            button_tidan_mandetail.setText("指派给TA");
        }else {
            if ("2".equals(mSharedPreferencesUtil.getTypeId())||"3".equals(mSharedPreferencesUtil.getTypeId())||
                    "4".equals(mSharedPreferencesUtil.getTypeId())){
                button_bg_detail.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void initData() {

        fromNet();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same rule as in initView, applied again every time the screen resumes.
        if (zhipai){
            button_tidan_mandetail.setText("指派给TA");
        }else {
            if ("2".equals(mSharedPreferencesUtil.getTypeId())||"3".equals(mSharedPreferencesUtil.getTypeId())||
                    "4".equals(mSharedPreferencesUtil.getTypeId())){
                button_bg_detail.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Posts the user id and broker id to the broker detail endpoint. onError is empty, so a failed
     * request leaves the default views and a null brokerDetail, and the main button stays inert.
     */
    private void fromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("brokerId", "" + brokerId);

        NetUtil.postVolley(this, YiFangTiDanUrl.getBrokerDetail(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("---mandetilactivity", response);
                ActivityManDetial activityManDetial = GsonUtil.GsonToBean(response, ActivityManDetial.class);
                // Stored first, so the main button starts working as soon as this response has
                // been handled.
                brokerDetail = activityManDetial.getResult_info().getBrokerDetail();
                if (null!=activityManDetial.getResult_info().getPicArray()){
                    // Ids are added to what the list already holds; fromNet runs once from
                    // initData, so the list starts empty.
                    picArray.addAll(activityManDetial.getResult_info().getPicArray());
                }
                // The adapter is attached only after picArray is filled, so the grid's first count
                // matches the response.
                gridview_photo_man_detil_activity.setAdapter(new GridAdapter());
                isAttention = activityManDetial.getResult_info().getIsAttention();
                phone=brokerDetail.getPhone();
                if (isAttention==1){
                    iv_heart_mandetial.setImageResource(R.mipmap.mandetil_yellow_heart);
                    tv_heart_mandetial.setText("已关注");
                }else {
                    iv_heart_mandetial.setImageResource(R.mipmap.mandetil_white_heart);
                    tv_heart_mandetial.setText("关注TA");
                }
                city_mandetial_activity.setText(brokerDetail.getCityName());
                name_mandetial_activity.setText(brokerDetail.getName());
                man_mandetial_activity.setText("" + brokerDetail.getServiceCustomer());
                // The total amount is shown divided by 10000, so 250000 reads as 25 when the field
                // is an integer.
                money_mandetial_activity.setText("" + brokerDetail.getTotalAmount()/10000);
                main_mandetial_activity.setText(brokerDetail.getMainBusiness());
                jianjie_mandetial_activity.setText(brokerDetail.getIntroduction());
                injoin_mandetial_activity.setText(brokerDetail.getInterest());
                xingzuo_mandetial_activity.setText(brokerDetail.getConstellation());
                // Sex 1 picks the male icon, the male placeholder and loadImageByPicasso. Any
                // other value takes the female branch with loadImageByPicasso300. Both branches
                // record headPic0 as UserPicId and build the URL from getIp(), "user/getImg/", the
                // id and ".jpg".
                if (brokerDetail.getSex()==1){
                    sex_mandetial_activity.setImageResource(R.mipmap.mandetil_man);
                    UserPicId= activityManDetial.getResult_info().getHeadPic().getHeadPic0()+"";

                    NetUtil.loadImageByPicasso(ManDetilActivity.this,YiFangTiDanUrl.getIp()+"user/getImg/"+activityManDetial.getResult_info().getHeadPic().getHeadPic0()+".jpg",
                            headphoto_mandetial_activity,R.mipmap.icon_man,R.mipmap.icon_man);
                }else {
                    sex_mandetial_activity.setImageResource(R.mipmap.mandetil_woman);
                    Log.e("---photo",YiFangTiDanUrl.getIp()+"user/getImg/"+ activityManDetial.getResult_info().getHeadPic().getHeadPic0()+".jpg");
                    UserPicId= activityManDetial.getResult_info().getHeadPic().getHeadPic0()+"";
                    NetUtil.loadImageByPicasso300(ManDetilActivity.this,YiFangTiDanUrl.getIp()+"user/getImg/"+activityManDetial.getResult_info().getHeadPic().getHeadPic0()+".jpg",
                            headphoto_mandetial_activity,R.mipmap.icon_woman,R.mipmap.icon_woman);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void setListener() {
        re_back_mandetil.setOnClickListener(this);
        ll_guanzhu_mandetial.setOnClickListener(this);
        ll_phone_mandetial.setOnClickListener(this);
        button_tidan_mandetail.setOnClickListener(this);
        headphoto_mandetial_activity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_mandetil:
                finish();
                break;
            case R.id.headphoto_mandetial_activity:
                // The same check opens the follow, call and main button actions: an empty stored
                // user id opens LoginActivity instead.
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())){
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivity(intentLogin);
                }else {
                    Intent intentphoto = new Intent(this, SinglePhotoActivity.class);
                    Bundle bundle=new Bundle();
                    // The single id is wrapped in a one-element array under ARRAY. Before the
                    // detail loads, UserPicId is still null, so the element is null.
                    String[] tt={UserPicId};
                    bundle.putCharSequenceArray("ARRAY",tt);
                    intentphoto.putExtras(bundle);
                    startActivity(intentphoto);
                }

                break;
            case R.id.ll_guanzhu_mandetial:
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())){
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivity(intentLogin);
                }else {
                    // Requests the opposite of the current state: 0 sends flag 1 to follow and 1
                    // sends flag 0 to unfollow. isAttention changes only when the reply arrives,
                    // so a second tap before then sends the same flag again.
                    if (isAttention == 0) {
                        fromNetGuanzhu(1);
                    } else if (isAttention == 1) {
                        fromNetGuanzhu(0);
                    }
                }
                break;
            case R.id.ll_phone_mandetial:
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())){
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivity(intentLogin);
                }else {
                    // The dialog uses the phone number as its message, with buttons for 拨打 (call)
                    // and 取消 (cancel).
                    final BaseDialog baseDialog = new BaseDialog(this,phone, "拨打", "取消");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();
                            // A null or blank number only closes the dialog. ACTION_DIAL opens the
                            // dialer with the number filled in and places no call by itself.
                            if (phone != null && phone.trim().length() != 0) {
                                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                                dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(dialIntent);
                            }
                        }

                        @Override
                        public void doCancel() {
                            baseDialog.dismiss();

                        }

                    });
                }

                break;
            case R.id.button_tidan_mandetail:
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())){
                    Intent intentLogin = new Intent(this, LoginActivity.class);
                    startActivity(intentLogin);
                }else {
                    // Both branches need the loaded broker's name, so the button does nothing
                    // until the detail request has succeeded.
                    if (brokerDetail == null) return;
                    if (zhipai) {
                        // Confirm sends the assignment request; cancel only closes the dialog.
                        final BaseDialog baseDialog = new BaseDialog(this, "确定指派给"+brokerDetail.getName()+"?", "是", "否");
                        baseDialog.show();
                        baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                zhipaiFromNet(brokerId);
                                baseDialog.dismiss();
                            }

                            @Override
                            public void doCancel() {
                                baseDialog.dismiss();

                            }
                        });

                    } else {
                        // Outside assign mode, opens NetTidanActivity with ZHIDING true and the
                        // broker's name and id. The id comes from the loaded detail, not from the
                        // extra.
                        Intent intentTidan = new Intent(this, NetTidanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ZHIDING", true);
                        bundle.putString("BROKERNAME", brokerDetail.getName());
                        bundle.putString("BROKERID", "" + brokerDetail.getId());
                        intentTidan.putExtras(bundle);
                        startActivity(intentTidan);
                    }
                }

                break;
        }
    }

    /**
     * Posts broker id, loanCode, user id and status to reassignBroker without a progress dialog.
     * loanCode and status are the launch extras, so they are null when those extras were absent.
     * Network errors are ignored.
     */
    private void zhipaiFromNet(String brokerId) {
        Map<String, String> map = new HashMap<>();
        map.put("brokerId", brokerId);
        map.put("loanCode", loanCode);
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("status", status);
        Log.e("--------",brokerId+"::"+loanCode+"::"+status+"::::");
        NetUtil.postVolleyNodialog(this, YiFangTiDanUrl.reassignBroker(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                ToastUtil.show(ManDetilActivity.this,baseBean.getResult_message());
                if (baseBean.getResult_code() != 0) {
                    return;
                }
                Intent intent=new Intent();
                intent.putExtra("isfinash",true);
                // The caller reads result code 22 as a finished assignment. The server message is
                // toasted either way; a failure keeps the page open.
                setResult(22,intent);
                finish();
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * flag 1 asks to follow and 0 asks to unfollow. It is final so that the callback can compare
     * the reply with what was requested.
     */
    private void fromNetGuanzhu(final int flag) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("flag", "" + flag);
        map.put("brokerId", brokerId);
        NetUtil.postVolleyNodialog(this, YiFangTiDanUrl.getpayAttentionTo(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean bean = GsonUtil.GsonToBean(response, BaseBean.class);
                // A failure shows the server's message and keeps the state; otherwise the local
                // state and icon follow the flag sent.
                if (bean.getResult_code() != 0) {
                    ToastUtil.show(ManDetilActivity.this, bean.getResult_message());
                } else if (flag == 0) {
                    isAttention = 0;
                    iv_heart_mandetial.setImageResource(R.mipmap.mandetil_white_heart);
                    tv_heart_mandetial.setText("关注TA");
                    ToastUtil.show(ManDetilActivity.this, "取消关注成功");
                } else if (flag == 1) {
                    isAttention = 1;
                    iv_heart_mandetial.setImageResource(R.mipmap.mandetil_yellow_heart);
                    tv_heart_mandetial.setText("已关注");
                    ToastUtil.show(ManDetilActivity.this, "关注成功");
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });

    }

    /**
     * Reads picArray directly, one cell per photo id, so the grid reflects the list as it stands
     * when it binds.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picArray.size();
        }

        @Override
        public String getItem(int position) {
            return picArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as is; only its image and click listener are bound again
            // below.
            if (convertView == null) {
                convertView = View.inflate(ManDetilActivity.this, R.layout.item_photo_113_113, null);
            }
            ImageView image_photo_113_113 = (ImageView) convertView.findViewById(R.id.image_photo_113_113);
            // The cell URL is built from getNoLineIp() followed by "/user/getImg/", the id and
            // ".jpg". The same default image serves as placeholder and error image.
            NetUtil.loadImageByPicasso300(ManDetilActivity.this,
                    YiFangTiDanUrl.getNoLineIp() + "/user/getImg/" + getItem(position) + ".jpg", image_photo_113_113
                    , R.mipmap.ic_defoult_480_480, R.mipmap.ic_defoult_480_480);
            // The listener is set on every bind, so a recycled cell opens the position it shows
            // now, not the one it was first created for.
            image_photo_113_113.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ManDetilActivity.this, ManPhotoActivity.class);
                    Bundle bundle=new Bundle();
                    // The whole list is passed so that ManPhotoActivity can page through every
                    // photo, starting at POSITION, with QIANG set to true.
                    String[] tt= picArray.toArray(new String[0]);
                    bundle.putCharSequenceArray("ARRAY",tt);
                    bundle.putInt("POSITION",position);
                    bundle.putBoolean("QIANG",true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
