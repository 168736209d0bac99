/*
 * Drives the broker directory against the stub server. It covers the first page, a load-more page,
 * a pull-down refresh that picks up a name changed in the store, and the taps that open detail and
 * search or finish the activity.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AllManActivityTest extends ServerTestBase {

    @Test
    public void directoryPagesRefreshesAndOpensDetailAndSearch() {
        loggedInAs("1", "1", "1");
        addBrokers(8, "经纪人", 1, 0);
        AllManActivity activity = open(AllManActivity.class, intentFor(AllManActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.allman_listView);
        // The first page stops at 10 rows even though the store holds 12 in all.
        waitRows(list, 10);
        View first = row(list, 0);
        assertEquals("王芳", brokerName(list, 0));
        assertEquals("北京", text(first, R.id.site_item_listview_allman));
        assertEquals("3680", text(first, R.id.money_item_listview_allman));
        final ImageView avatar = (ImageView) first.findViewById(R.id.photo_item_listview_allman);
        waitFor(() -> shows(avatar, 160));

        loadMore(list);
        waitRows(list, 12);
        assertEquals("经纪人7", brokerName(list, 11));

        // The store is changed under its own lock, the same lock the tests take whenever they
        // touch server.store.
        synchronized (server.store) {
            server.store.user(2).name = "王芳芳";
        }
        pullDown(list);
        waitFor(() -> "王芳芳".equals(brokerName(list, 0)));
        // The refresh replaces the rows with a fresh first page, so the count drops from 12 back
        // to 10.
        assertEquals(10, rows(list));

        Intent detail = opens(row(list, 1).findViewById(R.id.man_bg_allman), ManDetilActivity.class);
        assertEquals("3", detail.getStringExtra("BROKERID"));
        opens(activity, R.id.re_search_allman, SearchAllManActivity.class);
        click(activity, R.id.re_back_allman);
        assertTrue(activity.isFinishing());
    }
}
