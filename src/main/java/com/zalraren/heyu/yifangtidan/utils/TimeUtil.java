/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the device's default time zone.
 */
package com.zalraren.heyu.yifangtidan.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化
 */
public class TimeUtil {

    /** 毫秒时间戳转为 yyyy-MM-dd HH:mm **/
    public static String toString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
