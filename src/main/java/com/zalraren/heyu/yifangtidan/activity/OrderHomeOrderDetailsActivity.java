/*
 * Shows one loan order's details and lets the user act on it, in one of two modes picked by the
 * "QIANG" extra. The grab-order mode is fed by the rob-order detail endpoint. The own-order mode
 * is fed by the loan detail endpoint and also shows the borrower, an urge history, a deadline
 * countdown and accept, reject and call actions. initView reads the launching extras and the
 * stored type id and sets up the views; initData can first mark urges as read and then calls
 * initFromNet, whose success callback fills the views and wires the listeners that need loaded
 * data. The picture list data is shared by both grid adapters and the photo viewer, and
 * CuidanAdapter reads urgeLoanList, which the urge callback appends to. Outcomes return to the
 * caller through setResult with the list position: code 1 after a grab, 2 after urges are marked
 * and 3 after accept or reject.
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

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.entity.NoQiangOrderDetialBean;
import com.zalraren.heyu.yifangtidan.entity.OrderDetialBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.TimeUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.viewgrid.MyGridView;
import com.zalraren.heyu.yifangtidan.viewlistnoscroll.NoScrollListView;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen hooks come from YifangtidanBaseActivity: initView, initData and setListener are
 * overridden here, and onClick handles the views that setListener registers with this activity as
 * their listener.
 */
public class OrderHomeOrderDetailsActivity extends YifangtidanBaseActivity {

    private CountdownView jishi_item_order;
    private RelativeLayout re_qiangdan_orderdetail;
    private LinearLayout jingjiren_ordredetial;
    private Button qiangorder_orderdetail;
    private TextView message_orderdetail;
    private TextView loancade_orderdetail;
    private TextView item_orderhome_name;
    private TextView productname_orderdetial;
    private TextView item_orderhome_money;
    private TextView item_orderhome_moneytime;
    private TextView staus_orderdetial;
    private MyGridView mygridview_photo_orderdail;
    /**
     * Holds picture ids or URLs from the last load, appended by initFromNet in the order received.
     * GridAdapter shows them directly, and both grids pass them to PhotoActivity as its array.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Order id from the "ID" extra, sent as "id" for the grab-mode detail and as "thoLoanId" when
     * grabbing.
     */
    private String id;
    /**
     * Position of this order in the calling screen's list, echoed back in every result intent so
     * the caller can update that row.
     */
    private int postion;
    /**
     * True when opened for grabbing; picks the detail endpoint, the bean type and which panels
     * show.
     */
    private boolean qiang;
    private LinearLayout ll_jishi_item_allorder;
    private LinearLayout ll_button_item_order;
    /**
     * Set only by an own-mode load and null until then, which the timeline click checks before
     * reading it.
     */
    private NoQiangOrderDetialBean noQiangOrderDetialBean;
    private List<NoQiangOrderDetialBean.ResultInfoBean.PicFileListBean> picFileList;
    private RoundImageView man_head_photo_orderdetail;
    private ImageView gender_item_listview_orderdetial;
    private TextView name_item_listview_orderdetial;
    private TextView site_item_listview_orderdetial;
    private TextView dai_item_listview_orderdetial;
    private LinearLayout phone_orderdetail;
    private NoScrollListView list_cuidan_orderdeail;
    private String phone;
    /**
     * Shared by CuidanAdapter and the urge callback; null until the first own-mode load, which
     * replaces it with a new list.
     */
    private List<NoQiangOrderDetialBean.ResultInfoBean.UrgeLoanListBean> urgeLoanList;
    private LinearLayout cuiban_orderdetail;
    /**
     * A value of 1 makes initData call cuibanNet before loading the detail.
     */
    private int cuiban;
    private ImageView iv_cuiban;
    private TextView text_cuiban;
    /**
     * Once true, tapping the urge panel only shows a toast. It is set from the loaded urge status
     * or when the user confirms an urge.
     */
    private boolean iscuiban;
    private CuidanAdapter cuidanAdapter;
    private ImageView more_orderdatial;
    private String typeId;
    private Button judan_item_order;
    private Button phone_item_order;
    private Button jiedan_item_order;
    /**
     * Number from the "PHONE" extra, dialled by the call button; it is separate from phone, which
     * comes from the loaded detail.
     */
    private String phoneintent;
    /**
     * When true, the grab button starts disabled with the grabbed-state text and colours.
     */
    private boolean isfinash;
    private String loanCode;
    /**
     * Deadline in epoch milliseconds from the "endtime" extra, compared with the current time to
     * drive the countdown.
     */
    private long endtime;
    private LinearLayout order_timeline_orderdetail;
    /**
     * True for type ids 2, 3 and 4; keeps the urge panel hidden even for statuses that would
     * otherwise show it.
     */
    private boolean isme;
    private TextView xinxi_orderdetail;
    private String name;
    private String ThoLoanId;
    private boolean jingjiren;
    private RelativeLayout re_back_orderdetail;
    /**
     * Status code from the last own-mode load, forwarded to OrderLineActivity.
     */
    private int Status;

