/*
 * Shows an agent's pictures in full screen, starting at the one that was tapped. The picture ids
 * and the starting index come from the "ARRAY" and "POSITION" extras. SamplePagerAdapter builds
 * each page's image URL from its id. The page-change listener keeps the one-based current-page
 * counter, shown next to the total, in step with the pager.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.viewpagerhacky.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

/**
 * 经纪人生活照大图
 */
public class ManPhotoActivity extends YifangtidanBaseActivity {

    private HackyViewPager view_pager;
    private String[] sDrawables = null;
    private RelativeLayout re_back_photoactivity;
    private TextView mum_all_photoactivity;
    private TextView this_mum_photoactivity;
    private int mPosition;

    @Override
    protected void initView() {
        // "QIANG" is also sent, but these are user picture ids, always loaded from user/getImg.
        Bundle bundle = getIntent().getExtras();
        sDrawables = (String[]) bundle.getCharSequenceArray("ARRAY");
        // Zero-based index of the picture to open first; it is 0 when the extra is absent.
        mPosition = bundle.getInt("POSITION");
        setContentView(R.layout.activity_photo);
        view_pager = (HackyViewPager) findViewById(R.id.view_pager);
        re_back_photoactivity = (RelativeLayout) findViewById(R.id.re_back_photoactivity);
        mum_all_photoactivity = (TextView) findViewById(R.id.mum_all_photoactivity);
        this_mum_photoactivity = (TextView) findViewById(R.id.this_mum_photoactivity);
    }

    @Override
    protected void initData() {
        mum_all_photoactivity.setText("" + sDrawables.length);
        view_pager.setAdapter(new SamplePagerAdapter());
        // Jumps straight to the starting page without the scroll animation. This is done after
        // setAdapter because the pager needs the page count.
        view_pager.setCurrentItem(mPosition, false);
        // The counter is one-based, so a starting index of 2 shows 3. It is set here because the
        // page-change listener is only registered later, in setListener.
        this_mum_photoactivity.setText("" + (mPosition + 1));
    }

    @Override
    protected void setListener() {
        re_back_photoactivity.setOnClickListener(this);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Applies the same one-based counting to every page the user swipes to.
                this_mum_photoactivity.setText("" + (position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_photoactivity:
                finish();
                break;
        }
    }

    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return sDrawables.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            // Each id becomes a URL on the server's base address. For id abc, the URL is
            // getNoLineIp() followed by /user/getImg/abc.jpg?flag=1.
            NetUtil.loadImageByPicassoMax(ManPhotoActivity.this,
                    YiFangTiDanUrl.getNoLineIp() + "/user/getImg/" + sDrawables[position] + ".jpg?flag=1",
                    photoView, R.mipmap.ic_gf_default_photo720_540, R.mipmap.ic_gf_default_photo720_540);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager no longer keeps. The object passed here is the PhotoView
            // that instantiateItem returned.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }
}
