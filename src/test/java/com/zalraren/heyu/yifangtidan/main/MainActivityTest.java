package com.zalraren.heyu.yifangtidan.main;

import android.view.View;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends ServerTestBase {

    private static boolean shown(MainActivity main, int id) {
        View view = main.findViewById(id);
        return view != null && view.isShown();
    }

    @Test
    public void eachTabShowsAndReloadsAndLoginElsewhereShowsOnReturn() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, intentFor(MainActivity.class)).setup();
        final MainActivity main = controller.get();
        assertEquals("经纪人", text(main, R.id.rb_main_orderhome));
        click(main, R.id.rb_main_orderhome);
        assertTrue(shown(main, R.id.allman_tital_fragment2));
        click(main, R.id.rb_main_product);
        waitFor(() -> shown(main, R.id.listview_fragmentpageproduct)
                && ((ListView) main.findViewById(R.id.listview_fragmentpageproduct)).getAdapter() != null);
        assertNull(main.findViewById(R.id.convenientBanner));
        click(main, R.id.rb_main_myself);
        assertTrue(shown(main, R.id.login_seting));

        // LoginActivity stores the login; back on the main screen the tab shows it
        loggedInAs("2", "2", "1");
        controller.pause().stop().restart().start().resume();
        waitFor(() -> text(main, R.id.name_meself).equals("王芳"));
        assertFalse(shown(main, R.id.login_seting));
        assertEquals("抢单", text(main, R.id.rb_main_orderhome));
        click(main, R.id.rb_main_orderhome);
        assertTrue(shown(main, R.id.order_tital_fragment2));
        assertFalse(shown(main, R.id.allman_tital_fragment2));

        // choosing the tab again reloads it from the server
        synchronized (server.store) {
            server.store.user(2).name = "王小芳";
        }
        click(main, R.id.rb_main_firstpager);
        assertTrue(shown(main, R.id.convenientBanner));
        click(main, R.id.rb_main_myself);
        waitFor(() -> text(main, R.id.name_meself).equals("王小芳"));

        // SetingActivity logs out; back on the main screen the login entry returns
        prefs().setUserId("");
        prefs().setTypeId("");
        controller.pause().stop().restart().start().resume();
        assertTrue(shown(main, R.id.login_seting));
        assertEquals("经纪人", text(main, R.id.rb_main_orderhome));
    }
}
