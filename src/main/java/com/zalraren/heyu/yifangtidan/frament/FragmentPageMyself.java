/*
 * Shows the user's profile page: the name or phone number, a sex icon, an avatar, counts of orders
 * in four states, a served-customer count and a total amount, plus rows that open other screens.
 * The root view is inflated once and reused across onCreateView calls. onResume fetches the
 * shared-preferences helper and calls initDate, which shows or hides widgets first by login state
 * and then by the stored type id. For types "1" to "4", initDate calls setDataFromNet, which posts
 * the user id to a type-specific URL, fills the widgets from the parsed reply, writes name and sex
 * back to preferences and keeps the picture id. onClick sends each row to its activity, and the
 * order, customer and avatar rows go to the login screen instead when no user id is stored.
 */
package com.zalraren.heyu.yifangtidan.frament;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.activity.AllOrderActivity;
import com.zalraren.heyu.yifangtidan.activity.BianjiActivity;
import com.zalraren.heyu.yifangtidan.activity.DaiChuLiActivity;
import com.zalraren.heyu.yifangtidan.activity.LoginActivity;
import com.zalraren.heyu.yifangtidan.activity.MyManActivity;
import com.zalraren.heyu.yifangtidan.activity.SetingActivity;
import com.zalraren.heyu.yifangtidan.activity.SinglePhotoActivity;
import com.zalraren.heyu.yifangtidan.activity.XiaNeiOrderActivity;
import com.zalraren.heyu.yifangtidan.entity.MyselfNetBean;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.SharedPreferencesUtil;
import com.zalraren.heyu.yifangtidan.viewroundimage.RoundImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks: setAllClick registers this fragment on every clickable widget, and
 * onClick switches on the view id.
 */
public class FragmentPageMyself extends Fragment implements View.OnClickListener {

    /**
     * Cached root view; it lives as long as the fragment instance, so widgets found once stay
     * valid when onCreateView runs again.
     */
    private View view;
    private TextView login_seting;
    private LinearLayout bianiji_myself, kehu_fangkuan_myself;
    private TextView waitAccept_myself, waitLoan_myself, alreadyLoan_myself, alreadyRefuse_myself, man_fragment_5, money_frament5, yewu_myself, name_meself;
    private RoundImageView RoundImageView_frament_myself;
    private RelativeLayout allorder_myself_fragment, re_daishouli_myself,
            re_daifangkuan_myself, re_yifangkuan_myself, re_yijudan_myself, re_myman_frament5,
            frament_myself_seting, re_xianei_frament5, re_daichuli_frament5;
    private ImageView sex_meself;
    private Activity mActivity;
    private SharedPreferencesUtil mSharedPreferencesUtil;
    /**
     * Copy of the stored type id taken in initDate; setDataFromNet reads this field, not
     * preferences, to choose the URL, so initDate must set it first.
     */
    private String typeId;
    /**
     * Avatar picture id from the last successful reply, kept as a string for the avatar click; it
     * stays null until a reply has arrived.
     */
    private  String UserPicId;//图片id
    DisplayImageOptions optionsMan = new DisplayImageOptions.Builder()//男
            .showImageOnFail(R.mipmap.icon_man)
            .showImageForEmptyUri(R.mipmap.icon_man)
            .showImageOnLoading(R.mipmap.icon_man)
            .build();
    DisplayImageOptions optionsWoman = new DisplayImageOptions.Builder()//女
            .showImageOnFail(R.mipmap.icon_woman)
            .showImageForEmptyUri(R.mipmap.icon_woman)
            .showImageOnLoading(R.mipmap.icon_woman)
            .build();


