/*
 * Full-screen edit popup that is shown as soon as it is constructed. init inflates the layout,
 * fills in the title, hint and initial text, caps input at size characters and shows the window
 * below the status bar. Back only dismisses it. Save calls fromNet, which rejects empty input and
 * otherwise posts userID plus the text under key to url. On success the text is copied into
 * textView, the response message is toasted and the popup closes; on error it just closes and
 * textView is left unchanged.
 */
package com.zalraren.heyu.yifangtidan.bianjipop;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.entity.BaseBean;
import com.zalraren.heyu.yifangtidan.utils.GsonUtil;
import com.zalraren.heyu.yifangtidan.utils.JsonCallback;
import com.zalraren.heyu.yifangtidan.utils.NetUtil;
import com.zalraren.heyu.yifangtidan.utils.SharedPreferencesUtil;
import com.zalraren.heyu.yifangtidan.utils.StatusBarController;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.utils.WidthAndHeightUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 公用的编辑pop
 * 
 * 
 */
public class BianJiPop {
	private View parentView, popView;
	private Activity activity;
	private PopupWindow pop;
	private EditText et_content_pop;
	private String tital, hint, url, key, text;
	private TextView textView;
	private int size;// 文本长度限制
	@SuppressWarnings("deprecation")
	public BianJiPop(Activity activity, View parentView, String tital,
			String hint, String url, String key, TextView textView,
			String text, int size) {
		this.activity = activity;
		this.parentView = parentView;
		this.tital = tital;
		this.hint = hint;
		this.url = url;
		this.key = key;
		this.textView = textView;
		this.text = text;
		this.size = size;
		// Runs last, so every field that init reads is already assigned.
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		popView = View.inflate(activity, R.layout.bianji_popview, null);
		RelativeLayout re_back_pop = (RelativeLayout) popView
				.findViewById(R.id.re_back_pop);
		RelativeLayout re_save_pop = (RelativeLayout) popView
				.findViewById(R.id.re_save_pop);
		TextView tv_tital_pop = (TextView) popView
				.findViewById(R.id.tv_tital_pop);
		et_content_pop = (EditText) popView.findViewById(R.id.et_content_pop);
		tv_tital_pop.setText(tital);
		et_content_pop.setHint(hint);
		// LengthFilter truncates typed or pasted input beyond size; a size of 0 accepts nothing.
		et_content_pop.setFilters(new InputFilter[] { new InputFilter.LengthFilter(size) });
		// Null or empty text leaves the hint showing.
		if (!TextUtils.isEmpty(text)) {
			et_content_pop.setText(text);
		}
		// Height is the screen height minus the status bar, so the window fills the rest of the
		// screen. The final true makes it focusable so the EditText can receive keyboard input.
		pop = new PopupWindow(popView, WidthAndHeightUtil.getWidth(activity),
				WidthAndHeightUtil.getHeight(activity)
						- StatusBarController.getStatusBarHeight(activity), true);
		pop.setOutsideTouchable(false);
		re_back_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});

		re_save_pop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fromNet();
			}
		});

		// No gravity with the y set to the status bar height places the popup's top edge just under
		// the status bar.
		pop.showAtLocation(parentView, Gravity.NO_GRAVITY, 0,
				StatusBarController.getStatusBarHeight(activity));
	}

	/**
	 * 连网
	 */
	private void fromNet() {
		// Only zero-length text is rejected; text made only of whitespace is sent.
		if (TextUtils.isEmpty(et_content_pop.getText().toString())) {
			ToastUtil.show(activity, "内容不能为空");
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userID",
					SharedPreferencesUtil.getinstance(activity).getUserId());
			map.put(key, et_content_pop.getText().toString());
			NetUtil.postVolley(activity, url, map, new JsonCallback() {

				@Override
				public void onSuccess(String result) {
					// The EditText is read again when the response arrives, so the TextView shows
					// any edits made while the request was pending.
					textView.setText(et_content_pop.getText().toString());
					ToastUtil.show(
							activity,
							GsonUtil.GsonToBean(result, BaseBean.class)
									.getResult_message());
					pop.dismiss();
				}

				@Override
				public void onError(VolleyError error) {
					pop.dismiss();
				}
			});

		}
	}
}
