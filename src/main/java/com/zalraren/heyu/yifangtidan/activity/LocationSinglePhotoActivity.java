/*
 * Pages through local image files in full screen. The file paths arrive in the "ARRAY" extra and
 * their total count is shown in the title. SamplePagerAdapter creates one zoomable PhotoView per
 * page and has ImageLoader load the file into it.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.viewpagerhacky.HackyViewPager;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看本地大图
 */
public class LocationSinglePhotoActivity extends YifangtidanBaseActivity {
    private RelativeLayout re_back_photoactivity;
    private TextView mum_all_photoactivity;
    private HackyViewPager view_pager;
    /*本地图片路径*/
    private String[] sDrawables = null;

    @Override
    protected void initView() {
        // The extra must hold a String array. getCharSequenceArray returns it as CharSequence[],
        // and the cast only succeeds when the stored array is a String[].
        this.sDrawables = (String[]) getIntent().getExtras().getCharSequenceArray("ARRAY");
        setContentView(R.layout.activity_photo);
        view_pager = (HackyViewPager) findViewById(R.id.view_pager);
        re_back_photoactivity = (RelativeLayout) findViewById(R.id.re_back_photoactivity);
        mum_all_photoactivity = (TextView) findViewById(R.id.mum_all_photoactivity);
    }

    @Override
    protected void initData() {
        mum_all_photoactivity.setText("" + sDrawables.length);
        view_pager.setAdapter(new SamplePagerAdapter());
    }

    @Override
    protected void setListener() {
        re_back_photoactivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_photoactivity:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Pages are created and dropped as the pager moves. instantiateItem returns the PhotoView
     * itself as the page key, which is why isViewFromObject compares by identity.
     */
    class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return sDrawables.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoader.getInstance().displayImage("file://" + sDrawables[position], photoView);
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
