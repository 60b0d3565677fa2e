/*
 * Shows the server page for a scanned code in a WebView and lets the page report a status change
 * through a native call. initView reads the sndata and type extras, titles the screen by type, and
 * builds the page address from them and the member id. Same-origin links stay in the WebView and
 * others go to an outside app. The page calls scan on the registered JavaScriptInterface object,
 * which runs send to post the stored sndata and the given status, and the screen finishes when the
 * server accepts it.
 */
package com.garteno.teacity.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.BaseBean;
import com.garteno.teacity.bean.ScanShopBean;
import com.garteno.teacity.dialog.LoadingDialog;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 扫码详情页
 */
public class ScanDetailsActivity extends BaseActivity {
    private WebView webView;
    /**
     * Scanned data from the "sndata" extra; it goes into the page address and into every status
     * update.
     */
    private String sndataOld;
    /**
     * Values 0, 1 and 2 choose the title, and the value is also sent to the server as the flag
     * parameter.
     */
    private int type;
    private LoadingDialog loadingDialog;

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
        Intent intent = getIntent();
        sndataOld = intent.getStringExtra("sndata");
        // getInt returns 0 when the extras carry no "type" key, so such a launch is titled as a
        // scan.
        type = intent.getExtras().getInt("type");
        // Any other value leaves the title unset.
        if (type == 0) {
            setTitle("扫一扫");
        } else if (type == 1) {
            setTitle("回收");
        } else if (type == 2) {
            setTitle("卖出");
        }
        webView = (WebView) findViewById(R.id.webView);
        final String pageUrl = Constants.BASE_URL + "index/scan/detail.do?sndata=" +
                sndataOld + "&memberId=" + Utils.getInstace().getUserId() + "&flag=" + type;
        final Uri pageUri = Uri.parse(pageUrl);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below keeps the WebView from loading any url itself: same-origin
                // urls are reloaded here and others are sent outside.
                if (isSameOrigin(pageUri, url)) {
                    view.loadUrl(url);
                } else {
                    openExternally(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
            }
        });

        WebSettings webSettings = webView.getSettings();
        //设置自适应屏幕，两者合用
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        //是否可放大、缩小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        //支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //说明：支持播放插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.addJavascriptInterface(new myJavascriptInterface(ScanDetailsActivity.this), "JavaScriptInterface");
        webView.loadUrl(pageUrl);
    }

    /**
     * Requires scheme and host to match ignoring case and the port values to be equal, where
     * Uri.getPort gives -1 when no port is written.
     */
    private static boolean isSameOrigin(Uri pageUri, String url) {
        Uri uri = Uri.parse(url);
        return pageUri.getScheme().equalsIgnoreCase(uri.getScheme())
                && pageUri.getHost().equalsIgnoreCase(uri.getHost())
                && pageUri.getPort() == uri.getPort();
    }

    /**
     * If no app accepts the browsable VIEW intent, the exception is only printed and nothing
     * opens.
     */
    private void openExternally(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts sndataOld from the intent with the page's status, using the member id from the saved
     * login data.
     */
    public void send(String sndata, String status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        map.put("status", status);
        map.put("sndata", sndataOld);
        PostCall.call(ScanDetailsActivity.this, Constants.BASE_URL + "index/scanUpdate.do",
                map, new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successfull(String jsonStr, int id, BaseBean bean) {
                        // A yes result closes the screen; otherwise the server message is shown
                        // and the page stays open.
                        if (StringUtil.isResultYes(bean.getResult())) {
                            finish();
                        } else {
                            ToastUtils.show(ScanDetailsActivity.this, bean.getMsg());
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }

                }
                , ScanShopBean.class, false, false);
    }

    @Override
    public void setListener() {
    }

    /**
     * Bridge whose annotated scan method the page calls by name; WebView runs it on its own
     * background thread.
     */
    public class myJavascriptInterface {

        private Context context;
        Intent intent;

        myJavascriptInterface(Context context) {
            this.context = context;
            intent = new Intent();

        }

        @JavascriptInterface
        public void scan(String sndata, String status) {
            send(sndata, status);
        }


    }


}
