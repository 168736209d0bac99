/*
 * Parses JSON into an instance of the given class with one shared Gson, returning null instead of
 * throwing when the text is malformed.
 */
package com.zalraren.heyu.yifangtidan.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * json解析
 */
public class GsonUtil {
    private static Gson gson = new Gson();

    /** json转为对象 解析失败返回null **/
    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
