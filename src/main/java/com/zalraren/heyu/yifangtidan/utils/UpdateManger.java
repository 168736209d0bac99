/*
 * Walks the user through an app update. A notice dialog shows the description, and its confirm
 * button opens a non-cancelable progress dialog while a background thread downloads the APK into
 * the app's external Downloads folder. The thread reports back through a main-looper Handler.
 * Progress messages move the bar, the end message closes the dialog and starts the installer, and
 * an error closes the dialog, shows a toast and shows the notice again. When force is true the
 * notice has no dismiss button and cannot be cancelled, so confirming is the only way forward.
 */
package com.zalraren.heyu.yifangtidan.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新 提示框(描述) -> 下载进度框 -> 安装
 * force为true时强制更新 没有"以后再说" 不能取消
 */
public class UpdateManger {
    /**
     * These are message codes for mHandler, and the values only need to be distinct from each
     * other.
     */
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_OVER = 2;
    private static final int DOWN_ERROR = 3;

    private Context mContext;
    private String downloadUrl;
    private String description;
    private boolean force;
    private File apkFile;
    private ProgressBar mProgress;
    private AlertDialog downloadDialog;

    /**
     * The handler runs on the main looper because download() runs on a worker thread, and views
     * may only be changed on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWN_UPDATE:
                    mProgress.setProgress(msg.arg1);
                    break;
                case DOWN_OVER:
                    downloadDialog.dismiss();
                    installApk();
                    break;
                case DOWN_ERROR:
                    downloadDialog.dismiss();
                    ToastUtil.show(mContext, "下载失败");
                    showNoticeDialog();
                    break;
            }
        }
    };

    public UpdateManger(Context context, String downloadUrl, String description, boolean force) {
        this.mContext = context;
        this.downloadUrl = downloadUrl;
        this.description = description;
        this.force = force;
    }

    /** 显示更新提示 **/
    public void checkUpdateInfo() {
        showNoticeDialog();
    }

    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("发现新版本");
        builder.setMessage(description);
        // With force set, the back key and taps outside the dialog cannot close the notice either.
        builder.setCancelable(!force);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        if (!force) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.create().show();
    }

    private void showDownloadDialog() {
        mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setMax(100);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("正在下载");
        builder.setView(mProgress);
        builder.setCancelable(false);
        downloadDialog = builder.create();
        downloadDialog.show();
        // The file name is fixed, so each download overwrites the previous file.
        apkFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "yifangtidan.apk");
        new Thread() {
            @Override
            public void run() {
                download();
            }
        }.start();
    }

    private void download() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
            // The length is -1 when the server sends none; progress messages are then skipped and
            // the bar stays where it is.
            int length = conn.getContentLength();
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[4096];
            int count = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                count += len;
                if (length > 0) {
                    // Multiplying by 100L keeps the product a long, because count*100 would
                    // overflow an int past about 21 MB. For example, 2,500,000 of 10,000,000 bytes
                    // gives 25.
                    mHandler.obtainMessage(DOWN_UPDATE, (int) (count * 100L / length), 0).sendToTarget();
                }
            }
            fos.close();
            is.close();
            mHandler.sendEmptyMessage(DOWN_OVER);
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(DOWN_ERROR);
        }
    }

    /** 安装下载的apk **/
    private void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
