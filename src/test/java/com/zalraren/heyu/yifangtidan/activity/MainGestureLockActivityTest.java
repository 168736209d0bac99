/*
 * Tests the gesture lock shown at start for a logged-in user with a stored four-point gesture, set
 * up fresh before each test in openLock. A right draw opens MainActivity. Five misses count the
 * tries down to zero and raise a dialog whose button opens LoginActivity. The forget link starts a
 * relogin for result and, once result 33 comes back, the lock clears the gesture and opens
 * MainActivity.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainGestureLockActivityTest extends ServerTestBase {
    private MainGestureLockActivity lock;
    private View pad;

    @Before
    public void openLock() {
        loggedInAs("2", "2", "1");
        prefs().setPHONE_NUM("13800000002");
        prefs().setRootShoushiMm(new int[]{1, 2, 3, 6});
        lock = open(MainGestureLockActivity.class, intentFor(MainGestureLockActivity.class));
        pad = lock.findViewById(R.id.id_gestureLockViewGroup);
    }

    @Test
    public void storedGestureOpensMainAfterMiss() {
        // A three-point draw counts as a miss and leaves four tries.
        draw(pad, 1, 2, 3);
        assertEquals("手势密码不正确，剩余尝试次数4次", text(lock, R.id.text_gesturelock_activity));
        assertFalse(lock.isFinishing());

        draw(pad, 1, 2, 3, 6);
        started(MainActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fifthMissDialogLeadsToLogin() {
        // Five misses use up every try: 5 − 5 = 0 remaining.
        for (int i = 0; i < 5; i++) {
            draw(pad, 9, 8, 7, 4);
        }
        assertEquals("手势密码不正确，剩余尝试次数0次", text(lock, R.id.text_gesturelock_activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_dialog_base_close).performClick();
        Intent login = started(LoginActivity.class);
        // The login intent carries a flag naming the lock as its starter.
        assertTrue(login.getBooleanExtra("MainGestureLockActivity", false));
        assertTrue(lock.isFinishing());
        // Advancing four seconds shows that nothing else is started after the lock finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextStarted());
    }

    @Test
    public void forgetLinkReloginClearsGestureAndOpensMain() {
        click(lock, R.id.forget_shoushi);
        ShadowActivity.IntentForResult started = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(ForgetLoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(11, started.requestCode);

        ForgetLoginActivity relogin = open(ForgetLoginActivity.class, started.intent);
        loginBySms(relogin);
        assertEquals(33, shadowOf(relogin).getResultCode());
        // Started from this lock, the relogin leaves the stored gesture in place; the lock clears
        // it only when it receives result 33, unlike the relogin started from
        // ForgetGestureLockActivity.
        assertArrayEquals(new int[]{1, 2, 3, 6}, prefs().getRootShoushiMm());

        shadowOf(lock).receiveResult(started.intent, 33, shadowOf(relogin).getResultIntent());
        assertTrue(prefs().isNoROOTShoushiMm());
        started(MainActivity.class);
        assertTrue(lock.isFinishing());
    }
}