    @Override
    protected void initView() {
        // Read before the extras so the type-id checks here and in initFromNet can use it.
        typeId = mSharedPreferencesUtil.getTypeId();
        Bundle extras = getIntent().getExtras();
        // Without extras every field keeps its default: qiang false, cuiban 0, endtime 0 and null
        // strings, so the own-mode branch runs with a null loan code.
        if (extras != null) {
            id = extras.getString("ID");
            postion = extras.getInt("POSITION");
            cuiban = extras.getInt("cuiban");
            qiang = extras.getBoolean("QIANG");
            isfinash = extras.getBoolean("isfinash");
            loanCode = extras.getString("LOANCODE");
            phoneintent = extras.getString("PHONE");
            ThoLoanId = extras.getString("ThoLoanId");
            endtime = extras.getLong("endtime");
        }

        // Views are looked up only after setContentView, since findViewById has no layout to
        // search before it.
        setContentView(R.layout.activity_orderhome_orderdetail);
        jishi_item_order = (CountdownView) findViewById(R.id.jishi_item_order);
        re_back_orderdetail = (RelativeLayout) findViewById(R.id.re_back_orderdetail);
        ll_button_item_order = (LinearLayout) findViewById(R.id.ll_button_item_order);
        ll_jishi_item_allorder = (LinearLayout) findViewById(R.id.ll_jishi_item_allorder);
        re_qiangdan_orderdetail = (RelativeLayout) findViewById(R.id.re_qiangdan_orderdetail);
        jingjiren_ordredetial = (LinearLayout) findViewById(R.id.jingjiren_ordredetial);
        more_orderdatial = (ImageView) findViewById(R.id.more_orderdatial);
        order_timeline_orderdetail = (LinearLayout) findViewById(R.id.order_timeline_orderdetail);
        //判断是否是抢单列表进入的详情，否则是我的订单进入的详情
        if (!qiang) {
            re_qiangdan_orderdetail.setVisibility(View.GONE);
            jingjiren_ordredetial.setVisibility(View.VISIBLE);
        } else {
            re_qiangdan_orderdetail.setVisibility(View.VISIBLE);
            jingjiren_ordredetial.setVisibility(View.GONE);
            // A disabled view delivers no clicks, so in grab mode the timeline case in onClick is
            // not reached through this row even though setListener registers it.
            order_timeline_orderdetail.setEnabled(false);
            more_orderdatial.setVisibility(View.GONE);
        }
        mygridview_photo_orderdail = (MyGridView) findViewById(R.id.mygridview_photo_orderdail);
        qiangorder_orderdetail = (Button) findViewById(R.id.qiangorder_orderdetail);
        message_orderdetail = (TextView) findViewById(R.id.message_orderdetail);
        loancade_orderdetail = (TextView) findViewById(R.id.loancade_orderdetail);
        item_orderhome_name = (TextView) findViewById(R.id.item_orderhome_name);
        productname_orderdetial = (TextView) findViewById(R.id.productname_orderdetial);
        item_orderhome_money = (TextView) findViewById(R.id.item_orderhome_money);
        item_orderhome_moneytime = (TextView) findViewById(R.id.item_orderhome_moneytime);
        staus_orderdetial = (TextView) findViewById(R.id.staus_orderdetial);
        man_head_photo_orderdetail = (RoundImageView) findViewById(R.id.man_head_photo_orderdetail);
        gender_item_listview_orderdetial = (ImageView) findViewById(R.id.gender_item_listview_orderdetial);
        name_item_listview_orderdetial = (TextView) findViewById(R.id.name_item_listview_orderdetial);
        site_item_listview_orderdetial = (TextView) findViewById(R.id.site_item_listview_orderdetial);
        dai_item_listview_orderdetial = (TextView) findViewById(R.id.dai_item_listview_orderdetial);
        phone_orderdetail = (LinearLayout) findViewById(R.id.phone_orderdetail);
        list_cuidan_orderdeail = (NoScrollListView) findViewById(R.id.list_cuidan_orderdeail);
        cuiban_orderdetail = (LinearLayout) findViewById(R.id.cuiban_orderdetail);
        iv_cuiban = (ImageView) findViewById(R.id.iv_cuiban);
        text_cuiban = (TextView) findViewById(R.id.text_cuiban);
        xinxi_orderdetail = (TextView) findViewById(R.id.xinxi_orderdetail);
        judan_item_order = (Button) findViewById(R.id.judan_item_order);
        phone_item_order = (Button) findViewById(R.id.phone_item_order);
        jiedan_item_order = (Button) findViewById(R.id.jiedan_item_order);

        // Shows the same text and colours qiangOrder applies after a successful grab, and disables
        // the button so no grab request can be sent from it.
        if (isfinash) {
            qiangorder_orderdetail.setEnabled(false);
            qiangorder_orderdetail.setText("抢单成功，请尽快接单");
            qiangorder_orderdetail.setTextColor(getResources().getColor(R.color.colorYellowWord));
            qiangorder_orderdetail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        }
        // For these type ids the gender, city and business rows and the urge panel are hidden, and
        // the section title text is changed.
        if ("2".equals(typeId) || "3".equals(typeId) || "4".equals(typeId)) {
            isme = true;
            cuiban_orderdetail.setVisibility(View.GONE);
            gender_item_listview_orderdetial.setVisibility(View.GONE);
            site_item_listview_orderdetial.setVisibility(View.GONE);
            dai_item_listview_orderdetial.setVisibility(View.GONE);
            xinxi_orderdetail.setText("客户信息");
        }

    }

