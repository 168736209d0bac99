package com.zalraren.heyu.yifangtidan.utils;

/**
 * OkPost上传回调 在主线程执行
 */
public abstract class OkCallback {

    /** 上传成功 response为返回的原始json **/
    public abstract void onSuccess(String response);

    /** 上传失败 **/
    public abstract void onFailure(String msg);
}
