/*
 * Collects a loan order (borrower name, title, amount, term, product, ID card and property deed
 * photos) and posts it as one multipart request. initView reads the launch extras, binds views,
 * adds text watchers that turn the two submit controls on only while all four text fields are
 * filled, builds the photo-source dialog, gallery configs and pickers, then requests the product
 * list, whose reply builds the product popup. fangchanzhengData is shared by the grid adapter, the
 * gallery callback and sendForNet: slot 0 is the ID front, slot 1 the ID back, the last entry is
 * the add tile, and deed photos sit between them. sendForNet turns that list and the fields into
 * file and text maps, and its result reaches the UI through hander.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常规提单
 */

public class NetTidanActivity extends YifangtidanBaseActivity {
    private RelativeLayout re_back_tidan, tital_tidan_activity;
    private LinearLayout ll_product_tidanactivity;
    private LinearLayout activity_allorder_all_order;
    private RelativeLayout paizhao_dialog_tidan, xiangce_dialog_tidan, quxiao_dialog_tidan, tijiao_tidan_net;
    private EditText button_qixian_tidan_us,name_tidan_activity,amount_tidan_activity,edittext_sex_tidan_activity;
    private Button button_tijiao_tidan;
    private Dialog dialog;
    private View dialogView;
    private MyGridView fangchanzheng_tidan;
    /**
     * Photo list behind the grid: index 0 and 1 hold the ID card slots, the final entry is the add
     * tile, and deed photos are inserted just before it.
     */
    private List<PhotoInfo> fangchanzhengData;
    private FangChanAdepter fangChanAdepter;
    /**
     * Request codes passed to GalleryFinal and compared in mOnHanlderResultCallback to pick which
     * part of fangchanzhengData a result fills.
     */
    private static int GET_IMAGE_FROMXIANGCE1 = 21;
    private static int GET_IMAGE_FROMXIANGCE2 = 22;
    private static int GET_IMAGE_FROMXIANGCE3 = 23;
    private static int GET_IMAGE_FROMCAMERA1 = 11;
    private static int GET_IMAGE_FROMCAMERA2 = 12;
    private static int GET_IMAGE_FROMCAMERA3 = 12;
    private FunctionConfig singleConfig;
    private FunctionConfig multiConfig;
    private YifangGalleryFinal singleGalleryFinal;
    private YifangGalleryFinal multiGalleryFinal;
    private int flag = 1;
    private final String IMAGE_TYPE = "image/*";
    OptionsPickerView pvOptions;
    OptionsPickerView pvOptionsSex;
    private TextView geyue;
    /**
     * Term picker choices, filled by newQiXianOptionsPickerView.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<String> options1ItemsSex = new ArrayList<>();
    private TextView product_tatil_tidan_activity;
    private PopupWindow pop;
    /**
     * Which slot the photo-source dialog serves: 1 ID front, 2 ID back, 3 deed photos; set just
     * before the dialog is shown and read when camera or album is chosen.
     */
    private int photoType = 1;
    private View popView;
    private MyGridView mygridview_item_pop;
    private popGridViewAdapter mypopAdapter;
    /**
     * Null until the product list request succeeds; the popup adapter and its click handler read
     * it.
     */
    private List<ProductListBean.ResultInfoBean> result_info;
    /**
     * Id of the chosen product as a string; sent as productType and stays null if no product was
     * matched.
     */
    private String productId;
    /**
     * Upload file name to shrunk image path, rebuilt on each submit.
     */
    private Map<String, String> fileMap = new HashMap<>();
    DisplayImageOptions options;
    /**
     * Product requested by the caller; getInt yields 0 when the extra is missing, which
     * fromNetProduct treats as "none".
     */
    private int PRODUCTIDintent;
    /**
     * Set from the ZHIDING extra; when true, broker id and name are read from extras and added to
     * the submit parameters.
     */
    private boolean zhiding=false;
    private String brokerId,brokerName;//指定经纪人参数

