/*
 * Shows a home tab with a banner carousel, a rotating alert strip, a featured product, a city
 * label, a grand total and a list of people, filled from one home request. onResume gets the
 * preferences instance, checks the stored user id when one is set, fetches the home data and
 * starts the banner turning; onPause stops the banner and the alert loop. The fetch callback
 * passes the parsed reply to initHint, which installs a HintAdapter that reads the shared
 * mHintBean, then fills the other views and sets a ManAdapter over the shared data list. Taps open
 * city picking (whose result triggers a reload), product detail, the full list, banner web pages,
 * person detail or order screens chosen by alert type.
 */
package com.zalraren.heyu.yifangtidan.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.activity.AllManActivity;
import com.zalraren.heyu.yifangtidan.activity.AllOrderActivity;
import com.zalraren.heyu.yifangtidan.activity.BannerWebActivity;
import com.zalraren.heyu.yifangtidan.activity.CityActivity;
import com.zalraren.heyu.yifangtidan.activity.DaiChuLiActivity;
import com.zalraren.heyu.yifangtidan.activity.ManDetilActivity;
import com.zalraren.heyu.yifangtidan.activity.ProductDetailActivity;
import com.zalraren.heyu.yifangtidan.banner.NetworkImageHolderView;
import com.zalraren.heyu.yifangtidan.entity.AppHomeNetBean;
import com.zalraren.heyu.yifangtidan.entity.ExistUserIdBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.SharedPreferencesUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.view.VerticalViewPager;
import com.zalraren.heyu.yifangtidan.viewlistnoscroll.NoScrollListView;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for its own tap targets and as the banner item listener, so onClick
 * and onItemClick receive events from views set up in setAllClick and newConvenientBanner.
 */
public class FragmentPageFirstpager extends Fragment implements View.OnClickListener,OnItemClickListener {

