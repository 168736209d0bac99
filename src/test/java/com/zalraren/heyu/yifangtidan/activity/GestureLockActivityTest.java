/*
 * Walks through setting a new gesture on two pads. The first pad rejects draws under four points,
 * stores an accepted draw as a draft, then hides itself and shows the second pad. A second draw
 * that differs from the draft saves nothing; a matching one saves it and closes the screen after a
 * delay.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.os.Looper;
import android.view.View;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GestureLockActivityTest extends ServerTestBase {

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
        // The screen is still open right after saving; advancing the main looper by 500 ms runs
        // the delayed finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(screen.isFinishing());
    }
}