    {
        // One placeholder image serves as the loading, empty-URI and failure image for grid
        // thumbnails.
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.ic_gf_default_photo220_166)
                .showImageForEmptyUri(R.mipmap.ic_gf_default_photo220_166)
                .showImageOnLoading(R.mipmap.ic_gf_default_photo220_166)
                .build();
    }

    @Override
    protected void initView() {
        // Extras are read before the layout is set; with no bundle the defaults (0, false, null
        // brokers) stay in place.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            PRODUCTIDintent = bundle.getInt("productId");
            zhiding = bundle.getBoolean("ZHIDING");
            if (zhiding) {
                brokerName=bundle.getString("BROKERNAME");
                brokerId=bundle.getString("BROKERID");
            }
        }
        setContentView(R.layout.activity_tidan_net);
        geyue= (TextView) findViewById(R.id.geyue);
        re_back_tidan = (RelativeLayout) findViewById(R.id.re_back_tidan);
        tijiao_tidan_net = (RelativeLayout) findViewById(R.id.tijiao_tidan_net);
        tital_tidan_activity = (RelativeLayout) findViewById(R.id.tital_tidan_activity);
        product_tatil_tidan_activity = (TextView) findViewById(R.id.product_tatil_tidan_activity);
        activity_allorder_all_order = (LinearLayout) findViewById(R.id.activity_allorder_all_order);
        ll_product_tidanactivity = (LinearLayout) findViewById(R.id.ll_product_tidanactivity);
        button_qixian_tidan_us = (EditText) findViewById(R.id.button_qixian_tidan_us);
        name_tidan_activity= (EditText) findViewById(R.id.name_tidan_activity);
        edittext_sex_tidan_activity= (EditText) findViewById(R.id.edittext_sex_tidan_activity);
        amount_tidan_activity= (EditText) findViewById(R.id.amount_tidan_activity);
        fangchanzheng_tidan = (MyGridView) findViewById(R.id.fangchanzheng_tidan);
        button_tijiao_tidan = (Button) findViewById(R.id.button_tijiao_tidan);
        // Submit starts disabled; only the watchers below turn it on.
        button_tijiao_tidan.setEnabled(false);
        tijiao_tidan_net.setEnabled(false);
        // All four watchers apply one rule: the changed field's new text plus the other three
        // fields must all be non-empty to enable both submit controls, otherwise both are
        // disabled.
        name_tidan_activity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(edittext_sex_tidan_activity.getText().toString()) && !StringUtils.isEmpty(amount_tidan_activity.getText().toString()) && !StringUtils.isEmpty(button_qixian_tidan_us.getText().toString())) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan_net.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan_net.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Title field watcher; the field is set by the title picker and by the prefill at the end
        // of initView.
        edittext_sex_tidan_activity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(name_tidan_activity.getText().toString()) && !StringUtils.isEmpty(amount_tidan_activity.getText().toString()) && !StringUtils.isEmpty(button_qixian_tidan_us.getText().toString())) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan_net.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan_net.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // On leaving the amount field, a value of fewer than two digits is cleared. The amount is
        // in units of ten thousand, so "5" (50000) is rejected and "12" (120000) kept.
        amount_tidan_activity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    String amount=amount_tidan_activity.getText().toString();
                    if(amount.length()<2){
                        ToastUtil.show(NetTidanActivity.this,"借款金额必须10万以上");
                        amount_tidan_activity.setText("");
                    }
                }
            }
        });
        amount_tidan_activity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" typed as the first character is wiped, so the amount cannot start
                // with a single zero; the setText call fires this watcher again with empty text,
                // which disables submit.
                if((start==0)&"0".equals(s.toString())){
                    amount_tidan_activity.setText("");
                }
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(name_tidan_activity.getText().toString()) && !StringUtils.isEmpty(edittext_sex_tidan_activity.getText().toString()) && !StringUtils.isEmpty(button_qixian_tidan_us.getText().toString())) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan_net.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan_net.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Term field watcher; its text normally comes from the term picker.
        button_qixian_tidan_us.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s.toString()) && !StringUtils.isEmpty(name_tidan_activity.getText().toString()) && !StringUtils.isEmpty(edittext_sex_tidan_activity.getText().toString()) && !StringUtils.isEmpty(amount_tidan_activity.getText().toString())) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan_net.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan_net.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Builds the dialog, gallery configs and pickers; fromNetProduct is asynchronous, so the
        // product popup exists only after its reply.
        newDialog();
        newGalleryFinal();
        newQiXianOptionsPickerView();
        newXingBieOptionsPickerView();
        fromNetProduct();
        // Default title is "先生"; if a stored name exists it is prefilled, and a stored sex of "0"
        // switches the title to "女士", the same value sendForNet sends for that title.
        edittext_sex_tidan_activity.setText("先生");
        if(!TextUtils.isEmpty(mSharedPreferencesUtil.getName())){
            name_tidan_activity.setText(mSharedPreferencesUtil.getName());
            if(!TextUtils.isEmpty(mSharedPreferencesUtil.getSex())&&"0".equals(mSharedPreferencesUtil.getSex())){
                edittext_sex_tidan_activity.setText("女士");
            }
        }

    }

    /**
     * Posts the stored cityId to the product-name endpoint and parses the reply into
     * ProductListBean to fill result_info and preselect a product.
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
                // A productId of 0 means no product was passed in, so the first product in the
                // list is preselected. Otherwise the product whose id matches is highlighted and
                // selected. If none match, or the list is empty, productId stays null.
                if(PRODUCTIDintent==0&&result_info.size()!=0){
                    result_info.get(0).yellow=true;
                    product_tatil_tidan_activity.setText(result_info.get(0).getProductName());
                    productId=result_info.get(0).getId()+"";
                }else {
                    // The loop does not stop at the first match, so with duplicate ids the last
                    // match sets the title and productId, and every match is marked yellow.
                    for (int i=0;i<result_info.size();i++){
                        if(PRODUCTIDintent==result_info.get(i).getId()){
                            result_info.get(i).yellow=true;
                            product_tatil_tidan_activity.setText(result_info.get(i).getProductName());
                            productId=result_info.get(i).getId()+"";
                        }
                    }

                }
                // The popup's adapter reads result_info, so it is built only after result_info is
                // assigned.
                newPop();
            }

            @Override
            public void onError(VolleyError error) {
                // On failure result_info and pop stay null, and the product row click does
                // nothing.
                ToastUtil.show(NetTidanActivity.this,"网络异常");
            }
        });
    }

    /**
     * Popup spanning the width from WidthAndHeightUtil and wrapping its content; focusable,
     * outside-touchable and with a background drawable set so a touch outside dismisses it.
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
     * Marks one product as selected and redraws the grid; callers clear the other flags first, as
     * the popup click handler does.
     */
    private void changeTextColor(int position) {
        result_info.get(position).yellow = true;
        mypopAdapter.notifyDataSetChanged();
    }
    /**
     * Title picker with "先生" and "女士"; the chosen index is written into the title field, which
     * fires its watcher.
     */
    private void newXingBieOptionsPickerView(){
        pvOptionsSex = new OptionsPickerView<>(this);
        options1ItemsSex.add("先生");
        options1ItemsSex.add("女士");
        pvOptionsSex.setPicker(options1ItemsSex);
        pvOptionsSex.setCyclic(false);
        pvOptionsSex.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                edittext_sex_tidan_activity.setText(options1ItemsSex.get(options1));
            }
        });

    }
    /**
     * Term picker offering 2, 3, 4, 5, 6 or 12 with the "个月" label; the choice is written into the
     * term field (firing its watcher) and the unit label beside it is filled in.
     */
    private void newQiXianOptionsPickerView() {
        pvOptions = new OptionsPickerView<>(this);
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
                button_qixian_tidan_us.setText(options1Items.get(options1));
                geyue.setText("个月");
            }
        });
    }

    /**
     * Photo-source dialog with camera, album and cancel rows; its window is stretched to full
     * width and its y offset set to the display height.
     */
    private void newDialog() {
        dialogView = View.inflate(this, R.layout.dialog_tidan, null);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = this.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        paizhao_dialog_tidan = (RelativeLayout) dialogView.findViewById(R.id.paizhao_dialog_tidan);
        xiangce_dialog_tidan = (RelativeLayout) dialogView.findViewById(R.id.xiangce_dialog_tidan);
        quxiao_dialog_tidan = (RelativeLayout) dialogView.findViewById(R.id.quxiao_dialog_tidan);
    }

    /**
     * Seeds the photo list with three entries: type 1 ID front, type 2 ID back, and a plain entry
     * that the adapter renders as the add tile because it is last.
     */
    @Override
    protected void initData() {
        fangchanzhengData = new ArrayList<>();
        PhotoInfo photoInfo1 = new PhotoInfo();
        photoInfo1.type = 1;
        fangchanzhengData.add(photoInfo1);
        PhotoInfo photoInfo2 = new PhotoInfo();
        photoInfo2.type = 2;
        fangchanzhengData.add(photoInfo2);
        fangchanzhengData.add(new PhotoInfo());
        fangChanAdepter = new FangChanAdepter();
        fangchanzheng_tidan.setAdapter(fangChanAdepter);
    }

    /**
     * Single picker takes one image (third argument true); the multi picker starts at 5 and is
     * rebuilt with the remaining room each time the add tile is tapped.
     */
    private void newGalleryFinal() {
        singleGalleryFinal = new YifangGalleryFinal(this,1,true);
        singleConfig = singleGalleryFinal.getFunctionConfig();
        multiGalleryFinal = new YifangGalleryFinal(this,5);
        multiConfig = multiGalleryFinal.getFunctionConfig();
    }

    @Override
    protected void setListener() {
        re_back_tidan.setOnClickListener(this);
        quxiao_dialog_tidan.setOnClickListener(this);
        paizhao_dialog_tidan.setOnClickListener(this);
        xiangce_dialog_tidan.setOnClickListener(this);
        button_qixian_tidan_us.setOnClickListener(this);
        button_tijiao_tidan.setOnClickListener(this);
        edittext_sex_tidan_activity.setOnClickListener(this);
        ll_product_tidanactivity.setOnClickListener(this);
        tijiao_tidan_net.setOnClickListener(this);
    }


    /**
     * Codes 21 and 22 copy the first result's path into slot 0 or 1. Code 23 and
     * GET_IMAGE_FROMCAMERA3 insert all results before the add tile: with [front, back, add] and
     * two picks, insertion at index 2 gives [front, back, p1, p2, add].
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            if (resultList != null) {
                if (reqeustCode == GET_IMAGE_FROMXIANGCE1) {
                    fangchanzhengData.get(0).setPhotoPath(resultList.get(0).getPhotoPath());
                    fangChanAdepter.notifyDataSetChanged();
                } else if (reqeustCode == GET_IMAGE_FROMXIANGCE2) {
                    fangchanzhengData.get(1).setPhotoPath(resultList.get(0).getPhotoPath());
                    fangChanAdepter.notifyDataSetChanged();
                } else if (reqeustCode == GET_IMAGE_FROMXIANGCE3) {
                    fangchanzhengData.addAll(fangchanzhengData.size() - 1, resultList);
                    fangChanAdepter.notifyDataSetChanged();
                } else if (GET_IMAGE_FROMCAMERA3 == reqeustCode) {
                    fangchanzhengData.addAll(fangchanzhengData.size() - 1, resultList);
                    fangChanAdepter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Picker errors are shown as a toast with GalleryFinal's message and the list is left
            // unchanged.
            Toast.makeText(NetTidanActivity.this,errorMsg,Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_product_tidanactivity:
                // the popup only exists once the product list has loaded
                if (pop == null) {
                    break;
                }
                if (!pop.isShowing()) {
                    pop.showAsDropDown(tital_tidan_activity);
                } else {
                    pop.dismiss();
                }
                break;
            case R.id.re_back_tidan:
                finish();
                break;
            // Records the slot before showing the dialog, because the camera and album handlers
            // read photoType.
            case R.id.add_zhengmian:
                photoType = 1;
                dialog.show();
                break;
            case R.id.add_beimian:
                photoType = 2;
                dialog.show();
                break;
            // The title field opens a picker when tapped instead of taking typed text.
            case R.id.edittext_sex_tidan_activity:
                pvOptionsSex.show();
                break;
            // The term field opens the month picker when tapped.
            case R.id.button_qixian_tidan_us:
                pvOptions.show();
                break;
            case R.id.button_tijiao_tidan:
                // Both submit controls are disabled before sending to block a second tap. A failed
                // upload or a text change in one of the four fields turns them back on.
                button_tijiao_tidan.setEnabled(false);
                tijiao_tidan_net.setEnabled(false);
                sendForNet();
                break;
            case R.id.tijiao_tidan_net:
                button_tijiao_tidan.setEnabled(false);
                tijiao_tidan_net.setEnabled(false);
                sendForNet();
                break;
            // Camera: photoType picks the request code, and each case uses the single-image
            // config.
            case R.id.paizhao_dialog_tidan:
                if (photoType == 1) {
                    GalleryFinal.openCamera(GET_IMAGE_FROMXIANGCE1, singleConfig, mOnHanlderResultCallback);
                } else if (photoType == 2) {
                    GalleryFinal.openCamera(GET_IMAGE_FROMXIANGCE2, singleConfig, mOnHanlderResultCallback);
                }else if(photoType==3){
                    GalleryFinal.openCamera(GET_IMAGE_FROMCAMERA3,singleConfig, mOnHanlderResultCallback);
                }
                dialog.dismiss();
                break;
            // Album: the ID slots use the single-image config, while deed photos use multiConfig,
            // whose limit was set when the add tile was tapped.
            case R.id.xiangce_dialog_tidan:
                if (photoType == 1) {
                    GalleryFinal.openGalleryMuti(GET_IMAGE_FROMXIANGCE1, singleConfig, mOnHanlderResultCallback);
                } else if (photoType == 2){
                    GalleryFinal.openGalleryMuti(GET_IMAGE_FROMXIANGCE2, singleConfig, mOnHanlderResultCallback);
                } else if (photoType ==3 ){
                    GalleryFinal.openGalleryMuti(GET_IMAGE_FROMXIANGCE3, multiConfig, mOnHanlderResultCallback);
                }
                dialog.dismiss();
                break;
            case R.id.quxiao_dialog_tidan:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Shows a loading dialog, builds the file map from the photo list and the text parameters from
     * the fields, checks the amount, then posts everything; the loading dialog is dismissed on
     * every path.
     */
    private void sendForNet() {
        final YifangLoadingDialog yifangLoadingDialog = new YifangLoadingDialog(this);
        yifangLoadingDialog.show();
        // The reused file map is cleared (ID and deed entries of an earlier attempt) before it is
        // rebuilt from the current list.
        fileMap.clear();
        // The loop stops before the last entry (the add tile). Empty ID slots are skipped, while
        // deed entries take their list index: [front, back, d1, d2, add] gives 身份证正面.jpg,
        // 身份证反面.jpg, 房产证照片2.jpg and 房产证照片3.jpg.
        if (fangchanzhengData.size() != 1) {
            for (int i = 0; i < fangchanzhengData.size() - 1; i++) {
                if (i == 0) {
                    if(!TextUtils.isEmpty(fangchanzhengData.get(i).getPhotoPath())){
                        fileMap.put("身份证正面" + ".jpg", BitmapUtil.toSmall(fangchanzhengData.get(i).getPhotoPath()));
                    }
                } else if (i == 1) {
                    if(!TextUtils.isEmpty(fangchanzhengData.get(i).getPhotoPath())){
                        fileMap.put("身份证反面" + ".jpg", BitmapUtil.toSmall(fangchanzhengData.get(i).getPhotoPath()));
                    }
                } else {
                    fileMap.put("房产证照片" + i + ".jpg", BitmapUtil.toSmall(fangchanzhengData.get(i).getPhotoPath()));
                }
            }
        }
        Map<String, String> textParams = new HashMap<>();
        textParams.put("userID", mSharedPreferencesUtil.getUserId());
        textParams.put("borrowerName", name_tidan_activity.getText().toString());
        // The field holds ten-thousands, so four zeros are appended: "15" is sent as "150000".
        textParams.put("amount", amount_tidan_activity.getText().toString() + "0000");
        // Checked after the file map is built; on rejection no request is sent, and clearing the
        // field fires its watcher, which keeps submit disabled until a new amount is typed.
        if(amount_tidan_activity.getText().toString().length()<2){
            yifangLoadingDialog.dismiss();
            amount_tidan_activity.setText("");
            ToastUtil.show(this,"借款金额必须10万以上");
        }else {
            textParams.put("deadline", button_qixian_tidan_us.getText().toString());
            textParams.put("productType", productId);
            textParams.put("cityId", mSharedPreferencesUtil.getCityId());
            // "先生" is sent as "1" and "女士" as "0"; any other title text sends no sex key.
            if("先生".equals(edittext_sex_tidan_activity.getText().toString())){
                textParams.put("sex", "1");
            }else if("女士".equals(edittext_sex_tidan_activity.getText().toString())){
                textParams.put("sex", "0");
            }
            // Broker fields are added only when the screen was opened with ZHIDING set.
            if(zhiding){
                textParams.put("brokerId", brokerId);
                textParams.put("brokerName", brokerName);
            }
            for (String key : textParams.keySet()) {
                Log.e("----devlog", key + ":::" + textParams.get(key));
            }
            // Files are posted under the "files" field with the text parameters. The callbacks
            // reach the UI only by sending message 1 or 2 to hander.
            OkPost.post(NetTidanActivity.this, YiFangTiDanUrl.getTidanFromNet(), "files",
                    fileMap, textParams, new OkCallback() {
                        @Override
                        public void onSuccess(String body) {
                            Log.e("---------onSuccess----",body);
                            // baseBean is assigned before the message is sent, because handler
                            // case 1 reads its result message.
                            baseBean = GsonUtil.GsonToBean(body, BaseBean.class);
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
     * Server reply from the last successful post, written in onSuccess and read by hander.
     */
    private BaseBean baseBean;
    /**
     * Message 1 means the server replied: its message is shown and the screen closes. Message 2
     * means the request failed: the screen stays open with submit enabled again.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.show(NetTidanActivity.this, baseBean.getResult_message());
                    finish();
                    break;
                case 2:
                    ToastUtil.show(NetTidanActivity.this, "提交失败，请重新尝试！");
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan_net.setEnabled(true);
            }
        }
    };

    /**
     * Grid adapter over fangchanzhengData: the last position draws the add tile, the others draw
     * an ID slot or a deed photo with view and delete actions.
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
            // Column count follows the list size up to three: 3 entries give 3 columns, 5 entries
            // still give 3.
            fangchanzheng_tidan.setNumColumns(getCount() < 4 ? getCount() : 3);
            // Views are reused, so every label, visibility and listener below is set again on each
            // call.
            if (convertView == null) {
                convertView = View.inflate(NetTidanActivity.this, R.layout.item_fangchan_tidan_acitivity, null);
            }
            final LinearLayout add_fangchan_item_tidan = (LinearLayout) convertView.findViewById(R.id.add_fangchan_item_tidan);
            ImageView imageview_fangchan_item_tidan = (ImageView) convertView.findViewById(R.id.imageview_fangchan_item_tidan);
            RelativeLayout re_dele_fangchan_item_tidan = (RelativeLayout) convertView.findViewById(R.id.re_dele_fangchan_item_tidan);
            RelativeLayout all_photo_tidan = (RelativeLayout) convertView.findViewById(R.id.all_photo_tidan);
            TextView text_init=(TextView)convertView.findViewById(R.id.text_init);
            // The add tile opens the picker with 8 minus the list size as its limit, so the list
            // can reach 8 entries; the entry at position 7 is then the add tile and is hidden
            // here.
            if (position >= 7) {
                all_photo_tidan.setVisibility(View.GONE);
            } else {
                all_photo_tidan.setVisibility(View.VISIBLE);
            }
            if (position != fangchanzhengData.size() - 1) {
                // The stored value is a bare file path, so a "file://" prefix is added for the
                // image loader.
                ImageLoader.getInstance().displayImage("file://"+fangchanzhengData.get(position)
                        .getPhotoPath(), imageview_fangchan_item_tidan, options);
                imageview_fangchan_item_tidan.setVisibility(View.VISIBLE);
                re_dele_fangchan_item_tidan.setVisibility(View.VISIBLE);
                // ID slots get their label and hide the image and delete button while no path is
                // set, leaving only the add area; entries of any other type are labelled as deed
                // photos.
                if(getItem(position).type == 1 || getItem(position).type ==2){
                    if(getItem(position).type == 1 && position==0){
                        text_init.setText("身份证正面照");
                    }
                    if(getItem(position).type == 2 && position==1){
                        text_init.setText("身份证反面照");
                    }
                    if(TextUtils.isEmpty(getItem(position).getPhotoPath())){
                        imageview_fangchan_item_tidan.setVisibility(View.GONE);
                        re_dele_fangchan_item_tidan.setVisibility(View.GONE);
                    }else{
                        imageview_fangchan_item_tidan.setVisibility(View.VISIBLE);
                        re_dele_fangchan_item_tidan.setVisibility(View.VISIBLE);
                    }
                }else{
                    text_init.setText("房产证照片");
                }

                // Tapping an ID slot's add area opens the source dialog for that slot; on deed
                // entries this listener does nothing.
                add_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(position==0){
                            photoType=1;
                            dialog.show();
                        }else if(position==1){
                            photoType=2;
                            dialog.show();
                        }
                    }
                });
            } else{
                imageview_fangchan_item_tidan.setVisibility(View.GONE);
                re_dele_fangchan_item_tidan.setVisibility(View.GONE);
                text_init.setText("房产证照片");
                // Tapping the add tile rebuilds the multi picker with the room left: with 3
                // entries up to 5 photos can be chosen.
                add_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        multiGalleryFinal = new YifangGalleryFinal(NetTidanActivity.this,8 - fangchanzhengData.size());
                        multiConfig = multiGalleryFinal.getFunctionConfig();
                        photoType = 3;
                        dialog.show();
                    }
                });
            }
            // Opens LocationSinglePhotoActivity with a one-element ARRAY holding the shrunk copy
            // of this entry's image.
            imageview_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NetTidanActivity.this, LocationSinglePhotoActivity.class);
                    Bundle bundle = new Bundle();
                    String [] tt = new String[1];
                    tt[0] = BitmapUtil.toSmall(getItem(position).getPhotoPath());
                    bundle.putCharSequenceArray("ARRAY", tt);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            // After confirmation, ID slots are emptied in place so indices 0 and 1 keep their
            // roles; deed entries are removed, shifting later entries down.
            re_dele_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BaseDialog baseDialog = new BaseDialog(NetTidanActivity.this, "确定删除", "确定", "取消");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();
                            if(position==0){
                                fangchanzhengData.get(0).setPhotoPath("");
                            }else if(position==1){
                                fangchanzhengData.get(1).setPhotoPath("");
                            }else{
                                fangchanzhengData.remove(position);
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
     * Product popup adapter; inflates a new view for each position and colours the entry whose
     * yellow flag is set.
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
            convertView = View.inflate(NetTidanActivity.this, R.layout.item_gridview_text, null);
            TextView text_item_gridview = (TextView) convertView.findViewById(R.id.text_item_gridview);
            text_item_gridview.setText(getItem(position).getProductName());
            if (getItem(position).yellow) {
                text_item_gridview.setTextColor(getResources().getColor(R.color.colorYellowWord));
            } else {
                text_item_gridview.setTextColor(getResources().getColor(R.color.colorBlack));
            }
            // Clears every flag, marks this product, updates the title and productId used by
            // sendForNet, and closes the popup.
            text_item_gridview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < result_info.size(); i++) {
                        result_info.get(i).yellow = false;
                    }
                    changeTextColor(position);
                    product_tatil_tidan_activity.setText(getItem(position).getProductName());
                    productId=getItem(position).getId()+"";
                    pop.dismiss();
                }
            });
            return convertView;
        }

    }
}
