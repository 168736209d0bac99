/*
 * Tests the home page of MainActivity against the stub server. The page shows the city name, total
 * amount, featured product, a broker list, turning banners and a hint strip whose pages open order
 * screens. Further tests check that the hints stop turning while the activity is paused and turn
 * again after resume, and that a director's hint opens pending orders. They also check how a
 * disabled or unknown user is handled, and that choosing a city through CityActivity's result
 * stores its id and reloads the page.
 */
package com.zalraren.heyu.yifangtidan.frament;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.activity.AllManActivity;
import com.zalraren.heyu.yifangtidan.activity.AllOrderActivity;
import com.zalraren.heyu.yifangtidan.activity.BannerWebActivity;
import com.zalraren.heyu.yifangtidan.activity.CityActivity;
import com.zalraren.heyu.yifangtidan.activity.DaiChuLiActivity;
import com.zalraren.heyu.yifangtidan.activity.ManDetilActivity;
import com.zalraren.heyu.yifangtidan.activity.ProductDetailActivity;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentPageFirstpagerTest extends ServerTestBase {

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    /** The page of the hint strip showing the text in the given view. */
    private static View hint(Activity main, int id, String shown) {
        // Scans the pages of the vpHint strip and returns the first page whose given text view
        // shows the text; if no page matches, the test fails.
        ViewGroup strip = (ViewGroup) main.findViewById(R.id.vpHint);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (shown.equals(text(strip.getChildAt(i), id))) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no hint " + shown);
    }

    @Test
    public void homeShowsTheCityWithBannersProductTotalBrokersAndHints() {
        loggedInAs("2", "2", "1");
        MainActivity main = openHome();
        assertEquals("北京", text(main, R.id.text_city_first_frament));
        assertEquals("5,000,000", text(main, R.id.totalAmountAll_firstpage));
        assertEquals("房易贷", text(main, R.id.product_name_first));
        assertEquals("10-500万", text(main, R.id.tv_money_first));
        // Four brokers are listed, and the first is checked for its name and amount.
        assertEquals(4, list(main, R.id.listview_firstpage).getCount());
        View broker = cell(list(main, R.id.listview_firstpage), 0);
        assertEquals("陈静", text(broker, R.id.name_item_listview_allman));
        assertEquals("5800", text(broker, R.id.money_item_listview_allman));

        // broker 2 has one urged order and one waiting acceptance
        assertEquals(View.VISIBLE, main.findViewById(R.id.vpHint).getVisibility());
        assertEquals("1", text(hint(main, R.id.tvHint3, "条催单提醒"), R.id.tvHint2));
        // The urge hint starts AllOrderActivity with no extras at all, while the
        // waiting-acceptance hint passes NUM 2.
        assertNull(opens(hint(main, R.id.tvHint3, "条催单提醒"), AllOrderActivity.class).getExtras());
        assertEquals(2, opens(hint(main, R.id.tvHint3, "条订单未处理"), AllOrderActivity.class).getIntExtra("NUM", 0));

        ViewPager banner = pager((ViewGroup) main.findViewById(R.id.convenientBanner));
        assertEquals(3, banner.getAdapter().getCount());
        // After 5000 ms of idling, the banner has turned to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, banner.getCurrentItem());
        // Banner links are built on the server base URL.
        assertEquals(server.baseUrl() + "wap/banner-1.html",
                opens(banner.getChildAt(0), BannerWebActivity.class).getStringExtra("URL"));
        assertEquals("1", opens(main, R.id.all_product_first, ProductDetailActivity.class).getStringExtra("ID"));
        // The first broker's row passes its id, 4, as BROKERID.
        assertEquals("4", opens(broker.findViewById(R.id.man_bg_allman), ManDetilActivity.class).getStringExtra("BROKERID"));
        opens(main, R.id.relativelayout_moreman_firstpage, AllManActivity.class);
    }

    @Test
    public void hintsStandStillWhileHomeIsPausedAndTurnAgainOnResume() {
        loggedInAs("2", "2", "1");
        // Built with a controller so the test can drive pause and resume itself.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intentFor(MainActivity.class)).setup();
        ViewPager hints = (ViewPager) home.get().findViewById(R.id.vpHint);
        waitFor(() -> hints.getAdapter() != null && hints.getAdapter().getCount() > 0);
        // While paused, 6000 ms of idling must leave the hint page unchanged.
        home.pause();
        int shown = hints.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(shown, hints.getCurrentItem());

        PagerAdapter before = hints.getAdapter();
        home.resume();
        // Resume reloads the hints and replaces the adapter; waiting for the new adapter keeps the
        // reload apart from the turn checked next.
        waitFor(() -> hints.getAdapter() != before);
        shown = hints.getCurrentItem();
        // Within 2100 ms the hints move forward exactly one page, so the turn interval lies
        // between 1050 and 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(shown + 1, hints.getCurrentItem());
    }

    @Test
    public void directorsHintOpensPendingOrdersAndNoticeOpensNothing() {
        loggedInAs("4", "4", "1");
        MainActivity main = openHome();
        opens(hint(main, R.id.tvHint3, "条待处理订单"), DaiChuLiActivity.class);
        hint(main, R.id.tvHint1, "新版上线，欢迎使用").performClick();
        // A plain notice hint starts no activity.
        assertNull(nextStarted());
    }

    @Test
    public void disabledAccountIsLoggedOutWithToast() {
        loggedInAs("7", "1", "1");
        openHome();
        // The home load logs this disabled user out, clearing the user and type ids and showing a
        // toast.
        waitFor(() -> "".equals(prefs().getUserId()));
        assertEquals("您的账户已禁用", lastToast());
        assertEquals("", prefs().getTypeId());
    }

    @Test
    public void userUnknownToTheServerKeepsHomeAndIds() {
        loggedInAs("99", "1", "1");
        openHome();
        // An id the server does not know must change nothing, so the test waits a full second and
        // then checks that the id is kept.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("99", prefs().getUserId());
    }

    @Test
    public void chosenCityIsStoredAndHomeReloadsForIt() {
        MainActivity main = openHome();
        assertEquals("1", prefs().getCityId());
        click(main, R.id.city_first_frament);
        IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries extra bits above them; the masked code is 11.
        assertEquals(11, asked.requestCode & 0xffff);
        assertEquals("北京", asked.intent.getStringExtra("CITY"));

        final CityActivity city = open(CityActivity.class, asked.intent);
        waitFor(() -> list(city, R.id.noscroll_listview_city_activity).getAdapter() != null);
        synchronized (server.store) {
            // The city list shows one row per store city, counted under the store lock.
            assertEquals(server.store.cities.size(), list(city, R.id.noscroll_listview_city_activity).getCount());
        }
        assertEquals("北京", text(city, R.id.firstpage_cityname_city_activity));
        View shanghai = cell(list(city, R.id.noscroll_listview_city_activity), 1);
        assertEquals("上海", text(shanghai, R.id.textview_item_city_listview));
        shanghai.findViewById(R.id.re_item_city).performClick();
        // Tapping a city stores its id (2 for the second row) and finishes with RESULT_OK.
        assertEquals("2", prefs().getCityId());
        assertTrue(city.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());

        // Passing the city's result back updates the city name at once and reloads the page for
        // city 2.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
        assertEquals("上海", text(main, R.id.text_city_first_frament));
        // The total of 0 marks the new city's data as arrived before the broker list is checked.
        waitFor(() -> text(main, R.id.totalAmountAll_firstpage).equals("0"));
        assertEquals("孙丽", text(cell(list(main, R.id.listview_firstpage), 0), R.id.name_item_listview_allman));
        assertEquals(1, list(main, R.id.listview_firstpage).getCount());
    }
}
