/*
 * Shows one of three server pages in a WebView. The integer "state" extra chooses both the title
 * and the page id. Every link click is loaded in the same WebView, and caching is off, so each
 * visit fetches the page again.
 */
package com.garteno.teacity.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.utils.Constants;


public class WebViewActivity extends BaseActivity {


    private WebView webView;

    private int state = 0;

    @Override
    public void setView() {
        setContentView(R.layout.ac_webview_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        // getExtras() must be non-null, so the starting Intent has to carry extras. A state other
        // than 0, 1 or 2 sets no title and loads nothing.
        state = getIntent().getExtras().getInt("state");

        if (state == 0) {
            setTitle("注册协议");
        } else if (state == 1) {
            setTitle("帮助");
        } else if (state == 2) {
            setTitle("关于我们");
        }

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps each navigation inside this WebView instead
                // of handing it to another app.
                view.loadUrl(url);
                return true;
            }

        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The mapping is state 0 to id=1, state 1 to id=3, and state 2 to id=2.
        if (state == 0) {
            webView.loadUrl(Constants.BASE_URL + "system/introdution.do?id=1");
        } else if (state == 1) {
            webView.loadUrl(Constants.BASE_URL + "system/introdution.do?id=3");
        } else if (state == 2) {
            webView.loadUrl(Constants.BASE_URL + "system/introdution.do?id=2");
        }


    }

    @Override
    public void setListener() {

    }

}
