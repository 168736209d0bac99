/*
 * Abstract base whose onCreateView caches the inflater, host activity, image loader and
 * preferences helper, then runs loadLayout, initViews, process and setAllClick in that order and
 * returns the loaded view. The handler field passes each message to handleCallback. Concrete
 * subclasses must also implement onClick from View.OnClickListener.
 */
package com.zalraren.heyu.yifangtidan.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalraren.heyu.yifangtidan.utils.SharedPreferencesUtil;

/**
 * Fragment基类 初始控件 初始化数据 设置监听事件
 * 
 */
public abstract class YifangtidanBaseFragment extends Fragment implements
		View.OnClickListener {
	public LayoutInflater mInflater;
	public FragmentActivity mActivity;
	protected ImageLoader imageLoader;
	protected SharedPreferencesUtil spUtil;

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleCallback(msg);
		};
	};

	/** 处理handler接收到的消息 **/
	public abstract void handleCallback(Message msg);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Cached before the hooks run, so every hook can use these fields.
		mInflater = inflater;
		mActivity = getActivity();
		imageLoader = ImageLoader.getInstance();
		spUtil = SharedPreferencesUtil.getinstance(mActivity);
		View view = loadLayout(inflater, container, savedInstanceState);
		initViews(view);
		process();
		setAllClick();
		return view;
	}

	/** 加載布局 **/
	public abstract View loadLayout(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/** 初始化控件 **/
	public abstract void initViews(View view);

	/** 处理业务逻辑 **/
	public abstract void process();

	/** 设置控件点击事件 **/
	public abstract void setAllClick();

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
