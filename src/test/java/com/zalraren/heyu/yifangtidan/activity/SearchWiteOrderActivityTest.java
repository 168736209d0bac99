/*
 * Drives the pending-order search screen against the stub server. A first search fills the list,
 * and a second search narrows it to one refusal row. Agreeing to that refusal after confirmation
 * empties the list and marks the stored order.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchWiteOrderActivityTest extends SearchAndAssignTestBase {

    @Test
    public void searchPendingOrdersAndAgreeToARefusal() {
        loggedInAs("4", "4", "1");
        SearchWiteOrderActivity search = open(SearchWiteOrderActivity.class, intentFor(SearchWiteOrderActivity.class));
        EditText edit = (EditText) search.findViewById(R.id.edit_search_allman_activity);
        edit.setText("YF");
        // The layout's search key is not the send action this screen checks: the keyboard's
        // Enter key that follows it starts the search.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        ListView list = (ListView) search.findViewById(R.id.search_allman_listView);
        // The test expects two rows for the "YF" query before it runs the next search.
        waitRows(list, 2);
        // A new search empties the shown list before the reply.
        edit.setText("急用钱");
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        scrollUp(list);
        waitRows(list, 1);
        View refusal = row(list, 0);
        assertEquals("同意拒单", text(refusal, R.id.judan_item_order));
        assertEquals("60", text(refusal, R.id.item_orderhome_money));

        refusal.findViewById(R.id.judan_item_order).performClick();
        assertEquals("确定同意拒单？", confirm());
        // The reply comes back asynchronously, so the toast and the stored order are checked only
        // once the agreed row has left the list.
        waitFor(() -> rows(list) == 0);
        assertEquals("拒单成功", lastToast());
        // refuseState 2 is the value the stub store holds after the agreement, and the store's
        // mark for the order names the same step.
        assertEquals(2, order("YF100005").refuseState);
        assertEquals("主管同意拒单", stubserver.Store.mark(order("YF100005")));
    }
}
