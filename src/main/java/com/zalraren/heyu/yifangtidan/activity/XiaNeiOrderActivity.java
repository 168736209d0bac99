/*
 * Shows a paged, pull-to-refresh list of loan orders fetched from the area order list endpoint,
 * filtered by one of five states picked in a drop-down popup under the title bar. The filter
 * number num and the next page number page are the shared state. Picking a filter or pulling down
 * resets page to 1. Each successful reply appends rows to allLoanBeanData and sets page to the
 * server's page plus one for the next load-more. AllAdapter binds each row from that list and
 * nests a GridAdapter for up to five pictures per order.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.TimePickerView;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.entity.XiaNeiBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.TimeUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.utils.WidthAndHeightUtil;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;
import com.zalraren.heyu.yifangtidan.viewgrid.MyGridViewNoTouch;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clicks on the title bar, back, search and the five popup filters all arrive at the single
 * onClick below, because each of those views registers the activity itself as its listener.
 */
public class XiaNeiOrderActivity extends YifangtidanBaseActivity {
    private LinearLayout activity_allorder_all_order;
    private RelativeLayout re_back_allorder;
    private RelativeLayout re_search_allorder;
    private RelativeLayout re_title_allorder;
    private TextView word_tatil_allorder;
    private RefreshListView activity_myqiangorder_listview;
    private AllAdapter allAdapter;
    private View emptyview;
    private PopupWindow pop;
    private TextView allorder_allorder, daishouli_allorder, daifangkuan_allorder, yifankuan_allorder, yijudan_allorder;
    //记录状态
    private int num = 1;
    /**
     * Next page to request; 1 means a fresh list, and each successful reply sets it to the reply's
     * own page number plus one.
     */
    private int page = 1;
    private Dialog dialog;
    private TimePickerView pvTime;
    private View popView;
    /**
     * Rows behind AllAdapter; emptied when the filter changes or a page-1 reply arrives, and
     * extended by every accepted reply.
     */
    private List<XiaNeiBean.ResultInfoBean.VoListBean> allLoanBeanData = new ArrayList<>();
    private int year;
    private int month;
    private int day;
    private String typeId;


    @Override
    protected void initView() {
        // Read once on start; a value of "1" later hides the countdown container in every row.
        typeId = mSharedPreferencesUtil.getTypeId();
        setContentView(R.layout.activity_allorder);
        // Without extras num keeps its initial value 1, the full order list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            num = bundle.getInt("NUM");
        }
        activity_allorder_all_order = (LinearLayout) findViewById(R.id.activity_allorder_all_order);
        re_back_allorder = (RelativeLayout) findViewById(R.id.re_back_allorder);
        re_search_allorder = (RelativeLayout) findViewById(R.id.re_search_allorder);
        re_title_allorder = (RelativeLayout) findViewById(R.id.re_title_allorder);
        word_tatil_allorder = (TextView) findViewById(R.id.word_tatil_allorder);

