/*
 * Builds a loading dialog whose content is an inflated layout holding an animated image and one
 * text line, and exposes show, dismiss, text and outside-touch control over it. getInstance keeps
 * one shared instance, tied to the Context it was built with. Each new instance runs init once
 * from the constructor, so the Dialog and its views exist before any other method can be called.
 */
package com.zalraren.heyu.yifangtidan;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 加载view
 */
public class YifangLoadingDialog {
    private Context mContext;
    /**
     * Holds the last instance made by getInstance, together with the Context it was built with.
     */
    private static YifangLoadingDialog instance;
    private Dialog mDialog;
    private View mDialogContentView;
    private ImageView yifang_loadView;
    private AnimationDrawable yifang_loadViewDrawable;
    private TextView yifang_loadtext;


    public YifangLoadingDialog(Context mContext) {
        this.mContext = mContext;
        init();
    }



    /**
     * 单例模式
     * @return instance实例
     */
    public static YifangLoadingDialog getInstance(Context mContext) {
        // A call with another Context makes a new dialog for it, so the dialog never stays bound to
        // a screen that has gone.
        if (instance == null || instance.mContext != mContext){
            instance = new YifangLoadingDialog(mContext);
        }
        return instance;
    }
    /**
     * 加载布局
     */
    private void init(){
        // Outside touches do not cancel the dialog until setCanceledOnTouchOutside(true) is
        // called. The image's drawable must be an AnimationDrawable or the cast throws. Its
        // animation starts here, when the dialog is created, not in show.
        mDialog = new Dialog(mContext,R.style.yifang_dialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialogContentView = LayoutInflater.from(mContext).inflate(R.layout.yifang_loading_dialog,null);
        yifang_loadView = (ImageView) mDialogContentView.findViewById(R.id.yifang_loadView);
        yifang_loadViewDrawable = (AnimationDrawable)yifang_loadView.getDrawable();
        yifang_loadViewDrawable.start();
        yifang_loadtext = (TextView) mDialogContentView.findViewById(R.id.yifang_loadtext);
        mDialog.setContentView(mDialogContentView);
    }
    /**
     * 得到dialog
     * @return mDialog
     */
    public Dialog getDialog(){
        return mDialog;
    }

    /**
     * 设置加载文字
     * @param str
     */
    public void setLoadingText(String str){
        yifang_loadtext.setText(str);
    }

    /**
     * 显示加载对话框
     */
    public void show() {
        mDialog.show();
    }

    /**
     * 取消加载对话框
     */
    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * 点击外部是否能取消
     * @param cancelable true false
     */
    public void setCanceledOnTouchOutside( boolean cancelable ) {
        mDialog.setCanceledOnTouchOutside(cancelable);
    }
}
