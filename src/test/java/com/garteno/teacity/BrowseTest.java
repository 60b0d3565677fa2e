/*
 * Exercises browsing under Robolectric against the shop server. It covers sorting, search and
 * category filters on the tea and presale tabs, carousels, and the product and presale detail
 * pages with the screens and dialogs their page buttons open. It also covers comments paging,
 * footprints, the store map, sharing, back to exit, and goods that are out of stock or unknown.
 * Robolectric's WebView loads nothing, so loadPage fetches the last URL the app gave it over HTTP,
 * passes the page title to the PageWebView shadow and reports the page finished to the app's
 * client. List checks read the names of laid-out rows, so each check waits until those rows show
 * the expected order.
 */
package com.garteno.teacity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.garteno.teacity.activity.BinnerWebActivity;
import com.garteno.teacity.activity.FootprintActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.ProductDetailsActivity;
import com.garteno.teacity.activity.ShopActivity;
import com.garteno.teacity.activity.ShowImageActivity;
import com.garteno.teacity.activity.StoreCommentActivity;
import com.garteno.teacity.activity.StoreMapActivity;
import com.garteno.teacity.activity.YushouActivity;
import com.garteno.teacity.activity.YushouDetailsActivity;
import com.garteno.teacity.dialog.BuyImmDialog;
import com.garteno.teacity.dialog.MapDetailsDialog;
import com.garteno.teacity.dialog.StandardDialog;
import com.garteno.teacity.fragment.HomeFragment;
import com.garteno.teacity.fragment.TeaFragment;
import com.garteno.teacity.fragment.YushouFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowseTest.PageWebView.class)
public class BrowseTest extends ShopTestBase {

    /** Robolectric's WebView reads no page; this one answers getTitle with the title of the page played in. */
    @Implements(WebView.class)
    public static class PageWebView extends ShadowWebView {
        /**
         * Null until loadPage sets it, so the app reading getTitle before then gets null.
         */
        String title;

        @Implementation
        protected String getTitle() {
            return title;
        }
    }

    /** GETs a URL as the WebView or a browser would; the body also of an error page. */
    private static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Codes of 400 and above are read from the error stream so a not-found page's text can be
        // checked; the start-of-input delimiter makes the Scanner return the whole body as one
        // token, and an empty body makes next() throw.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
             java.util.Scanner s = new java.util.Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Plays the WebView loading its page from the server: takes the page's title and reports it finished. */
    private static String loadPage(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String page = fetch(url);
        // The lazy match takes the first title in the page; a page without one gives an empty
        // title.
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(page);
        ((PageWebView) Shadow.extract(webView)).title = title.find() ? title.group(1) : "";
        // The title is set first, so an app reading getTitle() in onPageFinished sees it.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        return page;
    }

    /** Opens the screen the intent starts, which must be of that type. */
    private <T extends Activity> T openStarted(Class<T> type, Intent intent) {
        // Checks the started screen's class before building it, so a wrong target fails with a
        // clear message.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** The names the list shows, top to bottom (left to right in a grid). */
    private static List<String> names(RecyclerView list, int nameId) {
        // Only rows laid out on screen are read, not every adapter item, so names scrolled out of
        // view are missing.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), nameId));
        }
        return out;
    }

    private static boolean startsWith(RecyclerView list, int nameId, String... names) {
        List<String> shown = names(list, nameId);
        // True when the first shown names equal the given ones in order: shown A, B, C with A, B
        // asked is true, while a list still showing only A is false, so the waits keep going.
        return shown.size() >= names.length && shown.subList(0, names.length).equals(Arrays.asList(names));
    }

    /** Waits for the banner's first slide and taps it. */
    private static void tapFirstSlide(View banner) throws Exception {
        // The pager is the banner's first child; the wait lets the slides be added before the tap.
        final ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        click(pager.getChildAt(0));
    }

