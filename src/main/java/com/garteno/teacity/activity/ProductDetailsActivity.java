/*
 * Shows one product's detail page in a WebView and lets the page's script drive native actions.
 * initView builds the page address from the goodsId extra and the current user id, and shows a
 * loading dialog that is dismissed when a page finishes. Same-origin navigation stays inside the
 * WebView; any other url is handed to an outside app. The page calls the inner bridge object,
 * registered as JavaScriptInterface, to open the cart, comments, image viewer or share sheet, to
 * start an immediate purchase, or to add to the cart, which may post to the server through
 * addCart.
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
import com.garteno.teacity.dialog.BuyImmDialog;
import com.garteno.teacity.dialog.LoadingDialog;
import com.garteno.teacity.dialog.StandardDialog;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 商品详情页
 */
public class ProductDetailsActivity extends BaseActivity {
    private static final String TAG = "ProductDetailsActivity";
    private WebView webView;
    /**
     * Product id from the launching intent's "id" extra; it goes into the page address and is also
     * what addCart posts, whatever id the page passes to the bridge.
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
        // Shown once here and dismissed in onPageFinished, so it covers the first load.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        goodsId = getIntent().getStringExtra("id");
        webView = (WebView) findViewById(R.id.webView);
        final String pageUrl = Constants.BASE_URL + "goods/detail.do?id=" +
                goodsId + "&memberId=" + Utils.getInstace().getUserId();
        // Parsed once so every navigation check compares against the same scheme, host and port.
        final Uri pageUri = Uri.parse(pageUrl);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true below means the WebView never loads a url on its own: same-origin
                // urls are reloaded here in place, and anything else leaves the app.
                if (isSameOrigin(pageUri, url)) {
                    view.loadUrl(url);
                } else {
                    openExternally(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, including later same-origin navigations, while
                // the dialog is only shown once in initView.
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
        // Pages are fetched from the network each time rather than from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach the @JavascriptInterface methods below as window.JavaScriptInterface;
        // registering before loadUrl lets the first page already see it.
        webView.addJavascriptInterface(new myJavascriptInterface(ProductDetailsActivity.this), "JavaScriptInterface");
        webView.loadUrl(pageUrl);
    }

    /**
     * Origin match on scheme and host ignoring case, plus the exact port value. Uri.getPort
     * returns -1 when no port is written, so an address without a port and the same address with
     * :443 count as different origins. A url with no scheme parses to a null scheme, and
     * equalsIgnoreCase(null) is false, so it counts as foreign.
     */
    private static boolean isSameOrigin(Uri pageUri, String url) {
        Uri uri = Uri.parse(url);
        return pageUri.getScheme().equalsIgnoreCase(uri.getScheme())
                && pageUri.getHost().equalsIgnoreCase(uri.getHost())
                && pageUri.getPort() == uri.getPort();
    }

