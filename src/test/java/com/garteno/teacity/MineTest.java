/*
 * Robolectric tests for the member's Mine tab and the screens it opens: the dashboard and daily
 * sign-in, the points mall and redeeming, coupons, addresses and messages. Each test logs in,
 * starts MainActivity, taps the Mine tab and then taps a row. The Intent that row started is
 * checked for its target class and then used to build the next activity by hand, so screens are
 * chained with the app's own extras. Views and toasts are read mostly inside waitFor, because
 * server replies arrive later. Some tests first change the server's data by reflection or through
 * copies, seeded and set.
 */
package com.garteno.teacity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garteno.teacity.activity.AddAddressActivity;
import com.garteno.teacity.activity.AllorderActivity;
import com.garteno.teacity.activity.EditAddressActivity;
import com.garteno.teacity.activity.IntegralBuyNowActivity;
import com.garteno.teacity.activity.IntegralMallActivity;
import com.garteno.teacity.activity.IntegralMallDetailsActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.MeCouponActivity;
import com.garteno.teacity.activity.MeMessageActivity;
import com.garteno.teacity.activity.MyAddressActivity;
import com.garteno.teacity.activity.ShowImageActivity;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.event.MessageEvent;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.fragment.HomeFragment;
import com.garteno.teacity.fragment.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the activities, toasts and main looper inside the JVM; login, click, text,
 * waitFor and the server helpers come from ShopTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends ShopTestBase {
    /**
     * Set by every call of mine(); open() reads the started Intent from it, so mine() must run
     * before open(), and a second mine() call replaces the activity the later steps use.
     */
    private MainActivity main;

    /** logs in and opens the Mine tab; returns its view */
    private View mine(String mobile) throws Exception {
        // Logging in before the activity is built means MainActivity starts after the session
        // exists; the same PASSWORD is used for every mobile passed in.
        login(mobile, PASSWORD);
        main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.rb_wode));
        return fragmentView(main, MineFragment.class);
    }

    /** taps a Mine row and starts the screen it opens, with the Intent the app built */
    private <T extends Activity> ActivityController<T> open(View mine, int row, Class<T> type) throws Exception {
        // nextStarted reads from main, so the row must start its screen from MainActivity itself.
        click(mine.findViewById(row));
        Intent intent = nextStarted(main);
        // Checking the target class first makes a row wired to the wrong screen fail here, instead
        // of failing later inside setup().
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Returning the controller rather than the activity lets the address tests call
        // pause().resume() later to make the screen reload.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Collects the text of one view id from each row currently laid out, top to bottom; rows
     * scrolled out of the list are not included.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    /** the address rows as "name|address|默认" */
    private static List<String> addresses(ListView list) {
        List<String> out = new ArrayList<>();
        // While no adapter is set this returns an empty list, so waitFor keeps polling instead of
        // failing on a row read.
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView check = (ImageView) row.findViewById(R.id.image_select);
            // The default address is recognised by the resource its check image was created from.
            // For example, a row with address_check1 becomes "王小明|福建省福州市鼓楼区五四路100号|默认".
            boolean isDefault = shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.address_check1;
            out.add(text(row, R.id.name) + "|" + text(row, R.id.address) + (isDefault ? "|默认" : ""));
        }
        return out;
    }

    /** waits until the list shows these rows */
    private static void assertAddresses(ListView list, String... expected) throws Exception {
        try {
            waitFor(() -> addresses(list).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), addresses(list));
        }
    }

    // ------------------------------------------------------------------ dashboard and sign-in

    @Test
    public void mineShowsTheMembersNameAvatarBalanceAndPoints() throws Exception {
        View mine = mine(COMMON_MOBILE);
        // The points field is filled only after the server replies; once it shows 1000, the
        // balance and nickname are read directly.
        waitFor(() -> "积分：1000".equals(text(mine, R.id.integral)));
        assertEquals("¥500.00", text(mine, R.id.money_num));
        assertEquals("茶友小王", text(mine, R.id.nickname));
        // the avatar is the member's picture from the server, not the built-in portrait
        ImageView avatar = (ImageView) mine.findViewById(R.id.person_image);
        // A BitmapDrawable 160 px wide is what marks the downloaded picture; the wait ends only
        // when that image has replaced the drawable.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 160);
        // A common member does not get the ibusinessman row; the agent test expects it VISIBLE.
        assertEquals(View.GONE, mine.findViewById(R.id.ibusinessman).getVisibility());
    }

    @Test
    public void pointsWithoutADecimalPartShowWhole() throws Exception {
        // Before login, the server's stored points for COMMON_MOBILE are replaced with the string
        // "1000", which has no decimal part. The Mine tab must still show exactly "积分：1000".
        for (Object member : (List<?>) field(field(server(), "shop"), "members")) {
            if (COMMON_MOBILE.equals(field(member, "mobile"))) {
                java.lang.reflect.Field integral = member.getClass().getDeclaredField("integral");
                // getDeclaredField plus setAccessible allows the write even if the field is
                // private.
                integral.setAccessible(true);
                integral.set(member, "1000");
            }
        }
        View mine = mine(COMMON_MOBILE);
        waitFor(() -> "积分：1000".equals(text(mine, R.id.integral)));
    }

    @Test
    public void anAgentSeesTheMerchantRowAndAMemberWithoutNicknameHisMaskedMobile() throws Exception {
        View agent = mine(AGENT_MOBILE);
        waitFor(() -> "积分：300".equals(text(agent, R.id.integral)));
        // The agent has a nickname on the server, so that nickname is shown instead of his mobile
        // number.
        assertEquals("福州茶行", text(agent, R.id.nickname));
        assertEquals(View.VISIBLE, agent.findViewById(R.id.ibusinessman).getVisibility());

        View plain = mine("13613613613");
        waitFor(() -> "¥0.00".equals(text(plain, R.id.money_num)));
        // With no nickname, the mobile is masked: the first three digits, four stars and the last
        // four, so 13613613613 becomes "136****3613".
        assertEquals("136****3613", text(plain, R.id.nickname));
        // Without a server picture, the avatar stays on the built-in portrait resource.
        assertEquals(R.drawable.portrait,
                shadowOf(((ImageView) plain.findViewById(R.id.person_image)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, plain.findViewById(R.id.ibusinessman).getVisibility());
    }

    @Test
    public void signingInAddsTheDaysPoints() throws Exception {
        View mine = mine(COMMON_MOBILE);
        waitFor(() -> "积分：1000".equals(text(mine, R.id.integral)));
        click(mine.findViewById(R.id.sign));
        waitFor(() -> "签到成功，积分商城可兑换精美礼品".equals(ShadowToast.getTextOfLatestToast()));
        // One sign-in adds 10 points, so the display goes from 1000 to 1010.
        waitFor(() -> "积分：1010".equals(text(mine, R.id.integral)));
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        View mine = mine(COMMON_MOBILE);
        click(mine.findViewById(R.id.sign));
        waitFor(() -> "积分：1010".equals(text(mine, R.id.integral)));
        // The second tap the same day must be refused with this toast.
        click(mine.findViewById(R.id.sign));
        waitFor(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        // a new visit of Mine shows the points of the one sign-in
        View again = mine(COMMON_MOBILE);
        waitFor(() -> "积分：1010".equals(text(again, R.id.integral)));
    }

    // ------------------------------------------------------------------ points mall

    /** the points mall's goods as "name 积分：N 原价：x" once it shows n of them */
    private static List<String> pointsGoods(RecyclerView goods, int n) throws Exception {
        // Waits for both n items in the adapter and at least one laid-out row, because the adapter
        // can hold items before any row view exists.
        waitFor(() -> goods.getAdapter().getItemCount() == n && goods.getChildCount() > 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < goods.getChildCount(); i++) {
            View item = goods.getChildAt(i);
            // Joins the name and the two price fields with single spaces, the format the expected
            // strings use.
            out.add(text(item, R.id.tv_name) + " " + text(item, R.id.tv_price1) + " " + text(item, R.id.tv_price2));
        }
        return out;
    }

    @Test
    public void thePointsMallListsGoodsWithTheirPointsPrice() throws Exception {
        IntegralMallActivity mall = open(mine(COMMON_MOBILE), R.id.integral_mall, IntegralMallActivity.class).get();
        List<String> goods = pointsGoods((RecyclerView) mall.findViewById(R.id.recyclerview), 4);
        assertEquals(Arrays.asList("碧螺春 袋泡茶 积分：360 原价：45.00", "西湖龙井 雨前 积分：1980 原价：238.00"),
                goods.subList(0, 2));
        // points goods added meanwhile fill a page: after a refresh the next page follows
        RecyclerView list = (RecyclerView) mall.findViewById(R.id.recyclerview);
        // Seven copies of goods 101 bring the mall to 4 + 7 = 11 goods. The counts 10 and then 11
        // expect the refresh to show one page of ten and the load-more step to add the last one.
        copies("goods", "101", 7);
        refreshThenLoadMore(list, () -> list.getAdapter().getItemCount(), 10, 11);
    }

    @Test
    public void pointsGoodsDetailsRedeemOrShowThePictureAndASoldOutOneHasNoStock() throws Exception {
        IntegralMallActivity mall = open(mine(COMMON_MOBILE), R.id.integral_mall, IntegralMallActivity.class).get();
        RecyclerView goods = (RecyclerView) mall.findViewById(R.id.recyclerview);
        pointsGoods(goods, 4);
        click(goods.getChildAt(0));   // 碧螺春 袋泡茶, 108
        Intent intent = nextStarted(mall);
        // The goods id travels to the details page as a String extra.
        assertEquals("108", intent.getStringExtra("id"));
        IntegralMallDetailsActivity details = Robolectric.buildActivity(IntegralMallDetailsActivity.class, intent).setup().get();
        WebView page = (WebView) details.findViewById(R.id.webView);
        // The page's getUrl button must start ShowImageActivity with the goods picture's URL.
        tapPageButton(page, "getUrl");
        Intent picture = nextStarted(details);
        assertEquals(ShowImageActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("url").endsWith("/teaShop/img/g108.png"));
        // Redeeming from the details page always asks for one piece: num is "1".
        tapPageButton(page, "purchase");
        Intent redeem = nextStarted(details);
        assertEquals(IntegralBuyNowActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("108", redeem.getStringExtra("id"));
        assertEquals("1", redeem.getStringExtra("num"));

        click(goods.getChildAt(2));   // 金骏眉 罐装, 104, sold out
        // This is a new details page for the sold-out goods; the earlier Intents were already
        // taken, so nextStarted returns this click's Intent.
        IntegralMallDetailsActivity soldOut = Robolectric.buildActivity(IntegralMallDetailsActivity.class, nextStarted(mall)).setup().get();
        tapPageButton((WebView) soldOut.findViewById(R.id.webView), "purchase");
        assertEquals("没有库存了。", ShadowToast.getTextOfLatestToast());
        // A null next activity after the toast shows that the tap on the sold-out goods started
        // nothing.
        assertEquals(null, shadowOf(soldOut).getNextStartedActivity());
    }

    /** from Mine through the points mall and the goods page's 兑换 to the redeem screen of the mall's n-th goods */
    private IntegralBuyNowActivity redeemScreen(View mine, int n) throws Exception {
        IntegralMallActivity mall = open(mine, R.id.integral_mall, IntegralMallActivity.class).get();
        RecyclerView goods = (RecyclerView) mall.findViewById(R.id.recyclerview);
        pointsGoods(goods, 4);
        // n indexes laid-out rows, so it must be a row already on screen; the callers use 0 and 1.
        click(goods.getChildAt(n));
        IntegralMallDetailsActivity details = Robolectric.buildActivity(IntegralMallDetailsActivity.class, nextStarted(mall)).setup().get();
        tapPageButton((WebView) details.findViewById(R.id.webView), "purchase");
        IntegralBuyNowActivity redeem = Robolectric.buildActivity(IntegralBuyNowActivity.class, nextStarted(details)).setup().get();
        // Returns only once the default address's name has arrived, so callers see a redeem screen
        // that is already filled in.
        waitFor(() -> "王小明".equals(text(redeem.getWindow().getDecorView(), R.id.name)));
        return redeem;
    }

    @Test
    public void redeemingTakesThePointsAndOpensThePaidPointsOrderAwaitingShipment() throws Exception {
        View mine = mine(COMMON_MOBILE);
        // Records the starting state, 1000 points and 4 orders awaiting shipment, that the end of
        // the test compares against.
        waitFor(() -> "积分：1000".equals(text(mine, R.id.integral)) && "4".equals(text(mine, R.id.tv_be_shipped)));
        IntegralBuyNowActivity redeem = redeemScreen(mine, 0);   // 碧螺春 袋泡茶, 360 points
        ListView item = (ListView) redeem.findViewById(R.id.listview);
        assertEquals("积分:360", text(item.getChildAt(0), R.id.order_price));
        assertEquals("360", text(redeem.getWindow().getDecorView(), R.id.actual_payment));
        // a coupon picked and taken off again leaves the coupons to pick from
        click(redeem.findViewById(R.id.coupon));
        MeCouponActivity coupons = Robolectric.buildActivity(MeCouponActivity.class, nextStarted(redeem)).setup().get();
        ListView offered = (ListView) ((ViewPager) coupons.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.couponListView);
        waitFor(() -> offered.getChildCount() > 0);
        // Picking the first offered coupon returns it to the redeem screen; the next click removes
        // it again.
        assertTrue(offered.performItemClick(offered.getChildAt(0), 0, 0));
        click(redeem.findViewById(R.id.tv_coupon_del));
        // With the coupon removed, the label goes back to offering coupons and the coupon row can
        // be tapped again.
        assertEquals("当前有优惠券可用", text(redeem.findViewById(R.id.conpon)));
        assertTrue(redeem.findViewById(R.id.coupon).isEnabled());
        click(redeem.findViewById(R.id.purchase));
        Intent intent = nextStarted(redeem);
        assertEquals(AllorderActivity.class.getName(), intent.getComponent().getClassName());
        AllorderActivity orders = Robolectric.buildActivity(AllorderActivity.class, intent).setup().get();

        // the orders open at 待发货, the new points order on top, paid in points
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
        // Page 2 of the order pager is the awaiting-shipment tab the purchase opens on.
        assertEquals(2, pager.getCurrentItem());
        // This is the tag FragmentPagerAdapter gives the fragment at position 2 of that pager.
        Fragment shipped = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":2");
        ExpandableListView list = (ExpandableListView) shipped.getView().findViewById(R.id.orderListView);
        // five orders, each counted once (a tab's first open may append its first page twice, as OrdersTest says)
        waitFor(() -> IntStream.range(0, list.getExpandableListAdapter().getGroupCount())
                .mapToObj(g -> ((MyOrderBean.DataBean) list.getExpandableListAdapter().getGroup(g)).getOrderSn())
                .distinct().count() == 5 && list.getChildCount() > 1);
        View row = list.getChildAt(1);
        assertEquals("碧螺春 袋泡茶", text(row, R.id.order_title));
        assertEquals("积分:360", text(row, R.id.order_price));
        // The order total is given in points: 360, not a money amount.
        assertEquals("360积分", text(row, R.id.order_total_price));

        // back on Mine: one more order awaiting shipment, and 360 points less
        orders.onBackPressed();
        // Coming back to MainActivity refreshes the awaiting-shipment count from 4 to 5.
        waitFor(() -> "5".equals(text(mine, R.id.tv_be_shipped)));
        // Tapping the tab again reloads the points, which are 1000 − 360 = 640.
        click(main.findViewById(R.id.rb_wode));
        waitFor(() -> "积分：640".equals(text(mine, R.id.integral)));
    }

    @Test
    public void pointsOfNoDecimalsShowWholeOnTheRedeemScreen() throws Exception {
        set(seeded("goods", "108"), "integral", "80");
        IntegralBuyNowActivity redeem = redeemScreen(mine(COMMON_MOBILE), 0);   // 碧螺春 袋泡茶, now 80 points
        ListView item = (ListView) redeem.findViewById(R.id.listview);
        assertEquals("积分:80", text(item.getChildAt(0), R.id.order_price));
        assertEquals("80", text(redeem.getWindow().getDecorView(), R.id.actual_payment));
    }

    @Test
    public void redeemingWithTooFewPointsIsRefusedAndChangesNothing() throws Exception {
        View mine = mine(COMMON_MOBILE);
        // Goods at row 1 costs 1980 points and the member has only 1000, so the purchase must be
        // refused.
        IntegralBuyNowActivity redeem = redeemScreen(mine, 1);   // 西湖龙井 雨前, 1980 points of 1000
        click(redeem.findViewById(R.id.purchase));
        waitFor(() -> "积分不足，无法兑换".equals(ShadowToast.getTextOfLatestToast()));
        // No order screen is started after the refusal.
        assertEquals(null, shadowOf(redeem).getNextStartedActivity());
        // the points and the orders are as they were
        View again = mine(COMMON_MOBILE);
        // A new login and Mine tab re-read the server: still 1000 points and 4 orders awaiting
        // shipment.
        waitFor(() -> "积分：1000".equals(text(again, R.id.integral)) && "4".equals(text(again, R.id.tv_be_shipped)));
    }

    // ------------------------------------------------------------------ coupons

    @Test
    public void myCouponsShowEachStateInItsTab() throws Exception {
        MeCouponActivity coupons = open(mine(COMMON_MOBILE), R.id.coupon, MeCouponActivity.class).get();
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewpager);
        List<List<String>> tabs = new ArrayList<>();
        for (int tab = 0; tab < 3; tab++) {
            // Moving without a smooth scroll makes the tab current at once; the list is then taken
            // from pager child `tab`.
            pager.setCurrentItem(tab, false);
            final ListView list = (ListView) pager.getChildAt(tab).findViewById(R.id.couponListView);
            waitFor(() -> list.getChildCount() > 0);
            // Tab 0 shows two coupons and tabs 1 and 2 one each. 新人优惠券 appears in both tab 0 and
            // tab 2, as two coupons in different states.
            tabs.add(rows(list, R.id.coupon_name));
        }
        assertEquals(Arrays.asList(Arrays.asList("新人优惠券", "满200减30"), Arrays.asList("春茶券"),
                Arrays.asList("新人优惠券")), tabs);
    }

    @Test
    public void aCouponTabWhoseShortPageGrewLoadsItsNextPageAfterARefresh() throws Exception {
        MeCouponActivity coupons = open(mine(COMMON_MOBILE), R.id.coupon, MeCouponActivity.class).get();
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewpager);
        // tab, coupons it shows, a coupon of its state; a page holds six
        int[][] tabs = {{0, 2, 1}, {1, 1, 3}, {2, 1, 4}};
        for (int[] t : tabs) {
            pager.setCurrentItem(t[0], false);
            final ListView list = (ListView) pager.getChildAt(t[0]).findViewById(R.id.couponListView);
            // The window is settled before counting, so the newly selected tab's list has finished
            // its layout.
            settle(coupons.getWindow().getDecorView());
            waitFor(() -> list.getCount() == t[1]);
            // 7 − shown copies bring every tab to seven coupons. For example, tab 0 goes from 2 to
            // 7, so the refresh shows a page of 6 and loading more shows 7.
            copies("coupons", String.valueOf(t[2]), 7 - t[1]);
            refreshThenLoadMore(list, list::getCount, 6, 7);
        }
    }

    // ------------------------------------------------------------------ addresses

    private static final String HOME = "王小明|福建省福州市鼓楼区五四路100号";
    /**
     * The name and the joined address without the default mark; callers add "|默认" to whichever one
     * is the default.
     */
    private static final String OFFICE = "王小明|福建省厦门市思明区中山路8号";

    private ListView addressList(Activity addresses) {
        return (ListView) addresses.findViewById(R.id.addressListView);
    }

    @Test
    public void myAddressesListTheMembersAddressesWithTheDefaultChecked() throws Exception {
        MyAddressActivity addresses = open(mine(COMMON_MOBILE), R.id.me_address, MyAddressActivity.class).get();
        assertAddresses(addressList(addresses), HOME + "|默认", OFFICE);
    }

    @Test
    public void tappingAnAddressMakesItTheOneDefault() throws Exception {
        MyAddressActivity addresses = open(mine(COMMON_MOBILE), R.id.me_address, MyAddressActivity.class).get();
        ListView list = addressList(addresses);
        assertAddresses(list, HOME + "|默认", OFFICE);
        // Tapping row 1 (OFFICE) makes it the default; the marks must swap, not add a second
        // default.
        click(list.getChildAt(1));
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertAddresses(list, HOME, OFFICE + "|默认");
        // the server keeps it: a new visit shows the same
        assertAddresses(addressList(Robolectric.buildActivity(MyAddressActivity.class).setup().get()), HOME, OFFICE + "|默认");
    }

    @Test
    public void deletingAnAddressTakesItOffTheList() throws Exception {
        MyAddressActivity addresses = open(mine(COMMON_MOBILE), R.id.me_address, MyAddressActivity.class).get();
        ListView list = addressList(addresses);
        assertAddresses(list, HOME + "|默认", OFFICE);
        // tv_delect deletes only its own row; HOME stays and keeps the default mark.
        click(list.getChildAt(1).findViewById(R.id.tv_delect));
        assertAddresses(list, HOME + "|默认");
        assertAddresses(addressList(Robolectric.buildActivity(MyAddressActivity.class).setup().get()), HOME + "|默认");
    }

    @Test
    public void editingAnAddressShowsTheChangeInTheList() throws Exception {
        ActivityController<MyAddressActivity> controller = open(mine(COMMON_MOBILE), R.id.me_address, MyAddressActivity.class);
        ListView list = addressList(controller.get());
        assertAddresses(list, HOME + "|默认", OFFICE);
        click(list.getChildAt(1).findViewById(R.id.tv_edit));
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, nextStarted(controller.get())).setup().get();
        // The form holds only the street part; the list shows it joined to the province, city and
        // district.
        assertEquals("中山路8号", ((EditText) edit.findViewById(R.id.et_detailed_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("李小红");
        ((EditText) edit.findViewById(R.id.et_detailed_address)).setText("鼓浪屿龙头路3号");
        click(edit.findViewById(R.id.tv_save));
        // Save is asynchronous, so the test waits for the form to close before going back to the
        // list.
        waitFor(edit::isFinishing);

        // The list shows the edit only after the address screen is resumed again; the joined
        // address then reads 福建省厦门市思明区 plus the new street.
        controller.pause().resume();
        assertAddresses(list, HOME + "|默认", "李小红|福建省厦门市思明区鼓浪屿龙头路3号");
    }

    @Test
    public void addingAnAddressPutsItInTheList() throws Exception {
        ActivityController<MyAddressActivity> controller = open(mine(AGENT_MOBILE), R.id.me_address, MyAddressActivity.class);
        ListView list = addressList(controller.get());
        // The agent starts with one address, his default.
        assertAddresses(list, "陈经理|福建省福州市台江区茶亭街20号|默认");
        click(controller.get().findViewById(R.id.add_address));
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, nextStarted(controller.get())).setup().get();
        fill(add, "赵六", "13712345678", "福建省", "泉州市", "鲤城区", "中山中路5号");
        click(add.findViewById(R.id.tv_save));
        waitFor(add::isFinishing);

        controller.pause().resume();
        // The added address is appended after the existing one and does not take the default mark.
        assertAddresses(list, "陈经理|福建省福州市台江区茶亭街20号|默认", "赵六|福建省泉州市鲤城区中山中路5号");
    }

    /**
     * Values go in the order name, mobile, province, city, district, street. At least six values
     * are needed, and any beyond six are ignored.
     */
    private static void fill(Activity form, String... values) {
        int[] ids = {R.id.et_name, R.id.et_mobile, R.id.et_province, R.id.et_city, R.id.et_district, R.id.et_detailed_address};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void theAddressFormRefusesAnEmptyFieldOrAMalformedMobile() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        // The form is built without an Intent, straight after login; nothing from the address list
        // is passed in.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        // Each case leaves one field empty or uses a ten-digit mobile, and its last entry is the
        // toast expected. An empty city gets the same region message as the other area fields.
        String[][] cases = {
                {"", "13712345678", "福建省", "泉州市", "鲤城区", "中山中路5号", "请输入收货人姓名"},
                {"赵六", "", "福建省", "泉州市", "鲤城区", "中山中路5号", "请输入手机号"},
                {"赵六", "1371234567", "福建省", "泉州市", "鲤城区", "中山中路5号", "请输入正确手机号"},
                {"赵六", "13712345678", "福建省", "", "鲤城区", "中山中路5号", "请输入所在地区"},
                {"赵六", "13712345678", "福建省", "泉州市", "鲤城区", "", "请输入详细地址"},
        };
        for (String[] c : cases) {
            // fill overwrites all six fields every round, so a blank from one case does not carry
            // into the next.
            fill(add, Arrays.copyOf(c, 6));
            click(add.findViewById(R.id.tv_save));
            assertEquals(c[6], ShadowToast.getTextOfLatestToast());
            // A refused save keeps the form open.
            assertFalse(add.isFinishing());
        }
        // nothing was saved
        assertAddresses(addressList(Robolectric.buildActivity(MyAddressActivity.class).setup().get()), HOME + "|默认", OFFICE);
    }

    // ------------------------------------------------------------------ messages

    @Test
    public void myMessagesListTheMembersMessagesNewestFirst() throws Exception {
        MeMessageActivity messages = open(mine(COMMON_MOBILE), R.id.mine_message, MeMessageActivity.class).get();
        ListView list = (ListView) messages.findViewById(R.id.messageListView);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("春茶预售开启", "优惠券到账", "欢迎加入茶城"), rows(list, R.id.message_title));
        // The newest message comes first and its time is shown in full.
        assertEquals("2017-05-20 10:00:00", text(list.getChildAt(0), R.id.message_time));
        // Eight copies of message 1 bring the list to 3 + 8 = 11, so the refresh should show 10
        // and loading more should show 11.
        copies("messages", "1", 8);
        refreshThenLoadMore(list, list::getCount, 10, 11);
    }

    @Test
    public void theMessageDotOnHomeAndMineShowsWhenTheMemberHasMessages() throws Exception {
        // This member has no messages, so the first poll must hide both dots.
        View mine = mine("13613613613");
        // The same message_count id appears in both the Home and the Mine fragment, and each has
        // its own dot.
        View homeDot = fragmentView(main, HomeFragment.class).findViewById(R.id.message_count);
        View mineDot = mine.findViewById(R.id.message_count);
        // the service polls the messages every 10 s; MainActivity reads its count every 3 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // no messages: count "0", no dot
        waitFor(() -> homeDot.getVisibility() == View.GONE && mineDot.getVisibility() == View.GONE);

        // The running MainActivity is kept while the session changes, so its next polls pick up
        // the new member's three messages.
        login(COMMON_MOBILE, PASSWORD);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // three messages: count "3", the dot shows
        waitFor(() -> homeDot.getVisibility() == View.VISIBLE && mineDot.getVisibility() == View.VISIBLE);

        // closed, the main screen reads the count no more
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        // Runs whatever the destroy posted, so no stray MessageEvent arrives after the
        // subscription below starts.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> counts = new ArrayList<>();
        Subscription read = RxBus.getDefault().toObservable(MessageEvent.class).subscribe(event -> counts.add(event.getCount()));
        // 4 s of real time is longer than the 3 s reading period given above, so at least one read
        // would show up if reading had continued.
        long later = System.currentTimeMillis() + 4000;
        waitFor(() -> System.currentTimeMillis() > later);
        // Unsubscribing before the assert stops the listener from outliving this test on the
        // shared RxBus.
        read.unsubscribe();
        assertEquals(Collections.emptyList(), counts);
    }
}
