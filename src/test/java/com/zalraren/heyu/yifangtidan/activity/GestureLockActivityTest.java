package com.zalraren.heyu.yifangtidan.activity;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GestureLockActivityTest extends ServerTestBase {

    /** Draws through the points (ids 1..9 row by row) of a gesture pad, as a finger would. */
    static void draw(View pad, int... ids) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("pad not laid out", pad.getWidth() > 0);
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= ids.length; i++) {
            int id = ids[Math.min(i, ids.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < ids.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            MotionEvent e = MotionEvent.obtain(t, t + 20 * i, action, ((id - 1) % 3 + .5f) * cell, ((id - 1) / 3 + .5f) * cell, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setsGestureInTwoSteps() {
        GestureLockActivity screen = open(GestureLockActivity.class, intentFor(GestureLockActivity.class));
        View pad1 = screen.findViewById(R.id.id_gestureLockViewGroup);
        View pad2 = screen.findViewById(R.id.id_gestureLockViewGroup2);

        draw(pad1, 1, 2, 3);
        assertEquals("至少连接4个点，请重新绘制", text(screen, R.id.text_gesturelock_activity));

        draw(pad1, 1, 2, 3, 6, 9);
        assertArrayEquals(new int[]{1, 2, 3, 6, 9}, prefs().getShoushiMm());
        assertEquals(View.GONE, pad1.getVisibility());
        assertEquals(View.VISIBLE, pad2.getVisibility());
        assertEquals("请再次绘制解锁图案", text(screen, R.id.text_gesturelock_activity));

        draw(pad2, 1, 2, 3, 6);
        assertEquals("与上一次绘制不一致，请重新绘制", text(screen, R.id.text_gesturelock_activity));
        assertTrue(prefs().isNoROOTShoushiMm());

        draw(pad2, 1, 2, 3, 6, 9);
        assertArrayEquals(new int[]{1, 2, 3, 6, 9}, prefs().getRootShoushiMm());
        assertEquals("设置成功", lastToast());
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
    }
}
