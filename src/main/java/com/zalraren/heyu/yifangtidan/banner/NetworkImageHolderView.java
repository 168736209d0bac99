package com.zalraren.heyu.yifangtidan.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalraren.heyu.yifangtidan.R;

/**
 * ConvenientBanner page showing an image from its URL through Universal Image Loader.
 */
public class NetworkImageHolderView implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        // FIT_XY stretches each picture to the page size without keeping its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // The default picture shows until the loaded one replaces it.
        imageView.setImageResource(R.mipmap.ic_default_adimage);
        // Uses the loader configured in YifangtidanApplication, so that must already be
        // initialized.
        ImageLoader.getInstance().displayImage(data, imageView);
    }
}
