/*
 * Drives the broker directory tab while logged out with city 2 stored. The list pages ten brokers
 * and then one more. A pull-down reloads the first page and picks up a renamed broker, a row opens
 * broker detail and the search row opens search. With the server stopped, a pull-down shows the
 * network toast and leaves no refreshing text behind.
 */
package com.zalraren.heyu.yifangtidan.frament;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.activity.ManDetilActivity;
import com.zalraren.heyu.yifangtidan.activity.SearchAllManActivity;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The broker directory tab of the main screen, shown when logged out or for type 1. */
public class FragmentPageOrderHomeBrokersTest extends ServerTestBase {

    @Test
    public void loggedOutTabListsTheCityBrokersPagedAndOpensDetailAndSearch() {
        prefs().setCityId("2");
        // With these ten brokers added, city 2 lists eleven: ten on the first page and one more
        // after loading.
        addBrokers(10, "上海", 2, 0);
        MainActivity main = open(MainActivity.class, intentFor(MainActivity.class));
        click(main, R.id.rb_main_orderhome);
        final ListView list = (ListView) main.findViewById(R.id.rListView);
        waitRows(list, 10);
        assertEquals("孙丽", brokerName(list, 0));
        final ImageView avatar = (ImageView) row(list, 0).findViewById(R.id.photo_item_listview_allman);
        // The avatar loads asynchronously, so the test waits until it is shown at width 160.
        waitFor(() -> shows(avatar, 160));

        loadMore(list);
        waitRows(list, 11);
        assertEquals("上海9", brokerName(list, 10));
        synchronized (server.store) {
            server.store.user(6).name = "孙丽丽";
        }
        pullDown(list);
        waitFor(() -> "孙丽丽".equals(brokerName(list, 0)));
        // The refresh replaces the list with the first page alone, so 11 rows drop back to 10.
        assertEquals(10, rows(list));

        assertEquals("6", opens(row(list, 0).findViewById(R.id.man_bg_allman), ManDetilActivity.class)
                .getStringExtra("BROKERID"));
        opens(main, R.id.re_search_allman, SearchAllManActivity.class);

        // Without the server a pull-down ends and says so.
        server.stop();
        pullDown(list);
        waitFor(() -> "网络异常".equals(lastToast()));
        // Once the failure is reported, no text view in the list may still show the refreshing
        // text.
        assertEquals(0, views(list, TextView.class).stream().filter(t -> "正在刷新...".contentEquals(t.getText())).count());
    }
}
