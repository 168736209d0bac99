/*
 * Lists the signed-in user's pending loan orders page by page and lets the user act on each one.
 * fromNet posts the user id and currentPage to the waiting-order endpoint and appends the reply to
 * voList, which DaiChuLiAdapter renders; a pull-down refresh resets currentPage to 1 so the next
 * reply replaces the list. From a row the user can refuse the order (directly through judan for
 * status 4, otherwise through JuDanActivity), reassign it through ZhiPaiManActivity, or dial the
 * borrower. A refused or reassigned order is dropped from voList by its index, either in judan's
 * success callback or in onActivityResult.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待处理订单
 */
public class DaiChuLiActivity extends YifangtidanBaseActivity {
    private RelativeLayout re_back_daichuli, re_search_daichuli;
    private RefreshListView daichuli_listView;
    private TextView empty_daichuli;
    private DaiChuLiAdapter daiChuLiAdapter;
    /**
     * Rows are addressed by their index in this list. The position handed to JuDanActivity,
     * ZhiPaiManActivity and judan is later passed back to remove().
     */
    private List<DaichuliBean.ResultInfoBean.VoListBean> voList = new ArrayList<>();
    /**
     * Next page to request, starting at 1. A value of 1 makes the next reply replace the list
     * rather than extend it. After each successful reply it becomes the server's page number plus
     * one.
     */
    private int currentPage = 1;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_daichuli);
        re_back_daichuli = (RelativeLayout) findViewById(R.id.re_back_daichuli);
        re_search_daichuli = (RelativeLayout) findViewById(R.id.re_search_daichuli);
        daichuli_listView = (RefreshListView) findViewById(R.id.daichuli_listView);
        empty_daichuli = (TextView) findViewById(R.id.empty_daichuli);
    }

    @Override
    protected void initData() {
        // The adapter is attached before the first request, so each reply only needs
        // notifyDataSetChanged.
        daiChuLiAdapter = new DaiChuLiAdapter();
        daichuli_listView.setAdapter(daiChuLiAdapter);
        fromNet();
    }

    @Override
    protected void setListener() {
        re_back_daichuli.setOnClickListener(this);
        re_search_daichuli.setOnClickListener(this);
        daichuli_listView.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Back at page 1, onSuccess clears voList before adding the reply, so the refresh
                // replaces the list instead of appending to it.
                currentPage = 1;
                fromNet();
            }

            @Override
            public void onLoadingMore() {
                // currentPage already points past the last page loaded, so a plain request fetches
                // the next one.
                fromNet();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_daichuli:
                finish();
                break;
            case R.id.re_search_daichuli:
                Intent intent = new Intent(DaiChuLiActivity.this, SearchWiteOrderActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 待处理订单列表，与SearchWiteOrderActivity同一接口，搜索内容为空
     */
    private void fromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("currentPage", currentPage + "");
        map.put("content", "");
        NetUtil.postVolley(this, YiFangTiDanUrl.searchWaitDealLoanList(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("daichuli", response);
                DaichuliBean daichuliBean = GsonUtil.GsonToBean(response, DaichuliBean.class);
                // This is tested before currentPage is updated below, so it still holds the page
                // just requested. A reply to page 1 replaces the list; any later page appends to
                // it.
                if (currentPage == 1) {
                    voList.clear();
                }
                // If the reply fails to parse or lacks result_info, nothing is added and
                // currentPage stays the same, so the next load-more asks for the same page again.
                if (null != daichuliBean && null != daichuliBean.getResult_info()) {
                    if (null != daichuliBean.getResult_info().getVoList()) {
                        voList.addAll(daichuliBean.getResult_info().getVoList());
                    }
                    // The server's page number drives paging, not the local one. For example, a
                    // reply for page 2 sets currentPage to 3, even if its voList was empty.
                    currentPage = daichuliBean.getResult_info().getCurrentPage() + 1;
                }
                daiChuLiAdapter.notifyDataSetChanged();
                // With zero rows, the list shows empty_daichuli in place of items.
                daichuli_listView.setEmptyView(empty_daichuli);
                // Ends the pull-down or load-more indicator. The error path below does the same.
                daichuli_listView.OnRefreshDataFinish();
            }

            @Override
            public void onError(VolleyError error) {
                // On failure, the list and currentPage stay as they were; only the indicator is
                // reset.
                daichuli_listView.OnRefreshDataFinish();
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
            // Row ids are not used; every row reports 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through convertView, with an OrderViewHolder kept as its tag.
            // Every view whose state depends on the order must therefore be set on each call, not
            // only when the row is first inflated.
            OrderViewHolder vh = null;
            if (convertView == null) {
                vh = new OrderViewHolder();
                convertView = View.inflate(DaiChuLiActivity.this, R.layout.item_daichuli_order, null);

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
                vh.yifangkuan_item_order = (ImageView) convertView.findViewById(R.id.yifangkuan_item_order);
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

            // A recycled row may still have this label hidden from a status-3 order, so it is made
            // visible again for every other status before the branch below.
            if (3 != listBean.getStatus()) {
                vh.item_orderhome_time.setVisibility(View.VISIBLE);
            }
            // Reset first so that a recycled row from a status-4 order does not keep the "同意拒单"
            // label.
            vh.judan_item_order.setText("拒单");
            // Statuses 1, 4 and 6 show 待受理 and status 2 shows 待放款. Status 3 hides that label and
            // shows the paid-out image instead. Status 4 also relabels the refuse button as
            // agreeing to a refusal.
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

            vh.judan_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A status-4 order is confirmed in a dialog and sent straight to judan. Any
                    // other status opens JuDanActivity under request 22; when that ends with
                    // result code 1, onActivityResult removes the row.
                    if (4 == listBean.getStatus()) {
                        final BaseDialog baseDialog = new BaseDialog(DaiChuLiActivity.this, "确定同意拒单？", "是", "否");
                        baseDialog.show();
                        baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                baseDialog.dismiss();
                                // Both values come from the row captured when getView ran;
                                // position is the index that judan removes on success.
                                judan(listBean.getLoanCode(), listBean.getStatus(), position);
                            }

                            @Override
                            public void doCancel() {
                                baseDialog.dismiss();
                            }
                        });

                    } else {
                        Intent intent = new Intent(DaiChuLiActivity.this, JuDanActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("LOANCODE", listBean.getLoanCode());
                        bundle.putBoolean("zhongjian", true);
                        bundle.putString("Status", listBean.getStatus() + "");
                        bundle.putInt("POSITION", position);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 22);
                    }
                }
            });

            vh.phone_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming opens the dialer for the borrower's number. ACTION_DIAL only
                    // fills in the number; the user still places the call.
                    final BaseDialog baseDialog = new BaseDialog(DaiChuLiActivity.this, listBean.getBorrowerMobile(), "拨打", "取消");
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
            if(listBean.isReassign == 1)
            {
                // Set in both branches because the enabled state would otherwise carry over to a
                // recycled row.
                vh.jiedan_item_order.setEnabled(false);
            }else
            {
                vh.jiedan_item_order.setEnabled(true);
            }

            vh.jiedan_item_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Request 111: onActivityResult removes the row when this screen ends with
                    // result code 1 and a "position" extra.
                    Intent intentZhiPai = new Intent(DaiChuLiActivity.this, ZhiPaiManActivity.class);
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
     * 同意拒单
     */
    private void judan(String loanCode, int Status, final int postion) {
        // Posts the loan code and the order's current status (4 when called from the adapter) to
        // the director-refusal endpoint. On success the row at postion is removed locally without
        // reloading the page. Errors are ignored, so the row stays in place.
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("loanCode", loanCode);
        map.put("status", Status + "");
        String url = YiFangTiDanUrl.refuseLoanOfDirector();
        NetUtil.postVolley(this, url, map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                ToastUtil.show(DaiChuLiActivity.this, "拒单成功");
                // Removal is by index, so postion must still point at the same order. That holds
                // as long as voList has not been reloaded or shortened since the row was drawn.
                voList.remove(postion);
                daiChuLiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 22 (JuDanActivity) reads the index from the "postion" key and request 111
        // (ZhiPaiManActivity) from the "position" key. Either way, result code 1 means the order
        // has left this list, so its row is removed. Each key must match what that screen puts
        // into its result intent.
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
     * Views of one order row. They are kept as the convertView tag so findViewById runs only when
     * a row is first inflated.
     */
    static class OrderViewHolder {
        public TextView zhiding_all_order, item_orderhome_tital, item_orderhome_time, order_line_item_order,
                time_item_orderhome, item_orderhome_money, item_orderhome_moneytime;
        public Button judan_item_order, jiedan_item_order, phone_item_order;
        public MyGridViewNoTouch item_all_order_photo;
        public ImageView yifangkuan_item_order;
    }

    /**
     * 订单图片的GridView，最多显示5张
     */
    class GridAdapter extends BaseAdapter {
        /**
         * Keeps at most the first five pictures. With six or more, it copies indexes 0 to 4 into
         * gridData; otherwise gridData becomes the given list itself. picFileList must not be
         * null, since size() is called on it.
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

        /**
         * Like every field initializer, this runs before the constructor body. The loop above
         * therefore adds to this list even though it is declared after the constructor.
         */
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
                // Only the inflated view is reused; the picture is loaded into the recycled
                // ImageView again on every call.
                convertView = View.inflate(DaiChuLiActivity.this, R.layout.item_photo_66_45, null);
            }
            ImageView item_gridview_order_home_imageview = (ImageView) convertView.findViewById(R.id.item_gridview_order_home_imageview);
            // Each picUrl is appended to the base address from YiFangTiDanUrl.getNoLineIp().
            NetUtil.loadImageByPicasso(DaiChuLiActivity.this, YiFangTiDanUrl.getNoLineIp() + getItem(position).getPicUrl(), item_gridview_order_home_imageview, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes NetUtil's dialog before the activity is torn down.
        NetUtil.diaLogDismiss();
        super.onDestroy();
    }
}
