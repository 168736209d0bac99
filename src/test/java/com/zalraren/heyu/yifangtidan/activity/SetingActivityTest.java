/*
 * Tests the settings screen against the stub server. The version row reports the newest version
 * until the store's update record gets a higher versionCode, after which a cancelable notice
 * appears. The exit button logs out only after confirmation, clearing the user and type ids and
 * the gesture but keeping the city. The gesture row opens a different screen depending on login
 * and on whether a gesture is stored.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SetingActivityTest extends ServerTestBase {

    @Test
    public void updateCheckSaysNewestOrOffersOptionalUpdate() {
        SetingActivity screen = open(SetingActivity.class, intentFor(SetingActivity.class));
        assertEquals("1.0", text(screen, R.id.tv_verson));
        click(screen, R.id.rl_verson_seting);
        waitFor(() -> "此版本为最新版本".equals(lastToast()));

        // The store is shared with the server thread, so it is changed under its lock; raising
        // versionCode to 2 makes the next check offer an update.
        synchronized (server.store) {
            server.store.update.versionCode = 2;
        }
        click(screen, R.id.rl_verson_seting);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(notice).getMessage());
        assertTrue(shadowOf(notice).isCancelable());
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the dismissal the negative button posted before isShowing is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
    }

    @Test
    public void logoutAfterConfirmClearsUserTypeAndGesture() {
        loggedInAs("2", "2", "1");
        prefs().setRootShoushiMm(new int[]{1, 2, 3, 6});
        SetingActivity screen = open(SetingActivity.class, intentFor(SetingActivity.class));
        click(screen, R.id.button_exit_seting);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定退出？", ((TextView) confirm.findViewById(R.id.message_dialog_base)).getText().toString());
        // Cancel must only dismiss the dialog, so the user id is still "2" afterwards.
        confirm.findViewById(R.id.cancel_dialog_base).performClick();
        assertFalse(confirm.isShowing());
        assertEquals("2", prefs().getUserId());

        click(screen, R.id.button_exit_seting);
        // confirm() accepts the latest confirmation dialog, and the prefs are read straight after
        // it, so the logout must already have happened.
        confirm();
        assertEquals("", prefs().getUserId());
        assertEquals("", prefs().getTypeId());
        assertTrue(prefs().isNoROOTShoushiMm());
        // The city id survives logout while the user id, type id and gesture are cleared.
        assertEquals("1", prefs().getCityId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void gestureEntryFollowsLoginAndStoredGesture() {
        SetingActivity screen = open(SetingActivity.class, intentFor(SetingActivity.class));
        // The order of steps matters: each one changes a single condition (logged out, then logged
        // in without a gesture, then with a stored gesture), and each sends the same row to
        // another screen.
        opens(screen, R.id.activity_seting_shoushi, LoginActivity.class);
        loggedInAs("2", "2", "1");
        opens(screen, R.id.activity_seting_shoushi, GestureLockActivity.class);
        prefs().setRootShoushiMm(new int[]{1, 2, 3, 6});
        opens(screen, R.id.activity_seting_shoushi, ForgetGestureLockActivity.class);
    }
}
