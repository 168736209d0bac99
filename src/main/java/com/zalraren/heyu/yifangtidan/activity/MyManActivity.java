/*
 * Fetches pages of entries for the signed-in user from a list endpoint and shows each one as a row
 * with name, city, main business, a scaled amount, a customer count, a gender icon and an avatar.
 * Tapping a row opens a detail screen with that entry's id, and tapping the page's root layout
 * opens AllManActivity. The row list and the next-page counter are shared by the network callback,
 * the adapter and the refresh listener. onResume and pull-down both reset the counter to 1 before
 * fetching, so the reply replaces the list. Load-more goes through the handler, fetches whatever
 * page the last reply set, and appends that page.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.zalraren.heyu.yifangtidan.entity.ActivityAllmanBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyManActivity extends YifangtidanBaseActivity {

    /**
     * Backing rows for AllmanAdapter. Only the success callback changes it: it clears the list for
     * a page-1 reply and appends otherwise.
     */
    private List<ActivityAllmanBean.ResultInfoBean.VoListBean> allManData = new ArrayList<>();
    private RelativeLayout allman_myman_activity;
    private RelativeLayout re_back_myman;
    private RefreshListView Myman_listView;
    private AllmanAdapter allmanAdapter;
    /**
     * Next page to request. It starts at 1, and after each successful reply it is set from the
     * server's reported page plus one rather than being incremented locally.
     */
    private int currentPage = 1;
    private boolean isRefresh;
    private View emptyview;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_myman);
        allman_myman_activity = (RelativeLayout) findViewById(R.id.allman_myman_activity);
        re_back_myman = (RelativeLayout) findViewById(R.id.re_back_myman);
        Myman_listView = (RefreshListView) findViewById(R.id.Myman_listView);

        // The empty view is laid over the content at full size and starts hidden. It is then
        // handed to the list through setEmptyView.
        emptyview = View.inflate(this, R.layout.emptyview_for_listview, null);
        addContentView(emptyview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        emptyview.setVisibility(View.GONE);
        Myman_listView.setEmptyView(emptyview);
    }

    @Override
    protected void onResume() {
        // Resetting to the first page on every resume means that coming back from the detail or
        // all-entries screen reloads from scratch. The page-1 reply also clears the rows left from
        // before.
        currentPage = 1;
        forNet();
        super.onResume();
    }

    @Override
    protected void initData() {
        // The adapter keeps no copy of the rows and reads allManData on every call, so
        // notifyDataSetChanged after appending is enough to redraw.
        allmanAdapter = new AllmanAdapter();
        Myman_listView.setAdapter(allmanAdapter);
    }

    private void forNet() {
        // Posts the user id and the value currentPage holds at call time as text form fields.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("currentPage", "" + currentPage);
        final int page = currentPage;
        NetUtil.postVolleyNodialog(MyManActivity.this,
                YiFangTiDanUrl.getattentionBrokerList(),
                map, new JsonCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Tests the page this request asked for, whatever other replies did to the
                        // counter meanwhile.
                        if (page == 1) {

                            allManData.clear();
                        }
                        // 打印json数据
                        Log.e("---AllManActivity-", response);
                        // 解析json数据
                        ActivityAllmanBean allmanBean = GsonUtil.GsonToBean(
                                response, ActivityAllmanBean.class);
                        // Example: a reply that reports page 3 sets currentPage to 4, so the next
                        // load-more asks for page 4. The server's value wins over any local count.
                        currentPage = allmanBean.getResult_info().getCurrentPage() + 1;
                        // New rows go after the existing ones. For a page-1 reply the list was
                        // just cleared above, so it ends up holding only that page.
                        allManData.addAll(allmanBean.getResult_info().getVoList());
                        allmanAdapter.notifyDataSetChanged();
                        // Lets the list leave its refreshing or loading state, as onError does.
                        Myman_listView.OnRefreshDataFinish();
                    }

                    @Override
                    public void onError(VolleyError volleyError) {
                        Myman_listView.OnRefreshDataFinish();
                        // On failure the rows and currentPage stay as they were, so a later
                        // load-more asks for the same page again.
                        ToastUtil.show(MyManActivity.this, "网络异常");
                    }
                });
    }

    @Override
    protected void setListener() {
        // Both views route to this activity's onClick, which dispatches on the view id.
        allman_myman_activity.setOnClickListener(this);
        re_back_myman.setOnClickListener(this);
        Myman_listView
                .setOnRefreshListener(new RefreshListView.OnRefreshListener() {
                    @Override
                    public void onPullDownRefresh() {
                        // This is the same reset as in onResume, so the page-1 reply replaces all
                        // rows.
                        currentPage = 1;
                        forNet();
                    }

                    @Override
                    public void onLoadingMore() {
                        // Posting message 2 with no delay moves the fetch to a later turn of the
                        // handler's looper instead of running it inside the list's callback. The
                        // request then uses whatever page the last successful reply set.
                        handler.sendEmptyMessageDelayed(2, 0);
                    }
                });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * handleMessage, and with it forNet, runs there. Only message 2 triggers a fetch.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    forNet();
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_back_myman:
                finish();
                break;
            case R.id.allman_myman_activity:
                Intent intent = new Intent(MyManActivity.this, AllManActivity.class);
                startActivity(intent);
                break;
        }
    }

    class AllmanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows allManData, so it changes only when a reply is handled.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AllmanViewHolder allmanViewHolder;
            // Child views are inflated and looked up once per new row and kept in the tag.
            // Recycled rows take the holder back from the tag.
            if (convertView == null) {
                allmanViewHolder = new AllmanViewHolder();
                convertView = View.inflate(MyManActivity.this, R.layout.item_listview_allman, null);
                //头像
                allmanViewHolder.photo_item_listview_allman = (RoundImageView) convertView.findViewById(R.id.photo_item_listview_allman);
                //整个区域
                allmanViewHolder.man_bg_allman = (LinearLayout) convertView.findViewById(R.id.man_bg_allman);
                //经纪人姓名
                allmanViewHolder.name_item_listview_allman = (TextView) convertView.findViewById(R.id.name_item_listview_allman);
                //城市
                allmanViewHolder.site_item_listview_allman = (TextView) convertView.findViewById(R.id.site_item_listview_allman);
                //性别
                allmanViewHolder.gender_item_listview_allman = (ImageView) convertView.findViewById(R.id.gender_item_listview_allman);
                //代办
                allmanViewHolder.dai_item_listview_allman = (TextView) convertView.findViewById(R.id.dai_item_listview_allman);
                //钱数
                allmanViewHolder.money_item_listview_allman = (TextView) convertView.findViewById(R.id.money_item_listview_allman);
                //服务客户数
                allmanViewHolder.man_item_listview_allman = (TextView) convertView.findViewById(R.id.man_item_listview_allman);
                convertView.setTag(allmanViewHolder);
            } else {
                allmanViewHolder = (AllmanViewHolder) convertView.getTag();
            }
            allmanViewHolder.name_item_listview_allman.setText(getItem(position).getName());
            allmanViewHolder.site_item_listview_allman.setText(getItem(position).getCityName());
            allmanViewHolder.dai_item_listview_allman.setText(getItem(position).getMainBusiness());
            // The total is divided by 10000 before display. For example, 50000 shows as 5 if the
            // getter returns an integer type, or as 5.0 for a floating type.
            allmanViewHolder.money_item_listview_allman.setText("" + getItem(position).getTotalAmount() / 10000);
            allmanViewHolder.man_item_listview_allman.setText("" + getItem(position).getServiceCustomer());
            // Sex 0 takes the woman icon and placeholder, and any other value takes the man set.
            // Both branches load the avatar from the server address plus user/getImg/ plus the
            // head picture id plus .jpg.
            if (getItem(position).getSex() == 0) {
                allmanViewHolder.gender_item_listview_allman.setImageResource(R.mipmap.woman);
                //加载图片
                NetUtil.loadImageByPicasso(MyManActivity.this, YiFangTiDanUrl.getIp()
                                + "user/getImg/" + getItem(position).getHeadPicId() + ".jpg",
                        allmanViewHolder.photo_item_listview_allman, R.mipmap.icon_woman, R.mipmap.icon_woman);
            } else {
                allmanViewHolder.gender_item_listview_allman.setImageResource(R.mipmap.man);
                //加载图片
                NetUtil.loadImageByPicasso(MyManActivity.this, YiFangTiDanUrl.getIp()
                                + "user/getImg/" + getItem(position).getHeadPicId() + ".jpg",
                        allmanViewHolder.photo_item_listview_allman, R.mipmap.icon_man, R.mipmap.icon_man);
            }
            // ---------------点击监听-----------------------------
            allmanViewHolder.man_bg_allman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到经纪人详情Activity
                    Intent intent = new Intent(MyManActivity.this, ManDetilActivity.class);
                    Bundle bundle = new Bundle();
                    // The id goes into the extras as a string under BROKERID, not as a number.
                    bundle.putString("BROKERID", "" + getItem(position).getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity. It only caches the row's child views found
     * in getView.
     */
    static class AllmanViewHolder {
        public RoundImageView photo_item_listview_allman;
        public TextView name_item_listview_allman;
        public TextView site_item_listview_allman;
        public ImageView gender_item_listview_allman;
        public TextView dai_item_listview_allman;
        public TextView money_item_listview_allman;
        public TextView man_item_listview_allman;
        public LinearLayout man_bg_allman;

    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so that a deferred load-more cannot call forNet after the activity
        // is destroyed.
        handler.removeMessages(1);
        handler.removeMessages(2);
        super.onDestroy();
    }

}
