/*
 * Searches the user's loan orders by keyword and pages the results into a pull-to-refresh list.
 * Until results arrive, the screen shows up to five recent search terms kept in shared
 * preferences. A search starts from the keyboard's search action or a tap on a history row;
 * fromNet then posts the user id, page and text and fills allLoanBeanData, which AllAdapter
 * renders. Each order row can start reject, accept and detail screens for a result, and only the
 * reject screen's result is handled here, by removing the row. currentPage, allLoanBeanData and
 * the search box text are shared state read by every request.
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
import android.widget.Button;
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
import com.zalraren.heyu.yifangtidan.entity.AllLoanBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.TimeUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;
import com.zalraren.heyu.yifangtidan.viewgrid.MyGridViewNoTouch;
import com.zalraren.heyu.yifangtidan.viewlistnoscroll.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchOrderActivity extends YifangtidanBaseActivity {

    private RelativeLayout re_back_search_allman, re_dele_search, re_history_allman;
    private RefreshListView search_allman_listView;
    private TextView tv_clean, tv_search;
    private AllAdapter allAdapter;
    private LayoutInflater mInflater;
    /**
     * Backing list for AllAdapter; fromNet replaces or extends it, cuibanNet edits one entry, and
     * onActivityResult removes one, each followed by notifyDataSetChanged.
     */
    private List<AllLoanBean.ResultInfoBean.VoListBean> allLoanBeanData = new ArrayList<>();
    private EditText edit_search_allman_activity;
    /**
     * Page number sent by the next fromNet call; set to 1 for a new search or pull-down, and after
     * a successful response set to the server's page plus one.
     */
    private int currentPage = 1;
    /**
     * Read once in initView and used to decide whether rows get a countdown; the urge badge check
     * in AllAdapter reads the same preference again instead.
     */
    private String typeId;
    private HistoryAdapter historyAdapter;
    /**
     * Recent search terms, newest first, rebuilt by history() and read directly by HistoryAdapter.
     */
    private List<String> namedata;
    private NoScrollListView noscroll_listview_search_allman;
    private View emptyview;

    @Override
    protected void initView() {
        // Read before the layout is set because AllAdapter rows depend on it as soon as data
        // arrives.
        typeId = mSharedPreferencesUtil.getTypeId();
        setContentView(R.layout.activity_search_order);
        mInflater = LayoutInflater.from(this);
        re_back_search_allman = (RelativeLayout) findViewById(R.id.re_back_search_allman);
        re_dele_search = (RelativeLayout) findViewById(R.id.re_dele_search);
        re_history_allman = (RelativeLayout) findViewById(R.id.re_history_allman);
        search_allman_listView = (RefreshListView) findViewById(R.id.search_allman_listView);
        tv_clean = (TextView) findViewById(R.id.tv_clean);
        tv_search = (TextView) findViewById(R.id.tv_search);
        edit_search_allman_activity = (EditText) findViewById(R.id.edit_search_allman_activity);
        noscroll_listview_search_allman = (NoScrollListView) findViewById(R.id.noscroll_listview_search_allman);
        // The empty-result view is added over the whole content and hidden; fromNet registers it
        // as the list's empty view only after the first response, so it never shows before a
        // search.
        emptyview = View.inflate(this, R.layout.emptyview_for_listview, null);
        TextView tv_content_empty = (TextView) emptyview.findViewById(R.id.tv_content_empty);
        tv_content_empty.setText("没有找到任何与您搜索条件匹配的结果");
        addContentView(emptyview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        allAdapter = new AllAdapter();
        search_allman_listView.setAdapter(allAdapter);
        history();
    }

    private void history() {
        // Hidden again here so returning to the history panel after an empty search does not leave
        // the no-results message on top.
        emptyview.setVisibility(View.GONE);
        namedata = new ArrayList<>();
        List<String> searchManList = mSharedPreferencesUtil.getSearchorderList();
        // Walks the stored list from its last entry backwards and keeps an index only while size -
        // i <= 5. For 8 entries, i = 7..3 give 1..5 and pass, and i = 2 gives 6 and stops. Empty
        // strings are skipped but still use up one of the five places.
        for (int i = searchManList.size() - 1; i >= 0; i--) {
            if (searchManList.size() - i <= 5) {
                if (!TextUtils.isEmpty(searchManList.get(i))) {
                    namedata.add(searchManList.get(i));
                }
            }
        }

        // With no terms, the clear label turns into a grey disabled notice and the search heading
        // is hidden; otherwise both are active.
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
        // A new adapter is set on every call because namedata was replaced by a new list above.
        historyAdapter = new HistoryAdapter();
        noscroll_listview_search_allman.setAdapter(historyAdapter);
    }


    @Override
    protected void setListener() {
        re_back_search_allman.setOnClickListener(this);
        tv_clean.setOnClickListener(this);
        re_dele_search.setOnClickListener(this);
        search_allman_listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Page 1 makes fromNet clear the old rows, but only when the response arrives, so
                // the list stays filled during the refresh.
                currentPage = 1;
                fromNet();
            }

            @Override
            public void onLoadingMore() {
                // Load-more goes through the handler's message 2, which calls fromNet with the
                // page already advanced by the last successful response.
                hander.sendEmptyMessageDelayed(2, 0);
            }
        });
        edit_search_allman_activity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the IME search action or an Enter key, but for key events only on
                // ACTION_DOWN, so a single Enter press does not search twice on key down and key
                // up.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (TextUtils.isEmpty(edit_search_allman_activity.getText().toString())) {
                        ToastUtil.show(SearchOrderActivity.this, "搜索内容不能为空");
                    } else {
                        // The term is saved before the request, so it appears in history even if
                        // the request fails.
                        mSharedPreferencesUtil.setSearchorderList(edit_search_allman_activity.getText().toString());
                        currentPage = 1;
                        // Old results are cleared at once so a new search never shows rows from
                        // the previous term.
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
            // Clearing the box brings back the history panel, which fromNet hides after each
            // response, rebuilt with any terms saved since.
            case R.id.re_dele_search:
                edit_search_allman_activity.setText("");
                history();
                re_history_allman.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_clean:
                // Clearing history needs confirmation; on confirm the stored list and namedata are
                // both emptied and the label goes back to the same disabled state history() uses
                // for no terms.
                final BaseDialog baseDialog = new BaseDialog(this, "确定清空历史记录？", "是", "否");
                baseDialog.show();
                baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        baseDialog.dismiss();
                        mSharedPreferencesUtil.cleanSearchorderList();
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
     * Lists namedata; row ids are always 0, so nothing may rely on stable ids.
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
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_history_allman, null);
            }
            TextView name_item_history = (TextView) convertView.findViewById(R.id.name_item_history);
            LinearLayout ll_item_lishi = (LinearLayout) convertView.findViewById(R.id.ll_item_lishi);
            name_item_history.setText(namedata.get(position).toString());
            // The listener is attached again on every bind so a recycled row searches its current
            // term, not the one it first showed.
            ll_item_lishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Searching from a history row fills the box but does not save the term again,
                    // unlike the keyboard search.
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
     * 刷新加载更多
     */
    private void fromNet() {
        // The content is read from the search box at call time, so load-more pages use whatever
        // text is in the box now, not the text of the first search.
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("currentPage", "" + currentPage);
        map.put("content", edit_search_allman_activity.getText().toString());
        Log.e("search", mSharedPreferencesUtil.getUserId() + "-----" + currentPage + "---" + mSharedPreferencesUtil.getCityId() + edit_search_allman_activity.getText().toString());
        NetUtil.postVolley(this, YiFangTiDanUrl.searchLoanList(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("search", response);
                AllLoanBean allLoanBean = GsonUtil.GsonToBean(response, AllLoanBean.class);
                // Clearing here, not before the request, is what keeps rows visible during a
                // pull-down until new data is ready.
                if (currentPage == 1) {
                    allLoanBeanData.clear();
                }
                // A response that cannot be parsed or has no list adds nothing, but the adapter is
                // still refreshed and the empty view can appear.
                if (allLoanBean != null) {
                    if (allLoanBean.getResult_info() != null) {
                        if (allLoanBean.getResult_info().getVoList() != null) {
                            allLoanBeanData.addAll(allLoanBean.getResult_info().getVoList());
                        }
                    }
                }
                allAdapter.notifyDataSetChanged();
                search_allman_listView.setEmptyView(emptyview);
                re_history_allman.setVisibility(View.GONE);
                if (allLoanBean != null && allLoanBean.getResult_info() != null) {
                    // The next page comes from the server's reported page, not a local count: if
                    // page 2 comes back, the next load-more asks for 3. Without result_info the
                    // page is left as is, so the same page is asked for again.
                    currentPage = allLoanBean.getResult_info().getCurrentPage() + 1;
                }
                // Ends the pull-down or load-more indicator on success; onError below does the
                // same so the list never stays stuck in loading.
                search_allman_listView.OnRefreshDataFinish();
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the data and page are left as they were, so a retry requests the same
                // page.
                search_allman_listView.OnRefreshDataFinish();
            }
        });
    }

    /**
     * 催审接口
     */
    private void cuibanNet(String loanCode, final int postion) {
        // Posts the loan code to the urge-list endpoint without a progress dialog, and on success
        // clears the row's urge flag so its badge disappears on redraw.
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("loanCode", loanCode);
        NetUtil.postVolleyNodialog(this, YiFangTiDanUrl.getIp() + "me/updateUrgeList", map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                // The row is found by the position captured when the accept button was bound;
                // errors are ignored and the flag stays set.
                allLoanBeanData.get(postion).setUrgeMessage(0);
                allAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {
            }


        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 22 is the reject screen started from each row; result code 1 means the order was
        // rejected, so it is removed from the list at the position passed back.
        if (requestCode == 22) {
            if (resultCode == 1) {
                int postion = data.getIntExtra("postion", -1); // 注意，第二个参数是缺省值（默认值）
                Log.e("---heyu", "" + postion);
                allLoanBeanData.remove(postion);
                allAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Renders one order per row and wires its buttons; every visibility and enabled state is set
     * on each bind because rows are recycled.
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
            // View holder pattern: child views are looked up once per inflated row and cached in
            // its tag.
            if (convertView == null) {
                vh = new OrderViewHolder();
                convertView = View.inflate(SearchOrderActivity.this, R.layout.item_all_order, null);
                vh.cuiban_item_order = (TextView) convertView.findViewById(R.id.cuiban_item_order);
                vh.item_orderhome_tital = (TextView) convertView.findViewById(R.id.item_orderhome_tital);
                vh.zhiding_all_order = (TextView) convertView.findViewById(R.id.zhiding_all_order);
                vh.item_orderhome_time = (TextView) convertView.findViewById(R.id.item_orderhome_time);
                vh.order_line_item_order = (TextView) convertView.findViewById(R.id.order_line_item_order);
                vh.time_item_orderhome = (TextView) convertView.findViewById(R.id.time_item_orderhome);
                vh.item_orderhome_money = (TextView) convertView.findViewById(R.id.item_orderhome_money);
                vh.item_orderhome_moneytime = (TextView) convertView.findViewById(R.id.item_orderhome_moneytime);
                vh.judan_item_order = (Button) convertView.findViewById(R.id.judan_item_order);
                vh.jiedan_item_order = (Button) convertView.findViewById(R.id.jiedan_item_order);
                vh.phone_item_order = (Button) convertView.findViewById(R.id.phone_item_order);
                vh.jishi_item_order = (CountdownView) convertView.findViewById(R.id.jishi_item_order);
                vh.yifangkuan_item_order = (ImageView) convertView.findViewById(R.id.yifangkuan_item_order);
                vh.ll_button_item_order = (LinearLayout) convertView.findViewById(R.id.ll_button_item_order);
                vh.ll_jishi_item_allorder = (LinearLayout) convertView.findViewById(R.id.ll_jishi_item_allorder);
                vh.allview_item_all_order = (RelativeLayout) convertView.findViewById(R.id.allview_item_all_order);
                vh.item_all_order_photo = (MyGridViewNoTouch) convertView.findViewById(R.id.item_all_order_photo);
                convertView.setTag(vh);
            } else {
                vh = (OrderViewHolder) convertView.getTag();
            }
            final AllLoanBean.ResultInfoBean.VoListBean listBean = getItem(position);
            // A new picture adapter is made on every bind so a recycled row never shows the
            // previous order's pictures.
            vh.item_all_order_photo.setAdapter(new GridAdapter(listBean.getPicFileList()));
            //产品名称
            vh.item_orderhome_tital.setText(listBean.getProductName());
            if (listBean.getIsAppoint() == 0) {
                vh.zhiding_all_order.setVisibility(View.GONE);
            } else {
                vh.zhiding_all_order.setVisibility(View.VISIBLE);
            }
            // The urge badge needs a nonzero urge flag and a stored type id other than "1".
            if (listBean.getUrgeMessage() == 0) {
                vh.cuiban_item_order.setVisibility(View.GONE);
            } else {
                if (!"1".equals(mSharedPreferencesUtil.getTypeId())) {
                    vh.cuiban_item_order.setVisibility(View.VISIBLE);
                } else {
                    vh.cuiban_item_order.setVisibility(View.GONE);
                }
            }


            // Each status branch sets visibility for the status area, buttons and countdown,
            // because recycled rows keep the previous row's state. Status 3 hides
            // item_orderhome_time, so it is shown again first.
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
                vh.item_orderhome_time.setVisibility(View.GONE);
                vh.yifangkuan_item_order.setVisibility(View.VISIBLE);
                vh.ll_button_item_order.setVisibility(View.GONE);
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
            } else if (4 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("已拒单");
                vh.yifangkuan_item_order.setVisibility(View.GONE);
                vh.ll_button_item_order.setVisibility(View.GONE);
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
            }

            // Reject opens JuDanActivity with request code 22, which onActivityResult uses to drop
            // the row.
            vh.judan_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchOrderActivity.this, JuDanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("LOANCODE", listBean.getLoanCode());
                    bundle.putInt("POSITION", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 22);
                }
            });

            vh.phone_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog shows the borrower's number; confirming only opens the dialer
                    // with it filled in, as ACTION_DIAL does, and places no call.
                    final BaseDialog baseDialog = new BaseDialog(SearchOrderActivity.this, listBean.getBorrowerMobile(), "拨打", "取消");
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

            vh.jiedan_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accepting first clears the urge flag on the server, then opens the final
                    // order screen with request code 9.
                    cuibanNet(listBean.getLoanCode(), position);
                    Intent jiedanIntent = new Intent(SearchOrderActivity.this, FinalTidanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ThoLoanId", listBean.getLoanId() + "");
                    bundle.putInt("POSITION", position);
                    jiedanIntent.putExtras(bundle);
                    startActivityForResult(jiedanIntent, 9);
                }
            });

            vh.order_line_item_order.setText(listBean.getMark());
            // The amount is shown scaled down by 10000.
            vh.item_orderhome_money.setText(listBean.getAmount() / 10000 + "");
            vh.item_orderhome_moneytime.setText(listBean.getDeadline() + "");
            vh.time_item_orderhome.setText(TimeUtil.toString(listBean.getFlowTime()));

            // Rows get a running countdown to the order's end time unless the type id is "1",
            // where the countdown and buttons are hidden instead, overriding the status branch
            // above.
            if (!"1".equals(typeId)) {
                vh.jishi_item_order.start(listBean.getEndTime() - System.currentTimeMillis());
                // The five flags choose the units shown, in this library's order day, hour,
                // minute, second, millisecond. Over 86,400,000 ms shows days and hours, between
                // 3,600,000 and 86,400,000 hours and minutes, and under an hour minutes and
                // seconds. For 90 minutes left, 5,400,000 ms falls in the middle case.
                if ((listBean.getEndTime() - System.currentTimeMillis()) > (1000 * 60 * 60 * 24)) {
                    vh.jishi_item_order.customTimeShow(true, true, false, false, false);
                } else if ((1000 * 60 * 60) < (listBean.getEndTime() - System.currentTimeMillis()) && (listBean.getEndTime() - System.currentTimeMillis() < (1000 * 60 * 60 * 24))) {
                    vh.jishi_item_order.customTimeShow(false, true, true, false, false);


                } else if ((listBean.getEndTime() - System.currentTimeMillis()) < (1000 * 60 * 60)) {
                    vh.jishi_item_order.customTimeShow(false, false, true, true, false);


                } else {
                    vh.jishi_item_order.customTimeShow(false, false, true, true, false);

                }
            } else {
                vh.ll_jishi_item_allorder.setVisibility(View.GONE);
                vh.ll_button_item_order.setVisibility(View.GONE);
            }

            // Orders already past their end time get both action buttons disabled; the else branch
            // re-enables them because a recycled row may have been disabled.
            if ((listBean.getEndTime() - System.currentTimeMillis()) <= 0) {
                vh.jiedan_item_order.setEnabled(false);
                vh.judan_item_order.setEnabled(false);
            } else {
                vh.jiedan_item_order.setEnabled(true);
                vh.judan_item_order.setEnabled(true);
            }

            final OrderViewHolder finalVh = vh;
            // When the countdown ends while the row is on screen, the buttons are disabled without
            // a rebind; the final copy of the holder lets the listener reach them.
            vh.jishi_item_order.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {

                    finalVh.jiedan_item_order.setEnabled(false);
                    finalVh.judan_item_order.setEnabled(false);

                }
            });

            // Tapping the row opens the detail screen with request code 1 and the row's position,
            // end time and urge flag; this screen does not handle that request code.
            vh.allview_item_all_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchOrderActivity.this, OrderHomeOrderDetailsActivity.class);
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

    /**
     * Shows one order's pictures; the list is the order's own picture list, used as given.
     */
    class GridAdapter extends BaseAdapter {

        List<AllLoanBean.ResultInfoBean.VoListBean.PicFileListBean> gridData = null;

        public GridAdapter(List<AllLoanBean.ResultInfoBean.VoListBean.PicFileListBean> picFileList) {
            this.gridData = picFileList;
        }

        @Override
        public int getCount() {
            return gridData.size();
        }

        @Override
        public AllLoanBean.ResultInfoBean.VoListBean.PicFileListBean getItem(int i) {
            return gridData.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = View.inflate(SearchOrderActivity.this, R.layout.item_photo_66_45, null);
            }
            ImageView item_gridview_order_home_imageview = (ImageView) view.findViewById(R.id.item_gridview_order_home_imageview);
            // Each picture URL is the server prefix plus the relative path, with the same
            // placeholder shown while loading and on error.
            NetUtil.loadImageByPicasso(SearchOrderActivity.this, YiFangTiDanUrl.getNoLineIp() + getItem(position).getPicUrl(), item_gridview_order_home_imageview, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
            Log.e("--picUrl---", YiFangTiDanUrl.getNoLineIp() + getItem(position).getPicUrl());
            return view;
        }
    }


    /**
     * Only message 2 is handled, and it runs fromNet on the main thread.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 2:
                    fromNet();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Static so holders keep no reference to the activity; one holder is stored in each row's tag.
     */
    static class OrderViewHolder {
        public TextView item_orderhome_tital, cuiban_item_order, zhiding_all_order;
        public TextView time_item_orderhome, item_orderhome_money, item_orderhome_moneytime, item_orderhome_time;
        public Button judan_item_order, jiedan_item_order, phone_item_order;
        public CountdownView jishi_item_order;
        public ImageView yifangkuan_item_order;
        public LinearLayout ll_button_item_order, ll_jishi_item_allorder;
        public RelativeLayout allview_item_all_order;
        public MyGridViewNoTouch item_all_order_photo;
        public TextView order_line_item_order;
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed so a queued load-more cannot call fromNet after the
        // activity is destroyed.
        hander.removeMessages(1);
        hander.removeMessages(2);
        // Closes any dialog NetUtil is showing before the activity goes away.
        NetUtil.diaLogDismiss();
        super.onDestroy();
    }
}
