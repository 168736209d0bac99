/*
 * Exercises the area orders list against the stub server. It pages ten rows and then five more,
 * filters by status through a popup while replies are held back, and opens the broker detail and
 * the dialer from a row. It then opens directly on the refused status through the NUM extra, and
 * ends with a pull-down refresh that fails after the server stops.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class XiaNeiOrderActivityTest extends SearchAndAssignTestBase {

    @Test
    public void areaOrdersByStatusPagedWithTheirBrokers() {
        loggedInAs("4", "4", "1");
        addOrders(10, 3, 1, false);
        XiaNeiOrderActivity area = open(XiaNeiOrderActivity.class, intentFor(XiaNeiOrderActivity.class));
        assertEquals("辖内订单", text(area, R.id.word_tatil_allorder));
        RefreshListView list = (RefreshListView) area.findViewById(R.id.activity_myqiangorder_listview);
        waitRows(list, 10);
        loadMore(list);
        // One load-more takes the list from 10 to 15 rows.
        waitRows(list, 15);
        assertEveryRowShowsItsStatus(list);

        click(area, R.id.activity_allorder_all_order);
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        synchronized (server.store) { // the replies wait while the user picks two filters and drags the list
            pop.findViewById(R.id.daishouli_allorder).performClick();
            list.scrollListBy(-400);
            pop.findViewById(R.id.daifangkuan_allorder).performClick();
        }
        // Both filter taps land before any reply, and the title follows the last one picked.
        assertEquals("待放款", text(area, R.id.word_tatil_allorder));
        // Waiting until no shown dialog is still showing means the loading of both filter requests
        // has ended before the rows are read.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        waitRows(list, 1);
        View row = row(list, 0);
        assertEquals("待放款", text(row, R.id.item_orderhome_time));
        assertEquals("王芳", text(row, R.id.name_item_listview_orderdetial));
        assertEquals("房产抵押贷款", text(row, R.id.dai_item_listview_orderdetial));

        Intent broker = opens(row.findViewById(R.id.man_detial_xianei), ManDetilActivity.class);
        assertEquals("2", broker.getStringExtra("BROKERID"));
        row.findViewById(R.id.phone_orderdetail).performClick();
        // The phone tap first asks with the number as its message; confirming starts an intent
        // with a tel: URI for it.
        assertEquals("13800000002", confirm());
        assertEquals("tel:13800000002", nextStarted().getDataString());

        // NUM 5 opens the screen on the refused status, whose only row is a different borrower.
        XiaNeiOrderActivity refused = open(XiaNeiOrderActivity.class,
                intentFor(XiaNeiOrderActivity.class).putExtra("NUM", 5));
        assertEquals("已拒单", text(refused, R.id.word_tatil_allorder));
        RefreshListView refusedList = (RefreshListView) refused.findViewById(R.id.activity_myqiangorder_listview);
        waitRows(refusedList, 1);
        assertEquals("刘洋", text(row(refusedList, 0), R.id.name_item_listview_orderdetial));

        server.stop(); // the network goes down
        pullDown(refusedList);
        // The failed refresh must both show the network toast and leave the refreshing state.
        waitFor(() -> "网络异常".equals(lastToast()) && !refreshing(refusedList));
    }
}
