/*
 * Shows a carousel item's detail page in a WebView. It opens a loading dialog, loads the detail
 * URL built from the intent's "id" extra, and when the page finishes closes the dialog, shows the
 * WebView and takes the page title as the screen title.
 */
package com.garteno.teacity.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.dialog.LoadingDialog;
import com.garteno.teacity.utils.Constants;

public class BinnerWebActivity extends BaseActivity {

    private WebView webView;
    private LoadingDialog loadingDialog;

    String goodsId;

    @Override
    public void setView() {
        setContentView(R.layout.ac_product_details);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        // A missing "id" extra leaves this null, and string concatenation then puts the text
        // "null" into the URL.
        goodsId = getIntent().getStringExtra("id");
        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);//设置支持缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false); //设置显示缩放按钮
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);//support plugins
        // LOAD_NO_CACHE fetches the page from the network each time instead of using a cached
        // copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new MyWebViewClient());

        webView.loadUrl(Constants.BASE_URL + "goods/carouse/detail.do?id=" + goodsId);


    }

    @Override
    public void setListener() {

    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets this WebView load every followed link itself, keeping
            // navigation inside the screen.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
            loadingDialog.dismiss();
            webView.setVisibility(View.VISIBLE);
            // Both branches set the title from the page, so the result is the same with or without
            // back history.
            if (webView.canGoBack()) {
                setTitle(view.getTitle());
            } else {
                setTitle(view.getTitle());
            }

        }
    }

}
