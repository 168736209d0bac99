/*
 * Checks the broker's order list against stub-server orders. It covers paging, a per-row deadline
 * that disables a row's buttons once passed, dialling, and status tabs chosen from a popup. It
 * also covers seen flags in the store, a failed refresh, and how rows react to results from the
 * screens they open. result and chooseTab each drive a tap and its follow-up, and item reads data
 * rows past the list's first position.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.entity.AllLoanBean.ResultInfoBean.VoListBean;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllOrderActivityTest extends ServerTestBase {

    @Test
    public void myOrdersByStatusPageCountDownDialAndClearBadges() {
        loggedInAs("2", "2", "1");
        long now = System.currentTimeMillis();
        // Broker 2 waits on order 2 and these 10; the newest runs out in a minute.
        for (int i = 0; i < 10; i++) {
            // Row i is i days old; row 0's deadline is 60 s ahead, and the others are a day ahead.
            addOrder(300 + i, 2, 1, now - i * 86400000L, i == 0 ? now + 60000 : now + 86400000L);
        }
        // Order 320 is the single row the refused tab should list, with status 4.
        addOrder(320, 2, 4, now, now);
        AllOrderActivity a = open(AllOrderActivity.class, intentFor(AllOrderActivity.class).putExtra("NUM", 2));
        RefreshListView list = a.findViewById(R.id.activity_myqiangorder_listview);
        // Eleven waiting orders give a first page of 10, and loadMore below adds the eleventh.
        waitRows(list, 10);
        View row = row(list, 0);
        assertTrue(row.findViewById(R.id.jiedan_item_order).isEnabled());
        // Advancing 61 s of looper time passes row 0's 60 s deadline, after which both of its
        // buttons must be disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(row.findViewById(R.id.jiedan_item_order).isEnabled());
        assertFalse(row.findViewById(R.id.judan_item_order).isEnabled());

        row.findViewById(R.id.phone_item_order).performClick();
        confirm();
        // The call intent is only checked after confirm() has handled the dialog the phone tap
        // raised.
        assertEquals("tel:13900000300", nextStarted().getDataString());

        loadMore(list);
        waitRows(list, 11);

        chooseTab(a, R.id.yifankuan_allorder);
        assertEquals("已放款", text(a, R.id.word_tatil_allorder));
        // Choosing a tab reloads the list, so the wait is for exactly one row whose item has that
        // tab's status.
        waitFor(() -> rows(list) == 1 && item(list, 0) != null && item(list, 0).getStatus() == 3);
        chooseTab(a, R.id.yijudan_allorder);
        waitFor(() -> rows(list) == 1 && item(list, 0) != null && item(list, 0).getStatus() == 4);
        list.setSelection(1);
        waitFor(() -> list.getChildCount() > 1);
        // The row that showed the loaned stamp shows its status text again.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_orderhome_time).getVisibility());
        // Waits until the store, read under its lock, marks orders 4 and 320 as seen once their
        // tabs have been shown.
        waitFor(() -> {
            synchronized (server.store) {
                return server.store.order(4).loanSeen && server.store.order(320).refuseSeen;
            }
        });

        // Without the server a pull-down ends and says so.
        server.stop();
        pullDown(list);
        waitFor(() -> "网络异常".equals(lastToast()));
        // The refreshing state must clear even though the request failed.
        assertFalse(refreshing(list));
    }

    @Test
    public void rowsReactToRefuseAcceptAndDetailResults() {
        loggedInAs("2", "2", "1");
        for (int i = 0; i < 3; i++) {
            addOrder(400 + i, 2, 1, System.currentTimeMillis() - i * 60000L, System.currentTimeMillis() + 86400000L);
        }
        synchronized (server.store) {
            server.store.order(400).urgeMessage = 1;
        }
        AllOrderActivity a = open(AllOrderActivity.class, intentFor(AllOrderActivity.class).putExtra("NUM", 2));
        RefreshListView list = a.findViewById(R.id.activity_myqiangorder_listview);
        // The three added orders and the broker's existing order give four rows.
        waitRows(list, 4);
        // Each call answers for row 0 with position 0. The detail answered with 2 keeps the row
        // but clears its urge flag. Each later answer (1, 1, 3) removes row 0, so 400, 401 and 402
        // leave in turn and one row remains.
        Intent detail = result(a, list, R.id.allview_item_all_order, 1, 2, "postion");
        assertEquals(1, detail.getIntExtra("cuiban", 0));
        assertEquals(0, item(list, 0).getUrgeMessage());
        assertEquals("YF400", result(a, list, R.id.judan_item_order, 22, 1, "postion").getStringExtra("LOANCODE"));
        assertEquals("401", result(a, list, R.id.jiedan_item_order, 9, 1, "position").getStringExtra("ThoLoanId"));
        assertEquals("YF402", result(a, list, R.id.allview_item_all_order, 1, 3, "postion").getStringExtra("LOANCODE"));
        assertEquals(1, rows(list));
    }

    /** Taps the view of the redrawn first row, checks the request code and answers for that row; returns the intent. */
    private static Intent result(AllOrderActivity a, RefreshListView list, int id, int request, int result, String key) {
        // Waits for the layout pass after the last change, so row 0 is a current view and not one
        // left from before the previous result removed a row.
        waitFor(() -> !list.isLayoutRequested());
        row(list, 0).findViewById(id).performClick();
        // The tap must start an activity for a result, and the request code identifies which
        // screen it opened (1, 22 and 9 in the test above).
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(request, started.requestCode);
        shadowOf(a).receiveResult(started.intent, result, new Intent().putExtra(key, 0));
        return started.intent;
    }

    private static void chooseTab(AllOrderActivity a, int tab) {
        click(a, R.id.activity_allorder_all_order);
        // The tab popup is the newest popup window the application shadow has recorded.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(tab).performClick();
        // Picking a tab must also dismiss the popup.
        assertFalse(pop.isShowing());
    }

    private static VoListBean item(RefreshListView list, int position) {
        // The list's first position is not a data row, so item 0 is read from position 1.
        return (VoListBean) list.getItemAtPosition(position + 1);
    }
}