    private RelativeLayout relativelayout_moreman_firstpage;
    private RelativeLayout all_product_first;
    private TextView totalAmountAll_firstpage;
    private TextView product_name_first;
    private TextView tv_money_first;
    private TextView feilv_product_first;
    private TextView text_city_first_frament;
    private NoScrollListView listview_firstpage;
    private LinearLayout city_first_frament;
    /**
     * Rows for ManAdapter, replaced on each successful load just before a new adapter is set; the
     * adapter reads this field on every call rather than keeping its own copy.
     */
    private List<AppHomeNetBean.ResultInfoBean.UserListBean> data;
    private Activity mActivity;
    // Advances the hint pager every 2 seconds while the tab is resumed
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_HINT:
                    vpHint.setCurrentItem(vpHint.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(WHAT_HINT, 2000);
                    break;
            }
        }
    };
    /**
     * Message code for the hint loop; the handler reacts only to this value.
     */
    private static final int WHAT_HINT = 1000;
    /**广告轮播*/
    private ConvenientBanner convenientBanner;
    /**
     * Banner image URLs, built in the same order as bannersList so a carousel position also
     * indexes bannersList in onItemClick.
     */
    private String[] images;
    List<AppHomeNetBean.ResultInfoBean.BannersListBean> bannersList;
    /**
     * Request code 11 marks the city picker result in onActivityResult.
     */
    private static int CITY_REQUSTCODE = 11;
    /**
     * Product id as text from the last load with a product detail; it is null until then and is
     * what the product tap sends.
     */
    private String id;
    private SharedPreferencesUtil mSharedPreferencesUtil;
    /**
     * Kept from onCreateView so ManAdapter can inflate rows outside that call.
     */
    private LayoutInflater inflater;
    /**
     * Root view cached across onCreateView calls so the fragment inflates and looks up its views
     * only once.
     */
    private View view;
    private VerticalViewPager vpHint;
    private View vpHint_line;
    private TextView tv_month_first;
    private List<String> networkImages;
    /**
     * Last parsed home reply, read by HintAdapter on each getCount and instantiateItem call.
     */
    private AppHomeNetBean mHintBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are only inflated and looked up on the first call; later calls reuse the cached
        // root and field references.
        if (view == null) {
            this.inflater = inflater;
            view = inflater.inflate(R.layout.fragment_1, null);
            relativelayout_moreman_firstpage = (RelativeLayout) view.findViewById(R.id.relativelayout_moreman_firstpage);
            city_first_frament = (LinearLayout) view.findViewById(R.id.city_first_frament);
            all_product_first = (RelativeLayout) view.findViewById(R.id.all_product_first);
            totalAmountAll_firstpage = (TextView) view.findViewById(R.id.totalAmountAll_firstpage);
            product_name_first = (TextView) view.findViewById(R.id.product_name_first);
            tv_money_first = (TextView) view.findViewById(R.id.tv_money_first);
            feilv_product_first = (TextView) view.findViewById(R.id.feilv_product_first);
            tv_month_first = (TextView) view.findViewById(R.id.tv_month_first);
            text_city_first_frament = (TextView) view.findViewById(R.id.text_city_first_frament);
            listview_firstpage = (NoScrollListView) view.findViewById(R.id.listview_firstpage);
            mActivity = getActivity();
            convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
            vpHint = (VerticalViewPager) view.findViewById(R.id.vpHint);
            vpHint_line = view.findViewById(R.id.vpHint_line);
        }

        // A cached root may still be attached to the container from an earlier creation, and
        // returning a view that already has a parent makes the framework throw, so it is detached
        // first.
        ViewGroup p = (ViewGroup) view.getParent();
        if (p != null) {
            p.removeView(view);
        }
        return view;
    }







    /**
     * Posts the stored user id and city id to the home endpoint with no progress dialog; on error
     * nothing is changed and the screen keeps its previous contents.
     */
    private void fromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("cityId",mSharedPreferencesUtil.getCityId());
        NetUtil.postVolleyNodialog(getActivity(), YiFangTiDanUrl.getAppHome(), map, new JsonCallback() {
            @Override
            public void onSuccess(String result) {
                AppHomeNetBean appHomeNetBean = GsonUtil.GsonToBean(result, AppHomeNetBean.class);
                // Hints are refreshed before the product check, so the alert strip updates even
                // when the reply has no product detail.
                initHint(appHomeNetBean);
                AppHomeNetBean.ResultInfoBean.ProductDetailBean productDetail = appHomeNetBean.getResult_info().getProductDetail();
                // Everything below, including banners, city, total and the people list, is only
                // refreshed when a product detail is present.
                if (productDetail != null){
                    product_name_first.setText(productDetail.getName());
                    tv_money_first.setText(productDetail.getProductQuota());
                    feilv_product_first.setText(productDetail.getProductMonthRates());
                    tv_month_first.setText(productDetail.getProductDeadline());
                    // Concatenating with an empty string turns the id into text for the "ID"
                    // extra, whatever its numeric type.
                    id = "" + productDetail.getId();
                    bannersList = appHomeNetBean.getResult_info().getBannersList();
                    images = new String[bannersList.size()];
                    for (int i = 0; i < bannersList.size(); i++) {
                        images[i] = bannersList.get(i).getBannerPic();
                    }
                    newConvenientBanner();


                    // A city id from the server is stored only when none is saved yet, so a city
                    // the user already picked is kept.
                    if (TextUtils.isEmpty(mSharedPreferencesUtil.getCityId()))
                        mSharedPreferencesUtil.setCityId(appHomeNetBean.getResult_info().getCityId());
                    text_city_first_frament.setText(appHomeNetBean.getResult_info().getCityName());

                    // Groups thousands and keeps up to four decimals, e.g. 1234567.5 shows as
                    // 1,234,567.5; the second pattern wraps negatives in parentheses, so -1234.5
                    // shows as (1,234.5).
                    DecimalFormat amountFormat = new DecimalFormat("#,##0.####;(#)");
                    totalAmountAll_firstpage.setText(amountFormat.format(appHomeNetBean.getResult_info().getTotalAmountAll()));

                    data = appHomeNetBean.getResult_info().getUserList();
                    listview_firstpage.setAdapter(new ManAdapter());
                }
            }

            @Override
            public void onError(VolleyError error) {
            }
        });
    }

    /**
     * Stores the reply for HintAdapter, then either hides the strip and its divider or shows them.
     * Any queued advance is cleared first, so repeated loads never stack two timers.
     */
    private void initHint(AppHomeNetBean appHomeNetBean) {
        mHintBean = appHomeNetBean;
        if (mHintBean == null || mHintBean.getResult_info() == null || mHintBean.getResult_info().alertList == null || mHintBean.getResult_info().alertList.size() == 0) {
            mHandler.removeMessages(WHAT_HINT);
            // A fresh empty-count adapter is set even when hiding, so pages from an earlier reply
            // are dropped.
            vpHint.setAdapter(new HintAdapter());
            vpHint.setVisibility(View.GONE);
            vpHint_line.setVisibility(View.GONE);
        }else {
            vpHint.setAdapter(new HintAdapter());
            vpHint.setVisibility(View.VISIBLE);
            vpHint_line.setVisibility(View.VISIBLE);

            mHandler.removeMessages(WHAT_HINT);
            // With exactly one alert the strip stays still, since stepping would only show the
            // same alert again.
            if (mHintBean.getResult_info().alertList.size() != 1){
                mHandler.sendEmptyMessageDelayed(WHAT_HINT,2000);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // Position indexes bannersList directly because images was filled from it in the same
        // order.
        String bannerUrl = bannersList.get(position).getBannerUrl();
        if (bannerUrl != null && !TextUtils.isEmpty(bannerUrl)) {
            Intent intent = new Intent(mActivity, BannerWebActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("URL", bannerUrl);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Sets up the image loader, then gives the carousel the URL list, a holder factory, the two
     * indicator dots and this fragment as its click listener.
     */
    private void newConvenientBanner() {
        initImageLoader();
        // Arrays.asList gives a fixed-size list view over images rather than a separate copy.
        networkImages = Arrays.asList(images);
        convenientBanner .setPages(
                        new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, networkImages)
                //设置指示器的图片

                .setPageIndicator(new int[]{R.drawable.dot_normal,R.drawable.dot_focused })
                .setOnItemClickListener(this);
    }

    /**
     * Configures the shared loader with a placeholder for empty URIs, memory and disk caching, a
     * lowered thread priority, one cached size per image, MD5 file names on disk, and LIFO
     * ordering so the newest requests load first.
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_default_adimage).cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                mActivity.getApplicationContext()).defaultDisplayImageOptions(
                defaultOptions).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    private void initDate() {

    }

    /**
     * Runs on every resume and registers the city, product and "more" areas with this fragment's
     * onClick.
     */
    private void setAllClick() {
        city_first_frament.setOnClickListener(this);
        relativelayout_moreman_firstpage.setOnClickListener(this);
        all_product_first.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.city_first_frament:
                Intent cityIntent = new Intent(mActivity, CityActivity.class);
                Bundle bundle = new Bundle();
                // Sends the city label currently shown, so the picker receives whatever the last
                // load or pick set.
                bundle.putString("CITY", text_city_first_frament.getText().toString());
                cityIntent.putExtras(bundle);
                // Started for a result with code 11, so the chosen city comes back through
                // onActivityResult.
                startActivityForResult(cityIntent, CITY_REQUSTCODE);
                break;
            case R.id.all_product_first:
                Intent intentProductDetail = new Intent(mActivity, ProductDetailActivity.class);
                Bundle bundleProductDetail = new Bundle();
                bundleProductDetail.putString("ID", id);
                intentProductDetail.putExtras(bundleProductDetail);
                startActivity(intentProductDetail);
                break;
            case R.id.relativelayout_moreman_firstpage:
                // Opens the full list with no extras.
                Intent intent = new Intent(getActivity(), AllManActivity.class);
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the city picker result is handled here; other codes go straight to the superclass.
        if (requestCode == CITY_REQUSTCODE) {
            // A cancelled or empty result returns early and leaves the label and data unchanged.
            if (data == null) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            text_city_first_frament.setText(extras.getString("CITY_FOR_CITYACTIVITY"));
            // The preferences instance is fetched again before use, since existUserId and fromNet
            // both read from it.
            mSharedPreferencesUtil =SharedPreferencesUtil.getinstance(mActivity);
            if (!TextUtils.isEmpty(mSharedPreferencesUtil.getUserId()))
            existUserId();
            // fromNet sends the city id stored in preferences, not the label text just set.
            fromNet();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the server whether the stored user id is still valid; errors are ignored.
     */
    private void existUserId() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        NetUtil.postVolleyNodialog(mActivity, YiFangTiDanUrl.existUserId(), map, new JsonCallback() {
            @Override
            public void onSuccess(String result) {
                ExistUserIdBean existUserIdBean = GsonUtil.GsonToBean(result, ExistUserIdBean.class);
                // An invalid value of 0 is treated as a disabled account: a notice is shown and
                // the stored type and user ids are cleared. An error reply changes nothing.
                if (existUserIdBean != null && existUserIdBean.getResult_info() != null
                        && existUserIdBean.getResult_info().getInvalid() == 0){
                    ToastUtil.show(mActivity,"您的账户已禁用");
                    mSharedPreferencesUtil.setTypeId("");
                    mSharedPreferencesUtil.setUserId("");
                }
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }


    /**
     * Adapts the shared data list to rows of person entries, reusing row views through ViewHolder.
     */
    class ManAdapter extends BaseAdapter {
        public ManAdapter() {
            super();
        }

        @Override
        public int getCount() {
            // data is set just before this adapter is created, so the count matches the reply that
            // built it.
            return data.size();
        }

        @Override
        public AppHomeNetBean.ResultInfoBean.UserListBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id of 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder vh;
            // A new row is inflated and its child views are cached in the tag; recycled rows skip
            // the lookups.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_listview_allman, null);
                vh.photo_item_listview_allman = (RoundImageView) convertView.findViewById(R.id.photo_item_listview_allman);
                vh.man_bg_allman = (LinearLayout) convertView.findViewById(R.id.man_bg_allman);
                vh.name_item_listview_allman = (TextView) convertView.findViewById(R.id.name_item_listview_allman);
                vh.site_item_listview_allman = (TextView) convertView.findViewById(R.id.site_item_listview_allman);
                vh.gender_item_listview_allman = (ImageView) convertView.findViewById(R.id.gender_item_listview_allman);
                vh.dai_item_listview_allman = (TextView) convertView.findViewById(R.id.dai_item_listview_allman);
                vh.money_item_listview_allman = (TextView) convertView.findViewById(R.id.money_item_listview_allman);
                vh.man_item_listview_allman = (TextView) convertView.findViewById(R.id.man_item_listview_allman);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.name_item_listview_allman.setText(getItem(position).getName());
            vh.site_item_listview_allman.setText(getItem(position).getCityName());
            vh.dai_item_listview_allman.setText(getItem(position).getMainBusiness());
            // Scales the total down by 10000 before turning it into text; whether a fraction
            // survives depends on the getter's numeric type.
            vh.money_item_listview_allman.setText("" + getItem(position).getTotalAmount() / 10000);
            vh.money_item_listview_allman.setTextColor(getResources().getColor(R.color.colorYellowWord));
            vh.man_item_listview_allman.setText("" + getItem(position).getServiceCustomer());
            vh.man_item_listview_allman.setTextColor(getResources().getColor(R.color.colorYellowWord));
            // A sex of 0 selects the woman icon and placeholder; any other value selects the man
            // icon and placeholder.
            if (getItem(position).getSex() == 0) {
                vh.gender_item_listview_allman.setImageResource(R.mipmap.woman);
                // The photo URL is the base address from getNoLineIp with the picture id appended.
                NetUtil.loadImageByPicasso(mActivity, YiFangTiDanUrl.getNoLineIp()+getItem(position).getUserPicId(),
                        vh.photo_item_listview_allman, R.mipmap.icon_woman, R.mipmap.icon_woman);
            } else {
                vh.gender_item_listview_allman.setImageResource(R.mipmap.man);
                NetUtil.loadImageByPicasso(mActivity, YiFangTiDanUrl.getNoLineIp()+getItem(position).getUserPicId(),
                        vh.photo_item_listview_allman, R.mipmap.icon_man, R.mipmap.icon_man);
            }
            // The listener is set again on each bind, so a recycled row opens the entry at its new
            // position.
            vh.man_bg_allman.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, ManDetilActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("BROKERID", getItem(position).getBrokerID());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

            return convertView;
        }


    }

    /**
     * Holds a row's child views so they are looked up once per inflated row.
     */
    static class ViewHolder {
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
     * Feeds the vertical alert strip from mHintBean, repeating the alert list endlessly as the
     * pager steps forward.
     */
    class HintAdapter extends PagerAdapter {



        @Override
        public int getCount() {
            // Reports Integer.MAX_VALUE pages when there are alerts and 0 otherwise, so the
            // handler can keep incrementing the current item without reaching an end.
            return mHintBean != null && mHintBean.getResult_info() != null && mHintBean.getResult_info().alertList != null && mHintBean.getResult_info().alertList.size() != 0 ? Integer.MAX_VALUE : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own view because instantiateItem returns the item view
            // itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = View.inflate(getActivity(), R.layout.hint_vp_layout, null);
            final List<AppHomeNetBean.ResultInfoBean.AlertListBean> hintList = mHintBean.getResult_info().alertList;
            // Wraps the endless page index onto the list, e.g. with 3 alerts page 7 shows alert 7
            // % 3 = 1.
            final AppHomeNetBean.ResultInfoBean.AlertListBean hintBean = hintList.get(position % hintList.size());
            ImageView view = (ImageView) itemView.findViewById(R.id.ivHintIcon);

            TextView tvHint1 = (TextView) itemView.findViewById(R.id.tvHint1);
            TextView tvHint2 = (TextView) itemView.findViewById(R.id.tvHint2);
            TextView tvHint3 = (TextView) itemView.findViewById(R.id.tvHint3);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the order list, type 2 opens it with NUM set to 2, and type 4
                    // opens the pending screen; a tap on any other type does nothing.
                    switch (hintBean.type) {
                        case 1:
                            Intent intentAllOrder = new Intent(mActivity, AllOrderActivity.class);
                            startActivity(intentAllOrder);
                            break;

                        case 2:
                            Intent daishouliIntnet = new Intent(mActivity, AllOrderActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("NUM", 2);
                            daishouliIntnet.putExtras(bundle);
                            startActivity(daishouliIntnet);
                            break;

                        case 4:
                            Intent intentDaiChuLi = new Intent(mActivity, DaiChuLiActivity.class);
                            startActivity(intentDaiChuLi);

                            break;
                    }


                }
            });
            // Types 1, 2 and 4 show a three-part sentence with the count in the middle, using "0"
            // when size is empty; type 3 shows only the message text in the first view. Other
            // types keep the layout's defaults.
            switch (hintBean.type) {

                case 1:
                    tvHint1.setVisibility(View.VISIBLE);
                    tvHint2.setVisibility(View.VISIBLE);
                    tvHint3.setVisibility(View.VISIBLE);
                    tvHint1.setText("您有");
                    tvHint2.setText(TextUtils.isEmpty(hintBean.size) ? "0" : hintBean.size);
                    tvHint3.setText("条催单提醒");
                    break;

                case 2:
                    tvHint1.setVisibility(View.VISIBLE);
                    tvHint2.setVisibility(View.VISIBLE);
                    tvHint3.setVisibility(View.VISIBLE);
                    tvHint1.setText("您有");
                    tvHint2.setText(TextUtils.isEmpty(hintBean.size) ? "0" : hintBean.size);
                    tvHint3.setText("条订单未处理");
                    break;

                case 3:
                    tvHint1.setVisibility(View.VISIBLE);
                    tvHint2.setVisibility(View.GONE);
                    tvHint3.setVisibility(View.GONE);

                    tvHint1.setText(hintBean.message);
                    break;

                case 4:
                    tvHint1.setVisibility(View.VISIBLE);
                    tvHint2.setVisibility(View.VISIBLE);
                    tvHint3.setVisibility(View.VISIBLE);
                    tvHint1.setText("您有");
                    tvHint2.setText(TextUtils.isEmpty(hintBean.size) ? "0" : hintBean.size);
                    tvHint3.setText("条待处理订单");
                    break;
            }

            // The pager expects each page to be added to the container before it is returned.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }







    @Override
    public void onResume() {
        super.onResume();
        // The preferences instance is set here first, because existUserId and fromNet both
        // dereference it.
        mSharedPreferencesUtil = SharedPreferencesUtil.getinstance(mActivity);
        // The account check runs only when a user id is stored.
        if (!TextUtils.isEmpty(mSharedPreferencesUtil.getUserId()))
        existUserId();
        // Home data is reloaded on every resume, which also restarts the hint loop through
        // initHint.
        fromNet();
        initDate();
        // Turns the banner every 5000 milliseconds until onPause stops it.
        setAllClick();
        //开始滚动
        convenientBanner.startTurning(5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止滚动
        convenientBanner.stopTurning();
        // The hint loop stops too; the reload in onResume starts it again through initHint.
        mHandler.removeMessages(WHAT_HINT);
    }
}