    /**
     * Returns the same view object every time, so widget lookups happen only on the first call.
     * Listeners are attached again on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflated with a null parent, so the layout is not attached here; the caller adds the
            // returned view to its container.
            view = inflater.inflate(R.layout.fragment_5, null);

            // 初始化组件
            mActivity = getActivity();
            frament_myself_seting = (RelativeLayout) view.findViewById(R.id.frament_myself_seting);
            re_myman_frament5 = (RelativeLayout) view.findViewById(R.id.re_myman_frament5);
            re_daichuli_frament5 = (RelativeLayout) view.findViewById(R.id.re_daichuli_frament5);
            re_xianei_frament5 = (RelativeLayout) view.findViewById(R.id.re_xianei_frament5);
            allorder_myself_fragment = (RelativeLayout) view.findViewById(R.id.allorder_myself_fragment);
            re_daishouli_myself = (RelativeLayout) view.findViewById(R.id.re_daishouli_myself);
            re_daifangkuan_myself = (RelativeLayout) view.findViewById(R.id.re_daifangkuan_myself);
            re_yifangkuan_myself = (RelativeLayout) view.findViewById(R.id.re_yifangkuan_myself);
            re_yijudan_myself = (RelativeLayout) view.findViewById(R.id.re_yijudan_myself);
            RoundImageView_frament_myself = (RoundImageView) view.findViewById(R.id.RoundImageView_frament_myself);
            bianiji_myself = (LinearLayout) view.findViewById(R.id.bianiji_myself);
            kehu_fangkuan_myself = (LinearLayout) view.findViewById(R.id.kehu_fangkuan_myself);
            yewu_myself = (TextView) view.findViewById(R.id.yewu_myself);
            name_meself = (TextView) view.findViewById(R.id.name_meself);
            sex_meself = (ImageView) view.findViewById(R.id.sex_meself);
            waitAccept_myself = (TextView) view.findViewById(R.id.waitAccept_myself);
            waitLoan_myself = (TextView) view.findViewById(R.id.waitLoan_myself);
            alreadyLoan_myself = (TextView) view.findViewById(R.id.alreadyLoan_myself);
            alreadyRefuse_myself = (TextView) view.findViewById(R.id.alreadyRefuse_myself);
            man_fragment_5 = (TextView) view.findViewById(R.id.man_fragment_5);
            money_frament5 = (TextView) view.findViewById(R.id.money_frament5);
            login_seting = (TextView) view.findViewById(R.id.login_seting);
        }
        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Runs on every call, even when the view was cached; setting a listener again replaces the
        // old one, so repeat calls are harmless.
        setAllClick();
        return view;
    }

    @Override
    public void onResume() {
        //每次进入判断用SharedPreferences判断登陆状态
        mSharedPreferencesUtil = SharedPreferencesUtil.getinstance(mActivity);
        super.onResume();
        // Runs on every resume, so coming back from the login, settings or edit screens redraws
        // the page for the current login state.
        initDate();
    }

    /**
     * The login check runs first and the type check second, so the type branch wins for the
     * widgets both touch. For example, a logged-out user with type "2" has kehu_fangkuan_myself
     * and yewu_myself hidden, then shown again.
     */
    private void initDate() {
        // A null or empty user id counts as logged out.
        if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {//用户沒有登陸
            bianiji_myself.setVisibility(View.GONE);
            kehu_fangkuan_myself.setVisibility(View.GONE);
            re_xianei_frament5.setVisibility(View.GONE);
            re_daichuli_frament5.setVisibility(View.GONE);
            yewu_myself.setVisibility(View.GONE);
            waitAccept_myself.setVisibility(View.GONE);
            waitLoan_myself.setVisibility(View.GONE);
            alreadyLoan_myself.setVisibility(View.GONE);
            alreadyRefuse_myself.setVisibility(View.GONE);
            sex_meself.setVisibility(View.GONE);
            name_meself.setVisibility(View.GONE);
            // Resets the avatar to the default icon, since the cached view may still hold the
            // picture of a previous login.
            RoundImageView_frament_myself.setImageResource(R.mipmap.icon_man);
            login_seting.setVisibility(View.VISIBLE);
        } else {//登陆成功之后
            bianiji_myself.setVisibility(View.VISIBLE);
            login_seting.setVisibility(View.GONE);
            name_meself.setVisibility(View.VISIBLE);
            sex_meself.setVisibility(View.VISIBLE);
        }
        // A type id other than "1" to "4" skips every branch below, so no request is made and the
        // widgets keep the visibility set above.
        typeId = mSharedPreferencesUtil.getTypeId();
        // Each branch sets the same four widgets and then fetches. Type 1 hides all four. Type 2
        // adds the customer/loan block and business text. Type 3 also shows the in-line row. Type
        // 4 shows everything, including the pending row.
        if ("1".equals(mSharedPreferencesUtil.getTypeId())) {//互联网板块
            kehu_fangkuan_myself.setVisibility(View.GONE);
            re_xianei_frament5.setVisibility(View.GONE);
            re_daichuli_frament5.setVisibility(View.GONE);
            yewu_myself.setVisibility(View.GONE);
            setDataFromNet();
        } else if ("2".equals(mSharedPreferencesUtil.getTypeId())) {//平台业务员
            kehu_fangkuan_myself.setVisibility(View.VISIBLE);
            re_xianei_frament5.setVisibility(View.GONE);
            re_daichuli_frament5.setVisibility(View.GONE);
            yewu_myself.setVisibility(View.VISIBLE);
            setDataFromNet();
        } else if ("3".equals(mSharedPreferencesUtil.getTypeId())) {//渠道
            kehu_fangkuan_myself.setVisibility(View.VISIBLE);
            re_xianei_frament5.setVisibility(View.VISIBLE);
            re_daichuli_frament5.setVisibility(View.GONE);//隐藏待处理单
            yewu_myself.setVisibility(View.VISIBLE);
            setDataFromNet();
        } else if ("4".equals(mSharedPreferencesUtil.getTypeId())) {//渠道下面的业务员
            kehu_fangkuan_myself.setVisibility(View.VISIBLE);
            re_daichuli_frament5.setVisibility(View.VISIBLE);
            re_xianei_frament5.setVisibility(View.VISIBLE);
            yewu_myself.setVisibility(View.VISIBLE);
            setDataFromNet();
        }
    }

