/*
 * Covers re-login by SMS after a forgotten gesture. The first test follows the round trip: the
 * lock starts the relogin for result with request code 11, the relogin returns 33 and clears the
 * stored gesture, and handing that result back to the lock makes it open GestureLockActivity. The
 * second test uses the disabled number and checks that no user id is saved and the screen stays
 * open.
 */
package com.zalraren.heyu.yifangtidan.activity;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ForgetLoginActivityTest extends ServerTestBase {

    @Test
    public void forgottenGestureReloginReturns33AndClearsGesture() {
        prefs().setRootShoushiMm(new int[]{1, 2, 3, 6});
        prefs().setPHONE_NUM("13800000003");
        ForgetGestureLockActivity lock = open(ForgetGestureLockActivity.class, intentFor(ForgetGestureLockActivity.class));
        click(lock, R.id.forget_shoushi);
        ShadowActivity.IntentForResult started = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);

        ForgetLoginActivity screen = open(ForgetLoginActivity.class, started.intent);
        // The phone number saved in preferences is filled into the relogin form.
        assertEquals("13800000003", text(screen, R.id.edit_phone_login_activity));
        loginBySms(screen);
        assertEquals("登录成功", lastToast());
        assertEquals(33, shadowOf(screen).getResultCode());
        assertTrue(prefs().isNoROOTShoushiMm());
        assertEquals("3", prefs().getUserId());

        // Robolectric does not deliver the result by itself, so the test passes the relogin's
        // result code and intent back to the lock.
        shadowOf(lock).receiveResult(started.intent, 33, shadowOf(screen).getResultIntent());
        started(GestureLockActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void disabledAccountIsNotLoggedIn() {
        prefs().setPHONE_NUM("13800000007");
        ForgetLoginActivity screen = open(ForgetLoginActivity.class, intentFor(ForgetLoginActivity.class));
        submitSmsCode(screen);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("此号码为禁用账号", lastToast());
        assertFalse(screen.isFinishing());
        assertEquals("", prefs().getUserId());
    }
}
