/*
 * Checks the stored gesture before the user may set a new one. The GestureLockViewGroup receives
 * the saved gesture as its answer. A match opens GestureLockActivity and closes this screen, while
 * each miss lowers the remaining-tries count, shown in red. When the count reaches 0, or when the
 * user taps the forget link, SMS login in ForgetLoginActivity starts under request 11, and a
 * result of 33 leads to the same new-gesture screen.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.viewgesturelock.GestureLockViewGroup;

/**
 * 修改手势密码：先验证原手势密码，通过后重新设置
 */
public class ForgetGestureLockActivity extends YifangtidanBaseActivity {
	private RelativeLayout activity_gesturelock_back;
	private TextView text_gesturelock_activity;
	private GestureLockViewGroup mGestureLockViewGroup;
	private TextView forget_shoushi;
	//剩余尝试次数
	private int mun = 5;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_forget_gesturelock);
		activity_gesturelock_back = (RelativeLayout) findViewById(R.id.activity_gesturelock_back);
		mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
		text_gesturelock_activity = (TextView) findViewById(R.id.text_gesturelock_activity);
		forget_shoushi = (TextView) findViewById(R.id.forget_shoushi);
		// Done in initView, which the base class runs after mSharedPreferencesUtil has been
		// created.
		mGestureLockViewGroup.setAnswer(mSharedPreferencesUtil.getRootShoushiMm());
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		activity_gesturelock_back.setOnClickListener(this);
		forget_shoushi.setOnClickListener(this);
		mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
			@Override
			public void onUnmatchedExceedBoundary() {
			}

			@Override
			public void onGestureEvent(boolean matched) {
				if (matched) {
					newGestureLock();
				} else {
					if (mun > 0) {
						mun--;
					}
					text_gesturelock_activity.setText("手势密码不正确，剩余尝试次数" + mun + "次");
					text_gesturelock_activity.setTextColor(Color.rgb(255, 0, 0));
					// 次数用完只能短信验证登录
					if (mun == 0) {
						forgetLogin();
					}
				}
			}

			@Override
			public void onBlockSelected(int cId) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_gesturelock_back:
				finish();
				break;
			case R.id.forget_shoushi:
				forgetLogin();
				break;
		}
	}

	/**
	 * 短信验证登录，成功后ForgetLoginActivity清除手势密码并返回33
	 */
	private void forgetLogin() {
		Intent intent = new Intent(this, ForgetLoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("ForgetGestureLockActivity", true);
		intent.putExtras(bundle);
		startActivityForResult(intent, 11);
	}

	//设置新的手势密码
	private void newGestureLock() {
		Intent intent = new Intent(this, GestureLockActivity.class);
		startActivity(intent);
		// Finishing removes this screen, so going back from the new-gesture screen skips it.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 11 && resultCode == 33) {
			newGestureLock();
		}
	}
}
