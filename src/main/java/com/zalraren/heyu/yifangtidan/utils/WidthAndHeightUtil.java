/*
 * Reads the display width and height in pixels from the context's resources.
 */
package com.zalraren.heyu.yifangtidan.utils;

import android.content.Context;

/**
 * 屏幕宽高(px)
 */
public class WidthAndHeightUtil {

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
