/*
 * Checks that the forgotten-gesture screen first demands the stored gesture: a wrong draw shows
 * four remaining tries and starts nothing, while the right draw opens GestureLockActivity to set a
 * new gesture and finishes this screen.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.view.View;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import static org.junit.Assert.*;

public class ForgetGestureLockActivityTest extends ServerTestBase {

    @Test
    public void currentGestureFirstThenNewOne() {
        loggedInAs("2", "2", "1");
        prefs().setRootShoushiMm(new int[]{1, 2, 3, 6});
        ForgetGestureLockActivity screen = open(ForgetGestureLockActivity.class, intentFor(ForgetGestureLockActivity.class));
        View pad = screen.findViewById(R.id.id_gestureLockViewGroup);

        draw(pad, 1, 2, 3, 5);
        assertEquals("手势密码不正确，剩余尝试次数4次", text(screen, R.id.text_gesturelock_activity));
        assertNull(nextStarted());

        draw(pad, 1, 2, 3, 6);
        started(GestureLockActivity.class);
        assertTrue(screen.isFinishing());
    }
}
