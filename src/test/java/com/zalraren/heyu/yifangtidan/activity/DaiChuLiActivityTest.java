/*
 * Checks the pending-orders screen against stub-server orders. It covers paging to 12 rows, the
 * texts and buttons of a refusal request and an overdue order, dialling, and the screens the row
 * buttons open. A refusal completed in JuDanActivity is fed back as an activity result and removes
 * its row, and agreeing to the refusal in row 0 removes another.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.view.View;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DaiChuLiActivityTest extends SearchAndAssignTestBase {

    @Test
    public void pendingOrdersOfTheDirectorPagedWithRowActions() {
        loggedInAs("4", "4", "1");
        addOrders(10, 5, 1, true);
        DaiChuLiActivity pending = open(DaiChuLiActivity.class, intentFor(DaiChuLiActivity.class));
        RefreshListView list = (RefreshListView) pending.findViewById(R.id.daichuli_listView);
        waitRows(list, 10);
        loadMore(list);
        // Load-more appends to the first page of 10, giving 12 rows.
        waitRows(list, 12);

        View refusal = row(list, 0);
        assertEquals("急用钱", text(refusal, R.id.item_orderhome_tital));
        assertEquals("待受理", text(refusal, R.id.item_orderhome_time));
        assertEquals("同意拒单", text(refusal, R.id.judan_item_order));
        View overdue = row(list, 1);
        assertEquals("拒单", text(overdue, R.id.judan_item_order));
        assertTrue(overdue.findViewById(R.id.jiedan_item_order).isEnabled());

        overdue.findViewById(R.id.phone_item_order).performClick();
        // confirm() returns the dialog's message, which here is the number to dial.
        assertEquals("13900000006", confirm());
        assertEquals("tel:13900000006", nextStarted().getDataString());

        Intent assign = opens(overdue.findViewById(R.id.jiedan_item_order), ZhiPaiManActivity.class);
        assertEquals("YF100006", assign.getStringExtra("loanCode"));
        assertEquals("6", assign.getStringExtra("status"));
        // Position 1 is the tapped row's index in the list.
        assertEquals(1, assign.getIntExtra("position", -1));

        Intent refuse = opens(overdue.findViewById(R.id.judan_item_order), JuDanActivity.class);
        assertTrue(refuse.getBooleanExtra("zhongjian", false));
        assertEquals("6", refuse.getStringExtra("Status"));
        JuDanActivity judan = open(JuDanActivity.class, refuse);
        click(judan, R.id.button_yellow_tidan);
        waitFor(() -> judan.isFinishing());
        assertEquals(4, order("YF100006").status);
        // The refusal screen's result is handed back to the list by hand, as the host would do.
        // The refused order then leaves, taking the list from 12 rows to 11.
        shadowOf(pending).receiveResult(refuse, shadowOf(judan).getResultCode(), shadowOf(judan).getResultIntent());
        waitRows(list, 11);

        row(list, 0).findViewById(R.id.judan_item_order).performClick();
        assertEquals("确定同意拒单？", confirm());
        // Agreeing removes the row, taking the list from 11 to 10, and the store then holds
        // refuseState 2 for that order.
        waitRows(list, 10);
        assertEquals("拒单成功", lastToast());
        assertEquals(2, order("YF100005").refuseState);

        opens(pending, R.id.re_search_daichuli, SearchWiteOrderActivity.class);
    }
}
