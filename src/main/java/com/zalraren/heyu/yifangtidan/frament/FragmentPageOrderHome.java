/*
 * Shows one of two paged lists in a single RefreshListView, chosen on every resume from the user
 * type stored in SharedPreferencesUtil. Type ids "2", "3" and "4" get the open-order list with a
 * grab button per row; every other id, null included, gets the broker list. Both modes share the
 * page counter and the list view: a Volley callback fills the matching backing list and then
 * notifies its adapter. Pull-down resets the page counter to 1, and load-more posts a Handler
 * message that runs the same fetch. A grab succeeds either from the row button or from the detail
 * screen, whose result comes back through onActivityResult, and in both cases the order is flagged
 * so its row redraws in the grabbed state.
 */
package com.zalraren.heyu.yifangtidan.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.zalraren.heyu.yifangtidan.activity.AllOrderActivity;
import com.zalraren.heyu.yifangtidan.activity.ManDetilActivity;
import com.zalraren.heyu.yifangtidan.activity.OrderHomeOrderDetailsActivity;
import com.zalraren.heyu.yifangtidan.activity.SearchAllManActivity;
import com.zalraren.heyu.yifangtidan.entity.ActivityAllmanBean;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.entity.FragmentOrderHomeBean;
import com.zalraren.heyu.yifangtidan.swiperefreshlayout.MySwipeRefreshLayout;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.SharedPreferencesUtil;
import com.zalraren.heyu.yifangtidan.utils.StatusBarController;
import com.zalraren.heyu.yifangtidan.utils.TimeUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;
import com.zalraren.heyu.yifangtidan.viewgrid.MyGridViewNoTouch;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the search bar and the my-orders header; row clicks use their own anonymous
 * listeners inside the adapters.
 */
public class FragmentPageOrderHome extends Fragment implements View.OnClickListener {

    /**
     * The root view is cached so that later onCreateView calls reuse it instead of inflating
     * again, which keeps the lookups below valid.
     */
    private View view;
    private ListView order_home_listView;
    private RelativeLayout fragment_order_home_myOrder;
    /**
     * Captured in onCreateView and used by all three adapters to inflate rows, so no adapter may
     * build a row before the view has been created.
     */
    private LayoutInflater mInflater;//布局初始化器
    /**
     * Backing list for the order adapter; cleared and refilled on a page-1 load and appended to on
     * later pages.
     */
    private ArrayList<FragmentOrderHomeBean.ResultInfoBean.ListBean> listBeans = new ArrayList<FragmentOrderHomeBean.ResultInfoBean.ListBean>();
    private OrderHomeAdapter orderHomeAdapter;
    private MySwipeRefreshLayout frament_order_home_MySwipeRefreshLayout;
    private FragmentOrderHomeBean fragmentOrderHomeBean;
    private RelativeLayout allman_tital_fragment2,order_tital_fragment2,re_search_allman;
    private View emptyView;
    private RefreshListView rListView;
    private AllmanAdapter mAllmanAdapter;
    /**
     * Backing list for the broker adapter, paged the same way as listBeans.
     */
    private List<ActivityAllmanBean.ResultInfoBean.VoListBean> allManData = new ArrayList<ActivityAllmanBean.ResultInfoBean.VoListBean>();
    /**
     * Next page to request, shared by both modes. A page-1 request makes the success callback
     * clear the list before appending. After a success the value becomes the server's currentPage
     * + 1. For example, a first load returns page 1, so the counter becomes 2 and load-more asks
     * for page 2. A failed request leaves the counter as it was, so the next attempt asks for the
     * same page.
     */
    private int page = 1;
    private boolean orderMore;
    /**
     * Request code for the order detail screen; onActivityResult acts only on results carrying
     * this code.
     */
    private static int REQUESTCODE_DETIAL=123;
    /**
     * Runs load-more fetches from the main message queue: what 2 loads orders and what 4 loads
     * brokers. Any other value is ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.e("msg", "msg.what:" + msg.what);
            switch (msg.what) {
                case 2:
                    qiangorderListToNet();
                    break;

                case 4:
                    fromNetAllMan();
                    break;

            }
        }
    };
    private SharedPreferencesUtil mSharedPreferencesUtil;
    private Activity mActivity;
    private String typeId;
    /**
     * True when the stored user type is "2", "3" or "4"; it picks the list mode in onResume and in
     * both refresh callbacks.
     */
    private boolean myself = false;
    private LinearLayout empty_order_home;
    private boolean isload = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mSharedPreferencesUtil = SharedPreferencesUtil.getinstance(getActivity());
        mActivity = getActivity();
        // Lookups run only on first creation, because later calls return the cached view with its
        // fields already bound.
        if (view == null)
        {
            mInflater = inflater;
            view = inflater.inflate(R.layout.fragment_order_home, null);
            rListView = (RefreshListView) view.findViewById(R.id.rListView);
            fragment_order_home_myOrder = (RelativeLayout) view.findViewById(R.id.fragment_order_home_myOrder);
            re_search_allman = (RelativeLayout) view.findViewById(R.id.re_search_allman);
            allman_tital_fragment2 = (RelativeLayout) view.findViewById(R.id.allman_tital_fragment2);
            order_tital_fragment2 = (RelativeLayout) view.findViewById(R.id.order_tital_fragment2);
            empty_order_home = (LinearLayout) view.findViewById(R.id.empty_order_home);


        }
        // A view can have only one parent, so the cached view is detached from any earlier
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // On API 19 and above the top padding equals the status bar height, so content starts
        // below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setPadding(0, StatusBarController.getStatusBarHeight(getActivity()), 0, 0);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The type is read again on every resume, so a change to the stored type takes effect the
        // next time the fragment becomes visible.
        typeId = mSharedPreferencesUtil.getTypeId();
        if ("2".equals(typeId) || "3".equals(typeId) || "4".equals(typeId))
        {
            myself = true;
        } else
        {
            myself = false;
        }

