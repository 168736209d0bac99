/*
 * Searches the user's orders by typed text and shows the matches as a paged, pull-to-refresh list,
 * with up to five recent search terms offered underneath. The search terms are kept in shared
 * preferences. Each search, history tap, refresh or load-more goes through fromNet, which posts
 * the user id, page number and current box text. It then either replaces or appends to
 * allLoanBeanData, depending on whether currentPage was 1. currentPage carries the next page to
 * ask for between calls, so every new search resets it to 1 first. Rows can open a broker detail
 * screen or offer to dial a phone number, and a returned result can remove a row.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.entity.XiaNeiBean;
import com.zalraren.heyu.yifangtidan.entity.XiaNeiBean.ResultInfoBean.VoListBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.TimeUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;
import com.zalraren.heyu.yifangtidan.viewgrid.MyGridViewNoTouch;
import com.zalraren.heyu.yifangtidan.viewlistnoscroll.NoScrollListView;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单搜索界面
 */
public class SearchInOrderActivity extends YifangtidanBaseActivity {

    private RelativeLayout re_back_search_allman;
    private LayoutInflater mInflater;
    private HistoryAdapter historyAdapter;
    private List<String> namedata;
    private TextView tv_clean;
    private RelativeLayout re_dele_search;
    private RelativeLayout re_history_allman;
    private EditText edit_search_allman_activity;
    private RefreshListView search_allman_listView;
    private AllAdapter allAdapter;
    private List<VoListBean> allLoanBeanData = new ArrayList<VoListBean>();
    private int currentPage = 1;
    private NoScrollListView noscroll_listview_search_allman;
    private TextView tv_search;
    private String typeId;
    private View emptyview;
    /**
     * Message 2 runs fromNet on the main looper, which lets load-more start the fetch on a later
     * loop turn rather than inside the list's own callback.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    fromNet();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {

        // Read once here. AllAdapter compares it to "1" to decide whether every row hides its
        // countdown block.
        typeId = mSharedPreferencesUtil.getTypeId();
        setContentView(R.layout.activity_search_in_order);
        mInflater = LayoutInflater.from(this);
        re_back_search_allman = (RelativeLayout) findViewById(R.id.re_back_search_allman);
        re_dele_search = (RelativeLayout) findViewById(R.id.re_dele_search);
        re_history_allman = (RelativeLayout) findViewById(R.id.re_history_allman);
        search_allman_listView = (RefreshListView) findViewById(R.id.search_allman_listView);
        tv_clean = (TextView) findViewById(R.id.tv_clean);
        tv_search = (TextView) findViewById(R.id.tv_search);
        edit_search_allman_activity = (EditText) findViewById(R.id.edit_search_allman_activity);
        noscroll_listview_search_allman = (NoScrollListView) findViewById(R.id.noscroll_listview_search_allman);

        //空界面的处理（一个：什么也没有）
        emptyview = View.inflate(this, R.layout.emptyview_for_listview, null);
        TextView tv_content_empty = (TextView) emptyview.findViewById(R.id.tv_content_empty);
        tv_content_empty.setText("没有找到任何与您搜索条件匹配的结果");
        // The empty view is laid over the whole content area rather than placed in the layout. It
        // stays hidden until fromNet registers it with the list as its empty view after a
        // response.
        addContentView(emptyview, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

        //搜索结果填充
        allAdapter = new AllAdapter();
        search_allman_listView.setAdapter(allAdapter);
        //历史搜索填充
        history();
    }

    /**
     * Rebuilds namedata from the stored search list, newest first, and refreshes the clear button
     * to match. It must run after initView, because it touches emptyview and tv_clean.
     */
    private void history() {

        emptyview.setVisibility(View.GONE);
        namedata = new ArrayList<>();
        List<String> searchManList = mSharedPreferencesUtil.getSearchorderList();
        // Walks from the end of the stored list. size - i <= 5 keeps only the last five indices:
        // for 7 stored terms a..g, i runs 6..2, giving g, f, e, d, c. Empty strings are skipped
        // but still use up one of the five slots, so fewer than five may show.
        for (int i = searchManList.size() - 1; i >= 0; i--) {
            if (searchManList.size() - i <= 5) {
                if (!TextUtils.isEmpty(searchManList.get(i))) {
                    namedata.add(searchManList.get(i));
                }
            }
        }

        // With nothing to show, the clear button is greyed out and disabled, so the confirm dialog
        // cannot open on an empty history.
        if (namedata.size() == 0) {
            tv_clean.setText("暂无历史记录");
            tv_clean.setTextColor(getResources().getColor(R.color.color_817e7d_Word));
            tv_search.setVisibility(View.INVISIBLE);
            tv_clean.setEnabled(false);
        } else {
            tv_clean.setText("清空历史记录");
            tv_clean.setTextColor(getResources().getColor(R.color.colorYellowWord));
            tv_search.setVisibility(View.VISIBLE);
            tv_clean.setEnabled(true);
        }

        // namedata was replaced by a new list above, so a fresh adapter is bound to show it.
        historyAdapter = new HistoryAdapter();
        noscroll_listview_search_allman.setAdapter(historyAdapter);
    }

