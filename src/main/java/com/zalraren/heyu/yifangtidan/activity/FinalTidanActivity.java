/*
 * Loads an existing record by thoLoanId, shows its amount, term and server photos, lets the user
 * fill in the rest of the form and add or remove photos, then posts everything as one multipart
 * request. initView finds the views, builds the photo dialog, pickers and GalleryFinal configs,
 * and starts two requests: the product list, which fills a popup chooser, and the record, which
 * seeds the three photo groups and builds the photo grid. Photo state lives in three places that
 * must stay in step: fileMap holds local files to upload, the init*List fields hold server photo
 * IDs still kept, and fangchanzhengData backs the grid. The text watchers and isPhoto enable both
 * submit controls only when the text fields are filled and idCardPositive, idCardOpposite and
 * housePropertyCard are all true. The Handler turns the upload result into either a finish or a
 * re-enabled submit.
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
import com.bigkoo.pickerview.TimePickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.YifangLoadingDialog;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.entity.ProductListBean;
import com.zalraren.heyu.yifangtidan.entity.TidanHuiXianBean;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinalTidanActivity extends YifangtidanBaseActivity {
    private TextView geyue;
    private MyGridView fangchanzheng_tidan;
    private TimePickerView pvTime;
    /**
     * Role value from mSharedPreferencesUtil; "1" or "" selects the first layout and endpoint,
     * "2", "3" or "4" the broker endpoint, both in initView and in sendForNet.
     */
    private String typeId;
    /**
     * 照相的请求码
     */
    private static int GET_IMAGE_FROMCAMERA1 = 11;
    private static int GET_IMAGE_FROMCAMERA2 = 12;
    /**
     * Request code passed to GalleryFinal.openCamera for grid photos (photoType 3); the last
     * branch of mOnHanlderResultCallback matches it.
     */
    private static int GET_IMAGE_FROMCAMERA3 = 12;
    private RelativeLayout re_back_tidan;
    private RelativeLayout tital_tidan_activity;
    private TextView product_tatil_tidan_activity;
    private LinearLayout activity_allorder_all_order;
    private LinearLayout ll_product_tidanactivity;
    private FunctionConfig singleConfig;
    private FunctionConfig multiConfig;
    private RelativeLayout re_dele_zhengmian;
    private RelativeLayout re_dele_fanmian;
    private LinearLayout add_beimian;
    private LinearLayout add_zhengmian;
    private ImageView imageview_beimian_tidan_us;
    private ImageView imageview_zhengmian_tidan_us;
    private EditText button_qixian_tidan_us;
    /**
     * 相册的请求码
     */
    private static int GET_IMAGE_FROMXIANGCE1 = 21;
    /**
     * 相册的请求码
     */
    private static int GET_IMAGE_FROMXIANGCE2 = 22;
    /**
     * 相册的请求码
     */
    private static int GET_IMAGE_FROMXIANGCE3 = 23;
    private EditText name_tidan_activity;
    private EditText edittext_sex_tidan_activity;
    private EditText amount_tidan_activity;
    private EditText jiekuan_phone_tidan;
    private EditText fangchanzheng_product;
    private EditText time_tidan_activity;
    private Button button_tijiao_tidan;
    private RelativeLayout tijiao_tidan;
    private LinearLayout ll_qufen2_tidan;
    private LinearLayout ll_qufen1_tidan;
    /**
     * Read from the "ZHIDING" extra; when true, brokerId and brokerName are also read in initView
     * and sent with the first-role submission.
     */
    private boolean zhiding = false;
    /**
     * Record ID from the starting intent; sent as "thoLoanId" both when loading the record and
     * when submitting it.
     */
    private String ThoLoanId;
    private final String IMAGE_TYPE = "image/*";
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<String> options1ItemsSex = new ArrayList<>();
    OptionsPickerView pvOptions;
    OptionsPickerView pvOptionsSex;
    private RelativeLayout paizhao_dialog_tidan;
    private RelativeLayout xiangce_dialog_tidan;
    private RelativeLayout quxiao_dialog_tidan;
    /**
     * Which photo target the shared picture dialog serves: 1 sets the idCardPositive image, 2 the
     * idCardOpposite image, 3 adds to the grid. Set before dialog.show() and read when the camera
     * or gallery row is tapped.
     */
    private int photoType = 1;
    private Dialog dialog;
    private View dialogView;
    private ChoosePhotoListAdapter mChoosePhotoListAdapter;
    private List<PhotoInfo> mPhotoList;
    private popGridViewAdapter mypopAdapter;
    private FangChanAdepter fangChanAdepter;
    private MyGridView mygridview_item_pop;
    private View popView;
    private PopupWindow pop;
    private List<ProductListBean.ResultInfoBean> result_info;
    /**
     * Sent as "flag" by the broker branch of sendForNet; while it is 0 the current user ID is also
     * sent as brokerId.
     */
    private int flag = 0;
    private String productId;
    private String brokerId;
    /**
     * List position from the starting intent, returned in the result intent on a successful
     * submit.
     */
    private int position;
    private String brokerName;

    /**
     * Shared by every ImageLoader call for local files; the same placeholder is shown while
     * loading, on failure and for an empty URI.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.ic_gf_default_photo220_166) //加载失败的显示图片
            .showImageForEmptyUri(R.mipmap.ic_gf_default_photo220_166)
            .showImageOnLoading(R.mipmap.ic_gf_default_photo220_166).build();
    /**
     * Server photo IDs of type 300 in record order; they occupy the first initfangchanList.size()
     * slots of fangchanzhengData, which is why dele can remove by the same index.
     */
    private List<Integer> initfangchanList = new ArrayList<>();
    /**
     * Server ID of the idCardPositive photo; at most the first entry is used, and clearing it
     * drops the ID from the "pics" field.
     */
    private List<String> initzhengmianList = new ArrayList<>();
    /**
     * Server ID of the idCardOpposite photo, used the same way as initzhengmianList.
     */
    private List<String> initbeimianList = new ArrayList<>();
    /**
     * Parsed submit response; written in the upload success callback before message 1 is sent, so
     * handleMessage can show its message.
     */
    private BaseBean baseBean;
    /**
     * Created with the default constructor, so it is bound to the thread that builds the activity
     * (the main thread) and its messages run there. Message 1 shows the server message and closes
     * the screen; message 2 shows an error toast and re-enables both submit controls so the user
     * can retry.
     */
    Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.show(FinalTidanActivity.this, baseBean.getResult_message());
                    finish();
                    break;
                case 2:
                    ToastUtil.show(FinalTidanActivity.this, "\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u5c1d\u8bd5\uff01");
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                    break;
            }

        }
    };
    private LinearLayout ll_tidan_net1;
    private List<TidanHuiXianBean.ResultInfoBean.PicListBean> initPicList;
    /**
     * Photo flags checked by every validation pass. Each becomes true when a local pick or a
     * server photo fills its group and false when the group is emptied by a delete.
     */
    private boolean idCardPositive = false;
    private boolean idCardOpposite = false;
    private boolean housePropertyCard = false;

    /**
     * Receives GalleryFinal results and routes them by request code. Camera and gallery for the
     * idCardPositive and idCardOpposite images share codes, so one branch serves both sources. A
     * null list is ignored.
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {

            if (resultList != null) {
                // Uses the first picked photo only: shows it, swaps the add tile for the delete
                // button, queues its file for upload and re-runs validation.
                if (reqeustCode == GET_IMAGE_FROMXIANGCE1) {
                    ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), imageview_zhengmian_tidan_us, options);
                    re_dele_zhengmian.setVisibility(View.VISIBLE);
                    imageview_zhengmian_tidan_us.setVisibility(View.VISIBLE);
                    add_zhengmian.setVisibility(View.GONE);
                    // Tapping the image opens the local preview with the same BitmapUtil.toSmall
                    // path that is queued for upload.
                    imageview_zhengmian_tidan_us.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FinalTidanActivity.this, LocationSinglePhotoActivity.class);
                            Bundle bundle = new Bundle();
                            String[] tt = {BitmapUtil.toSmall(resultList.get(0).getPhotoPath())};
                            bundle.putCharSequenceArray("ARRAY", tt);
                            intent.putExtras(bundle);
                            FinalTidanActivity.this.startActivity(intent);
                        }
                    });
                    // A fixed key, so picking again overwrites the earlier file and at most one
                    // file for this side is uploaded.
                    fileMap.put("\u8eab\u4efd\u8bc1\u6b63\u9762.jpg", BitmapUtil.toSmall(resultList.get(0).getPhotoPath()));
                    idCardPositive = true;
                    isPhoto();
                } else if (reqeustCode == GET_IMAGE_FROMXIANGCE2) {
                    ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), imageview_beimian_tidan_us, options);
                    re_dele_fanmian.setVisibility(View.VISIBLE);
                    imageview_beimian_tidan_us.setVisibility(View.VISIBLE);
                    add_beimian.setVisibility(View.GONE);
                    imageview_beimian_tidan_us.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FinalTidanActivity.this, LocationSinglePhotoActivity.class);
                            Bundle bundle = new Bundle();
                            String[] tt = {BitmapUtil.toSmall(resultList.get(0).getPhotoPath())};
                            bundle.putCharSequenceArray("ARRAY", tt);
                            intent.putExtras(bundle);
                            FinalTidanActivity.this.startActivity(intent);
                        }
                    });
                    fileMap.put("\u8eab\u4efd\u8bc1\u53cd\u9762.jpg", BitmapUtil.toSmall(resultList.get(0).getPhotoPath()));
                    idCardOpposite = true;
                    isPhoto();
                } else if (reqeustCode == GET_IMAGE_FROMXIANGCE3) {
                    // Inserts the picks right after the server photos, at index
                    // initfangchanList.size(), so server entries keep indices 0 to n-1 and the
                    // empty add placeholder stays last. With two server photos s1, s2 and picks A,
                    // B the list becomes s1, s2, A, B, placeholder.
                    fangchanzhengData.addAll(initfangchanList.size(), resultList);
                    fangChanAdepter.notifyDataSetChanged();
                    housePropertyCard = true;
                    isPhoto();
                } else if (GET_IMAGE_FROMCAMERA3 == reqeustCode) {
                    fangchanzhengData.addAll(initfangchanList.size(), resultList);
                    fangChanAdepter.notifyDataSetChanged();
                    housePropertyCard = true;
                    isPhoto();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(FinalTidanActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Local files for the multipart upload, keyed by the file name sent to the server; values are
     * the paths returned by BitmapUtil.toSmall.
     */
    private Map<String, String> fileMap = new HashMap<>();
    /**
     * Backing list of the grid: server photos (photoId only), then local picks (photoPath set),
     * then one empty PhotoInfo that renders as the add tile. Created only when the record load
     * succeeds.
     */
    private List<PhotoInfo> fangchanzhengData;
    private YifangGalleryFinal singleGalleryFinal;
    /**
     * Replaced by the grid's add tile with a limit of 6 minus the list size before each
     * multi-pick.
     */
    private YifangGalleryFinal multiGalleryFinal;

    @Override
    protected void initView() {
        // Extras are optional; without them zhiding stays false and ThoLoanId stays null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            zhiding = extras.getBoolean("ZHIDING");
            ThoLoanId = extras.getString("ThoLoanId");
            position = extras.getInt("POSITION");
            if (zhiding) {
                brokerName = extras.getString("BROKERNAME");
                brokerId = extras.getString("BROKERID");
            }
        }
        setContentView(R.layout.activity_finaltidan);
        typeId = mSharedPreferencesUtil.getTypeId();
        geyue = (TextView) findViewById(R.id.geyue);
        re_back_tidan = (RelativeLayout) findViewById(R.id.re_back_tidan);
        tital_tidan_activity = (RelativeLayout) findViewById(R.id.tital_tidan_activity);
        product_tatil_tidan_activity = (TextView) findViewById(R.id.product_tatil_tidan_activity);
        activity_allorder_all_order = (LinearLayout) findViewById(R.id.activity_allorder_all_order);
        ll_product_tidanactivity = (LinearLayout) findViewById(R.id.ll_product_tidanactivity);
        re_dele_zhengmian = (RelativeLayout) findViewById(R.id.re_dele_zhengmian);
        re_dele_fanmian = (RelativeLayout) findViewById(R.id.re_dele_fanmian);
        add_beimian = (LinearLayout) findViewById(R.id.add_beimian);
        add_zhengmian = (LinearLayout) findViewById(R.id.add_zhengmian);
        imageview_beimian_tidan_us = (ImageView) findViewById(R.id.imageview_beimian_tidan_us);
        imageview_zhengmian_tidan_us = (ImageView) findViewById(R.id.imageview_zhengmian_tidan_us);
        button_qixian_tidan_us = (EditText) findViewById(R.id.button_qixian_tidan_us);
        name_tidan_activity = (EditText) findViewById(R.id.name_tidan_activity);
        edittext_sex_tidan_activity = (EditText) findViewById(R.id.edittext_sex_tidan_activity);
        amount_tidan_activity = (EditText) findViewById(R.id.amount_tidan_activity);
        jiekuan_phone_tidan = (EditText) findViewById(R.id.jiekuan_phone_tidan);
        fangchanzheng_product = (EditText) findViewById(R.id.fangchanzheng_product);
        time_tidan_activity = (EditText) findViewById(R.id.time_tidan_activity);
        fangchanzheng_tidan = (MyGridView) findViewById(R.id.fangchanzheng_tidan);
        button_tijiao_tidan = (Button) findViewById(R.id.button_tijiao_tidan);
        tijiao_tidan = (RelativeLayout) findViewById(R.id.tijiao_tidan);
        ll_qufen2_tidan = (LinearLayout) findViewById(R.id.ll_qufen2_tidan);
        ll_qufen1_tidan = (LinearLayout) findViewById(R.id.ll_qufen1_tidan);
        ll_tidan_net1 = (LinearLayout) findViewById(R.id.ll_tidan_net1);
        // The first role ("1" or empty) hides the ll_qufen1_tidan and ll_qufen2_tidan sections;
        // every other role hides ll_tidan_net1 instead. sendForNet makes the same split when
        // choosing the endpoint.
        if ("1".equals(typeId) || "".equals(typeId)) {
            ll_qufen1_tidan.setVisibility(View.GONE);
            ll_qufen2_tidan.setVisibility(View.GONE);
        } else {
            ll_tidan_net1.setVisibility(View.GONE);
        }
        // Submit starts disabled; the text watchers and isPhoto enable it once all required values
        // are present.
        button_tijiao_tidan.setEnabled(false);
        tijiao_tidan.setEnabled(false);
        isEmpty();
        newDialog();
        newGalleryFinal();
        newQiXianOptionsPickerView();
        newXingBieOptionsPickerView();
        // Two independent requests: the product list builds the popup, and the record load seeds
        // the photo lists and creates the grid adapter.
        fromNetProduct();
        initdatafromNet();
        newPickerView();
        geyue.setText("\u4e2a\u6708");
        // Prefills today so the date field is not empty for validation and a date is always sent.
        time_tidan_activity.setText(getTime(new Date()));
    }

    /**
     * Attaches a watcher to each of the six required text fields. Each re-runs the same
     * all-fields-and-photos test, using its own new text in place of its field, and enables or
     * disables both submit controls. The sex field is not part of the test.
     */
    private void isEmpty() {
        name_tidan_activity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables submit only when all six text fields are non-empty and all three photo
                // flags are true; any one missing disables it again.
                if (!StringUtils.isEmpty(s.toString()) &&
                        !StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString()) &&
                        !StringUtils.isEmpty(amount_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(button_qixian_tidan_us.getText().toString()) &&
                        !StringUtils.isEmpty(fangchanzheng_product.getText().toString()) &&
                        !StringUtils.isEmpty(time_tidan_activity.getText().toString()) && idCardPositive && idCardOpposite && housePropertyCard) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        jiekuan_phone_tidan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s.toString()) &&
                        !StringUtils.isEmpty(name_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(amount_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(button_qixian_tidan_us.getText().toString()) &&
                        !StringUtils.isEmpty(fangchanzheng_product.getText().toString()) &&
                        !StringUtils.isEmpty(time_tidan_activity.getText().toString()) && idCardPositive && idCardOpposite && housePropertyCard) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Checks the amount when the field loses focus: one character or none, e.g. "9", is
        // rejected with a toast and cleared, while "10" stays and is later sent as "100000".
        amount_tidan_activity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String amount = amount_tidan_activity.getText().toString();
                    if (amount.length() < 2) {
                        ToastUtil.show(FinalTidanActivity.this, "\u501f\u6b3e\u91d1\u989d\u5fc5\u987b10\u4e07\u4ee5\u4e0a");
                        amount_tidan_activity.setText("");
                    }
                }
            }
        });
        amount_tidan_activity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Logs each edit of the amount field before it is applied.
                Log.e("CharSequence s", s + "");
                Log.e("start", start + "");
                Log.e("count", count + "");
                Log.e("after", after + "");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "0" typed as the first character is cleared at once; setting the text
                // re-enters this watcher with an empty value, which disables submit.
                if ((start == 0) & "0".equals(s.toString())) {
                    amount_tidan_activity.setText("");
                }
                if (!StringUtils.isEmpty(s.toString()) &&
                        !StringUtils.isEmpty(name_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString()) &&
                        !StringUtils.isEmpty(button_qixian_tidan_us.getText().toString()) &&
                        !StringUtils.isEmpty(fangchanzheng_product.getText().toString()) &&
                        !StringUtils.isEmpty(time_tidan_activity.getText().toString()) && idCardPositive && idCardOpposite && housePropertyCard) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        button_qixian_tidan_us.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s.toString()) &&
                        !StringUtils.isEmpty(name_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString()) &&
                        !StringUtils.isEmpty(amount_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(fangchanzheng_product.getText().toString()) &&
                        !StringUtils.isEmpty(time_tidan_activity.getText().toString()) && idCardPositive && idCardOpposite && housePropertyCard) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        fangchanzheng_product.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s.toString()) &&
                        !StringUtils.isEmpty(name_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString()) &&
                        !StringUtils.isEmpty(amount_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(button_qixian_tidan_us.getText().toString()) &&
                        !StringUtils.isEmpty(time_tidan_activity.getText().toString()) && idCardPositive && idCardOpposite && housePropertyCard) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        time_tidan_activity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isEmpty(s.toString()) &&
                        !StringUtils.isEmpty(name_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString()) &&
                        !StringUtils.isEmpty(amount_tidan_activity.getText().toString()) &&
                        !StringUtils.isEmpty(button_qixian_tidan_us.getText().toString()) &&
                        !StringUtils.isEmpty(fangchanzheng_product.getText().toString()) && idCardPositive && idCardOpposite && housePropertyCard) {
                    button_tijiao_tidan.setEnabled(true);
                    tijiao_tidan.setEnabled(true);
                } else {
                    button_tijiao_tidan.setEnabled(false);
                    tijiao_tidan.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Re-runs validation after a photo flag changes. It checks the same five text fields as the
     * watchers but not the date field, which initView prefills.
     */
    private void isPhoto() {
        Log.d("TidanActivity", idCardPositive + ".." + idCardOpposite + ".." + housePropertyCard);
        if (!StringUtils.isEmpty(name_tidan_activity.getText().toString()) &&
                !StringUtils.isEmpty(jiekuan_phone_tidan.getText().toString()) &&
                !StringUtils.isEmpty(amount_tidan_activity.getText().toString()) &&
                !StringUtils.isEmpty(button_qixian_tidan_us.getText().toString()) &&
                !StringUtils.isEmpty(fangchanzheng_product.getText().toString()) && idCardPositive && idCardOpposite && housePropertyCard) {
            button_tijiao_tidan.setEnabled(true);
            tijiao_tidan.setEnabled(true);
        } else {
            button_tijiao_tidan.setEnabled(false);
            tijiao_tidan.setEnabled(false);
        }
    }

    /**
     * Loads the record for ThoLoanId and seeds the form: amount, term, the two single images and
     * the grid list. The grid adapter and fangchanzhengData are created only here, on success; on
     * a network error only a toast is shown.
     */
    private void initdatafromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("thoLoanId", ThoLoanId);
        Log.e("--ThoLoanId", ThoLoanId);
        Log.e("--userID", mSharedPreferencesUtil.getUserId());
        NetUtil.postVolley(this, YiFangTiDanUrl.tidanJindaoPics(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("----huixian", response);
                TidanHuiXianBean tidanHuiXianBean = GsonUtil.GsonToBean(response, TidanHuiXianBean.class);
                TidanHuiXianBean.ResultInfoBean.LoanDetailBean loanDetail = tidanHuiXianBean.getResult_info().getLoanDetail();
                initPicList = tidanHuiXianBean.getResult_info().getPicList();
                Log.e("initPicList.size", initPicList.size() + "");
                // Zero means no saved value, so the field stays empty. The stored amount is
                // divided by 10000, the reverse of the "0000" sendForNet appends; 150000 shows as
                // 15.
                if (loanDetail.getAmount() != 0) {
                    amount_tidan_activity.setText(loanDetail.getAmount() / 10000 + "");
                }
                if (loanDetail.getDeadline() != 0) {
                    button_qixian_tidan_us.setText(loanDetail.getDeadline() + "");
                }
                // Sorts the server photos by type: 300 goes to initfangchanList, 200 to
                // initbeimianList and 100 to initzhengmianList; other types are only logged.
                for (int i = 0; i < initPicList.size(); i++) {
                    if (300 == initPicList.get(i).getType()) {
                        initfangchanList.add(initPicList.get(i).getId());
                        // Any server deed photo meets the house-certificate requirement.
                        if (initfangchanList.size() > 0) {
                            housePropertyCard = true;
                            isPhoto();
                        }

                        Log.e("initPicList.type", initPicList.get(i).getType() + "");
                    } else if (200 == initPicList.get(i).getType()) {
                        initbeimianList.add(initPicList.get(i).getId() + "");
                        Log.e("initPicList.type", initPicList.get(i).getType() + "");
                    } else if (100 == initPicList.get(i).getType()) {
                        initzhengmianList.add(initPicList.get(i).getId() + "");
                        Log.e("initPicList.type", initPicList.get(i).getType() + "");
                    } else {
                        Log.e("initPicList.type", initPicList.get(i).getType() + "");
                    }
                }
                // Only the first ID is shown and later sent. The image is fetched from the server
                // by ID and a tap opens SinglePhotoActivity with the ID and "tidan" set.
                if (initzhengmianList.size() != 0) {
                    re_dele_zhengmian.setVisibility(View.VISIBLE);
                    imageview_zhengmian_tidan_us.setVisibility(View.VISIBLE);
                    add_zhengmian.setVisibility(View.GONE);
                    // The image URL is the server base from YiFangTiDanUrl.getIp(), the getloanImg
                    // path, the photo ID and ".jpg".
                    NetUtil.loadImageByPicasso(FinalTidanActivity.this, YiFangTiDanUrl.getIp() + "ajaxGotobroker/getloanImg/" + initzhengmianList.get(0) + ".jpg", imageview_zhengmian_tidan_us, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
                    imageview_zhengmian_tidan_us.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FinalTidanActivity.this, SinglePhotoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("tidan", true);
                            String[] tt = {initzhengmianList.get(0)};
                            bundle.putCharSequenceArray("ARRAY", tt);
                            intent.putExtras(bundle);
                            FinalTidanActivity.this.startActivity(intent);
                        }
                    });
                    idCardPositive = true;
                    isPhoto();
                }
                // Same handling as the block above, for the initbeimianList image and
                // idCardOpposite.
                if (initbeimianList.size() != 0) {
                    re_dele_fanmian.setVisibility(View.VISIBLE);
                    imageview_beimian_tidan_us.setVisibility(View.VISIBLE);
                    add_beimian.setVisibility(View.GONE);
                    NetUtil.loadImageByPicasso(FinalTidanActivity.this, YiFangTiDanUrl.getIp() + "ajaxGotobroker/getloanImg/" + initbeimianList.get(0) + ".jpg", imageview_beimian_tidan_us, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
                    imageview_beimian_tidan_us.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FinalTidanActivity.this, SinglePhotoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("tidan", true);
                            String[] tt = {initbeimianList.get(0)};
                            bundle.putCharSequenceArray("ARRAY", tt);
                            intent.putExtras(bundle);
                            FinalTidanActivity.this.startActivity(intent);
                        }
                    });
                    idCardOpposite = true;
                    isPhoto();
                }
                // Wraps each server ID in a PhotoInfo with only photoId set; an empty photoPath is
                // how the adapter, dele and sendForNet tell a server photo from a local one.
                List<PhotoInfo> initfangdata = new ArrayList<>();
                for (int i = 0; i < initfangchanList.size(); i++) {
                    PhotoInfo photoInfo = new PhotoInfo();
                    photoInfo.setPhotoId(initfangchanList.get(i));
                    initfangdata.add(photoInfo);
                }
                // The list starts with the empty placeholder, and the server photos are put in
                // front of it, so the add tile is always last.
                fangchanzhengData = new ArrayList<>();
                fangchanzhengData.add(new PhotoInfo());
                fangchanzhengData.addAll(0, initfangdata);
                fangChanAdepter = new FangChanAdepter();
                fangchanzheng_tidan.setAdapter(fangChanAdepter);
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(FinalTidanActivity.this, "\u7f51\u7edc\u5f02\u5e38");
            }
        });
    }

    /**
     * Fetches the products for the user's city without a loading dialog and keeps them in
     * result_info for the popup.
     */
    private void fromNetProduct() {
        Map<String, String> map = new HashMap<>();
        map.put("cityId", mSharedPreferencesUtil.getCityId());
        NetUtil.postVolleyNodialog(this, YiFangTiDanUrl.getProductNameList(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("TidanActivity", response);
                ProductListBean productListBean = GsonUtil.GsonToBean(response, ProductListBean.class);
                // Until this response arrives result_info and pop are null; onClick guards the
                // popup toggle with a null check.
                result_info = productListBean.getResult_info();
                // Preselects and highlights the first product; an empty list selects none.
                if (result_info.size() != 0) {
                    result_info.get(0).yellow = true;
                    product_tatil_tidan_activity.setText(result_info.get(0).getProductName());
                    productId = result_info.get(0).getId() + "";
                }
                newPop();
            }

            @Override
            public void onError(VolleyError error) {
                ToastUtil.show(FinalTidanActivity.this, "\u7f51\u7edc\u5f02\u5e38");
            }
        });
    }

    /**
     * Builds the product chooser popup: a grid backed by result_info, full screen width and
     * content height.
     */
    private void newPop() {
        //①加载一个popwindow的布局
        popView = View.inflate(FinalTidanActivity.this, R.layout.item_pop_gridview, null);
        mygridview_item_pop = (MyGridView) popView.findViewById(R.id.mygridview_item_pop);
        mypopAdapter = new popGridViewAdapter();
        mygridview_item_pop.setAdapter(mypopAdapter);
        //②创建popwindow
        pop = new PopupWindow(popView, WidthAndHeightUtil.getWidth(this), ViewGroup.LayoutParams.WRAP_CONTENT);
        //获取焦点
        pop.setFocusable(true);
        // A background drawable is set so that outside touches can dismiss the popup; the colour
        // value is fully transparent.
        pop.setBackgroundDrawable(new ColorDrawable(0x0000000));
        //点击外部要消失
        pop.setOutsideTouchable(true);
    }

    /**
     * Marks one product as highlighted and redraws the grid; the click handler clears all marks
     * first so only one is highlighted.
     */
    private void changeTextColor(int position) {
        result_info.get(position).yellow = true;
        mypopAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the two-option sex picker; the chosen string is written into the sex field.
     * sendForNet maps the first option to "1" and the second to "0" and sends no sex for any other
     * text.
     */
    private void newXingBieOptionsPickerView() {
        pvOptionsSex = new OptionsPickerView(this);
        options1ItemsSex.add("\u5148\u751f");
        options1ItemsSex.add("\u5973\u58eb");
        pvOptionsSex.setPicker(options1ItemsSex);
        //不使用循环滚动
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
     * Builds the term picker. Its six values (2, 3, 4, 5, 6 and 12) are written as plain numbers
     * into the term field and sent as "deadline".
     */
    private void newQiXianOptionsPickerView() {
        pvOptions = new OptionsPickerView(this);
        options1Items.add("2");
        options1Items.add("3");
        options1Items.add("4");
        options1Items.add("5");
        options1Items.add("6");
        options1Items.add("12");
        pvOptions.setPicker(options1Items);
        //定义一个单位
        pvOptions.setLabels("\u4e2a\u6708");
        //不使用循环滚动
        pvOptions.setCyclic(false);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                button_qixian_tidan_us.setText(options1Items.get(options1));
                // Resets the unit label next to the term field after each choice.
                geyue.setText("\u4e2a\u6708");
            }
        });
    }

    /**
     * Builds the shared camera/gallery/cancel dialog once; its rows are wired in setListener and
     * act on the current photoType.
     */
    private void newDialog() {
        //①加载一个dialog的布局
        dialogView = View.inflate(FinalTidanActivity.this, R.layout.dialog_tidan, null);
        //②创建dialog
        dialog = new Dialog(FinalTidanActivity.this, R.style.dialog);
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        final WindowManager.LayoutParams wl = window.getAttributes();
        // Positions the dialog at x 0 and y equal to the display height with full width, which
        // puts it at the bottom of the screen.
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        paizhao_dialog_tidan = (RelativeLayout) dialogView.findViewById(R.id.paizhao_dialog_tidan);
        xiangce_dialog_tidan = (RelativeLayout) dialogView.findViewById(R.id.xiangce_dialog_tidan);
        quxiao_dialog_tidan = (RelativeLayout) dialogView.findViewById(R.id.quxiao_dialog_tidan);
    }

    @Override
    protected void initData() {

    }

    /**
     * Builds two GalleryFinal setups: a single-photo one for the two single images and a multi one
     * started with 5 for the grid. The grid's add tile rebuilds the multi one with the room left
     * before each use.
     */
    private void newGalleryFinal() {
        singleGalleryFinal = new YifangGalleryFinal(this, 1, true);
        singleConfig = singleGalleryFinal.getFunctionConfig();
        multiGalleryFinal = new YifangGalleryFinal(this, 5);
        multiConfig = multiGalleryFinal.getFunctionConfig();
    }

    @Override
    protected void setListener() {
        // The activity itself is the click listener; onClick dispatches on the view ID. The dialog
        // rows must exist here, so newDialog has to run earlier in initView.
        re_back_tidan.setOnClickListener(this);
        re_dele_zhengmian.setOnClickListener(this);
        re_dele_fanmian.setOnClickListener(this);
        add_beimian.setOnClickListener(this);
        add_zhengmian.setOnClickListener(this);
        quxiao_dialog_tidan.setOnClickListener(this);
        paizhao_dialog_tidan.setOnClickListener(this);
        xiangce_dialog_tidan.setOnClickListener(this);
        button_qixian_tidan_us.setOnClickListener(this);
        button_tijiao_tidan.setOnClickListener(this);
        tijiao_tidan.setOnClickListener(this);
        edittext_sex_tidan_activity.setOnClickListener(this);
        ll_product_tidanactivity.setOnClickListener(this);
        time_tidan_activity.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_product_tidanactivity:
                // Toggles the product popup below the title bar; before the product list has
                // loaded pop is null and the tap does nothing.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else if (pop != null) {
                    pop.showAsDropDown(tital_tidan_activity);
                }
                break;
            case R.id.re_back_tidan:
                finish();
                break;
            // The layout container and the button both submit, with the same disable-then-send
            // steps.
            case R.id.tijiao_tidan:
                // Disabled before posting so a second tap cannot send twice. Submit is re-enabled
                // by a failed upload or a later validation pass.
                button_tijiao_tidan.setEnabled(false);
                tijiao_tidan.setEnabled(false);
                sendForNet();
                break;
            // Remembers the target before showing the shared dialog, because the dialog rows read
            // photoType.
            case R.id.add_zhengmian:
                photoType = 1;
                dialog.show();
                break;
            case R.id.re_dele_zhengmian:
                BaseDialog baseDialog = new BaseDialog(this, "\u786e\u5b9a\u5220\u9664", "\u786e\u5b9a", "\u53d6\u6d88");
                baseDialog.show();
                baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        baseDialog.dismiss();
                        imageview_zhengmian_tidan_us.setVisibility(View.GONE);
                        add_zhengmian.setVisibility(View.VISIBLE);
                        re_dele_zhengmian.setVisibility(View.GONE);
                        // Removing the shown image also removes what would be sent for it: a
                        // server ID is dropped by clearing the list (so it leaves "pics"),
                        // otherwise the local file key is taken out of fileMap.
                        if (initzhengmianList.size() != 0) {
                            initzhengmianList.clear();
                        } else {
                            fileMap.remove("\u8eab\u4efd\u8bc1\u6b63\u9762.jpg");
                        }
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
            // Same as the branch above, for the initbeimianList image, its fileMap key and
            // idCardOpposite.
            case R.id.re_dele_fanmian:
                BaseDialog baseDialogfan = new BaseDialog(this, "\u786e\u5b9a\u5220\u9664", "\u786e\u5b9a", "\u53d6\u6d88");
                baseDialogfan.show();
                baseDialogfan.setClicklistener(new BaseDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        baseDialogfan.dismiss();
                        imageview_beimian_tidan_us.setVisibility(View.GONE);
                        re_dele_fanmian.setVisibility(View.GONE);
                        add_beimian.setVisibility(View.VISIBLE);
                        if (initbeimianList.size() != 0) {
                            initbeimianList.clear();
                        } else {
                            fileMap.remove("\u8eab\u4efd\u8bc1\u53cd\u9762.jpg");
                        }
                        idCardOpposite = false;
                        isPhoto();
                    }

                    @Override
                    public void doCancel() {
                        baseDialogfan.dismiss();
                    }
                });
                break;
            case R.id.edittext_sex_tidan_activity:
                pvOptionsSex.show();
                break;
            case R.id.button_qixian_tidan_us:
                pvOptions.show();
                break;
            case R.id.time_tidan_activity:
                pvTime.show();
                break;
            // Same path as the container above; both controls are disabled together so neither can
            // start a second upload.
            case R.id.button_tijiao_tidan:
                button_tijiao_tidan.setEnabled(false);
                tijiao_tidan.setEnabled(false);
                sendForNet();
                break;
            case R.id.paizhao_dialog_tidan:
                // Camera for the two single images uses the gallery request codes, so the callback
                // treats a camera shot exactly like a gallery pick. Grid shots use
                // GET_IMAGE_FROMCAMERA3.
                if (photoType == 1) {
                    GalleryFinal.openCamera(GET_IMAGE_FROMXIANGCE1, singleConfig, mOnHanlderResultCallback);
                } else if (photoType == 2) {
                    GalleryFinal.openCamera(GET_IMAGE_FROMXIANGCE2, singleConfig, mOnHanlderResultCallback);
                } else if (photoType == 3) {
                    GalleryFinal.openCamera(GET_IMAGE_FROMCAMERA3, singleConfig, mOnHanlderResultCallback);
                }
                dialog.dismiss();
                break;
            case R.id.xiangce_dialog_tidan:
                if (photoType == 1) {
                    // Single images use singleConfig; the grid uses multiConfig as last rebuilt by
                    // the add tile, which limits how many photos can be picked.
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
        }
    }

    /**
     * Builds the date picker for the time field, limited to the years from the current one to five
     * years later.
     */
    private void newPickerView() {
        // 时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 5);
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // Only a moment later than now is accepted; any earlier pick, including today's
                // date with an earlier time, falls back to today.
                if ((date.getTime() - System.currentTimeMillis()) > 0) {
                    time_tidan_activity.setText(getTime(date));
                } else {
                    time_tidan_activity.setText(getTime(new Date()));
                }
            }
        });
    }

    /**
     * Formats the date followed by a space, for example "2020-01-31 ", so that sendForNet can
     * append "00:00:00".
     */
    public static String getTime(Date date) {
        // Logs the input date before formatting.
        Log.e("--------date---", date.toString());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd ");
        return format.format(date);
    }

    /**
     * Collects the form into a parameter map and a file map and posts both with OkPost. A
     * single-digit amount or, for broker roles, a phone shorter than 11 characters stops before
     * any request. On success the result intent carries position; the outcome is passed to the
     * Handler.
     */
    private void sendForNet() {
        final YifangLoadingDialog yifangLoadingDialog = new YifangLoadingDialog(this);
        yifangLoadingDialog.show();
        // Clears the house-certificate keys from any earlier attempt before they are re-added from
        // the current list (grid indices 0 to 4 of up to five photos).
        for (int y = 0; y < 5; y++) {
            fileMap.remove("\u623f\u4ea7\u8bc1\u7167\u7247" + y + ".jpg");
        }
        // A size of 1 means only the placeholder; otherwise every entry except the last is
        // checked, and only local photos (photoPath set) become files, keyed by their grid index.
        if (!(fangchanzhengData.size() == 1)) {
            for (int i = 0; i < fangchanzhengData.size() - 1; i++) {
                if (!TextUtils.isEmpty(fangchanzhengData.get(i).getPhotoPath())) {
                    fileMap.put("\u623f\u4ea7\u8bc1\u7167\u7247" + i + ".jpg", BitmapUtil.toSmall(fangchanzhengData.get(i).getPhotoPath()));
                }
            }
        }
        Map<String, String> map = new HashMap<>();
        // Kept server IDs go into "pics" as a comma list with a trailing comma: idCardPositive ID
        // 7, idCardOpposite ID 8 and grid IDs 9 and 10 give "7,8,9,10,". With no server photos the
        // key is left out.
        String pic = "";
        if (initzhengmianList.size() != 0) {
            pic = initzhengmianList.get(0) + ",";
        }
        if (initbeimianList.size() != 0) {
            pic = pic + initbeimianList.get(0) + ",";
        }
        if (initfangchanList.size() != 0) {
            for (int d = 0; d < initfangchanList.size(); d++) {
                pic = pic + initfangchanList.get(d) + ",";
            }
        }
        if (!TextUtils.isEmpty(pic)) {
            map.put("pics", pic);
        }


        // The date text already ends in a space from getTime, so this yields a value such as
        // "2020-01-31 00:00:00".
        map.put("jindiaoDate", time_tidan_activity.getText().toString() + "00:00:00");
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("borrowerName", name_tidan_activity.getText().toString() + "");
        // Same single-digit rule as the focus listener; the dialog is closed and nothing is sent.
        if (amount_tidan_activity.getText().toString().length() < 2) {
            yifangLoadingDialog.dismiss();
            amount_tidan_activity.setText("");
            ToastUtil.show(FinalTidanActivity.this, "\u501f\u6b3e\u91d1\u989d\u5fc5\u987b10\u4e07\u4ee5\u4e0a");
        } else {
            // The field holds the amount in units of 10000; appending "0000" sends the full value,
            // so "15" becomes "150000".
            map.put("amount", amount_tidan_activity.getText().toString() + "" + "0000");
            map.put("deadline", button_qixian_tidan_us.getText().toString() + "");
            map.put("productType", productId);
            map.put("cityId", mSharedPreferencesUtil.getCityId());
            map.put("thoLoanId", ThoLoanId);
            String url = null;

            // First role: sends to getTidanFromNet with an optional sex code, and with broker
            // details when zhiding is set.
            if ("1".equals(typeId) || "".equals(typeId)) {
                url = YiFangTiDanUrl.getTidanFromNet();
                if ("\u5148\u751f".equals(edittext_sex_tidan_activity.getText().toString())) {
                    map.put("sex", 1 + "");
                } else if ("\u5973\u58eb".equals(edittext_sex_tidan_activity.getText().toString())) {
                    map.put("sex", 0 + "");
                }
                if (zhiding) {
                    map.put("brokerId", brokerId);
                    map.put("brokerName", brokerName);
                }
            }
            else if ("2".equals(typeId) || "3".equals(typeId) || "4".equals(typeId)) {
                url = YiFangTiDanUrl.tidanFromBroker();
                if (jiekuan_phone_tidan.getText().toString().length() < 11) {
                    yifangLoadingDialog.dismiss();
                    jiekuan_phone_tidan.setText("");
                    ToastUtil.show(FinalTidanActivity.this, "\u624b\u673a\u53f7\u5c11\u4e8e11\u4f4d");
                    return;
                }
                map.put("borrowerMobile", jiekuan_phone_tidan.getText().toString());
                map.put("houseInfo", fangchanzheng_product.getText().toString());
                map.put("flag", flag + "");
                if (flag == 0) {
                    map.put("brokerId", mSharedPreferencesUtil.getUserId());
                }
            }
            // Logs every parameter before the upload.
            for (String key : map.keySet()) {
                Log.e("----heyu", key + ":::" + map.get(key));
            }
            // Files go under the part name "files", each with its fileMap key as the file name,
            // alongside the text parameters.
            OkPost.post(FinalTidanActivity.this, url, "files", fileMap, map, new OkCallback() {
                @Override
                public void onSuccess(String response) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    // Result code 1 with the list position tells the caller which entry was
                    // submitted.
                    FinalTidanActivity.this.setResult(1, intent);
                    Log.e("---------onSuccess----", response);
                    baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                    // The UI steps (toast, finish, re-enable) run through the Handler rather than
                    // in this callback.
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
     * Decodes a file scaled down to about half the screen width and turned upright by its EXIF
     * orientation. A first pass reads only the size, a second decodes with the computed sample
     * size.
     */
    private Bitmap getBitmap(String picturePath) {
        int imgDefaultWidth = WidthAndHeightUtil.getWidth(this) / 2;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picturePath, options);
        Bitmap targetBmp;
        int inSampleSize = 1;
        // height and width are the source's. The target width is half the screen width.
        int height = options.outHeight;
        int width = options.outWidth;
        // A zero width (bounds not read) is replaced by the target width so the next division
        // cannot divide by zero.
        if (width == 0) {
            width = imgDefaultWidth;
        }
        // Target height keeps the aspect ratio. With a 1080-pixel screen the target width is 540;
        // a 4000x3000 source gives reqHeight 540*3000/4000 = 405, both ratios round to 7, and
        // inSampleSize is 7.
        int reqHeight = imgDefaultWidth * height / width;
        int reqWidth = imgDefaultWidth;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller ratio so neither decoded side drops below its target.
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
        // If EXIF cannot be read the image is returned without rotation.
        if (exif != null) {
            // 读取图片中相机方向信息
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
        if (digree != 0) {
            // 旋转图片
            Matrix m = new Matrix();
            m.postRotate(digree);
            // Rotating creates a new bitmap of the decoded size with the matrix applied and
            // filtering on.
            targetBmp = Bitmap.createBitmap(targetBmp, 0, 0,
                    targetBmp.getWidth(), targetBmp.getHeight(), m, true);
        }
        return targetBmp;
    }

    /**
     * Uses getByteCount from API 12 on; older versions multiply bytes per row by the height.
     */
    public long getBitmapsize(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // 在低版本中用一行的字节x高度
        return bitmap.getRowBytes() * bitmap.getHeight();
    }


    /**
     * Removes one grid entry. A server entry (empty photoPath) also leaves initfangchanList at the
     * same index, which holds because server photos fill the first slots of the list. When only
     * the placeholder remains, housePropertyCard turns false and validation re-runs.
     */
    private void dele(int position) {
        if (TextUtils.isEmpty(fangchanzhengData.get(position).getPhotoPath())) {
            initfangchanList.remove(position);
        }
        fangchanzhengData.remove(position);
        if (fangchanzhengData.size() == 1) {
            housePropertyCard = false;
            isPhoto();
        }
        fangChanAdepter.notifyDataSetChanged();
    }

    /**
     * Adapter for the grid over fangchanzhengData: every entry but the last shows a photo with a
     * delete button, and the last is the add tile.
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
            // One column per entry up to three, then three columns: two entries give 2 columns,
            // five give 3.
            fangchanzheng_tidan.setNumColumns(getCount() < 4 ? getCount() : 3);
            if (convertView == null) {
                convertView = View.inflate(FinalTidanActivity.this, R.layout.item_fangchan_tidan_acitivity, null);
            }
            LinearLayout add_fangchan_item_tidan = (LinearLayout) convertView.findViewById(R.id.add_fangchan_item_tidan);
            ImageView imageview_fangchan_item_tidan = (ImageView) convertView.findViewById(R.id.imageview_fangchan_item_tidan);
            RelativeLayout re_dele_fangchan_item_tidan = (RelativeLayout) convertView.findViewById(R.id.re_dele_fangchan_item_tidan);
            RelativeLayout all_photo_tidan = (RelativeLayout) convertView.findViewById(R.id.all_photo_tidan);
            // Hides the tile at index 5 and beyond; with five photos the add tile sits at index 5,
            // so no further photos can be added.
            if (position >= 5) {
                all_photo_tidan.setVisibility(View.GONE);
            } else {
                all_photo_tidan.setVisibility(View.VISIBLE);
            }
            // Photo entries load from the server by photoId when photoPath is empty, otherwise
            // from the local file.
            if (position != (fangchanzhengData.size() - 1)) {
                if (TextUtils.isEmpty(getItem(position).getPhotoPath())) {

                    NetUtil.loadImageByPicasso(FinalTidanActivity.this, YiFangTiDanUrl.getIp() + "ajaxGotobroker/getloanImg/" + fangchanzhengData.get(position).getPhotoId() + ".jpg", imageview_fangchan_item_tidan, R.mipmap.ic_gf_default_photo220_166, R.mipmap.ic_gf_default_photo220_166);
                } else {
                    ImageLoader.getInstance().displayImage("file://" + fangchanzhengData.get(position).getPhotoPath(),
                            imageview_fangchan_item_tidan, options);
                }
                imageview_fangchan_item_tidan.setVisibility(View.VISIBLE);
                re_dele_fangchan_item_tidan.setVisibility(View.VISIBLE);
                // Replaces any add listener left on a recycled view, so a photo tile does not open
                // the picker.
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
                        // Allows only the photos still missing from five: a size of 3 (two photos
                        // plus the placeholder) permits 3 more.
                        multiGalleryFinal = new YifangGalleryFinal(FinalTidanActivity.this, 6 - fangchanzhengData.size());
                        multiConfig = multiGalleryFinal.getFunctionConfig();
                        photoType = 3;
                        dialog.show();

                    }

                });
            }

            // Server photos open SinglePhotoActivity with the ID and "tidan" set; local ones open
            // LocationSinglePhotoActivity with the path from BitmapUtil.toSmall.
            imageview_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(fangchanzhengData.get(position).getPhotoPath())) {
                        Intent intent = new Intent(FinalTidanActivity.this, SinglePhotoActivity.class);
                        Bundle bundle = new Bundle();
                        String[] tt = {getItem(position).getPhotoId() + ""};
                        bundle.putCharSequenceArray("ARRAY", tt);
                        bundle.putBoolean("tidan", true);
                        intent.putExtras(bundle);
                        FinalTidanActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent(FinalTidanActivity.this, LocationSinglePhotoActivity.class);
                        Bundle bundle = new Bundle();
                        String[] tt = {BitmapUtil.toSmall(getItem(position).getPhotoPath())};
                        bundle.putCharSequenceArray("ARRAY", tt);
                        intent.putExtras(bundle);
                        FinalTidanActivity.this.startActivity(intent);
                    }
                }
            });
            // Deletion asks for confirmation first and then calls dele with this tile's position.
            re_dele_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog baseDialog = new BaseDialog(FinalTidanActivity.this, "\u786e\u5b9a\u5220\u9664", "\u786e\u5b9a", "\u53d6\u6d88");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();
                            Log.e("fangchanzhengData.sise", "" + fangchanzhengData.size());
                            Log.e("position", "" + position);
                            dele(position);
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
     * Adapter for the product popup over result_info; each entry's yellow flag picks its text
     * colour.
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
            // A new view is inflated for every position and convertView is not reused.
            View view = View.inflate(FinalTidanActivity.this, R.layout.item_gridview_text, null);
            TextView text_item_gridview = (TextView) view.findViewById(R.id.text_item_gridview);
            text_item_gridview.setText(getItem(position).getProductName());
            if (getItem(position).yellow) {
                text_item_gridview.setTextColor(getResources().getColor(R.color.colorYellowWord));
            } else {
                text_item_gridview.setTextColor(getResources().getColor(R.color.colorBlack));
            }
            text_item_gridview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every highlight, marks the tapped product, shows its name in the
                    // title and stores its ID as productId for the next submit, then closes the
                    // popup.
                    for (int i = 0; i < result_info.size(); i++) {
                        result_info.get(i).yellow = false;
                    }
                    changeTextColor(position);
                    product_tatil_tidan_activity.setText(getItem(position).getProductName());
                    productId = "" + getItem(position).getId();
                    pop.dismiss();
                }
            });
            return view;
        }
    }
}
