/*
 * Tests the Me tab of MainActivity. Logged out, it shows the login entry and every row opens
 * LoginActivity. Logged in, it loads the profile and order counts from the stub server, and the
 * user type decides which rows and badges are shown. The helper opens home, switches to the tab
 * and, when logged in, waits for the name so later reads see loaded data. A last test checks that
 * an error reply on resume keeps what was shown.
 */
package com.zalraren.heyu.yifangtidan.frament;

import android.view.View;
import android.widget.ImageView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.activity.AllOrderActivity;
import com.zalraren.heyu.yifangtidan.activity.BianjiActivity;
import com.zalraren.heyu.yifangtidan.activity.DaiChuLiActivity;
import com.zalraren.heyu.yifangtidan.activity.LoginActivity;
import com.zalraren.heyu.yifangtidan.activity.MyManActivity;
import com.zalraren.heyu.yifangtidan.activity.SetingActivity;
import com.zalraren.heyu.yifangtidan.activity.SinglePhotoActivity;
import com.zalraren.heyu.yifangtidan.activity.XiaNeiOrderActivity;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentPageMyselfTest extends ServerTestBase {

    /** The "Me" tab of a new MainActivity, once the user's name has loaded when logged in. */
    private static MainActivity openMe(final boolean loggedIn) {
        MainActivity main = openHome();
        click(main, R.id.rb_main_myself);
        // When logged out there is no name to wait for, so the wait ends at once.
        waitFor(() -> !loggedIn || !text(main, R.id.name_meself).isEmpty());
        return main;
    }

    private static boolean shown(MainActivity main, int id) {
        return main.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void loggedOutShowsLoginEntryAndEveryOrderRowAsksForLogin() {
        MainActivity main = openMe(false);
        assertTrue(shown(main, R.id.login_seting));
        assertFalse(shown(main, R.id.name_meself) || shown(main, R.id.bianiji_myself)
                || shown(main, R.id.kehu_fangkuan_myself));
        // Every entry, the avatar included, must send a logged-out user to login.
        for (int id : new int[]{R.id.login_seting, R.id.allorder_myself_fragment, R.id.re_daishouli_myself,
                R.id.re_daifangkuan_myself, R.id.re_yifangkuan_myself, R.id.re_yijudan_myself,
                R.id.re_myman_frament5, R.id.RoundImageView_frament_myself}) {
            opens(main, id, LoginActivity.class);
        }
    }

    @Test
    public void brokerSeesProfileCountsAndRowsOpenTheirScreens() {
        loggedInAs("2", "2", "1");
        MainActivity main = openMe(true);
        assertEquals("王芳", text(main, R.id.name_meself));
        assertEquals("王芳", prefs().getName());
        // The sex icon is identified by the resource it was created from.
        assertEquals(R.mipmap.myself_woman, shadowOf(((ImageView) main.findViewById(R.id.sex_meself))
                .getDrawable()).getCreatedFromResId());
        assertEquals("房产抵押贷款", text(main, R.id.yewu_myself));
        assertEquals("126", text(main, R.id.man_fragment_5));
        assertEquals("3680", text(main, R.id.money_frament5));
        // broker 2's orders: one of each status but refused
        assertEquals("1", text(main, R.id.waitAccept_myself));
        assertEquals("1", text(main, R.id.waitLoan_myself));
        assertEquals("1", text(main, R.id.alreadyLoan_myself));
        assertFalse(shown(main, R.id.alreadyRefuse_myself));
        assertTrue(shown(main, R.id.kehu_fangkuan_myself));
        assertFalse(shown(main, R.id.re_xianei_frament5) || shown(main, R.id.re_daichuli_frament5));

        int[] rows = {R.id.re_daishouli_myself, R.id.re_daifangkuan_myself, R.id.re_yifangkuan_myself,
                R.id.re_yijudan_myself};
        for (int i = 0; i < rows.length; i++) {
            // The four status rows pass NUM 2 to 5 in order: i = 0 gives 2 and i = 3 gives 5.
            assertEquals(i + 2, opens(main, rows[i], AllOrderActivity.class).getIntExtra("NUM", 0));
        }
        opens(main, R.id.allorder_myself_fragment, AllOrderActivity.class);
        opens(main, R.id.re_myman_frament5, MyManActivity.class);
        opens(main, R.id.bianiji_myself, BianjiActivity.class);
        opens(main, R.id.frament_myself_seting, SetingActivity.class);
        // The avatar opens the single-photo viewer with an array holding "2".
        assertArrayEquals(new CharSequence[]{"2"}, opens(main, R.id.RoundImageView_frament_myself,
                SinglePhotoActivity.class).getCharSequenceArrayExtra("ARRAY"));
    }

    @Test
    public void rowsFollowTheUserTypeAndBadgesStopAt99() {
        // A hundred orders are added so the waiting-loan count passes 99, and the badge then reads
        // 99+.
        for (int i = 0; i < 100; i++) {
            addOrder(1000 + i, 4, 2, 0, 0);
        }
        loggedInAs("4", "4", "1");
        MainActivity director = openMe(true);
        assertEquals("99+", text(director, R.id.waitLoan_myself));
        // For this user the waiting-acceptance badge is hidden and the area rows are shown.
        assertFalse(shown(director, R.id.waitAccept_myself));
        assertTrue(shown(director, R.id.re_xianei_frament5));
        opens(director, R.id.re_daichuli_frament5, DaiChuLiActivity.class);
        opens(director, R.id.re_xianei_frament5, XiaNeiOrderActivity.class);

        // an internet user without a name shows the phone; the rows of brokers are hidden
        synchronized (server.store) {
            // With user 1's name blanked, the tab shows the phone instead and stores an empty
            // name.
            server.store.user(1).name = "";
        }
        loggedInAs("1", "1", "1");
        MainActivity user = openMe(true);
        assertEquals("13800000001", text(user, R.id.name_meself));
        assertEquals("", prefs().getName());
        assertFalse(shown(user, R.id.kehu_fangkuan_myself) || shown(user, R.id.yewu_myself)
                || shown(user, R.id.re_xianei_frament5));
        // user 1 submitted two orders still waiting acceptance
        assertEquals("2", text(user, R.id.waitAccept_myself));
    }

    @Test
    public void errorReplyLeavesThePageAsItIs() {
        loggedInAs("2", "2", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intentFor(MainActivity.class)).setup();
        click(main.get(), R.id.rb_main_myself);
        waitFor(() -> !text(main.get(), R.id.name_meself).isEmpty());
        synchronized (server.store) { // the account is gone: the server answers with an error
            server.store.users.remove(server.store.user(2));
        }
        // Pausing and resuming makes the tab load again, and that reply is the error.
        main.pause().resume();
        long end = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > end);
        // The name loaded earlier is still shown two seconds later.
        assertEquals("王芳", text(main.get(), R.id.name_meself));
    }
}
