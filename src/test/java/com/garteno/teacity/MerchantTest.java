/*
 * Robolectric tests walk the agent and merchant features: joining as an agent, the merchant home
 * with its stores, stock and deal records, and product and box code scans. Each test logs in as a
 * common member or an agent through openMainAs, then follows the intents the app starts:
 * nextStarted takes the next started intent, and the helpers build the target activity from it and
 * hand results back with receiveResult. Helpers play the outside screens, such as the capture
 * form, the map, the image selector, the permission answer and a web page's scan button, so a test
 * reads as a user's taps. Server-side records are added with copies to test paging past 10.
 */
package com.garteno.teacity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garteno.teacity.activity.AddStoreActivity;
import com.garteno.teacity.activity.BoxCodeListActivity;
import com.garteno.teacity.activity.IbusinessmanActvity;
import com.garteno.teacity.activity.JoinUsActivity;
import com.garteno.teacity.activity.JoinUsMapActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.MyRecoveryRecordActivity;
import com.garteno.teacity.activity.MySellOutRecordActivity;
import com.garteno.teacity.activity.MyStockActivity;
import com.garteno.teacity.activity.MyStoreActivity;
import com.garteno.teacity.activity.ScanDetailsActivity;
import com.garteno.teacity.fragment.HomeFragment;
import com.garteno.teacity.fragment.MineFragment;
import com.garteno.teacity.utils.Constants;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MerchantTest extends ShopTestBase {
    /** a 1x1 PNG, the picture the phone's gallery holds */
    private static final String PICTURE = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    private MainActivity main;

    /**
     * Logging in comes first, so MainActivity is created only after the account has logged in.
     */
    private void openMainAs(String mobile) throws Exception {
        login(mobile, PASSWORD);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private View home() {
        return fragmentView(main, HomeFragment.class);
    }

    /**
     * Each call clicks the mine tab, which leaves main showing Mine; a later home() call returns
     * the home fragment's view but does not switch the tab back.
     */
    private View mine() {
        click(main.findViewById(R.id.rb_wode));
        return fragmentView(main, MineFragment.class);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the activity the given one starts next, of the expected class, built from the app's intent */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        // The target is built from the app's own intent, so it gets the extras the app put in; a
        // wrong class fails the assertion before anything is built.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T openFrom(Activity from, View button, Class<T> type) throws Exception {
        click(button);
        return open(from, type);
    }

    /** Plays the camera stand-in: taps the Home button, types the code and hands the result back to Home. */
    private void scanFromHome(int button, String code) throws Exception {
        click(home().findViewById(button));
        Intent camera = nextStarted(main);
        assertEquals(CaptureActivity.class.getName(), camera.getComponent().getClassName());
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        // The capture screen's first content child is a form whose child 0 is the code field and
        // child 1 the confirm button, so this lookup depends on that order.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(code);
        click(form.getChildAt(1));
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        // Idling the main looper runs the work Home posted when it handled the result, so the
        // caller sees what started next.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Mine's merchant row, shown to an agent, opens the merchant home, which loads on every resume. */
    private ActivityController<IbusinessmanActvity> merchantHome() throws Exception {
        View row = mine().findViewById(R.id.ibusinessman);
        assertEquals(View.VISIBLE, row.getVisibility());
        click(row);
        Intent intent = nextStarted(main);
        assertEquals(IbusinessmanActvity.class.getName(), intent.getComponent().getClassName());
        ActivityController<IbusinessmanActvity> screen = Robolectric.buildActivity(IbusinessmanActvity.class, intent).setup();
        // The certification text "已认证" is waited for as the sign that the merchant data has
        // loaded.
        waitFor(() -> "已认证".equals(text(screen.get(), R.id.authentication)));
        return screen;
    }

    /** Opens the map from the form's map button, waits for the centre's address and goes back. */
    private static Intent pickOnMap(Activity form) throws Exception {
        click(form.findViewById(R.id.iv_map));
        Intent toMap = nextStarted(form);
        JoinUsMapActivity map = Robolectric.buildActivity(JoinUsMapActivity.class, toMap).setup().get();
        // The map toasts the address of its centre once it has resolved it, so matching that toast
        // means the result is ready.
        waitFor(() -> settingAddress().equals(toast()));
        click(map.findViewById(R.id.header_left));
        assertTrue(map.isFinishing());
        Intent back = shadowOf(map).getResultIntent();
        // The map's own result code and intent are passed to the form, which is how the form's
        // address field gets filled.
        shadowOf(form).receiveResult(toMap, shadowOf(map).getResultCode(), back);
        return back;
    }

    /** the address the geocoder stand-in makes for the location setting's position */
    private static String settingAddress() {
        return setting("address") + setting("poi");
    }

    private static String setting(String key) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The string resource is looked up by a name built at run time from "stub_location_" and
        // the key; a name with no resource gives id 0, and getString then throws.
        return app.getString(app.getResources().getIdentifier("stub_location_" + key, "string", app.getPackageName()));
    }

    /** the rows a list shows once it has laid them out */
    private static List<String> shownRows(ListView list, int count) throws Exception {
        // At least count rows are waited for, so the returned list may hold more rows than count.
        waitFor(() -> list.getChildCount() >= count);
        return rows(list);
    }

    /** the rows a list shows, each row's texts joined */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return rows;
    }

    /** the picture came in: neither the placeholder nor the error picture, which are the default image */
    private static boolean loadedFromServer(ImageView image) {
        // A null drawable counts as not loaded, and so does any drawable made from default_image.
        return image.getDrawable() != null
                && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.default_image;
    }

    /** Puts a picture in the phone's gallery. */
    private static void galleryHasAPicture() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The directory must exist already or mkdirs must create it; otherwise the assertion fails
        // before any file is written.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(dir, "tea.png"))) {
            // The Base64 text is decoded and written as tea.png, the one picture the selector will
            // list.
            out.write(Base64.decode(PICTURE, Base64.DEFAULT));
        }
    }

    /** Taps a photo of the JoinUs form and picks the gallery's picture in the image selector. */
    private static void pickPhoto(JoinUsActivity joinUs, int image) throws Exception {
        click(joinUs.findViewById(image));
        pickInSelector(joinUs);
    }

    /** Picks the gallery's picture in the image selector the form started and hands it back. */
    private static void pickInSelector(JoinUsActivity joinUs) throws Exception {
        Intent selector = nextStarted(joinUs);
        assertEquals(MultiImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        MultiImageSelectorActivity pick = Robolectric.buildActivity(MultiImageSelectorActivity.class, selector).setup().get();
        // The selector's first content child holds the picture list at index 0 and the confirm
        // button at index 1; the first picture is chosen and then confirmed.
        ViewGroup root = (ViewGroup) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        ListView pictures = (ListView) root.getChildAt(0);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        click(root.getChildAt(1));
        shadowOf(joinUs).receiveResult(selector, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
    }

    /** Taps the first photo: the app asks for the storage permission, the user answers. */
    private static void tapFirstPhotoAndAnswer(JoinUsActivity joinUs, int answer) throws Exception {
        click(joinUs.findViewById(R.id.image1));
        Intent asked = nextStarted(joinUs);
        // Robolectric records a permission request as a started intent with
        // ACTION_REQUEST_PERMISSIONS, so the request is read from there.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(joinUs).getLastRequestedPermission().requestedPermissions[0]);
        // For a grant, the permission is also granted to the application, so later permission
        // checks agree with the answer given below.
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // The answer is delivered by calling onRequestPermissionsResult directly with request code
        // 11110 and the one answer.
        joinUs.onRequestPermissionsResult(11110, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{answer});
    }

    /** Plays the page's JavaScriptInterface.scan('sndata','status') button, whose method takes two arguments. */
    private static void tapScanButton(WebView webView) throws Exception {
        scanButton(webView).run();
    }

    /** the scan button of the page as the WebView shows it now, to be tapped later */
    private static Runnable scanButton(WebView webView) throws Exception {
        String page = page(webView);
        // The two quoted arguments of the page's scan call are captured, and if the page has no
        // such call the assertion fails and shows the page.
        Matcher call = Pattern.compile("JavaScriptInterface\\.scan\\('([^']*)','([^']*)'\\)").matcher(page);
        assertTrue(page, call.find());
        Object js = shadowOf(webView).getJavascriptInterface("JavaScriptInterface");
        // The page and the interface object are read now, but the call runs only when the Runnable
        // runs, so a button shown earlier can be tapped after another page has changed the server.
        return () -> {
            try {
                // The interface's scan(String, String) is called through reflection; a reflection
                // failure becomes an AssertionError, so the test fails there.
                js.getClass().getMethod("scan", String.class, String.class).invoke(js, call.group(1), call.group(2));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        };
    }

    // ---------------------------------------------------------------- join us

    @Test
    public void applyToJoinWithFourPhotosThenTheFormShowsItUnderReview() throws Exception {
        // The picture must be in the gallery before the form opens the selector, or the selector
        // has nothing to list.
        galleryHasAPicture();
        openMainAs(COMMON_MOBILE);
        JoinUsActivity joinUs = openFrom(main, home().findViewById(R.id.tv_join), JoinUsActivity.class);
        waitFor(() -> "申请".equals(text(joinUs, R.id.apply)));
        type(joinUs, R.id.name, "张三");
        type(joinUs, R.id.store_name, "三味茶庄");
        type(joinUs, R.id.store_address, "福建省厦门市思明区中山路1号");

        // the first photo asks for the storage permission, which the user grants
        tapFirstPhotoAndAnswer(joinUs, PackageManager.PERMISSION_GRANTED);
        pickInSelector(joinUs);
        for (int image : new int[]{R.id.image2, R.id.image3, R.id.image4}) {
            pickPhoto(joinUs, image);
        }
        click(joinUs.findViewById(R.id.apply));
        waitFor(joinUs::isFinishing);
        // The toast is read only after the form has finished, so it is the submit reply.
        assertEquals("申请已提交，请等待审核", toast());

        // the next open shows the application read-only, with the pictures the server keeps
        JoinUsActivity again = openFrom(main, home().findViewById(R.id.tv_join), JoinUsActivity.class);
        waitFor(() -> "审核中".equals(text(again, R.id.apply)));
        assertEquals("张三", text(again, R.id.name));
        assertEquals("三味茶庄", text(again, R.id.store_name));
        // Read-only shows in the views themselves: the name field is not focusable and the photo
        // is not clickable.
        assertFalse(again.findViewById(R.id.name).isFocusable());
        assertFalse(again.findViewById(R.id.image1).isClickable());
        for (int image : new int[]{R.id.image1, R.id.image2, R.id.image3, R.id.image4}) {
            // Each of the four photos must end up as a picture loaded from the server, not the
            // default image.
            waitFor(() -> loadedFromServer((ImageView) again.findViewById(image)));
        }
    }

    @Test
    public void anApprovedApplicationIsShownReadOnlyAndTellsTheAgentSo() throws Exception {
        openMainAs(AGENT_MOBILE);
        JoinUsActivity joinUs = openFrom(main, mine().findViewById(R.id.join_us), JoinUsActivity.class);
        waitFor(() -> "已通过".equals(text(joinUs, R.id.apply)));
        // showedToast checks every toast shown so far, so the message counts even if a later toast
        // replaced it.
        assertTrue(ShadowToast.showedToast("您已是代理商"));
        assertEquals("陈经理", text(joinUs, R.id.name));
        assertEquals("福建省福州市台江区茶亭街20号", text(joinUs, R.id.store_address));
        assertFalse(joinUs.findViewById(R.id.apply).isClickable());
        waitFor(() -> loadedFromServer((ImageView) joinUs.findViewById(R.id.image4)));
    }

    @Test
    public void theMapReturnsTheLocationAndTheAddressOfItsCentreToTheForm() throws Exception {
        openMainAs(COMMON_MOBILE);
        JoinUsActivity joinUs = openFrom(main, home().findViewById(R.id.tv_join), JoinUsActivity.class);
        waitFor(() -> "申请".equals(text(joinUs, R.id.apply)));
        Intent back = pickOnMap(joinUs);
        assertEquals(settingAddress(), back.getStringExtra("address"));
        // Coordinates come back as strings and are compared as doubles within 1e-9.
        assertEquals(Double.parseDouble(setting("latitude")), Double.parseDouble(back.getStringExtra("myLatitude")), 1e-9);
        assertEquals(Double.parseDouble(setting("longitude")), Double.parseDouble(back.getStringExtra("myLongitude")), 1e-9);
        assertEquals(settingAddress(), text(joinUs, R.id.store_address));
    }

    @Test
    public void theHotlineIsDialledFromJoinUs() throws Exception {
        openMainAs(COMMON_MOBILE);
        JoinUsActivity joinUs = openFrom(main, mine().findViewById(R.id.join_us), JoinUsActivity.class);
        click(joinUs.findViewById(R.id.call_phone));
        Intent dial = nextStarted(joinUs);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
    }

    // ---------------------------------------------------------------- merchant home, stores, stock, records

    @Test
    public void merchantHomeShowsCertificationLevelTheFirstStockRowsAndTheStores() throws Exception {
        openMainAs(AGENT_MOBILE);
        IbusinessmanActvity home = merchantHome().get();
        // Only two stock rows and two store rows are checked, as shown on the merchant home.
        assertEquals("3级", text(home, R.id.level));
        waitFor(() -> loadedFromServer((ImageView) home.findViewById(R.id.person_image)));
        List<String> stock = shownRows((ListView) home.findViewById(R.id.stock_listview), 2);
        assertEquals(2, stock.size());
        // The first stock row must hold the goods' name, its weight and a stock of one box
        // together.
        assertTrue(stock.get(0), stock.get(0).contains("安溪铁观音 清香型") && stock.get(0).contains("250g") && stock.get(0).contains("库存:1盒"));
        assertTrue(stock.get(1), stock.get(1).contains("西湖龙井 明前"));
        List<String> stores = shownRows((ListView) home.findViewById(R.id.store_listview), 2);
        assertTrue(stores.get(0), stores.get(0).contains("茶城武夷山店"));
        assertTrue(stores.get(1), stores.get(1).contains("茶城旗舰店"));
    }

    @Test
    public void anAddedStoreShowsOnTheMerchantHomeAndInMyStores() throws Exception {
        openMainAs(AGENT_MOBILE);
        ActivityController<IbusinessmanActvity> screen = merchantHome();
        IbusinessmanActvity home = screen.get();
        AddStoreActivity add = openFrom(home, home.findViewById(R.id.header_right), AddStoreActivity.class);
        // The merchant home is paused and stopped while the add form is open, and
        // restart().resume() later brings it back, which makes it load again.
        screen.pause().stop();
        type(add, R.id.store_name, "茶城西湖店");
        type(add, R.id.store_people, "赵六");
        type(add, R.id.store_phone, "13700000003");
        pickOnMap(add);
        click(add.findViewById(R.id.add));
        waitFor(add::isFinishing);
        assertEquals("添加门店成功", toast());

        screen.restart().resume();
        ListView preview = (ListView) home.findViewById(R.id.store_listview);
        // The new store must come first in the home's store rows after the reload.
        waitFor(() -> shownRows(preview, 1).get(0).contains("茶城西湖店"));

        MyStoreActivity myStores = openFrom(home, home.findViewById(R.id.store_more), MyStoreActivity.class);
        ListView list = (ListView) myStores.findViewById(R.id.list);
        // Three stores are listed: the one just added, first, and the two already there.
        waitFor(() -> list.getAdapter().getCount() == 3);
        List<String> rows = shownRows(list, 3);
        assertTrue(rows.get(0), rows.get(0).contains("茶城西湖店") && rows.get(0).contains("赵六  13700000003")
                && rows.get(0).contains(setting("address")));
        assertTrue(rows.get(2), rows.get(2).contains("茶城旗舰店") && rows.get(2).contains("福建省福州市鼓楼区五四路88号"));
        // With the 3 stores plus 8 copies of store "1" there are 11, so a refresh brings a full
        // page of 10 and loading more brings the 11th.
        copies("stores", "1", 8);
        refreshThenLoadMore(list, list::getCount, 10, 11);
    }

    @Test
    public void myStockListsTheBoxesOfEachGoods() throws Exception {
        openMainAs(AGENT_MOBILE);
        IbusinessmanActvity home = merchantHome().get();
        MyStockActivity stock = openFrom(home, home.findViewById(R.id.stock_more), MyStockActivity.class);
        ListView list = (ListView) stock.findViewById(R.id.stockListView);
        waitFor(() -> list.getAdapter().getCount() == 3);
        List<String> rows = shownRows(list, 3);
        // The third row is for 正山小种 特级, with two boxes in stock.
        assertTrue(rows.get(2), rows.get(2).contains("正山小种 特级") && rows.get(2).contains("库存:2盒"));
    }

    @Test
    public void recoveryAndSellOutRecordsListTheDealsNewestFirst() throws Exception {
        openMainAs(AGENT_MOBILE);
        IbusinessmanActvity home = merchantHome().get();
        MyRecoveryRecordActivity recovery = openFrom(home, home.findViewById(R.id.recovery), MyRecoveryRecordActivity.class);
        ListView recovered = (ListView) recovery.findViewById(R.id.recoveryListView);
        waitFor(() -> recovered.getAdapter().getCount() == 5);
        // The newest deal is listed first, so row 0 is the latest recovery.
        String first = shownRows(recovered, 1).get(0);
        assertTrue(first, first.contains("安溪铁观音 清香型") && first.contains("防伪码：TC1120001")
                && first.contains("回收时间：2017-05-10 09:20:00"));
        // deals made meanwhile fill a page: after a refresh the next page follows
        copies("deals", "6", 6);
        refreshThenLoadMore(recovered, recovered::getCount, 10, 11);

        MySellOutRecordActivity sellOut = openFrom(home, home.findViewById(R.id.sell_out), MySellOutRecordActivity.class);
        ListView sold = (ListView) sellOut.findViewById(R.id.sell_out_ListView);
        waitFor(() -> sold.getAdapter().getCount() == 1);
        first = shownRows(sold, 1).get(0);
        assertTrue(first, first.contains("防伪码：TC1090001") && first.contains("卖出时间：2017-05-08 11:00:00"));
        // The single sell-out plus 10 copies makes 11, for the same refresh and load-more counts.
        copies("deals", "5", 10);
        refreshThenLoadMore(sold, sold::getCount, 10, 11);
    }

    // ---------------------------------------------------------------- scans

    @Test
    public void scanningAProductCodeShowsItsPageAndAnUnknownCodeTheServersMessage() throws Exception {
        openMainAs(COMMON_MOBILE);
        // the text after the last '=' is the code
        scanFromHome(R.id.scan, Constants.BASE_URL + "index/scan/detail.do?sndata=TC1090001");
        ScanDetailsActivity details = open(main, ScanDetailsActivity.class);
        assertEquals("扫一扫", text(details, R.id.header_title));
        String page = page((WebView) details.findViewById(R.id.webView));
        assertTrue(page, page.contains("武夷大红袍 浓香") && page.contains("TC1090001"));
        assertTrue(page, page.contains("2017-05-02 10:00:00 福州茶行 回收入库") && page.contains("2017-05-08 11:00:00 福州茶行 卖出"));
        // A plain scan's page has no scan button call; only recovery and sell-out pages carry one.
        assertFalse(page, page.contains("JavaScriptInterface.scan"));

        // An unknown code toasts the server's message, and no activity is started.
        scanFromHome(R.id.scan, "TC0000000");
        waitFor(() -> "该防伪码不存在，请确认是否为正品".equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aBoxCodeListsTheCodesInsideUnderTheBoxPicture() throws Exception {
        openMainAs(COMMON_MOBILE);
        scanFromHome(R.id.scan, "XM0001");
        BoxCodeListActivity box = open(main, BoxCodeListActivity.class);
        assertEquals("箱码详情", text(box, R.id.header_title));
        ListView list = (ListView) box.findViewById(R.id.listView);
        // The box picture is a header view, so the adapter's count of 4 includes it and the first
        // code is in row 1, not row 0.
        assertEquals(1, list.getHeaderViewsCount());
        assertEquals(4, list.getAdapter().getCount());
        waitFor(() -> loadedFromServer((ImageView) list.findViewById(R.id.image_headview)));
        String first = shownRows(list, 2).get(1);
        assertTrue(first, first.contains("洞庭碧螺春") && first.contains("防伪码：TC1070001"));
    }

    @Test
    public void recoveryTakesTheGoodsIntoStockAndSellOutTakesThemOutBothRecorded() throws Exception {
        openMainAs(AGENT_MOBILE);
        scanFromHome(R.id.tv_recovery, "TC1020001");
        ScanDetailsActivity recover = open(main, ScanDetailsActivity.class);
        assertEquals("回收", text(recover, R.id.header_title));
        tapScanButton((WebView) recover.findViewById(R.id.webView));
        waitFor(recover::isFinishing);
        // The merchant home is opened again after each scan, so its stock rows show the change the
        // scan made.
        IbusinessmanActvity home = merchantHome().get();
        String stock = shownRows((ListView) home.findViewById(R.id.stock_listview), 1).get(0);
        assertTrue(stock, stock.contains("正山小种 一级") && stock.contains("库存:1盒"));

        // merchantHome left main on the Mine tab, so the home tab is selected again before the
        // next scan.
        click(main.findViewById(R.id.rb_home));
        scanFromHome(R.id.tv_sell_out, "TC1020001");
        ScanDetailsActivity sell = open(main, ScanDetailsActivity.class);
        assertEquals("卖出", text(sell, R.id.header_title));
        tapScanButton((WebView) sell.findViewById(R.id.webView));
        waitFor(sell::isFinishing);
        home = merchantHome().get();
        stock = shownRows((ListView) home.findViewById(R.id.stock_listview), 1).get(0);
        // After the sale the goods are no longer in stock, so the first stock row no longer names
        // them.
        assertFalse(stock, stock.contains("正山小种 一级"));
        MySellOutRecordActivity sellOut = openFrom(home, home.findViewById(R.id.sell_out), MySellOutRecordActivity.class);
        String sold = shownRows((ListView) sellOut.findViewById(R.id.sell_out_ListView), 1).get(0);
        assertTrue(sold, sold.contains("正山小种 一级") && sold.contains("防伪码：TC1020001"));
        MyRecoveryRecordActivity recovery = openFrom(home, home.findViewById(R.id.recovery), MyRecoveryRecordActivity.class);
        String recovered = shownRows((ListView) recovery.findViewById(R.id.recoveryListView), 1).get(0);
        assertTrue(recovered, recovered.contains("防伪码：TC1020001"));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void joinUsChecksEachMissingFieldInTheCodesOrder() throws Exception {
        openMainAs(COMMON_MOBILE);
        JoinUsActivity joinUs = openFrom(main, home().findViewById(R.id.tv_join), JoinUsActivity.class);
        waitFor(() -> "申请".equals(text(joinUs, R.id.apply)));
        // Each step holds the expected toast, the field's resource name and the text to type; the
        // apply button is pressed with that field still empty, then the field is filled, so the
        // toasts must come in this order.
        String[][] steps = {{"请输入姓名", "name", "张三"}, {"请输入门店名称", "store_name", "三味茶庄"},
                {"请输入门店地址", "store_address", "福建省厦门市思明区中山路1号"}};
        for (String[] step : steps) {
            click(joinUs.findViewById(R.id.apply));
            assertEquals(step[0], toast());
            type(joinUs, joinUs.getResources().getIdentifier(step[1], "id", joinUs.getPackageName()), step[2]);
        }
        click(joinUs.findViewById(R.id.apply));
        // With all texts filled, the remaining check is that photos have been chosen.
        assertEquals("请选择所需上传的对应图片", toast());
        // a photo needs the storage permission
        tapFirstPhotoAndAnswer(joinUs, PackageManager.PERMISSION_DENIED);
        // A denied permission only toasts, and the selector is never started.
        assertEquals("您拒绝使用该功能", toast());
        assertNull(shadowOf(joinUs).getNextStartedActivity());
    }

    @Test
    public void aCommonMemberIsRefusedAtRecoveryAndSellOut() throws Exception {
        openMainAs(COMMON_MOBILE);
        for (int button : new int[]{R.id.tv_recovery, R.id.tv_sell_out}) {
            // The toast is cleared for each button so its check cannot pass on the previous
            // button's toast.
            ShadowToast.reset();
            click(home().findViewById(button));
            assertEquals("您还不是商家，请先申请为商家", toast());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    @Test
    public void theServerRefusesASecondRecoveryOfACodeAndSellingGoodsNotInStock() throws Exception {
        openMainAs(AGENT_MOBILE);
        // two pages of the same code are open; the second recovery is refused
        scanFromHome(R.id.tv_recovery, "TC1030001");
        ScanDetailsActivity first = open(main, ScanDetailsActivity.class);
        scanFromHome(R.id.tv_recovery, "TC1030001");
        ScanDetailsActivity second = open(main, ScanDetailsActivity.class);
        // The second page's button is taken before the first recovery, so the second tap comes
        // from a page opened while the code was not yet recovered.
        Runnable secondButton = scanButton((WebView) second.findViewById(R.id.webView));
        tapScanButton((WebView) first.findViewById(R.id.webView));
        waitFor(first::isFinishing);
        secondButton.run();
        waitFor(() -> "该商品已回收，不能重复回收".equals(toast()));
        // The refused page stays open instead of finishing.
        assertFalse(second.isFinishing());
        // and so is a scan to recover it again
        ShadowToast.reset();
        // A new scan of the same code is refused at scan time, before any page opens.
        scanFromHome(R.id.tv_recovery, "TC1030001");
        waitFor(() -> "该商品已回收，不能重复回收".equals(toast()));

        // TC1060001 was never recovered by this agent, so selling it is refused and nothing is
        // started.
        scanFromHome(R.id.tv_sell_out, "TC1060001");
        waitFor(() -> "该商品不在您的库存中，不能卖出".equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
