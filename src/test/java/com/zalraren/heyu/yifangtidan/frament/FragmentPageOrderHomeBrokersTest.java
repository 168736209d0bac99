package com.zalraren.heyu.yifangtidan.frament;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.activity.ManDetilActivity;
import com.zalraren.heyu.yifangtidan.activity.SearchAllManActivity;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Test;

import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.addBrokers;
import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.name;
import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.pullDown;
import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.row;
import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.rows;
import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.scrollToEnd;
import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.shows;
import static org.junit.Assert.assertEquals;

/** The broker directory tab of the main screen, shown when logged out or for type 1. */
public class FragmentPageOrderHomeBrokersTest extends ServerTestBase {

    @Test
    public void loggedOutTabListsTheCityBrokersPagedAndOpensDetailAndSearch() {
        prefs().setCityId("2");
        addBrokers(server.store, 10, "上海", 2);
        MainActivity main = open(MainActivity.class, intentFor(MainActivity.class));
        assertEquals("经纪人", text(main, R.id.rb_main_orderhome));
        click(main, R.id.rb_main_orderhome);
        final ListView list = (ListView) main.findViewById(R.id.rListView);
        waitFor(() -> rows(list) == 10);
        assertEquals(View.VISIBLE, main.findViewById(R.id.allman_tital_fragment2).getVisibility());
        assertEquals("孙丽", name(list, 0));
        final ImageView avatar = (ImageView) row(list, 0).findViewById(R.id.photo_item_listview_allman);
        waitFor(() -> shows(avatar, 160));

        scrollToEnd(list);
        waitFor(() -> rows(list) == 11);
        assertEquals("上海9", name(list, 10));
        synchronized (server.store) {
            server.store.user(6).name = "孙丽丽";
        }
        pullDown(list);
        waitFor(() -> "孙丽丽".equals(name(list, 0)));
        assertEquals(10, rows(list));

        row(list, 0).findViewById(R.id.man_bg_allman).performClick();
        Intent detail = nextStarted();
        assertEquals(ManDetilActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("BROKERID"));
        click(main, R.id.re_search_allman);
        assertEquals(SearchAllManActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
