/*
 * Shows a paged list of brokers for the user's city and opens a detail screen when a row is
 * tapped. fromNetAllMan posts userID, currentPage and cityId, appends the parsed rows to
 * allManData and advances currentPage from the server's answer. Pull-down resets the page to 1 so
 * the list is replaced, while load-more goes through a Handler message to fetch the next page. The
 * adapter reads allManData directly, so every change to it is followed by notifyDataSetChanged.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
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
import com.zalraren.heyu.yifangtidan.view.RefreshListView;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * 全部经纪人
 */

public class AllManActivity extends YifangtidanBaseActivity {

    private RelativeLayout re_back_allman;
    private RelativeLayout re_search_allman;
    private RefreshListView allman_listView;


    private LayoutInflater mInflater;
    private AllmanAdapter mAdapter;
    /**
     * Page number sent with the next request. It starts at 1 and is set to the returned page plus
     * one after each success.
     */
    private int currentPage = 1;


    /**
     * Backing list of the adapter. It is cleared only when a response to a page-1 request arrives;
     * otherwise each response is appended.
     */
    private List<ActivityAllmanBean.ResultInfoBean.VoListBean> allManData = new ArrayList<>();
    @Override
    protected void initView() {
        setContentView(R.layout.activity_allman);
        mInflater = LayoutInflater.from(this);

        re_back_allman = (RelativeLayout) findViewById(R.id.re_back_allman);
        re_search_allman = (RelativeLayout) findViewById(R.id.re_search_allman);
        allman_listView = (RefreshListView) findViewById(R.id.allman_listView);
    }

    @Override
    protected void initData() {
        mAdapter = new AllmanAdapter();
        allman_listView.setAdapter(mAdapter);

        fromNetAllMan();
    }

    /**
     * 解析网络返回的json数据
     */

    private void fromNetAllMan() {
        Map<String, String> map = new HashMap<>();
        map.put("userID",mSharedPreferencesUtil.getUserId());
        map.put("currentPage",currentPage+"");
        map.put("cityId",mSharedPreferencesUtil.getCityId());
        NetUtil.postVolley(this, YiFangTiDanUrl.getBrokerList(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                // Clearing happens when the response arrives, not when the refresh starts, so the
                // old rows stay visible until the new data replaces them.
                if(currentPage==1){
                    allManData.clear();
                }
                ActivityAllmanBean all =  GsonUtil.GsonToBean(response,ActivityAllmanBean.class);
                allManData.addAll(all.getResult_info().getVoList());
                mAdapter.notifyDataSetChanged();
                // The next page follows the page the server reports: if the response says page 2,
                // the next load-more asks for page 3. A failed request leaves currentPage
                // unchanged, so the same page is asked for again.
                currentPage = all.getResult_info().getCurrentPage()+1;
                allman_listView.OnRefreshDataFinish();
            }

            @Override
            public void onError(VolleyError error) {
                // The refresh or load-more indicator is closed on failure too, so the list does
                // not stay in its loading state.
                allman_listView.OnRefreshDataFinish();
            }
        });

    }

    @Override
    protected void setListener() {
        re_back_allman.setOnClickListener(this);
        re_search_allman.setOnClickListener(this);
        allman_listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                currentPage =1;
                fromNetAllMan();
            }

            @Override
            public void onLoadingMore() {
                // Message 2 is queued on the Handler with no delay and fetches the next page in a
                // later pass of the main loop.
                hander.sendEmptyMessageDelayed(2,0);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_back_allman:
                finish();
                break;
            case R.id.re_search_allman:
                Intent intent = new Intent(this,SearchAllManActivity.class);
                startActivity(intent);
                break;
        }

    }
    @Override
    protected void onDestroy() {
        // Pending messages are removed so that a queued load-more cannot start a request after the
        // screen is gone.
        hander.removeMessages(1);
        hander.removeMessages(2);
        NetUtil.diaLogDismiss();
        super.onDestroy();
    }
    private Handler hander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    fromNetAllMan();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    class AllmanAdapter extends BaseAdapter{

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
            // Every row reports id 0; nothing in this file reads item ids.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AllmanViewHolder vh ;
            // Rows are recycled. A holder is made once per inflated row and stored as its tag, and
            // every field below is rewritten for the current position.
            if(convertView==null){
                vh = new AllmanViewHolder();
                convertView = mInflater.inflate(R.layout.item_listview_allman,null);
                vh.photo_item_listview_allman = (RoundImageView) convertView.findViewById(R.id.photo_item_listview_allman);
                vh.man_bg_allman = (LinearLayout) convertView.findViewById(R.id.man_bg_allman);
                vh.name_item_listview_allman = (TextView) convertView.findViewById(R.id.name_item_listview_allman);
                vh.site_item_listview_allman = (TextView) convertView.findViewById(R.id.site_item_listview_allman);
                vh.gender_item_listview_allman = (ImageView) convertView.findViewById(R.id.gender_item_listview_allman);
                vh.dai_item_listview_allman = (TextView) convertView.findViewById(R.id.dai_item_listview_allman);
                vh.money_item_listview_allman = (TextView) convertView.findViewById(R.id.money_item_listview_allman);
                vh.man_item_listview_allman = (TextView) convertView.findViewById(R.id.man_item_listview_allman);
                convertView.setTag(vh);
            }else {
                vh = (AllmanViewHolder) convertView.getTag();
            }
            vh.name_item_listview_allman.setText(getItem(position).getName());
            vh.site_item_listview_allman.setText(getItem(position).getCityName());
            vh.dai_item_listview_allman.setText(getItem(position).getMainBusiness());
            // The total amount is divided by 10000 before it is shown.
            vh.money_item_listview_allman.setText((getItem(position).getTotalAmount()/10000)+"");
            vh.man_item_listview_allman.setText(getItem(position).getServiceCustomer()+"");

            // Sex 0 selects the woman icon and placeholder; any other value selects the man ones.
            // The avatar URL is built from the server base, the head picture id and a .jpg suffix.
            if(getItem(position).getSex()==0){
                vh.gender_item_listview_allman.setImageResource(R.mipmap.woman);
                NetUtil.loadImageByPicasso(AllManActivity.this, YiFangTiDanUrl.getIp()+"user/getImg/"+getItem(position).getHeadPicId()+".jpg",vh.photo_item_listview_allman,R.mipmap.icon_woman,R.mipmap.icon_woman);
            }else {
                vh.gender_item_listview_allman.setImageResource(R.mipmap.man);
                NetUtil.loadImageByPicasso(AllManActivity.this, YiFangTiDanUrl.getIp()+"user/getImg/"+getItem(position).getHeadPicId()+".jpg",vh.photo_item_listview_allman,R.mipmap.icon_man,R.mipmap.icon_man);
            }
            // A new listener is set on every bind, so a recycled row opens the broker at its
            // current position. That broker's id is passed as a string extra under BROKERID.
            vh.man_bg_allman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到经纪人详情页面
                    Intent intent = new Intent(AllManActivity.this,ManDetilActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BROKERID",getItem(position).getId()+"");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }
    /**
     * Caches a row's child views so that findViewById runs only when the row is first inflated.
     */
    static class AllmanViewHolder{
        public  RoundImageView photo_item_listview_allman;
        public  LinearLayout man_bg_allman;
        public  TextView name_item_listview_allman;
        public  TextView site_item_listview_allman;
        public  TextView dai_item_listview_allman;
        public  TextView money_item_listview_allman;
        public  TextView man_item_listview_allman;
        public  ImageView gender_item_listview_allman;
    }

}
