/*
 * Shows the details of one product whose id arrives as the "ID" string extra, and leads the user
 * on to an order screen. initView reads that id and binds the views. initData posts the id as
 * productId, and on success the reply is parsed into a ProductDetailBean that setViewData copies
 * into the text views. Only after that copy does the order button get a listener, which opens the
 * login, network-loan or general order screen depending on the stored user id and type id. A radio
 * group of four tabs uses showView to pick which of four panels and matching underlines is
 * visible.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.entity.ProductDetailBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ProductDetailActivity extends YifangtidanBaseActivity {

    private RelativeLayout re_back_product;
    private RadioGroup radiogroup_product_frament;
    private RadioButton jianjie_product_frament, tiaojian_product_frament, yaoqiu_product_frament, cailiao_product_frament;
    private LinearLayout ll_product1, ll_product2, ll_product3, ll_product4;
    private View line_product1, line_product2, line_product3, line_product4;
    private TextView name_product, productMonthRates_product, productQuota_product, productDeadline_product, productClass_product, productMechanism_product, productDescp_product
            , productWay_product, productConditionAge_product, productConditionCity_product, productConditionType_product, productConditionFam_product, productCallInfo_product
            , beizhu_productCallInfo_product, productMaterail_product, beizhu_productMaterail_product, wrongandsend_wrong_product;
    private TextView tatilname_productdetail;

    private Button button_tidan_product;
    /**
     * Product id as the string taken from the "ID" extra. It stays null when the intent carries no
     * extras, and is then put into the request map as a null productId value.
     */
    private String id;

    /**
     * Parsed reply, assigned in onSuccess just before setViewData reads it. It is never set on the
     * error path.
     */
    private ProductDetailBean productBean;

    @Override
    protected void initView() {
        // The id is only stored here and read later by initData, so initView has to run before
        // initData for the request to carry it.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            id = bundle.getString("ID");
        }
        setContentView(R.layout.activity_product_detail);
        re_back_product = (RelativeLayout) findViewById(R.id.re_back_product);

        radiogroup_product_frament = (RadioGroup) findViewById(R.id.radiogroup_product_frament);
        jianjie_product_frament = (RadioButton) findViewById(R.id.jianjie_product_frament);
        tiaojian_product_frament = (RadioButton) findViewById(R.id.tiaojian_product_frament);
        yaoqiu_product_frament = (RadioButton) findViewById(R.id.yaoqiu_product_frament);
        cailiao_product_frament = (RadioButton) findViewById(R.id.cailiao_product_frament);
        // Selects the first tab in code. showView runs for this selection only if the change
        // listener from setListener is already attached; otherwise the panels keep the visibility
        // given in the layout.
        radiogroup_product_frament.check(jianjie_product_frament.getId());
        ll_product1 = (LinearLayout) findViewById(R.id.ll_product1);
        ll_product2 = (LinearLayout) findViewById(R.id.ll_product2);
        ll_product3 = (LinearLayout) findViewById(R.id.ll_product3);
        ll_product4 = (LinearLayout) findViewById(R.id.ll_product4);
        line_product1 = findViewById(R.id.line_product1);
        line_product2 = findViewById(R.id.line_product2);
        line_product3 = findViewById(R.id.line_product3);
        line_product4 = findViewById(R.id.line_product4);
        name_product = (TextView) findViewById(R.id.name_product);
        beizhu_productCallInfo_product = (TextView) findViewById(R.id.beizhu_productCallInfo_product);
        beizhu_productMaterail_product = (TextView) findViewById(R.id.beizhu_productMaterail_product);
        productMonthRates_product = (TextView) findViewById(R.id.productMonthRates_product);
        productQuota_product = (TextView) findViewById(R.id.productQuota_product);
        productDeadline_product = (TextView) findViewById(R.id.productDeadline_product);
        productClass_product = (TextView) findViewById(R.id.productClass_product);
        productMechanism_product = (TextView) findViewById(R.id.productMechanism_product);
        productDescp_product = (TextView) findViewById(R.id.productDescp_product);
        productWay_product = (TextView) findViewById(R.id.productWay_product);
        productConditionAge_product = (TextView) findViewById(R.id.productConditionAge_product);
        productConditionCity_product = (TextView) findViewById(R.id.productConditionCity_product);
        productConditionType_product = (TextView) findViewById(R.id.productConditionType_product);
        productConditionFam_product = (TextView) findViewById(R.id.productConditionFam_product);
        productCallInfo_product = (TextView) findViewById(R.id.productCallInfo_product);
        productMaterail_product = (TextView) findViewById(R.id.productMaterail_product);
        tatilname_productdetail = (TextView) findViewById(R.id.tatilname_productdetail);

        button_tidan_product = (Button) findViewById(R.id.button_tidan_product);
    }

    @Override
    protected void initData() {
        Map<String, String> params = new HashMap<>();
        // The key sent to the server is productId, while the key received from the caller was
        // "ID".
        params.put("productId", id);
        // The request shows no progress dialog. On failure onError tells the user; the views keep
        // their layout text and the order button gets no listener.
        NetUtil.postVolleyNodialog(this, YiFangTiDanUrl.getProductDetail(), params, new JsonCallback() {
            @Override
            public void onSuccess(String result) {
                // Logs the raw reply at error level under the tag "---productdetail" before it is
                // parsed.
                Log.e("---productdetail", result);
                // The whole JSON reply is mapped onto ProductDetailBean. setViewData then reads
                // only its result_info part.
                productBean = GsonUtil.GsonToBean(result, ProductDetailBean.class);
                setViewData();
            }

            @Override
            public void onError(VolleyError volleyError) {
                ToastUtil.show(ProductDetailActivity.this, "网络异常");
            }
        });
    }

    private void setViewData() {
        // Declared final so the click listener below can capture it and read its id later. Every
        // view is filled from this one object, and both getProductCallInfo and getProductMaterail
        // are dereferenced, so the reply needs those nested objects.
        final ProductDetailBean.ResultInfoBean voListBean = productBean.getResult_info();
        // The same name fills both the title bar and the product name in the body.
        tatilname_productdetail.setText(voListBean.getName());
        name_product.setText(voListBean.getName());
        productMonthRates_product.setText(voListBean.getProductMonthRates());
        productQuota_product.setText(voListBean.getProductQuota());
        productDeadline_product.setText(voListBean.getProductDeadline());
        productClass_product.setText(voListBean.getProductClass());
        productMechanism_product.setText(voListBean.getProductMechanism());
        productDescp_product.setText(voListBean.getProductDescp());
        productWay_product.setText(voListBean.getProductWay());
        productConditionAge_product.setText(voListBean.getProductConditionAge());
        productConditionCity_product.setText(voListBean.getProductConditionCity());
        productConditionType_product.setText(voListBean.getProductConditionType());
        productConditionFam_product.setText(voListBean.getProductConditionFam());
        productCallInfo_product.setText(voListBean.getProductCallInfo().getProductCallInfo());
        productMaterail_product.setText(voListBean.getProductMaterail().getProductMaterail());
        // Only the literal text "null" is skipped, so in that case the remark view keeps its
        // layout text. Any other value, including an empty string, replaces that text.
        if (!"null".equals(voListBean.getProductCallInfo().getNotes())) {
            beizhu_productCallInfo_product.setText(voListBean.getProductCallInfo().getNotes());

        }
        // Same literal "null" rule as above, applied to the remark that goes with the materials
        // text.
        if (!"null".equals(voListBean.getProductMaterail().getNotes())) {
            beizhu_productMaterail_product.setText(voListBean.getProductMaterail().getNotes());
        }

        // The listener is attached only here, after a successful load. A click before then, or
        // after a failed request, does nothing.
        button_tidan_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both null and "" as not logged in. For example, an
                // empty stored user id opens LoginActivity, and no product id is passed on.
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {
                    Intent intentLogin = new Intent(ProductDetailActivity.this, LoginActivity.class);
                    startActivity(intentLogin);
                } else if ("1".equals(mSharedPreferencesUtil.getTypeId())) {//网络借贷
                    Intent intentNet = new Intent(ProductDetailActivity.this, NetTidanActivity.class);
                    Bundle bundleNet = new Bundle();
                    // Passes the numeric id from the parsed reply as an int under productId, not
                    // the string this screen received.
                    bundleNet.putInt("productId", voListBean.getId());
                    intentNet.putExtras(bundleNet);
                    startActivity(intentNet);
                } else {
                    Intent intent = new Intent(ProductDetailActivity.this, TidanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("productId", voListBean.getId());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void setListener() {
        // The back area simply finishes this activity.
        re_back_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Maps each of the four radio buttons to a panel index from 1 to 4. For example, checking
        // yaoqiu_product_frament calls showView(3). Ids that match none of them change nothing.
        radiogroup_product_frament.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == jianjie_product_frament.getId()) {
                    showView(1);
                } else if (checkedId == tiaojian_product_frament.getId()) {
                    showView(2);
                } else if (checkedId == yaoqiu_product_frament.getId()) {
                    showView(3);
                } else if (checkedId == cailiao_product_frament.getId()) {
                    showView(4);
                }
            }
        });
    }

    /**
     * Shows panel i and its underline and hides the other three of each. For example, i = 2 leaves
     * only ll_product2 and line_product2 visible. Values outside 1 to 4 leave every view as it
     * was.
     */
    private void showView(int i) {
        if (i == 1) {
            ll_product1.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the hidden panels in the layout, so they still take up
            // space.
            ll_product2.setVisibility(View.INVISIBLE);
            ll_product3.setVisibility(View.INVISIBLE);
            ll_product4.setVisibility(View.INVISIBLE);
            line_product1.setVisibility(View.VISIBLE);
            line_product2.setVisibility(View.INVISIBLE);
            line_product3.setVisibility(View.INVISIBLE);
            line_product4.setVisibility(View.INVISIBLE);
        } else if (i == 2) {
            ll_product1.setVisibility(View.INVISIBLE);
            ll_product2.setVisibility(View.VISIBLE);
            ll_product3.setVisibility(View.INVISIBLE);
            ll_product4.setVisibility(View.INVISIBLE);
            line_product1.setVisibility(View.INVISIBLE);
            line_product2.setVisibility(View.VISIBLE);
            line_product3.setVisibility(View.INVISIBLE);
            line_product4.setVisibility(View.INVISIBLE);
        } else if (i == 3) {
            ll_product1.setVisibility(View.INVISIBLE);
            ll_product2.setVisibility(View.INVISIBLE);
            ll_product3.setVisibility(View.VISIBLE);
            ll_product4.setVisibility(View.INVISIBLE);
            line_product1.setVisibility(View.INVISIBLE);
            line_product2.setVisibility(View.INVISIBLE);
            line_product3.setVisibility(View.VISIBLE);
            line_product4.setVisibility(View.INVISIBLE);
        } else if (i == 4) {
            ll_product1.setVisibility(View.INVISIBLE);
            ll_product2.setVisibility(View.INVISIBLE);
            ll_product3.setVisibility(View.INVISIBLE);
            ll_product4.setVisibility(View.VISIBLE);
            line_product1.setVisibility(View.INVISIBLE);
            line_product2.setVisibility(View.INVISIBLE);
            line_product3.setVisibility(View.INVISIBLE);
            line_product4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty, because every click on this screen is handled by the anonymous listeners set on
     * individual views.
     */
    @Override
    public void onClick(View v) {
    }
}
