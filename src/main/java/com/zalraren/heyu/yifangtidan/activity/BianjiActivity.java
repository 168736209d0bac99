/*
 * Loads the profile of the user whose ID is kept in shared preferences and lets them edit it field
 * by field, change the avatar and manage a grid of up to nine life photos. initView builds the
 * views, the camera/album chooser dialog and the sex and constellation pickers; initData then
 * fetches the profile and fills userPicIdList, which UserPicAdepter renders with one trailing add
 * tile. Row clicks open BianJiPop editors or pickers that post single-field updates, while the
 * shared chooser dialog branches on isHead to either crop and upload an avatar or upload several
 * life photos. Upload results come back through the handler, which toasts and, for life photos,
 * reloads the profile; deletions update the list in place.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.VolleyError;
import com.bigkoo.pickerview.OptionsPickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseDialog;
import com.zalraren.heyu.yifangtidan.bianjipop.BianJiPop;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.entity.MyselfNetBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.BitmapUtil;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.OkCallback;
import com.zalraren.heyu.yifangtidan.utils.OkPost;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.viewgalleryfinal.YifangGalleryFinal;
import com.zalraren.heyu.yifangtidan.viewgrid.MyGridView;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//请求码 11:拍照修改头像,22:修改拍照头像 44:添加照片 1:相册选择头像 2:修改相册头像
public class BianjiActivity extends YifangtidanBaseActivity {
    private RelativeLayout re_back_bianji_activity;
    private RelativeLayout sex_bianji_activity;
    private TextView xinbie_bianji_activity;
    private TextView xingzuo_bianji_activity;
    private RoundImageView icon_bianji_activity;
    private TextView name_bianji_activity;
    private TextView phone_bianji_activity;
    private TextView city_bianji_activity;
    private TextView yewu_bianji_activity;
    private TextView jianjie_bianji_activity;
    private RelativeLayout re_xingzuo_bainji;
    private RelativeLayout re_name_bianji;
    private RelativeLayout re_yewu_bianji; // 主做业务
    private RelativeLayout re_jianjie_bianji;
    private TextView aihao_bianji_activity;
    private RelativeLayout re_aihao_bianji;
    private RelativeLayout icon_photo_bianji_activity;
    /**
     * Grid of life photos; its adapter reads userPicIdList directly, so list changes need
     * notifyDataSetChanged or a new adapter.
     */
    private MyGridView head_photo_bianiji;
    /**
     * Shows how many photos may still be added, computed as 10 minus the list size, where the list
     * includes the add placeholder.
     */
    private TextView num_photo;
    /**
     * Hidden when typeId is "1", shown when "2", and left as laid out for any other type.
     */
    private LinearLayout bottom_bianji_activity;


    /**
     * Camera, album and cancel chooser shared by the avatar row and the add tile, which is why
     * isHead records who opened it.
     */
    private Dialog dialog;
    private View dialogView;
    private RelativeLayout paizhao_dialog_tidan;
    private RelativeLayout xiangce_dialog_tidan;
    private RelativeLayout quxiao_dialog_tidan;
    private boolean isHead;  //true为修改头像 flase为添加图片
    /**
     * Photo-wall gallery settings; initData sets a limit of 9 and the add tile replaces them with
     * the exact remaining slot count.
     */
    private YifangGalleryFinal photoWallGalleryFinal;
    private FunctionConfig photoWallFunctionConfig;
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnFail(R.mipmap.ic_gf_default_photo220_166)
            .showImageForEmptyUri(R.mipmap.ic_gf_default_photo220_166)
            .showImageOnLoading(R.mipmap.ic_gf_default_photo220_166).build();

    private UserPicAdepter mAdaptet;
    private OptionsPickerView pvOptionsSex; // 选择性别的
    /**
     * Server photos followed by one empty bean that the grid renders as the add tile, so after
     * each load the list has at least one entry.
     */
    private List<MyselfNetBean.ResultInfoBean.UserPicIdListBean> userPicIdList = new ArrayList<>();
    private List<PhotoInfo> photoInfos;
    /**
     * User type read in initView; it picks the profile URL and whether the bottom bar shows.
     */
    private String typeId;
    /**
     * Sex picker entries; the chosen index reads back the label, and only "女" is sent as "0".
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<String> options1ItemsXingZuo = new ArrayList<>();
    private OptionsPickerView pvOptionsXingZuo; // 选择星座的
    /**
     * Receives upload results posted from network callbacks and runs the toasts on the thread that
     * created it, the main thread. What 1 and 3 mean success and 2 failure; only 3, sent by the
     * photo-wall upload, reloads the profile so new photos reach the grid.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    ToastUtil.show(BianjiActivity.this, "图片上传成功");
                    break;
                case 2:
                    ToastUtil.show(BianjiActivity.this, "图片上传失败");
                    break;
                case 3:
                    ToastUtil.show(BianjiActivity.this, "图片上传成功");
                    // Reloading also resets the photo-wall gallery limit to 9 until the add tile
                    // is tapped again.
                    initData();
                    break;

            }
        }
    };
@Override
    protected void initView() {
        // Read before the layout decision below, which depends on it.
        typeId = mSharedPreferencesUtil.getTypeId();
        setContentView(R.layout.activity_bianji);
        re_back_bianji_activity = (RelativeLayout) findViewById(R.id.re_back_bianji_activity);
        sex_bianji_activity = (RelativeLayout) findViewById(R.id.sex_bianji_activity);
        icon_photo_bianji_activity = (RelativeLayout) findViewById(R.id.icon_photo_bianji_activity);
        bottom_bianji_activity = (LinearLayout) findViewById(R.id.bottom_bianji_activity);
        xinbie_bianji_activity = (TextView) findViewById(R.id.xinbie_bianji_activity);
        xingzuo_bianji_activity = (TextView) findViewById(R.id.xingzuo_bianji_activity);
        icon_bianji_activity = (RoundImageView) findViewById(R.id.icon_bianji_activity);
        name_bianji_activity = (TextView) findViewById(R.id.name_bianji_activity);
        phone_bianji_activity = (TextView) findViewById(R.id.phone_bianji_activity);
        city_bianji_activity = (TextView) findViewById(R.id.city_bianji_activity);
        yewu_bianji_activity = (TextView) findViewById(R.id.yewu_bianji_activity);
        jianjie_bianji_activity = (TextView) findViewById(R.id.jianjie_bianji_activity);
        aihao_bianji_activity = (TextView) findViewById(R.id.aihao_bianji_activity);
        re_xingzuo_bainji = (RelativeLayout) findViewById(R.id.re_xingzuo_bainji);
        re_name_bianji = (RelativeLayout) findViewById(R.id.re_name_bianji);
        re_yewu_bianji = (RelativeLayout) findViewById(R.id.re_yewu_bianji);
        re_jianjie_bianji = (RelativeLayout) findViewById(R.id.re_jianjie_bianji);
        re_aihao_bianji = (RelativeLayout) findViewById(R.id.re_aihao_bianji);
        head_photo_bianiji = (MyGridView) findViewById(R.id.head_photo_bianiji);
        num_photo = (TextView) findViewById(R.id.num_photo);
        if ("1".equals(typeId)) {
            bottom_bianji_activity.setVisibility(View.GONE);
        } else if ("2".equals(typeId)) {
            bottom_bianji_activity.setVisibility(View.VISIBLE);
        }
        // setListener attaches clicks to the dialog's rows and to the pickers' owners, so the
        // dialog has to exist before it runs.
        newDialog();
        newSexPickerView();
        newXingZuoPickerView();
    }

    @Override
    protected void initData() {
        // The request is asynchronous; the grid and text fields fill in only when the response
        // arrives.
        setDataFromNet();
        // Default photo-wall config with 9 slots; the add tile rebuilds it with the real remaining
        // count before opening the chooser.
        photoWallGalleryFinal = new YifangGalleryFinal(this, 9);
        photoWallFunctionConfig = photoWallGalleryFinal.getFunctionConfig();
    }

    private void newDialog() {
        dialogView = View.inflate(this, R.layout.dialog_tidan, null);
        dialog = new Dialog(this, R.style.dialog); // 产生一个透明的Dialog
        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow(); // 得到对话框的窗口
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window is offset by the full display height and given full width and content height;
        // onWindowAttributesChanged applies these attributes to the dialog window.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示位置
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        paizhao_dialog_tidan = (RelativeLayout) dialogView
                .findViewById(R.id.paizhao_dialog_tidan);
        xiangce_dialog_tidan = (RelativeLayout) dialogView
                .findViewById(R.id.xiangce_dialog_tidan);
        quxiao_dialog_tidan = (RelativeLayout) dialogView
                .findViewById(R.id.quxiao_dialog_tidan);
    }

    private void setDataFromNet() {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        String url;
        // Types 2, 3 and 4 share the own-channel home page and type 1 uses the internet one; any
        // other type, null included, returns without a request, leaving the screen empty and
        // mAdaptet unset.
        if ("2".equals(typeId) || "3".equals(typeId) || "4".equals(typeId)) {
            url = YiFangTiDanUrl.gethomePageOfOwnChannel();
        } else if ("1".equals(typeId)) {
            url = YiFangTiDanUrl.getHomePageOfInternet();
        } else {
            return;
        }
        NetUtil.postVolley(this, url, map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                MyselfNetBean myselfNetBean = GsonUtil.GsonToBean(response, MyselfNetBean.class);
                userPicIdList.clear();
                // The empty bean is the add tile; addAll at index 0 puts server photos before it
                // so it stays last. Example: 3 server photos give a list of 4 with the add tile at
                // position 3.
                userPicIdList.add(new MyselfNetBean.ResultInfoBean.UserPicIdListBean());
                if (myselfNetBean.getResult_info().getUserPicIdList() != null) {
                    userPicIdList.addAll(0, myselfNetBean.getResult_info().getUserPicIdList());
                }
                // The placeholder is counted in the size: with 3 photos this shows 10 - 4 = 6,
                // with none 10 - 1 = 9.
                num_photo.setText(10 - userPicIdList.size() + "");
                // A new adapter per load, so later notifyDataSetChanged calls act on the adapter
                // bound to the current list.
                mAdaptet = new UserPicAdepter();
                head_photo_bianiji.setAdapter(mAdaptet);
                name_bianji_activity.setText(myselfNetBean.getResult_info().getName());
                // Sex 0 shows "女" with the woman placeholder avatar, 1 shows "男" with the man
                // placeholder; any other value leaves both the label and the avatar untouched.
                if (myselfNetBean.getResult_info().getSex() == 0) {
                    xinbie_bianji_activity.setText("女");
                    NetUtil.loadImageByPicasso(BianjiActivity.this, YiFangTiDanUrl.getIp() + "user/getImg/" + myselfNetBean.getResult_info().getUserPicId() + ".jpg"
                            , icon_bianji_activity, R.mipmap.icon_woman, R.mipmap.icon_woman);
                } else if (myselfNetBean.getResult_info().getSex() == 1) {
                    xinbie_bianji_activity.setText("男");
                    NetUtil.loadImageByPicasso(BianjiActivity.this, YiFangTiDanUrl.getIp() + "user/getImg/" + myselfNetBean.getResult_info().getUserPicId() + ".jpg"
                            , icon_bianji_activity, R.mipmap.icon_man, R.mipmap.icon_man);
                }
                phone_bianji_activity.setText(myselfNetBean.getResult_info().getPhone());
                xingzuo_bianji_activity.setText(myselfNetBean.getResult_info().getConstellation());
                city_bianji_activity.setText(myselfNetBean.getResult_info().getCityName());
                yewu_bianji_activity.setText(myselfNetBean.getResult_info().getMainBusiness());
                jianjie_bianji_activity.setText(myselfNetBean.getResult_info().getIntroduction());
                aihao_bianji_activity.setText(myselfNetBean.getResult_info().getInterest());
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    protected void setListener() {
        re_back_bianji_activity.setOnClickListener(this);
        sex_bianji_activity.setOnClickListener(this);
        icon_photo_bianji_activity.setOnClickListener(this);
        re_xingzuo_bainji.setOnClickListener(this);
        re_name_bianji.setOnClickListener(this);
        re_yewu_bianji.setOnClickListener(this);
        re_jianjie_bianji.setOnClickListener(this);
        re_aihao_bianji.setOnClickListener(this);
        quxiao_dialog_tidan.setOnClickListener(this);
        paizhao_dialog_tidan.setOnClickListener(this);
        xiangce_dialog_tidan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_bianji_activity:
                finish();
                break;
            case R.id.icon_photo_bianji_activity:
                // Must be set before showing the dialog, because the camera and album rows branch
                // on it.
                isHead = true;
                dialog.show();
                break;
            case R.id.re_name_bianji:
                // Each BianJiPop call pairs a row with its update endpoint and server field key
                // (name uses the basic-info URL, the others the extended-info URL), the TextView
                // showing the value and its current text; the final number matches the limit
                // stated in the hint where one is given.
                new BianJiPop(this, re_name_bianji, "修改姓名", "请输入姓名", YiFangTiDanUrl.getupdateBasicInfo(), "name", name_bianji_activity, name_bianji_activity.getText().toString(), 5);
                break;
            case R.id.sex_bianji_activity:
                pvOptionsSex.show();
                break;
            case R.id.re_yewu_bianji:
                new BianJiPop(this, re_yewu_bianji, "主做业务", "请输入您的主做业务（30字以内）", YiFangTiDanUrl.updateExtendInfo(), "mainBusiness", yewu_bianji_activity, yewu_bianji_activity.getText().toString(), 30);
                break;
            case R.id.re_jianjie_bianji:
                new BianJiPop(this, re_jianjie_bianji, "简介", "请输入您的简介（150字以内）", YiFangTiDanUrl.updateExtendInfo(), "introduction", jianjie_bianji_activity, jianjie_bianji_activity.getText().toString(), 150);
                break;
            case R.id.re_aihao_bianji:
                new BianJiPop(this, re_aihao_bianji, "爱好", "请输入您的爱好（15字以内）", YiFangTiDanUrl.updateExtendInfo(), "interest", aihao_bianji_activity, aihao_bianji_activity.getText().toString(), 15);
                break;
            case R.id.re_xingzuo_bainji:
                pvOptionsXingZuo.show();
                break;
            case R.id.paizhao_dialog_tidan:
                // The chooser is dismissed first so it does not sit over the camera or gallery
                // screen.
                dialog.dismiss();
                if (isHead) {
                    upLoadHeadIcon();
                } else {
                    // Request code 44 is the one mOnHanlderResultCallback checks before uploading;
                    // the config carries the remaining-slot limit set by the add tile.
                    GalleryFinal.openCamera(44, photoWallFunctionConfig, mOnHanlderResultCallback);
                }
                break;
            case R.id.xiangce_dialog_tidan:
                dialog.dismiss();
                if (isHead) {
                    upLoadHeadIconXiangce();
                } else {
                    // Multi-select uses the same code 44 and the same remaining-slot config as the
                    // camera path.
                    GalleryFinal.openGalleryMuti(44, photoWallFunctionConfig, mOnHanlderResultCallback);
                }
                break;
            case R.id.quxiao_dialog_tidan:
                dialog.dismiss();
                break;
        }
    }

    /**
     * 从相册上传头像
     */
    private void upLoadHeadIconXiangce() {
        // A separate single-pick config with the extra true flag, so avatar picks do not use the
        // photo-wall limit.
        YifangGalleryFinal yifangGalleryFinal = new YifangGalleryFinal(this, 1, true);
        final FunctionConfig functionConfig = yifangGalleryFinal.getFunctionConfig();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.icon_man)
                .showImageForEmptyUri(R.mipmap.icon_man)
                .showImageOnLoading(R.mipmap.icon_man).build();
        // The album pick (code 1) hands its first path to crop (code 2); only after the crop
        // succeeds is the avatar shown and uploaded.
        GalleryFinal.openGallerySingle(1, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                GalleryFinal.openCrop(2, functionConfig, resultList.get(0).getPhotoPath(), new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        // The cropped local file is shown at once, before the server answers; a
                        // failed upload only toasts and does not revert it.
                        ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), icon_bianji_activity, options);
                        Map<String, String> map = new HashMap<>();
                        map.put("userID", mSharedPreferencesUtil.getUserId());
                        // picType "1" marks the avatar; the photo wall posts "2" to the same
                        // endpoint.
                        map.put("picType", "1");
                        Map<String, String> fileMap = new HashMap<>();
                        // Keyed by file name, with the path of a reduced copy from
                        // BitmapUtil.toSmall rather than the cropped file itself.
                        fileMap.put("头像.jpg", BitmapUtil.toSmall(resultList.get(0).getPhotoPath()));
                        OkPost.post(BianjiActivity.this, YiFangTiDanUrl.getuploadUserPic(), "pics", fileMap, map, new OkCallback() {
                            @Override
                            public void onSuccess(String response) {
                                BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                                if (baseBean.getResult_code() == 0) {
                                    // Message 1 only toasts; no reload is needed because the
                                    // avatar is already displayed from the local file.
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                handler.sendEmptyMessage(2);
                            }
                        });
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {

                    }
                });
            }

            // A cancelled or failed pick ends the avatar flow silently.
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    /**
     * 从相机上传头像
     */
    private void upLoadHeadIcon() {
        // Same flow as upLoadHeadIconXiangce, starting from the camera with request codes 11 and
        // 22.
        YifangGalleryFinal yifangGalleryFinal = new YifangGalleryFinal(this, 1, true);
        final FunctionConfig functionConfig = yifangGalleryFinal.getFunctionConfig();
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.mipmap.icon_man)
                .showImageForEmptyUri(R.mipmap.icon_man)
                .showImageOnLoading(R.mipmap.icon_man).build();
        GalleryFinal.openCamera(11, functionConfig, new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                GalleryFinal.openCrop(22, functionConfig, resultList.get(0).getPhotoPath(), new GalleryFinal.OnHanlderResultCallback() {
                    @Override
                    public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
                        ImageLoader.getInstance().displayImage("file://" + resultList.get(0).getPhotoPath(), icon_bianji_activity, options);
                        Map<String, String> map = new HashMap<>();
                        map.put("userID", mSharedPreferencesUtil.getUserId());
                        map.put("picType", "1");
                        Map<String, String> fileMap = new HashMap<>();
                        fileMap.put("头像.jpg", BitmapUtil.toSmall(resultList.get(0).getPhotoPath()));
                        OkPost.post(BianjiActivity.this, YiFangTiDanUrl.getuploadUserPic(), "pics", fileMap, map, new OkCallback() {
                            @Override
                            public void onSuccess(String response) {
                                BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                                if (baseBean.getResult_code() == 0) {
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                handler.sendEmptyMessage(2);
                            }
                        });
                    }

                    @Override
                    public void onHanlderFailure(int requestCode, String errorMsg) {

                    }
                });
            }

            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {

            }
        });
    }

    /**
     * 选择器
     */
    private void newSexPickerView() {
        // Entries are appended, so this must run only once per activity or the picker would list
        // duplicates.
        pvOptionsSex = new OptionsPickerView<>(this);
        options1Items.add("男");
        options1Items.add("女");
        pvOptionsSex.setPicker(options1Items);
        pvOptionsSex.setCyclic(false);
        pvOptionsSex.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The label changes before the request, so it shows the new value even if the
                // update fails.
                xinbie_bianji_activity.setText(options1Items.get(options1));
                String sex;
                // "女" becomes "0" and anything else "1", matching how setDataFromNet reads
                // getSex().
                if ("女".equals(options1Items.get(options1))) {
                    sex = "0";
                } else {
                    sex = "1";
                }
                Map<String, String> map = new HashMap<>();
                map.put("sex", sex);
                // Only the sex field is sent; updateSexAndName adds userID.
                updateSexAndName(map);
            }
        });
    }

    /**
     * 选择器
     */
    private void newXingZuoPickerView() {
        // The index of these twelve entries is what options1 returns; the "座" label is shown in
        // the picker and also appended to the stored value.
        pvOptionsXingZuo = new OptionsPickerView<>(this);
        options1ItemsXingZuo.add("白羊");
        options1ItemsXingZuo.add("金牛");
        options1ItemsXingZuo.add("双子");
        options1ItemsXingZuo.add("巨蟹");
        options1ItemsXingZuo.add("狮子");
        options1ItemsXingZuo.add("处女");
        options1ItemsXingZuo.add("天秤");
        options1ItemsXingZuo.add("天蝎");
        options1ItemsXingZuo.add("射手");
        options1ItemsXingZuo.add("摩羯");
        options1ItemsXingZuo.add("水瓶");
        options1ItemsXingZuo.add("双鱼");
        pvOptionsXingZuo.setPicker(options1ItemsXingZuo);
        pvOptionsXingZuo.setCyclic(false);
        pvOptionsXingZuo.setLabels("座");
        pvOptionsXingZuo.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Example: index 0 gives "白羊座" both on screen and in the "constellation" field.
                xingzuo_bianji_activity.setText(options1ItemsXingZuo.get(options1) + "座");
                Map<String, String> map = new HashMap<>();
                map.put("constellation", options1ItemsXingZuo.get(options1) + "座");
                updateXingZuo(map);
            }
        });
    }

    /**
     * Adds userID to the caller's map and posts it to the basic-info URL; the server's
     * result_message is toasted whatever the result code, and network errors are ignored.
     */
    private void updateSexAndName(Map<String, String> map) {
        map.put("userID", mSharedPreferencesUtil.getUserId());
        NetUtil.postVolley(this, YiFangTiDanUrl.getupdateBasicInfo(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                ToastUtil.show(BianjiActivity.this, baseBean.getResult_message());
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Same as updateSexAndName but posts to the extended-info URL, where the constellation field
     * lives.
     */
    private void updateXingZuo(Map<String, String> map) {
        map.put("userID", mSharedPreferencesUtil.getUserId());
        NetUtil.postVolley(this, YiFangTiDanUrl.updateExtendInfo(), map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                ToastUtil.show(BianjiActivity.this, baseBean.getResult_message());
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * 相册回调
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only results with request code 44 are uploaded; a null list ends the callback
            // without a request.
            if (resultList != null && 44 == reqeustCode) {
                Map<String, String> map = new HashMap<>();
                map.put("userID", mSharedPreferencesUtil.getUserId());
                // picType "2" marks life photos, as opposed to "1" for the avatar.
                map.put("picType", "2");
                Map<String, String> fileMap = new HashMap<>();
                for (int i = 0; i < resultList.size(); i++) {

                    // The index keeps each key distinct so every pick stays in the map; three
                    // picks become 生活照片0.jpg to 生活照片2.jpg, each pointing at a reduced copy from
                    // toSmall.
                    fileMap.put("生活照片" + i + ".jpg", toSmall(resultList.get(i).getPhotoPath()));
                }
                OkPost.post(BianjiActivity.this, YiFangTiDanUrl.getuploadUserPic(), "pics", fileMap, map, new OkCallback() {
                    @Override
                    public void onSuccess(String response) {
                        BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                        if (baseBean.getResult_code() == 0) {
                            // Message 3 toasts and reloads, so the grid and remaining count
                            // include the new photos.
                            handler.sendEmptyMessage(3);
                        } else {
                            handler.sendEmptyMessage(2);

                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        handler.sendEmptyMessage(2);
                    }
                });

            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // Unlike the avatar flows, a failed or cancelled photo-wall pick shows the library's
            // error text.
            Toast.makeText(BianjiActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }


    };

    /**
     * Renders userPicIdList with the last position as the add tile and every earlier position as a
     * server photo with view and delete actions.
     */
    class UserPicAdepter extends BaseAdapter {

        @Override
        public int getCount() {
            return userPicIdList.size();
        }

        @Override
        public MyselfNetBean.ResultInfoBean.UserPicIdListBean getItem(int position) {
            return userPicIdList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The grid does not use item ids; click handlers use the bean's own id captured in
            // getView.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are recycled, so every listener and visibility below is set on each bind, not
            // only on inflation.
            if (convertView == null) {
                convertView = View.inflate(BianjiActivity.this, R.layout.item_bianji_acitivity, null);
            }
            // Captured as final for the click handlers; for the add tile it comes from the empty
            // placeholder bean.
            final int id = getItem(position).getId();
            LinearLayout add_fangchan_item_tidan = (LinearLayout) convertView
                    .findViewById(R.id.add_fangchan_item_tidan);
            ImageView imageview_fangchan_item_tidan = (ImageView) convertView
                    .findViewById(R.id.imageview_fangchan_item_tidan);
            RelativeLayout re_dele_fangchan_item_tidan = (RelativeLayout) convertView
                    .findViewById(R.id.re_dele_fangchan_item_tidan);
            RelativeLayout all_photo_tidan = (RelativeLayout) convertView
                    .findViewById(R.id.all_photo_tidan);

            // Loaded for every position, including the add tile, whose image view is then hidden
            // below.
            NetUtil.loadImageByPicasso300(BianjiActivity.this, YiFangTiDanUrl.getNoLineIp() + "/user/getImg/" + id + ".jpg", imageview_fangchan_item_tidan, R.mipmap.ic_defoult_480_480, R.mipmap.ic_defoult_480_480);
            imageview_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BianjiActivity.this, SinglePhotoActivity.class);
                    Bundle bundle = new Bundle();
                    // SinglePhotoActivity receives a one-element array under "ARRAY" holding this
                    // photo's id.
                    String[] tt = {id + ""};
                    bundle.putCharSequenceArray("ARRAY", tt);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            // Positions 9 and above are hidden: with 9 photos the list holds 10, so the add tile
            // at position 9 disappears and no more can be added.
            if (position >= 9) {
                all_photo_tidan.setVisibility(View.GONE);
            } else {
                all_photo_tidan.setVisibility(View.VISIBLE);
            }
            // Every position except the last is a real photo.
            if (position != userPicIdList.size() - 1) {
                imageview_fangchan_item_tidan.setVisibility(View.VISIBLE);
                re_dele_fangchan_item_tidan.setVisibility(View.VISIBLE);
                // An empty listener replaces any add-tile listener left on a recycled view, so
                // tapping a photo tile never opens the chooser.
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
                        // The limit is the free slots: with 3 photos the list size is 4, so 10 - 4
                        // = 6 can be picked.
                        photoWallGalleryFinal = new YifangGalleryFinal(BianjiActivity.this, 10 - userPicIdList.size());
                        photoWallFunctionConfig = photoWallGalleryFinal.getFunctionConfig();
                        isHead = false;
                        dialog.show();
                    }
                });
            }
            // Attached on every tile, but only photo tiles make the delete button visible.
            re_dele_fangchan_item_tidan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final BaseDialog baseDialog = new BaseDialog(BianjiActivity.this, "确定删除", "确定", "取消");
                    baseDialog.show();
                    baseDialog.setClicklistener(new BaseDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            baseDialog.dismiss();
                            // position and id are those of the bind that created this listener.
                            detePic(position, id);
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
     * Deletes by id on the server and then removes by position locally, so position must still
     * point at that id, which holds while the list is unchanged since the grid was last bound.
     */
    private void detePic(final int position, final int id) {
        Map<String, String> map = new HashMap<>();
        map.put("userID", mSharedPreferencesUtil.getUserId());
        map.put("userPicId", "" + id);
        NetUtil.postVolley(this, YiFangTiDanUrl.getIp() + "me/deleteUserPic", map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                BaseBean baseBean = GsonUtil.GsonToBean(response, BaseBean.class);
                ToastUtil.show(BianjiActivity.this, baseBean.getResult_message());
                // The item is removed locally, so the grid changes without a reload. It is removed
                // only when the server reports success (result code 0).
                if (baseBean.getResult_code() == 0) {
                    userPicIdList.remove(position);
                    // Keeps the remaining count in step: deleting one of 3 photos shrinks the list
                    // from 4 to 3 and shows 10 - 3 = 7.
                    num_photo.setText(10 - userPicIdList.size() + "");
                    mAdaptet.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Writes a JPEG copy at quality 60 into the album directory, named "small_" plus the source
     * file name, and returns that path; any exception during decoding or writing is swallowed.
     */
    private String toSmall(String mCurrentPhotoPath) {
        File f = new File(mCurrentPhotoPath);
        Bitmap bm;
        if (mCurrentPhotoPath != null) {
            try {
                bm = BitmapUtil.getSmallBitmap(mCurrentPhotoPath);
                FileOutputStream fos = new FileOutputStream(new File(
                        BitmapUtil.getAlbumDir(), "small_" + f.getName()));
                bm.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.close();
            } catch (Exception e) {

            }
        }
        // Built from the same directory and name the try block writes to, whether or not that
        // write happened.
        return BitmapUtil.getAlbumDir().getPath() + "/small_" + f.getName();
    }
}
