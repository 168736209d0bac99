/*
 * Tests the broker search screen: paged results, the empty-result view, and the search history
 * kept in prefs(). search() types a query and sends the editor action. The results list and the
 * history list are read through the helpers on the activity field, which each test sets before
 * using them.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchAllManActivityTest extends ServerTestBase {

    /**
     * Each test assigns this before calling search, results or historyRow.
     */
    private SearchAllManActivity activity;

    private void search(String query) {
        EditText box = (EditText) activity.findViewById(R.id.edit_search_allman_activity);
        box.setText(query);
        // Focus is taken so that the key events sent after the action go to this box.
        box.requestFocus();
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private ListView results() {
        return (ListView) activity.findViewById(R.id.search_allman_listView);
    }

    private View historyRow(int pos) {
        return cell((ListView) activity.findViewById(R.id.noscroll_listview_search_allman), pos);
    }

    @Test
    public void searchesTheCityByNamePagedAndTellsWhenNothingMatches() {
        loggedInAs("1", "1", "1");
        // The thirteenth broker also matches the query, yet the results stop at 12, so the search
        // filters on more than the name.
        addBrokers(12, "张", 1, 0);
        addBrokers(1, "张沪", 2, 0);
        // With window focus, as on a device, the key events the editor sends after an unhandled action reach the box.
        activity = Robolectric.buildActivity(SearchAllManActivity.class, intentFor(SearchAllManActivity.class))
                .setup().windowFocusChanged(true).get();
        assertEquals("暂无历史记录", text(activity, R.id.tv_clean));
        // An empty query is rejected with a toast and never saved: the history ends up holding
        // only the two real queries.
        search("");
        assertEquals("搜索内容不能为空", lastToast());

        search("张");
        final ListView list = results();
        // The first page holds 10 rows; loading more brings the total to 12, the last being index
        // 11.
        waitRows(list, 10);
        assertEquals(View.GONE, activity.findViewById(R.id.re_history_allman).getVisibility());
        loadMore(list);
        waitRows(list, 12);
        assertEquals("张11", brokerName(list, 11));

        search("丽");
        // Scrolling while the new search loads must not bring the old rows back.
        list.scrollListBy(-200); // the user drags the old results while the new search loads
        waitFor(() -> list.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list));
        assertEquals("没有找到任何与您搜索条件匹配的结果", text(activity, R.id.tv_content_empty));
        // History is stored oldest first.
        assertEquals(Arrays.asList("张", "丽"), prefs().getSearchManList());
    }

    @Test
    public void historyShowsTheLastFiveNewestFirstSearchesAgainAndClears() {
        loggedInAs("1", "1", "1");
        // Six names are saved, but only the five newest are shown, newest first: index 0 is the
        // last one saved, index 4 the second, and the first is dropped.
        for (String name : new String[]{"赵", "陈", "刘", "王", "孙", "周"}) {
            prefs().setSearchManList(name);
        }
        activity = open(SearchAllManActivity.class, intentFor(SearchAllManActivity.class));
        ListView history = (ListView) activity.findViewById(R.id.noscroll_listview_search_allman);
        assertEquals(5, history.getAdapter().getCount());
        assertEquals("周", text(historyRow(0), R.id.name_item_history));
        assertEquals("陈", text(historyRow(4), R.id.name_item_history));

        // Row 2 is the fourth name saved; running it again keeps the stored history at five
        // entries.
        historyRow(2).findViewById(R.id.ll_item_lishi).performClick();
        final ListView list = results();
        waitRows(list, 1);
        assertEquals("王芳", brokerName(list, 0));
        assertEquals("王", text(activity, R.id.edit_search_allman_activity));
        assertEquals(5, prefs().getSearchManList().size());

        // With the server stopped, pulling to refresh shows the network-error toast and the
        // refresh indicator must stop.
        server.stop(); // the network goes down
        pullDown(list);
        waitFor(() -> "网络异常".equals(lastToast()) && !refreshing(list));
        // The delete button empties the box and brings the history back into view.
        click(activity, R.id.re_dele_search);
        assertEquals("", text(activity, R.id.edit_search_allman_activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.re_history_allman).getVisibility());
        // After confirming, the history is cleared both on screen and in prefs, and the clear
        // button is disabled.
        click(activity, R.id.tv_clean);
        confirm();
        assertEquals("暂无历史记录", text(activity, R.id.tv_clean));
        assertFalse(activity.findViewById(R.id.tv_clean).isEnabled());
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(prefs().getSearchManList().isEmpty());
    }
}
