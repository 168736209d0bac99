package com.zalraren.heyu.yifangtidan.splash;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ServerTestBase {

    @Test
    public void freshInstallShowsGuideThenUpdateCheckOpensMain() {
        SplashActivity guide = open(SplashActivity.class, intentFor(SplashActivity.class));
        View button = guide.findViewById(R.id.button_splash_activity);
        assertEquals(View.GONE, button.getVisibility());
        pager((ViewGroup) guide.findViewById(R.id.convenientBanner_splash_actiity)).setCurrentItem(3);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(prefs().getAppFirst());
        Intent next = nextStarted();
        assertEquals(SplashActivty2.class.getName(), next.getComponent().getClassName());

        open(SplashActivty2.class, next);
        final Intent[] main = new Intent[1];
        waitFor(new Condition() {
            @Override
            public boolean done() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                main[0] = nextStarted();
                return main[0] != null;
            }
        });
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        MainActivity home = open(MainActivity.class, main[0]);
        assertNotNull(home.findViewById(R.id.convenientBanner));
    }

    @Test
    public void secondLaunchSkipsGuide() {
        prefs().setAppFirst(true);
        SplashActivity splash = open(SplashActivity.class, intentFor(SplashActivity.class));
        assertTrue(splash.isFinishing());
        assertEquals(SplashActivty2.class.getName(), nextStarted().getComponent().getClassName());
    }
}
