/*
 * Tests the order search screen as user 2: paged results, what each row button starts, and the
 * search history. The history is saved through prefs() and shared with the area search screen,
 * which reads it in the second test. Rows are checked after scrolling, because the list empties
 * before each reply.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.view.RefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchOrderActivityTest extends SearchAndAssignTestBase {

    @Test
    public void searchListsMyMatchesPagedAndRowsAct() {
        loggedInAs("2", "2", "1");
        addOrders(10, 2, 2, false);
        // With window focus, as on a device, the key events the editor sends after an unhandled action reach the box.
        SearchOrderActivity search = Robolectric.buildActivity(SearchOrderActivity.class, intentFor(SearchOrderActivity.class))
                .setup().windowFocusChanged(true).get();
        EditText edit = (EditText) search.findViewById(R.id.edit_search_allman_activity);
        // An empty query with the search action shows a toast and adds nothing to the history.
        edit.requestFocus();
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", lastToast());
        assertTrue(prefs().getSearchorderList().isEmpty());

        edit.setText("京房宝");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RefreshListView list = (RefreshListView) search.findViewById(R.id.search_allman_listView);
        waitRows(list, 10);
        // A successful query is saved once; the second run of the same query below does not add a
        // second entry.
        assertEquals(1, prefs().getSearchorderList().size());
        assertEquals(View.GONE, search.findViewById(R.id.re_history_allman).getVisibility());
        // A new search, or a history entry, empties the shown list before the reply.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The drag happens while the list is emptied and reloading; it must then fill back up to
        // 10 rows.
        scrollUp(list);
        waitRows(list, 10);
        // The delete button clears the box and shows the history, whose row 0 is the saved query;
        // tapping it runs the query again.
        click(search, R.id.re_dele_search);
        row((ListView) search.findViewById(R.id.noscroll_listview_search_allman), 0).findViewById(R.id.ll_item_lishi).performClick();
        scrollUp(list);
        waitRows(list, 10);
        loadMore(list);
        // Loading more adds two rows beyond the ten orders the test added.
        waitRows(list, 12);
        assertEveryRowShowsItsStatus(list);

        // The added orders are dated older than the seeded ones, so row 0 is seeded order
        // YF100002.
        View first = row(list, 0);
        assertEquals("京房宝", text(first, R.id.item_orderhome_tital));
        assertEquals("待受理", text(first, R.id.item_orderhome_time));
        assertEquals("300", text(first, R.id.item_orderhome_money));
        assertEquals(View.VISIBLE, first.findViewById(R.id.cuiban_item_order).getVisibility());

        first.findViewById(R.id.phone_item_order).performClick();
        // confirm() returns the dialog's message, which here is the number about to be dialled.
        assertEquals("13800000001", confirm());
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());

        Intent take = opens(first.findViewById(R.id.jiedan_item_order), FinalTidanActivity.class);
        assertEquals("2", take.getStringExtra("ThoLoanId"));
        // Opening the accept form also resets the order's urge count to 0 in the store.
        waitFor(() -> order("YF100002").urgeMessage == 0);

        Intent detail = opens(first.findViewById(R.id.allview_item_all_order), OrderHomeOrderDetailsActivity.class);
        assertEquals("YF100002", detail.getStringExtra("LOANCODE"));

        Intent refuse = opens(first.findViewById(R.id.judan_item_order), JuDanActivity.class);
        assertEquals("YF100002", refuse.getStringExtra("LOANCODE"));
    }

    @Test
    public void historyOfTheOrderSearchesShowsLastFiveSearchesAgainAndClears() {
        loggedInAs("4", "4", "1");
        SearchOrderActivity search = open(SearchOrderActivity.class, intentFor(SearchOrderActivity.class));
        EditText edit = (EditText) search.findViewById(R.id.edit_search_allman_activity);
        // Six queries are saved; the area screen must show only the five newest, so the first
        // query is dropped.
        for (String query : new String[] {"房易贷", "京房宝", "急用钱", "沪房通", "YF100003", "张伟"}) {
            edit.setText(query);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        search.finish();

        // A different activity reads the same stored history.
        SearchInOrderActivity area = open(SearchInOrderActivity.class, intentFor(SearchInOrderActivity.class));
        ListView history = (ListView) area.findViewById(R.id.noscroll_listview_search_allman);
        waitRows(history, 5);
        assertEquals("张伟", text(row(history, 0), R.id.name_item_history));
        // Row 4, the oldest shown, is the second query.
        assertEquals("京房宝", text(row(history, 4), R.id.name_item_history));
        assertEquals("清空历史记录", text(area, R.id.tv_clean));

        // Running a stored query again leaves the stored order unchanged: the tapped query is
        // neither repeated nor moved, so the last query saved stays at index 4.
        row(history, 4).findViewById(R.id.ll_item_lishi).performClick();
        ListView list = (ListView) area.findViewById(R.id.search_allman_listView);
        waitRows(list, 2);
        assertEquals("京房宝", text(area, R.id.edit_search_allman_activity));
        assertEquals(5, prefs().getSearchorderList().size());
        assertEquals("张伟", prefs().getSearchorderList().get(4));

        click(area, R.id.tv_clean);
        // confirm() returns the dialog message. Once confirmed, the history is empty in prefs and
        // on screen, the clear button is disabled, and tv_search is INVISIBLE.
        assertEquals("确定清空历史记录？", confirm());
        assertTrue(prefs().getSearchorderList().isEmpty());
        assertEquals("暂无历史记录", text(area, R.id.tv_clean));
        assertFalse(area.findViewById(R.id.tv_clean).isEnabled());
        assertEquals(View.INVISIBLE, area.findViewById(R.id.tv_search).getVisibility());
    }
}
