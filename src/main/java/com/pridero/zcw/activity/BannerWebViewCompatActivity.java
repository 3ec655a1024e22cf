/*
 * Full-screen WebView page for a banner link. onCreate enables JavaScript, keeps navigation inside
 * the view and loads the advurl extra. The back key walks the page history first, and onDestroy
 * releases the WebView.
 */
package com.pridero.zcw.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pridero.global.baseClass.BaseCompatActivity;
import com.pridero.p21.R;

/**
 * 轮播图 (类型 "0") 的网页: 打开 Intent 中 "advurl" 给出的地址
 */
public class BannerWebViewCompatActivity extends BaseCompatActivity {

    private WebView wv_banner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, hence this order.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setContentView(R.layout.activity_banner_webview);
        wv_banner = (WebView) findViewById(R.id.wv_banner);
        WebSettings webSettings = wv_banner.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 页面内的链接仍在本页打开
        wv_banner.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true marks the URL as handled after it has been loaded in this same
                // view.
                return true;
            }
        });
        String advurl = getIntent().getStringExtra("advurl");
        // Without the extra, the page stays blank.
        if (advurl != null) {
            wv_banner.loadUrl(advurl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_banner != null && wv_banner.canGoBack()) {
            wv_banner.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy; the null check covers a create that
        // ended before findViewById.
        if (wv_banner != null) {
            wv_banner.destroy();
        }
        super.onDestroy();
    }
}
