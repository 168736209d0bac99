package com.zalraren.heyu.yifangtidan.splash;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;
import com.zalraren.heyu.yifangtidan.activity.MainGestureLockActivity;
import com.zalraren.heyu.yifangtidan.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubserver.YifangServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends ServerTestBase {

    /** Idles the main looper in 500 ms steps until an activity is started or the real time is up. */
    private static Intent startedWithin(long millis) {
        final Intent[] started = new Intent[1];
        final long end = System.currentTimeMillis() + millis;
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            started[0] = nextStarted();
            return started[0] != null || System.currentTimeMillis() > end;
        });
        return started[0];
    }

    @Test
    public void freshInstallShowsGuideThenUpdateCheckOpensMain() {
        SplashActivity guide = open(SplashActivity.class, intentFor(SplashActivity.class));
        View button = guide.findViewById(R.id.button_splash_activity);
        assertEquals(View.GONE, button.getVisibility());
        pager((ViewGroup) guide.findViewById(R.id.convenientBanner_splash_actiity)).setCurrentItem(3);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertTrue(prefs().getAppFirst());
        open(SplashActivty2.class, started(SplashActivty2.class));
        Intent main = startedWithin(10000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity home = open(MainActivity.class, main);
        assertNotNull(home.findViewById(R.id.convenientBanner));
    }

    @Test
    public void secondLaunchSkipsGuide() {
        prefs().setAppFirst(true);
        SplashActivity splash = open(SplashActivity.class, intentFor(SplashActivity.class));
        assertTrue(splash.isFinishing());
        started(SplashActivty2.class);
    }

    @Test
    public void storedGestureRoutesLaunchToLock() {
        prefs().setRootShoushiMm(new int[]{1, 2, 3, 6});
        open(SplashActivty2.class, intentFor(SplashActivty2.class));
        Intent next = startedWithin(10000);
        assertEquals(MainGestureLockActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedUpdateCheckStillOpensMain() {
        server.stop();
        open(SplashActivty2.class, intentFor(SplashActivty2.class));
        Intent next = startedWithin(5000);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newerServerVersionForcesDownloadAndInstall() throws Exception {
        synchronized (server.store) {
            server.store.update.versionCode = 2;
        }
        open(SplashActivty2.class, intentFor(SplashActivty2.class));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题", shadowOf(notice).getMessage());
        assertFalse(shadowOf(notice).isCancelable());
        assertEquals(View.GONE, notice.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertNull(startedWithin(2500));

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = startedWithin(10000);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(fetch(server.baseUrl() + YifangServer.DOWNLOAD_PATH),
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }
}
