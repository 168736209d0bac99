/*
 * Walks the app from its launcher through each screen it starts, against the stub server, and
 * makes no assertions. The stub server is started first and its base URL is placed in a system
 * property. The loop then builds each activity, settles the main looper, and records the screen
 * with show. It then polls nextStarted for the next started activity, and stops when none comes or
 * after ten screens. The shown counter is the only state the methods share, and it numbers the
 * saved PNGs in visit order.
 */
package com.zalraren.heyu.yifangtidan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.YifangServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the server replacement, opens the launcher in Robolectric and does the host's part:
 * idles the main looper, starts each activity the app starts, prints each screen and saves its PNG.
 * On a fresh install it pages through the guide and taps its button, as a first-time user does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Counts saved screens; show pre-increments it, so the files are numbered 1, 2, 3 and so on in
     * the order the screens were visited.
     */
    private int shown;

    @Test
    public void start() throws Exception {
        YifangServer server = YifangServer.start(0);
        // Set before the first activity is built, so the property is in place before any app code
        // runs.
        System.setProperty("yifangtidan.server", server.baseUrl());
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Caps the walk at ten screens, so an app that keeps starting activities still ends
            // the test.
            for (int i = 0; i < 10 && activity != null; i++) {
                settle();
                show(activity);
                // Only a splash that is still running gets the guide treatment; any other screen
                // goes straight to polling for the next start.
                if (activity instanceof SplashActivity && !activity.isFinishing()) {
                    // Moves the guide straight to page index 3 and settles, so that page is drawn
                    // and recorded before the button is tapped.
                    ServerTestBase.pager((ViewGroup) activity.findViewById(R.id.convenientBanner_splash_actiity)).setCurrentItem(3);
                    settle();
                    show(activity);
                    activity.findViewById(R.id.button_splash_activity).performClick();
                }
                Intent next = nextStarted();
                // An intent without a component names no class to build, so the walk ends there,
                // just as when nothing was started.
                if (next == null || next.getComponent() == null) {
                    break;
                }
                // Passing the started intent keeps its extras and data for the new screen.
                activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            // Runs in finally, so the server stops even when building or driving a screen throws.
            server.stop();
        }
    }

    /**
     * Polls the application's started-activity queue and settles between polls. After 300 settles,
     * which is 300 s of main-looper time and about 60 s of real sleep, it gives up and returns
     * null.
     */
    private Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle();
        }
        return null;
    }

    /**
     * One settle advances the main looper by 1 s of virtual time in ten 100 ms steps. The 20 ms
     * real sleeps give other threads, such as calls to the stub server, time to post results for
     * the next step to run.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getName() + ":" + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        // Bitmap.createBitmap throws on a zero width or height, so a root that was never laid out
        // still yields a 1×1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen saved is written as target/screens/3-<simple class
        // name>.png.
        FileOutputStream out = new FileOutputStream(new File(dir, (++shown) + "-" + activity.getClass().getSimpleName() + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Walks depth-first and skips any view that is not VISIBLE together with its whole subtree.
     * Each non-empty TextView, including subclasses such as Button and EditText, appends "
     * [text]". The result is a line like "== pkg.SplashActivity: [a] [b]".
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
