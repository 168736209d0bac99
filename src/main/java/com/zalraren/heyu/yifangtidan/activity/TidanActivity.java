/*
 * Gathers a loan application (borrower name, amount in units of ten thousand, term in months, sex
 * or phone and house details depending on account type, two ID-card photos and up to five deed
 * photos) and posts the fields and shrunk photo copies as one multipart request. initView finds
 * the views, builds the photo-source dialog, the gallery configs and two pickers, then fetches the
 * product list, whose reply fills the product title and builds the product popup. Five text
 * watchers, the shared photo callback and every delete confirmation repeat one completeness test
 * over five text fields and three photo flags, enabling both submit controls only when all pass.
 * Picked photos land in fileMap and fangchanzhengData, which sendForNet reads, and its result
 * comes back through the hander Handler.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.StringUtils;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.YifangLoadingDialog;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.entity.ProductListBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.BitmapUtil;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.OkCallback;
import com.zalraren.heyu.yifangtidan.utils.OkPost;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.utils.WidthAndHeightUtil;
import com.zalraren.heyu.yifangtidan.viewgalleryfinal.YifangGalleryFinal;
import com.zalraren.heyu.yifangtidan.viewgrid.MyGridView;
import com.zalraren.heyu.yifangtidan.yifangadapter.ChoosePhotoListAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lifecycle hooks come from the base activity: initView must run before initData and setListener,
 * because initData uses the grid found there and setListener registers the dialog rows that
 * newDialog inflates.
 */
public class TidanActivity extends YifangtidanBaseActivity {
    private LinearLayout add_zhengmian, add_beimian, ll_product_tidanactivity;
    private TextView product_tatil_tidan_activity, geyue;
    private RelativeLayout re_back_tidan, re_dele_zhengmian, re_dele_fanmian, tital_tidan_activity, tijiao_tidan;
    private ImageView imageview_beimian_tidan_us, imageview_zhengmian_tidan_us;
    private Button button_tijiao_tidan;
    private EditText button_qixian_tidan_us, name_tidan_activity, fangchanzheng_product;
    private EditText amount_tidan_activity, jiekuan_phone_tidan, edittext_sex_tidan_activity;
    private MyGridView fangchanzheng_tidan;
    /**
     * Request codes handed to the gallery library and matched in mOnHanlderResultCallback. The
     * camera path for both ID-card sides reuses the XIANGCE codes, so camera and album results for
     * a side reach the same branch; the deed-photo camera uses GET_IMAGE_FROMCAMERA3, which has a
     * branch of its own.
     */
    private static int GET_IMAGE_FROMCAMERA1 = 11;
    private static int GET_IMAGE_FROMCAMERA2 = 12;
    private static int GET_IMAGE_FROMCAMERA3 = 12;
    private static int GET_IMAGE_FROMXIANGCE1 = 21;
    private static int GET_IMAGE_FROMXIANGCE2 = 22;
    private static int GET_IMAGE_FROMXIANGCE3 = 23;
    private LinearLayout ll_qufen2_tidan, ll_qufen1_tidan, ll_tidan_net1 ;
    /**
     * Deed photos in pick order followed by one trailing empty PhotoInfo that the grid draws as
     * the add tile, so the size is the photo count plus one and a size of 1 means no deed photo
     * yet.
     */
    private List<PhotoInfo> fangchanzhengData;
    private FangChanAdepter fangChanAdepter;
    /**
     * singleConfig serves both ID-card sides; multiConfig is rebuilt on each tap of the add tile
     * so its limit equals the deed slots still free.
     */
    private FunctionConfig singleConfig, multiConfig;
    private YifangGalleryFinal singleGalleryFinal, multiGalleryFinal;
    private ChoosePhotoListAdapter mChoosePhotoListAdapter;
    private List<PhotoInfo> mPhotoList;
    //消息对话框
    private View dialogView;
    private Dialog dialog;
    private final String IMAGE_TYPE = "image/*";
    private RelativeLayout paizhao_dialog_tidan, xiangce_dialog_tidan, quxiao_dialog_tidan;
    OptionsPickerView pvOptions; //申贷期限选择器
    OptionsPickerView pvOptionsSex; //性别选择器
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<String> options1ItemsSex = new ArrayList<>();
    /**
     * Slot the photo-source dialog is serving: 1 front of ID card, 2 back of ID card, 3 deed
     * photos. It is set just before dialog.show and read when the camera or album row is tapped.
     */
    private int photoType = 1;
    /**
     * Account type from shared preferences. "1" or empty selects the user layout and endpoint;
     * "2", "3" or "4" selects the broker endpoint, which also sends phone and house details.
     */
    private String typeId;
    /**
     * Maps an upload file name to the local path of a shrunk copy. Keys are the front and back ID
     * names and indexed deed names; sendForNet passes the whole map as the "files" part.
     */
    private Map<String, String> fileMap = new HashMap<String, String>();
    /**
     * One placeholder image is shown while loading, on failure and for an empty URI, used by every
     * thumbnail in this screen.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.ic_gf_default_photo220_166)
            .showImageForEmptyUri(R.mipmap.ic_gf_default_photo220_166)
            .showImageOnLoading(R.mipmap.ic_gf_default_photo220_166)
            .build();
    private BaseBean baseBean;
    /**
     * Product list from the server, null until fromNetProduct succeeds. The yellow field marks
     * which product is highlighted in the popup and shown in the title.
     */
    private List<ProductListBean.ResultInfoBean> result_info;
    /**
     * Sent as productType; stays null if no listed product matches the id passed in.
     */
    private String productId;
    
