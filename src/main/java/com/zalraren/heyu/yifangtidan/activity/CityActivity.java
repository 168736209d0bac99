/*
 * Lets the user pick a city. It shows the current city name passed in under CITY, fetches the
 * first page of cities and lists them. Tapping a row stores that city's id through
 * mSharedPreferencesUtil, returns its name as a RESULT_OK result under CITY_FOR_CITYACTIVITY, and
 * finishes. The back button finishes without setting a result.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.entity.CityBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.viewlistnoscroll.NoScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 切换城市
 */

public class CityActivity extends YifangtidanBaseActivity {
    private RelativeLayout re_back_city_activity;
    private NoScrollListView noscroll_listview_city_activity;
    private List<CityBean.ResultInfoBean.VoListBean> cityData;
    private CityAdapter cityAdapter;
    private TextView firstpage_cityname_city_activity;

    /**
     * Null when the starting Intent has no extras or no CITY entry; the header is then set with
     * null.
     */
    private String fistPage_cityName;
    @Override
    protected void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            fistPage_cityName = bundle.getString("CITY");
        }
        setContentView(R.layout.activity_city);
        firstpage_cityname_city_activity = (TextView) findViewById(R.id.firstpage_cityname_city_activity);
        firstpage_cityname_city_activity.setText(fistPage_cityName);
        re_back_city_activity = (RelativeLayout) findViewById(R.id.re_back_city_activity);
        noscroll_listview_city_activity = (NoScrollListView) findViewById(R.id.noscroll_listview_city_activity);
        }

    @Override
    protected void initData() {
        cityData = new ArrayList<>();
        //初始化城市数据
        Map<String,String> map = new HashMap<>();
        // A single request for page 1 is made, so the list shows just what that page returns.
        map.put("currentPage","1");
        NetUtil.postVolley(this, YiFangTiDanUrl.getCity(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                CityBean cityBeans = GsonUtil.GsonToBean(response,CityBean.class);
                cityData.addAll(cityBeans.getResult_info().getVoList());
                // The adapter is created and attached only after a successful response. Until
                // then, or after an error, the list has no adapter and shows nothing.
                cityAdapter = new CityAdapter();
                noscroll_listview_city_activity.setAdapter(cityAdapter);
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void setListener() {
        re_back_city_activity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_back_city_activity:
                finish();
                break;
        }
    }
    class CityAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return cityData.size();
        }

        @Override
        public CityBean.ResultInfoBean.VoListBean getItem(int position) {
            return cityData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are unused; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only the row view is recycled; its child views are looked up again on every call.
            if(convertView==null){
                convertView = View.inflate(CityActivity.this,R.layout.item_city_listview,null);
            }
            TextView textview_item_city_listview = (TextView) convertView.findViewById(R.id.textview_item_city_listview);
            RelativeLayout re_item_city = (RelativeLayout) convertView.findViewById(R.id.re_item_city);
            textview_item_city_listview.setText(cityData.get(position).getCityName());


            // The listener is replaced on every bind, so a recycled row acts on the city at its
            // current position.
            re_item_city.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存城市id，并返回城市名
                    mSharedPreferencesUtil.setCityId(cityData.get(position).getId() + "");
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("CITY_FOR_CITYACTIVITY", cityData.get(position).getCityName());
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    CityActivity.this.finish();
                }
            });
            return convertView;
        }
    }

}
