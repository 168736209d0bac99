/*
 * Confirms a draft gesture against the saved one. A draw that differs from the draft, three points
 * against four, keeps the old saved gesture; a matching draw replaces the saved gesture with the
 * draft. Both paths show a toast and finish the screen.
 */
package com.zalraren.heyu.yifangtidan.activity;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import static org.junit.Assert.*;

public class GestureLockActivity2Test extends ServerTestBase {

    @Test
    public void matchConfirmsDraftMissKeepsOld() {
        // The saved and draft gestures differ, so a replacement shows up in preferences.
        prefs().setRootShoushiMm(new int[]{7, 8, 9, 6});
        prefs().setShoushiMm(new int[]{1, 5, 9, 8});

        GestureLockActivity2 miss = open(GestureLockActivity2.class, intentFor(GestureLockActivity2.class));
        draw(miss.findViewById(R.id.id_gestureLockViewGroup2), 1, 5, 9);
        assertEquals("两次密码不一致,请重新设置！", lastToast());
        assertArrayEquals(new int[]{7, 8, 9, 6}, prefs().getRootShoushiMm());
        assertTrue(miss.isFinishing());

        GestureLockActivity2 match = open(GestureLockActivity2.class, intentFor(GestureLockActivity2.class));
        draw(match.findViewById(R.id.id_gestureLockViewGroup2), 1, 5, 9, 8);
        assertEquals("保存成功", lastToast());
        assertArrayEquals(new int[]{1, 5, 9, 8}, prefs().getRootShoushiMm());
        assertTrue(match.isFinishing());
    }
}
