/*
 * Runs a name search against a server list endpoint and shows paged results in a pull-to-refresh
 * list, with a panel of recent searches shown when no results are on screen. Recent searches are
 * read from shared preferences; at most five of the newest are shown, newest first. A search
 * starts from the keyboard's send or Enter action, or from a tap on a history row. Either way
 * `fromNet` is called, and it reads the query straight from the edit box. `fromNet` sends the user
 * id, city id, page number and query, then appends the parsed rows to `allManData`. Its success
 * callback stores the next page number in `currentPage`, so pull-up loading continues from there.
 * Tapping a result row opens `ManDetilActivity` with that row's id.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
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

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.entity.ActivityAllmanBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;
import com.zalraren.heyu.yifangtidan.viewlistnoscroll.NoScrollListView;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 人脉搜索
 */

public class SearchAllManActivity extends YifangtidanBaseActivity {
    //返回
    private RelativeLayout re_back_search_allman;
    //搜索删除
    private RelativeLayout re_dele_search;
    //搜索
    private RefreshListView search_allman_listView;
    /**
     * Set in `initView` and used by both adapters to inflate their rows, so it must exist before
     * either adapter draws.
     */
    private LayoutInflater mInflater;
    private AllmanAdapter mAdapter;
    /**
     * Holds the rows behind `AllmanAdapter`. Each page's rows are appended here. It is emptied
     * when a new search starts, and again when a page-1 response arrives.
     */
    private List<ActivityAllmanBean.ResultInfoBean.VoListBean> allManData = new ArrayList<>
            ();
    /**
     * The page number the next request will ask for. It is reset to 1 for a new search or a
     * pull-down refresh, and after each parsed response it becomes the server's page plus one.
     */
    private int currentPage = 1;
    private HistoryAdapter historyAdapter;
    private NoScrollListView noscroll_listview_search_allman;
    /**
     * The history entries on screen. `history()` replaces the list object on each call, while
     * clearing history empties it in place.
     */
    private List<String> namedata;
    private TextView tv_clean;
    /**
     * Attached over the whole content area and hidden at first. It only becomes the result list's
     * empty view after the first successful response, so it cannot cover the history panel before
     * any search.
     */
    private View emptyview;
    private EditText edit_search_allman_activity;
    private RelativeLayout re_history_allman;
    private TextView text_search;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_allman);

        mInflater = LayoutInflater.from(this);
        re_back_search_allman = (RelativeLayout) findViewById(R.id
                .re_back_search_allman);
        re_history_allman = (RelativeLayout) findViewById(R.id.re_history_allman);
        re_dele_search = (RelativeLayout) findViewById(R.id.re_dele_search);
        search_allman_listView = (RefreshListView) findViewById(R.id
                .search_allman_listView);//搜索结果
        tv_clean = (TextView) findViewById(R.id.tv_clean);

        text_search = (TextView) findViewById(R.id.text_search);
        edit_search_allman_activity = (EditText) findViewById(R.id
                .edit_search_allman_activity);
        noscroll_listview_search_allman = (NoScrollListView) findViewById(R.id
                .noscroll_listview_search_allman);

        // The view is inflated with no parent because `addContentView` below supplies its
        // MATCH_PARENT layout.
        emptyview = View.inflate(this, R.layout.emptyview_for_listview, null);
        ((TextView) emptyview.findViewById(R.id.tv_content_empty)).setText
                ("没有找到任何与您搜索条件匹配的结果");
        addContentView(emptyview, new ViewGroup.LayoutParams(ViewGroup
                .LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        mAdapter = new AllmanAdapter();
        search_allman_listView.setAdapter(mAdapter);
        // Needs `tv_clean`, `text_search` and the history list found in `initView`, so it must run
        // after those views are set.
        history();


    }

    //读取sp中的数据
    private void history() {
        emptyview.setVisibility(View.GONE);
        namedata = new ArrayList<String>();
        List<String> searchManList = mSharedPreferencesUtil.getSearchManList();
        // Walks from the end of the stored list and keeps only indices where size minus i is at
        // most 5, which gives the last five entries in reverse order. Example: with 8 entries, i =
        // 7..3 give 1..5 and are kept, while i = 2 gives 6 and is skipped. Empty strings are
        // dropped but still use up one of the five slots, so fewer than five rows can appear.
        for (int i = searchManList.size() - 1; i >= 0; i--) {
            if (searchManList.size() - i <= 5) {
                if (!TextUtils.isEmpty(searchManList.get(i))) {
                    namedata.add(searchManList.get(i));
                }
            }
        }
        // With no entries, the clear label becomes a grey, disabled notice and `text_search` is
        // hidden. Otherwise the label is enabled and shown in the yellow colour.
        if (namedata.size() == 0) {
            tv_clean.setText("暂无历史记录");
            tv_clean.setTextColor(getResources().getColor(R.color.color_817e7d_Word));
            text_search.setVisibility(View.INVISIBLE);
            tv_clean.setEnabled(false);
        } else {
            tv_clean.setText("清空历史记录");
            text_search.setVisibility(View.VISIBLE);
            tv_clean.setTextColor(getResources().getColor(R.color.colorYellowWord));
            tv_clean.setEnabled(true);
        }

        //实例化adapter
        historyAdapter = new HistoryAdapter();
        noscroll_listview_search_allman.setAdapter(historyAdapter);

    }

    @Override
    protected void setListener() {
        re_back_search_allman.setOnClickListener(this);
        tv_clean.setOnClickListener(this);
        re_dele_search.setOnClickListener(this);
        search_allman_listView.setOnRefreshListener(new RefreshListView
                .OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {

                // The old rows stay on screen during a pull-down refresh. They are only dropped
                // when the page-1 response arrives, and on error they remain.
                currentPage = 1;
                fromNet();
            }

            @Override
            public void onLoadingMore() {
                // Load-more goes through the handler with code 2 and no delay, so `fromNet` runs
                // on a later main-loop pass. It uses whatever `currentPage` the last successful
                // response left.
                hander.sendEmptyMessageDelayed(2, 0);

            }
        });
        edit_search_allman_activity.setOnEditorActionListener(new TextView
                .OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action, where `event` may be null, or an Enter key
                // event. For key events only ACTION_DOWN passes, so one Enter press does not
                // search twice on down and up. Returning true consumes the action.
                if (((actionId == EditorInfo.IME_ACTION_SEND) || (event !=
                        null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (TextUtils.isEmpty(edit_search_allman_activity.getText()
                            .toString())) {
                        ToastUtil.show(SearchAllManActivity.this, "搜索内容不能为空");
                    } else {
                        // The query is saved to preferences before the request is sent, so it is
                        // kept even if the request fails. The history list on screen is not
                        // re-read here.
                        mSharedPreferencesUtil.setSearchManList
                                (edit_search_allman_activity
                                        .getText()
                                        .toString());//添加搜索记录
                        currentPage = 1;
                        // The old results are cleared and the list redrawn before the request, so
                        // stale rows vanish at once instead of on response.
                        allManData.clear();
                        mAdapter.notifyDataSetChanged();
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
            // Emptying the box re-reads history and shows the history panel again. The result rows
            // in `allManData` are not cleared here.
            case R.id.re_dele_search:
                edit_search_allman_activity.setText("");
                history();
                re_history_allman.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_clean:
                // Nothing is deleted until the user confirms. On confirm, the label and
                // `text_search` get the same empty-history state that `history()` sets when no
                // entries are found.
                final BaseDialog baseDialog = new BaseDialog(SearchAllManActivity.this,
                        "确定清空历史记录？", "是", "否");
                baseDialog.show();
                baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        baseDialog.dismiss();
                        mSharedPreferencesUtil.cleanSearchManList();
                        // The list is cleared in place because `historyAdapter` holds no copy and
                        // reads this same list object.
                        namedata.clear();
                        historyAdapter.notifyDataSetChanged();
                        tv_clean.setText("暂无历史记录");
                        tv_clean.setTextColor(getResources().getColor(R.color.color_817e7d_Word));
                        tv_clean.setEnabled(false);
                        text_search.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void doCancel() {
                        baseDialog.dismiss();

                    }
                });

                break;

            default:
                break;
        }
    }

    /**
     * Only message code 2 does anything, and it triggers the next page load. Any other code is
     * ignored.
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


    //从网络获取数据  下拉刷新，上拉加载通用
    private void fromNet() {
        // The query comes from the edit box at call time, so callers must set the box text before
        // calling. The page number is sent as its decimal string.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("currentPage", "" + currentPage);
        map.put("cityId", mSharedPreferencesUtil.getCityId());
        map.put("name", edit_search_allman_activity.getText().toString());
        Log.e("search", mSharedPreferencesUtil.getUserId() + "-----" + currentPage +
                "---" + mSharedPreferencesUtil.getCityId() + edit_search_allman_activity
                .getText().toString());
        NetUtil.postVolley(this, YiFangTiDanUrl.getBrokerList(), map, new JsonCallback
                () {

            @Override
            public void onSuccess(String response) {
                Log.e("search", response);
                // On page 1 the old results are dropped here. A pull-down refresh keeps them on
                // screen until then; a new search has cleared them already.
                if (currentPage == 1) {
                    allManData.clear();
                }
                // A reply that does not parse leaves `bean` null. The null checks below then skip
                // adding rows and skip updating the page.
                ActivityAllmanBean bean = GsonUtil.GsonToBean
                        (response, ActivityAllmanBean.class);
                if ((bean != null && bean.getResult_info() != null) && bean
                        .getResult_info().getVoList() != null) {
                    allManData.addAll(bean.getResult_info().getVoList());
                }
                // The adapter is notified even when no rows were added, so a page-1 response with
                // no rows still empties the list.
                mAdapter.notifyDataSetChanged();
                //空布局
                search_allman_listView.setEmptyView(emptyview);
                // Any response that parses or not hides the history panel, so the result list or
                // its empty view takes its place.
                re_history_allman.setVisibility(View.GONE);
                if (bean != null && bean.getResult_info() != null) {
                    // The next page is taken from the server's reply, not counted locally.
                    // Example: a reply reporting page 3 makes the next load-more ask for page 4.
                    // Without a parsed result, `currentPage` stays as it was, so the next
                    // load-more asks for the same page again.
                    currentPage = bean.getResult_info().getCurrentPage() + 1;
                }
                // Called on both success and error, so the list's refresh or loading indicator
                // always ends.
                search_allman_listView.OnRefreshDataFinish();
            }

            @Override
            public void onError(VolleyError error) {
                // On error, neither `allManData` nor `currentPage` changes, so a retry asks for
                // the same page.
                search_allman_listView.OnRefreshDataFinish();
                ToastUtil.show(SearchAllManActivity.this, "网络异常");
            }
        });
    }


    //搜索结果列表
    class AllmanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allManData.size();
        }

        @Override
        public ActivityAllmanBean.ResultInfoBean.VoListBean getItem(int position) {
            return allManData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Row views are found once and kept in an `AllmanViewHolder` stored as the view's tag, so
         * recycled rows skip the `findViewById` calls.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AllmanViewHolder vh;
            if (convertView == null) {
                vh = new AllmanViewHolder();
                convertView = mInflater.inflate(R.layout
                        .item_listview_allman, null);
                vh.photo_item_listview_allman = (RoundImageView)
                        convertView.findViewById(R.id
                                .photo_item_listview_allman);
                vh.man_bg_allman = (LinearLayout) convertView.findViewById(R.id
                        .man_bg_allman);
                vh.name_item_listview_allman = (TextView) convertView.findViewById(R.id
                        .name_item_listview_allman);
                vh.site_item_listview_allman = (TextView) convertView.findViewById(R.id
                        .site_item_listview_allman);
                vh.gender_item_listview_allman = (ImageView)
                        convertView.findViewById(R.id
                                .gender_item_listview_allman);
                vh.dai_item_listview_allman = (TextView) convertView.findViewById(R.id
                        .dai_item_listview_allman);
                vh.money_item_listview_allman = (TextView) convertView.findViewById(R.id
                        .money_item_listview_allman);
                vh.man_item_listview_allman = (TextView) convertView.findViewById(R.id
                        .man_item_listview_allman);

                convertView.setTag(vh);
            } else {
                vh = (AllmanViewHolder) convertView.getTag();
            }
            vh.name_item_listview_allman.setText(getItem(position).getName());
            vh.site_item_listview_allman.setText(getItem(position).getCityName());
            vh.dai_item_listview_allman.setText(getItem(position).getMainBusiness());
            // The total amount is divided by 10000 before it is shown.
            vh.money_item_listview_allman.setText(getItem(position).getTotalAmount() /
                    10000 + "");
            vh.man_item_listview_allman.setText(getItem(position).getServiceCustomer()
                    + "");
            // A sex value of 0 gets the woman badge and the woman placeholder avatar. Any other
            // value gets the man versions.
            if (getItem(position).getSex() == 0) {
                vh.gender_item_listview_allman.setImageResource(R.mipmap.woman);

                // The avatar URL is the server address, then "user/getImg/", then the item's head
                // picture id and ".jpg". The same drawable is passed for both of the last two
                // image arguments.
                NetUtil.loadImageByPicasso(SearchAllManActivity.this,
                        YiFangTiDanUrl.getIp() + "user/getImg/" + getItem
                                (position).getHeadPicId() + ".jpg", vh
                                .photo_item_listview_allman, R.mipmap.icon_woman, R
                                .mipmap.icon_woman);
            } else {
                vh.gender_item_listview_allman.setImageResource(R.mipmap.man);
                NetUtil.loadImageByPicasso(SearchAllManActivity.this,
                        YiFangTiDanUrl.getIp() + "user/getImg/" + getItem
                                (position).getHeadPicId() + ".jpg", vh
                                .photo_item_listview_allman, R.mipmap.icon_man, R
                                .mipmap.icon_man);
            }
            // The listener is set again on every bind, so a recycled row opens the item at its
            // current position rather than an earlier one.
            vh.man_bg_allman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchAllManActivity.this, ManDetilActivity
                            .class);
                    Bundle bundle = new Bundle();
                    // The detail screen gets the id as a string under the key "BROKERID".
                    bundle.putString("BROKERID", "" + getItem(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            return convertView;
        }
    }

    /**
     * Caches the views of one result row. It is stored as that row's tag by
     * `AllmanAdapter.getView`.
     */
    static class AllmanViewHolder {
        public RoundImageView photo_item_listview_allman;
        public LinearLayout man_bg_allman;
        public TextView name_item_listview_allman;
        public TextView site_item_listview_allman;
        public ImageView gender_item_listview_allman;
        public TextView dai_item_listview_allman;
        public TextView money_item_listview_allman;
        public TextView man_item_listview_allman;
    }

    /**
     * Shows `namedata` with no view holder, so every bind looks its two views up again. Tapping a
     * row runs that entry as a new search from page 1.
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
                convertView = mInflater.inflate(R.layout
                        .item_history_allman, null);
            }
            TextView name_item_history = (TextView) convertView.findViewById(R.id
                    .name_item_history);
            LinearLayout ll_item_lishi = (LinearLayout) convertView.findViewById(R.id
                    .ll_item_lishi);

            name_item_history.setText(namedata.get(position).toString());
            ll_item_lishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is set before fromNet runs because fromNet reads the query from
                    // the edit box. A search started from history is not stored in history again.
                    edit_search_allman_activity.setText(namedata.get(position).toString());
                    allManData.clear();
                    mAdapter.notifyDataSetChanged();
                    currentPage = 1;
                    fromNet();
                }
            });
            return convertView;
        }
    }

}
