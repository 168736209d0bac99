package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;

import org.junit.Test;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ZhiPaiManActivityTest extends SearchAndAssignTestBase {

    @Test
    public void assignAPendingOrderToABrokerOfTheBranch() {
        loggedInAs("4", "4", "1");
        addBrokers(10, "经纪人", 1, 1);
        DaiChuLiActivity pending = open(DaiChuLiActivity.class, intentFor(DaiChuLiActivity.class));
        RefreshListView pendingList = (RefreshListView) pending.findViewById(R.id.daichuli_listView);
        waitRows(pendingList, 2);
        row(pendingList, 1).findViewById(R.id.jiedan_item_order).performClick();
        Intent assign = nextStarted();
        ZhiPaiManActivity brokers = open(ZhiPaiManActivity.class, assign);
        ListView list = (ListView) brokers.findViewById(R.id.allman_listView);
        waitRows(list, 10);
        list.setSelection(9);
        waitFor(() -> list.getLastVisiblePosition() == 9);
        View swipe = brokers.findViewById(R.id.activity_allman_MySwipeRefreshLayout);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitRows(list, 13);

        View wang = row(list, 0);
        assertEquals("王芳", text(wang, R.id.name_item_listview_allman));
        wang.findViewById(R.id.re_zhipai_item).performClick();
        assertEquals("确定指派给王芳?", confirm());
        waitFor(() -> brokers.isFinishing());
        assertEquals("指派成功", lastToast());
        assertEquals(1, shadowOf(brokers).getResultCode());
        assertEquals(1, shadowOf(brokers).getResultIntent().getIntExtra("position", -1));
        Store.Order order = order("YF100006");
        assertEquals(2, order.brokerId);
        assertEquals(1, order.isReassign);

        shadowOf(pending).receiveResult(assign, 1, shadowOf(brokers).getResultIntent());
        waitRows(pendingList, 1);
        synchronized (server.store) {
            order.endTime = System.currentTimeMillis() - 1;
        }
        DaiChuLiActivity later = open(DaiChuLiActivity.class, intentFor(DaiChuLiActivity.class));
        RefreshListView laterList = (RefreshListView) later.findViewById(R.id.daichuli_listView);
        waitRows(laterList, 2);
        View assigned = row(laterList, 0);
        assertEquals("主管已将订单指派给王芳", text(assigned, R.id.order_line_item_order));
        assertFalse(assigned.findViewById(R.id.jiedan_item_order).isEnabled());
    }
}
