/*
 * Confirms a gesture against the pending pattern already in preferences, using a single grid. A
 * match copies it into the confirmed slot. Either way the screen closes after one attempt and
 * shows a toast saying whether it was saved.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.view.View;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.viewgesturelock.GestureLockViewGroup;

public class GestureLockActivity2 extends YifangtidanBaseActivity {

    private GestureLockViewGroup mGestureLockViewGroup;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gesturelock2);
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup2);
        // The grid is armed with the pending pattern before the listener is attached, so the first
        // stroke is checked against it.
        mGestureLockViewGroup.setAnswer(mSharedPreferencesUtil.getShoushiMm());
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {

            @Override
            public void onUnmatchedExceedBoundary() {

            }

            @Override
            public void onGestureEvent(boolean matched) {
                if (matched) {
                    mSharedPreferencesUtil.setRootShoushiMm(mSharedPreferencesUtil.getShoushiMm());
                    ToastUtil.show(GestureLockActivity2.this, "保存成功");
                } else {
                    ToastUtil.show(GestureLockActivity2.this, "两次密码不一致,请重新设置！");
                }
                // Runs on both outcomes, so a mismatch sends the user back to start over rather
                // than allowing another try here.
                finish();
            }

            @Override
            public void onBlockSelected(int cId) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
