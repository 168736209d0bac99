/*
 * Shows a paged, pull-to-refresh list of brokers and lets the user reassign the loan named in the
 * intent extras to one of them. initView reads status, loanCode and position from the extras and
 * binds the views. initData loads page one, and setListener sends refresh and load-more gestures
 * through the handler. After a 2-second delay the handler resets or advances currentPage and calls
 * fromNetAllMan, which appends each returned page to allManData, the list the adapter reads.
 * Confirming a row's dialog, or a detail screen reporting completion, ends this screen with result
 * code 1 and the caller's position.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.entity.ZhiPaiManBean;
import com.zalraren.heyu.yifangtidan.swiperefreshlayout.MySwipeRefreshLayout;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhiPaiManActivity extends YifangtidanBaseActivity {
    private RelativeLayout re_back_allman, re_search_allman;
    /**
     * The 1-based page number sent with every list request; it is reset to 1 on refresh and never
     * drops below 1.
     */
    private int currentPage = 1;
    private ListView allman_listView;
    private AllmanAdapter mAdapter;
    /**
     * Rows gathered across all loaded pages, read directly by AllmanAdapter; each change here is
     * followed by notifyDataSetChanged so the list view matches the data.
     */
    private List<ZhiPaiManBean.ResultInfoBean.VoListBean> allManData = new ArrayList<>();
    private LayoutInflater mInflater;
    private MySwipeRefreshLayout activity_allman_MySwipeRefreshLayout;
    /**
     * status and loanCode come from the launching intent and are sent with the reassignment
     * request and forwarded to the detail screen.
     */
    private String status, loanCode;
    /**
     * Index supplied by the caller, returned unchanged under "position" in the result intent.
     */
    private int position;
    /**
     * Created on the main thread with the no-argument constructor, so messages run on the main
     * looper. What 1 means refresh from page one and what 2 means load the next page.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing the list and notifying at once keeps the ListView from holding a
                    // count larger than the emptied list while the new page is fetched.
                    allManData.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    // Refresh always restarts at page one; the response then refills the emptied
                    // list.
                    currentPage = 1;
                    fromNetAllMan();

                    break;
                case 2:
                    // The page number advances before the request goes out; a failed load steps it
                    // back, so the next try asks for the same page.
                    currentPage++;
                    fromNetAllMan();

                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void initView() {
        // With no extras, status and loanCode stay null and position stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            status = extras.getString("status");
            loanCode = extras.getString("loanCode");
            position = extras.getInt("position");
        }
        setContentView(R.layout.activity_zhipaiman);
        mInflater = LayoutInflater.from(this);
        re_back_allman = (RelativeLayout) findViewById(R.id.re_back_allman);
        re_search_allman = (RelativeLayout) findViewById(R.id.re_search_allman);
        allman_listView = (ListView) findViewById(R.id.allman_listView);
        activity_allman_MySwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.activity_allman_MySwipeRefreshLayout);
        activity_allman_MySwipeRefreshLayout.setColorSchemeResources(R.color.colorYellowWord);


    }

    @Override
    protected void initData() {
        // First load, with currentPage still at its initial value of 1.
        fromNetAllMan();
    }

    private void fromNetAllMan() {
        Map<String, String> map = new HashMap<>();
        // The user id comes from the shared preferences helper in the base activity and is sent
        // with the page number.
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("currentPage", currentPage + "");
        NetUtil.postVolley(ZhiPaiManActivity.this, YiFangTiDanUrl.reassignLoanList(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                // Both indicators are cleared here and in onError.
                activity_allman_MySwipeRefreshLayout.setLoading(false);
                activity_allman_MySwipeRefreshLayout.setRefreshing(false);
                Log.e("---zhipaiManActivity-", response);

                ZhiPaiManBean mZhiPaiManBean = GsonUtil.GsonToBean(response, ZhiPaiManBean.class);
                // The adapter is created on the first successful response, so until then the list
                // view has none, which is why the refresh case checks for null.
                if (mAdapter == null) {
                    mAdapter = new AllmanAdapter();
                    allman_listView.setAdapter(mAdapter);
                }
                // Each response is appended rather than replacing the list; only the refresh path
                // clears it first.
                allManData.addAll(mZhiPaiManBean.getResult_info().getVoList());
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(VolleyError volleyError) {
                activity_allman_MySwipeRefreshLayout.setLoading(false);
                activity_allman_MySwipeRefreshLayout.setRefreshing(false);
                // Example: a load-more from page 1 sets currentPage to 2; if that request fails it
                // returns to 1. A failed refresh leaves it at 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                ToastUtil.show(ZhiPaiManActivity.this, "网络异常");
            }
        });
    }


    @Override
    protected void setListener() {
        re_back_allman.setOnClickListener(this);
        re_search_allman.setOnClickListener(this);
        activity_allman_MySwipeRefreshLayout.setOnLoadListener(new MySwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // Load-more waits 2000 ms before the handler advances the page and fetches.
                hander.sendEmptyMessageDelayed(2, 2000);

            }
        });
        activity_allman_MySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh also waits 2000 ms, then clears the list and reloads page one.
                hander.sendEmptyMessageDelayed(1, 2000);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_allman:
                finish();
                break;
            case R.id.re_search_allman:
                Intent mIntent = new Intent(this, SearchAllManActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages stops a delayed refresh or load-more from starting a request
        // after the screen is destroyed.
        hander.removeMessages(1);
        hander.removeMessages(2);
        // Closes any dialog NetUtil keeps open for a request in progress.
        NetUtil.diaLogDismiss();

        super.onDestroy();
    }

    /**
     * Holds one row's child views so a recycled row skips the findViewById lookups; it is stored
     * as the row view's tag.
     */
    static class AllmanViewHolder {

        public TextView name_item_listview_allman, site_item_listview_allman,
                dai_item_listview_allman, money_item_listview_allman, man_item_listview_allman;
        public ImageView gender_item_listview_allman;
        public RoundImageView photo_item_listview_allman;
        public RelativeLayout re_zhipai_item;
        public LinearLayout man_bg_allman;
    }

    class AllmanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return allManData.size();
        }

        @Override
        public ZhiPaiManBean.ResultInfoBean.VoListBean getItem(final int position) {
            return allManData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AllmanViewHolder holder;

            // A new row is inflated and its views looked up once; a recycled row gets them back
            // from its tag.
            if (convertView == null) {
                holder = new AllmanViewHolder();
                // Inflating with a null parent means the item layout's root layout_ attributes are
                // not applied from the list.
                convertView = mInflater.inflate(R.layout.item_listview_zhipaiman, null);
                holder.photo_item_listview_allman = (RoundImageView) convertView.findViewById(R.id.photo_item_listview_allman);
                holder.man_bg_allman = (LinearLayout) convertView.findViewById(R.id.man_bg_allman);
                holder.name_item_listview_allman = (TextView) convertView.findViewById(R.id.name_item_listview_allman);
                holder.site_item_listview_allman = (TextView) convertView.findViewById(R.id.site_item_listview_allman);
                holder.gender_item_listview_allman = (ImageView) convertView.findViewById(R.id.gender_item_listview_allman);
                holder.dai_item_listview_allman = (TextView) convertView.findViewById(R.id.dai_item_listview_allman);
                holder.money_item_listview_allman = (TextView) convertView.findViewById(R.id.money_item_listview_allman);
                holder.man_item_listview_allman = (TextView) convertView.findViewById(R.id.man_item_listview_allman);
                holder.re_zhipai_item = (RelativeLayout) convertView.findViewById(R.id.re_zhipai_item);
                convertView.setTag(holder);
            } else {
                holder = (AllmanViewHolder) convertView.getTag();
            }
            holder.name_item_listview_allman.setText(getItem(position).getName());
            holder.site_item_listview_allman.setText(getItem(position).getCityName());
            holder.dai_item_listview_allman.setText(getItem(position).getMainBusiness());
            // Shows the total divided by 10000. For example, 50000 shows as "5" if the getter
            // returns an integer type, or "5.0" if it returns a floating type.
            holder.money_item_listview_allman.setText((getItem(position).getTotalAmount() / 10000) + "");
            holder.man_item_listview_allman.setText(getItem(position).getServiceCustomer() + "");

            // Sex 0 picks the woman gender icon and woman avatar placeholder; any other value
            // picks the man versions.
            if (getItem(position).getSex() == 0) {
                holder.gender_item_listview_allman.setImageResource(R.mipmap.woman);
                // The avatar URL is the server base plus "user/getImg/", the head picture id and
                // ".jpg". The same drawable serves as placeholder and error image.
                NetUtil.loadImageByPicasso(ZhiPaiManActivity.this, YiFangTiDanUrl.getIp() + "user/getImg/" + getItem(position).getHeadPicId() +".jpg",
                        holder.photo_item_listview_allman, R.mipmap.icon_woman, R.mipmap.icon_woman);
            } else {
                holder.gender_item_listview_allman.setImageResource(R.mipmap.man);
                NetUtil.loadImageByPicasso(ZhiPaiManActivity.this, YiFangTiDanUrl.getIp() + "user/getImg/" + getItem(position).getHeadPicId() +".jpg",
                        holder.photo_item_listview_allman, R.mipmap.icon_man, R.mipmap.icon_man);
            }
            // Listeners are set again on every bind because rows are recycled; each click uses the
            // position of the row as last bound.
            holder.man_bg_allman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent mIntent = new Intent(ZhiPaiManActivity.this, ManDetilActivity.class);
                    Bundle extras = new Bundle();
                    extras.putString("BROKERID", getItem(position).getId() + "");
                    extras.putString("loanCode", loanCode);
                    extras.putString("status", status);
                    extras.putBoolean("zhipai",true);
                    mIntent.putExtras(extras);
                    // Request code 11 is the only one onActivityResult acts on.
                    startActivityForResult(mIntent, 11);
                }
            });
            holder.re_zhipai_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The reassignment is sent only from doConfirm; cancelling just closes the
                    // dialog.
                    final BaseDialog baseDialog = new BaseDialog(ZhiPaiManActivity.this, "确定指派给" + getItem(position).getName() + "?", "是", "否");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            zhipaiFromNet(getItem(position).getId() + "");
                            baseDialog.dismiss();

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
     * Sends the reassignment for this loan code and status to the chosen broker, then closes with
     * a result; on a refusal or onError the screen stays open.
     */
    private void zhipaiFromNet(String brokerId) {
        Map<String, String> map = new HashMap<>();
        map.put("brokerId", brokerId);
        map.put("loanCode", loanCode);
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("status", status);
        Log.e("--------", brokerId + "::" + loanCode + "::" + status + "::::");
        NetUtil.postVolley(ZhiPaiManActivity.this, YiFangTiDanUrl.reassignBroker(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean mBaseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                // Shows the server message; only a success (result code 0) finishes with result 1.
                ToastUtil.show(ZhiPaiManActivity.this, mBaseBean.getResult_message());
                if (mBaseBean.getResult_code() != 0) {
                    return;
                }
                Intent resultIntent = new Intent();
                // Returns the caller's position so it can tell which entry was reassigned.
                resultIntent.putExtra("position", position);
                setResult(1, resultIntent);
                finish();
            }

            @Override
            public void onError(VolleyError volleyError) {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a detail screen started with request 11 that returns result code 22 with "isfinash"
        // true closes this screen. It closes with the same result code 1 and position as a direct
        // reassignment.
        if (requestCode == 11 && resultCode == 22) {
            boolean finash = data.getBooleanExtra("isfinash", false);
            if (finash) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("position", position);
                setResult(1, resultIntent);
                finish();
            }
        }
    }
}
