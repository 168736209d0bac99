/*
 * Fixes the creation order for every screen. Preferences are fetched first, then initView,
 * initData and setListener run in that order, so views exist before data fills them and before
 * listeners are attached.
 */
package com.zalraren.heyu.yifangtidan.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zalraren.heyu.yifangtidan.utils.SharedPreferencesUtil;

/**
 * Activity基类 初始控件 初始化数据 设置监听事件
 * 子类在initView中自己调用setContentView
 */
public abstract class YifangtidanBaseActivity extends FragmentActivity implements View.OnClickListener {
    protected SharedPreferencesUtil mSharedPreferencesUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferencesUtil = SharedPreferencesUtil.getinstance(this);
        initView();
        initData();
        setListener();
    }

    /** 初始化控件 **/
    protected abstract void initView();

    /** 初始化数据 **/
    protected abstract void initData();

    /** 设置监听事件 **/
    protected abstract void setListener();
}