    private static void search(EditText box, String words) {
        box.setText(words);
        // Fires the search action the keyboard's search key sends.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static MainActivity loggedInMain(String mobile) throws Exception {
        login(mobile, PASSWORD);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** Opens the product page of the first goods of the home grid (the best seller, 108). */
    private ProductDetailsActivity openHotProduct(MainActivity main) throws Exception {
        final RecyclerView grid = (RecyclerView) fragmentView(main, HomeFragment.class).findViewById(R.id.recyclerview);
        // Waiting for a laid-out child means the grid's request has answered before the tap.
        waitFor(() -> grid.getChildCount() > 0);
        click(grid.getChildAt(0));
        return openStarted(ProductDetailsActivity.class, nextStarted(main));
    }

    /** Opens the presale page of the home presale carousel's first slide (201). */
    private YushouDetailsActivity openPresaleSlide(MainActivity main) throws Exception {
        tapFirstSlide(main.findViewById(R.id.banner1));
        return openStarted(YushouDetailsActivity.class, nextStarted(main));
    }

    private static WebView webView(Activity detail) {
        return (WebView) detail.findViewById(R.id.webView);
    }

    @Test
    public void teaTabSortsByPriceSalesAndNewestAndSearchesByKeyword() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.rb_tea));
        View tea = fragmentView(main, TeaFragment.class);
        final RecyclerView goods = (RecyclerView) tea.findViewById(R.id.recyclerview);
        // Before any filter, the list has the same head as the newest-first filter below.
        waitFor(() -> startsWith(goods, R.id.tv_name, "铁观音 小包装", "武夷大红袍 清香"));

        // A second tap on the same filter changes its direction: the head of the list differs
        // after each tap.
        click(tea.findViewById(R.id.filter_price));
        waitFor(() -> startsWith(goods, R.id.tv_name, "碧螺春 袋泡茶", "铁观音 小包装"));
        click(tea.findViewById(R.id.filter_price));
        waitFor(() -> startsWith(goods, R.id.tv_name, "大红袍 礼盒", "西湖龙井 明前"));
        click(tea.findViewById(R.id.filter_sales_volume));
        waitFor(() -> startsWith(goods, R.id.tv_name, "大红袍 礼盒", "洞庭碧螺春"));
        click(tea.findViewById(R.id.filter_sales_volume));
        waitFor(() -> startsWith(goods, R.id.tv_name, "碧螺春 袋泡茶", "铁观音 小包装"));
        click(tea.findViewById(R.id.filter_new_arrial));
        waitFor(() -> startsWith(goods, R.id.tv_name, "铁观音 小包装", "武夷大红袍 清香"));

        EditText box = (EditText) tea.findViewById(R.id.edit_query);
        search(box, "龙井");
        // Two goods match 龙井; the count check keeps a half-updated list from passing.
        waitFor(() -> goods.getAdapter().getItemCount() == 2 && startsWith(goods, R.id.tv_name, "西湖龙井 雨前", "西湖龙井 明前"));
        // Clearing the box brings back the ten goods without a new search, while searching with it
        // empty only toasts.
        box.setText("");
        waitFor(() -> goods.getAdapter().getItemCount() == 10);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "h1000dp")   // tall enough for the three presale rows
    public void presaleTabFiltersSearchesAndCountsDownToStartOrEnd() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.rb_yushoubao));
        // The first tap on the presale tab starts the YushouActivity guide; jumping to its third
        // page makes it finish, and its result is handed back to main by hand.
        Intent guide = shadowOf(main).getNextStartedActivity();
        YushouActivity yushou = openStarted(YushouActivity.class, guide);
        ((ViewPager) yushou.findViewById(R.id.guide_viewpager)).setCurrentItem(2, false);
        waitFor(yushou::isFinishing);
        shadowOf(main).receiveResult(guide, Activity.RESULT_OK, shadowOf(yushou).getResultIntent());

        View tab = fragmentView(main, YushouFragment.class);
        final RecyclerView goods = (RecyclerView) tab.findViewById(R.id.recyclerview);
        // the newest, whose presale starts in three days
        waitFor(() -> startsWith(goods, R.id.tv_name, "秋茶铁观音（预售）"));
        View row = goods.getChildAt(0);
        assertEquals("距离开始时间：", text(row, R.id.tv_data1));
        // Three days ahead, minus the time already gone, shows as 2天 plus hours, minutes and
        // seconds, for example 2天23小时59分30秒.
        assertTrue(text(row, R.id.tv_data), text(row, R.id.tv_data).matches("2天\\d+小时\\d+分\\d+秒"));
        // Start and end dates as year-month-day, joined by 至.
        assertTrue(text(row, R.id.predata).matches("预售时间：\\d{4}-\\d\\d-\\d\\d至\\d{4}-\\d\\d-\\d\\d"));

        // a presale that has started counts down to its end
        EditText box = (EditText) tab.findViewById(R.id.edit_query);
        search(box, "金骏眉");
        waitFor(() -> goods.getAdapter().getItemCount() == 1 && startsWith(goods, R.id.tv_name, "新茶金骏眉（预售）"));
        assertEquals("距离结束时间：", text(goods.getChildAt(0), R.id.tv_data1));
        box.setText("");
        waitFor(() -> goods.getAdapter().getItemCount() == 3);

        click(tab.findViewById(R.id.filter_all_classify));
        // The classify filter shows a popup with a three-row category list and, once a category is
        // picked, its type list; row 1 of the first and row 0 of the second narrow the tab to one
        // goods.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView big = (ListView) pop.getContentView().findViewById(R.id.classifyListView);
        waitFor(() -> big.getChildCount() == 3);
        big.performItemClick(big.getChildAt(1), 1, 0);   // 绿茶
        final ListView small = (ListView) pop.getContentView().findViewById(R.id.typeListView);
        waitFor(() -> small.getChildCount() == 2);
        small.performItemClick(small.getChildAt(0), 0, 0);   // 西湖龙井
        waitFor(() -> goods.getAdapter().getItemCount() == 1 && startsWith(goods, R.id.tv_name, "明前龙井（预售）"));
        // Tapping the filter again brings all three presales back.
        click(tab.findViewById(R.id.filter_all_classify));
        waitFor(() -> goods.getAdapter().getItemCount() == 3);

        click(tab.findViewById(R.id.filter_price));
        // The two price taps give the three presales in opposite orders.
        waitFor(() -> startsWith(goods, R.id.tv_name, "秋茶铁观音（预售）", "新茶金骏眉（预售）", "明前龙井（预售）"));
        click(tab.findViewById(R.id.filter_price));
        waitFor(() -> startsWith(goods, R.id.tv_name, "明前龙井（预售）", "新茶金骏眉（预售）", "秋茶铁观音（预售）"));
    }

    @Test
    public void homeCarouselOpensItsPageTitledFromThePage() throws Exception {
        MainActivity main = loggedInMain(COMMON_MOBILE);
        tapFirstSlide(main.findViewById(R.id.banner));
        Intent intent = nextStarted(main);
        // The slide's id travels as a string extra.
        assertEquals("1", intent.getStringExtra("id"));
        BinnerWebActivity page = openStarted(BinnerWebActivity.class, intent);
        assertTrue(loadPage(webView(page)).contains("新一季春茶陆续上架"));
        // The header shows the page's own title, which only exists once loadPage has played the
        // load.
        assertEquals("春茶上新", text(page, R.id.header_title));
    }

    @Test
    public void productPageButtonsOpenTheCartAndTheBuyAndSpecDialogs() throws Exception {
        // AGENT_MOBILE logs in here because the spec dialog below is checked for an agent.
        MainActivity main = loggedInMain(AGENT_MOBILE);
        click(main.findViewById(R.id.rb_tea));
        final RecyclerView goods = (RecyclerView) fragmentView(main, TeaFragment.class).findViewById(R.id.recyclerview);
        waitFor(() -> startsWith(goods, R.id.tv_name, "铁观音 小包装"));
        click(goods.getChildAt(0));
        Intent intent = nextStarted(main);
        // The top row of the tea tab is goods 114.
        assertEquals("114", intent.getStringExtra("id"));
        ProductDetailsActivity detail = openStarted(ProductDetailsActivity.class, intent);
        WebView web = webView(detail);
        assertTrue(loadPage(web).contains("铁观音 小包装"));

        tapPageButton(web, "toCart");
        assertEquals(ShopActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        tapPageButton(web, "purchase");
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof BuyImmDialog && buy.isShowing());
        // Dismissed before the next button is tapped, so only that button's dialog is showing.
        buy.dismiss();
        // an agent picks the case size before adding to the cart
        tapPageButton(web, "addGoodsCar");
        assertTrue(ShadowDialog.getLatestDialog() instanceof StandardDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void presalePageButtonsOpenTheCartCommentsAndTheBuyDialog() throws Exception {
        MainActivity main = loggedInMain(COMMON_MOBILE);
        YushouDetailsActivity detail = openPresaleSlide(main);
        WebView web = webView(detail);
        assertTrue(loadPage(web).contains("新茶金骏眉（预售）"));

        tapPageButton(web, "toCart");
        assertEquals(ShopActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        tapPageButton(web, "toComment");
        Intent comments = nextStarted(detail);
        assertEquals(StoreCommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen receives the presale's id, 201, under goodsId.
        assertEquals("201", comments.getStringExtra("goodsId"));
        tapPageButton(web, "purchase");
        assertTrue(ShadowDialog.getLatestDialog() instanceof BuyImmDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pictureButtonShowsThePictureFromTheServerFullSize() throws Exception {
        MainActivity main = loggedInMain(COMMON_MOBILE);
        ProductDetailsActivity detail = openHotProduct(main);
        tapPageButton(webView(detail), "getUrl");
        Intent intent = nextStarted(detail);
        // The URL names the best seller's picture, g108.
        assertTrue(intent.getStringExtra("url").endsWith("/teaShop/img/g108.png"));
        ShowImageActivity show = openStarted(ShowImageActivity.class, intent);
        final ImageView image = (ImageView) show.findViewById(R.id.image);
        // The wait ends once a bitmap 160 pixels wide, fetched from the server, is set.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 160);
        click(image);
        // A tap on the picture closes the screen.
        assertTrue(show.isFinishing());
    }

    @Test
    public void commentsOfAProductLoadPageByPage() throws Exception {
        MainActivity main = loggedInMain(COMMON_MOBILE);
        // 正山小种 特级 (101), third in the home grid
        final RecyclerView grid = (RecyclerView) fragmentView(main, HomeFragment.class).findViewById(R.id.recyclerview);
        // More than two children means the third cell exists before it is tapped.
        waitFor(() -> grid.getChildCount() > 2);
        click(grid.getChildAt(2));
        ProductDetailsActivity detail = openStarted(ProductDetailsActivity.class, nextStarted(main));
        tapPageButton(webView(detail), "toComment");
        StoreCommentActivity comments = openStarted(StoreCommentActivity.class, nextStarted(detail));

        final ListView list = (ListView) comments.findViewById(R.id.ListView);
        // The first page holds ten comments; waiting for a row too means they are laid out before
        // reading.
        waitFor(() -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0);
        // newest first; a member's comment shows the member's nickname
        assertEquals("福州茶行", text(list.getChildAt(0), R.id.comment_name));
        assertEquals("店里进货，客人反馈很好。", text(list.getChildAt(0), R.id.comment_content));

        // One pull loads the next page, which holds the two remaining comments: 10 + 2 = 12.
        pull(list, false);
        waitFor(() -> list.getAdapter().getCount() == 12);
        // the short page was the last: the footer closed, and another pull says so
        pull(list, false);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }

    private FootprintActivity openFootprint(MainActivity main) throws Exception {
        // Footprint is an entry on the Mine tab.
        click(main.findViewById(R.id.rb_wode));
        click(main.findViewById(R.id.footprint));
        return openStarted(FootprintActivity.class, nextStarted(main));
    }

    @Test
    public void footprintListsTheDetailPagesTheMemberWasShownNewestFirst() throws Exception {
        MainActivity main = loggedInMain(COMMON_MOBILE);
        // Loading the pages is what records them, so the product is seen first and the presale
        // second.
        loadPage(webView(openHotProduct(main)));
        loadPage(webView(openPresaleSlide(main)));

        FootprintActivity footprint = openFootprint(main);
        final RecyclerView list = (RecyclerView) footprint.findViewById(R.id.recyclerview);
        // Newest first puts the presale ahead of the product.
        waitFor(() -> startsWith(list, R.id.tea_name, "新茶金骏眉（预售）", "碧螺春 袋泡茶"));
        // The price shows with two decimals and its unit, as ¥36.00/盒.
        assertEquals("¥36.00/盒", text(list.getChildAt(1), R.id.tea_price));
    }

    @Test
    public void footprintFilterListsPresaleOrOtherGoodsAndEachOpensItsOwnScreen() throws Exception {
        MainActivity main = loggedInMain(AGENT_MOBILE);
        // Here the presale is seen first, so the product heads the unfiltered list.
        loadPage(webView(openPresaleSlide(main)));
        loadPage(webView(openHotProduct(main)));
        FootprintActivity footprint = openFootprint(main);
        Spinner spinner = (Spinner) footprint.findViewById(R.id.spiner);
        final RecyclerView list = (RecyclerView) footprint.findViewById(R.id.recyclerview);
        waitFor(() -> startsWith(list, R.id.tea_name, "碧螺春 袋泡茶", "新茶金骏眉（预售）"));

        spinner.setSelection(1);   // 预售
        // a choice loads the list twice; both replies come in before the test goes on
        settle(footprint.findViewById(android.R.id.content));
        waitFor(() -> startsWith(list, R.id.tea_name, "新茶金骏眉（预售）"));
        click(list.getChildAt(0));
        Intent presale = nextStarted(footprint);
        assertEquals(YushouDetailsActivity.class.getName(), presale.getComponent().getClassName());
        // A presale row opens the presale screen with its id.
        assertEquals("201", presale.getStringExtra("id"));

        spinner.setSelection(2);   // 非预售
        settle(footprint.findViewById(android.R.id.content));
        waitFor(() -> startsWith(list, R.id.tea_name, "碧螺春 袋泡茶"));
        // The other filter leaves the presale out entirely.
        assertFalse(names(list, R.id.tea_name).contains("新茶金骏眉（预售）"));
        click(list.getChildAt(0));
        Intent product = nextStarted(footprint);
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // An ordinary row opens the product screen, here for goods 108.
        assertEquals("108", product.getStringExtra("id"));
    }

    @Test
    public void storeMapShowsTheStoresAndAMarkerOffersCallAndNavigation() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.tv_map));
        StoreMapActivity map = openStarted(StoreMapActivity.class, nextStarted(main));
        // The count text shows both stores have loaded before the map is read.
        waitFor(() -> "共2家门店".equals(text(map, R.id.num)));
        assertEquals("杭州市西湖区", text(map, R.id.address));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.map)).getMap();
        List<Marker> markers = baiduMap.getMarkers();
        // One marker per store.
        assertEquals(2, markers.size());

        // the renderer hands a tapped marker to the app's listener
        assertTrue(baiduMap.getOnMarkerClickListener().onMarkerClick(markers.get(0)));
        Dialog store = ShadowDialog.getLatestDialog();
        assertTrue(store instanceof MapDetailsDialog && store.isShowing());
        assertEquals("茶城旗舰店", ((TextView) store.findViewById(R.id.storename)).getText().toString());
        assertEquals("福建省福州市鼓楼区五四路88号", ((TextView) store.findViewById(R.id.address)).getText().toString());
        // Call starts a dial intent with the store's number and closes the dialog.
        click(store.findViewById(R.id.call));
        Intent dial = nextStarted(map);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        assertFalse(store.isShowing());

        // no map app is installed: navigation starts nothing and the dialog closes
        baiduMap.getOnMarkerClickListener().onMarkerClick(markers.get(1));
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("茶城武夷山店", ((TextView) second.findViewById(R.id.storename)).getText().toString());
        click(second.findViewById(R.id.navigation));
        assertFalse(second.isShowing());
        assertNull(shadowOf(map).getNextStartedActivity());
    }

    @Test
    public void shareHandsTheProductAndPresaleLinksToTheShareSheet() throws Exception {
        MainActivity main = loggedInMain(COMMON_MOBILE);
        ProductDetailsActivity product = openHotProduct(main);
        tapPageButton(webView(product), "share");
        String link = sharedLink(nextStarted(product));
        // The link carries goods id 108 and the sharing member's id 1, and the server answers it
        // with the goods page.
        assertTrue(link, link.endsWith("rest/goods/share/goodsDetailShare.do?id=108&memberId=1"));
        assertTrue(fetch(link).contains("碧螺春 袋泡茶"));

        YushouDetailsActivity presale = openPresaleSlide(main);
        tapPageButton(webView(presale), "share");
        link = sharedLink(nextStarted(presale));
        // The presale link uses its own path and id, 201, and its page shows the presale dates.
        assertTrue(link, link.endsWith("rest/goods/share/preSaleDetailShare.do?id=201&memberId=1"));
        String page = fetch(link);
        assertTrue(page.contains("新茶金骏眉（预售）") && page.contains("预售时间："));
    }

    /** The link in the text handed to the share sheet. */
    private static String sharedLink(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link is taken from the first "http" to the end, so it must come last in the text; a
        // text without "http" makes substring throw.
        return text.substring(text.indexOf("http"));
    }

    @Test
    public void backOnTheMainScreenAsksOnceThenExits() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The first back only toasts and keeps the screen; the second finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("在按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void goodsWithoutStockAnswerThatThereIsNone() throws Exception {
        MainActivity main = loggedInMain(COMMON_MOBILE);
        click(main.findViewById(R.id.rb_tea));
        View tea = fragmentView(main, TeaFragment.class);
        final RecyclerView goods = (RecyclerView) tea.findViewById(R.id.recyclerview);
        search((EditText) tea.findViewById(R.id.edit_query), "罐装");
        // 罐装 matches exactly one goods, the one with no stock.
        waitFor(() -> goods.getAdapter().getItemCount() == 1 && startsWith(goods, R.id.tv_name, "金骏眉 罐装"));
        click(goods.getChildAt(0));
        ProductDetailsActivity detail = openStarted(ProductDetailsActivity.class, nextStarted(main));
        // The detail screen's latest dialog is kept to show later that neither button opens
        // another one.
        Dialog loading = ShadowDialog.getLatestDialog();

        tapPageButton(webView(detail), "purchase");
        assertEquals("没有库存了。", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion sees a toast from addGoodsCar, not the one left by
        // purchase.
        ShadowToast.reset();
        tapPageButton(webView(detail), "addGoodsCar");
        assertEquals("没有库存了。", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == loading);
    }

    @Test
    public void goodsTheServerDoesNotKnowGetItsNotFoundPage() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        // An explicit intent with id 999, which the server does not know.
        ProductDetailsActivity product = openStarted(ProductDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", "999"));
        assertTrue(loadPage(webView(product)).contains("商品不存在"));
        // an ordinary goods has no presale page
        YushouDetailsActivity presale = openStarted(YushouDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YushouDetailsActivity.class).putExtra("id", "101"));
        // The presale screen gets a not-found page of its own, 预售商品不存在, distinct from the product
        // screen's.
        assertTrue(loadPage(webView(presale)).contains("预售商品不存在"));
    }
}
