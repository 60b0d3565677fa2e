/*
 * Shows a pre-sale product page in a WebView and lets its script call the app through an object
 * registered as "JavaScriptInterface". Links with the same http host and port as the server stay
 * in the WebView; other links go to outside apps. Script calls open the cart, reviews or an image
 * viewer, or start sharing. Others check the stock count in their argument and then show a buy
 * dialog or add the item to the cart. A loading dialog is shown before loading and dismissed when
 * a page finishes.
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

public class YushouDetailsActivity extends BaseActivity {

    private static final String TAG = "YushouDetailsActivity";
    private WebView webView;

    private String goodsId = "";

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

        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // Null when the extra is missing. It is placed into the page URL and the cart request as
        // it is.
        goodsId = getIntent().getStringExtra("id");

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs such as https links or another host are sent as an ACTION_VIEW Intent. If
                // no app handles it, the click is dropped. True is returned either way, so the
                // WebView never navigates on its own.
                if (isShopPage(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // no application can open this link
                    }
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every finished page, so later navigations call dismiss again.
                loadingDialog.dismiss();
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(false);
        // JavaScript must be on for page script to reach the registered interface methods.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Methods marked @JavascriptInterface can be called from page script as
        // JavaScriptInterface.name(...).
        webView.addJavascriptInterface(new myJavascriptInterface(this), "JavaScriptInterface");
        webView.loadUrl(Constants.BASE_URL + "goods/preSale/detail.do?id=" + goodsId + "&memberId=" + Utils.getInstace().getUserId());
    }


    private boolean isShopPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "http".equalsIgnoreCase(uri.getScheme())
                && Uri.parse(Constants.BASE_URL).getHost().equals(uri.getHost())
                && uri.getPort() == Uri.parse(Constants.BASE_URL).getPort();
    }

    /**
     * Adds the current goods with an empty spec; success only shows a toast.
     */
    private void addCart() {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        params.put("memberId", Utils.getInstace().getUserId());
        params.put("spec", "");
        PostCall.call(this, Constants.BASE_URL + "goods/cart/add.do", params,
                new PostCall.RequestResult<BaseBean>() {
                    @Override
                    public void successfull(String json, int id, BaseBean returnData) {
                        ToastUtils.show("加入成功");
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {

                    }
                }, BaseBean.class,false,false);
    }

    @Override
    public void setListener() {

    }
    public class myJavascriptInterface {
        Intent intent;
        private Context context;

        myJavascriptInterface(Context context) {
            this.context = context;
            intent = new Intent();
        }

        @JavascriptInterface
        public void toCart(String id) {
            // Opens the cart screen; the id argument is not passed on.
            Intent intent = new Intent(YushouDetailsActivity.this, ShopActivity.class);
            startActivity(intent);
        }

        @JavascriptInterface
        public void toComment(String id) {
            Intent intent = new Intent(YushouDetailsActivity.this, StoreCommentActivity.class);
            intent.putExtra("goodsId", id);
            startActivity(intent);
        }
        @JavascriptInterface
        public void share(String id) {
            // Shares using the id the page passes, not the goodsId field.
            shareNew(id);
        }


        // param has the form "<goodsId>_<stockCount>"
        @JavascriptInterface
        public void purchase(String param) {
            runOnUiThread(new Runnable() {   // 网页在自己的线程里调用这里，弹框和提示要回到主线程
                @Override
                public void run() {
                    // With "15_3", id is "15" and stockCount is "3". Without '_', indexOf gives -1
                    // and substring(0, -1) throws. A non-numeric count makes parseInt throw.
                    String id = param.substring(0,param.indexOf("_"));
                    String stockCount = param.substring(param.indexOf("_") + 1, param.length());

                    if (Integer.parseInt(stockCount) > 0) {
                        BuyImmDialog dialog = new BuyImmDialog(YushouDetailsActivity.this, id);
                        dialog.show();
                    } else {
                        ToastUtils.show("没有库存了。");
                    }
                }
            });
        }

        @JavascriptInterface
        public void addGoodsCar(String param) {
            runOnUiThread(new Runnable() {   // 网页在自己的线程里调用这里，弹框和提示要回到主线程
                @Override
                public void run() {
                    String id = param.substring(0,param.indexOf("_"));
                    String stockCount = param.substring(param.indexOf("_") + 1, param.length());

                    // Created before the stock check but shown only when stock is left and the
                    // user is not a common user. Common users get the item added to the cart
                    // directly.
                    StandardDialog dialog = new StandardDialog(YushouDetailsActivity.this, id);

                    if (Integer.parseInt(stockCount) > 0) {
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
            // Opens the image viewer with whatever URL the page passes.
            Intent intent = new Intent(YushouDetailsActivity.this, ShowImageActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    private void shareNew(String goodsId) {

        // The shared link combines the id from the page with the current user id.
        final String loadUrl = Constants.BASE_URL + "goods/share/preSaleDetailShare.do?id=" + goodsId + "&memberId=" + Utils.getInstace().getUserId();
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle("示例商店");

        String text = "内容描述";
        // Keeps the share text at most 100 characters.
        if (text.length() > 100) {
            text = text.substring(0, 100);
        }
        oks.setText(text);


        oks.setImageUrl("https://ss0.bdstatic.com/94oJfD_bAAcT8t7mm9GUKT-xh_/timg?image&quality=100&size=b4000_4000&sec=1483499639&di=60a735d8054c9b8fa3ee809d22990d44&src=http://www.cndzys.com/zhongyao/images/zhongcaoyao_origin/3/3/fcc734148321f5ad627b27585aa23958.jpg");
        oks.setUrl(loadUrl);
        oks.setTitleUrl(loadUrl);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // Only for Sina Weibo are the text and URL replaced per share. Other platforms use
                // the values set above.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setText("分享");
                    paramsToShare.setUrl(loadUrl);
                }
            }
        });

        oks.setSilent(false);
        oks.show(this);

    }

}