    private LinearLayout activity_allorder_all_order;
    private popGridViewAdapter mypopAdapter;
    private View popView;
    private PopupWindow pop;
    private MyGridView mygridview_item_pop;
    /**
     * getInt returns 0 when the extra is absent, and 0 means "select the first product" in
     * fromNetProduct.
     */
    private int PRODUCTIDintent;
    private String brokerId;
    private String brokerName;
    /**
     * True when the screen was opened for a preset broker; only then are brokerId and brokerName
     * read and sent.
     */
    private boolean zhiding = false;
    /**
     * Sent as "flag" in broker submissions; when it is 0 the current user id is also sent as
     * brokerId.
     */
    private int flag = 1;
    @Override
    protected void initView() {
        // Extras are read before the layout is set; with no extras the product id stays 0 and no
        // broker is preset.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            PRODUCTIDintent = extras.getInt("productId");
            zhiding = extras.getBoolean("ZHIDING");
            if (zhiding) {
                brokerName = extras.getString("BROKERNAME");
                brokerId = extras.getString("BROKERID");
            }
        }
        setContentView(R.layout.activity_tidan_us);

        // typeId must be loaded before the visibility switch below and is read again by sendForNet
        // to choose the endpoint and fields.
        typeId = mSharedPreferencesUtil.getTypeId();


        geyue = (TextView) findViewById(R.id.geyue);

        re_back_tidan = (RelativeLayout) findViewById(R.id.re_back_tidan); //返回键
        tijiao_tidan = (RelativeLayout) findViewById(R.id.tijiao_tidan); //提交头部
        tital_tidan_activity = (RelativeLayout) findViewById(R.id.tital_tidan_activity); //整个标题

        product_tatil_tidan_activity = (TextView) findViewById(R.id.product_tatil_tidan_activity); //产品名称

        activity_allorder_all_order = (LinearLayout) findViewById(R.id.activity_allorder_all_order);
        ll_product_tidanactivity = (LinearLayout) findViewById(R.id.ll_product_tidanactivity);

        //正反面身份证
        re_dele_zhengmian = (RelativeLayout) findViewById(R.id.re_dele_zhengmian);
        re_dele_fanmian = (RelativeLayout) findViewById(R.id.re_dele_fanmian);
        add_zhengmian = (LinearLayout) findViewById(R.id.add_zhengmian);
        add_beimian = (LinearLayout) findViewById(R.id.add_beimian);
        imageview_beimian_tidan_us = (ImageView) findViewById(R.id.imageview_beimian_tidan_us);
        imageview_beimian_tidan_us.setVisibility(View.GONE);
        imageview_zhengmian_tidan_us = (ImageView) findViewById(R.id.imageview_zhengmian_tidan_us);
        imageview_zhengmian_tidan_us.setVisibility(View.GONE);

        //借款期限
        button_qixian_tidan_us = (EditText) findViewById(R.id.button_qixian_tidan_us);
        //借款姓名和电话
        name_tidan_activity = (EditText) findViewById(R.id.name_tidan_activity);
        edittext_sex_tidan_activity = (EditText) findViewById(R.id.edittext_sex_tidan_activity); //选择性别
        amount_tidan_activity = (EditText) findViewById(R.id.amount_tidan_activity);
        jiekuan_phone_tidan = (EditText) findViewById(R.id.jiekuan_phone_tidan);

        //房产证佐证
        fangchanzheng_product = (EditText) findViewById(R.id.fangchanzheng_product);
        fangchanzheng_tidan = (MyGridView) findViewById(R.id.fangchanzheng_tidan);

        //提交
        button_tijiao_tidan = (Button) findViewById(R.id.button_tijiao_tidan);
        
        tijiao_tidan = (RelativeLayout) findViewById(R.id.tijiao_tidan);
        //按用户类型区分显示
        ll_qufen2_tidan = (LinearLayout) findViewById(R.id.ll_qufen2_tidan);
        ll_qufen1_tidan = (LinearLayout) findViewById(R.id.ll_qufen1_tidan);
        //区分是那个页面
        ll_tidan_net1 = (LinearLayout) findViewById(R.id.ll_tidan_net1);
        // User accounts (type "1" or empty) hide both ll_qufen sections; every other type hides
        // ll_tidan_net1 instead.
        if ("1".equals(typeId) || "".equals(typeId)) {
            //用户端
            ll_qufen1_tidan.setVisibility(View.GONE);
            ll_qufen2_tidan.setVisibility(View.GONE);

        } else{
            ll_tidan_net1.setVisibility(View.GONE);
        }
        //判断提交是否用

