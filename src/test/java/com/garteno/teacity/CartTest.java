/*
 * Drives the shop's cart, buy-now, checkout, address and coupon screens end to end under
 * Robolectric, one scenario per test, against seeded goods, members and coupons reached through
 * helpers from ShopTestBase. Each test logs in, opens a product page WebView the way the goods
 * lists open it, taps its buttons, then follows each started Intent into the next Activity through
 * start, which first checks that the Intent names the expected class. Answers that arrive later
 * are awaited with waitFor on a shown text, a list's child count or a toast. Asserted amounts
 * follow from seeded prices such as 88.00 for goods 101 and 36.00 for goods 108.
 */
package com.garteno.teacity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.garteno.teacity.activity.BuyNowActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.MeCouponActivity;
import com.garteno.teacity.activity.MyAddressActivity;
import com.garteno.teacity.activity.OrderDetailsActivity;
import com.garteno.teacity.activity.OrderPayActivity;
import com.garteno.teacity.activity.OrderSureActivity;
import com.garteno.teacity.activity.ProductDetailsActivity;
import com.garteno.teacity.activity.ShopActivity;
import com.garteno.teacity.activity.YushouDetailsActivity;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.event.ShopCarEvnet;
import com.garteno.teacity.fragment.ShopFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs on RobolectricTestRunner, so Activities, dialogs, toasts and the main Looper are simulated
 * in the JVM; login, tapping, clicking and waiting come from ShopTestBase.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopTestBase {
    /** a seed member with no address */
    private static final String NEW_MOBILE = "13500135000";

    /**
     * Waits for the latest toast to show exactly this text, then resets the toast shadow, so a
     * later wait for the same text needs a new toast; without the reset, a second addToCart would
     * be satisfied by the first one's toast.
     */
    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** the product page as the goods lists open it */
    private static WebView productPage(Class<?> page, String goodsId) {
        // The goods id travels as the "id" extra, the key the product pages read.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtra("id", goodsId);
        // The raw Class cast lets buildActivity take a Class<?>; setup() drives the Activity
        // through create, start and resume before the WebView is looked up.
        return (WebView) ((android.app.Activity) Robolectric.buildActivity((Class) page, intent).setup().get()).findViewById(R.id.webView);
    }

    /** a common member's "加入购物车" on the product page */
    private static void addToCart(String goodsId) throws Exception {
        // For a common member this tap adds at once; for an agent the same button opens a spec
        // dialog instead, as the first test shows.
        tapPageButton(productPage(ProductDetailsActivity.class, goodsId), "addGoodsCar");
        waitForToast("加入成功");
    }

    /** the spec grid of the dialog, once the specs are in */
    private static GridView specs(Dialog dialog, int count) throws Exception {
        // The dialog fills its grid after opening, so the count awaited here is laid-out children,
        // not adapter items; the tests that use it pass 2.
        GridView grid = (GridView) dialog.findViewById(R.id.grid);
        waitFor(() -> grid.getChildCount() == count);
        return grid;
    }

    private static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // Checks the target class before building the screen, so each hop of a flow is verified
        // before the next step runs on it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View row(ListView list, int position) {
        // A ListView holds children only for visible rows, so subtracting the first visible
        // position turns an adapter position into a child index; position 1 with nothing scrolled
        // is child 1.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** the cart the product page's "购物车" button opens, once it lists that many lines */
    private static ShopActivity cartFrom(WebView page, int lines) throws Exception {
        tapPageButton(page, "toCart");
        // The cart screen is built from the Intent that the product page's Activity started, not
        // from a fresh one.
        ShopActivity cart = start(ShopActivity.class, nextStarted((android.app.Activity) page.getContext()));
        // Lines arrive after the screen opens, so the row count is awaited before callers read
        // rows.
        waitFor(() -> ((ListView) cart.findViewById(R.id.list)).getChildCount() == lines);
        return cart;
    }

    /** the goods put in the cart and checked out from the cart its page opens */
    private static OrderSureActivity checkout(String goodsId) throws Exception {
        addToCart(goodsId);
        WebView page = productPage(ProductDetailsActivity.class, goodsId);
        ShopActivity cart = cartFrom(page, 1);
        // Outside edit mode this button reads 去结算 and checks out the checked lines; in edit mode
        // it reads 删除 and deletes them.
        click(cart.findViewById(R.id.del));   // 去结算
        return start(OrderSureActivity.class, nextStarted(cart));
    }

    /** the coupon row of a confirm screen opens the unused coupons its total reaches */
    private static ListView coupons(android.app.Activity confirm, int count) throws Exception {
        // The label view and the tappable row have different ids; the label must first report a
        // usable coupon before the row is tapped.
        waitFor(() -> "当前有优惠券可用".equals(text(confirm.findViewById(R.id.conpon))));
        click(confirm.findViewById(R.id.coupon));
        MeCouponActivity coupons = start(MeCouponActivity.class, nextStarted(confirm));
        // The coupon list is taken from the ViewPager's first page, which these tests treat as the
        // unused coupons.
        ListView list = (ListView) ((ViewPager) coupons.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.couponListView);
        waitFor(() -> list.getChildCount() == count);
        return list;
    }

    /** taps the coupon, which goes to the confirm screen and closes the list */
    private static void pick(ListView coupons, int position) {
        // The position doubles as the item id; isFinishing then shows that the pick closed the
        // list and handed back to the confirm screen.
        assertTrue(coupons.performItemClick(coupons.getChildAt(position), position, position));
        assertTrue(((android.app.Activity) coupons.getContext()).isFinishing());
    }

    @Test
    public void anAgentAddsGoodsWithASpecAndTheSameSpecAgainRaisesTheLine() throws Exception {
        login(AGENT_MOBILE, PASSWORD);
        WebView page = productPage(ProductDetailsActivity.class, "101");
        // The same spec is added twice, and the first pass also checks that confirming with no
        // spec chosen is refused.
        for (int i = 0; i < 2; i++) {
            tapPageButton(page, "addGoodsCar");
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView grid = specs(dialog, 2);
            if (i == 0) {
                click(dialog.findViewById(R.id.dialog_sure_textView));
                assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
            }
            grid.performItemClick(grid.getChildAt(1), 1, 1);   // 12盒/箱
            click(dialog.findViewById(R.id.dialog_sure_textView));
            waitForToast("加入成功");
            // A successful add closes the dialog.
            assertFalse(dialog.isShowing());
        }

        // Two adds of one spec merge into a single line of quantity 2, so the sum is 2 x 76.00 =
        // 152.00.
        ShopActivity cart = cartFrom(page, 1);
        ListView list = (ListView) cart.findViewById(R.id.list);
        assertEquals("2", text(row(list, 0).findViewById(R.id.number)));
        assertEquals("规格：12盒/箱", text(row(list, 0).findViewById(R.id.tv_spec)));
        assertEquals("76.00", text(row(list, 0).findViewById(R.id.money)));
        assertEquals("152.00", text(cart.findViewById(R.id.sum_price)));
    }

    @Test
    public void anAgentPicksOneOfMoreSpecsThanTheGridShowsAtOnce() throws Exception {
        // Reflection reaches the seeded spec list of goods 101 and appends 58 specs, i from 3 to
        // 60, ids "903" up to "9060" and num i*6, so with the 2 seeded specs the grid holds 60.
        List<Object> specs = (List<Object>) field(seeded("goods", "101"), "specs");
        java.lang.reflect.Constructor<?> spec = Class.forName("teashop.Seed$Spec").getDeclaredConstructor();
        // setAccessible lets the declared no-argument constructor be called whatever its access.
        spec.setAccessible(true);
        for (int i = 3; i <= 60; i++) {
            Object s = spec.newInstance();
            set(s, "id", "90" + i);
            set(s, "num", String.valueOf(i * 6));
            specs.add(s);
        }
        login(AGENT_MOBILE, PASSWORD);
        WebView page = productPage(ProductDetailsActivity.class, "101");
        // the add-to-cart and the buy-now spec dialogs, each scrolled a little down
        for (String button : new String[]{"addGoodsCar", "purchase"}) {
            tapPageButton(page, button);
            Dialog dialog = ShadowDialog.getLatestDialog();
            GridView grid = (GridView) dialog.findViewById(R.id.grid);
            // Waits for all 60 adapter items and at least one laid-out child; the next assertion
            // shows that fewer than 60 children exist, so cells are reused as the grid scrolls.
            waitFor(() -> grid.getAdapter().getCount() == 60 && grid.getChildCount() > 0);
            assertTrue(grid.getChildCount() < 60);
            grid.setSelection(3);
            // Idling the main Looper lets the grid lay out at its new scroll position before child
            // indexes are read.
            shadowOf(Looper.getMainLooper()).idle();
            int first = grid.getFirstVisiblePosition();
            // Child 1 is tapped under its adapter position first + 1, so the chosen spec must be
            // tracked by adapter position, not by child index.
            grid.performItemClick(grid.getChildAt(1), first + 1, first + 1);
            for (int i = 0; i < grid.getChildCount(); i++) {
                TextView cell = (TextView) grid.getChildAt(i).findViewById(R.id.spec_text);
                int colour = i == 1 ? R.color.red : R.color.black;
                // Only the tapped cell is red and every other visible cell is black; a highlight
                // kept by child index would colour the wrong cell once scrolled.
                assertEquals(text(cell), RuntimeEnvironment.getApplication().getResources().getColor(colour), cell.getCurrentTextColor());
            }
            // Dismissing makes the next button's dialog the latest one.
            dialog.dismiss();
        }
    }

    @Test
    public void buyNowMakesAnOrderToPayThatHoldsItsBoxesOutOfStockUntilCancelled() throws Exception {
        login(AGENT_MOBILE, PASSWORD);
        WebView page = productPage(ProductDetailsActivity.class, "105");
        // Goods 105 starts with a seeded stock of 60.
        assertTrue(page(page).contains("库存：60"));
        tapPageButton(page, "purchase");
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = specs(dialog, 2);
        click(dialog.findViewById(R.id.dialog_sure_textView));
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        grid.performItemClick(grid.getChildAt(0), 0, 0);   // 4盒/箱
        // One tap of tv_add raises the quantity from 1 to 2 cases, so 2 x 358.00 = 716.00 with
        // freight 0.00.
        click(dialog.findViewById(R.id.tv_add));
        click(dialog.findViewById(R.id.dialog_sure_textView));

        BuyNowActivity buy = start(BuyNowActivity.class, nextStarted((android.app.Activity) page.getContext()));
        waitFor(() -> "¥716.00".equals(text(buy.findViewById(R.id.total_amount))));
        assertEquals("0.00", text(buy.findViewById(R.id.freight)));
        assertEquals("¥716.00", text(buy.findViewById(R.id.need_price)));
        assertEquals("陈经理", text(buy.findViewById(R.id.name)));
        assertEquals("福建省福州市台江区茶亭街20号", text(buy.findViewById(R.id.address)));
        View goods = ((ListView) buy.findViewById(R.id.listview)).getChildAt(0);
        assertEquals("¥358.00", text(goods.findViewById(R.id.order_price)));
        assertEquals("数量X2", text(goods.findViewById(R.id.textView)));
        // Agents are shown the spec as bought by the case.
        assertEquals("规格：4盒/箱  (代理商以箱为单位)", text(goods.findViewById(R.id.order_type)));

        click(buy.findViewById(R.id.purchase));
        Intent pay = nextStarted(buy);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("716.00", pay.getStringExtra("totalAmount"));
        // The buy screen finishes once the pay screen is started.
        assertTrue(buy.isFinishing());
        // two cases of 4 boxes
        assertTrue(page(page).contains("库存：52"));

        // The order id from the pay Intent's "id" extra opens the order's details, where
        // cancelling is offered.
        Intent details = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class).putExtra("id", pay.getStringExtra("id"));
        OrderDetailsActivity order = open(OrderDetailsActivity.class, details);
        waitFor(() -> "取消订单".equals(text(order.findViewById(R.id.tv_action_left))));
        click(order.findViewById(R.id.tv_action_left));
        // Cancelling asks for confirmation in a dialog before it goes ahead.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_textView));
        waitFor(order::isFinishing);
        // After the cancel the 8 held boxes are back, 52 + 8 = 60.
        assertTrue(page(page).contains("库存：60"));
    }

    /** Opens the Cart tab and waits until both its own load and the fragment's delayed refresh have answered. */
    private View cartTab(MainActivity main, int rows) throws Exception {
        click(main.findViewById(R.id.rb_shop));
        View shop = fragmentView(main, ShopFragment.class);
        ListView list = (ListView) shop.findViewById(R.id.list);
        // settle runs on the fragment view before the rows are counted, so the fragment's later
        // refresh has answered as well as its first load.
        settle(shop);
        waitFor(() -> list.getChildCount() == rows);
        return shop;
    }

    @Test
    public void theCartTabChecksLinesSelectsAllAndChangesQuantities() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        // 88.00 + 36.00 gives the starting sum of 124.00.
        addToCart("101");   // 88.00
        addToCart("108");   // 36.00
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View shop = cartTab(main, 2);
        ListView list = (ListView) shop.findViewById(R.id.list);
        View sum = shop.findViewById(R.id.sum_price);
        assertEquals("124.00", text(sum));

        click(row(list, 0).findViewById(R.id.ll_check));
        waitFor(() -> "36.00".equals(text(sum)));
        click(shop.findViewById(R.id.rl_check));   // 全选
        waitFor(() -> "124.00".equals(text(sum)));
        click(row(list, 1).findViewById(R.id.add));
        waitFor(() -> "160.00".equals(text(sum)));
        assertEquals("2", text(row(list, 1).findViewById(R.id.number)));
        click(row(list, 1).findViewById(R.id.minus));
        waitFor(() -> "124.00".equals(text(sum)));
        EditText number = (EditText) row(list, 0).findViewById(R.id.number);
        number.setText("3");
        // A typed quantity is committed through the editor's done action, as a keyboard sends it:
        // 3 x 88.00 + 36.00 = 300.00.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> "300.00".equals(text(sum)));
        // With every line checked, the select-all row unchecks them all, so the sum drops to 0.00.
        click(shop.findViewById(R.id.rl_check));   // none checked
        waitFor(() -> "0.00".equals(text(sum)));
    }

    @Test
    public void aTypedQuantityLeavesTheFieldOpenAndAnEmptyOneCountsAsNone() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        addToCart("101");
        ShopActivity cart = cartFrom(productPage(ProductDetailsActivity.class, "101"), 1);
        ListView list = (ListView) cart.findViewById(R.id.list);
        EditText number = (EditText) row(list, 0).findViewById(R.id.number);
        number.setText("3");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // 3 x 88.00 = 264.00, and the field stays enabled for further typing.
        waitFor(() -> "264.00".equals(text(cart.findViewById(R.id.sum_price))));
        assertTrue(number.isEnabled());

        number.setText("");
        // Minus on an empty field is refused with the minimum-quantity toast, as at quantity 1.
        click(row(list, 0).findViewById(R.id.minus));
        assertEquals("最小购买数量不能少于1", ShadowToast.getTextOfLatestToast());
        click(row(list, 0).findViewById(R.id.ll_check));   // unchecks
        waitFor(() -> "0.00".equals(text(cart.findViewById(R.id.sum_price))));
        number.setText("");
        // Checking a line whose field is empty is refused with 请输入数量.
        click(row(list, 0).findViewById(R.id.ll_check));
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Sending an empty field is refused by the shop rather than the screen, so the toast
        // arrives later and is awaited.
        waitForToast("最小购买数量不能少于1");   // the shop's refusal
        assertTrue(number.isEnabled());
        click(row(list, 0).findViewById(R.id.add));
        // Add on an empty field gives 1, treating empty as 0.
        waitFor(() -> "1".equals(text(number)));
    }

    @Test
    public void deletingCheckedLinesLeavesTheRestAndEditWorksAgainAtOnce() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        addToCart("101");
        addToCart("108");
        WebView page = productPage(ProductDetailsActivity.class, "108");
        ShopActivity cart = cartFrom(page, 2);
        ListView list = (ListView) cart.findViewById(R.id.list);
        TextView edit = (TextView) cart.findViewById(R.id.right);
        TextView del = (TextView) cart.findViewById(R.id.del);

        // Edit mode relabels the bottom button 删除.
        click(edit);
        assertEquals("删除", text(del));
        click(cart.findViewById(R.id.rl_check));   // none checked
        waitFor(() -> "0.00".equals(text(cart.findViewById(R.id.sum_price))));
        click(del);
        // Deleting with nothing checked is refused with 请选择商品.
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        click(row(list, 0).findViewById(R.id.ll_check));
        waitFor(() -> "88.00".equals(text(cart.findViewById(R.id.sum_price))));
        click(del);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("碧螺春 袋泡茶", text(row(list, 0).findViewById(R.id.name)));
        assertEquals("编辑", text(edit));
        assertEquals("去结算", text(del));

        // Edit mode can be entered again right after a deletion.
        click(edit);
        assertEquals("删除", text(del));
    }

    @Test
    public void checkingOutTheCartOrdersTheCheckedLinesAndTakesThemOut() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        addToCart("101");
        addToCart("108");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View shop = cartTab(main, 2);
        ListView list = (ListView) shop.findViewById(R.id.list);
        click(row(list, 0).findViewById(R.id.ll_check));
        waitFor(() -> "36.00".equals(text(shop.findViewById(R.id.sum_price))));
        click(shop.findViewById(R.id.del));   // 去结算

        OrderSureActivity sure = start(OrderSureActivity.class, nextStarted(main));
        assertEquals("¥36.00", text(sure.findViewById(R.id.total_amount)));
        // 36.00 + 8.00 freight = 44.00 to pay, the amount handed to the pay screen.
        assertEquals("8.00", text(sure.findViewById(R.id.freight)));   // below 99.00
        assertEquals("¥44.00", text(sure.findViewById(R.id.need_price)));
        assertEquals("王小明", text(sure.findViewById(R.id.name)));
        assertEquals("福建省福州市鼓楼区五四路100号", text(sure.findViewById(R.id.address)));
        // The order holds only the checked line.
        assertEquals(1, ((ListView) sure.findViewById(R.id.listview)).getAdapter().getCount());

        click(sure.findViewById(R.id.purchase));
        Intent pay = nextStarted(sure);
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("44.00", pay.getStringExtra("totalAmount"));
        assertFalse(pay.getStringExtra("id").isEmpty());
        assertTrue(sure.isFinishing());
        // The ordered line leaves the cart tab, and the unchecked goods 101 line remains.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("正山小种 特级", text(row(list, 0).findViewById(R.id.name)));
    }

    @Test
    public void presaleGoodsGoInTheCartAndAreBoughtNowTheSameWay() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        // Presale goods open on their own page but add to the cart with no spec dialog for a
        // common member.
        WebView page = productPage(YushouDetailsActivity.class, "201");
        tapPageButton(page, "addGoodsCar");
        waitForToast("加入成功");
        tapPageButton(page, "purchase");
        // Confirming the dialog at its starting quantity buys one, 238.00.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_textView));
        BuyNowActivity buy = start(BuyNowActivity.class, nextStarted((android.app.Activity) page.getContext()));
        waitFor(() -> "¥238.00".equals(text(buy.findViewById(R.id.total_amount))));
        click(buy.findViewById(R.id.purchase));
        assertEquals("238.00", nextStarted(buy).getStringExtra("totalAmount"));

        ShopActivity cart = cartFrom(page, 1);
        ListView list = (ListView) cart.findViewById(R.id.list);
        assertEquals("新茶金骏眉（预售）", text(row(list, 0).findViewById(R.id.name)));
        // closed, the cart screen no longer follows the cart's events
        settle(cart.findViewById(android.R.id.content));
        // The cart is destroyed through the instrumentation after settling its content, so no load
        // is still pending when the event is posted.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(cart);
        RxBus.getDefault().post(new ShopCarEvnet());   // as the main screen's cart tab does
        // A refresh caused by the event would show on the PtrFrameLayout, so isRefreshing false
        // means the destroyed screen did not react.
        assertFalse(((PtrFrameLayout) cart.findViewById(R.id.rotate_header_list_view_frame)).isRefreshing());

        // 203's presale starts in three days
        tapPageButton(productPage(YushouDetailsActivity.class, "203"), "addGoodsCar");
        // Goods 203 is refused with 预售尚未开始 rather than added.
        waitForToast("预售尚未开始");
    }

    @Test
    public void quantitiesStayWithinTheLimitsOfTheCartAndOfBuyNow() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        addToCart("101");
        WebView page = productPage(ProductDetailsActivity.class, "101");
        ShopActivity cart = cartFrom(page, 1);
        ListView list = (ListView) cart.findViewById(R.id.list);
        EditText number = (EditText) row(list, 0).findViewById(R.id.number);
        // Minus at quantity 1 is refused.
        click(row(list, 0).findViewById(R.id.minus));
        assertEquals("最小购买数量不能少于1", ShadowToast.getTextOfLatestToast());
        number.setText("1500");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A typed 1500 is refused with the 1000 message and set to 999, so the sum is 999 x 88.00
        // = 87912.00.
        assertEquals("最大购买数量不能超过1000", ShadowToast.getTextOfLatestToast());
        waitFor(() -> "87912.00".equals(text(cart.findViewById(R.id.sum_price))));   // 999 x 88.00
        assertEquals("999", text(number));
        // Resetting clears the previous toast, so the next assertion can only match a new one.
        ShadowToast.reset();
        click(row(list, 0).findViewById(R.id.add));
        // Add at 999 is refused the same way and the quantity stays 999.
        assertEquals("最大购买数量不能超过1000", ShadowToast.getTextOfLatestToast());
        assertEquals("999", text(number));

        tapPageButton(page, "purchase");
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView quantity = (TextView) dialog.findViewById(R.id.number);
        click(dialog.findViewById(R.id.tv_reduce));
        // In the buy-now dialog, reducing from 1 is refused and the quantity stays 1.
        assertEquals("请选择正确数量", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(quantity));
        ShadowToast.reset();
        // Taps add until the first toast appears; with toasts reset beforehand, that toast marks
        // the dialog's limit.
        while (ShadowToast.getTextOfLatestToast() == null) {
            click(dialog.findViewById(R.id.tv_add));
        }
        // the dialog refuses only above 200, so 201 is reached
        assertEquals("请选择正确数量", ShadowToast.getTextOfLatestToast());
        assertEquals("201", text(quantity));
    }

    @Test
    public void checkoutAsksForCheckedGoodsAndForAnAddress() throws Exception {
        login(NEW_MOBILE, PASSWORD);
        addToCart("108");
        WebView page = productPage(ProductDetailsActivity.class, "108");
        ShopActivity cart = cartFrom(page, 1);
        ListView list = (ListView) cart.findViewById(R.id.list);
        // Unchecking the only line leaves nothing to check out.
        click(row(list, 0).findViewById(R.id.ll_check));
        waitFor(() -> "0.00".equals(text(cart.findViewById(R.id.sum_price))));
        click(cart.findViewById(R.id.del));
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());

        click(row(list, 0).findViewById(R.id.ll_check));
        waitFor(() -> "36.00".equals(text(cart.findViewById(R.id.sum_price))));
        click(cart.findViewById(R.id.del));
        OrderSureActivity sure = start(OrderSureActivity.class, nextStarted(cart));
        click(sure.findViewById(R.id.purchase));
        // Without an address the order is refused with 请完善地址 and no pay screen is started.
        assertEquals("请完善地址", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(sure).getNextStartedActivity());
    }

    @Test
    public void theAddressTappedInMyAddressesBecomesTheOrdersAddress() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        // The member's default address is filled in at first.
        OrderSureActivity sure = checkout("108");
        assertEquals("福建省福州市鼓楼区五四路100号", text(sure.findViewById(R.id.address)));
        click(sure.findViewById(R.id.add_address));
        Intent choose = nextStarted(sure);
        MyAddressActivity addresses = start(MyAddressActivity.class, choose);
        ListView list = (ListView) addresses.findViewById(R.id.addressListView);
        waitFor(() -> list.getChildCount() == 2);
        click(list.getChildAt(1));   // 厦门
        // Tapping a row is confirmed by 操作成功 before going back.
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        addresses.onBackPressed();
        // The chosen address is handed back by hand with the Intent that opened the list, since
        // each screen was built on its own.
        shadowOf(sure).receiveResult(choose, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        waitFor(() -> "福建省厦门市思明区中山路8号".equals(text(sure.findViewById(R.id.address))));
        assertEquals("13800138000", text(sure.findViewById(R.id.phone)));
        // Changing address leaves the total at 36.00 + 8.00 = 44.00.
        assertEquals("¥44.00", text(sure.findViewById(R.id.need_price)));
    }

    @Test
    public void aCouponLowersTheOrderAndIsUsedUp() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        // 88.00 + 8.00 freight = 96.00 before any coupon.
        OrderSureActivity sure = checkout("101");   // 88.00 + 8.00 freight
        // 满200减30 needs 200.00, 春茶券 has expired, the other 新人优惠券 is used
        ListView offered = coupons(sure, 1);
        assertEquals("新人优惠券", text(offered.getChildAt(0).findViewById(R.id.coupon_name)));
        pick(offered, 0);
        assertEquals("新人优惠券", text(sure.findViewById(R.id.conpon)));
        // The 10.00 coupon lowers 96.00 to 86.00.
        assertEquals("-10.00", text(sure.findViewById(R.id.conponMoney)));
        assertEquals("¥86.00", text(sure.findViewById(R.id.need_price)));

        // Removing the coupon restores 96.00, and it can be picked again.
        click(sure.findViewById(R.id.tv_coupon_del));
        assertEquals("¥96.00", text(sure.findViewById(R.id.need_price)));
        pick(coupons(sure, 1), 0);
        click(sure.findViewById(R.id.purchase));
        // The order is paid at the coupon price, 86.00.
        assertEquals("86.00", nextStarted(sure).getStringExtra("totalAmount"));

        OrderSureActivity again = checkout("101");
        // With the coupon used by the order, a new checkout shows 无.
        waitFor(() -> "无".equals(text(again.findViewById(R.id.conpon))));
    }

    @Test
    public void aCouponComesOffTheGoodsAndTheFreightIsFreeFrom99() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        WebView page = productPage(ProductDetailsActivity.class, "101");
        tapPageButton(page, "purchase");
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_add));
        // Two taps raise the quantity from 1 to 3.
        click(dialog.findViewById(R.id.tv_add));
        click(dialog.findViewById(R.id.dialog_sure_textView));
        BuyNowActivity buy = start(BuyNowActivity.class, nextStarted((android.app.Activity) page.getContext()));
        waitFor(() -> "¥264.00".equals(text(buy.findViewById(R.id.total_amount))));   // 3 x 88.00
        // At 264.00 the freight is free, as it is from 99.00.
        assertEquals("0.00", text(buy.findViewById(R.id.freight)));

        // 264.00 reaches 200.00, so 满200减30 is offered as a second coupon.
        ListView offered = coupons(buy, 2);
        assertEquals("满200减30", text(offered.getChildAt(1).findViewById(R.id.coupon_name)));
        pick(offered, 1);
        // 30.00 comes off the goods, 264.00 - 30.00 = 234.00, with no freight added.
        assertEquals("¥234.00", text(buy.findViewById(R.id.need_price)));
        click(buy.findViewById(R.id.purchase));
        assertEquals("234.00", nextStarted(buy).getStringExtra("totalAmount"));
    }
}
