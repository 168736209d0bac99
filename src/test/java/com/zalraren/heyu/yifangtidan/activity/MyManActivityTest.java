/*
 * Tests the followed-brokers list: it fills from the store, reloads when the screen comes back to
 * the front, and on a failed pull-down refresh shows a network toast and stops refreshing.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class MyManActivityTest extends ServerTestBase {

    @Test
    public void listsFollowedBrokersAndReloadsOnReturn() {
        loggedInAs("1", "1", "1");
        // Keeping the controller lets the test stop and restart the same screen.
        ActivityController<MyManActivity> controller =
                Robolectric.buildActivity(MyManActivity.class, intentFor(MyManActivity.class)).setup();
        MyManActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.Myman_listView);
        waitRows(list, 1);
        assertEquals("王芳", brokerName(list, 0));

        assertEquals("2", opens(row(list, 0).findViewById(R.id.man_bg_allman), ManDetilActivity.class)
                .getStringExtra("BROKERID"));
        controller.pause().stop();
        synchronized (server.store) {
            // Adds broker 4 at the head of user 1's follow list while the screen is stopped, so
            // only a reload on restart can show it as the first of two rows.
            server.store.user(1).follows.add(0, 4);
        }
        controller.restart().start().resume();
        waitRows(list, 2);
        assertEquals("陈静", brokerName(list, 0));
        opens(activity, R.id.allman_myman_activity, AllManActivity.class);

        server.stop(); // the network goes down
        pullDown(list);
        waitFor(() -> "网络异常".equals(lastToast()) && !refreshing(list));
    }
}
