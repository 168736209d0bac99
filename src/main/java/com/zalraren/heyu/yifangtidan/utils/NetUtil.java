/*
 * Sends form-encoded POST requests through one lazily created Volley queue and loads images into
 * views with Picasso. postVolley shows a loading dialog, keeps it in a static field and passes it
 * to the shared post method. post dismisses that dialog just before handing the response or the
 * error to the caller's JsonCallback; postVolleyNodialog passes no dialog. The field holds only
 * the latest dialog, so diaLogDismiss closes only the one opened by the most recent postVolley.
 */
package com.zalraren.heyu.yifangtidan.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;
import com.zalraren.heyu.yifangtidan.YifangLoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求(Volley POST表单) 和图片加载(Picasso)
 * 回调在主线程执行
 */
public class NetUtil {
    private static RequestQueue mQueue;
    private static YifangLoadingDialog mDialog;

    /** 带加载框的请求 **/
    public static void postVolley(Context context, String url, Map<String, String> params, JsonCallback callback) {
        mDialog = new YifangLoadingDialog(context);
        mDialog.show();
        post(context, url, params, callback, mDialog);
    }

    /** 不带加载框的请求 **/
    public static void postVolleyNodialog(Context context, String url, Map<String, String> params, JsonCallback callback) {
        post(context, url, params, callback, null);
    }

    /** 关闭加载框 **/
    public static void diaLogDismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private static void post(Context context, String url, Map<String, String> params,
                             final JsonCallback callback, final YifangLoadingDialog dialog) {
        if (mQueue == null) {
            // The queue is built from the application context, so this long-lived static queue
            // does not hold the first caller's Activity.
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // 值为null的参数不发送
        final Map<String, String> form = new HashMap<String, String>();
        // The copy is taken at call time, so later edits to params do not change the request body;
        // params itself must not be null.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                form.put(entry.getKey(), entry.getValue());
            }
        }
        // Volley delivers both listeners on the main thread, so the dialog and the callback can
        // touch views.
        mQueue.add(new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                callback.onError(error);
            }
        }) {
            // Volley reads the form body from getParams when it sends the request.
            @Override
            protected Map<String, String> getParams() {
                return form;
            }
        });
    }

    public static void loadImageByPicasso(Context context, String url, ImageView imageView, int placeholder, int error) {
        Picasso.with(context).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /** 缩略图 300x300 **/
    public static void loadImageByPicasso300(Context context, String url, ImageView imageView, int placeholder, int error) {
        // centerCrop fills the whole 300x300 box and trims the overflow rather than distorting the
        // image.
        Picasso.with(context).load(url).placeholder(placeholder).error(error)
                .resize(300, 300).centerCrop().into(imageView);
    }

    /** 大图 最大为屏幕大小 **/
    public static void loadImageByPicassoMax(Context context, String url, ImageView imageView, int placeholder, int error) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // onlyScaleDown leaves an image already smaller than the screen at its own size; a larger
        // one shrinks to fit inside the screen's width and height.
        Picasso.with(context).load(url).placeholder(placeholder).error(error)
                .resize(dm.widthPixels, dm.heightPixels).centerInside().onlyScaleDown().into(imageView);
    }
}
