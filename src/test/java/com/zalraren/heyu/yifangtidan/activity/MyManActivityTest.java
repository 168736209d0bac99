package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.name;
import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.row;
import static com.zalraren.heyu.yifangtidan.activity.AllManActivityTest.rows;
import static org.junit.Assert.assertEquals;

public class MyManActivityTest extends ServerTestBase {

    @Test
    public void listsFollowedBrokersAndReloadsOnReturn() {
        loggedInAs("1", "1", "1");
        ActivityController<MyManActivity> controller =
                Robolectric.buildActivity(MyManActivity.class, intentFor(MyManActivity.class)).setup();
        MyManActivity activity = controller.get();
        final ListView list = (ListView) activity.findViewById(R.id.Myman_listView);
        waitFor(() -> rows(list) == 1);
        assertEquals("王芳", name(list, 0));

        row(list, 0).findViewById(R.id.man_bg_allman).performClick();
        Intent detail = nextStarted();
        assertEquals(ManDetilActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("BROKERID"));
        controller.pause().stop();
        synchronized (server.store) {
            server.store.user(1).follows.add(0, 4);
        }
        controller.restart().start().resume();
        waitFor(() -> rows(list) == 2);
        assertEquals("陈静", name(list, 0));

        click(activity, R.id.allman_myman_activity);
        assertEquals(AllManActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
