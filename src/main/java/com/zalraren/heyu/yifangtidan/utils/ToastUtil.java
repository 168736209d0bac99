/*
 * Shows a message as a short Toast in the given context.
 */
package com.zalraren.heyu.yifangtidan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
