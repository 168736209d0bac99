/*
 * Searches pending loan orders by keyword, showing up to five recent search terms until a search
 * runs, then a paged list of matching orders with per-row actions. Typing a term or tapping a
 * history row resets currentPage to 1 and calls fromNet. fromNet posts the user id, page and
 * keyword, then fills or extends voList and advances currentPage from the page number the server
 * reports. Both lists render the shared fields namedata and voList directly, so each change to
 * them is followed by notifyDataSetChanged. A row is removed from voList when judan succeeds, or
 * when a screen launched from that row returns result code 1.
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
import com.zalraren.heyu.yifangtidan.entity.DaichuliBean;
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

/**
 * 待处理搜索结果页面
 */
public class SearchWiteOrderActivity extends YifangtidanBaseActivity {
    private RelativeLayout re_back_search_allman, re_dele_search, re_history_allman;
    private RefreshListView search_allman_listView;
    private TextView tv_clean;
    private TextView tv_search;
    private EditText edit_search_allman_activity;
    private NoScrollListView noscroll_listview_search_allman;
    private LayoutInflater mInflater;
    private HistoryAdapter historyAdapter;
    private List<String> namedata;
    private String typeId;
    private DaiChuLiAdapter daiChuLiAdapter;
    /**
     * Backs DaiChuLiAdapter. It is cleared before a new search and whenever a page-1 response
     * arrives, and later pages are appended to it.
     */
    private List<DaichuliBean.ResultInfoBean.VoListBean> voList = new ArrayList<>();
    /**
     * Page number sent with the next request. It is set to 1 before a fresh search and to the
     * server's page plus one after each parsed response, so load-more asks for the following page.
     */
    private int currentPage = 1;
    /**
     * Layered over the whole content and kept hidden until fromNet attaches it as the result
     * list's empty view.
     */
    private View emptyview;

