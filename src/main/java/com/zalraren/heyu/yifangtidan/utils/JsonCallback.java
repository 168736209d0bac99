package com.zalraren.heyu.yifangtidan.utils;

import com.android.volley.VolleyError;

/**
 * 网络请求回调 在主线程执行
 */
public abstract class JsonCallback {

    /** 请求成功 response为返回的原始json **/
    public abstract void onSuccess(String response);

    /** 请求失败 **/
    public abstract void onError(VolleyError error);
}
