package com.zalraren.heyu.yifangtidan.frament;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.activity.AllOrderActivity;
import com.zalraren.heyu.yifangtidan.entity.FragmentOrderHomeBean.ResultInfoBean.ListBean;
import com.zalraren.heyu.yifangtidan.main.MainActivity;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FragmentPageOrderHomeTest extends ServerTestBase {

    @Test
    public void hallPagesCityOrdersGrabsAndOpensMyOrders() {
        loggedInAs("2", "2", "1");
        for (int i = 0; i < 9; i++) {
            addOrder(100 + i, 0, 1, System.currentTimeMillis() - 86400000L - i * 60000L, 0);
        }
        MainActivity main = open(MainActivity.class, intentFor(MainActivity.class));
        click(main, R.id.rb_main_orderhome);
        RefreshListView list = main.findViewById(R.id.rListView);
        // Beijing's 11 orders not grabbed, newest first: 7, 1, then the added ones.
        waitRows(list, 10);
        assertEquals("北京赵女士申请急用钱100万，期限2个月", text(row(list, 0), R.id.message_item_order_home));
        row(list, 0).findViewById(R.id.item_orderhome_tital_all).performClick();
        assertTrue(nextStarted().getBooleanExtra("QIANG", false));

        row(list, 0).findViewById(R.id.item_orderhome_button).performClick();
        waitFor(() -> "抢单成功，请尽快接单".equals(text(row(list, 0), R.id.item_orderhome_button)));
        synchronized (server.store) {
            assertEquals(2, server.store.order(7).brokerId);
            // Another broker takes order 1: the server refuses, the row stays.
            server.store.order(1).brokerId = 5;
        }
        row(list, 1).findViewById(R.id.item_orderhome_button).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("抢单", text(row(list, 1), R.id.item_orderhome_button));

        // Two new orders: pull-down shows the 10 newest of the 11 not grabbed, load-more the last.
        addOrder(200, 0, 1, System.currentTimeMillis(), 0);
        addOrder(201, 0, 1, System.currentTimeMillis() - 1000, 0);
        pullDown(list);
        waitFor(() -> idAt(list, 0) == 200 && rows(list) == 10);
        loadMore(list);
        waitFor(() -> rows(list) == 11 && idAt(list, 10) == 108);

        assertEquals(2, opens(main, R.id.fragment_order_home_myOrder, AllOrderActivity.class).getIntExtra("NUM", 0));
    }

    private static int idAt(RefreshListView list, int position) {
        return ((ListBean) list.getItemAtPosition(position + 1)).getId();
    }
}
