/*
 * Tests the broker detail screen against seeded users. openDetail waits until the broker's name is
 * filled, since the detail loads asynchronously, and follows reads a user's follow list under the
 * store lock. The tests cover the follow, call, photo and order actions for a logged-in user, the
 * redirect to login when logged out, the hidden order button for broker accounts, assigning a
 * waiting order to the broker, and taps made before the detail has loaded.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ManDetilActivityTest extends ServerTestBase {

    private static ManDetilActivity openDetail(Intent intent) {
        final ManDetilActivity activity = open(ManDetilActivity.class, intent);
        // A non-empty name marks the detail as loaded; without this wait the checks would read
        // empty fields.
        waitFor(() -> text(activity, R.id.name_mandetial_activity).length() > 0);
        return activity;
    }

    private static Intent detailOf(String brokerId) {
        return intentFor(ManDetilActivity.class).putExtra("BROKERID", brokerId);
    }

    /**
     * Checks whether the user's follow list contains the broker id; the store is shared with the
     * stub server, so the read is synchronized.
     */
    private boolean follows(int userId, int brokerId) {
        synchronized (server.store) {
            return server.store.user(userId).follows.contains(brokerId);
        }
    }

    @Test
    public void showsProfileFollowsCallsAndOrders() {
        loggedInAs("1", "1", "1");
        final ManDetilActivity activity = openDetail(detailOf("2"));
        assertEquals("王芳", text(activity, R.id.name_mandetial_activity));
        assertEquals("北京", text(activity, R.id.city_mandetial_activity));
        assertEquals("3680", text(activity, R.id.money_mandetial_activity));
        assertEquals("126", text(activity, R.id.man_mandetial_activity));
        assertEquals("从业八年，专注房抵。", text(activity, R.id.jianjie_mandetial_activity));
        // User 1 already follows broker 2 in the seed data, so the label starts as followed.
        assertEquals("已关注", text(activity, R.id.tv_heart_mandetial));
        final ImageView head = (ImageView) activity.findViewById(R.id.headphoto_mandetial_activity);
        waitFor(() -> shows(head, 300));
        GridView grid = (GridView) activity.findViewById(R.id.gridview_photo_man_detil_activity);
        assertEquals(3, grid.getAdapter().getCount());
        final ImageView photo = (ImageView) cell(grid, 2).findViewById(R.id.image_photo_113_113);
        waitFor(() -> shows(photo, 300));

        // Two taps turn the follow off and back on, and each change is checked in the store as
        // well as in the label.
        click(activity, R.id.ll_guanzhu_mandetial);
        waitFor(() -> "关注TA".equals(text(activity, R.id.tv_heart_mandetial)));
        assertFalse(follows(1, 2));
        assertEquals("取消关注成功", lastToast());
        click(activity, R.id.ll_guanzhu_mandetial);
        waitFor(() -> "已关注".equals(text(activity, R.id.tv_heart_mandetial)));
        assertTrue(follows(1, 2));

        // The call asks for confirmation first, then starts a dial intent with the broker's number
        // rather than placing the call.
        click(activity, R.id.ll_phone_mandetial);
        confirm();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // The head photo opens SinglePhotoActivity with the broker id as its only entry.
        Intent single = opens(activity, R.id.headphoto_mandetial_activity, SinglePhotoActivity.class);
        assertArrayEquals(new String[]{"2"}, single.getCharSequenceArrayExtra("ARRAY"));

        // The order button opens NetTidanActivity in directed mode with the broker's name and id,
        // the same extras NetTidanActivityTest passes by hand.
        Intent order = opens(activity, R.id.button_tidan_mandetail, NetTidanActivity.class);
        assertTrue(order.getBooleanExtra("ZHIDING", false));
        assertEquals("王芳", order.getStringExtra("BROKERNAME"));
        assertEquals("2", order.getStringExtra("BROKERID"));
    }

    @Test
    public void loggedOutEachActionOpensLoginAndBrokersGetNoOrderButton() {
        // No one is logged in here, so each of the four actions must open LoginActivity instead.
        ManDetilActivity activity = openDetail(detailOf("3"));
        for (int id : new int[]{R.id.ll_guanzhu_mandetial, R.id.ll_phone_mandetial,
                R.id.button_tidan_mandetail, R.id.headphoto_mandetial_activity}) {
            opens(activity, id, LoginActivity.class);
        }
        // The logged-out taps left user 1's follow of broker 2 unchanged.
        assertTrue(follows(1, 2));

        loggedInAs("5", "2", "1");
        activity = openDetail(detailOf("3"));
        // User 5 has type 2, a broker account, and for it the order button's container is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.button_bg_detail).getVisibility());
    }

    @Test
    public void assignsTheWaitingOrderToThisBrokerAndReturns22() {
        loggedInAs("4", "4", "1");
        // With zhipai set, user 4 of type 4 sees the order button as assign; the loan code and
        // status travel with the request.
        Intent intent = detailOf("3").putExtra("loanCode", "YF100005").putExtra("status", "4")
                .putExtra("zhipai", true);
        ManDetilActivity activity = openDetail(intent);
        assertEquals("指派给TA", text(activity, R.id.button_tidan_mandetail));
        click(activity, R.id.button_tidan_mandetail);
        confirm();
        waitFor(activity::isFinishing);
        assertEquals(22, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("isfinash", false));
        assertEquals("指派成功", lastToast());
        synchronized (server.store) {
            Store.Order o = server.store.orderByCode("YF100005");
            // Assignment sets the order's broker to 3, marks it reassigned and sets status 1.
            assertEquals(3, o.brokerId);
            assertEquals(1, o.isReassign);
            assertEquals(1, o.status);
        }

        ManDetilActivity again = openDetail(intent); // a second try: the order is assigned
        click(again, R.id.button_tidan_mandetail);
        confirm();
        // The server now answers that the order is handled, and the screen stays open.
        waitFor(() -> "订单已处理".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void tapsBeforeTheDetailHasLoadedDoNothing() {
        server.stop(); // the detail request fails
        loggedInAs("4", "4", "1");
        // Without the detail, the phone tap (even confirmed) and the assign tap start nothing, and
        // neither does the order tap for a user account.
        ManDetilActivity assign = open(ManDetilActivity.class, detailOf("3").putExtra("zhipai", true));
        click(assign, R.id.ll_phone_mandetial);
        confirm();
        click(assign, R.id.button_tidan_mandetail);
        loggedInAs("1", "1", "1");
        click(open(ManDetilActivity.class, detailOf("3")), R.id.button_tidan_mandetail);
        assertNull(nextStarted());
    }
}
