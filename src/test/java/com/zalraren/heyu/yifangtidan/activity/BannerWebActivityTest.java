/*
 * Opens the banner web screen with a URL extra. It checks that the WebView was given exactly that
 * URL with JavaScript enabled, and that the back control finishes the screen.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.ServerTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BannerWebActivityTest extends ServerTestBase {

    @Test
    public void bannerPageLoadsTheBannersUrl() {
        String url = server.baseUrl() + "wap/banner-2.html";
        Intent intent = intentFor(BannerWebActivity.class);
        intent.putExtra("URL", url);
        BannerWebActivity page = open(BannerWebActivity.class, intent);
        WebView web = (WebView) page.findViewById(R.id.webview_banner);
        // The shadow records the URL passed for loading without fetching it, so the URL is what
        // can be checked.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        click(page, R.id.re_back_banner_web);
        assertTrue(page.isFinishing());
    }
}
