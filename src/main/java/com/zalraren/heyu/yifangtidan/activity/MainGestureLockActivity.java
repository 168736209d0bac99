/*
 * Guards entry with a gesture pattern checked against the one saved in shared preferences, and
 * allows five tries. A match posts to hander, which opens MainActivity. Each miss lowers mun and
 * shows how many tries are left. The miss that reaches zero shows a closing dialog and posts an
 * exit to LoginActivity on handler, delayed by three seconds. The login and forgotten-pattern
 * links return through onActivityResult with request code 11, where result 22 or 33 leads to
 * MainActivity, and 33 first clears the stored pattern.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.basedialog.BaseCloseDialog;
import com.zalraren.heyu.yifangtidan.main.MainActivity;
import com.zalraren.heyu.yifangtidan.viewgesturelock.GestureLockViewGroup;

public class MainGestureLockActivity extends YifangtidanBaseActivity {
	private RelativeLayout activity_gesturelock_back;
	private TextView text_gesturelock_activity;
	private GestureLockViewGroup mGestureLockViewGroup;
	/**
	 * Tries left for the label and the lockout check; it counts down from 5 and stops at 0, the
	 * same bound given to the view group.
	 */
	private int mun=5;
	private TextView phone_login;
	private TextView forget_shoushi;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_miangesturelock);
		activity_gesturelock_back = (RelativeLayout) findViewById(R.id.activity_gesturelock_back);
		mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
		text_gesturelock_activity=(TextView)findViewById(R.id.text_gesturelock_activity);
		phone_login=(TextView)findViewById(R.id.phone_login);
		forget_shoushi=(TextView)findViewById(R.id.forget_shoushi);
		// The answer must be set before the user draws, because every finished gesture is compared
		// against this stored pattern.
		mGestureLockViewGroup.setAnswer(mSharedPreferencesUtil.getRootShoushiMm());
		// 设置最大尝试机会
		mGestureLockViewGroup.setUnMatchExceedBoundary(5);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void setListener() {
		activity_gesturelock_back.setOnClickListener(this);
		phone_login.setOnClickListener(this);
		forget_shoushi.setOnClickListener(this);
		mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
			@Override
			public void onUnmatchedExceedBoundary() {
			}

			@Override
			public void onGestureEvent(boolean matched) {
				if (matched) {
					// A zero delay still goes through the message queue, so MainActivity is
					// started only after this callback has returned.
					hander.sendEmptyMessageDelayed(1, 0);
				} else {
					// For example, after the third miss mun is 2 and the label reads two tries
					// left.
					if (mun>0){
						mun--;
					}
					text_gesturelock_activity.setText("手势密码不正确，剩余尝试次数" + mun + "次");
					text_gesturelock_activity.setTextColor(Color.rgb(255, 0, 0));
					// mun stays at 0 once it is reached, so every later miss takes this branch
					// again and posts another delayed message and another dialog.
					if (mun==0) {
						// If the dialog is left alone, the exit to LoginActivity fires 3000 ms
						// later, without the MainGestureLockActivity extra.
						handler.sendEmptyMessageDelayed(1, 3000);
						BaseCloseDialog baseCloseDialog = new BaseCloseDialog(MainGestureLockActivity.this);
						baseCloseDialog.show();
						baseCloseDialog.setClicklistener(new BaseCloseDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								// Dropping the pending delayed exit keeps LoginActivity from being
								// started a second time by handler.
								handler.removeMessages(1);
								Intent loginIntent = new Intent(MainGestureLockActivity.this, LoginActivity.class);
								Bundle bundle=new Bundle();
								bundle.putBoolean("MainGestureLockActivity",true);
								loginIntent.putExtras(bundle);
								startActivity(loginIntent);
								finish();
							}
						});
					}
				}

			}

			@Override
			public void onBlockSelected(int cId) {

			}
		});

	}
	/**
	 * Handles only the lockout exit. Its queue is separate from hander's even though both use what
	 * 1, so removeMessages here never cancels the success message.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case 1:
					Intent loginIntent = new Intent(MainGestureLockActivity.this, LoginActivity.class);
					startActivity(loginIntent);
					finish();
					break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		// Leaving by the back area or a login link cancels the pending exit of the fifth miss.
		handler.removeMessages(1);
		switch (v.getId()){
			case R.id.phone_login:
				Intent loginIntent = new Intent(this, LoginActivity.class);
				Bundle bundle=new Bundle();
				bundle.putBoolean("app_Login",true);
				loginIntent.putExtras(bundle);
				// Request code 11 ties the result of either link to the checks in
				// onActivityResult.
				startActivityForResult(loginIntent, 11);
				break;
			case R.id.activity_gesturelock_back:
				finish();
				break;
			case R.id.forget_shoushi:
				Intent intent = new Intent(this, ForgetLoginActivity.class);
				startActivityForResult(intent, 11);

				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 22 opens MainActivity and keeps the saved pattern as it is.
		if (requestCode==11&&resultCode==22){
			Intent intent=new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}else if (requestCode==11&&resultCode==33){
			// Result 33 overwrites the saved pattern with an empty array before opening
			// MainActivity.
			int[] emptyPattern = {};

//手势密码
			mSharedPreferencesUtil.setRootShoushiMm(emptyPattern);
			Intent intent=new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Drives the success path: what 1 opens MainActivity, and what 2 only closes this screen.
	 */
	private Handler hander=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case 1:
					Intent intent = new Intent(MainGestureLockActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
					break;
				case 2:
					finish();
					break;
			}
			super.handleMessage(msg);
		}
	};
}
