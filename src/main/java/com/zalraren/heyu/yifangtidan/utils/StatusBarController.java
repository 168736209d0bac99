/*
 * Lets an Activity's content draw beneath the status bar, with the behaviour chosen by API level,
 * and reads the status bar's height in pixels from system resources.
 */
package com.zalraren.heyu.yifangtidan.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏 API 19以上内容延伸到状态栏下
 */
public class StatusBarController {
    private Activity mActivity;

    private StatusBarController(Activity activity) {
        mActivity = activity;
    }

    public static StatusBarController getInstance(Activity activity) {
        return new StatusBarController(activity);
    }

    /** 内容延伸到状态栏下 API 21以上状态栏背景为color 19和20为系统的半透明 **/
    public void setStatusBarColor(int color) {
        Window window = mActivity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE extends the layout under the bar;
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 the color argument is unused; below API 19 nothing changes.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 状态栏高度(px) **/
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, and the height then falls back to
        // 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
