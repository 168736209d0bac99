package com.zalraren.heyu.yifangtidan.activity;

import android.webkit.WebView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AboutUsActivityTest extends ServerTestBase {

    @Test
    public void showsServersAboutPageWithItsTitle() throws Exception {
        AboutUsActivity screen = open(AboutUsActivity.class, intentFor(AboutUsActivity.class));
        WebView web = (WebView) screen.findViewById(R.id.webview_aboutus);
        String url = shadowOf(web).getLastLoadedUrl();
        // The page is asked for with the app's version as a query parameter.
        assertEquals(server.baseUrl() + "wap/rapp-about-us.html?version=1.0", url);

        // Robolectric's WebView loads nothing: the test fetches the page as the engine would, and
        // the shadow reports its current history entry as the page title.
        String html = fetch(url);
        assertTrue(html.contains("1.0"));
        // The title must sit on one line, because "." does not match line breaks.
        Matcher title = Pattern.compile("<title>(.+)</title>").matcher(html);
        assertTrue(title.find());
        shadowOf(web).pushEntryToHistory(title.group(1));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // The screen's title view takes the title only once onPageFinished runs.
        assertEquals(title.group(1), text(screen, R.id.tital_about_us));
    }
}
