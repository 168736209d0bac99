package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import java.time.Duration;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllManActivityTest extends ServerTestBase {

    /** The row view of data position pos (after the pull-down header). */
    public static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos + list.getHeaderViewsCount(), null, list);
    }

    public static String name(ListView list, int pos) {
        return ((TextView) row(list, pos).findViewById(R.id.name_item_listview_allman)).getText().toString();
    }

    /**
     * Whether the view shows a bitmap of this width (the server's pictures are 160 wide, placeholders 60), after
     * letting the clock run for Picasso's batched deliveries.
     */
    public static boolean shows(ImageView view, int width) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == width;
    }

    public static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static void pullDown(ListView list) {
        layout(list);
        list.scrollListBy(-100000);
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    public static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    public static void scrollToEnd(ListView list) {
        layout(list);
        list.scrollListBy(100000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Adds n active brokers of the city to the server, named prefix0, prefix1, ... */
    public static void addBrokers(Store store, int n, String prefix, int cityId) {
        synchronized (store) {
            for (int i = 0; i < n; i++) {
                Store.User u = new Store.User();
                u.id = store.nextUserId();
                u.typeId = 2;
                u.name = prefix + i;
                u.cityId = cityId;
                u.phone = String.format("139%08d", u.id);
                store.users.add(u);
            }
        }
    }

    @Test
    public void directoryPagesRefreshesAndOpensDetailAndSearch() {
        loggedInAs("1", "1", "1");
        addBrokers(server.store, 8, "经纪人", 1);
        AllManActivity activity = open(AllManActivity.class, intentFor(AllManActivity.class));
        final ListView list = (ListView) activity.findViewById(R.id.allman_listView);
        waitFor(() -> rows(list) == 10);
        View first = row(list, 0);
        assertEquals("王芳", name(list, 0));
        assertEquals("北京", ((TextView) first.findViewById(R.id.site_item_listview_allman)).getText().toString());
        assertEquals("3680", ((TextView) first.findViewById(R.id.money_item_listview_allman)).getText().toString());
        final ImageView avatar = (ImageView) first.findViewById(R.id.photo_item_listview_allman);
        waitFor(() -> shows(avatar, 160));

        scrollToEnd(list);
        waitFor(() -> rows(list) == 12);
        assertEquals("经纪人7", name(list, 11));

        synchronized (server.store) {
            server.store.user(2).name = "王芳芳";
        }
        pullDown(list);
        waitFor(() -> "王芳芳".equals(name(list, 0)));
        assertEquals(10, rows(list));

        row(list, 1).findViewById(R.id.man_bg_allman).performClick();
        Intent detail = nextStarted();
        assertEquals(ManDetilActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("BROKERID"));

        click(activity, R.id.re_search_allman);
        assertEquals(SearchAllManActivity.class.getName(), nextStarted().getComponent().getClassName());
        click(activity, R.id.re_back_allman);
        assertTrue(activity.isFinishing());
    }
}
