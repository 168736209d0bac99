/*
 * Exercises SMS login and registration against the stub server. An unknown number turns the login
 * button into register, the code button starts a 59-second countdown, and a valid code finishes
 * with result 22, which the gesture lock answers by opening MainActivity. A known number needs the
 * code the server issued; a wrong code keeps the screen open with no user saved. The disabled
 * number is refused after the code is submitted.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.os.Looper;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {

    private static boolean enabled(LoginActivity screen, int id) {
        return screen.findViewById(id).isEnabled();
    }

    @Test
    public void unknownNumberRegistersAndReturns22ToLock() {
        prefs().setRootShoushiMm(new int[]{1, 2, 3, 6});
        MainGestureLockActivity lock = open(MainGestureLockActivity.class, intentFor(MainGestureLockActivity.class));
        click(lock, R.id.phone_login);
        ShadowActivity.IntentForResult started = shadowOf(lock).getNextStartedActivityForResult();
        // The lock starts this login with request code 11; the result 22 passed back below pairs
        // with it.
        assertEquals(11, started.requestCode);

        final LoginActivity screen = open(LoginActivity.class, started.intent);
        type(screen, R.id.edit_phone_login_activity, "13900000009");
        // The label change arrives asynchronously, so the test polls for it.
        waitFor(() -> "注册".equals(text(screen, R.id.login_loginactivity)));
        click(screen, R.id.if_code_login_activity);
        // The countdown starts on the tap, before the send is confirmed, and the button stays
        // disabled while it runs.
        assertEquals("59s重新发送", text(screen, R.id.if_code_login_activity));
        assertFalse(enabled(screen, R.id.if_code_login_activity));
        waitFor(() -> "验证码已发送".equals(lastToast()));
        // server.smsCode reads the code the stub server issued for that number, so the test never
        // hard-codes it.
        type(screen, R.id.edittext_yanzhengma_loginactivity, server.smsCode("13900000009"));
        click(screen, R.id.login_loginactivity);
        waitFor(screen::isFinishing);

        assertEquals("登录成功", lastToast());
        assertEquals(22, shadowOf(screen).getResultCode());
        synchronized (server.store) {
            Store.User user = server.store.userByPhone("13900000009");
            assertNotNull(user);
            // A new user gets type 1, and that type, the id and the city are copied to
            // preferences.
            assertEquals(1, user.typeId);
            assertEquals("1", prefs().getTypeId());
            assertEquals(user.id + "", prefs().getUserId());
            assertEquals(user.cityId + "", prefs().getCityId());
        }

        shadowOf(lock).receiveResult(started.intent, 22, shadowOf(screen).getResultIntent());
        started(MainActivity.class);
        // The four-point gesture set before the login is still stored after the lock opens
        // MainActivity.
        assertEquals(4, prefs().getRootShoushiMm().length);
    }

    @Test
    public void knownNumberWrongCodeStaysRightCodeLogsIn() {
        final LoginActivity screen = open(LoginActivity.class, intentFor(LoginActivity.class));
        // Ten digits: the code and login buttons both stay disabled, even with a six-digit code
        // typed.
        type(screen, R.id.edit_phone_login_activity, "1380000000");
        type(screen, R.id.edittext_yanzhengma_loginactivity, "123456");
        assertFalse(enabled(screen, R.id.if_code_login_activity));
        assertFalse(enabled(screen, R.id.login_loginactivity));

        // The eleventh digit enables the login button.
        type(screen, R.id.edit_phone_login_activity, "13800000004");
        assertTrue(enabled(screen, R.id.login_loginactivity));
        click(screen, R.id.if_code_login_activity);
        waitFor(() -> "验证码已发送".equals(lastToast()));
        String code = server.smsCode("13800000004");
        // Picks a code that must differ from the real one: if the real code is 000000 it types
        // 111111, otherwise 000000.
        type(screen, R.id.edittext_yanzhengma_loginactivity, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.login_loginactivity);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        assertEquals("", prefs().getUserId());

        // Fifty-nine seconds after the tap the countdown is over, and the button reads resend and
        // is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("重新发送", text(screen, R.id.if_code_login_activity));
        assertTrue(enabled(screen, R.id.if_code_login_activity));

        // The real code still works after the wrong one and the countdown.
        type(screen, R.id.edittext_yanzhengma_loginactivity, code);
        click(screen, R.id.login_loginactivity);
        waitFor(screen::isFinishing);
        assertEquals("4", prefs().getUserId());
        assertEquals("陈静", prefs().getName());
        assertEquals("0", prefs().getSex());
        // Opened directly rather than from the lock, a successful login starts no other screen.
        assertNull(nextStarted());
    }

    @Test
    public void refusedNumberCheckKeepsScreenAndDisabledAccountIsNotLoggedIn() {
        final LoginActivity screen = open(LoginActivity.class, intentFor(LoginActivity.class));
        type(screen, R.id.edit_phone_login_activity, "23800000000"); // not a mobile number: the check refuses it
        // A valid but disabled number follows the refused one, so the refusal left the screen
        // usable.
        type(screen, R.id.edit_phone_login_activity, "13800000007");
        submitSmsCode(screen);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("此号码为禁用账号", lastToast());
        assertFalse(screen.isFinishing());
        assertEquals("", prefs().getUserId());
    }
}
