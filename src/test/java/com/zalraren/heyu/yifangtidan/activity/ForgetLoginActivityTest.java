package com.zalraren.heyu.yifangtidan.activity;

import android.app.Activity;
import android.widget.EditText;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import stubserver.YifangServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ForgetLoginActivityTest extends ServerTestBase {

    /** Asks for a code for the number in the phone field, types the server's code and logs in. */
    static void loginBySms(final Activity screen, final YifangServer server) {
        final String phone = text(screen, R.id.edit_phone_login_activity);
        click(screen, R.id.if_code_login_activity);
        waitFor(() -> server.smsCode(phone) != null);
        ((EditText) screen.findViewById(R.id.edittext_yanzhengma_loginactivity)).setText(server.smsCode(phone));
        click(screen, R.id.login_loginactivity);
        waitFor(screen::isFinishing);
    }

    @Test
    public void forgottenGestureReloginReturns33AndClearsGesture() {
        prefs().setRootShoushiMm(new int[]{1, 2, 3, 6});
        prefs().setPHONE_NUM("13800000003");
        ForgetGestureLockActivity lock = open(ForgetGestureLockActivity.class, intentFor(ForgetGestureLockActivity.class));
        click(lock, R.id.forget_shoushi);
        ShadowActivity.IntentForResult started = shadowOf(lock).getNextStartedActivityForResult();
        assertEquals(11, started.requestCode);

        ForgetLoginActivity screen = open(ForgetLoginActivity.class, started.intent);
        assertEquals("13800000003", text(screen, R.id.edit_phone_login_activity));
        loginBySms(screen, server);
        assertEquals("登录成功", lastToast());
        assertEquals(33, shadowOf(screen).getResultCode());
        assertTrue(prefs().isNoROOTShoushiMm());
        assertEquals("3", prefs().getUserId());

        shadowOf(lock).receiveResult(started.intent, 33, shadowOf(screen).getResultIntent());
        assertEquals(GestureLockActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }
}
