/*
 * Tests assigning a pending order to a broker. A row button in the pending list starts the broker
 * list, which pages ten rows and loads more on an upward drag at the last row. Confirming a broker
 * assigns the order in the stub store and finishes with result code 1 and the row position, while
 * a second try on the same order is refused. The second test points the server property at an
 * unreachable address to check that a failed load-more or refresh ends and is reported, and that
 * the same page loads once the address is restored.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.swiperefreshlayout.MySwipeRefreshLayout;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;

import org.junit.Test;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ZhiPaiManActivityTest extends SearchAndAssignTestBase {

    /** Drags the swipe layout by dy (up: negative, at the last row loads more; down at the top refreshes). */
    private static void drag(View swipe, int dy) {
        // All three events share one down time so they form one gesture; the move and the up carry
        // the same y, so the drag spans exactly dy. Idling two seconds runs what the release
        // posted on the main looper.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void toLastRow(ListView list) {
        // Position 9 is the last row of a ten-row page; the wait makes sure it is laid out before
        // the drag.
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
    }

    @Test
    public void assignAPendingOrderToABrokerOfTheBranch() {
        loggedInAs("4", "4", "1");
        addBrokers(10, "经纪人", 1, 1);
        DaiChuLiActivity pending = open(DaiChuLiActivity.class, intentFor(DaiChuLiActivity.class));
        RefreshListView pendingList = (RefreshListView) pending.findViewById(R.id.daichuli_listView);
        waitRows(pendingList, 2);
        // The accept button of row 1 starts the assign screen; its intent is kept to reopen that
        // screen and to deliver the result.
        row(pendingList, 1).findViewById(R.id.jiedan_item_order).performClick();
        Intent assign = nextStarted();
        ZhiPaiManActivity brokers = open(ZhiPaiManActivity.class, assign);
        ListView list = (ListView) brokers.findViewById(R.id.allman_listView);
        waitRows(list, 10);
        toLastRow(list);
        drag(brokers.findViewById(R.id.activity_allman_MySwipeRefreshLayout), -200);
        // One load-more after the first ten rows brings the list to 13.
        waitRows(list, 13);

        View wang = row(list, 0);
        assertEquals("王芳", text(wang, R.id.name_item_listview_allman));
        wang.findViewById(R.id.re_zhipai_item).performClick();
        assertEquals("确定指派给王芳?", confirm());
        waitFor(() -> brokers.isFinishing());
        assertEquals("指派成功", lastToast());
        // Result code 1 and the position extra tell the pending list which row was handled;
        // position 1 is the row tapped above.
        assertEquals(1, shadowOf(brokers).getResultCode());
        assertEquals(1, shadowOf(brokers).getResultIntent().getIntExtra("position", -1));
        Store.Order order = order("YF100006");
        assertEquals(2, order.brokerId);
        assertEquals(1, order.isReassign);

        ZhiPaiManActivity again = open(ZhiPaiManActivity.class, assign); // a second try: the order is assigned
        ListView againList = (ListView) again.findViewById(R.id.allman_listView);
        waitRows(againList, 10);
        row(againList, 1).findViewById(R.id.re_zhipai_item).performClick();
        confirm();
        // The server refuses a second assignment, so the screen stays open and the broker stays 2.
        waitFor(() -> "订单已处理".equals(lastToast()));
        assertFalse(again.isFinishing());
        assertEquals(2, order("YF100006").brokerId);

        // Handing the result to the pending list drops the handled row, leaving one.
        shadowOf(pending).receiveResult(assign, 1, shadowOf(brokers).getResultIntent());
        waitRows(pendingList, 1);
        synchronized (server.store) {
            // With the order's end time in the past, a freshly opened pending list shows it again
            // as assigned, with its accept button disabled.
            order.endTime = System.currentTimeMillis() - 1;
        }
        DaiChuLiActivity later = open(DaiChuLiActivity.class, intentFor(DaiChuLiActivity.class));
        RefreshListView laterList = (RefreshListView) later.findViewById(R.id.daichuli_listView);
        waitRows(laterList, 2);
        View assigned = row(laterList, 0);
        assertEquals("主管已将订单指派给王芳", text(assigned, R.id.order_line_item_order));
        assertFalse(assigned.findViewById(R.id.jiedan_item_order).isEnabled());
    }

    @Test
    public void aFailedLoadOrRefreshEndsTellsAndLoadsTheSamePageAgain() {
        loggedInAs("4", "4", "1");
        addBrokers(10, "经纪人", 1, 1);
        ZhiPaiManActivity brokers = open(ZhiPaiManActivity.class, intentFor(ZhiPaiManActivity.class));
        ListView list = (ListView) brokers.findViewById(R.id.allman_listView);
        MySwipeRefreshLayout swipe = (MySwipeRefreshLayout) brokers.findViewById(R.id.activity_allman_MySwipeRefreshLayout);
        waitRows(list, 10);
        // Nothing listens on port 1 of the local host, so requests sent while the property holds
        // this address fail.
        System.setProperty("yifangtidan.server", "http://127.0.0.1:1/"); // the network is down
        toLastRow(list);
        drag(swipe, -200);
        // A failed load-more must show the network toast and take away the footer.
        waitFor(() -> "网络异常".equals(lastToast()) && list.getFooterViewsCount() == 0);
        System.setProperty("yifangtidan.server", server.baseUrl());
        toLastRow(list);
        drag(swipe, -200);
        // With the address restored, the same drag loads the missed page: 13 rows, not more.
        waitRows(list, 13);

        System.setProperty("yifangtidan.server", "http://127.0.0.1:1/");
        list.setSelection(0);
        waitFor(() -> list.getFirstVisiblePosition() == 0);
        // A downward drag of 600 with the first row showing starts a refresh, which fails on the
        // bad address.
        drag(swipe, 600);
        waitFor(() -> !swipe.isRefreshing());
        list.scrollListBy(400); // the user drags the list
        // After the failed refresh the list shows no rows, even after the user drags it.
        assertEquals(0, rows(list));
    }
}