    /**
     * Targets apps that accept browsable VIEW intents; if none exists, the
     * ActivityNotFoundException is only printed and the tap has no visible effect.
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
     * Adds the activity's goodsId to the member's cart with an empty spec; success shows a toast
     * and the failure callback does nothing.
     */
    private void addCart() {
        HashMap<String, String> map = new HashMap<>();
        map.put("goodsId", goodsId);
        map.put("memberId", Utils.getInstace().getUserId());
        map.put("spec", "");
        PostCall.call(ProductDetailsActivity.this, Constants.BASE_URL + "goods/cart/add.do",
                map, new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successfull(String jsonStr, int id, BaseBean bean) {
                        ToastUtils.show("加入成功");
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }

                }
                , BaseBean.class, false, false);
    }

    @Override
    public void setListener() {
    }

    /**
     * 分享
     */
    private void shareNew(String goodsId) {
        // The link points at a separate share page, built from the id the page passed in (this
        // parameter shadows the goodsId field) and the current member id.
        String loadUrl = Constants.BASE_URL + "goods/share/goodsDetailShare.do?id=" +
                goodsId + "&memberId=" + Utils.getInstace().getUserId();
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("示例商城");

        String text = "示例商城";
        // Caps the share text at 100 characters; the fixed text here is much shorter, so the cut
        // only applies if the text changes.
        if (text.length() > 100) {
            text = text.substring(0, 100);
        }
        oks.setText(text);
        oks.setImageUrl("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1483499639&di=60a735d8054c9b8fa3ee809d22990d44&src=http://www.cndzys.com/zhongyao/images/zhongcaoyao_origin/3/3/fcc734148321f5ad627b27585aa23958.jpg");

        // The same link serves as both the content url and the title link.
        oks.setUrl(loadUrl);
        oks.setTitleUrl(loadUrl);
        // 新浪微博单独设置分享文字和链接
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only Sina Weibo gets this override; other platforms keep the text and url set
                // above.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText("分享");
                    paramsToShare.setUrl(loadUrl);
                }
            }
        });
        oks.setSilent(false);
        oks.show(this);

    }

    /**
     * Bridge whose annotated methods the page calls by name; WebView invokes them on its own
     * background thread, not the main thread.
     */
    public class myJavascriptInterface {


        private Context context;
        Intent intent;

        myJavascriptInterface(Context context) {
            this.context = context;
            intent = new Intent();

        }

        @JavascriptInterface
        public void toCart(String id) {//跳转到购物车
            // The id argument is not read; this always opens the cart screen.
            Intent intent = new Intent(ProductDetailsActivity.this, ShopActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toComment(String goodsId) {//点击评论跳转到评论界面
            Intent intent = new Intent(ProductDetailsActivity.this, StoreCommentActivity.class);
            // Passes the id supplied by the page, which need not equal the activity's goodsId
            // field.
            intent.putExtra("goodsId", goodsId);
            startActivity(intent);
        }

        @JavascriptInterface
        public void share(String id) {//分享
            shareNew(id);
        }

        @JavascriptInterface
        public void purchase(String param) {//立即购买
            runOnUiThread(new Runnable() {   // 网页在自己的线程里调用这里，弹框和提示要回到主线程
                @Override
                public void run() {
                    // param must look like "goodsId_stockCount": "42_3" gives goodsId "42" and
                    // stock 3 and opens the buy dialog, while "42_0" shows the out-of-stock toast.
                    // The split uses the first underscore, and the part after it must parse as an
                    // int.
                    String goodsId = param.substring(0, param.indexOf("_"));
                    String stockCount = param.substring(param.indexOf("_") + 1, param.length());
                    if (Integer.parseInt(stockCount) > 0) {
                        BuyImmDialog dialog = new BuyImmDialog(ProductDetailsActivity.this, goodsId);
                        dialog.show();
                    } else {
                        ToastUtils.show("没有库存了。");
                    }
                }
            });
        }

        @JavascriptInterface
        public void addGoodsCar(String param) {//加入购物车
            runOnUiThread(new Runnable() {   // 网页在自己的线程里调用这里，弹框和提示要回到主线程
                @Override
                public void run() {
                    // Same "goodsId_stockCount" format as purchase.
                    String goodsId = param.substring(0, param.indexOf("_"));
                    String stockCount = param.substring(param.indexOf("_") + 1, param.length());
                    // Built before the stock check but only shown when stock is above zero and the
                    // user is not a common user.
                    StandardDialog dialog = new StandardDialog(ProductDetailsActivity.this, goodsId);
                    if (Integer.parseInt(stockCount) > 0) {
                        // Common users skip the dialog, and addCart posts the activity's goodsId
                        // field rather than the id parsed above.
                        if (Utils.getInstace().isCommonUser()) {
                            addCart();
                        } else {
                            dialog.show();
                        }
                    } else {
                        ToastUtils.show("没有库存了。");
                    }
                }
            });
        }

        @JavascriptInterface
        public void getUrl(String url) {
            // Opens the image viewer with the url string exactly as the page passed it.
            Intent intent = new Intent(ProductDetailsActivity.this,
                    ShowImageActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }


}
