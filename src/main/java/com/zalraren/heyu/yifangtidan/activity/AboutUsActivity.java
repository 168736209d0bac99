/*
 * Shows an about page in a WebView and puts the page's title into the header once loading
 * finishes. The page address is the server base address, a fixed path and the app's version name
 * as a query parameter. initView builds and configures the WebView, setListener wires the back
 * button and the title-updating client, and onClick closes the screen on back.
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
import com.zalraren.heyu.yifangtidan.url.YiFangTiDanUrl;
import com.zalraren.heyu.yifangtidan.utils.VersionUtil;

/**
 * 关于我们
 */

public class AboutUsActivity extends YifangtidanBaseActivity {
    private WebView webview_aboutus;
    private RelativeLayout re_back_activity_aboutus;
    private TextView tital_about_us;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_about_us);
        webview_aboutus = (WebView) findViewById(R.id.webview_aboutus);
        re_back_activity_aboutus = (RelativeLayout) findViewById(R.id.re_back_activity_aboutus);
        tital_about_us = (TextView) findViewById(R.id.tital_about_us);


        WebSettings webSettings = webview_aboutus.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);


        // A WebView keeps a single client, so whichever of this call and the one in setListener
        // runs last decides whether the title gets updated. Either client keeps link navigation
        // inside this WebView.
        webview_aboutus.setWebViewClient(new WebViewClient());

        webview_aboutus.loadUrl(YiFangTiDanUrl.getIp() + "wap/rapp-about-us.html?version="+VersionUtil.getVersionName(this));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        re_back_activity_aboutus.setOnClickListener(this);
        webview_aboutus.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The header text comes from the HTML title of the loaded page, not from a local
                // string.
                tital_about_us.setText(view.getTitle());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.re_back_activity_aboutus:
                finish();
                break;
        }
    }
}
