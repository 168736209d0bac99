/*
 * Sets up a new unlock gesture in two passes: draw it, then draw it again to confirm. Each node
 * the first grid reports is appended to `mList`. When the stroke ends, a path of at least four
 * nodes is saved as the pending pattern and lit on the nine preview dots. The view then swaps to
 * the second grid, which checks the next stroke against that pending pattern. A match copies it
 * into the confirmed slot and closes the screen half a second later. The reset link clears
 * everything and returns to the first pass.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;
import com.zalraren.heyu.yifangtidan.utils.ToastUtil;
import com.zalraren.heyu.yifangtidan.viewgesturelock.GestureLockViewGroup;

import java.util.ArrayList;

public class GestureLockActivity extends YifangtidanBaseActivity {

    private GestureLockViewGroup mGestureLockViewGroup;
    /**
     * Node ids of the stroke in progress on the first grid, in the order they were touched.
     */
    private ArrayList<Integer> mList = new ArrayList<Integer>();
    private GestureLockViewGroup mGestureLockViewGroup2;
    private TextView text_gesturelock_activity;
    private RelativeLayout activity_gesturelock_back;

    private ImageView dot1;
    private ImageView dot2;
    private ImageView dot3;
    private ImageView dot4;
    private ImageView dot5;
    private ImageView dot6;
    private ImageView dot7;
    private ImageView dot8;
    private ImageView dot9;
    private TextView tv_chongzhi;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_gesturelock);
        activity_gesturelock_back = (RelativeLayout) findViewById(R.id.activity_gesturelock_back);
        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);
        mGestureLockViewGroup2 = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup2);
        text_gesturelock_activity = (TextView) findViewById(R.id.text_gesturelock_activity);
        dot1 = (ImageView) findViewById(R.id.dot1);
        dot2 = (ImageView) findViewById(R.id.dot2);
        dot3 = (ImageView) findViewById(R.id.dot3);
        dot4 = (ImageView) findViewById(R.id.dot4);
        dot5 = (ImageView) findViewById(R.id.dot5);
        dot6 = (ImageView) findViewById(R.id.dot6);
        dot7 = (ImageView) findViewById(R.id.dot7);
        dot8 = (ImageView) findViewById(R.id.dot8);
        dot9 = (ImageView) findViewById(R.id.dot9);
        tv_chongzhi = (TextView) findViewById(R.id.tv_chongzhi);
        // Hidden until a valid first pattern exists, since before that there is nothing to reset.
        tv_chongzhi.setVisibility(View.GONE);
    }

    /**
     * Lights the preview dot for each id in the drawn pattern; for example, [1, 5, 9, 6] lights
     * dot1, dot5, dot9 and dot6.
     */
    private void setdot(int[] mi) {
        if (mi == null && mi.length == 0) {
        } else {
            for (int i = 0; i < mi.length; i++) {
                selectdot(mi[i]);
            }
        }
    }

    /**
     * Maps node ids 1 to 9 onto the nine preview dots; any other value changes nothing.
     */
    private void selectdot(int i) {
        if (i == 1) {
            dot1.setImageResource(R.drawable.dot_focused);
        } else if (i == 2) {
            dot2.setImageResource(R.drawable.dot_focused);
        } else if (i == 3) {
            dot3.setImageResource(R.drawable.dot_focused);
        } else if (i == 4) {
            dot4.setImageResource(R.drawable.dot_focused);
        } else if (i == 5) {
            dot5.setImageResource(R.drawable.dot_focused);
        } else if (i == 6) {
            dot6.setImageResource(R.drawable.dot_focused);
        } else if (i == 7) {
            dot7.setImageResource(R.drawable.dot_focused);
        } else if (i == 8) {
            dot8.setImageResource(R.drawable.dot_focused);
        } else if (i == 9) {
            dot9.setImageResource(R.drawable.dot_focused);
        }
    }

    /**
     * Returns all nine preview dots to the unselected image before a new attempt.
     */
    private void resetDot() {
        dot1.setImageResource(R.drawable.dot_normal_shoushi);
        dot2.setImageResource(R.drawable.dot_normal_shoushi);
        dot3.setImageResource(R.drawable.dot_normal_shoushi);
        dot4.setImageResource(R.drawable.dot_normal_shoushi);
        dot5.setImageResource(R.drawable.dot_normal_shoushi);
        dot6.setImageResource(R.drawable.dot_normal_shoushi);
        dot7.setImageResource(R.drawable.dot_normal_shoushi);
        dot8.setImageResource(R.drawable.dot_normal_shoushi);
        dot9.setImageResource(R.drawable.dot_normal_shoushi);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        activity_gesturelock_back.setOnClickListener(this);
        tv_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空数据，重新设置
                mList.clear();
                // Restores the neutral prompt and colour, in case an error message turned it red.
                text_gesturelock_activity.setTextColor(getResources().getColor(R.color.color_817e7d_Word));
                text_gesturelock_activity.setText("请绘制解锁图案");
                resetDot();
                mGestureLockViewGroup.setVisibility(View.VISIBLE);
                mGestureLockViewGroup2.setVisibility(View.GONE);
                tv_chongzhi.setVisibility(View.GONE);
            }
        });
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            @Override
            public void onUnmatchedExceedBoundary() {

            }

            @Override
            public void onGestureEvent(boolean matched) {
                mGestureLockViewGroup.setFocusable(false);
                // Copies the collected ids into an int array, the form the preference store takes.
                int[] gesture = new int[mList.size()];
                for (int i = 0; i < mList.size(); i++) {
                    gesture[i] = mList.get(i);
                }
                // Paths shorter than four nodes are rejected; the list is cleared so the next
                // stroke starts empty.
                if (gesture.length < 4) {
                    mList.clear();
                    text_gesturelock_activity.setTextColor(Color.rgb(255, 0, 0));
                    text_gesturelock_activity.setText("至少连接4个点，请重新绘制");
                } else {
                    // Saved only as the pending pattern here; it becomes the confirmed one after
                    // the second grid matches it.
                    mSharedPreferencesUtil.setShoushiMm(gesture);
                    setdot(gesture);
                    tv_chongzhi.setVisibility(View.VISIBLE);
                    // Posting with no delay runs the grid swap on a later turn of the message
                    // loop, not inside this gesture callback.
                    hander.sendEmptyMessageDelayed(1, 0);
                }
            }

            @Override
            public void onBlockSelected(int cId) {

                mList.add(cId);

            }

        });
        mGestureLockViewGroup2.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {

            @Override
            public void onUnmatchedExceedBoundary() {

            }

            @Override
            public void onGestureEvent(boolean matched) {
                if (matched) {
                    // Promotes the pending pattern to the confirmed slot now that both drawings
                    // agree.
                    mSharedPreferencesUtil.setRootShoushiMm(mSharedPreferencesUtil.getShoushiMm());
                    ToastUtil.show(GestureLockActivity.this, "设置成功");
                    // The half-second delay leaves the success toast visible before the screen
                    // closes.
                    hander.sendEmptyMessageDelayed(2, 500);
                } else {
                    text_gesturelock_activity.setTextColor(Color.rgb(255, 0, 0));
                    // On a mismatch the pending pattern is kept, so the user can simply draw again
                    // on the same grid.
                    text_gesturelock_activity.setText("与上一次绘制不一致，请重新绘制");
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
        }
    }

    /**
     * Message 1 switches to the confirmation pass and message 2 closes the screen. Both are only
     * posted from the gesture listeners above.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mGestureLockViewGroup.setVisibility(View.GONE);
                    mGestureLockViewGroup2.setVisibility(View.VISIBLE);
                    text_gesturelock_activity.setText("请再次绘制解锁图案");
                    // The second grid's answer is read back from preferences, so it matches
                    // exactly what was just stored.
                    mGestureLockViewGroup2.setAnswer(mSharedPreferencesUtil.getShoushiMm());
                    break;
                case 2:
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };
}
