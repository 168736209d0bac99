/*
 * Sets up the shared ImageLoader once, when the process starts. Later displayImage calls, such as
 * those in the banner and photo screens, use these options.
 */
package com.zalraren.heyu.yifangtidan.base;

import android.app.Application;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.zalraren.heyu.yifangtidan.R;

/**
 * 初始化ImageLoader 配置与FragmentPageFirstpager.initImageLoader()相同
 */
public class YifangtidanApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Images are cached both in memory and on disk, and an empty URI shows the default ad
        // image.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.ic_default_adimage).cacheInMemory(true)
                .cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getApplicationContext()).defaultDisplayImageOptions(
                defaultOptions).threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
}
