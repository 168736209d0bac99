/*
 * Shows the product list for the city id saved in preferences and opens a detail screen for a
 * tapped row. onCreateView inflates the layout only once and keeps it in the view field, then
 * calls setData on every call, so each time the fragment's view is created the list is fetched
 * again. The success callback refills the shared result_info list that MAdapter reads, then either
 * attaches the adapter or refreshes it. ViewHolder caches each row's child views so recycled rows
 * skip the findViewById lookups.
 */
package com.zalraren.heyu.yifangtidan.frament;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.joooonho.SelectableRoundedImageView;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.activity.ProductDetailActivity;
import com.zalraren.heyu.yifangtidan.entity.ProductBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.SharedPreferencesUtil;
import com.zalraren.heyu.yifangtidan.utils.StatusBarController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPageProduct extends Fragment {
    private View view;
    private MAdapter mAdapter;
    private ProductBean productBean;
    /**
     * The one list the adapter reads; it is changed in place (clear then addAll), so the adapter
     * never needs a new list reference.
     */
    private List<ProductBean.ResultInfoBean> result_info = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view field survives between onCreateView calls, so inflation and the ListView lookup
        // happen once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_4, null);
            listview_fragmentpageproduct = (ListView) view.findViewById(R.id.listview_fragmentpageproduct);
        }
        // 缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除，
        // 否则发生这个view已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        setData();
        setClick();
        // The top padding is set, not added, so repeated onCreateView calls keep it at one status
        // bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, StatusBarController.getStatusBarHeight(getActivity()), 0, 0);
        }
        return view;
    }

    /**
     * Sends a single parameter, cityId, read from shared preferences when the request is built.
     */
    private void setData() {
        Map<String, String> map = new HashMap<>();
        map.put("cityId", SharedPreferencesUtil.getinstance(getActivity()).getCityId());
        NetUtil.postVolleyNodialog(getActivity(), YiFangTiDanUrl.getProduct(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                // Clearing first makes each response replace the list: a first load of 5 items
                // followed by a second load of 3 leaves 3.
                result_info.clear();
                Log.e("----heyu", response);
                productBean = GsonUtil.GsonToBean(response, ProductBean.class);
                result_info.addAll(productBean.getResult_info());
                // The adapter is created on the first successful response only; later responses
                // just notify it, since it already reads result_info.
                if (mAdapter == null) {
                    mAdapter = new MAdapter();
                    listview_fragmentpageproduct.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Assigned in onCreateView when the layout is first inflated, and used later by the setData
     * callback.
     */
    private ListView listview_fragmentpageproduct;


    private void setClick() {
    }

    class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return result_info.size();
        }

        @Override
        public ProductBean.ResultInfoBean getItem(int position) {
            return result_info.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler takes the product id from the bean
            // instead.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row gets its child views looked up and stored as the tag; a recycled row takes
            // them back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_product, null);
                holder.photo_product = (SelectableRoundedImageView) convertView.findViewById(R.id.photo_product);
                holder.name_item_product = (TextView) convertView.findViewById(R.id.name_item_product);
                holder.fangkuan_item_product = (TextView) convertView.findViewById(R.id.fangkuan_item_product);
                holder.edu_item_product = (TextView) convertView.findViewById(R.id.edu_item_product);
                holder.feilv_item_product = (TextView) convertView.findViewById(R.id.feilv_item_product);
                holder.allview_product = (LinearLayout) convertView.findViewById(R.id.allview_product);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The same mipmap drawable is passed for both image arguments.
            NetUtil.loadImageByPicasso(getActivity(), this.getItem(position).getProductLogoUrl(), holder.photo_product, R.mipmap.ic_defoult_480_480, R.mipmap.ic_defoult_480_480);
            holder.name_item_product.setText(this.getItem(position).getName());
            holder.fangkuan_item_product.setText(this.getItem(position).getProductDescp3());
            holder.edu_item_product.setText(this.getItem(position).getProductDescp4());
            // Adding "" turns the monthly rate into a String, so setText gets text whatever the
            // getter's type is.
            holder.feilv_item_product.setText(this.getItem(position).getProductMonthRates() + "");
            // The listener is replaced on every bind, so a recycled row opens the item at its
            // current position, not the one it first showed.
            holder.allview_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(getActivity(), ProductDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the id as a String under the key "ID".
                    bundle.putString("ID", getItem(position).getId() + "");
                    in.putExtras(bundle);
                    startActivity(in);

                }
            });

            return convertView;
        }

    }


    static class ViewHolder {
        public SelectableRoundedImageView photo_product;    //机构图片
        public TextView name_item_product;         //机构名称
        public TextView fangkuan_item_product;    //放款时间
        public TextView edu_item_product;         //额度
        public TextView feilv_item_product;        //费率
        /**
         * The whole row layout, which takes the click.
         */
        public LinearLayout allview_product;

    }


}