    @Override
    protected void initView() {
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
        emptyview = View.inflate(this, R.layout.emptyview_for_listview, null);
        TextView tv_content_empty = (TextView) emptyview.findViewById(R.id.tv_content_empty);
        tv_content_empty.setText("没有找到任何与您搜索条件匹配的结果");
        // addContentView places the empty view above the layout set by setContentView, so it must
        // stay GONE or it would cover the history panel.
        addContentView(emptyview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // The result adapter is created and attached before any request, so fromNet and the row
        // actions can always notify it.
        daiChuLiAdapter = new DaiChuLiAdapter();
        search_allman_listView.setAdapter(daiChuLiAdapter);
        history();
    }

    /**
     * Rebuilds namedata from the stored search list, newest first, keeping at most five. With
     * seven stored entries (indices 0 to 6), i runs from 6 down to 0 and size - i runs from 1 to
     * 7, so only indices 6 to 2 pass. Empty strings are skipped but still count toward the five,
     * so fewer than five may show.
     */
    private void history() {
        emptyview.setVisibility(View.GONE);
        namedata = new ArrayList<>();
        List<String> serach = mSharedPreferencesUtil.getSearchorderList();
        for (int i = serach.size() - 1; i >= 0; i--) {
            if (serach.size() - i <= 5) {
                if (!TextUtils.isEmpty(serach.get(i))) {
                    namedata.add(serach.get(i));
                }
            }
        }
        // With nothing to show, the clear button is disabled and greyed and tv_search is hidden.
        // Both are restored once entries exist.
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
        // HistoryAdapter reads the namedata field on every call, so the newly built list shows as
        // soon as this adapter is set.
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
                // fromNet clears voList when currentPage is 1, so a pull-down replaces the rows
                // instead of appending to them.
                currentPage = 1;
                fromNet();
            }

            @Override
            public void onLoadingMore() {
                // Load-more posts message 2 with no delay, so fromNet runs on a later turn of the
                // main loop rather than inside the list's callback. currentPage already holds the
                // next page.
                hander.sendEmptyMessageDelayed(2, 0);
            }
        });

        edit_search_allman_activity.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Fires on the IME send action or an Enter key. event is null for pure IME
                // actions, hence the null check. Returning false leaves the default editor
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEND || event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
                    if (TextUtils.isEmpty(edit_search_allman_activity.getText().toString())) {
                        ToastUtil.show(SearchWiteOrderActivity.this, "搜索内容不能为空");
                    } else {
                        // The term is saved before the request. The visible history list is not
                        // rebuilt here, only when history() runs again.
                        mSharedPreferencesUtil.setSearchorderList(edit_search_allman_activity.getText().toString());
                        currentPage = 1;
                        // The old rows are cleared at once, so they do not stay visible while the
                        // new request is pending.
                        voList.clear();
                        daiChuLiAdapter.notifyDataSetChanged();
                        fromNet();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Only message 2 is handled, and it triggers a load-more request. onDestroy removes pending
     * messages so a queued fromNet cannot run after the screen is gone.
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_search_allman:
                SearchWiteOrderActivity.this.finish();
                break;

            // Clearing the field rebuilds the history list and shows the history panel again,
            // which the first search response had hidden.
            case R.id.re_dele_search:
                edit_search_allman_activity.setText("");
                history();
                re_history_allman.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_clean:
                final BaseDialog baseDialog = new BaseDialog(SearchWiteOrderActivity.this, "确定清空历史记录？", "是", "否");
                baseDialog.show();
                baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        baseDialog.dismiss();
                        // Clears both the stored list and the in-memory one, then applies the same
                        // empty state that history() uses when nothing is stored.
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
     * Renders namedata. Tapping a row reruns the search with that term and bypasses the editor
     * listener.
     */
    class HistoryAdapter extends BaseAdapter {
        // 历史搜索记录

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
        public View getView(final int position, View convertview, ViewGroup viewGroup) {
            if (convertview == null) {
                convertview = mInflater.inflate(R.layout.item_history_allman, null);
            }
            TextView name_item_history = (TextView) convertview.findViewById(R.id.name_item_history);
            LinearLayout ll_item_lishi = (LinearLayout) convertview.findViewById(R.id.ll_item_lishi);
            name_item_history.setText(namedata.get(position).toString());
            // The listener is set on every bind, so a recycled row always searches the term at its
            // current position.
            ll_item_lishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {//重新搜索
                    // Writing the term into the field is what makes fromNet send it, since fromNet
                    // reads the field text. This path does not save the term to history again.
                    edit_search_allman_activity.setText(namedata.get(position).toString());
                    voList.clear();
                    daiChuLiAdapter.notifyDataSetChanged();
                    currentPage = 1;
                    fromNet();
                }
            });
            return convertview;
        }
    }

    /**
     * Builds the request from the current field text, so a later load-more uses whatever text the
     * field holds at that moment, even if it was edited after the search.
     */
    private void fromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("currentPage", currentPage + "");
        map.put("content", edit_search_allman_activity.getText().toString());
        Log.e("search", mSharedPreferencesUtil.getUserId() + "-----" + currentPage + "---" + mSharedPreferencesUtil.getCityId() + edit_search_allman_activity.getText().toString());
        NetUtil.postVolley(this, YiFangTiDanUrl.searchWaitDealLoanList(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("search", response);
                DaichuliBean daichuliBean = GsonUtil.GsonToBean(response, DaichuliBean.class);
                // The clear happens before the parse is checked. A page-1 response that fails to
                // parse therefore leaves an empty list, and the empty view shows.
                if (currentPage == 1) {
                    voList.clear();
                }
                if (null != daichuliBean && null != daichuliBean.getResult_info()) {
                    if (null != daichuliBean.getResult_info().getVoList()) {
                        voList.addAll(daichuliBean.getResult_info().getVoList());
                    }
                }
                daiChuLiAdapter.notifyDataSetChanged();
                // The empty view is attached only after a response, so it cannot appear before the
                // first search. The history panel is hidden from then on.
                search_allman_listView.setEmptyView(emptyview);
                re_history_allman.setVisibility(View.GONE);
                if (null != daichuliBean && null != daichuliBean.getResult_info()) {
                    // If the server reports page 2, currentPage becomes 3 for the next load-more.
                    // When the response is unusable, currentPage keeps its value, so the same page
                    // is requested again.
                    currentPage = daichuliBean.getResult_info().getCurrentPage() + 1;
                }
                search_allman_listView.OnRefreshDataFinish();
            }

            @Override
            public void onError(VolleyError error) {
                // On error only the refresh indicator is stopped. voList and currentPage are left
                // as they were.
                search_allman_listView.OnRefreshDataFinish();
            }
        });
    }


    /**
     * 待处理adapter
     */
    class DaiChuLiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return voList.size();
        }

        @Override
        public DaichuliBean.ResultInfoBean.VoListBean getItem(int position) {
            return voList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Uses OrderViewHolder so each recycled row runs its findViewById lookups only once. Every
         * visual state set here for one status is reset for the others.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OrderViewHolder vh = null;
            if (convertView == null) {
                vh = new OrderViewHolder();
                convertView = View.inflate(SearchWiteOrderActivity.this, R.layout.item_daichuli_order, null);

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
                vh.allview_item_all_order = (RelativeLayout) convertView.findViewById(R.id.allview_item_all_order);
                vh.item_all_order_photo = (MyGridViewNoTouch) convertView.findViewById(R.id.item_all_order_photo);
                convertView.setTag(vh);
            } else {
                vh = (OrderViewHolder) convertView.getTag();
            }
            //获取该对象
            final DaichuliBean.ResultInfoBean.VoListBean listBean = getItem(position);

            //设置图片 GridView
            vh.item_all_order_photo.setAdapter(new GridAdapter(listBean.getPicFileList()));

            vh.item_orderhome_tital.setText(listBean.getProductName());

            //是否指派订单
            if (listBean.getIsAppoint() == 0) {
                vh.zhiding_all_order.setVisibility(View.GONE);
            } else {
                vh.zhiding_all_order.setVisibility(View.VISIBLE);
            }

            // Statuses 1, 2, 3, 4 and 6 each set their own label and icon. Any other status sets
            // nothing, so a recycled row keeps the previous row's label. Status 3 hides
            // item_orderhome_time, and status 4 renames the reject button, so both are reset first.
            vh.item_orderhome_time.setVisibility(View.VISIBLE);
            vh.judan_item_order.setText("拒单");
            if (1 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("待受理");
                vh.yifangkuan_item_order.setVisibility(View.GONE);
            } else if (2 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("待放款");
                vh.yifangkuan_item_order.setVisibility(View.GONE);
            } else if (3 == listBean.getStatus()) {
                vh.item_orderhome_time.setVisibility(View.GONE);
                vh.yifangkuan_item_order.setVisibility(View.VISIBLE);

            } else if (4 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("待受理");
                vh.yifangkuan_item_order.setVisibility(View.GONE);
                vh.judan_item_order.setText("同意拒单");
            } else if (6 == listBean.getStatus()) {
                vh.item_orderhome_time.setText("待受理");
                vh.yifangkuan_item_order.setVisibility(View.GONE);
                vh.judan_item_order.setText("拒单");
            }

            // For status 4 the reject button asks for confirmation and calls judan directly. Other
            // statuses open JuDanActivity with request code 22, passing the loan code, the status
            // as a string and the row position.
            vh.judan_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (4 == listBean.getStatus()) {
                        final BaseDialog baseDialog = new BaseDialog(SearchWiteOrderActivity.this, "确定同意拒单？", "是", "否");
                        baseDialog.show();
                        baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                baseDialog.dismiss();
                                judan(listBean.getLoanCode(), listBean.getStatus(), position);
                            }

                            @Override
                            public void doCancel() {
                                baseDialog.dismiss();
                            }
                        });

                    } else {
                        Intent intent = new Intent(SearchWiteOrderActivity.this, JuDanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("LOANCODE", listBean.getLoanCode());
                        bundle.putBoolean("zhongjian", true);
                        bundle.putString("Status", listBean.getStatus() + "");
                        // This position comes back through onActivityResult and tells it which row
                        // to remove.
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 22);
                    }
                }
            });

            vh.phone_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog shows the borrower's mobile number as its message. Confirming
                    // opens the dialer with a tel: URI, and ACTION_DIAL only pre-fills the number
                    // without placing the call.
                    final BaseDialog baseDialog = new BaseDialog(SearchWiteOrderActivity.this, listBean.getBorrowerMobile(), "拨打", "取消");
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


            //已重新指派的订单禁用指派按钮
            if(getItem(position).isReassign == 1)
            {
                // Both branches set the enabled state, so a recycled row never keeps the previous
                // order's disabled button.
                vh.jiedan_item_order.setEnabled(false);
            }else
            {
                vh.jiedan_item_order.setEnabled(true);
            }

            vh.jiedan_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens ZhiPaiManActivity with request code 111. The position is passed under
                    // the key position, and onActivityResult reads it back under that key.
                    Intent intentZhiPai = new Intent(SearchWiteOrderActivity.this, ZhiPaiManActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("status",listBean.getStatus()+"");
                    bundle.putString("loanCode",listBean.getLoanCode()+"");
                    bundle.putInt("position",position);
                    intentZhiPai.putExtras(bundle);
                    startActivityForResult(intentZhiPai,111);
                }
            });

            vh.order_line_item_order.setText(listBean.getMark());

            vh.item_orderhome_money.setText(listBean.getAmount() / 10000 + "");

            vh.item_orderhome_moneytime.setText(listBean.getDeadline() + "");

            vh.time_item_orderhome.setText(TimeUtil.toString(listBean.getFlowTime()));


            return convertView;
        }
    }


    /**
     * Posts the user id, loan code and status. On success it removes the row at the position
     * captured when the row was bound. On error nothing changes.
     */
    private void judan(String loanCode, int Status, final int postion) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("loanCode", loanCode);
        map.put("status", Status + "");
        String url = YiFangTiDanUrl.refuseLoanOfDirector();
        NetUtil.postVolley(this, url, map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show(SearchWiteOrderActivity.this, "拒单成功");
                voList.remove(postion);
                daiChuLiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Result code 1 from either launched screen removes the finished row. Request 22 reads the
     * position under the key postion and request 111 under position, and these keys must match
     * what JuDanActivity and ZhiPaiManActivity put in their result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && resultCode == 1) {
            int postion = data.getIntExtra("postion", -1);
            voList.remove(postion);
            daiChuLiAdapter.notifyDataSetChanged();
        }else if(requestCode == 111 && resultCode == 1){
            int postion = data.getIntExtra("position", -1);
            voList.remove(postion);
            daiChuLiAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Static holder caching each result row's views. It is stored as the row's tag, so a recycled
     * row skips the view lookups.
     */
    static class OrderViewHolder {
        public RelativeLayout allview_item_all_order;
        public TextView zhiding_all_order, item_orderhome_tital, item_orderhome_time, order_line_item_order,
                time_item_orderhome, item_orderhome_money, item_orderhome_moneytime;
        public Button judan_item_order, jiedan_item_order, phone_item_order;
        public CountdownView jishi_item_order;
        public LinearLayout ll_button_item_order;
        public MyGridViewNoTouch item_all_order_photo;
        public ImageView yifangkuan_item_order;
    }

    /**
     * 订单图片的GridView，最多显示5张
     */
    class GridAdapter extends BaseAdapter {
        /**
         * With more than five pictures, the first five are copied into gridData, so eight pictures
         * keep indices 0 to 4. Otherwise the given list itself is used, not a copy. The gridData
         * initializer below runs before this constructor body, so gridData is already a list when
         * add is called.
         */
        public GridAdapter(List<DaichuliBean.ResultInfoBean.VoListBean.PicFileListBean> picFileList) {
            if (picFileList.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    gridData.add(picFileList.get(i));
                }
            } else {
                gridData = picFileList;
            }
        }

        List<DaichuliBean.ResultInfoBean.VoListBean.PicFileListBean> gridData = new ArrayList<>();

        @Override
        public int getCount() {
            return gridData.size();
        }

        @Override
        public DaichuliBean.ResultInfoBean.VoListBean.PicFileListBean getItem(int position) {
            return gridData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(SearchWiteOrderActivity.this, R.layout.item_photo_66_45, null);
            }
            ImageView item_gridview_order_home_imageview = (ImageView) convertView.findViewById(R.id.item_gridview_order_home_imageview);
            // The image address is the string from getNoLineIp concatenated with the picture's
            // picUrl, and the same mipmap is passed for both placeholder arguments.
            NetUtil.loadImageByPicasso(SearchWiteOrderActivity.this, YiFangTiDanUrl.getNoLineIp() + getItem(position).getPicUrl(), item_gridview_order_home_imageview, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are removed so a delayed load-more cannot call fromNet after destroy.
        // NetUtil.diaLogDismiss is then called before the base class teardown.
        hander.removeMessages(1);
        hander.removeMessages(2);
        NetUtil.diaLogDismiss();
        super.onDestroy();
    }
}
