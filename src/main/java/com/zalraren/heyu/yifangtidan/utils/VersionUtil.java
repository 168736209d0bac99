/*
 * Reads this app's versionCode and versionName from its own PackageInfo.
 */
package com.zalraren.heyu.yifangtidan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 本地版本信息
 */
public class VersionUtil {

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /** 本应用自己的包 总能找到 **/
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Wrapping the checked exception means the two getters need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
