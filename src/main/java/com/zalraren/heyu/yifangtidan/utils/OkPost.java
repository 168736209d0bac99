/*
 * Uploads files and text fields as one multipart/form-data POST through a shared OkHttpClient.
 * Each file entry becomes a part under the same field name, with the map key as its filename and
 * the value as its local path, and is sent as image/jpeg. Text params with null values are left
 * out. Results reach the OkCallback on the main thread through a main-looper Handler, because
 * OkHttp runs its callbacks on a background thread.
 */
package com.zalraren.heyu.yifangtidan.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片 multipart/form-data
 * fileMap: 文件名 -> 本地路径 每个文件的part名为name  params: 文本字段
 */
public class OkPost {
    private static OkHttpClient client = new OkHttpClient();
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Context context, String url, String name, Map<String, String> fileMap,
                            Map<String, String> params, final OkCallback callback) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : fileMap.entrySet()) {
            builder.addFormDataPart(name, entry.getKey(),
                    RequestBody.create(MediaType.parse("image/jpeg"), new File(entry.getValue())));
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        Request request;
        try {
            // OkHttp throws for a null or unparseable URL; that case is reported through onFailure
            // rather than thrown to the caller.
            request = new Request.Builder().url(url).post(builder.build()).build();
        } catch (RuntimeException e) {
            // url为空或不正确
            failure(callback, e.getMessage());
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callback, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status is checked, so an error message carries the
                // server's text, for example "500 " followed by the body.
                final String body = response.body().string();
                if (!response.isSuccessful()) {
                    failure(callback, response.code() + " " + body);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(body);
                    }
                });
            }
        });
    }

    /**
     * Every failure path ends here, including the URL failure that happens before any call is
     * made, so onFailure always runs on the main thread.
     */
    private static void failure(final OkCallback callback, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(msg);
            }
        });
    }
}