    @Override
    protected void setListener() {

        re_back_search_allman.setOnClickListener(this);
        tv_clean.setOnClickListener(this);
        re_dele_search.setOnClickListener(this);

        //下拉刷新上加载更多的监听
        search_allman_listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            // Resets to page 1 so that fromNet's success path clears the old rows instead of
            // appending.
            public void onPullDownRefresh() {
                currentPage = 1;
                fromNet();
            }

            // Load-more relies on currentPage having been advanced by the last successful
            // response. After a failed or empty response it asks for the same page again.
            public void onLoadingMore() {
                hander.sendEmptyMessageDelayed(2, 0);
            }
        });

        //软键盘发送/回车的监听
        edit_search_allman_activity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's send action or a hardware Enter. When a key event is
                // present, only ACTION_DOWN passes, so the key-up of the same Enter press does not
                // start a second search. Returning true consumes the event.
                if ((actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (TextUtils.isEmpty(edit_search_allman_activity.getText().toString())) {
                        ToastUtil.show(SearchInOrderActivity.this, "搜索内容不能为空");
                    } else {
                        // The term is saved to history before the request is made, so it stays in
                        // history even if the fetch fails.
                        mSharedPreferencesUtil.setSearchorderList(edit_search_allman_activity.getText().toString());
                        currentPage = 1;
                        // Clears the visible results at once, so the previous search's rows
                        // disappear while the new request is in flight.
                        allLoanBeanData.clear();
                        allAdapter.notifyDataSetChanged();
                        fromNet();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.re_back_search_allman:
                finish();
                break;
            // Empties the box and brings back the history panel that fromNet hides after a
            // response. history() is re-run so that any term saved since the panel was built
            // appears.
            case R.id.re_dele_search:
                edit_search_allman_activity.setText("");
                history();
                re_history_allman.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_clean:
                // Clearing asks for confirmation first. Only doConfirm wipes both the stored list
                // and the in-memory list.
                BaseDialog baseDialog = new BaseDialog(SearchInOrderActivity.this, "确定清空历史记录？", "是", "否");
                baseDialog.show();
                baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        baseDialog.dismiss();
                        mSharedPreferencesUtil.cleanSearchorderList();
                        // Clears the list the history adapter reads, so the rows vanish without
                        // rebuilding the adapter. The lines below repeat history()'s empty-state
                        // styling.
                        namedata.clear();
                        historyAdapter.notifyDataSetChanged();
                        tv_clean.setText("暂无历史记录");
                        tv_clean.setTextColor(getResources().getColor(R.color.color_817e7d_Word));
                        tv_search.setVisibility(View.INVISIBLE);
                        tv_clean.setEnabled(false);
                    }

                    @Override
                    public void doCancel() {
                        baseDialog.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Posts one page request with the current box text. That text is read on every call, so a
     * later load-more or refresh searches whatever is typed at that moment.
     */
    private void fromNet() {

        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("currentPage", "" + currentPage);
        map.put("content", edit_search_allman_activity.getText().toString());
        Log.e("search", mSharedPreferencesUtil.getUserId() + "-----" + currentPage + "---" + mSharedPreferencesUtil.getCityId() + edit_search_allman_activity.getText().toString());
        NetUtil.postVolley(SearchInOrderActivity.this, YiFangTiDanUrl.searchAreaLoanList(), map,
                new JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Log.e("search", response);
                        XiaNeiBean allLoanBean = GsonUtil.GsonToBean(response, XiaNeiBean.class);
                        // Page 1 replaces the list, while any later page appends to it. The check
                        // uses currentPage as it stood when the response arrived.
                        if (currentPage == 1) {
                            allLoanBeanData.clear();
                        }
                        // A response without a result or list adds nothing, but the list is still
                        // notified and the history panel is still hidden below.
                        if (allLoanBean != null && allLoanBean.getResult_info() != null && allLoanBean.getResult_info().getVoList() != null) {
                            allLoanBeanData.addAll(allLoanBean.getResult_info().getVoList());
                        }
                        allAdapter.notifyDataSetChanged();
                        // The empty view is attached only now, so the "no results" message can
                        // appear only after a search has answered and the list has no rows.
                        search_allman_listView.setEmptyView(emptyview);
                        re_history_allman.setVisibility(View.GONE);
                        if (allLoanBean != null && allLoanBean.getResult_info() != null) {
                            // The next page comes from the server's reported page, not a local
                            // counter: a reply saying page 3 makes the next load-more ask for page
                            // 4. With no result info, currentPage keeps its old value.
                            currentPage = allLoanBean.getResult_info().getCurrentPage() + 1;
                        }
                        // Both success and error end the list's refresh or loading indicator.
                        // Without this it would stay in its loading state.
                        search_allman_listView.OnRefreshDataFinish();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On failure, the rows and currentPage are left untouched, so the user can
                        // retry the same page.
                        search_allman_listView.OnRefreshDataFinish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With request code 22 and result code 1, the returned "postion" extra names the row to
        // drop from the results, and the list is redrawn.
        if (requestCode == 22 && resultCode == 1) {
            int postion = data.getIntExtra("postion", -1);
            Log.e("---heyu", postion + "");
            allLoanBeanData.remove(postion);
            allAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the recent terms from namedata. Tapping one re-runs that search without writing it to
     * history again.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return namedata.size();
        }

        @Override
        public String getItem(int position) {
            return namedata.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows keep their old listener. It is replaced on every bind below, so the
            // captured position always matches the row now shown.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_history_allman, null);
            }

            TextView name_item_history = (TextView) convertView.findViewById(R.id.name_item_history);
            LinearLayout ll_item_lishi = (LinearLayout) convertView.findViewById(R.id.ll_item_lishi);
            name_item_history.setText(namedata.get(position).toString());
            ll_item_lishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Putting the term in the box matters, because fromNet reads the query from
                    // the box rather than taking it as a parameter.
                    edit_search_allman_activity.setText(namedata.get(position).toString());
                    allLoanBeanData.clear();
                    allAdapter.notifyDataSetChanged();
                    currentPage = 1;
                    fromNet();
                }
            });
            return convertView;
        }
    }

    /**
     * Supplies at most five pictures for one order row's photo grid.
     */
    class GridAdapter extends BaseAdapter {

        List<XiaNeiBean.ResultInfoBean.VoListBean.PicListBean> gridData = new ArrayList<>();

        public GridAdapter(List<XiaNeiBean.ResultInfoBean.VoListBean.PicListBean> picList) {
            // A null list leaves gridData empty. More than five copies the first five, so 8
            // pictures show as indices 0-4. Five or fewer uses the caller's list directly.
            if (picList != null) {
                if (picList.size() > 5) {
                    for (int i = 0; i < 5; i++) {
                        gridData.add(picList.get(i));
                    }
                } else {
                    gridData = picList;
                }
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
                convertView = View.inflate(SearchInOrderActivity.this, R.layout.item_photo_66_45, null);
            }

            ImageView item_gridview_order_home_imageview = (ImageView) convertView
                    .findViewById(R.id.item_gridview_order_home_imageview);
            // The image URL is the base from getNoLineIp() plus the picture's relative path. The
            // same default photo is used both while loading and on failure.
            NetUtil.loadImageByPicasso(SearchInOrderActivity.this,
                    YiFangTiDanUrl.getNoLineIp() + getItem(position).getPicUrl(),
                    item_gridview_order_home_imageview, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
            return convertView;
        }
    }

    /**
     * Caches the row's child views on the row via setTag, so a recycled row skips the findViewById
     * lookups.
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
        public CountdownView jishi_item_order;
        public ImageView yifangkuan_item_order;
        public LinearLayout ll_jishi_item_allorder;
        public MyGridViewNoTouch item_all_order_photo;
        public RelativeLayout man_detial_xianei;
        public ImageView gender_item_listview_orderdetial;
        public LinearLayout phone_orderdetail;
        public RoundImageView man_head_photo_orderdetail;
        public TextView name_item_listview_orderdetial;
        public TextView site_item_listview_orderdetial;
        public TextView dai_item_listview_orderdetial;
    }

    /**
     * Binds each search result to an order row, covering its photo grid, status label, amount,
     * deadline, time, broker details and phone button.
     */
    class AllAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return allLoanBeanData.size();
        }

        @Override
        public VoListBean getItem(int position) {
            return allLoanBeanData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            OrderViewHolder vh;
            // Lookups run only for a newly inflated row. A recycled row gets its holder back from
            // the tag.
            if (convertView == null) {
                vh = new OrderViewHolder();
                convertView = View.inflate(SearchInOrderActivity.this, R.layout.item_xianei_order, null);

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

                vh.gender_item_listview_orderdetial = (ImageView) convertView
                        .findViewById(R.id.gender_item_listview_orderdetial);
                vh.phone_orderdetail = (LinearLayout) convertView.findViewById(R.id.phone_orderdetail);
                vh.name_item_listview_orderdetial = (TextView) convertView
                        .findViewById(R.id.name_item_listview_orderdetial);
                vh.site_item_listview_orderdetial = (TextView) convertView
                        .findViewById(R.id.site_item_listview_orderdetial);
                vh.dai_item_listview_orderdetial = (TextView) convertView
                        .findViewById(R.id.dai_item_listview_orderdetial);
                vh.man_head_photo_orderdetail = (RoundImageView) convertView.findViewById(R.id.man_head_photo_orderdetail);
                vh.man_detial_xianei = (RelativeLayout) convertView.findViewById(R.id.man_detial_xianei);

                convertView.setTag(vh);
            } else {
                vh = (OrderViewHolder) convertView.getTag();
            }

            final VoListBean listBean = getItem(position);
            // A new grid adapter is built on every bind, so a recycled row never keeps the
            // previous order's pictures.
            vh.item_all_order_photo.setAdapter(new GridAdapter(listBean.getPicFileList()));
            vh.item_orderhome_tital.setText(listBean.getProductName());
            // Both branches set visibility explicitly because the row may be recycled from an
            // order with the opposite flag. The urge-message flag below is handled the same way.
            if (listBean.getIsAppoint() == 0) {
                vh.zhiding_all_order.setVisibility(View.GONE);
            } else {
                vh.zhiding_all_order.setVisibility(View.VISIBLE);
            }

            if (listBean.getUrgeMessage() == 0) {
                vh.cuiban_item_order.setVisibility(View.GONE);
            } else {
                vh.cuiban_item_order.setVisibility(View.VISIBLE);
            }

            // Reset to visible first, because status 3 hides this label and a recycled row would
            // otherwise stay hidden for other statuses.
            vh.item_orderhome_time.setVisibility(View.VISIBLE);
            // Status 1, 2 and 4 each show a text label with the paid-out image hidden. Status 3
            // hides the label and shows the image instead. Any other status leaves these views as
            // the recycled row had them.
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
            // The amount is divided by 10000 before display: 500000 shows as 50, or 50.0 if the
            // amount is a floating-point type.
            vh.item_orderhome_money.setText(listBean.getAmount() / 10000 + "");
            vh.item_orderhome_moneytime.setText(listBean.getDeadline() + "");
            vh.time_item_orderhome.setText(TimeUtil.toString(listBean.getFlowTime()));

            // The broker id is looked up from the list again at click time and passed as a string
            // under "BROKERID" to the detail screen.
            vh.man_detial_xianei.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchInOrderActivity.this, ManDetilActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BROKERID", getItem(position).getBrokerId() + "");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            // This runs after the status branches, so for type "1" the countdown block is hidden
            // whatever the order's status.
            if ("1".equals(typeId)) {
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
            }

            // Only sex "0" gets the woman icon and placeholder. Any other value, including null,
            // falls to the man icons.
            if ("0".equals(listBean.getSex())) {
                vh.gender_item_listview_orderdetial.setImageResource(R.mipmap.woman);
                NetUtil.loadImageByPicasso(SearchInOrderActivity.this, YiFangTiDanUrl.getNoLineIp() + listBean
                                .getHeadPicUrl(),
                        vh.man_head_photo_orderdetail, R.mipmap.icon_woman, R.mipmap.icon_woman);
            } else {
                vh.gender_item_listview_orderdetial.setImageResource(R.mipmap.man);
                NetUtil.loadImageByPicasso(SearchInOrderActivity.this, YiFangTiDanUrl.getNoLineIp() + listBean
                                .getHeadPicUrl(),
                        vh.man_head_photo_orderdetail, R.mipmap.icon_man, R.mipmap.icon_man);
            }

            vh.name_item_listview_orderdetial.setText(listBean.getName());
            vh.site_item_listview_orderdetial.setText(listBean.getCityName());
            vh.dai_item_listview_orderdetial.setText(listBean.getMainBusiness());

            // The phone number is shown in a confirm dialog first. Confirming uses ACTION_DIAL,
            // which opens the dialer with the number filled in but does not place the call itself.
            vh.phone_orderdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog baseDialog = new BaseDialog(SearchInOrderActivity.this,
                            listBean.getPhone(), "拨打", "取消");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();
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
}
