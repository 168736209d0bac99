/*
 * Checks the order search reached from the area-orders screen, logged in as user 4. The test adds
 * ten orders for broker 2 and searches by product name. Every matching row must show its status,
 * its urge button and its broker, and tapping the broker opens that broker's page.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SearchInOrderActivityTest extends SearchAndAssignTestBase {

    @Test
    public void searchAreaOrdersShowsMatchesWithTheirBrokers() {
        loggedInAs("4", "4", "1");
        addOrders(10, 2, 2, false);
        XiaNeiOrderActivity area = open(XiaNeiOrderActivity.class, intentFor(XiaNeiOrderActivity.class));
        // The search button starts SearchInOrderActivity; the test opens the intent it started.
        click(area, R.id.re_search_allorder);
        SearchInOrderActivity search = open(SearchInOrderActivity.class, nextStarted());
        EditText edit = (EditText) search.findViewById(R.id.edit_search_allman_activity);
        edit.setText("京房宝");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        ListView list = (ListView) search.findViewById(R.id.search_allman_listView);
        // All ten added orders appear in the results.
        waitRows(list, 10);
        assertEveryRowShowsItsStatus(list);
        View row = row(list, 0);
        assertEquals("京房宝", text(row, R.id.item_orderhome_tital));
        assertEquals(View.VISIBLE, row.findViewById(R.id.cuiban_item_order).getVisibility());
        assertEquals("王芳", text(row, R.id.name_item_listview_orderdetial));
        // The broker id reaches ManDetilActivity as the string "2".
        Intent broker = opens(row.findViewById(R.id.man_detial_xianei), ManDetilActivity.class);
        assertEquals("2", broker.getStringExtra("BROKERID"));
    }
}