        activity_myqiangorder_listview = (RefreshListView) findViewById(R.id.activity_myqiangorder_listview);
        // The placeholder is laid over the whole content and hidden; it only takes effect once the
        // first reply creates the adapter and registers it as the list's empty view.
        emptyview = View.inflate(this, R.layout.emptyview_for_listview, null);
        addContentView(emptyview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
        // newPop must run before setTextSelected, which selects the popup's TextViews and
        // dismisses pop; in the reverse order those fields would still be null.
        newPop();
        // Values below 1 fall back to the full list; a value above 5 matches no branch in
        // setTextSelected, so the title stays as laid out and the request goes out with status 0.
        if (num >= 1) {
            setTextSelected(num);
        } else {
            setTextSelected(1);
        }
        allLoanForNet();
        newPickerView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        activity_allorder_all_order.setOnClickListener(this);
        re_back_allorder.setOnClickListener(this);
        re_search_allorder.setOnClickListener(this);

        activity_myqiangorder_listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onPullDownRefresh() {
                // Pull-down restarts at page 1 so the success branch replaces the rows instead of
                // appending to them.
                page = 1;
                allLoanForNet();
            }

            @Override
            public void onLoadingMore() {
                // Load-more is routed through the handler as message 2 and requests the current
                // page, which the previous reply has already advanced.
                handler.sendEmptyMessageDelayed(2, 0L);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_allorder_all_order:
                // Tapping the title area toggles the filter popup, dropping it down below the
                // title bar.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop.showAsDropDown(re_title_allorder);
                }
                break;
            case R.id.re_back_allorder:
                finish();
                break;
            case R.id.re_search_allorder:
                Intent intent = new Intent(XiaNeiOrderActivity.this, SearchInOrderActivity.class);
                startActivity(intent);
                //搜索
                break;
            // Each filter entry resets page before fetching so the reply is treated as a fresh
            // first page for the newly chosen state.
            case R.id.allorder_allorder:
                setTextSelected(1);
                page = 1;
                allLoanForNet();
                break;
            case R.id.daishouli_allorder:
                setTextSelected(2);
                page = 1;
                allLoanForNet();
                break;
            case R.id.daifangkuan_allorder:
                setTextSelected(3);
                page = 1;
                allLoanForNet();
                break;
            case R.id.yifankuan_allorder:
                setTextSelected(4);
                page = 1;
                allLoanForNet();
                break;
            case R.id.yijudan_allorder:
                setTextSelected(5);
                page = 1;
                allLoanForNet();
                break;
            default:

                break;
        }


    }

    private void newPickerView() {
        // A picker covering date and time, limited to five years either side of the current year
        // and starting at the current moment; a selection is only echoed back as a toast.
        pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR) - 5, calendar.get(Calendar.YEAR) + 5);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The chosen moment is shown in the yyyy-MM-dd HH:mm:ss form built by getTime.
                ToastUtil.show(XiaNeiOrderActivity.this, getTime(date));
            }
        });
    }


    private void newPop() {
        popView = View.inflate(this, R.layout.xianeiorder_pop, null);
        allorder_allorder = (TextView) popView.findViewById(R.id.allorder_allorder);
        daishouli_allorder = (TextView) popView.findViewById(R.id.daishouli_allorder);
        daifangkuan_allorder = (TextView) popView.findViewById(R.id.daifangkuan_allorder);
        yifankuan_allorder = (TextView) popView.findViewById(R.id.yifankuan_allorder);
        yijudan_allorder = (TextView) popView.findViewById(R.id.yijudan_allorder);


        allorder_allorder.setOnClickListener(this);
        daishouli_allorder.setOnClickListener(this);
        daifangkuan_allorder.setOnClickListener(this);
        yifankuan_allorder.setOnClickListener(this);
        yijudan_allorder.setOnClickListener(this);

        // The popup spans the width from WidthAndHeightUtil and is as tall as its five entries.
        pop = new PopupWindow(popView, WidthAndHeightUtil.getWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        // A background drawable, even a fully transparent one, together with outside touch lets a
        // tap outside the popup close it.
        pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
        pop.setOutsideTouchable(true);
    }

    //根据状态选中下拉框内的标题
    private void setTextSelected(int a) {
        // For 1 to 5 it sets the title, marks only the matching popup entry as selected, closes
        // the popup, empties the rows and stores the filter in num; any other value leaves all of
        // these untouched.
        if (a == 1) {
            word_tatil_allorder.setText("辖内订单");
            allorder_allorder.setSelected(true);
            daishouli_allorder.setSelected(false);
            daifangkuan_allorder.setSelected(false);
            yifankuan_allorder.setSelected(false);
            yijudan_allorder.setSelected(false);
            pop.dismiss();
            allLoanBeanData.clear();
            num = 1;
        } else if (a == 2) {
            word_tatil_allorder.setText("待受理");
            allorder_allorder.setSelected(false);
            daishouli_allorder.setSelected(true);
            daifangkuan_allorder.setSelected(false);
            yifankuan_allorder.setSelected(false);
            yijudan_allorder.setSelected(false);

            pop.dismiss();
            allLoanBeanData.clear();
            num = 2;
        } else if (a == 3) {
            word_tatil_allorder.setText("待放款");
            allorder_allorder.setSelected(false);
            daishouli_allorder.setSelected(false);
            daifangkuan_allorder.setSelected(true);
            yifankuan_allorder.setSelected(false);
            yijudan_allorder.setSelected(false);

            pop.dismiss();
            allLoanBeanData.clear();
            num = 3;
        } else if (a == 4) {
            word_tatil_allorder.setText("已放款");
            allorder_allorder.setSelected(false);
            daishouli_allorder.setSelected(false);
            daifangkuan_allorder.setSelected(false);
            yifankuan_allorder.setSelected(true);
            yijudan_allorder.setSelected(false);

            pop.dismiss();
            allLoanBeanData.clear();
            num = 4;
        } else if (a == 5) {
            word_tatil_allorder.setText("已拒单");
            allorder_allorder.setSelected(false);
            daishouli_allorder.setSelected(false);
            daifangkuan_allorder.setSelected(false);
            yifankuan_allorder.setSelected(false);
            yijudan_allorder.setSelected(true);

            pop.dismiss();
            allLoanBeanData.clear();
            num = 5;
        }
        // Notifying at once shows the emptied list before the new reply arrives; before the first
        // reply there is no adapter to notify.
        if (allAdapter != null) {
            allAdapter.notifyDataSetChanged();
        }


    }


    /**
     * Logs the raw date, then formats it with a 24-hour clock, so quarter past three in the
     * afternoon renders its time part as 15:15:00.
     */
    public static String getTime(Date date) {
        Log.e("--------date---", date.toString());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }


    /**
     * 获得所有的订单信息
     * num   1 全部订单 0
     * 2 待受理订单  1
     * 3 待放款 2
     * 4 已放款 3
     * 5 已拒单 4
     */
    private void allLoanForNet() {
        // Filter 1 to 5 becomes status 0 to 4, so num 3 sends status 2; any other num keeps status
        // 0, the same as the full list.
        int status = 0;
        if (num == 1) {
            status = 0;
        } else if (num == 2) {
            status = 1;
        } else if (num == 3) {
            status = 2;
        } else if (num == 4) {
            status = 3;
        } else if (num == 5) {
            status = 4;
        }


        // The user id comes from shared preferences; page and status are sent as decimal strings.
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("currentPage", "" + page);
        map.put("status", "" + status);
        // Filter and page are captured at send time so the reply can be compared against the state
        // current when it arrives.
        final int requestNum = num, requestPage = page;
        NetUtil.postVolley(this, YiFangTiDanUrl.areaLoanList(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("--xianeiOrderActivity--", response);
                // A reply for another filter or page than the one now wanted is stale and dropped.
                if (requestNum != num || requestPage != page) {
                    return;
                }

                // A page-1 reply replaces the list; pull-down refresh relies on this, since it
                // does not clear rows before fetching.
                if (page == 1) {
                    allLoanBeanData.clear();
                }

                XiaNeiBean allLoanBean = GsonUtil.GsonToBean(response, XiaNeiBean.class);

                // The adapter and the empty view are attached on the first accepted reply only, so
                // an empty first page shows the placeholder instead of a blank list.
                if (allAdapter == null) {
                    allAdapter = new AllAdapter();
                    activity_myqiangorder_listview.setAdapter(allAdapter);
                    activity_myqiangorder_listview.setEmptyView(emptyview);
                }

                // Rows are appended in arrival order; a second reply for the same page is dropped
                // above, as the page has moved on.
                allLoanBeanData.addAll(allLoanBean.getResult_info().getVoList());

                allAdapter.notifyDataSetChanged();

                // The next load-more follows the server's page number, so a reply reporting page 2
                // makes the next request ask for page 3.
                page = allLoanBean.getResult_info().getCurrentPage() + 1;

                // Ends whichever pull-down or load-more indicator the list is showing.
                activity_myqiangorder_listview.OnRefreshDataFinish();
            }

            // A failed request keeps the current rows, ends the refresh or load-more and tells
            // the user.
            @Override
            public void onError(VolleyError error) {
                activity_myqiangorder_listview.OnRefreshDataFinish();
                ToastUtil.show(XiaNeiOrderActivity.this, "网络异常");
            }
        });
    }


    class AllAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows the shared list directly, so every change to it needs a notify
            // before the list is redrawn.
            return allLoanBeanData.size();
        }

        @Override
        public XiaNeiBean.ResultInfoBean.VoListBean getItem(int position) {
            return allLoanBeanData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are unused, so every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            final OrderViewHolder vh;
            // Views are looked up once per inflated row and kept in the tag; recycled rows reuse
            // that holder.
            if (convertView == null) {
                vh = new OrderViewHolder();
                convertView = View.inflate(XiaNeiOrderActivity.this, R.layout.item_xianei_order, null);
                vh.cuiban_item_order = (TextView) convertView.findViewById(R.id.cuiban_item_order);
                vh.item_orderhome_tital = (TextView) convertView.findViewById(R.id.item_orderhome_tital);
                vh.zhiding_all_order = (TextView) convertView.findViewById(R.id.zhiding_all_order);
                vh.item_orderhome_time = (TextView) convertView.findViewById(R.id.item_orderhome_time);
                vh.order_line_item_order = (TextView) convertView.findViewById(R.id.order_line_item_order);
                vh.time_item_orderhome = (TextView) convertView.findViewById(R.id.time_item_orderhome);
                vh.item_orderhome_money = (TextView) convertView.findViewById(R.id.item_orderhome_money);
                vh.item_orderhome_moneytime = (TextView) convertView.findViewById(R.id.item_orderhome_moneytime);

                vh.jishi_item_order = (CountdownView) convertView.findViewById(R.id.jishi_item_order);
                vh.yifangkuan_item_order = (ImageView) convertView.findViewById(R.id.yifangkuan_item_order);
                vh.ll_jishi_item_allorder = (LinearLayout) convertView.findViewById(R.id.ll_jishi_item_allorder);

                vh.item_all_order_photo = (MyGridViewNoTouch) convertView.findViewById(R.id.item_all_order_photo);

                vh.gender_item_listview_orderdetial = (ImageView) convertView.findViewById(R.id.gender_item_listview_orderdetial);
                vh.phone_orderdetail = (LinearLayout) convertView.findViewById(R.id.phone_orderdetail);
                vh.name_item_listview_orderdetial = (TextView) convertView.findViewById(R.id.name_item_listview_orderdetial);
                vh.site_item_listview_orderdetial = (TextView) convertView.findViewById(R.id.site_item_listview_orderdetial);
                vh.dai_item_listview_orderdetial = (TextView) convertView.findViewById(R.id.dai_item_listview_orderdetial);
                vh.man_head_photo_orderdetail = (RoundImageView) convertView.findViewById(R.id.man_head_photo_orderdetail);
                vh.man_detial_xianei = (RelativeLayout) convertView.findViewById(R.id.man_detial_xianei);

                convertView.setTag(vh);
            } else {
                vh = (OrderViewHolder) convertView.getTag();
            }

            final XiaNeiBean.ResultInfoBean.VoListBean listBean = getItem(position);

            //通过gson解析出来的数据的图片list，然后放入grid的适配器中
            vh.item_all_order_photo.setAdapter(new GridAdapter(listBean.getPicFileList()));

            vh.item_orderhome_tital.setText(listBean.getProductName());

            // Both branches set visibility because a recycled row may still carry the previous
            // order's state.
            if (listBean.getIsAppoint() == 0) {    //0 不是指定 1是
                vh.zhiding_all_order.setVisibility(View.GONE);
            } else {
                vh.zhiding_all_order.setVisibility(View.VISIBLE);
            }


            if (listBean.getUrgeMessage() == 0) {  //0 是没有催办   1是催办
                vh.cuiban_item_order.setVisibility(View.GONE);
            } else {
                vh.cuiban_item_order.setVisibility(View.VISIBLE);
            }

            //订单状态改变            1待受理，2待放款，3已放款，4已拒单
            vh.item_orderhome_time.setVisibility(View.VISIBLE);
            // The status text was just made visible because status 3 hides it in favour of the
            // paid image, and a recycled row may keep that; statuses 2 to 4 also hide the
            // countdown container.
            if (1 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("待受理");
                vh.yifangkuan_item_order.setVisibility(View.GONE);

            } else if (2 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("待放款");
                vh.yifangkuan_item_order.setVisibility(View.GONE);
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);


            } else if (3 == listBean.getStatus()) {

                vh.item_orderhome_time.setVisibility(View.GONE);
                vh.yifangkuan_item_order.setVisibility(View.VISIBLE);
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
            } else if (4 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("已拒单");
                vh.yifangkuan_item_order.setVisibility(View.GONE);
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);

            }

            vh.order_line_item_order.setText(listBean.getMark());
            // The amount is divided by 10000 before being shown, so 150000 becomes 15.
            vh.item_orderhome_money.setText("" + listBean.getAmount() / 10000);
            vh.item_orderhome_moneytime.setText("" + listBean.getDeadline());
            vh.time_item_orderhome.setText(TimeUtil.toString(listBean.getFlowTime()));

            //需要跳转
            vh.man_detial_xianei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is read back through getItem on click,
                    // and the broker id is passed as text under BROKERID.
                    Intent intent = new Intent(XiaNeiOrderActivity.this, ManDetilActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BROKERID", "" + getItem(position).getBrokerId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // Runs after the status branches, so for this user type the countdown container stays
            // hidden whatever the status.
            if ("1".equals(typeId)) {
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
            }

            //性别 "0" 是女，其余按男显示
            if ("0".equals(listBean.getSex())) {
                // Sex "0" gets the woman icon and woman placeholder for the avatar; any other
                // value, null included, gets the man versions. The avatar URL is the base address
                // plus the relative path from the row.
                vh.gender_item_listview_orderdetial.setImageResource(R.mipmap.woman);
                NetUtil.loadImageByPicasso(XiaNeiOrderActivity.this, YiFangTiDanUrl.getNoLineIp() + listBean.getHeadPicUrl()
                        , vh.man_head_photo_orderdetail, R.mipmap.icon_woman, R.mipmap.icon_woman);
            } else {
                vh.gender_item_listview_orderdetial.setImageResource(R.mipmap.man);
                NetUtil.loadImageByPicasso(XiaNeiOrderActivity.this, YiFangTiDanUrl.getNoLineIp() + listBean.getHeadPicUrl()
                        , vh.man_head_photo_orderdetail, R.mipmap.icon_man, R.mipmap.icon_man);
            }
            vh.name_item_listview_orderdetial.setText(listBean.getName());
            vh.site_item_listview_orderdetial.setText(listBean.getCityName());
            vh.dai_item_listview_orderdetial.setText(listBean.getMainBusiness());

            vh.phone_orderdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the number in a confirm dialog; only the confirm button goes on to the
                    // dialer.
                    final BaseDialog baseDialog = new BaseDialog(XiaNeiOrderActivity.this, listBean.getPhone(), "拨打", "取消");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();

                            // ACTION_DIAL opens the dialer with the number filled in and leaves
                            // placing the call to the user.
                            Uri uri = Uri.parse("tel:" + listBean.getPhone());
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


            return convertView;
        }
    }

    /**
     * Holds the views of one inflated row so getView skips repeated lookups.
     */
    static class OrderViewHolder {

        public TextView cuiban_item_order;
        public TextView order_line_item_order;
        public TextView item_orderhome_time;
        public TextView item_orderhome_tital;
        public TextView zhiding_all_order;
        public TextView time_item_orderhome;
        public TextView item_orderhome_money;
        public TextView item_orderhome_moneytime;
        public LinearLayout ll_jishi_item_allorder;
        public CountdownView jishi_item_order;
        public ImageView yifangkuan_item_order;
        public MyGridViewNoTouch item_all_order_photo;

        public ImageView gender_item_listview_orderdetial;
        public LinearLayout phone_orderdetail;
        public TextView name_item_listview_orderdetial;
        public TextView site_item_listview_orderdetial;
        public TextView dai_item_listview_orderdetial;
        public RoundImageView man_head_photo_orderdetail;
        public RelativeLayout man_detial_xianei;
    }


    class GridAdapter extends BaseAdapter {

        /**
         * Starts empty, so a null picture list yields a grid with no cells.
         */
        List<XiaNeiBean.ResultInfoBean.VoListBean.PicListBean> gridData = new ArrayList<>();

        public GridAdapter(List<XiaNeiBean.ResultInfoBean.VoListBean.PicListBean> gridData) {
            // More than five pictures: only the first five slots are copied and null entries are
            // skipped, so seven pictures with a null in the third slot show four.
            if (gridData != null && gridData.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    if (gridData == null || gridData.get(i) == null) {
                        continue;
                    }
                    this.gridData.add(gridData.get(i));
                }
            } else {
                if (gridData == null) {
                    return;
                }
                // Five or fewer pictures: the given list is used as it is, nulls included.
                this.gridData = gridData;
            }
        }


        @Override
        public int getCount() {
            return gridData.size();
        }

        @Override
        public XiaNeiBean.ResultInfoBean.VoListBean.PicListBean getItem(int position) {
            return gridData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(XiaNeiOrderActivity.this, R.layout.item_photo_66_45, null);
            }

            // The image view is found on every call because no holder is kept for grid cells.
            ImageView item_gridview_order_home_imageview = (ImageView) convertView.findViewById(R.id.item_gridview_order_home_imageview);

            // Picture URLs are the base address plus each relative path, with the same default
            // image while loading and on failure.
            NetUtil.loadImageByPicasso(XiaNeiOrderActivity.this, YiFangTiDanUrl.getNoLineIp() + getItem(position).getPicUrl()
                    , item_gridview_order_home_imageview, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
            return convertView;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 22 with result code 1 is handled; it removes the row at the returned
        // "postion" index and redraws the list.
        if (requestCode == 22 && 1 == resultCode) {
            int postion = data.getIntExtra("postion", -1);
            Log.e("---heyu", "" + postion);

            allLoanBeanData.remove(postion);
            allAdapter.notifyDataSetChanged();


        }
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages keeps a pending load-more from firing a request after the
        // screen is gone; any progress dialog held by NetUtil is closed too.
        handler.removeMessages(1);
        handler.removeMessages(2);
        NetUtil.diaLogDismiss();
        super.onDestroy();
    }

    /**
     * Created during field setup on the main thread, so it runs its messages on the main looper;
     * message 2 is the delayed load-more trigger.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Requests the page stored by the last accepted reply, appending to the current
                // rows.
                case 2:
                    //加载更多
                    allLoanForNet();
                    break;
                default:
                    break;
            }
        }
    };
}