    /**
     * Fire-and-forget request without a dialog; the callback updates the widgets directly, and a
     * failed request leaves the page as it was.
     */
    private void setDataFromNet() {
        String url = null;
        Map<String, String> map = new HashMap<>();
        // The only request parameter is the stored user id. For type "1" this runs even when that
        // id is empty.
        map.put("userID", mSharedPreferencesUtil.getUserId());
        Log.e("-----userID",mSharedPreferencesUtil.getUserId());
        // Types 2, 3 and 4 share one endpoint and type 1 uses another. Any other value returns
        // before a request is built, so url is never null once past this check.
        if ("2".equals(typeId) || "3".equals(typeId) || "4".equals(typeId)) {
            url = YiFangTiDanUrl.gethomePageOfOwnChannel();
        } else if ("1".equals(typeId)) {
            url = YiFangTiDanUrl.getHomePageOfInternet();
        } else {
            return;
        }
        Log.e("url", url);
        NetUtil.postVolleyNodialog(mActivity, url, map, new JsonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("----response", response);
                // Every field below is read through getResult_info(), so a response that parses to
                // null or lacks that object (an error reply) leaves the page as it is.
                MyselfNetBean myselfNetBean = GsonUtil.GsonToBean(response, MyselfNetBean.class);
                if (myselfNetBean == null || myselfNetBean.getResult_info() == null) {
                    return;
                }
                //基本信息
                if (myselfNetBean.getResult_info().getName() == null || TextUtils.isEmpty(myselfNetBean.getResult_info().getName())) {//如果没有真实姓名，则显示手机号码
                    name_meself.setText(myselfNetBean.getResult_info().getPhone());
                    mSharedPreferencesUtil.setName("");
                    mSharedPreferencesUtil.setSex("");
                } else {
                    name_meself.setText(myselfNetBean.getResult_info().getName());
                    //保存姓名
                    mSharedPreferencesUtil.setName(myselfNetBean.getResult_info().getName());
                    // Sex is stored as text made from the reply's value, e.g. 1 becomes "1".
                    mSharedPreferencesUtil.setSex(myselfNetBean.getResult_info().getSex() + "");

                }
                //设置头像
                Log.e("touxiang", YiFangTiDanUrl.getIp()+"user/getImg/"+myselfNetBean.getResult_info().getUserPicId()+".jpg");
                // Sex 0 selects the woman icons and 1 the man icons. Any other value matches
                // neither branch, so the sex icon and avatar keep whatever they showed before.
                if (myselfNetBean.getResult_info().getSex() == 0) {//女
                    sex_meself.setImageResource(R.mipmap.myself_woman);
                    // The avatar URL is the server address + "user/getImg/" + picture id + ".jpg";
                    // the sex-matched icon is passed as both the placeholder and the error image.
                    NetUtil.loadImageByPicasso(mActivity, YiFangTiDanUrl.getIp()+"user/getImg/"+myselfNetBean.getResult_info().getUserPicId()+".jpg", RoundImageView_frament_myself, R.mipmap.icon_woman, R.mipmap.icon_woman);

                } else if (myselfNetBean.getResult_info().getSex() == 1) {//男
                    sex_meself.setImageResource(R.mipmap.myself_man);
                    NetUtil.loadImageByPicasso(mActivity, YiFangTiDanUrl.getIp()+"user/getImg/"+myselfNetBean.getResult_info().getUserPicId()+".jpg", RoundImageView_frament_myself, R.mipmap.icon_man, R.mipmap.icon_man);
                }
                // Saved even when the sex matched neither branch, so the avatar click can still
                // open the picture.
                UserPicId=myselfNetBean.getResult_info().getUserPicId()+"";
                //各状态订单数量，超过99显示99+
                if (myselfNetBean.getResult_info().getWaitAccept() != 0) {
                    waitAccept_myself.setVisibility(View.VISIBLE);
                    // Each of the four counts uses the same rule: 0 hides the badge, 1 to 99 shows
                    // the number and anything larger shows "99+". For example, 100 shows "99+" and
                    // 99 shows "99".
                    if (myselfNetBean.getResult_info().getWaitAccept() <= 99) {
                        waitAccept_myself.setText(myselfNetBean.getResult_info().getWaitAccept() + "");
                    } else {
                        waitAccept_myself.setText("99+");
                    }

                } else {
                    waitAccept_myself.setVisibility(View.GONE);

                }
                // Same badge rule, for the count returned by getWaitLoan.
                if (myselfNetBean.getResult_info().getWaitLoan() != 0) {
                    waitLoan_myself.setVisibility(View.VISIBLE);
                    if (myselfNetBean.getResult_info().getWaitLoan() <= 99) {
                        waitLoan_myself.setText(myselfNetBean.getResult_info().getWaitLoan() + "");
                    } else {
                        waitLoan_myself.setText("99+");
                    }

                } else {
                    waitLoan_myself.setVisibility(View.GONE);

                }
                // Same badge rule, for the count returned by getAlreadyLoan.
                if (myselfNetBean.getResult_info().getAlreadyLoan() != 0) {
                    alreadyLoan_myself.setVisibility(View.VISIBLE);
                    if (myselfNetBean.getResult_info().getAlreadyLoan() <= 99) {
                        alreadyLoan_myself.setText(myselfNetBean.getResult_info().getAlreadyLoan() + "");
                    } else {
                        alreadyLoan_myself.setText("99+");
                    }

                } else {
                    alreadyLoan_myself.setVisibility(View.GONE);
                }
                // Same badge rule, for the count returned by getAlreadyRefuse.
                if (myselfNetBean.getResult_info().getAlreadyRefuse() != 0) {
                    alreadyRefuse_myself.setVisibility(View.VISIBLE);
                    if (myselfNetBean.getResult_info().getAlreadyRefuse() <= 99) {
                        alreadyRefuse_myself.setText(myselfNetBean.getResult_info().getAlreadyRefuse() + "");
                    } else {
                        alreadyRefuse_myself.setText("99+");
                    }

                } else {
                    alreadyRefuse_myself.setVisibility(View.GONE);

                }
                //以下是主要业务
                yewu_myself.setText(myselfNetBean.getResult_info().getMainBusiness());
                // Appending "" turns the count into text, so setText(CharSequence) is used;
                // passing an int directly would be treated as a resource id.
                man_fragment_5.setText(myselfNetBean.getResult_info().getServiceCustomer() + "");
                // Shows the total amount divided by 10000, not the raw value.
                money_frament5.setText(myselfNetBean.getResult_info().getTotalAmount() / 10000 + "");
            }

            // Errors are ignored on purpose here, so a failed request leaves the previous values
            // on screen.
            @Override
            public void onError(VolleyError error) {

            }
        });

    }

    /**
     * Every listener is this fragment, so adding a clickable widget means registering it here and
     * adding a case to onClick.
     */
    private void setAllClick() {
        //各条目点击
        frament_myself_seting.setOnClickListener(this);
        allorder_myself_fragment.setOnClickListener(this);
        re_daishouli_myself.setOnClickListener(this);
        re_daifangkuan_myself.setOnClickListener(this);
        re_yifangkuan_myself.setOnClickListener(this);
        re_yijudan_myself.setOnClickListener(this);
        bianiji_myself.setOnClickListener(this);
        // The name text, the business text and the edit row all open the same edit screen.
        name_meself.setOnClickListener(this);
        yewu_myself.setOnClickListener(this);
        re_myman_frament5.setOnClickListener(this);
        re_xianei_frament5.setOnClickListener(this);
        re_daichuli_frament5.setOnClickListener(this);
        login_seting.setOnClickListener(this);
        RoundImageView_frament_myself.setOnClickListener(this);
    }

    /**
     * The Intent locals are declared up front only as names for each case; each one is assigned
     * only in its own branch.
     */
    @Override
    public void onClick(View v) {
        Intent bianjiIntentname;
        Intent bianjiIntentyewu;
        Intent bianjiIntent;
        Intent daishouliIntnet;
        Intent daifankuangIntnet;
        Intent yifangkuanIntnet;
        Intent yijudanIntnet;
        Intent intentMyman;
        Intent intentDaiChuLi;
        Intent intentXiaNei;
        Intent intentLogin;
        Intent intentAllOrder;
        // Switching on resource ids works because these ids are constants in the app's own R
        // class.
        switch (v.getId()) {

            // Settings opens whether or not a user is logged in.
            case R.id.frament_myself_seting://设置
                Intent intent = new Intent(mActivity, SetingActivity.class);
                startActivity(intent);
                break;
            // With no NUM extra, the order list opens with whatever default AllOrderActivity uses.
            case R.id.allorder_myself_fragment://全部订单
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {
                    intentLogin = new Intent(mActivity, LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    intentAllOrder = new Intent(mActivity, AllOrderActivity.class);
                    startActivity(intentAllOrder);
                }
                break;
            case R.id.re_daishouli_myself://待受理
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {
                    intentLogin = new Intent(mActivity, LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    daishouliIntnet = new Intent(mActivity, AllOrderActivity.class);
                    Bundle bundle = new Bundle();
                    // The four status rows open the same order activity and differ only in NUM: 2
                    // for awaiting acceptance, 3 for awaiting loan, 4 for loaned and 5 for
                    // refused.
                    bundle.putInt("NUM", 2);
                    daishouliIntnet.putExtras(bundle);
                    startActivity(daishouliIntnet);
                }

                break;
            case R.id.re_daifangkuan_myself://待放款
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {
                    intentLogin = new Intent(mActivity, LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    daifankuangIntnet = new Intent(mActivity, AllOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("NUM", 3);
                    daifankuangIntnet.putExtras(bundle);
                    startActivity(daifankuangIntnet);
                }
                break;
            case R.id.re_yifangkuan_myself://已放款
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {
                    intentLogin = new Intent(mActivity, LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    yifangkuanIntnet = new Intent(mActivity, AllOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("NUM", 4);
                    yifangkuanIntnet.putExtras(bundle);
                    startActivity(yifangkuanIntnet);
                }
                break;
            case R.id.re_yijudan_myself://已拒单
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {
                    intentLogin = new Intent(mActivity, LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    yijudanIntnet = new Intent(mActivity, AllOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("NUM", 5);
                    yijudanIntnet.putExtras(bundle);
                    startActivity(yijudanIntnet);
                }
                break;
            // These three edit cases have no login check. Their widgets are hidden while logged
            // out, so they are normally not clickable then.
            case R.id.name_meself://编辑
                bianjiIntentname = new Intent(mActivity, BianjiActivity.class);
                startActivity(bianjiIntentname);
                break;
            case R.id.yewu_myself://编辑
                bianjiIntentyewu = new Intent(mActivity, BianjiActivity.class);
                startActivity(bianjiIntentyewu);
                break;
            case R.id.bianiji_myself://编辑
                bianjiIntent = new Intent(mActivity, BianjiActivity.class);
                startActivity(bianjiIntent);
                break;
            case R.id.re_myman_frament5://我的客户
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {
                    intentLogin = new Intent(mActivity, LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    intentMyman = new Intent(mActivity, MyManActivity.class);
                    startActivity(intentMyman);
                }
                break;
            // The pending and in-line rows have no login check of their own. Their visibility
            // comes only from the type id, so a logged-out user with type "3" or "4" can still see
            // and tap them.
            case R.id.re_daichuli_frament5://待处理单
                intentDaiChuLi = new Intent(mActivity, DaiChuLiActivity.class);
                startActivity(intentDaiChuLi);
                break;
            case R.id.re_xianei_frament5://线内订单
                intentXiaNei = new Intent(mActivity, XiaNeiOrderActivity.class);
                startActivity(intentXiaNei);
                break;
            // The login link is shown only while no user id is stored, so this case always goes to
            // the login screen.
            case R.id.login_seting://向登录跳转
                intentLogin = new Intent(mActivity, LoginActivity.class);
                startActivity(intentLogin);
                break;
            // When logged in, opens a single-picture viewer; when logged out, goes to login like
            // the order rows.
            case R.id.RoundImageView_frament_myself://头像
                if (TextUtils.isEmpty(mSharedPreferencesUtil.getUserId())) {//如果没登陆则跳转到登陆
                    intentLogin = new Intent(mActivity, LoginActivity.class);
                    startActivity(intentLogin);
                } else { //登陆成功跳转到图片
                    Intent intentphoto = new Intent(mActivity, SinglePhotoActivity.class);
                    Bundle bundle = new Bundle();
                    // The picture id is wrapped in a one-element array under "ARRAY". Before the
                    // first successful reply, UserPicId is still null.
                    String tt[] = {UserPicId};
                    bundle.putCharSequenceArray("ARRAY", tt);
                    intentphoto.putExtras(bundle);
                    startActivity(intentphoto);
                }
                break;
            default:
                break;


        }

    }
}
