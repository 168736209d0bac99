/*
 * Runs a four-page intro pager on first install and forwards to SplashActivty2 once a preference
 * flag is set. The flag is checked in initView and set when the button is tapped. That button
 * stays hidden until the last page is selected.
 */
package com.zalraren.heyu.yifangtidan.splash;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.banner.LocalImageHolderView;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.utils.StatusBarController;

import java.util.ArrayList;

public class SplashActivity extends YifangtidanBaseActivity implements ViewPager.OnPageChangeListener {
    private ConvenientBanner convenientBanner_splash_actiity;
    private ArrayList<Integer> localImages;
    private Button button_splash_activity;


    @Override
    protected void initView() {
        // finish() only asks for the activity to close, so the rest of initView still runs and
        // button_splash_activity is still found before setListener uses it.
        if (mSharedPreferencesUtil.getAppFirst()) {
            //不是第一次安装登录的
            Intent intent = new Intent(this, SplashActivty2.class);
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.activity_splash);
        convenientBanner_splash_actiity = (ConvenientBanner) findViewById(R.id.convenientBanner_splash_actiity);
        // With looping off the pager stops at the last page and does not wrap to the first, so
        // index 3 is always the end.
        convenientBanner_splash_actiity.setCanLoop(false);
        button_splash_activity = (Button) findViewById(R.id.button_splash_activity);
        //本地图片集合
        localImages = new ArrayList<>();
        // These four entries set the page indices 0 to 3 that onPageSelected checks.
        localImages.add(R.mipmap.spash1);
        localImages.add(R.mipmap.spash2);
        localImages.add(R.mipmap.spash3);
        localImages.add(R.mipmap.spash4);
        convenientBanner_splash_actiity.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, localImages)
                .setPageIndicator(new int[]{R.drawable.dot_normal_spalsh, R.drawable.dot_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnPageChangeListener(this);
    }

    @Override
    protected void initData() {
        StatusBarController.getInstance(this).setStatusBarColor(-100);
    }

    @Override
    protected void setListener() {
        button_splash_activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Storing true makes later launches skip the intro at the top of initView.
                mSharedPreferencesUtil.setAppFirst(true);
                Intent intent = new Intent(SplashActivity.this, SplashActivty2.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Index 3 is the fourth and last image: swiping from page 2 to 3 shows the button, and
        // swiping back hides it again.
        if (position == 3) {
            button_splash_activity.setVisibility(View.VISIBLE);
        } else {
            button_splash_activity.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