    @Override
    protected void initData() {
        //判断是我的界面进来自动请求催办接口
        if (cuiban == 1) {
            // Runs before initFromNet, but the two requests are independent and their callbacks
            // may arrive in either order.
            cuibanNet();
        }
        initFromNet();
    }

    /**
     * 请求催办消息接口
     */
    private void cuibanNet() {
        // The user id and loan code identify whose urges to mark as updated.
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("loanCode", loanCode);
        // Posts to the me/updateUrgeList path. The error callback does nothing, so a failure
        // leaves the caller's result unchanged.
        NetUtil.postVolleyNodialog(this, YiFangTiDanUrl.getIp() + "me/updateUrgeList", map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                //返回更新状态
                Intent intent = new Intent();
                intent.putExtra("postion", postion);
                // Result code 2 tells the caller the row at postion was updated. It holds only if
                // no later setResult in this activity replaces it, because the last call before
                // finish is the one delivered.
                setResult(2, intent);
            }

            @Override
            public void onError(VolleyError error) {

            }
        });

    }

    @Override
    protected void setListener() {
        // Each view registered here has a case in onClick below. The phone row and the urge panel
        // get their own listeners later, once data has loaded.
        re_back_orderdetail.setOnClickListener(this);
        order_timeline_orderdetail.setOnClickListener(this);
        qiangorder_orderdetail.setOnClickListener(this);
        judan_item_order.setOnClickListener(this);
        phone_item_order.setOnClickListener(this);
        jiedan_item_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_orderdetail:
                finish();
                break;
            case R.id.order_timeline_orderdetail:
                if (!qiang && noQiangOrderDetialBean == null) break;
                Intent orderlineIntent = new Intent(this, OrderLineActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("QIANG", qiang);
                // The loan code is read from the label rather than the loanCode field, so in grab
                // mode it is the value initFromNet filled in, or the layout text if the load has
                // not finished.
                bundle.putString("LOANCODE", loancade_orderdetail.getText().toString());
                if (!qiang) {
                    bundle.putString("HEADPICURL", noQiangOrderDetialBean.getResult_info().getHeadPicUrl());
                    bundle.putString("PHONE", phone);
                    // Outside the grab-order flow the timeline screen gets the borrower's picture,
                    // contact, name and status from the loaded detail, so a tap before initFromNet
                    // has set noQiangOrderDetialBean does nothing.
                    bundle.putString("NAME", name);
                    bundle.putString("MainBusiness", noQiangOrderDetialBean.getResult_info().getMainBusiness());
                    bundle.putString("CityName", noQiangOrderDetialBean.getResult_info().getCityName());
                    bundle.putInt("Sex", noQiangOrderDetialBean.getResult_info().getSex());
                    bundle.putInt("Status", Status);
                }
                orderlineIntent.putExtras(bundle);
                startActivity(orderlineIntent);

                break;
            case R.id.qiangorder_orderdetail:
                qiangOrder();
                break;
            case R.id.judan_item_order:
                Intent judanIntent = new Intent(this, JuDanActivity.class);
                Bundle bundlejudan = new Bundle();
                // The reject flow gives JuDanActivity the loan code and position; requestCode 22
                // is matched in onActivityResult.
                bundlejudan.putString("LOANCODE", loanCode);
                bundlejudan.putInt("POSITION", postion);
                judanIntent.putExtras(bundlejudan);
                startActivityForResult(judanIntent, 22);
                break;
            case R.id.jiedan_item_order:
                Intent jiedanIntent = new Intent(this, FinalTidanActivity.class);
                Bundle bundlejiedan = new Bundle();
                // The accept flow gives FinalTidanActivity the ThoLoanId extra and position;
                // requestCode 9 is matched in onActivityResult.
                bundlejiedan.putString("ThoLoanId", ThoLoanId);
                bundlejiedan.putInt("POSITION", postion);
                jiedanIntent.putExtras(bundlejiedan);
                startActivityForResult(jiedanIntent, 9);
                break;
            case R.id.phone_item_order:
                // The dialog shows the number from the launching extras. Confirming opens the
                // dialer pre-filled through ACTION_DIAL, which does not place the call itself.
                final BaseDialog baseDialog = new BaseDialog(this, phoneintent, "确定", "取消");
                baseDialog.show();
                baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        baseDialog.dismiss();
                        Uri uri = Uri.parse("tel:" + phoneintent);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(intent);
                    }

                    @Override
                    public void doCancel() {
                        baseDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the reject screen returns code 1, the returned position is passed back with code 3
        // and this screen closes.
        if (requestCode == 22 && resultCode == 1) {
            //接收返回的位置
            int postion = data.getIntExtra("postion", -1);
            Intent intent = new Intent();
            intent.putExtra("postion", postion);
            setResult(3, intent);
            finish();
        } else if (requestCode == 9 && resultCode == 1) {
            //接收返回的位置
            int postion = data.getIntExtra("position", -1);
            Log.e("---heyu", "" + postion);
            Intent intent = new Intent();
            intent.putExtra("postion", postion);
            setResult(3, intent);
            // Cleared before reloading because initFromNet appends pictures to data, so without
            // this each picture would appear twice. The field is reached through this because the
            // parameter named data shadows it.
            this.data.clear();
            initFromNet();
        }
    }

    /**
     * Builds the request from the mode: grab mode sends the order id to the rob-order detail URL,
     * and own mode sends the loan code to the loan detail URL. The response is parsed into the
     * matching bean, and both branches fill the same summary labels. This relies on qiang, id,
     * loanCode, typeId and isme having been set by initView. The error callback does nothing,
     * leaving the views as laid out.
     */
    private void initFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        String url;
        if (qiang) {
            url = YiFangTiDanUrl.getRobOrderDetail();
            map.put("id", id);
        } else {

            url = YiFangTiDanUrl.getLoanDetail();
            map.put("loanCode", loanCode);
        }
        NetUtil.postVolley(this, url, map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("------Orderdetails-", response);
                if (qiang) {
                    OrderDetialBean orderDetialBean = GsonUtil.GsonToBean(response, OrderDetialBean.class);
                    OrderDetialBean.ResultInfoBean.RabDetailBean rabDetailBean = orderDetialBean.getResult_info().getRabDetail();
                    //获取图片
                    data.addAll(orderDetialBean.getResult_info().getRabDetail().getPicArray());
                    mygridview_photo_orderdail.setAdapter(new GridAdapter());

                    message_orderdetail.setText(rabDetailBean.getMessage());
                    //贷款编码
                    loancade_orderdetail.setText(rabDetailBean.getLoanCode());
                    //申请时间
                    item_orderhome_name.setText(TimeUtil.toString(rabDetailBean.getSubmitTime()));
                    //贷款品名
                    productname_orderdetial.setText(rabDetailBean.getProductName());
                    //贷款金额
                    item_orderhome_money.setText((rabDetailBean.getAmount() / 10000L) + "");
                    //贷款时长
                    item_orderhome_moneytime.setText(rabDetailBean.getDeadline() + "");

                    //贷款状态

                    if (rabDetailBean.getStatus() == 1) {
                        staus_orderdetial.setText("待受理");
                    } else if (rabDetailBean.getStatus() == 2) {
                        staus_orderdetial.setText("待放款");
                    } else if (rabDetailBean.getStatus() == 3) {
                        staus_orderdetial.setText("已放款");
                    } else if (rabDetailBean.getStatus() == 4) {
                        staus_orderdetial.setText("已拒单");
                    }
                } else {
                    noQiangOrderDetialBean = GsonUtil.GsonToBean(response, NoQiangOrderDetialBean.class);
                    // A fresh list is built on each load, so a missing urge list still gives
                    // CuidanAdapter a non-null list to count.
                    urgeLoanList = new ArrayList<>();
                    if (noQiangOrderDetialBean.getResult_info().getUrgeLoanList() != null) {
                        urgeLoanList.addAll(noQiangOrderDetialBean.getResult_info().getUrgeLoanList());
                    }
                    picFileList = noQiangOrderDetialBean.getResult_info().getPicFileList();
                    cuidanAdapter = new CuidanAdapter();
                    list_cuidan_orderdeail.setAdapter(cuidanAdapter);
                    //获取图片
                    for (int i = 0; i < picFileList.size(); i++) {
                        data.add(picFileList.get(i).getPicUrl());
                    }
                    mygridview_photo_orderdail.setAdapter(new NoQiangGridAdapter());
                    NoQiangOrderDetialBean.ResultInfoBean resultInfoBean = noQiangOrderDetialBean.getResult_info();

                    message_orderdetail.setText(resultInfoBean.getMark());
                    //贷款编码
                    loancade_orderdetail.setText(resultInfoBean.getLoanCode());
                    //申请时间
                    item_orderhome_name.setText(TimeUtil.toString(resultInfoBean.getFlowTime()));
                    //贷款品名
                    productname_orderdetial.setText(resultInfoBean.getProductName());
                    //贷款金额
                    item_orderhome_money.setText((resultInfoBean.getAmount() / 10000L) + "");
                    //贷款时长
                    item_orderhome_moneytime.setText(resultInfoBean.getDeadline() + "");


                    //贷款状态
                    Status = resultInfoBean.getStatus();
                    if (resultInfoBean.getStatus() == 1) {
                        if (!isme) {
                            cuiban_orderdetail.setVisibility(View.VISIBLE);
                        }
                        staus_orderdetial.setText("待受理");
                        // For type id 1 the accept and reject buttons and the countdown stay
                        // hidden, and the broker panel shows only when the order's broker id is
                        // not 0.
                        if ("1".equals(typeId)) {

                            ll_button_item_order.setVisibility(View.GONE);
                            ll_jishi_item_allorder.setVisibility(View.GONE);
                            if (resultInfoBean.getBrokerId() == 0) {
                                jingjiren_ordredetial.setVisibility(View.GONE);
                                jingjiren=false;
                            } else {
                                jingjiren_ordredetial.setVisibility(View.VISIBLE);
                                jingjiren=true;
                            }


                        } else {
                            // Other type ids get the accept and reject buttons and the countdown
                            // while the status is 1.
                            ll_button_item_order.setVisibility(View.VISIBLE);
                            ll_jishi_item_allorder.setVisibility(View.VISIBLE);
                        }


                    } else if (resultInfoBean.getStatus() == 2) {
                        ll_button_item_order.setVisibility(View.GONE);
                        ll_jishi_item_allorder.setVisibility(View.GONE);
                        staus_orderdetial.setText("待放款");
                        if (!isme) {
                            cuiban_orderdetail.setVisibility(View.VISIBLE);
                        }
                    } else if (resultInfoBean.getStatus() == 3) {
                        ll_button_item_order.setVisibility(View.GONE);
                        ll_jishi_item_allorder.setVisibility(View.GONE);
                        cuiban_orderdetail.setVisibility(View.GONE);
                        staus_orderdetial.setText("已放款");
                    } else if (resultInfoBean.getStatus() == 4) {
                        ll_button_item_order.setVisibility(View.GONE);
                        ll_jishi_item_allorder.setVisibility(View.GONE);
                        cuiban_orderdetail.setVisibility(View.GONE);
                        staus_orderdetial.setText("已拒单");
                    }
                    //借款人性别及头像
                    if (resultInfoBean.getSex() == 0) {
                        gender_item_listview_orderdetial.setImageResource(R.mipmap.woman);
                        NetUtil.loadImageByPicasso(OrderHomeOrderDetailsActivity.this, YiFangTiDanUrl.getNoLineIp() + resultInfoBean.getHeadPicUrl(), man_head_photo_orderdetail, R.mipmap.icon_woman, R.mipmap.icon_woman);
                    } else if (1 == resultInfoBean.getSex()) {
                        gender_item_listview_orderdetial.setImageResource(R.mipmap.man);
                        NetUtil.loadImageByPicasso(OrderHomeOrderDetailsActivity.this, YiFangTiDanUrl.getNoLineIp() + resultInfoBean.getHeadPicUrl(), man_head_photo_orderdetail, R.mipmap.icon_man, R.mipmap.icon_man);
                    }

                    //借款人姓名
                    if ("1".equals(mSharedPreferencesUtil.getTypeId())) {
                        //判断是否是个人借款
                        if (resultInfoBean.getBrokerId() != 0) {
                            name_item_listview_orderdetial.setText(resultInfoBean.getName());
                            name = resultInfoBean.getName();
                        } else {
                            name_item_listview_orderdetial.setText(resultInfoBean.getBorrowerName());
                            name = resultInfoBean.getBorrowerName();
                        }

                    } else {
                        //判断是否是个人借款
                        if (resultInfoBean.getBrokerId() != 0) {
                            name_item_listview_orderdetial.setText(resultInfoBean.getName());
                            name = resultInfoBean.getName();
                        } else {
                            name_item_listview_orderdetial.setText(resultInfoBean.getBorrowerName());
                            name = resultInfoBean.getBorrowerName();
                        }
                    }
                    //归属地
                    site_item_listview_orderdetial.setText(resultInfoBean.getCityName());
                    //主营业务
                    dai_item_listview_orderdetial.setText(resultInfoBean.getMainBusiness());
                    //借款人电话
                    if (resultInfoBean.getPhone() != null && !TextUtils.isEmpty(resultInfoBean.getPhone())) {
                        phone = resultInfoBean.getPhone();
                    } else {
                        phone = resultInfoBean.borrowerMobile;
                    }

                    // The countdown starts from the milliseconds left until endtime.
                    jishi_item_order.start(endtime - System.currentTimeMillis()); // 毫秒
                    // The units shown depend on the time left, through the day, hour, minute,
                    // second and millisecond flags. 25 hours (90,000,000 ms) exceeds 86,400,000
                    // and shows days and hours, 2 hours (7,200,000 ms) shows hours and minutes,
                    // and 30 minutes (1,800,000 ms) shows minutes and seconds. At exactly
                    // 86,400,000 or 3,600,000 ms no branch matches, and the view keeps its current
                    // units.
                    if (endtime - System.currentTimeMillis() > 60 * 60 * 24 * 1000) {
                        jishi_item_order.customTimeShow(true, true, false, false, false);
                    } else if ((60 * 60 * 1000) < (endtime - System.currentTimeMillis()) && (endtime - System.currentTimeMillis()) < (60 * 60 * 24 * 1000)) {
                        jishi_item_order.customTimeShow(false, true, true, false, false);
                    } else if ((endtime - System.currentTimeMillis()) < (60 * 60 * 1000)) {
                        jishi_item_order.customTimeShow(false, false, true, true, false);
                    }
                    // Accept and reject are enabled only while time remains; the end listener
                    // below disables them if the countdown reaches zero while the screen is open.
                    if (endtime - System.currentTimeMillis() <= 0) {
                        jiedan_item_order.setEnabled(false);
                        judan_item_order.setEnabled(false);
                    } else {
                        jiedan_item_order.setEnabled(true);
                        judan_item_order.setEnabled(true);
                    }
                    jishi_item_order.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                        @Override
                        public void onEnd(CountdownView cv) {

                            jiedan_item_order.setEnabled(false);
                            judan_item_order.setEnabled(false);
                        }
                    });
                    // Set here rather than in setListener because phone is known only after the
                    // load.
                    phone_orderdetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final BaseDialog baseDialog = new BaseDialog(OrderHomeOrderDetailsActivity.this, phone, "确定", "取消");
                            baseDialog.show();
                            baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    baseDialog.dismiss();
                                    Uri uri = Uri.parse("tel:" + phone);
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


                    //判断是否已经催板
                    if (resultInfoBean.getUrgeLoanStatus() == 1) {
                        iscuiban = true;
                        iv_cuiban.setImageResource(R.mipmap.cuiban);
                        text_cuiban.setTextColor(getResources().getColor(R.color.color_b1adac_Word));
                    }
                    // Wiring the urge listener here hands it the just-loaded bean, whose loan code
                    // and broker id the urge request posts.
                    cuidanOnclick(resultInfoBean);

                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 催办
     *
     * @param resultInfoBean
     */
    private void cuidanOnclick(final NoQiangOrderDetialBean.ResultInfoBean resultInfoBean) {
        // The listener is replaced on every load, so a reload after an accept rebinds it to the
        // fresh bean.
        cuiban_orderdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // iscuiban is checked first, so a repeat tap gets the once-per-24-hours toast
                // instead of a request.
                if (iscuiban) {

                    ToastUtil.show(OrderHomeOrderDetailsActivity.this, "催办仅限24小时一次");
                } else {

                    final BaseDialog baseDialog = new BaseDialog(OrderHomeOrderDetailsActivity.this, "确定催办？", "是", "否");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();
                            // The urged state is set before the request is sent, so taps during
                            // the request are blocked; it is not reset if the request fails.
                            iscuiban = true;
                            iv_cuiban.setImageResource(R.mipmap.cuiban);
                            text_cuiban.setTextColor(getResources().getColor(R.color.color_b1adac_Word));
                            Map<String, String> map = new HashMap<>();
                            map.put("userID", OrderHomeOrderDetailsActivity.this.mSharedPreferencesUtil.getUserId());
                            map.put("loanCode", resultInfoBean.getLoanCode());
                            map.put("brokerId", resultInfoBean.getBrokerId() + "");
                            NetUtil.postVolley(OrderHomeOrderDetailsActivity.this, YiFangTiDanUrl.urgeLoan(), map, new JsonCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    // On success the server message is shown, and a local entry
                                    // stamped with the current time is appended to urgeLoanList,
                                    // so the history updates without reloading the detail.
                                    BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                                    ToastUtil.show(OrderHomeOrderDetailsActivity.this, baseBean.getResult_message());

                                    NoQiangOrderDetialBean.ResultInfoBean.UrgeLoanListBean urgeLoanListBean = new NoQiangOrderDetialBean.ResultInfoBean.UrgeLoanListBean();
                                    urgeLoanListBean.setCreateDatetime(System.currentTimeMillis());
                                    urgeLoanListBean.setMessage("借款人催办");
                                    urgeLoanList.add(urgeLoanListBean);
                                    cuidanAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onError(VolleyError error) {

                                }
                            });


                        }

                        @Override
                        public void doCancel() {
                            baseDialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    private void cuidan() {

    }

    /**
     * 抢单
     */
    private void qiangOrder() {
        // Posts the order id as thoLoanId together with the user id. Only result_code 0 counts as
        // success; any other code, or an error, leaves the button unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("thoLoanId", id);
        map.put("userID", mSharedPreferencesUtil.getUserId());
        NetUtil.postVolley(this, YiFangTiDanUrl.getRobOrder(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                if (baseBean.getResult_code() == 0) {
                    ToastUtil.show(OrderHomeOrderDetailsActivity.this, "抢单成功");
                    qiangorder_orderdetail.setText("抢单成功，请尽快接单");
                    qiangorder_orderdetail.setTextColor(getResources().getColor(R.color.colorYellowWord));
                    qiangorder_orderdetail.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    // After a grab the button's listener is replaced: a later tap opens
                    // AllOrderActivity with NUM 2 and closes this screen instead of grabbing
                    // again.
                    qiangorder_orderdetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent daishouliIntnet = new Intent(OrderHomeOrderDetailsActivity.this, AllOrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("NUM", 2);
                            daishouliIntnet.putExtras(bundle);
                            startActivity(daishouliIntnet);
                            finish();
                        }
                    });
                    // Result code 1 with the position tells the caller this order was grabbed.
                    Intent intent = new Intent();
                    intent.putExtra("postion", postion);
                    setResult(1, intent);
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Lists the urge entries in urgeLoanList, each showing its message and formatted creation
     * time. Row views are inflated once and reused through convertView.
     */
    class CuidanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return urgeLoanList.size();
        }

        @Override
        public NoQiangOrderDetialBean.ResultInfoBean.UrgeLoanListBean getItem(int position) {
            return urgeLoanList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(OrderHomeOrderDetailsActivity.this, R.layout.item_cuidan, null);
            }
            TextView time_item_cuiban = (TextView) convertView.findViewById(R.id.time_item_cuiban);
            TextView message_item_cuiban = (TextView) convertView.findViewById(R.id.message_item_cuiban);
            message_item_cuiban.setText(getItem(position).getMessage());
            time_item_cuiban.setText(TimeUtil.toString(getItem(position).getCreateDatetime()));

            return convertView;
        }
    }

    /**
     * Shows the own-mode pictures from picFileList, loading each from getNoLineIp plus its URL.
     * Tapping one opens PhotoActivity at that index over the data array, with QIANG false.
     */
    class NoQiangGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return picFileList.size();
        }

        @Override
        public NoQiangOrderDetialBean.ResultInfoBean.PicFileListBean getItem(int position) {
            return picFileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(OrderHomeOrderDetailsActivity.this, R.layout.item_photo_113_76, null);
            }
            ImageView item_gridview_order_home_imageview = (ImageView) convertView.findViewById(R.id.image_photo_113_76);
            NetUtil.loadImageByPicasso300(OrderHomeOrderDetailsActivity.this, YiFangTiDanUrl.getNoLineIp() + getItem(position).getPicUrl(), item_gridview_order_home_imageview, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
            item_gridview_order_home_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderHomeOrderDetailsActivity.this, PhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putCharSequenceArray("ARRAY", data.toArray(new String[0]));
                    bundle.putBoolean("QIANG", false);
                    bundle.putInt("POSITION", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Shows the grab-mode pictures, turning each id in data into getIp plus
     * ajaxGotobroker/getloanImg/ plus the id plus .jpg. Tapping one opens PhotoActivity at that
     * index, with QIANG true.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public String getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(OrderHomeOrderDetailsActivity.this, R.layout.item_photo_113_76, null);
            }
            ImageView item_gridview_order_home_imageview = (ImageView) convertView.findViewById(R.id.image_photo_113_76);
            NetUtil.loadImageByPicasso300(OrderHomeOrderDetailsActivity.this, YiFangTiDanUrl.getIp() + "ajaxGotobroker/getloanImg/" + getItem(position) + ".jpg", item_gridview_order_home_imageview, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
            item_gridview_order_home_imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OrderHomeOrderDetailsActivity.this, PhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putCharSequenceArray("ARRAY", data.toArray(new String[0]));
                    bundle.putInt("POSITION", position);
                    bundle.putBoolean("QIANG", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
