/*
 * Shows a web page in a full-screen WebView. The address comes from the "URL" extra, JavaScript is
 * enabled and the page is scaled to fit the screen. Once loading finishes, the title bar takes the
 * page's title, and the back button closes the screen.
 */
package com.zalraren.heyu.yifangtidan.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalraren.heyu.yifangtidan.R;
import com.zalraren.heyu.yifangtidan.base.YifangtidanBaseActivity;

/**
 * 首页广告页
 */
public class BannerWebActivity extends YifangtidanBaseActivity {
    private WebView webview_banner;
    private RelativeLayout re_back_banner_web;
    private TextView tital_banner_web;
    private String url;

    @Override
    protected void initView() {
        // Kept in a field because initData, which the base class runs after initView, loads it.
        url = getIntent().getStringExtra("URL");
        setContentView(R.layout.activity_banner_web);
        webview_banner = (WebView) findViewById(R.id.webview_banner);
        re_back_banner_web = (RelativeLayout) findViewById(R.id.re_back_banner_web);
        tital_banner_web = (TextView) findViewById(R.id.tital_banner_web);

        WebSettings webSettings = webview_banner.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, this zooms out so that the page's whole width fits the
        // screen.
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    protected void initData() {
        webview_banner.loadUrl(url);
    }

    @Override
    protected void setListener() {
        re_back_banner_web.setOnClickListener(this);
        webview_banner.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Taken from the page itself, which is only available once it has loaded.
                tital_banner_web.setText(view.getTitle());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_back_banner_web:
                finish();
                break;
        }
    }
}
