/*
 * Shows the user's loan orders as a paged list, filtered by one of five status tabs picked from a
 * drop-down popup, and lets the user act on each order. initView reads the starting tab from the
 * "NUM" extra, builds the popup, selects that tab and fetches page 1. setTextSelected stores the
 * tab in num and clears the shared allLoanBeanData list, and allLoanForNet posts userID and
 * currentPage to the endpoint chosen by num, then appends the returned orders and advances page.
 * AllAdapter draws each order and GridAdapter draws up to five of its photos. Row buttons open
 * other screens for a result, so onActivityResult can remove or update the row at the position
 * they return.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.zalraren.heyu.yifangtidan.entity.AllLoanBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.TimeUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.utils.WidthAndHeightUtil;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;
import com.zalraren.heyu.yifangtidan.viewgrid.MyGridViewNoTouch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllOrderActivity extends YifangtidanBaseActivity {
    private LinearLayout activity_allorder_all_order;
    private RelativeLayout re_back_allorder;
    private RelativeLayout re_search_allorder;
    private View popView;

    private TextView allorder_allorder, daishouli_allorder, daifangkuan_allorder, yifankuan_allorder,
            yijudan_allorder;

    private TextView word_tatil_allorder;
    private PopupWindow pop;
    private RefreshListView activity_myqiangorder_listview;
    /**
     * Selected tab, 1 to 5. It picks the title and highlighted popup entry in setTextSelected and
     * the endpoint in allLoanForNet; it starts at 1 unless the "NUM" extra replaces it.
     */
    private int num = 1;
    /**
     * Next page to request. Set back to 1 on a tab change or pull-down; after each successful
     * fetch it is set from the server's currentPage plus one.
     */
    private int page = 1;
    /**
     * Rows shared by AllAdapter, the row click handlers and onActivityResult. Positions sent to
     * child screens index into this list, so clearing or refilling it while a child screen is open
     * changes which order a returned position points at.
     */
    private List<AllLoanBean.ResultInfoBean.VoListBean> allLoanBeanData = new ArrayList<>();
    private Dialog dialog;
    private RelativeLayout re_title_allorder;
    private TimePickerView pvTime;
    private int year;
    private int month;
    private int day;
    /**
     * Read once in initView; the value "1" hides each row's countdown and action buttons in
     * AllAdapter.getView.
     */
    private String typeId;
    private View emptyview;
    private AllAdapter allAdapter;
    /**
     * Created on the main thread, so messages run there; what 2 fetches the next page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //加载下一页
                case 2:
                    // Uses the page value left by the last successful fetch, which already points
                    // past the loaded page.
                    allLoanForNet();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        //用户身份id
        typeId = mSharedPreferencesUtil.getTypeId();
        setContentView(R.layout.activity_allorder);
        // Without extras num stays 1; a value below 1 falls back to tab 1 just below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            num = extras.getInt("NUM");
        }

        activity_allorder_all_order = findViewById(R.id.activity_allorder_all_order);
        re_back_allorder = findViewById(R.id.re_back_allorder);
        re_search_allorder = findViewById(R.id.re_search_allorder);
        re_title_allorder = findViewById(R.id.re_title_allorder);
        word_tatil_allorder = findViewById(R.id.word_tatil_allorder);
        activity_myqiangorder_listview = findViewById(R.id.activity_myqiangorder_listview);

        // The empty view covers the whole content area and stays hidden until the first successful
        // fetch registers it as the list's empty view.
        emptyview = View.inflate(this, R.layout.emptyview_for_listview, null);
        addContentView(emptyview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);

        // Must run before setTextSelected, which touches the popup's entries and pop; emptyview
        // must exist by then too, since setTextSelected hides it first.
        newPop();
        if (num >= 1) setTextSelected(num);
        else setTextSelected(1);
        // Loads page 1 for the tab just selected, using num as set by setTextSelected.
        allLoanForNet();
        newPickerView();
    }

    /**
     * Posts the user id to the alreadyLoanHide endpoint without a progress dialog when the loaned
     * tab is picked; both callbacks ignore the result, so the list does not depend on this call.
     */
    private void yifangkuanNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        NetUtil.postVolleyNodialog(this, YiFangTiDanUrl.alreadyLoanHide(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Same as yifangkuanNet but for the refused tab, posting to the alreadyRefuseLoanHide
     * endpoint.
     */
    private void yijudanNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        NetUtil.postVolleyNodialog(this, YiFangTiDanUrl.alreadyRefuseLoanHide(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The title and header views route to this activity's onClick; the popup entries are
        // registered in newPop and reach the same method.
        activity_allorder_all_order.setOnClickListener(this);
        re_back_allorder.setOnClickListener(this);
        re_search_allorder.setOnClickListener(this);
        activity_myqiangorder_listview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Setting page to 1 makes the success callback clear the old rows before adding
                // the new ones.
                page = 1;
                allLoanForNet();
            }

            @Override
            public void onLoadingMore() {


                // Posting message 2 with no delay runs the fetch on a later pass of the main loop
                // instead of inside the list's own callback.
                handler.sendEmptyMessageDelayed(2, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.activity_allorder_all_order:
                // Toggles the status popup, anchored below the title bar.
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
                intent = new Intent(this, SearchOrderActivity.class);
                startActivity(intent);
                break;

            // Each popup entry selects its tab, which dismisses the popup, clears the rows and
            // sets num, then resets page and fetches. setTextSelected has to come first because
            // allLoanForNet reads num.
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

        }
    }

    private void newPickerView() {

        // Builds a date-and-time picker limited to five years either side of the current year; a
        // chosen time is shown as a toast formatted by getTime.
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
                ToastUtil.show(AllOrderActivity.this, getTime(date));
            }
        });
    }

    private void newPop() {
        // The popup content holds the five status entries; their references are kept so
        // setTextSelected can change which one is selected.
        popView = View.inflate(this, R.layout.myqiangorder_pop, null);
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
        // Full screen width from WidthAndHeightUtil and height wrapped to its content.
        pop = new PopupWindow(popView, WidthAndHeightUtil.getWidth(this), ViewGroup.LayoutParams
                .WRAP_CONTENT);
        // Focusable plus a transparent background drawable plus outside-touchable lets a tap
        // outside the popup dismiss it.
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0));

        pop.setOutsideTouchable(true);
    }

    /**
     * For tab 1 to 5 this sets the title text, marks exactly one popup entry selected, dismisses
     * the popup, clears the rows and stores the tab in num. Tabs 4 and 5 also send their hide
     * request. Any other value only hides the empty view and refreshes. It neither resets page nor
     * fetches; callers do that.
     */
    private void setTextSelected(int tab) {
        emptyview.setVisibility(View.GONE);
        if (tab == 1) {
            word_tatil_allorder.setText("全部订单");
            allorder_allorder.setSelected(true);
            daishouli_allorder.setSelected(false);
            daifangkuan_allorder.setSelected(false);
            yifankuan_allorder.setSelected(false);
            yijudan_allorder.setSelected(false);
            pop.dismiss();
            allLoanBeanData.clear();
            num = 1;
        } else if (tab == 2) {
            word_tatil_allorder.setText("待受理");
            allorder_allorder.setSelected(false);
            daishouli_allorder.setSelected(true);
            daifangkuan_allorder.setSelected(false);
            yifankuan_allorder.setSelected(false);
            yijudan_allorder.setSelected(false);
            pop.dismiss();
            allLoanBeanData.clear();
            num = 2;
        } else if (tab == 3) {
            word_tatil_allorder.setText("待放款");
            allorder_allorder.setSelected(false);
            daishouli_allorder.setSelected(false);
            daifangkuan_allorder.setSelected(true);
            yifankuan_allorder.setSelected(false);
            yijudan_allorder.setSelected(false);
            pop.dismiss();
            allLoanBeanData.clear();
            num = 3;
        } else if (tab == 4) {
            word_tatil_allorder.setText("已放款");
            allorder_allorder.setSelected(false);
            daishouli_allorder.setSelected(false);
            daifangkuan_allorder.setSelected(false);
            yifankuan_allorder.setSelected(true);
            yijudan_allorder.setSelected(false);
            pop.dismiss();
            allLoanBeanData.clear();
            num = 4;
            yifangkuanNet();
        } else if (tab == 5) {
            word_tatil_allorder.setText("已拒单");
            allorder_allorder.setSelected(false);
            daishouli_allorder.setSelected(false);
            daifangkuan_allorder.setSelected(false);
            yifankuan_allorder.setSelected(false);
            yijudan_allorder.setSelected(true);
            pop.dismiss();
            allLoanBeanData.clear();
            num = 5;
            yijudanNet();
        }
        // The adapter is null until the first successful fetch creates it.
        if (allAdapter != null) allAdapter.notifyDataSetChanged();
    }

    /**
     * Creates a new formatter per call, using the default locale and time zone; the output has the
     * pattern yyyy-MM-dd HH:mm:ss.
     */
    public static String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    private void allLoanForNet() {
        String url = "";
        // num maps to one endpoint: 1 all, 2 awaiting acceptance, 3 awaiting loan, 4 loaned, 5
        // refused.
        if (num == 1) url = YiFangTiDanUrl.getAllLoan();
        else if (num == 2) url = YiFangTiDanUrl.getwaitAccept();
        else if (num == 3) url = YiFangTiDanUrl.getwaitLoan();
        else if (num == 4) url = YiFangTiDanUrl.getalreadyLoan();
        else if (num == 5) url = YiFangTiDanUrl.getalreadyRefuseLoan();
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        // The page number goes as a string, the same as the user id.
        map.put("currentPage", page + "");

        NetUtil.postVolley(this, url, map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {

                // The list is cleared here and not when the request is sent, so a pull-down keeps
                // the old rows on screen until the response arrives.
                if (page == 1) allLoanBeanData.clear();
                AllLoanBean allLoanBean = GsonUtil.GsonToBean(response, AllLoanBean.class);
                // The adapter and empty view are attached only on the first success, so the empty
                // view cannot appear before any data has loaded.
                if (allAdapter == null) {
                    allAdapter = new AllAdapter();
                    activity_myqiangorder_listview.setAdapter(allAdapter);
                    activity_myqiangorder_listview.setEmptyView(emptyview);
                }

                // Each level of the parsed response is checked; if any is missing, nothing is
                // appended but the list is still refreshed.
                if (allLoanBean != null && allLoanBean.getResult_info() != null &&
                        allLoanBean.getResult_info().getVoList() != null)
                    allLoanBeanData.addAll(allLoanBean.getResult_info().getVoList());
                allAdapter.notifyDataSetChanged();
                // The next page follows the server's current page. For example, a reply with
                // currentPage 2 makes the next load-more request page 3. Without result_info, page
                // stays the same and load-more asks for that page again.
                if (allLoanBean != null && allLoanBean.getResult_info() != null)
                    page = allLoanBean.getResult_info().getCurrentPage() + 1;

                // The refresh and load-more indicator is ended here and in onError.
                activity_myqiangorder_listview.OnRefreshDataFinish();
            }

            @Override
            public void onError(VolleyError error) {
                // Only ends the indicator and shows a toast; page is unchanged, so the next
                // load-more retries the same page.
                activity_myqiangorder_listview.OnRefreshDataFinish();
                ToastUtil.show(AllOrderActivity.this, "网络异常");
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are 22 for JuDanActivity, 9 for FinalTidanActivity and 1 for the details
        // screen. Pairs 22/1, 9/1 and 1/3 remove the row at the returned index. Pair 1/2 only
        // clears its urge flag so the urge label hides.
        if (requestCode == 22 && resultCode == 1) {
            int postion = data.getIntExtra("postion", -1);
            allLoanBeanData.remove(postion);
            allAdapter.notifyDataSetChanged();
        } else if (requestCode == 1 && resultCode == 2) {
            int postion = data.getIntExtra("postion", -1);
            allLoanBeanData.get(postion).setUrgeMessage(0);
            allAdapter.notifyDataSetChanged();
        } else if (requestCode == 9 && resultCode == 1) {
            // This branch reads the extra key "position", while the other branches read "postion".
            int postion = data.getIntExtra("position", -1);
            allLoanBeanData.remove(postion);
            allAdapter.notifyDataSetChanged();
        } else if (requestCode == 1 && resultCode == 3) {
            int postion = data.getIntExtra("postion", -1);
            allLoanBeanData.remove(postion);
            allAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the user id and loan code to the updateUrgeList path without a dialog. On success it
     * clears the urge flag on row postion and redraws. The index is captured when the button is
     * tapped, so it refers to whatever row holds that index when the reply arrives.
     */
    private void cuibanNet(String loanCode, final int postion) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("loanCode", loanCode);
        NetUtil.postVolleyNodialog(this, YiFangTiDanUrl.getIp() + "me/updateUrgeList", map, new
                JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        allLoanBeanData.get(postion).setUrgeMessage(0);
                        allAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(VolleyError error) {

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Removing queued messages stops a pending load-more from running after the activity is
        // gone; any progress dialog held by NetUtil is dismissed as well.
        handler.removeMessages(1);
        handler.removeMessages(2);
        NetUtil.diaLogDismiss();
        super.onDestroy();
    }

    /**
     * Photo grid for one order. A list of more than five pictures is cut to its first five, copied
     * into a new list; a list of five or fewer is used as the same reference; null leaves the grid
     * empty.
     */
    class GridAdapter extends BaseAdapter {
        List<AllLoanBean.ResultInfoBean.VoListBean.PicFileListBean> gridData = new ArrayList<>();

        public GridAdapter(List<AllLoanBean.ResultInfoBean.VoListBean.PicFileListBean> griddata) {
            if (griddata != null) {
                if (griddata.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        gridData.add(griddata.get(i));
                    }

                } else {
                    gridData = griddata;
                }

            }
        }

        @Override
        public int getCount() {
            return gridData.size();
        }

        @Override
        public AllLoanBean.ResultInfoBean.VoListBean.PicFileListBean getItem(int position) {
            return gridData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The inflated row is reused, but the image view is looked up on every call. The image URL
         * is getNoLineIp() plus the picture's path, and the default photo serves as both
         * placeholder and error image.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(AllOrderActivity.this, R.layout.item_photo_66_45, null);
            }
            ImageView item_gridview_order_home_imageview = (ImageView) convertView.findViewById(R
                    .id.item_gridview_order_home_imageview);


            NetUtil.loadImageByPicasso(AllOrderActivity.this, YiFangTiDanUrl.getNoLineIp() +
                            getItem
                             (position)
                    .getPicUrl(), item_gridview_order_home_imageview, R.mipmap
                    .ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
            return convertView;
        }
    }

    /**
     * Caches one order row's views in the row's tag, so recycled rows skip the view lookups.
     */
    static class OrderViewHolder {
        public TextView cuiban_item_order;
        public TextView item_orderhome_tital;
        public TextView zhiding_all_order;

        public TextView item_orderhome_time;
        public TextView order_line_item_order;
        public TextView time_item_orderhome;
        public TextView item_orderhome_money;
        public TextView item_orderhome_moneytime;

        public LinearLayout ll_button_item_order;
        public Button judan_item_order;
        public Button jiedan_item_order;
        public Button phone_item_order;
        public CountdownView jishi_item_order;
        public LinearLayout ll_jishi_item_allorder;

        public ImageView yifangkuan_item_order;

        public RelativeLayout allview_item_all_order;

        public MyGridViewNoTouch item_all_order_photo;
    }

    /**
     * Reads allLoanBeanData directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class AllAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allLoanBeanData.size();
        }

        @Override
        public AllLoanBean.ResultInfoBean.VoListBean getItem(int position) {
            return allLoanBeanData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OrderViewHolder vh;
            // A new row is inflated and its holder filled only when there is no recycled view to
            // reuse.
            if (convertView == null) {
                vh = new OrderViewHolder();
                convertView = View.inflate(AllOrderActivity.this, R.layout.item_all_order, null);
                vh.cuiban_item_order = (TextView) convertView.findViewById(R.id.cuiban_item_order);
                vh.item_orderhome_tital = (TextView) convertView.findViewById(R.id
                        .item_orderhome_tital);
                vh.zhiding_all_order = convertView.findViewById(R.id.zhiding_all_order);

                vh.item_orderhome_time = (TextView) convertView.findViewById(R.id
                        .item_orderhome_time);
                vh.order_line_item_order = (TextView) convertView.findViewById(R.id
                        .order_line_item_order);
                vh.time_item_orderhome = (TextView) convertView.findViewById(R.id
                        .time_item_orderhome);
                vh.item_orderhome_money = (TextView) convertView.findViewById(R.id
                        .item_orderhome_money);
                vh.item_orderhome_moneytime = (TextView) convertView.findViewById(R.id
                        .item_orderhome_moneytime);
                vh.judan_item_order = (Button) convertView.findViewById(R.id.judan_item_order);
                vh.jiedan_item_order = (Button) convertView.findViewById(R.id.jiedan_item_order);
                vh.phone_item_order = (Button) convertView.findViewById(R.id.phone_item_order);
                vh.jishi_item_order = (CountdownView) convertView.findViewById(R.id
                        .jishi_item_order);
                vh.yifangkuan_item_order = (ImageView) convertView.findViewById(R.id
                        .yifangkuan_item_order);

                vh.ll_button_item_order = (LinearLayout) convertView.findViewById(R.id
                        .ll_button_item_order);
                vh.ll_jishi_item_allorder = (LinearLayout) convertView.findViewById(R.id
                        .ll_jishi_item_allorder);
                vh.allview_item_all_order = (RelativeLayout) convertView.findViewById(R.id
                        .allview_item_all_order);

                vh.item_all_order_photo = (MyGridViewNoTouch) convertView.findViewById(R.id
                        .item_all_order_photo);


                convertView.setTag(vh);
            } else {
                vh = (OrderViewHolder) convertView.getTag();
            }


            final AllLoanBean.ResultInfoBean.VoListBean listBean = getItem(position);
            // Each bind gives the photo grid a new GridAdapter for this order's pictures.
            vh.item_all_order_photo.setAdapter(new GridAdapter(listBean.getPicFileList()));
            vh.item_orderhome_tital.setText(listBean.getProductName());
            // An isAppoint of 0 hides the appointed label; any other value shows it.
            if (listBean.getIsAppoint() == 0) {
                vh.zhiding_all_order.setVisibility(View.GONE);
            } else {
                vh.zhiding_all_order.setVisibility(View.VISIBLE);
            }
            // The urge label shows only when urgeMessage is nonzero and the stored type id is not
            // "1".
            if (listBean.getUrgeMessage() == 0) {
                vh.cuiban_item_order.setVisibility(View.GONE);
            } else {
                if (!"1".equals(mSharedPreferencesUtil.getTypeId()))
                    vh.cuiban_item_order.setVisibility(View.VISIBLE);
                else vh.cuiban_item_order.setVisibility(View.GONE);
            }
            // Status 1 to 4 means awaiting acceptance, awaiting loan, loaned, and refused. Loaned
            // shows a stamp image instead of status text. Only status 1 shows the action buttons
            // and the countdown. Loaned hides the status text, so it is shown again first.
            vh.item_orderhome_time.setVisibility(View.VISIBLE);
            if (1 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("待受理");

                vh.yifangkuan_item_order.setVisibility(View.GONE);

                vh.ll_button_item_order.setVisibility(View.VISIBLE);
                vh.ll_jishi_item_allorder.setVisibility(View.VISIBLE);
            } else if (2 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("待放款");
                vh.yifangkuan_item_order.setVisibility(View.GONE);

                vh.ll_button_item_order.setVisibility(View.GONE);
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
            } else if (3 == listBean.getStatus()) {
                vh.yifangkuan_item_order.setVisibility(View.VISIBLE);
                vh.item_orderhome_time.setVisibility(View.GONE);

                vh.ll_button_item_order.setVisibility(View.GONE);
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
            } else if (4 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("已拒单");
                vh.yifangkuan_item_order.setVisibility(View.GONE);

                vh.ll_button_item_order.setVisibility(View.GONE);
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
            }

            // Refuse clears the urge flag on the server, then opens JuDanActivity with code 22; a
            // 22/1 result removes this row.
            vh.judan_item_order.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    cuibanNet(listBean.getLoanCode(), position);
                    Intent intent = new Intent(AllOrderActivity.this, JuDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("LOANCODE", listBean.getLoanCode());
                    bundle.putInt("POSITION", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 22);
                }
            });

            // Shows the borrower's number in a confirm dialog; confirming opens the dialer with
            // the number filled in and does not place the call.
            vh.phone_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   final BaseDialog baseDialog = new BaseDialog(AllOrderActivity.this, listBean.getBorrowerMobile(), "拨打",
                            "取消");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();
                            Uri uri = Uri.parse("tel:" + listBean.getBorrowerMobile());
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
            // Accept clears the urge flag, then opens FinalTidanActivity with code 9, passing the
            // loan id as a string; a 9/1 result removes this row.
            vh.jiedan_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cuibanNet(listBean.getLoanCode(), position);
                    Intent jiedanIntent = new Intent(AllOrderActivity.this, FinalTidanActivity
                            .class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ThoLoanId", listBean.getLoanId() + "");
                    bundle.putInt("POSITION", position);
                    jiedanIntent.putExtras(bundle);
                    startActivityForResult(jiedanIntent, 9);
                }
            });

            vh.order_line_item_order.setText(listBean.getMark());
            vh.item_orderhome_money.setText(listBean.getAmount() / 10000 + "");
            vh.item_orderhome_moneytime.setText(listBean.getDeadline() + "");
            vh.time_item_orderhome.setText(TimeUtil.toString(listBean.getFlowTime()));
            // Users whose type is not "1" get a countdown to the order's end time, and each time
            // band passes different customTimeShow flags. 24 * 1000 * 60 * 60 is 86,400,000 ms,
            // which fits in an int. For example, 30 hours left takes the first band, 3 hours the
            // second and 20 minutes the third. Exactly 1 or 24 hours falls to the last branch,
            // which uses the same flags as under an hour.
            if (!"1".equals(typeId)) {
                vh.jishi_item_order.start(listBean.getEndTime() - System.currentTimeMillis());
                if (listBean.getEndTime() - System.currentTimeMillis() > 24 * 1000 * 60 * 60) {
                    vh.jishi_item_order.customTimeShow(true, true, false, false, false);
                } else if ((1000 * 60 * 60 < (listBean.getEndTime() - System.currentTimeMillis())
                        && (listBean.getEndTime() - System.currentTimeMillis() < 24 * 1000 * 60 * 60))) {
                    vh.jishi_item_order.customTimeShow(false, true, true, false, false);
                } else if (listBean.getEndTime() - System.currentTimeMillis() < 1000 * 60 * 60) {
                    vh.jishi_item_order.customTimeShow(false, false, true, true, false);
                } else {
                    vh.jishi_item_order.customTimeShow(false, false, true, true, false);
                }
            } else {
                // Type "1" hides the countdown and buttons whatever the order's status.
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
                vh.ll_button_item_order.setVisibility(View.GONE);
            }
            // A final copy so the countdown listener below can reach this row's buttons.
            final OrderViewHolder finalVh = vh;

            // Buttons are disabled if the end time has already passed when the row is bound. The
            // listener below covers the case where it passes while the row is on screen.
            if (listBean.getEndTime() - System.currentTimeMillis() <= 0) {
                vh.jiedan_item_order.setEnabled(false);
                vh.judan_item_order.setEnabled(false);
            } else {
                vh.jiedan_item_order.setEnabled(true);
                vh.judan_item_order.setEnabled(true);
            }
            vh.jishi_item_order.setOnCountdownEndListener(new CountdownView
                    .OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    finalVh.jiedan_item_order.setEnabled(false);
                    finalVh.judan_item_order.setEnabled(false);
                }
            });
            // Tapping the row opens the details screen with code 1, passing the order's codes,
            // phone, position, end time and urge flag. A 1/2 result clears the urge flag and a 1/3
            // result removes the row.
            vh.allview_item_all_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AllOrderActivity.this,
                            OrderHomeOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("QIANG", false);
                    bundle.putString("LOANCODE", listBean.getLoanCode());
                    bundle.putString("ThoLoanId", listBean.getLoanId() + "");
                    bundle.putString("PHONE", listBean.getBorrowerMobile());
                    bundle.putInt("POSITION", position);
                    bundle.putLong("endtime", listBean.getEndTime());
                    bundle.putInt("cuiban", listBean.getUrgeMessage());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            });

            return convertView;
        }
    }
}
