/*
 * Hosts the four bottom tabs: a FragmentTabHost swaps the fragments, and four RadioButtons pick
 * the tab by index. On each resume, the second button's label is set from the stored typeId. The
 * tab order in fragmentArray and textArray must match the indices used in onClick.
 */
package com.zalraren.heyu.yifangtidan.main;

import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.RadioButton;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.frament.FragmentPageFirstpager;
import com.zalraren.heyu.yifangtidan.frament.FragmentPageMyself;
import com.zalraren.heyu.yifangtidan.frament.FragmentPageOrderHome;
import com.zalraren.heyu.yifangtidan.frament.FragmentPageProduct;

/**
 * 主页面，底部四个标签：首页、抢单（经纪人）、产品、我的
 */
public class MainActivity extends YifangtidanBaseActivity {
    private FragmentTabHost mTabHost;
    private RadioButton rb_main_firstpager, rb_main_orderhome, rb_main_product, rb_main_myself;
    /**
     * Index i here, textArray[i] and the index in onClick must all name the same tab.
     */
    private Class[] fragmentArray = {FragmentPageFirstpager.class, FragmentPageOrderHome.class,
            FragmentPageProduct.class, FragmentPageMyself.class};
    /**
     * Each text serves as the tab's tag, which FragmentTabHost also uses as the fragment tag, so
     * the four must stay distinct.
     */
    private String[] textArray = {"首页", "抢单", "产品", "我的"};

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        rb_main_firstpager = (RadioButton) findViewById(R.id.rb_main_firstpager);
        rb_main_orderhome = (RadioButton) findViewById(R.id.rb_main_orderhome);
        rb_main_product = (RadioButton) findViewById(R.id.rb_main_product);
        rb_main_myself = (RadioButton) findViewById(R.id.rb_main_myself);
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // FragmentTabHost detaches the old tab's fragment and attaches the new one, so every tab
        // rebuilds its view and reloads in onResume each time it is shown. The TabWidget is
        // hidden; the RadioGroup at the bottom is the tab bar.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < fragmentArray.length; i++) {
            // Passing null gives each fragment no arguments.
            mTabHost.addTab(mTabHost.newTabSpec(textArray[i]).setIndicator(textArray[i]), fragmentArray[i], null);
        }
    }

    /**
     * There is nothing to load here.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        // The activity itself handles the clicks, so the base class must implement
        // View.OnClickListener.
        rb_main_firstpager.setOnClickListener(this);
        rb_main_orderhome.setOnClickListener(this);
        rb_main_product.setOnClickListener(this);
        rb_main_myself.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The label is set on every resume, so a typeId that changed elsewhere is picked up when
        // the user comes back.
        super.onResume();
        // 第二页与FragmentPageOrderHome一致：typeId为2、3、4时是抢单大厅，其余是经纪人列表
        String typeId = mSharedPreferencesUtil.getTypeId();
        // Comparing from the literal keeps a null typeId from throwing; null falls to the else
        // branch.
        if ("2".equals(typeId) || "3".equals(typeId) || "4".equals(typeId)) {
            rb_main_orderhome.setText("抢单");
        } else {
            rb_main_orderhome.setText("经纪人");
        }
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through with no change.
        switch (v.getId()) {
            case R.id.rb_main_firstpager:
                mTabHost.setCurrentTab(0);
                break;
            case R.id.rb_main_orderhome:
                mTabHost.setCurrentTab(1);
                break;
            case R.id.rb_main_product:
                mTabHost.setCurrentTab(2);
                break;
            case R.id.rb_main_myself:
                mTabHost.setCurrentTab(3);
                break;
        }
    }
}
