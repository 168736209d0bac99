package com.zalraren.heyu.yifangtidan.frament;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.activity.AllOrderActivity;
import com.zalraren.heyu.yifangtidan.entity.FragmentOrderHomeBean.ResultInfoBean.ListBean;
import com.zalraren.heyu.yifangtidan.main.MainActivity;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FragmentPageOrderHomeTest extends ServerTestBase {

    @Test
    public void hallPagesCityOrdersGrabsAndOpensMyOrders() {
        loggedInAs("2", "2", "1");
        for (int i = 0; i < 9; i++) {
            addHallOrder(100 + i, System.currentTimeMillis() - 86400000L - i * 60000L);
        }
        MainActivity main = open(MainActivity.class, intentFor(MainActivity.class));
        click(main, R.id.rb_main_orderhome);
        RefreshListView list = main.findViewById(R.id.rListView);
        // Beijing's 11 orders not grabbed, newest first: 7, 1, then the added ones.
        waitFor(() -> rows(list) == 10);
        assertEquals("北京赵女士申请急用钱100万，期限2个月", text(list, 0, R.id.message_item_order_home));
        row(list, 0).findViewById(R.id.item_orderhome_tital_all).performClick();
        assertTrue(nextStarted().getBooleanExtra("QIANG", false));

        row(list, 0).findViewById(R.id.item_orderhome_button).performClick();
        waitFor(() -> "抢单成功，请尽快接单".equals(text(list, 0, R.id.item_orderhome_button)));
        synchronized (server.store) {
            assertEquals(2, server.store.order(7).brokerId);
            // Another broker takes order 1: the server refuses, the row stays.
            server.store.order(1).brokerId = 5;
        }
        row(list, 1).findViewById(R.id.item_orderhome_button).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("抢单", text(list, 1, R.id.item_orderhome_button));

        // Two new orders: pull-down shows the 10 newest of the 11 not grabbed, load-more the last.
        addHallOrder(200, System.currentTimeMillis());
        addHallOrder(201, System.currentTimeMillis() - 1000);
        pullDown(list);
        waitFor(() -> idAt(list, 0) == 200 && rows(list) == 10);
        list.setSelection(list.getCount() - 2);
        waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(list) == 11 && idAt(list, 10) == 108);

        click(main, R.id.fragment_order_home_myOrder);
        Intent mine = nextStarted();
        assertEquals(AllOrderActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(2, mine.getIntExtra("NUM", 0));
    }

    private void addHallOrder(int id, long submitTime) {
        synchronized (server.store) {
            Store.Order o = new Store.Order();
            o.id = id;
            o.loanCode = "YF" + id;
            o.cityId = 1;
            o.submitTime = submitTime;
            server.store.orders.add(o);
        }
    }

    private static int idAt(RefreshListView list, int position) {
        return ((ListBean) list.getItemAtPosition(position + 1)).getId();
    }

    private static int rows(RefreshListView list) {
        return list.getCount() - 2;
    }

    private static View row(RefreshListView list, int position) {
        return list.getChildAt(position + 1 - list.getFirstVisiblePosition());
    }

    private static String text(RefreshListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** Drags the list down by 200 px from its top and lets go. */
    private static void pullDown(RefreshListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 10, 0));
        for (int y = 30; y <= 210; y += 90) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 20, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 20, 210, 0));
    }
}