        // The empty placeholder is hidden until the first response shows whether the list is
        // empty.
        empty_order_home.setVisibility(View.GONE);
        if (myself)
        {
            // Each resume builds a fresh adapter, resets the page counter to 1 and fetches again,
            // so the list always restarts from the first page when the user returns.
            listBeans.clear();//数据清空后重新加载
            allman_tital_fragment2.setVisibility(View.GONE);
            order_tital_fragment2.setVisibility(View.VISIBLE);
            orderHomeAdapter = new OrderHomeAdapter();
            rListView.setAdapter(orderHomeAdapter);
            page = 1;
            qiangorderListToNet();
        } else
        {
            allManData.clear();
            allman_tital_fragment2.setVisibility(View.VISIBLE);
            order_tital_fragment2.setVisibility(View.GONE);
            mAllmanAdapter = new AllmanAdapter();
            rListView.setAdapter(mAllmanAdapter);
            page= 1;
            fromNetAllMan();
        }
        // initDate has an empty body; the fetch above is what loads the data.
        initDate();
        // Listeners are set again on every resume; each call replaces the previous listener rather
        // than adding another.
        setAllClick();
    }

    private void initDate() {
    }

    /**
     * ///////////////
     * 网络获取经纪人数据
     * ///////////////
     */
    private void fromNetAllMan() {
        // The request carries the user id, the page number as a string and the city id, all read
        // from preferences on each call.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("currentPage", page + "");
        map.put("cityId", mSharedPreferencesUtil.getCityId());
        NetUtil.postVolley(mActivity, YiFangTiDanUrl.getBrokerList(), map, new JsonCallback() {

            @Override
            public void onSuccess(String response) {
                Log.e("---AllManActivity-", response);
                ActivityAllmanBean bean = GsonUtil.GsonToBean(response, ActivityAllmanBean.class);
                // Page 1 means a fresh load, so old entries are dropped before the new ones are
                // appended.
                if (page == 1) {
                    allManData.clear();
                }

                allManData.addAll(bean.getResult_info().getVoList());
                // The placeholder depends on the combined list, not on this page alone, so an
                // empty later page keeps the earlier rows and stays hidden.
                if(allManData.size() ==0){
                    empty_order_home.setVisibility(View.VISIBLE);
                }else {
                    empty_order_home.setVisibility(View.GONE);
                }
                mAllmanAdapter.notifyDataSetChanged();
                // The next page is taken from the server's reported page, not from the number that
                // was sent.
                page = bean.getResult_info().getCurrentPage() + 1;
                // The refresh state is ended on both success and error, so the header or footer
                // indicator does not stay spinning.
                rListView.OnRefreshDataFinish();
            }


            @Override
            public void onError(VolleyError error) {
                rListView.OnRefreshDataFinish();
                ToastUtil.show(mActivity, "网络异常");
            }

        });

    }

    /**
     * 获取数据
     */
    private void qiangorderListToNet() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        Log.e("----userID----", mSharedPreferencesUtil.getUserId());
        map.put("cityId", mSharedPreferencesUtil.getCityId());
        Log.e("----cityId----", mSharedPreferencesUtil.getCityId());
        map.put("currentPage", page + "");
        Log.e("----currentPage----", page + "");
        Log.e("FragmentPageOrderHome", "map:" + map.toString());
        Log.e("listBeans", "listBeans.size():" + listBeans.size());

        NetUtil.postVolley(getActivity(), YiFangTiDanUrl.getRobOrderHall(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("--------", response);
                // Page 1 clears the list before parsing, in the same way as the broker fetch.
                if (page == 1) {
                    listBeans.clear();
                }
                fragmentOrderHomeBean = GsonUtil.GsonToBean(response, FragmentOrderHomeBean.class);
                listBeans.addAll(fragmentOrderHomeBean.getResult_info().getList());
                if(listBeans.size() ==0){
                    empty_order_home.setVisibility(View.VISIBLE);
                }else {
                    empty_order_home.setVisibility(View.GONE);
                }
                orderHomeAdapter.notifyDataSetChanged();
                page = fragmentOrderHomeBean.getResult_info().getCurrentPage() + 1;
                rListView.OnRefreshDataFinish();
            }
            @Override
            public void onError(VolleyError error) {
                // On failure the list and the page counter stay unchanged; the only visible effect
                // is that the refresh indicator stops.
                rListView.OnRefreshDataFinish();
                error.printStackTrace();
            }
        });
    }

    private void setAllClick() {
        re_search_allman.setOnClickListener(this);
        fragment_order_home_myOrder.setOnClickListener(this);
        rListView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Pull-down always restarts at page 1, which makes the success callback replace
                // the list instead of appending to it.
                if (myself)
                {
                    page = 1;
                    qiangorderListToNet();
                } else
                {
                    page = 1;
                    fromNetAllMan();//全部经纪人
                }
            }

            @Override
            public void onLoadingMore() {
                if (myself)
                {
                    // A zero-delay message still runs after this callback returns, because it is
                    // queued on the handler's looper.
                    handler.sendEmptyMessageDelayed(2, 0);
                } else
                {
                    handler.sendEmptyMessageDelayed(4, 0);//全部经纪
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_search_allman:
                Intent intent = new Intent(getActivity(), SearchAllManActivity.class);
                startActivity(intent);
                break;
            // Opens the orders screen with NUM set to 2; the grabbed-row button below sends the
            // same extra.
            case R.id.fragment_order_home_myOrder:
                Intent daishouliIntnet = new Intent(getActivity(), AllOrderActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("NUM", 2);
                daishouliIntnet.putExtras(bundle);
                startActivity(daishouliIntnet);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from the detail screen marks the order at the returned index as grabbed;
        // other request codes, including 111 from the broker rows, pass straight to super.
        if (requestCode==REQUESTCODE_DETIAL&&resultCode==1){////详情界面返回的
            int position = data.getIntExtra("postion", -1);
            // Only the local flag changes, and the redraw below switches that row to the grabbed
            // button.
            listBeans.get(position).isfinash=true;
            orderHomeAdapter.notifyDataSetChanged();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending load-more messages are dropped so that no fetch starts after the fragment is
        // destroyed.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
    }


    /**
     * Caches the order-row child views on the row's tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public LinearLayout item_orderhome_tital_all;
        public TextView item_orderhome_tital, item_orderhome_time;
        public MyGridViewNoTouch item_orderhome_photo;
        public TextView item_orderhome_name;
        public TextView item_orderhome_money, item_orderhome_moneytime;
        public TextView item_orderhome_button;
        public TextView message_item_order_home;
    }

    /**
     * Explain 待接单适配器
     */
    class OrderHomeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listBeans.size();
        }

        @Override
        public FragmentOrderHomeBean.ResultInfoBean.ListBean getItem(int position) {
            return listBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled rows keep the listeners from their previous position, so every listener and
         * button state is set again on each call, or a reused row would act for the wrong order.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Log.e("OrderHomeAdapter","listBeans.size():"+listBeans.size());
            final ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_order_home, null);
                vh.item_orderhome_tital_all = (LinearLayout) convertView.findViewById(R.id.item_orderhome_tital_all);//点击全部
                vh.item_orderhome_tital = (TextView) convertView.findViewById(R.id.item_orderhome_tital);//标题1
                vh.item_orderhome_time = (TextView) convertView.findViewById(R.id.item_orderhome_time);//时间
                vh.item_orderhome_photo = (MyGridViewNoTouch) convertView.findViewById(R.id.item_orderhome_photo);//图片
                vh.item_orderhome_name = (TextView) convertView.findViewById(R.id.item_orderhome_name);//标题2
                vh.item_orderhome_money = (TextView) convertView.findViewById(R.id.item_orderhome_money);
                vh.item_orderhome_moneytime = (TextView) convertView.findViewById(R.id.item_orderhome_moneytime);//期限
                vh.item_orderhome_button = (TextView) convertView.findViewById(R.id.item_orderhome_button);//抢单 按钮
                vh.message_item_order_home = (TextView) convertView.findViewById(R.id.message_item_order_home);//留言
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.message_item_order_home.setText(getItem(position).getMessage());
            // The amount is divided by 10000 before it is shown.
            vh.item_orderhome_money.setText(getItem(position).getAmount() / 10000 + "");
            vh.item_orderhome_moneytime.setText(getItem(position).getDeadline()+"");
            // This text view shows the submit time formatted by TimeUtil, not a name.
            vh.item_orderhome_name.setText(TimeUtil.toString(getItem(position).getSubmitTime()));

            // The detail screen receives the order id as a string together with this row's
            // position and grabbed flag; that position is what onActivityResult uses to find the
            // entry again.
            vh.item_orderhome_tital_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OrderHomeOrderDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", getItem(position).getId() + "");
                    bundle.putInt("POSITION", position);
                    bundle.putBoolean("QIANG", true);
                    bundle.putBoolean("isfinash", getItem(position).isfinash);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUESTCODE_DETIAL);
                }
            });
            // Grabbed rows show a white button whose click opens the orders screen; every other
            // row shows the grab button that posts the request.
            if (getItem(position).isfinash) {//判断是否已经抢单成功
                vh.item_orderhome_button.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                vh.item_orderhome_button.setTextColor(getResources().getColor(R.color.colorYellowWord));
                vh.item_orderhome_button.setText("抢单成功，请尽快接单");
                vh.item_orderhome_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent daishouliIntnet = new Intent(mActivity, AllOrderActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("NUM", 2);
                        daishouliIntnet.putExtras(bundle);
                        startActivity(daishouliIntnet);
                    }
                });
            } else {
                vh.item_orderhome_button.setBackgroundDrawable(getResources().getDrawable(R.drawable.button1_bg));
                vh.item_orderhome_button.setTextColor(getResources().getColor(R.color.colorWhite));
                vh.item_orderhome_button.setText("抢单");
                vh.item_orderhome_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The grab request sends this order's id and the current user id.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("thoLoanId", getItem(position).getId() + "");
                        Log.e("---thoLoanId--", getItem(position).getId() + "");
                        map.put("userID", mSharedPreferencesUtil.getUserId());
                        Log.e("---userID--", mSharedPreferencesUtil.getUserId());
                        //抢单提交
                        NetUtil.postVolley(getActivity(), YiFangTiDanUrl.getRobOrder(), map, new JsonCallback() {
                            @Override
                            public void onSuccess(String response) {
                                Log.e("--Framentpageorder--", response);
                                BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                                // Only result code 0 counts as success: it flags the item and
                                // redraws the list. Any other code changes nothing and shows no
                                // message.
                                if (baseBean.getResult_code() == 0) {
                                    getItem(position).isfinash = true;
                                    orderHomeAdapter.notifyDataSetChanged();
                                    ToastUtil.show(getActivity(), "抢单成功");
                                }
                            }

                            @Override
                            public void onError(VolleyError error) {
                                ToastUtil.show(getActivity(), "网络异常");
                            }
                        });
                    }
                });
            }
            mPosition = position;
            // A new GridAdapter is built on every bind, so a recycled row always shows this
            // order's pictures.
            vh.item_orderhome_photo.setAdapter(new GridAdapter(getItem(position).getPicArray()));

            return convertView;
        }

        private int mPosition;
    }

    /**
     * 图片网格适配器
     */
    class GridAdapter extends BaseAdapter {
        List<String> gridData = new ArrayList<String>();

        /**
         * More than five ids are cut to the first five by copying them into this adapter's own
         * list. Five or fewer are used by referencing the caller's list directly, so the two share
         * one list.
         */
        public GridAdapter(List<String> griddata) {
            if (griddata.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    gridData.add(griddata.get(i));
                }
            } else {
                gridData = griddata;
            }

        }

        @Override
        public int getCount() {
            return gridData.size();
        }

        @Override
        public String getItem(int position) {
            return gridData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only the inflated view is reused; the image view is looked up on every call,
                // because this adapter keeps no holder.
                convertView = mInflater.inflate(R.layout.item_photo_66_45, null);
            }
            ImageView item_gridview_order_home_imageview = (ImageView) convertView.findViewById(R.id.item_gridview_order_home_imageview);
            // The picture URL is the server address, a fixed path, the picture id and ".jpg". The
            // same default image is shown while loading and on failure.
            NetUtil.loadImageByPicasso(getActivity(), YiFangTiDanUrl.getIp() + "ajaxGotobroker/getloanImg/" + getItem(position) + ".jpg",
                    item_gridview_order_home_imageview, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);


            return convertView;
        }
    }

    /**
     * 全部经纪人ViewHolder对象
     */
    static class AllmanViewHolder {
        public RoundImageView photo_item_listview_allman;
        public LinearLayout man_bg_allman;//区域背景
        public TextView name_item_listview_allman;
        public TextView site_item_listview_allman;
        public ImageView gender_item_listview_allman;
        public TextView dai_item_listview_allman;
        public TextView money_item_listview_allman;
        public TextView man_item_listview_allman;
    }

    /**
     * 全部经纪人适配器
     */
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AllmanViewHolder vh;
            if (convertView == null) {
                vh = new AllmanViewHolder();
                convertView = mInflater.inflate(R.layout.item_listview_allman, null);
                vh.photo_item_listview_allman = (RoundImageView) convertView.findViewById(R.id.photo_item_listview_allman);//头像
                vh.man_bg_allman = (LinearLayout) convertView.findViewById(R.id.man_bg_allman);//区域背景
                vh.name_item_listview_allman = (TextView) convertView.findViewById(R.id.name_item_listview_allman);//姓名
                vh.site_item_listview_allman = (TextView) convertView.findViewById(R.id.site_item_listview_allman);//地点
                vh.gender_item_listview_allman = (ImageView) convertView.findViewById(R.id.gender_item_listview_allman);//性别
                vh.dai_item_listview_allman = (TextView) convertView.findViewById(R.id.dai_item_listview_allman);//主营
                vh.money_item_listview_allman = (TextView) convertView.findViewById(R.id.money_item_listview_allman);//金额
                vh.man_item_listview_allman = (TextView) convertView.findViewById(R.id.man_item_listview_allman);//服务人数
                convertView.setTag(vh);
            } else {
                vh = (AllmanViewHolder) convertView.getTag();
            }
            vh.name_item_listview_allman.setText(getItem(position).getName());
            vh.site_item_listview_allman.setText(getItem(position).getCityName());
            vh.dai_item_listview_allman.setText(getItem(position).getMainBusiness());
            // The broker's total amount is divided by 10000 before it is shown, like the order
            // amount.
            vh.money_item_listview_allman.setText(getItem(position).getTotalAmount() / 10000 + "");
            vh.man_item_listview_allman.setText(getItem(position).getServiceCustomer() + "");
            // Sex 0 selects the woman icon and default avatar; any other value selects the man
            // icon and default avatar. Both branches load the avatar from the same URL pattern
            // built on the head picture id.
            if (getItem(position).getSex() == 0) {//女
                vh.gender_item_listview_allman.setImageResource(R.mipmap.woman);
                NetUtil.loadImageByPicasso(mActivity, YiFangTiDanUrl.getIp() + "ajaxGotobroker/getuserImg/" + getItem(position).getHeadPicId() + ".jpg",
                        vh.photo_item_listview_allman, R.mipmap.icon_woman, R.mipmap.icon_woman);
            } else {//男
                vh.gender_item_listview_allman.setImageResource(R.mipmap.man);
                NetUtil.loadImageByPicasso(mActivity, YiFangTiDanUrl.getIp() + "ajaxGotobroker/getuserImg/" + getItem(position).getHeadPicId() + ".jpg",
                        vh.photo_item_listview_allman, R.mipmap.icon_man, R.mipmap.icon_man);
            }

            vh.man_bg_allman.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ManDetilActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BROKERID", getItem(position).getId() + "");
                    intent.putExtras(bundle);
                    // Request code 111 has no branch in onActivityResult, so the detail screen's
                    // result changes nothing here.
                    startActivityForResult(intent, 111);
                }
            });
            return convertView;
        }
    }
}
