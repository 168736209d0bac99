package com.zalraren.heyu.yifangtidan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.YifangServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh in-process server replacement; the app reads its address from the setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected YifangServer server;

    public interface Condition {
        boolean done();
    }

    @Before
    public void startServer() throws Exception {
        server = YifangServer.start(0);
        System.setProperty("yifangtidan.server", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Idles the main looper, with real waits for the server's replies, until the condition holds. */
    protected static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.done()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Intent intentFor(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static SharedPreferencesUtil prefs() {
        return SharedPreferencesUtil.getinstance(RuntimeEnvironment.getApplication());
    }

    /** Logs in as a seeded user the way LoginActivity stores it. */
    protected static void loggedInAs(String userId, String typeId, String cityId) {
        prefs().setUserId(userId);
        prefs().setTypeId(typeId);
        prefs().setCityId(cityId);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ViewPager inside a paging view such as the guide's banner. */
    protected static ViewPager pager(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewPager) {
                return (ViewPager) child;
            }
            if (child instanceof ViewGroup && pager((ViewGroup) child) != null) {
                return pager((ViewGroup) child);
            }
        }
        return null;
    }
}
