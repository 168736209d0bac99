package com.zalraren.heyu.yifangtidan.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** Helpers of the order search, pending, area and assignment tests. */
public abstract class SearchAndAssignTestBase extends ServerTestBase {

    /** Scrolls through the rows: each shows its status label, or the paid stamp instead. */
    protected static void assertEveryRowShowsItsStatus(ListView list) {
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            // Exactly one of status label and paid stamp is visible on each row.
            boolean paid = row.findViewById(R.id.yifangkuan_item_order).getVisibility() == View.VISIBLE;
            assertEquals("row " + i, !paid, row.findViewById(R.id.item_orderhome_time).getVisibility() == View.VISIBLE);
        }
    }

    /** Drags the list's rows up by 400 px, as a finger scrolling through them. */
    protected static void scrollUp(View list) {
        // Every event shares down time t. Event times run from t to t+400 as y falls from 400 to
        // 0.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 400, 0));
        // Eight moves, at y 350 down to 0 in steps of 50.
        for (int y = 350; y >= 0; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 20, 0, 0));
    }

    /** Adds orders of the broker and product waiting acceptance, older than the seeded ones. */
    protected void addOrders(int n, int brokerId, int productId, boolean overdue) {
        long now = System.currentTimeMillis();
        synchronized (server.store) {
            for (int i = 0; i < n; i++) {
                // Created 100 days back, each one a minute older than the one before. It ends an
                // hour ahead, or an hour ago when overdue.
                Store.Order o = addOrder(server.store.nextOrderId(), brokerId, 1, now - 100 * 24 * 3600000L - i * 60000L,
                        now + (overdue ? -1 : 1) * 3600000L);
                o.productId = productId;
                o.amount = 1000000;
                o.deadline = 6;
            }
        }
    }

    protected Store.Order order(String loanCode) {
        synchronized (server.store) {
            return server.store.orderByCode(loanCode);
        }
    }
}
