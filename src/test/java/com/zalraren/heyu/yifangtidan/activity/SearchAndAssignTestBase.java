package com.zalraren.heyu.yifangtidan.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;

import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** Helpers of the order search, pending, area and assignment tests (issue 8). */
public abstract class SearchAndAssignTestBase extends ServerTestBase {

    /** Rows of the list's data, without its header and footer. */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static void waitRows(final ListView list, final int n) {
        waitFor(() -> rows(list) == n && list.getChildCount() > 0);
    }

    /** The shown row of the data position (the list scrolls to it). */
    protected static View row(ListView list, int position) {
        int index = position + list.getHeaderViewsCount();
        if (index < list.getFirstVisiblePosition() || index > list.getLastVisiblePosition()) {
            list.setSelection(index);
            waitFor(() -> index >= list.getFirstVisiblePosition() && index <= list.getLastVisiblePosition());
        }
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Scrolls through the rows: each shows its status label, or the paid stamp instead. */
    protected static void assertEveryRowShowsItsStatus(ListView list) {
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            boolean paid = row.findViewById(R.id.yifangkuan_item_order).getVisibility() == View.VISIBLE;
            assertEquals("row " + i, !paid, row.findViewById(R.id.item_orderhome_time).getVisibility() == View.VISIBLE);
        }
    }

    /** Scrolls to the last row and lets the list ask for the next page. */
    protected static void loadMore(RefreshListView list) {
        list.setSelection(list.getCount() - 2);
        waitFor(() -> list.getLastVisiblePosition() >= list.getCount() - 2);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the confirm button of the dialog on screen and returns the dialog's message. */
    protected static String confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.message_dialog_base)).getText().toString();
        dialog.findViewById(R.id.confirm_dialog_base).performClick();
        return message;
    }

    /** Adds orders of the broker and product, older than the seeded ones. */
    protected void addOrders(int n, int brokerId, int productId, boolean overdue) {
        synchronized (server.store) {
            for (int i = 0; i < n; i++) {
                Store.Order o = new Store.Order();
                o.id = server.store.nextOrderId();
                o.loanCode = "YF3000" + o.id;
                o.brokerId = brokerId;
                o.cityId = 1;
                o.productId = productId;
                o.amount = 1000000;
                o.deadline = 6;
                o.submitTime = System.currentTimeMillis() - 100 * 24 * 3600000L - i * 60000L;
                o.endTime = System.currentTimeMillis() + (overdue ? -1 : 1) * 3600000L;
                server.store.orders.add(o);
            }
        }
    }

    protected Store.Order order(String loanCode) {
        synchronized (server.store) {
            return server.store.orderByCode(loanCode);
        }
    }
}
