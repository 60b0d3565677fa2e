/*
 * Shows one goods item's detail page in a WebView, loaded from the server with the goods id from
 * the launching Intent and the current user id as query parameters. Links with the same scheme,
 * host and port as the detail page stay inside the WebView, and any other link is handed to the
 * system as a view Intent. Page script calls back into the activity through a bridge object
 * registered as "JavaScriptInterface", either to open the buy-now screen when the reported stock
 * is above zero or to open an image viewer for a URL. A loading dialog is shown before the first
 * load and dismissed when a page finishes. Helpers also add the item to the cart and open a share
 * panel.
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

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.BaseBean;
import com.garteno.teacity.dialog.LoadingDialog;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;

import java.util.HashMap;

import okhttp3.Call;

public class IntegralMallDetailsActivity extends BaseActivity {

    private final static String TAG = IntegralMallDetailsActivity.class.getSimpleName();

    /**
     * Besides being the page that is loaded, this URL is the reference origin for isShopUrl, so
     * changing its scheme, host or port changes which links stay in the app.
     */
    private final static String DETAIL_URL = Constants.BASE_URL + "goods/detail.do";

    private WebView webView;

    /**
     * Read in initView and reused by the page URL, the cart request and the purchase bridge; if
     * the "id" extra is absent, string concatenation writes the text "null" into the query.
     */
    String goodsId;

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
        setTitle("商品详情");
        // Shown before loadUrl so it covers the first fetch; onPageFinished closes it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        goodsId = getIntent().getStringExtra("id");
        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true at the end means the WebView never navigates on its own, so
                // in-app links are loaded explicitly here and all others leave the WebView.
                Uri uri = Uri.parse(url);
                if (isShopUrl(uri)) {
                    view.loadUrl(url);
                } else {
                    try {
                        // When no installed app can handle the link, the exception is swallowed
                        // and the tap does nothing.
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // 没有可以打开该链接的应用
                    }
                }
                return true;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each finished page, including later in-app navigations, so the first
                // call closes the dialog opened in initView.
                loadingDialog.dismiss();
            }
        });

        WebSettings settings = webView.getSettings();
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        // JavaScript and DOM storage are needed for the page's own scripts and for its calls into
        // the bridge below.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // With no cache, every visit fetches the current detail page from the server.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page script reaches the bridge through this global name; only the methods marked
        // @JavascriptInterface are callable from it.
        webView.addJavascriptInterface(new myJavascriptInterface(this), "JavaScriptInterface");
        webView.loadUrl(DETAIL_URL + "?id="+goodsId+"&memberId="
                +Utils.getInstace().getUserId());

    }

    private static boolean isShopUrl(Uri uri) {
        Uri base = Uri.parse(DETAIL_URL);
        return base.getScheme().equalsIgnoreCase(uri.getScheme())
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getPort() == uri.getPort();
    }

    /**
     * Posts the goods id, the member id and an empty spec; success shows a toast and a failed
     * request is silent.
     */
    private void addCart() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("goodsId", goodsId);
        params.put("memberId", Utils.getInstace().getUserId());
        params.put("spec","");

        PostCall.call(this, Constants.BASE_URL + "goods/cart/add.do", params,
                new PostCall.RequestResult<BaseBean>() {

                    @Override
                    public void successfull(String response, int id,
                                            BaseBean model) {
                        ToastUtils.show("加入成功");
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, BaseBean.class, false, false);
    }


    @Override
    public void setListener() {

    }


    /**
     * Builds a share link carrying the goods id and member id and opens the share panel with a
     * fixed title, text and image.
     */
    private void shareNew(final String goodsId) {
        final String loadUrl = Constants.BASE_URL + "goods/share/goodsDetailShare.do?id="
                + goodsId
                + "&memberId=" + Utils.getInstace().getUserId();

        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("傲春茶城");
        String shareTitle = "傲春茶城";

        // The text is cut to at most 100 characters only when longer, so the short fixed title
        // passes through unchanged.
        int len = 100;
        if (shareTitle.length() > len) {
            shareTitle = shareTitle.substring(0, len);
        }

        oks.setText(shareTitle);
        oks.setImageUrl("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1483499639&di=60a735d8054c9b8fa3ee809d22990d44&src=http://www.cndzys.com/zhongyao/images/zhongcaoyao_origin/3/3/fcc734148321f5ad627b27585aa23958.jpg");
        oks.setUrl(loadUrl);
        oks.setTitleUrl(loadUrl);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {

                // Only the Sina Weibo platform gets its text replaced; the share URL is set again
                // for it as well.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText("分享");
                    paramsToShare.setUrl(loadUrl);
                }
            }
        });

        // 启动分享GUI
        oks.setSilent(false);
        oks.show(IntegralMallDetailsActivity.this);

    }


    /** Javascript调用Android中的代码 */
    public class myJavascriptInterface {
        private Context context;
        Intent intent;

        myJavascriptInterface(Context context) {
            this.context = context;
            intent = new Intent();
        }

        @JavascriptInterface
        public void purchase(String param) {
            runOnUiThread(new Runnable() {   // 网页在自己的线程里调用这里，弹框和提示要回到主线程
                @Override
                public void run() {
                    // Expects "id_stock": the text before the first underscore and after it. For
                    // "12_5", stock "5" opens the buy screen with this activity's goodsId and
                    // quantity "1", and "12_0" shows the out-of-stock toast. With no underscore,
                    // substring(0, -1) throws, and non-numeric stock makes parseInt throw.
                    String id=param.substring(0,param.indexOf("_"));
                    String stockCount =param.substring(param.indexOf("_")+1,param.length());
                    if (Integer.parseInt(stockCount)>0) {
                        startActivity(new Intent(IntegralMallDetailsActivity.this,
                                IntegralBuyNowActivity.class).putExtra("id", goodsId).putExtra("num","1"));
                    } else {
                        ToastUtils.show("没有库存了。");
                    }
                }
            });
        }

        @JavascriptInterface
        public void getUrl(String url) {
            // Passes the URL from the page to ShowImageActivity under the "url" extra.
            Intent intent=new Intent(IntegralMallDetailsActivity.this,ShowImageActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }
}