        button_tijiao_tidan.setEnabled(false);
        tijiao_tidan.setEnabled(false);
        //判断是否全部填写了
        isEmpty();

        newDialog();

        newGalleryFinal();

        newQiXianOptionsPickerView();

        newXingBieOptionsPickerView();

        //获取产品名称
        fromNetProduct();

    }

    //是否全部填完了
    private void isEmpty() {


        // Each watcher tests its own new text s plus the current text of the other four fields and
        // the three photo flags. The sex field is not part of the test.
        name_tidan_activity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!StringUtils.isEmpty(s.toString())&&!StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString())&&!StringUtils.isEmpty(amount_tidan_activity.getText().toString())
                        &&!StringUtils.isEmpty(button_qixian_tidan_us.getText().toString())&&!StringUtils.isEmpty(fangchanzheng_product.getText().toString())&&idCardPositive&&idCardOpposite&&housePropertyCard  ){
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                }else{
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        jiekuan_phone_tidan.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!StringUtils.isEmpty(s.toString())&&!StringUtils.isEmpty(name_tidan_activity.getText().toString())&&!StringUtils.isEmpty(amount_tidan_activity.getText().toString())
                        &&!StringUtils.isEmpty(button_qixian_tidan_us.getText().toString())&&!StringUtils.isEmpty(fangchanzheng_product.getText().toString())&&idCardPositive&&idCardOpposite&&housePropertyCard  ){
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                }else{
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs when the amount field loses focus. Fewer than two characters is rejected, e.g. "5"
        // (five ten-thousands) is cleared with a toast while "10" stays; clearing fires the amount
        // watcher, which disables submit.
        amount_tidan_activity.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(! hasFocus){
                    String amount = amount_tidan_activity.getText().toString();
                    if (amount.length()<2){
                        ToastUtil.show(TidanActivity.this,"借款金额必须10万以上");
                        amount_tidan_activity.setText("");
                    }
                }
            }
        });
        amount_tidan_activity.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clears the field when its whole text is a single "0" typed at the start, so the
                // amount cannot be zero; "05" is not equal to "0" and is kept. setText here
                // re-enters this watcher with empty text, which disables submit.
                if (start == 0 & "0".equals(s.toString())) {
                    amount_tidan_activity.setText("");
                }

                if (!StringUtils.isEmpty(s.toString())&&!StringUtils.isEmpty(name_tidan_activity.getText().toString())&&!StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString())
                        &&!StringUtils.isEmpty(button_qixian_tidan_us.getText().toString())&&!StringUtils.isEmpty(fangchanzheng_product.getText().toString())&&idCardPositive&&idCardOpposite&&housePropertyCard  ){
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                }else{
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // This field is filled by the term picker opened from onClick; setText from the picker
        // fires this watcher like typing would.
        button_qixian_tidan_us.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!StringUtils.isEmpty(s.toString())&&!StringUtils.isEmpty(name_tidan_activity.getText().toString())&&!StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString())
                        &&!StringUtils.isEmpty(amount_tidan_activity.getText().toString())&&!StringUtils.isEmpty(fangchanzheng_product.getText().toString())&&idCardPositive&&idCardOpposite&&housePropertyCard  ){
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                }else{
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fangchanzheng_product.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!StringUtils.isEmpty(s.toString())&&!StringUtils.isEmpty(name_tidan_activity.getText().toString())&&!StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString())
                        &&!StringUtils.isEmpty(amount_tidan_activity.getText().toString())&&!StringUtils.isEmpty(button_qixian_tidan_us.getText().toString())&&idCardPositive&&idCardOpposite&&housePropertyCard  ){
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                }else{
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //图片变化以后，需要判断提交按钮
    private void isPhoto() {

        Log.d("TidanActivity",idCardPositive+".."+idCardOpposite+".."+housePropertyCard);
        if (!StringUtils.isEmpty(name_tidan_activity.getText().toString())&&!StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString())&&!StringUtils.isEmpty(amount_tidan_activity.getText().toString())
                &&!StringUtils.isEmpty(button_qixian_tidan_us.getText().toString())&&!StringUtils.isEmpty(fangchanzheng_product.getText().toString())&&idCardPositive&&idCardOpposite&&housePropertyCard  ){
            button_tijiao_tidan.setEnabled(true);
            tijiao_tidan.setEnabled(true);
        }else{
            button_tijiao_tidan.setEnabled(false);
            tijiao_tidan.setEnabled(false);
        }
    }

    /**
     * Posts the stored city id, parses the reply into ProductListBean and picks the initial
     * product before building the popup.
     */
    private void fromNetProduct() {
        Map<String, String> map = new HashMap<>();
        map.put("cityId", mSharedPreferencesUtil.getCityId());
        NetUtil.postVolley(this, YiFangTiDanUrl.getProductNameList(), map, new JsonCallback() {

            @Override
            public void onSuccess(String response) {
                Log.e("TidanActivity", response);
                ProductListBean productListBean = GsonUtil.GsonToBean(response, ProductListBean.class);
                result_info = productListBean.getResult_info();
                //获取标题需要的数据

                if (PRODUCTIDintent == 0 && result_info.size() != 0) {
                    result_info.get(0).yellow = true;
                    product_tatil_tidan_activity.setText(result_info.get(0).getProductName());
                    productId = result_info.get(0).getId() + "";
                } else {
                    // Highlights the product whose id matches the one passed in. If none match,
                    // or the list is empty, productId stays null.
                    for (int i = 0; i < result_info.size(); i++) {
                        if (PRODUCTIDintent == result_info.get(i).getId()) {
                            result_info.get(i).yellow = true;
                            product_tatil_tidan_activity.setText(result_info.get(i).getProductName());
                            productId = result_info.get(i).getId() + "";
                        }
                    }

                }
                // The popup is built only after a successful reply; on error pop stays null and
                // tapping the product row does nothing.
                newPop();
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(TidanActivity.this, "网络异常");
            }
        });
    }

    /**
     * The popup spans the screen width reported by WidthAndHeightUtil and is focusable; the
     * transparent background together with outside-touchable lets a tap outside dismiss it.
     */
    private void newPop() {
        popView = View.inflate(this, R.layout.item_pop_gridview, null);
        mygridview_item_pop = (MyGridView) popView.findViewById(R.id.mygridview_item_pop);
        mypopAdapter = new popGridViewAdapter();
        mygridview_item_pop.setAdapter(mypopAdapter);

        pop = new PopupWindow(popView, WidthAndHeightUtil.getWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setOutsideTouchable(true);
    }

    /**
     * Grid of product names backed directly by result_info; each cell shows its highlight state
     * and selects its product on tap.
     */
    class popGridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return result_info.size();
        }

        @Override
        public ProductListBean.ResultInfoBean getItem(int position) {
            return result_info.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh cell is inflated on every call, so each cell's click listener always
                // captures its current position.
                View view = View.inflate(TidanActivity.this,R.layout.item_gridview_text,null);
                TextView text_item_gridview = (TextView) view.findViewById(R.id.text_item_gridview);
                text_item_gridview.setText(getItem(position).getProductName());

                // The yellow flag drives the text color, so the highlighted product reads in
                // yellow and the rest in black.
                if (getItem(position).yellow) {
                    text_item_gridview.setTextColor(getResources().getColor(R.color.colorYellowWord));
                } else {
                    text_item_gridview.setTextColor(getResources().getColor(R.color.colorBlack));
                }
                text_item_gridview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // All flags are cleared before changeTextColor sets the tapped one,
                        // leaving exactly the tapped product highlighted after the refresh.
                        for (int i = 0; i < result_info.size(); i++) {
                            result_info.get(i).yellow = false;
                        }
                        changeTextColor(position);
                        product_tatil_tidan_activity.setText(getItem(position).getProductName());
                        productId = getItem(position).getId() + "";
                        pop.dismiss();
                    }
                });
            return view;
        }
    }

    /**
     * Sets the flag and calls notifyDataSetChanged so the grid redraws with the new colors.
     */
    private void changeTextColor(int position) {
        result_info.get(position).yellow = true;
        mypopAdapter.notifyDataSetChanged();
    }

    /**
     * Two options at indexes 0 and 1; the chosen label is written into the sex field, and
     * sendForNet maps "先生" to "1" and "女士" to "0". Any other text sends no sex value.
     */
    private void newXingBieOptionsPickerView() {
        //选项选择器
        pvOptionsSex = new OptionsPickerView(this);
        options1ItemsSex.add("先生");
        options1ItemsSex.add("女士");
        pvOptionsSex.setPicker(options1ItemsSex);
        pvOptionsSex.setCyclic(false);
        pvOptionsSex.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                edittext_sex_tidan_activity.setText(options1ItemsSex.get(options1));
            }
        });
    }

    /**
     * Term options in months: 2, 3, 4, 5, 6 and 12. Only the number goes into the field and is
     * sent as deadline; the month unit is shown separately in geyue.
     */
    private void newQiXianOptionsPickerView() {
        //选项选择器
        pvOptions = new OptionsPickerView(this);
        options1Items.add("2");
        options1Items.add("3");
        options1Items.add("4");
        options1Items.add("5");
        options1Items.add("6");
        options1Items.add("12");
        pvOptions.setPicker(options1Items);
        pvOptions.setLabels("个月");
        pvOptions.setCyclic(false);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置

                button_qixian_tidan_us.setText(options1Items.get(options1));
                geyue.setText("个月");
            }
        });
    }

    /**
     * Builds the photo-source dialog once with camera, album and cancel rows; the rows are kept in
     * fields so setListener can register them.
     */
    private void newDialog() {
        dialogView = View.inflate(this, R.layout.dialog_tidan, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width with x 0, so the dialog sits flush with both side edges.
        wl.x = 0;
        // A y equal to the screen height pushes the dialog to the bottom edge.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited attributes to the dialog window.
        dialog.onWindowAttributesChanged(wl);

        paizhao_dialog_tidan = (RelativeLayout) dialogView.findViewById(R.id.paizhao_dialog_tidan); //照相机
        xiangce_dialog_tidan = (RelativeLayout) dialogView.findViewById(R.id.xiangce_dialog_tidan); //相册
        quxiao_dialog_tidan = (RelativeLayout) dialogView.findViewById(R.id.quxiao_dialog_tidan); //取消
    }

    /**
     * Seeds the deed list with its trailing add-tile entry before attaching the adapter, so the
     * grid starts with just the add tile.
     */
    @Override
    protected void initData() {

        fangchanzhengData = new ArrayList<PhotoInfo>();
        fangchanzhengData.add(new PhotoInfo());
        fangChanAdepter = new FangChanAdepter();
        fangchanzheng_tidan.setAdapter(fangChanAdepter);
    }

    private void newGalleryFinal() {

        // The single picker allows one photo; the multi picker starts at five and is replaced with
        // a smaller limit on each tap of the add tile.
        singleGalleryFinal = new YifangGalleryFinal(this, 1, true);
        singleConfig = singleGalleryFinal.getFunctionConfig();
        multiGalleryFinal = new YifangGalleryFinal(this, 5);
        multiConfig = multiGalleryFinal.getFunctionConfig();

    }


    /**
     * Every listener here is the activity itself, so all taps are routed through the view-id
     * switch in onClick.
     */
    @Override
    protected void setListener() {
        //添加正反面点击事件
        imageview_beimian_tidan_us.setOnClickListener(this);
        imageview_zhengmian_tidan_us.setOnClickListener(this);

        re_back_tidan.setOnClickListener(this);//返回键
        re_dele_zhengmian.setOnClickListener(this);//删除正面照片
        re_dele_fanmian.setOnClickListener(this);//删除反面照片
        add_beimian.setOnClickListener(this); //添加反面
        add_zhengmian.setOnClickListener(this); //添加正面
        quxiao_dialog_tidan.setOnClickListener(this); //取消拍照
        paizhao_dialog_tidan.setOnClickListener(this);//相机
        xiangce_dialog_tidan.setOnClickListener(this);//相册
        button_qixian_tidan_us.setOnClickListener(this); //申贷期限
        button_tijiao_tidan.setOnClickListener(this); //申贷提交
        edittext_sex_tidan_activity.setOnClickListener(this); //选择性别
        ll_product_tidanactivity.setOnClickListener(this);
        tijiao_tidan.setOnClickListener(this);
    }

    /**
     * Photo flags for the completeness test: set true when a photo arrives, false when the front
     * or back photo is deleted, or when the last deed photo is removed.
     */
    private boolean idCardPositive = false;
    private boolean idCardOpposite = false;
    private boolean housePropertyCard = false;


    /**
     * Dispatches by view id; the photo-slot cases set photoType before showing the dialog so the
     * camera and album cases know which slot to fill.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_product_tidanactivity: //产品选择
                // pop is null until the product list has loaded; the row toggles the popup below
                // the title bar.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else if (pop != null) {
                    pop.showAsDropDown(tital_tidan_activity);

                }
                break;
            case R.id.re_back_tidan:
                finish();
                break;
            // Both submit controls are disabled before sending to stop a second tap during the
            // upload. The handler re-enables them on failure; if sendForNet stops at a check, the
            // next text change re-runs the test.
            case R.id.tijiao_tidan: //提交
                button_tijiao_tidan.setEnabled(false);
                tijiao_tidan.setEnabled(false);
                sendForNet();
                break;
            case R.id.add_zhengmian:
                photoType = 1;
                dialog.show();
                break;
            case R.id.imageview_zhengmian_tidan_us:
                // Preview opens the shrunk copy stored in fileMap under the front-side key, not
                // the original photo path.
                Intent intent = new Intent(this, LocationSinglePhotoActivity.class);
                Bundle bundle = new Bundle();
                String[] tt = {fileMap.get("身份证正面.jpg")};
                bundle.putCharSequenceArray("ARRAY", tt);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.re_dele_zhengmian:
                // On confirm this restores the add tile, drops the upload entry and clears the
                // flag, then re-runs the test so submit turns off.
                final BaseDialog baseDialog = new BaseDialog(TidanActivity.this, "确定删除", "确定", "取消");
                baseDialog.show();
                baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        baseDialog.dismiss();
                        imageview_zhengmian_tidan_us.setVisibility(View.GONE);
                        re_dele_zhengmian.setVisibility(View.GONE);
                        add_zhengmian.setVisibility(View.VISIBLE);
                        fileMap.remove("身份证正面.jpg");
                        idCardPositive = false;
                        isPhoto();
                    }

                    @Override
                    public void doCancel() {
                        baseDialog.dismiss();
                    }
                });
                break;
            case R.id.add_beimian:
                photoType = 2;
                dialog.show();
                break;
            case R.id.imageview_beimian_tidan_us:
                // Same preview flow as the front side, using the back-side key in fileMap.
                intent = new Intent(this, LocationSinglePhotoActivity.class);
                bundle = new Bundle();
                tt = new String[]{fileMap.get("身份证反面.jpg")};
                bundle.putCharSequenceArray("ARRAY", tt);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.re_dele_fanmian:
                // Mirror of the front-side delete for the back photo and its idCardOpposite flag.
                final BaseDialog baseDialogfan = new BaseDialog(TidanActivity.this, "确定删除", "确定", "取消");
                baseDialogfan.show();
                baseDialogfan.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        baseDialogfan.dismiss();
                        imageview_beimian_tidan_us.setVisibility(View.GONE);
                        re_dele_fanmian.setVisibility(View.GONE);
                        add_beimian.setVisibility(View.VISIBLE);
                        fileMap.remove("身份证反面.jpg");
                        idCardOpposite = false;
                        isPhoto();
                    }

                    @Override
                    public void doCancel() {
                        baseDialogfan.dismiss();
                    }
                });
                break;
            case R.id.edittext_sex_tidan_activity:  //选择性别
                pvOptionsSex.show();
                break;
            case R.id.button_qixian_tidan_us:    //申贷期限

                pvOptions.show();
                break;
            case R.id.button_tijiao_tidan:  //申贷提交
                button_tijiao_tidan.setEnabled(false);
                tijiao_tidan.setEnabled(false);
                sendForNet();
                break;
            // The ID sides launch the camera with the XIANGCE codes, so the callback handles them
            // in the same branches as album picks. The dialog is dismissed after launching.
            case R.id.paizhao_dialog_tidan:
                if (photoType == 1) {
                    GalleryFinal.openCamera(GET_IMAGE_FROMXIANGCE1, singleConfig, mOnHanlderResultCallback);
                } else if (photoType == 2) {
                    GalleryFinal.openCamera(GET_IMAGE_FROMXIANGCE2, singleConfig, mOnHanlderResultCallback);
                } else if (photoType == 3) {
                    GalleryFinal.openCamera(GET_IMAGE_FROMCAMERA3, singleConfig, mOnHanlderResultCallback);
                }
                dialog.dismiss();

                break;
            // The ID sides open the multi-select gallery with singleConfig, which allows one
            // photo; deed photos use multiConfig, sized to the remaining slots.
            case R.id.xiangce_dialog_tidan:
                if (photoType == 1) {
                    GalleryFinal.openGalleryMuti(GET_IMAGE_FROMXIANGCE1, singleConfig, mOnHanlderResultCallback);
                } else if (photoType == 2) {
                    GalleryFinal.openGalleryMuti(GET_IMAGE_FROMXIANGCE2, singleConfig, mOnHanlderResultCallback);
                } else if (photoType == 3) {
                    GalleryFinal.openGalleryMuti(GET_IMAGE_FROMXIANGCE3, multiConfig, mOnHanlderResultCallback);
                }
                dialog.dismiss();

                break;
            case R.id.quxiao_dialog_tidan:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Grid of deed photos in which every position but the last shows a thumbnail with a delete
     * button and the last is the add tile.
     */
    class FangChanAdepter extends BaseAdapter {

        @Override
        public int getCount() {
            return fangchanzhengData.size();
        }

        @Override
        public PhotoInfo getItem(int position) {
            return fangchanzhengData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //动态设置gridview的列数
            fangchanzheng_tidan.setNumColumns(getCount() < 4 ? getCount() : 3);

            if (convertView == null) {
                convertView = View.inflate(TidanActivity.this,R.layout.item_fangchan_tidan_acitivity,null);
            }
            LinearLayout add_fangchan_item_tidan = (LinearLayout) convertView.findViewById(R.id.add_fangchan_item_tidan);

            ImageView imageview_fangchan_item_tidan = (ImageView) convertView.findViewById(R.id.imageview_fangchan_item_tidan);

            RelativeLayout re_dele_fangchan_item_tidan = (RelativeLayout) convertView.findViewById(R.id.re_dele_fangchan_item_tidan);

            RelativeLayout all_photo_tidan = (RelativeLayout) convertView.findViewById(R.id.all_photo_tidan);

            // Hiding position 5 and beyond caps deed photos at five: with five photos the list
            // size is 6 and the add tile at position 5 disappears.
            if (position >= 5) { //图片最大五张
                all_photo_tidan.setVisibility(View.GONE);
            } else {
                all_photo_tidan.setVisibility(View.VISIBLE);
            }

            // Positions before the last are photos loaded by file URI. The empty click listener
            // replaces any add handler a recycled cell may still carry from being the add tile.
            if (position != fangchanzhengData.size() - 1) {
                ImageLoader.getInstance().displayImage("file://" + fangchanzhengData.get(position).getPhotoPath(), imageview_fangchan_item_tidan, options);
                imageview_fangchan_item_tidan.setVisibility(View.VISIBLE);
                re_dele_fangchan_item_tidan.setVisibility(View.VISIBLE);

                add_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {

                imageview_fangchan_item_tidan.setVisibility(View.GONE);
                re_dele_fangchan_item_tidan.setVisibility(View.GONE);

                add_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Allows only the slots left: with two photos the size is 3, so 6 - 3 = 3
                        // more can be picked, reaching the cap of five.
                        multiGalleryFinal = new YifangGalleryFinal(TidanActivity.this, 6 - fangchanzhengData.size());
                        multiConfig = multiGalleryFinal.getFunctionConfig();
                        photoType = 3;
                        dialog.show();

                    }
                });

            }
            imageview_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TidanActivity.this, LocationSinglePhotoActivity.class);
                    Bundle bundle = new Bundle();
                    // The preview opens a shrunk copy made from the photo path at tap time.
                    String[] tt = {BitmapUtil.toSmall(getItem(position).getPhotoPath())};
                    bundle.putCharSequenceArray("ARRAY", tt);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });

            re_dele_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BaseDialog baseDialog = new BaseDialog(TidanActivity.this, "确定删除", "确定", "取消");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();
                            // Removes by the position captured when this cell was bound;
                            // notifyDataSetChanged rebinds all cells so later positions are
                            // recaptured. A size of 1 afterwards means only the add tile remains,
                            // so the deed flag is cleared.
                            fangchanzhengData.remove(position);
                            if (fangchanzhengData.size() == 1) {
                                housePropertyCard = false;
                                isPhoto();
                            }
                            Log.e("fangchanzhengData.sise", fangchanzhengData.size()+"");
                            for (int a = 0 ; a<fangchanzhengData.size();a++){
                                Log.e("fangchanzhengData"+a,fangchanzhengData.get(a).getPhotoPath()+"");
                            }

                            fangChanAdepter.notifyDataSetChanged();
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
     * Builds the field map and file map from the current form and posts them in one multipart
     * request while a loading dialog is shown.
     */
    private void sendForNet() {


        final YifangLoadingDialog yifangLoadingDialog = new YifangLoadingDialog(this);
        yifangLoadingDialog.show();


        // Clears the deed-photo keys left by an earlier attempt so that photos deleted since then
        // are not uploaded again: indices 0 to 4, as up to five photos can be added below.
        for (int y = 0; y < 5; y++) {
            fileMap.remove("房产证照片" + y + ".jpg");
        }
        // A size of 1 is the add tile alone, so nothing is added; otherwise the loop stops before
        // the last entry, e.g. three photos give keys with indexes 0, 1 and 2.
        if (fangchanzhengData.size() != 1) {
            for (int i = 0; i < fangchanzhengData.size() - 1; i++) {
                fileMap.put("房产证照片" + i + ".jpg", BitmapUtil.toSmall(fangchanzhengData.get(i).getPhotoPath()));
            }
        }
        String url = null;
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("borrowerName", name_tidan_activity.getText().toString());

        // The same two-character minimum as the focus check, repeated here so a value that never
        // lost focus is also checked before sending.
        if (amount_tidan_activity.getText().toString().length() < 2) {
            yifangLoadingDialog.dismiss();
            amount_tidan_activity.setText("");
            ToastUtil.show(this, "借款金额必须10万以上");
        } else {
            // Four zeros are appended, so the field holds units of ten thousand: "15" is sent as
            // "150000".
            map.put("amount", amount_tidan_activity.getText().toString() + "0000");
            map.put("deadline", button_qixian_tidan_us.getText().toString());
            map.put("productType", productId);
            map.put("cityId", mSharedPreferencesUtil.getCityId());

            // Type "1", or an empty type as in initView, is the user side. It sends sex and an
            // optional preselected broker, and it skips the phone and house fields.
            if ("1".equals(typeId) || "".equals(typeId)) {  //用户端

                url = YiFangTiDanUrl.getTidanFromNet();

                if ("先生".equals(edittext_sex_tidan_activity.getText().toString())) {
                    map.put("sex", "1");
                } else if ("女士".equals(edittext_sex_tidan_activity.getText().toString())) {
                    map.put("sex", "0");
                }
                if (zhiding) {
                    map.put("brokerId", brokerId);
                    map.put("brokerName", brokerName);
                }

            } else if ("2".equals(typeId)|| "3".equals(typeId)|| "4".equals(typeId)) {
                url = YiFangTiDanUrl.tidanFromBroker();
                // At least eleven characters are required; a shorter number clears the field and
                // returns, and clearing fires the phone watcher, which keeps submit disabled.
                if (jiekuan_phone_tidan.getText().toString().length() > 10) {
                    map.put("borrowerMobile", jiekuan_phone_tidan.getText().toString());
                } else {
                    yifangLoadingDialog.dismiss();
                    jiekuan_phone_tidan.setText("");
                    ToastUtil.show(this, "手机号少于11位");
                    return;
                }

                map.put("houseInfo", fangchanzheng_product.getText().toString());
                map.put("flag", flag+"");
                if (flag == 0) {
                    map.put("brokerId", mSharedPreferencesUtil.getUserId());
                }


            }


            // Logs every field about to be sent.
            for (String key : map.keySet()) {
                Log.e("----heyu", key + ":::" + map.get(key));
            }
            // Both callbacks post to hander instead of touching views, so the toast, finish and
            // re-enabling run on the main thread, where hander was created with the activity.
            OkPost.post(this, url, "files", fileMap, map, new OkCallback() {

                @Override
                public void onSuccess(String response) {
                    Log.e("---------onSuccess----", response);
                    // The parsed reply is stored before the message is sent, because the handler
                    // reads its message field.
                    baseBean = GsonUtil.GsonToBean(response, BaseBean.class);

                    hander.sendEmptyMessage(1);
                    yifangLoadingDialog.dismiss();
                }

                @Override
                public void onFailure(String msg) {
                    hander.sendEmptyMessage(2);
                    yifangLoadingDialog.dismiss();
                }
            });
        }


    }

    /**
     * Message 1 shows the server's result message and closes the screen; message 2 shows a retry
     * toast and re-enables both submit controls.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.show(TidanActivity.this, baseBean.getResult_message());
                    finish();
                    break;
                case 2:
                    ToastUtil.show(TidanActivity.this, "提交失败，请重新尝试！");
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Decodes an image scaled toward half the screen width and upright per its EXIF orientation. A
     * bounds-only pass gives the size: with a 1080 screen the target width is 540, so a 4000x3000
     * photo gives reqHeight 405, both ratios round to 7, and 7 is passed as inSampleSize, which
     * the decoder may round down to a power of two.
     */
    private Bitmap getBitmap(String picturePath) {
        int imgDefaultWidth = WidthAndHeightUtil.getWidth(this) / 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap targetBmp = null;

        BitmapFactory.decodeFile(picturePath, options);

        int height = options.outHeight;
        int width = options.outWidth;
        // A width of 0 means the bounds could not be read; using the target width here avoids
        // dividing by zero.
        if (width == 0) {
            width = imgDefaultWidth;
        }
        int reqHeight = (height * imgDefaultWidth) / width;
        int reqWidth = imgDefaultWidth;

        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        targetBmp = BitmapFactory.decodeFile(picturePath, options);
        int digree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(picturePath);
        } catch (IOException e) {
            e.printStackTrace();
            exif = null;
        }
        if (exif != null) {
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    digree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    digree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    digree = 270;
                    break;
                default:
                    digree = 0;
                    break;
            }
        }

        // Only a rotated orientation creates a new bitmap through the matrix; orientation 0 or an
        // unreadable EXIF returns the decoded bitmap as it is.
        if (digree != 0) {
            Matrix m = new Matrix();
            m.postRotate(digree);
            targetBmp = Bitmap.createBitmap(targetBmp, 0, 0,
                    targetBmp.getWidth(), targetBmp.getHeight(), m, true);
        }
        return targetBmp;
    }

    /**
     * Byte size of a bitmap: getByteCount where the platform provides it, otherwise bytes per row
     * times the row count.
     */
    public long getBitmapsize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount(); // API 12
        }
        return bitmap.getRowBytes() * bitmap.getHeight(); // earlier version
    }

    /**
     * Single result path for every camera and gallery request, chosen by request code. A null list
     * is ignored, and each branch sets its photo flag before re-running the completeness test.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                if (reqeustCode == GET_IMAGE_FROMXIANGCE1) {

                    // Only the first result is used for an ID side; the thumbnail shows the
                    // original file, while fileMap keeps a shrunk copy for upload.
                    ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), imageview_zhengmian_tidan_us, options);
                    re_dele_zhengmian.setVisibility(View.VISIBLE);
                    add_zhengmian.setVisibility(View.GONE);
                    imageview_zhengmian_tidan_us.setVisibility(View.VISIBLE);
                    fileMap.put("身份证正面.jpg", BitmapUtil.toSmall(resultList.get(0).getPhotoPath()));
                    idCardPositive = true;
                    isPhoto();

                } else if (reqeustCode == GET_IMAGE_FROMXIANGCE2) {

                    ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), imageview_beimian_tidan_us, options);
                    re_dele_fanmian.setVisibility(View.VISIBLE);
                    add_beimian.setVisibility(View.GONE);
                    imageview_beimian_tidan_us.setVisibility(View.VISIBLE);
                    fileMap.put("身份证反面.jpg", BitmapUtil.toSmall(resultList.get(0).getPhotoPath()));
                    idCardOpposite = true;
                    isPhoto();

                }  else if (reqeustCode == GET_IMAGE_FROMXIANGCE3) {

                    // Inserting at size minus one keeps the add tile last: [p0, add] plus two
                    // picks gives [p0, n1, n2, add].
                    fangchanzhengData.addAll(fangchanzhengData.size() - 1, resultList);
                    fangChanAdepter.notifyDataSetChanged();
                    housePropertyCard = true;
                    isPhoto();

                } else if (GET_IMAGE_FROMCAMERA3 == reqeustCode) {

                    fangchanzhengData.addAll(fangchanzhengData.size() - 1, resultList);
                    fangChanAdepter.notifyDataSetChanged();
                    housePropertyCard = true;
                    isPhoto();

                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // A failed pick only shows the library's message; no fields, flags or lists change.
            Toast.makeText(TidanActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
}
