/*
 * Tests the order refusal screen, which takes a loan code and a list position. A refusal the
 * server rejects leaves the screen open. An accepted one finishes with result code 1, echoes the
 * position, sets the order to status 4 and stores the chosen reason, or the typed text, as the
 * order's mark.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.view.View;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class JuDanActivityTest extends ServerTestBase {

    @Test
    public void refusesWithReasonOrOwnWords() {
        loggedInAs("2", "2", "1");
        // Order 4 is loaned: the server refuses and the screen stays without a result.
        JuDanActivity loaned = open(JuDanActivity.class, refuse("YF100004"));
        click(loaned, R.id.re_tijian_allman);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(loaned.isFinishing());

        JuDanActivity a = open(JuDanActivity.class, refuse("YF100002"));
        // Reason 1 is checked on opening; picking reason 3 moves the check mark to it.
        click(a, R.id.re_yuanyin3_judan);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_yuanyin1_judan).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_yuanyin3_judan).getVisibility());
        click(a, R.id.button_yellow_tidan);
        waitFor(a::isFinishing);
        assertEquals("拒单成功", lastToast());
        assertEquals(1, shadowOf(a).getResultCode());
        // The result extra key is spelled postion, so code that reads the position back must use
        // that key.
        assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("postion", -1));
        synchronized (server.store) {
            assertEquals(4, server.store.order(2).status);
            assertEquals("借款金额超出可贷额度", Store.mark(server.store.order(2)));
        }

        // Broker 5 refuses order 6 with reason 6 and typed text, and the typed text is what gets
        // stored as the mark.
        loggedInAs("5", "2", "1");
        JuDanActivity own = open(JuDanActivity.class, refuse("YF100006"));
        click(own, R.id.re_yuanyin6_judan);
        type(own, R.id.et_shouxie_judan, "借款人改签其他产品");
        click(own, R.id.re_tijian_allman);
        waitFor(own::isFinishing);
        synchronized (server.store) {
            assertEquals("借款人改签其他产品", Store.mark(server.store.order(6)));
        }
    }

    /** As the order list and the order detail start it for the row at position 3. */
    private static Intent refuse(String loanCode) {
        return intentFor(JuDanActivity.class).putExtra("LOANCODE", loanCode).putExtra("POSITION", 3);
    }
}
