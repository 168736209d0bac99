/*
 * Shows the progress timeline of one loan order, identified by a code from the intent extras,
 * above an optional contact card. initView always reads the code. When QIANG is false it also
 * reads name, phone, business, city, sex, status and avatar path, which fill the card and enable a
 * tap-to-dial dialog. initData hides the card when no name came in, then fetches the timeline by
 * user id and code. Each reply creates a fresh adapter over its list, which highlights the first
 * row and, for status 3 or 4, adds a notice and labels the remark as a reason.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.entity.OrderlLineBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.TimeUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.viewlistnoscroll.NoScrollListView;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderLineActivity extends YifangtidanBaseActivity {

    private RelativeLayout re_back_orderline;
    private RelativeLayout re_jingjiren_orderline;
    private String loancode;
    private NoScrollListView noscroll_listview_orderline;
    /**
     * Timeline entries from the last reply. It stays null until the first success, which is also
     * when the adapter is first attached, so the adapter never reads it before it is set.
     */
    private List<OrderlLineBean.ResultInfoBean.FlowLoanListBean> data;
    private TextView order_orderline;
    private boolean qiang = false;
    private RoundImageView photo_orderline;
    private TextView name_orderline;
    private String name;
    private LinearLayout phone_orderline;
    private String phone;
    private TextView dai_item_listview_orderdetial;
    private TextView site_item_listview_orderdetial;
    private ImageView gender_item_listview_orderdetial;
    private String MainBusiness;
    private String CityName;
    private int Sex;
    private String photourl;
    /**
     * Status from the extras. The adapter only tells apart 3, 4 and everything else, and the value
     * stays 0 when it is not read.
     */
    private int Status;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_orderline);
        re_back_orderline = (RelativeLayout) findViewById(R.id.re_back_orderline);
        re_jingjiren_orderline = (RelativeLayout) findViewById(R.id.re_jingjiren_orderline);
        noscroll_listview_orderline = (NoScrollListView) findViewById(R.id.noscroll_listview_orderline);
        order_orderline = (TextView) findViewById(R.id.order_orderline);
        name_orderline = (TextView) findViewById(R.id.name_item_listview_orderdetial);
        photo_orderline = (RoundImageView) findViewById(R.id.man_head_photo_orderdetail);
        phone_orderline = (LinearLayout) findViewById(R.id.phone_orderdetail);
        dai_item_listview_orderdetial = (TextView) findViewById(R.id.dai_item_listview_orderdetial);
        site_item_listview_orderdetial = (TextView) findViewById(R.id.site_item_listview_orderdetial);
        gender_item_listview_orderdetial = (ImageView) findViewById(R.id.gender_item_listview_orderdetial);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false when QIANG is absent, so a bundle without it is treated as
            // the card case.
            qiang = bundle.getBoolean("QIANG");
            loancode = bundle.getString("LOANCODE");
            order_orderline.setText(loancode);
            // When QIANG is true only the code is read. name then stays null, so initData hides
            // the card, and Status stays 0, so the first timeline row takes the plain branch.
            if (!qiang) {
                name = bundle.getString("NAME");
                phone = bundle.getString("PHONE");
                MainBusiness = bundle.getString("MainBusiness");
                CityName = bundle.getString("CityName");
                Sex = bundle.getInt("Sex");
                Status = bundle.getInt("Status");
                phone_orderline.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog shows the phone number as its message, with dial and cancel
                        // buttons. Both buttons dismiss it.
                        final BaseDialog baseDialog =new BaseDialog(OrderLineActivity.this,phone,"拨打","取消");
                        baseDialog.show();
                        baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                baseDialog.dismiss();
                                Uri uri = Uri.parse("tel:" + phone);
                                // ACTION_DIAL only opens the dialer with the number filled in, so
                                // the user still places the call and no call permission is needed.
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                startActivity(intent);
                            }

                            @Override
                            public void doCancel() {
                                baseDialog.dismiss();
                            }
                        });

                    }
                });
                photourl = bundle.getString("HEADPICURL");
                name_orderline.setText(name);
                dai_item_listview_orderdetial.setText(MainBusiness);
                site_item_listview_orderdetial.setText(CityName);
                // User types 2, 3 and 4 hide gender, city and business, leaving name, avatar and
                // phone. The stored type id is compared as a string.
                if ("2".equals(mSharedPreferencesUtil.getTypeId()) || "3".equals(mSharedPreferencesUtil.getTypeId()) || "4".equals(mSharedPreferencesUtil.getTypeId())) {
                    gender_item_listview_orderdetial.setVisibility(View.GONE);
                    site_item_listview_orderdetial.setVisibility(View.GONE);
                    dai_item_listview_orderdetial.setVisibility(View.GONE);
                }
                // Sex 0 shows the woman icon, 1 shows the man icon, and anything else hides the
                // icon. An absent Sex extra reads as 0.
                if (Sex == 0) {
                    gender_item_listview_orderdetial.setImageResource(R.mipmap.woman);
                } else if (Sex == 1) {
                    gender_item_listview_orderdetial.setImageResource(R.mipmap.man);
                } else {
                    gender_item_listview_orderdetial.setVisibility(View.GONE);
                }
                //加载图片
                NetUtil.loadImageByPicasso(this, YiFangTiDanUrl.getNoLineIp()
                                + photourl,
                        photo_orderline, R.mipmap.icon_man, R.mipmap.icon_man);
            }
        }
    }

    @Override
    protected void initData() {
        // name is null whenever QIANG was true or NAME was missing, so the contact card is hidden
        // in those cases.
        if (TextUtils.isEmpty(name)) {
            re_jingjiren_orderline.setVisibility(View.GONE);
        }
        //获取网络数据
        fromNet();
    }

    private void fromNet() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("loanCode", loancode);
        NetUtil.postVolley(OrderLineActivity.this,
                YiFangTiDanUrl.flowLoanList(),
                map, new JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("----OrderLineActivity", response);
                        OrderlLineBean orderlLineBean = GsonUtil.GsonToBean(response, OrderlLineBean.class);
                        data = orderlLineBean.getResult_info().getFlowLoanList();

                        // A new adapter is attached on each success rather than notifying an old
                        // one, since data is replaced wholesale by the reply's list.
                        noscroll_listview_orderline.setAdapter(new OrderLineAdapter());
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        ToastUtil.show(OrderLineActivity.this, "网络异常");
                    }
                });
    }

    @Override
    protected void setListener() {
        re_back_orderline.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_orderline:
                finish();
                break;
        }
    }

    class OrderLineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public OrderlLineBean.ResultInfoBean.FlowLoanListBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // There is no view holder, so the four child views are looked up on every call.
            // Because rows are recycled, every branch below sets the notice's visibility again.
            if (convertView == null) {
                convertView = View.inflate(OrderLineActivity.this, R.layout.item_listview_orderline, null);
            }
            ImageView point_orderline = (ImageView) convertView.findViewById(R.id.point_orderline);
            TextView time_item_orderline = (TextView) convertView.findViewById(R.id.time_item_orderline);
            TextView content_item_orderline = (TextView) convertView.findViewById(R.id.content_item_orderline);
            TextView tv_tishi = (TextView) convertView.findViewById(R.id.tv_tishi);
            // The first row gets the yellow point. With Status 3 it shows a thank-you notice and
            // with 4 an apology. In both cases the remark is prefixed with a reason label and
            // drawn in yellow.
            if (position == 0) {
                point_orderline.setImageResource(R.mipmap.yellow_point_orderline);
                if (Status == 3) {
                    tv_tishi.setVisibility(View.VISIBLE);
                    tv_tishi.setText("感谢您使用一房金融，欢迎再次光临！");
                    // Each row's time is the entry's update time, formatted by TimeUtil.toString.
                    time_item_orderline.setText(TimeUtil.toString(getItem(position).getUpdateTime()));
                    content_item_orderline.setText("原因：" + getItem(position).getMark());
                    content_item_orderline.setTextColor(getResources().getColor(R.color.colorYellowWord));
                } else if (Status == 4) {
                    tv_tishi.setVisibility(View.VISIBLE);
                    tv_tishi.setText("非常抱歉，借款申请失败");
                    time_item_orderline.setText(TimeUtil.toString(getItem(position).getUpdateTime()));
                    content_item_orderline.setText("原因：" + getItem(position).getMark());
                    content_item_orderline.setTextColor(getResources().getColor(R.color.colorYellowWord));
                } else {
                    tv_tishi.setVisibility(View.GONE);
                    time_item_orderline.setText(TimeUtil.toString(getItem(position).getUpdateTime()));
                    content_item_orderline.setText(getItem(position).getMark());
                }
            } else {
                // Later rows use the grey point and reset the text color to black, undoing the
                // yellow that a recycled first row may have set.
                point_orderline.setImageResource(R.mipmap.grey_point_orderline);
                tv_tishi.setVisibility(View.GONE);
                content_item_orderline.setTextColor(getResources().getColor(R.color.colorBlack));
                time_item_orderline.setText(TimeUtil.toString(getItem(position).getUpdateTime()));
                content_item_orderline.setText(getItem(position).getMark());
            }
            return convertView;
        }
    }
}
