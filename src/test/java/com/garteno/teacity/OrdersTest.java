/*
 * Robolectric tests of the order screens a logged-in common member reaches from the Mine tab of
 * MainActivity. Each test taps one of Mine's order shortcuts through openOrders, which checks that
 * the started intent targets AllorderActivity, opens it and lets its first loads answer. tab then
 * switches the pager and hands back that page's ExpandableListView, and footerRow scrolls to an
 * order's last row, where its total and buttons are. Tests change the server's state through
 * seeded and set, and poll with waitFor, because every reply arrives asynchronously on the main
 * looper.
 */
package com.garteno.teacity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.teacity.activity.AllorderActivity;
import com.garteno.teacity.activity.BuyAgainActivity;
import com.garteno.teacity.activity.CommentActivity;
import com.garteno.teacity.activity.EvaluateListActivity;
import com.garteno.teacity.activity.LogisticsinfoActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.OrderDetailsActivity;
import com.garteno.teacity.activity.OrderPayActivity;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.fragment.ShopFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric shadows the activities, the main looper, dialogs and toasts. ShopTestBase starts a
 * server from its seed before each test and closes the opened screens after it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ShopTestBase {
    /**
     * Opened once per test in freshShop and kept for the whole test. It is the screen the order
     * shortcuts start from, and it shows the order badges and the cart that some tests check after
     * leaving the order screens.
     */
    private MainActivity main;

    @Before
    public void freshShop() throws Exception {
        // login waits until LoginActivity finishes and asserts that a login bean was stored, so
        // MainActivity opens with the common member's session.
        login(COMMON_MOBILE, PASSWORD);
        main = open(MainActivity.class, new Intent());
        // rb_wode switches MainActivity to the tab holding the order shortcuts and badges
        // (pending_payment, completed, tv_pending_payment and the others) that the tests tap and
        // read.
        click(main.findViewById(R.id.rb_wode));
    }


    /** taps one of Mine's order shortcuts and opens the order screen it starts */
    private AllorderActivity openOrders(int shortcut) throws Exception {
        // The shortcut's id also picks the tab the pager opens on. For example, pending_payment
        // opens on item 1, as the first test asserts.
        click(main.findViewById(shortcut));
        // nextStarted waits until main has started something and then consumes that intent. A
        // second shortcut tap in the same test therefore sees its own start, not the first one's.
        Intent intent = nextStarted(main);
        assertEquals(AllorderActivity.class.getName(), intent.getComponent().getClassName());
        // open() registers the controller, so ShopTestBase.closeScreens pauses, stops and destroys
        // this screen after the test.
        AllorderActivity orders = open(AllorderActivity.class, intent);
        // Without settling, the first pull-to-refresh load, which starts 100 ms after the lists
        // are made, could answer after a test has already changed the server. The list would then
        // show the older state.
        settle(orders.getWindow().getDecorView());
        return orders;
    }

    /**
     * Switching without smooth scrolling makes the pager attach the page at once. The fragment is
     * then found under the tag the support FragmentPagerAdapter gives each page,
     * "android:switcher:<pager id>:<position>". The tests use position 0 for all orders, 1 for
     * unpaid, 2 for awaiting shipment, 3 for awaiting receipt, 4 for awaiting review and 5 for
     * completed.
     */
    private static ExpandableListView tab(AllorderActivity orders, int position) {
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        Fragment f = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return (ExpandableListView) f.getView().findViewById(R.id.orderListView);
    }

    /**
     * the order numbers the list holds, top down, each once: a tab opened for the first time asks for its first
     * page twice (its own auto refresh and the pager's query), and each of the two replies replaces the list
     */
    private static List<String> orderNumbers(ExpandableListView list) {
        Set<String> numbers = new LinkedHashSet<>();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // Each group of the adapter is one order, a MyOrderBean.DataBean, and its children are
            // the order's item rows.
            numbers.add(((MyOrderBean.DataBean) list.getExpandableListAdapter().getGroup(g)).getOrderSn());
        }
        // The result is compared with List.equals, which checks both content and order. For
        // example, [1009, 1008] matches the expected list, but [1008, 1009] does not.
        return new ArrayList<>(numbers);
    }

    /** scrolls to the order's last item row, the one that carries the order's total and buttons */
    private static View footerRow(final ExpandableListView list, String orderSn) throws Exception {
        // The index in the de-duplicated list is used as the adapter's group position. This
        // matches only once the list holds one group per order, which is the state each caller
        // waits for before calling here.
        return lastItemRow(list, orderNumbers(list).indexOf(orderSn));
    }

    @Test
    public void minesShortcutsOpenTheTabsEachListingItsOrdersAndBackReturnsToMine() throws Exception {
        AllorderActivity orders = openOrders(R.id.pending_payment);
        // The pending_payment shortcut must open the pager directly on the unpaid tab, item 1.
        assertEquals(1, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
        final ExpandableListView pending = tab(orders, 1);
        // The unpaid tab lists its two orders newest first.
        waitFor(() -> orderNumbers(pending).equals(Arrays.asList("TS201705261009", "TS201705251008")));
        // The figures come from one footer row: a unit price of ¥88.00 times quantity 2 gives the
        // ¥176.00 total.
        View row = footerRow(pending, "TS201705251008");
        assertEquals("正山小种 特级", text(row, R.id.order_title));
        assertEquals("¥88.00", text(row, R.id.order_price));
        assertEquals("数量X2", text(row, R.id.order_num));
        assertEquals("¥176.00", text(row, R.id.order_total_price));

        // The rows are indexed by pager position. Tab 0 holds all nine seeded orders, newest
        // first, and each later tab holds the subset in its state. Row 1 is null because the
        // unpaid tab was checked above, and the loop below skips position 1.
        String[][] byTab = {
                {"TS201705261009", "TS201705251008", "TS201705241007", "TS201705231006", "TS201705221005",
                        "TS201705211004", "TS201705201003", "TS201705181002", "TS201705101001"},
                null,
                {"TS201705241007", "TS201705231006", "TS201705221005", "TS201705211004"},
                {"TS201705201003"},
                {"TS201705181002"},
                {"TS201705101001"}};
        // Opening each tab for the first time starts that tab's own first load, so each list is
        // waited for separately.
        for (int position : new int[]{0, 2, 3, 4, 5}) {
            final ExpandableListView list = tab(orders, position);
            final List<String> expected = Arrays.asList(byTab[position]);
            waitFor(() -> orderNumbers(list).equals(expected));
        }

        // Back does not simply finish the screen. It starts MainActivity again with the string
        // extra navPos set to "5", which is asserted on the captured intent.
        orders.onBackPressed();
        Intent mine = nextStarted(orders);
        assertEquals(MainActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals("5", mine.getStringExtra("navPos"));
    }

    @Test
    public void orderDetailsShowItemsAddressTotalsAndTheStatesButtons() throws Exception {
        AllorderActivity orders = openOrders(R.id.completed);
        final ExpandableListView completed = tab(orders, 5);
        // Only one completed order is seeded, so a single group means the load has answered.
        waitFor(() -> orderNumbers(completed).size() == 1);
        View row = footerRow(completed, "TS201705101001");
        // Tapping an order's row, not one of its buttons, opens its details. The started intent is
        // taken from the orders screen.
        completed.performItemClick(row, completed.getPositionForView(row), 0);
        Intent intent = nextStarted(orders);
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetailsActivity details = open(OrderDetailsActivity.class, intent);
        final View screen = details.findViewById(android.R.id.content);
        final ListView items = (ListView) details.findViewById(R.id.listview);
        // The details load their items from the server, so the two rows appear only after the
        // reply has been idled through.
        waitFor(() -> items.getChildCount() == 2);

        assertEquals("TS201705101001", text(screen, R.id.order_num));
        assertEquals("武夷大红袍 清香", text(items.getChildAt(0), R.id.order_title));
        // a common member sees the box price, as in every other list
        assertEquals("¥138.00", text(items.getChildAt(0), R.id.order_price));
        // The struck-out old price is shown beside the member price for the first item.
        assertEquals("¥168.00", text(items.getChildAt(0), R.id.order_old_price));
        assertEquals("¥88.00", text(items.getChildAt(1), R.id.order_price));
        assertEquals("王小明", text(screen, R.id.name));
        assertEquals("13800138000", text(screen, R.id.phone));
        assertEquals("福建省福州市鼓楼区五四路100号", text(screen, R.id.address));
        assertEquals("请用礼盒包装", text(screen, R.id.leaving_message));
        // Worked totals: the items cost 138 + 88 = 226. Adding 12.00 freight and subtracting the
        // 10.00 coupon gives the 228.00 to pay.
        assertEquals("¥226.00", text(screen, R.id.total_price));
        assertEquals("12.00", text(screen, R.id.freight));
        assertEquals("-10.00", text(screen, R.id.coupon_price));
        assertEquals("¥228.00", text(screen, R.id.need_price));
        assertEquals("已完成", text(screen, R.id.order_state));
        // A completed order hides the left action and offers only the right one, buy again.
        assertEquals(View.GONE, details.findViewById(R.id.tv_action_left).getVisibility());
        assertEquals("再次购买", text(screen, R.id.tv_action_right));
    }

    @Test
    public void cancellingAnUnpaidOrderFromTheListOrTheDetailsDropsIt() throws Exception {
        AllorderActivity orders = openOrders(R.id.pending_payment);
        final ExpandableListView pending = tab(orders, 1);
        waitFor(() -> orderNumbers(pending).size() == 2);
        // order_bt1 on an unpaid order is the cancel button. Tapping it only opens a confirm
        // dialog, and nothing is sent yet.
        click(footerRow(pending, "TS201705261009").findViewById(R.id.order_bt1));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确认取消该订单吗？", text(confirm.findViewById(android.R.id.content), R.id.title));
        // Only the dialog's sure button sends the cancel. The list then reloads and drops the
        // order, and a toast reports the result.
        click(confirm.findViewById(R.id.dialog_sure_textView));
        waitFor(() -> orderNumbers(pending).equals(Arrays.asList("TS201705251008")));
        assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());

        View row = footerRow(pending, "TS201705251008");
        pending.performItemClick(row, pending.getPositionForView(row), 0);
        // Another order's details are opened from the same, now shorter, list.
        final OrderDetailsActivity details = open(OrderDetailsActivity.class, nextStarted(orders));
        final TextView left = (TextView) details.findViewById(R.id.tv_action_left);
        // The left action's label is set once the details reply arrives. Tapping it earlier would
        // not reach the cancel.
        waitFor(() -> "取消订单".equals(left.getText().toString()));
        click(left);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_textView));
        // A cancel made in the details ends that screen, and the list behind it reloads to empty.
        // This ties the two screens together.
        waitFor(details::isFinishing);
        waitFor(() -> orderNumbers(pending).isEmpty());
    }

    @Test
    public void payingAPendingOrderLaterOpensThePaymentWithItsAmount() throws Exception {
        AllorderActivity orders = openOrders(R.id.pending_payment);
        final ExpandableListView pending = tab(orders, 1);
        waitFor(() -> orderNumbers(pending).size() == 2);
        // order_bt2 on an unpaid order is pay later. It starts OrderPayActivity directly, with no
        // dialog.
        click(footerRow(pending, "TS201705251008").findViewById(R.id.order_bt2));
        Intent intent = nextStarted(orders);
        assertEquals(OrderPayActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the order's id "1008", not its order number TS201705251008.
        assertEquals("1008", intent.getStringExtra("id"));
        OrderPayActivity pay = open(OrderPayActivity.class, intent);
        // The payment screen shows the same 176.00 as the list's total, written with a different
        // yen sign than the list uses.
        assertEquals("￥176.00", text(pay.findViewById(android.R.id.content), R.id.totalAmount));
    }

    @Test
    public void aRefundNeedsANoteAndMarksTheOrderRefundingAfterAReload() throws Exception {
        AllorderActivity orders = openOrders(R.id.to_be_shipped);
        final ExpandableListView shipped = tab(orders, 2);
        waitFor(() -> orderNumbers(shipped).size() == 4);
        View refund = footerRow(shipped, "TS201705241007").findViewById(R.id.order_bt2);
        // On an order awaiting shipment, the right button is the refund button while no refund has
        // been asked for.
        assertEquals("退款", ((TextView) refund).getText().toString());
        click(refund);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.dialog_sure_textView));
        // Confirming with an empty note shows a toast and still closes the dialog. That is why the
        // refund button is tapped again for the second try.
        assertEquals("请输入退款说明", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        click(refund);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("买错了规格");
        click(dialog.findViewById(R.id.dialog_sure_textView));
        // The success toast comes from the server's reply, so it is waited for rather than
        // asserted right away.
        waitFor(() -> "申请退款成功".equals(ShadowToast.getTextOfLatestToast()));

        // switching tabs reloads the list
        tab(orders, 0);
        // Leaving for tab 0 and coming back makes the list ask the server again. The refund status
        // therefore shows only after this reload.
        final ExpandableListView reloaded = tab(orders, 2);
        // Group 0 of this tab is TS201705241007, the newest order awaiting shipment. refundStatus
        // "1" is the state the label below follows.
        waitFor(() -> "1".equals(((MyOrderBean.DataBean) reloaded.getExpandableListAdapter().getGroup(0)).getRefundStatus()));
        assertEquals("退款中", text(footerRow(reloaded, "TS201705241007"), R.id.order_bt2));
    }

    @Test
    public void trackingAShipmentShowsCarrierWaybillStateAndEvents() throws Exception {
        AllorderActivity orders = openOrders(R.id.receipt_of_goods);
        final ExpandableListView receipt = tab(orders, 3);
        waitFor(() -> orderNumbers(receipt).size() == 1);
        // order_bt1 on an order awaiting receipt is the tracking button. It starts
        // LogisticsinfoActivity.
        click(footerRow(receipt, "TS201705201003").findViewById(R.id.order_bt1));
        Intent intent = nextStarted(orders);
        assertEquals(LogisticsinfoActivity.class.getName(), intent.getComponent().getClassName());
        LogisticsinfoActivity track = open(LogisticsinfoActivity.class, intent);
        final View screen = track.findViewById(android.R.id.content);
        final ListView events = (ListView) track.findViewById(R.id.listview);
        // The three tracking events arrive in a later reply than the screen's creation. The first
        // row is checked for both its text and its time.
        waitFor(() -> events.getChildCount() == 3);
        assertEquals("承运公司：顺丰速运", text(screen, R.id.tv_com));
        assertEquals("物流状态：派送中", text(screen, R.id.tv_status));
        assertEquals("运单编号：SF1000000003", text(screen, R.id.tv_num));
        assertEquals("福州鼓楼营业点派件中，派件员：李师傅", text(events.getChildAt(0), R.id.logistics_context));
        assertEquals("2017-05-22 09:15:00", text(events.getChildAt(0), R.id.logistics_time));
    }

    @Test
    public void confirmingReceiptMovesTheOrderToBeEvaluated() throws Exception {
        AllorderActivity orders = openOrders(R.id.receipt_of_goods);
        final ExpandableListView receipt = tab(orders, 3);
        waitFor(() -> orderNumbers(receipt).size() == 1);
        // order_bt2 here confirms receipt directly, with no dialog. The list then reloads and
        // drops the order.
        click(footerRow(receipt, "TS201705201003").findViewById(R.id.order_bt2));
        waitFor(() -> orderNumbers(receipt).isEmpty());
        assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
        final ExpandableListView toEvaluate = tab(orders, 4);
        // The confirmed order now heads the tab awaiting review, above the order that was already
        // there.
        waitFor(() -> orderNumbers(toEvaluate).equals(Arrays.asList("TS201705201003", "TS201705181002")));
    }

    @Test
    public void reviewingEveryItemOfAnOrderCompletesIt() throws Exception {
        AllorderActivity orders = openOrders(R.id.to_be_evaluated);
        final ExpandableListView toEvaluate = tab(orders, 4);
        waitFor(() -> orderNumbers(toEvaluate).size() == 1);
        // order_bt2 on an order awaiting review opens the list of its items to review.
        click(footerRow(toEvaluate, "TS201705181002").findViewById(R.id.order_bt2));
        Intent intent = nextStarted(orders);
        assertEquals(EvaluateListActivity.class.getName(), intent.getComponent().getClassName());
        EvaluateListActivity list = open(EvaluateListActivity.class, intent);
        final ListView items = (ListView) list.findViewById(R.id.ListView);
        waitFor(() -> items.getChildCount() == 2);

        // Each of the order's two items is reviewed in turn. The order becomes completed only
        // after the second review.
        for (int i = 0; i < 2; i++) {
            click(items.getChildAt(i).findViewById(R.id.order_bt1));
            Intent commentIntent = nextStarted(list);
            CommentActivity comment = open(CommentActivity.class, commentIntent);
            // The first round also checks that submitting an empty comment is refused with a toast
            // before any text is typed.
            if (i == 0) {
                View screen = comment.findViewById(android.R.id.content);
                assertEquals("金骏眉 礼盒装", text(screen, R.id.order_title));
                assertEquals("¥268.00", text(screen, R.id.order_price));
                assertEquals("¥328.00", text(screen, R.id.order_old_price));
                click(comment.findViewById(R.id.evaluation));
                assertEquals("评论意见不能为空", ShadowToast.getTextOfLatestToast());
            }
            ((EditText) comment.findViewById(R.id.edit)).setText("茶香浓郁，回甘持久");
            click(comment.findViewById(R.id.evaluation));
            waitFor(comment::isFinishing);
            assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
            // the second time, the list screen is made anew (turned) while the comment screen is open
            EvaluateListActivity shown = i == 0 ? list : open(EvaluateListActivity.class, intent);
            // The comment screen's result is not routed back by itself here. receiveResult hands
            // its result code and intent to the list screen's onActivityResult.
            shadowOf(shown).receiveResult(commentIntent, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
            // The loop variable is copied into a final local so that the lambda below can capture
            // it.
            final int reviewed = i;
            // The ListView is looked up on the shown instance each time, because in round two the
            // instance differs from list.
            waitFor(() -> "已评价".equals(text(((ListView) shown.findViewById(R.id.ListView)).getChildAt(reviewed), R.id.order_bt1)));
            // a review reloads the tab behind; a review made while that reload runs reloads nothing more
            settle(orders.getWindow().getDecorView());
        }

        // Once both items are reviewed, the tab behind drops the order. The completed tab then
        // shows it above the earlier completed order.
        waitFor(() -> orderNumbers(toEvaluate).isEmpty());
        final ExpandableListView completed = tab(orders, 5);
        waitFor(() -> orderNumbers(completed).equals(Arrays.asList("TS201705181002", "TS201705101001")));
    }

    @Test
    public void buyingAgainPutsTheOrdersItemsBackInTheCart() throws Exception {
        AllorderActivity orders = openOrders(R.id.to_be_evaluated);
        final ExpandableListView toEvaluate = tab(orders, 4);
        waitFor(() -> orderNumbers(toEvaluate).size() == 1);
        // On an order awaiting review, order_bt1 is buy again. It starts BuyAgainActivity with the
        // order's items.
        click(footerRow(toEvaluate, "TS201705181002").findViewById(R.id.order_bt1));
        Intent intent = nextStarted(orders);
        assertEquals(BuyAgainActivity.class.getName(), intent.getComponent().getClassName());
        BuyAgainActivity again = open(BuyAgainActivity.class, intent);
        ListView items = (ListView) again.findViewById(R.id.ListView);
        // The rows are asserted right after open without waiting, so they exist as soon as the
        // screen is set up.
        assertEquals(2, items.getChildCount());
        assertEquals("金骏眉 礼盒装", text(items.getChildAt(0), R.id.order_title));
        assertEquals("洞庭碧螺春", text(items.getChildAt(1), R.id.order_title));
        for (int i = 0; i < 2; i++) {
            // The reset clears the previous toast, so each wait below can only be satisfied by the
            // toast for this tap.
            ShadowToast.reset();
            click(items.getChildAt(i).findViewById(R.id.order_bt1));
            waitFor(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));
        }

        // main is still alive behind the order screens. Its shop tab reads the cart from the
        // server when it is shown.
        click(main.findViewById(R.id.rb_shop));
        View shop = fragmentView(main, ShopFragment.class);
        final ListView cart = (ListView) shop.findViewById(R.id.list);
        waitFor(() -> cart.getChildCount() == 2);
        assertEquals("金骏眉 礼盒装", text(cart.getChildAt(0), R.id.name));
        assertEquals("洞庭碧螺春", text(cart.getChildAt(1), R.id.name));
        // The sum covers both added items, one of each.
        assertEquals("396.00", text(shop, R.id.sum_price));
    }

    @Test
    public void leavingTheOrdersReloadsMinesOrderBadges() throws Exception {
        final TextView pendingBadge = (TextView) main.findViewById(R.id.tv_pending_payment);
        // The badge starts at 2, the seeded unpaid orders, once Mine's badge request has answered.
        waitFor(() -> "2".equals(pendingBadge.getText().toString()));
        AllorderActivity orders = openOrders(R.id.pending_payment);
        final ExpandableListView pending = tab(orders, 1);
        waitFor(() -> orderNumbers(pending).size() == 2);
        click(footerRow(pending, "TS201705261009").findViewById(R.id.order_bt1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_textView));
        waitFor(() -> orderNumbers(pending).size() == 1);
        // A cancel does not touch the badge while the order screen is in front. Only going back to
        // Mine reloads it, from 2 to 1.
        assertEquals("2", pendingBadge.getText().toString());
        orders.onBackPressed();
        waitFor(() -> "1".equals(pendingBadge.getText().toString()));

        // with the last one cancelled too, the badge goes
        orders = openOrders(R.id.pending_payment);
        final ExpandableListView left = tab(orders, 1);
        waitFor(() -> orderNumbers(left).size() == 1);
        click(footerRow(left, "TS201705251008").findViewById(R.id.order_bt1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure_textView));
        waitFor(() -> orderNumbers(left).isEmpty());
        orders.onBackPressed();
        // At zero unpaid orders the badge is hidden rather than showing 0.
        waitFor(() -> pendingBadge.getVisibility() == View.GONE);
    }

    @Test
    public void aTabWhoseShortPageGrewLoadsItsNextPageAfterARefresh() throws Exception {
        // Mine's shortcut, its tab, orders it shows, an order of its state and how many more of it come meanwhile
        int[][] tabs = {{R.id.all_order_head, 0, 9, 1001, 2}, {R.id.pending_payment, 1, 2, 1009, 9},
                {R.id.receipt_of_goods, 3, 1, 1003, 10}, {R.id.completed, 5, 3, 1001, 8}};
        // Worked counts with a page size of 10: the all tab shows 9 and two copies of order 1001
        // make 11. The unpaid tab still shows 2, because the copies were completed orders, and
        // nine more make 11. Awaiting receipt shows 1, and ten more make 11. Completed shows 1 + 2
        // = 3, and eight more make 11.
        for (int[] t : tabs) {
            // Each row opens a fresh order screen on its shortcut's tab, settled before counting.
            final ExpandableListView list = tab(openOrders(t[0]), t[1]);
            waitFor(() -> orderNumbers(list).size() == t[2]);
            // The copies are added only after the tab shows its short page. Only a refresh can
            // make the list see a full first page.
            copies("orders", String.valueOf(t[3]), t[4]);
            // The refresh must show exactly 10 and the following pull-up exactly 11, with no toast
            // in between.
            refreshThenLoadMore(list, () -> orderNumbers(list).size(), 10, 11);
        }
    }

    @Test
    public void eachStateShowsItsButtonsAndTheRefundLabelFollowsTheRefundState() throws Exception {
        AllorderActivity orders = openOrders(R.id.all_order_head);
        final ExpandableListView all = tab(orders, 0);
        waitFor(() -> orderNumbers(all).size() == 9);
        // Each row holds an order number, then its left button's label (null when the button must
        // be hidden), then its right button's label.
        String[][] buttons = {
                {"TS201705261009", "取消订单", "去支付"},
                {"TS201705241007", null, "退款"},
                {"TS201705231006", null, "退款完成"},
                {"TS201705221005", null, "拒绝退款"},
                {"TS201705201003", "查看物流", "确认收货"},
                {"TS201705181002", "再次购买", "评价"},
                {"TS201705101001", null, "再次购买"}};
        for (String[] b : buttons) {
            View row = footerRow(all, b[0]);
            TextView left = (TextView) row.findViewById(R.id.order_bt1);
            // The order number is the assertion message, so a failure names the order whose
            // buttons differ.
            assertEquals(b[0], b[1] == null ? View.GONE : View.VISIBLE, left.getVisibility());
            if (b[1] != null) {
                assertEquals(b[0], b[1], left.getText().toString());
            }
            assertEquals(b[0], b[2], text(row, R.id.order_bt2));
        }
        // a points order shows points and no buttons
        View points = footerRow(all, "TS201705211004");
        assertEquals("积分:360", text(points, R.id.order_price));
        assertEquals("360积分", text(points, R.id.order_total_price));
        // relativeLayout1 is the bar holding both buttons. A points order hides it as a whole.
        assertEquals(View.GONE, points.findViewById(R.id.relativeLayout1).getVisibility());
    }

    @Test
    public void cancellingAnOrderPaidMeanwhileShowsTheRefusalAndChangesNothing() throws Exception {
        AllorderActivity orders = openOrders(R.id.pending_payment);
        final ExpandableListView pending = tab(orders, 1);
        waitFor(() -> orderNumbers(pending).size() == 2);
        // The cancel button is taken while the list still shows the order as unpaid. The server
        // then marks it paid behind the list's back.
        View cancel = footerRow(pending, "TS201705251008").findViewById(R.id.order_bt1);
        paidMeanwhile("1008");
        click(cancel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.dialog_sure_textView));
        waitFor(() -> "订单已支付，不能取消".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the confirm dialog open and the order where it was on the server.
        assertTrue(confirm.isShowing());
        final ExpandableListView shipped = tab(orders, 2);
        // Switching tabs shows the paid order awaiting shipment, so the server's state changed and
        // the list did not.
        waitFor(() -> orderNumbers(shipped).contains("TS201705251008"));
    }

    @Test
    public void aPointsOrderOfWholePointsShowsThemInTheListsAndTheDetails() throws Exception {
        // The server's record of order 1004, the points order, is edited in place. Its totals and
        // its item's price become the whole number 80, stored as strings.
        Object order = seeded("orders", "1004");
        set(order, "totalAmount", "80");
        set(order, "amount", "80");
        set(((List<?>) field(order, "items")).get(0), "presentPrice", "80");
        // The screen opens before the loop. Each round sets orderStatus and then switches to the
        // tab of that number, which loads the order afresh.
        AllorderActivity orders = openOrders(R.id.all_order_head);
        // the order shown awaiting shipment, awaiting receipt and completed: tab 2, 3 and 5
        for (String status : new String[]{"2", "3", "5"}) {
            set(order, "orderStatus", status);
            // The tab position equals the status number here, 2, 3 or 5.
            final ExpandableListView list = tab(orders, Integer.parseInt(status));
            waitFor(() -> orderNumbers(list).contains("TS201705211004"));
            View row = footerRow(list, "TS201705211004");
            assertEquals("积分:80", text(row, R.id.order_price));
            assertEquals("80积分", text(row, R.id.order_total_price));
        }
        // The all tab holds every order whatever its status, so it still counts nine.
        final ExpandableListView all = tab(orders, 0);
        waitFor(() -> orderNumbers(all).size() == 9);
        View row = footerRow(all, "TS201705211004");
        assertEquals("80积分", text(row, R.id.order_total_price));
        all.performItemClick(row, all.getPositionForView(row), 0);
        OrderDetailsActivity details = open(OrderDetailsActivity.class, nextStarted(orders));
        final ListView items = (ListView) details.findViewById(R.id.listview);
        waitFor(() -> items.getChildCount() == 1);
        assertEquals("积分:80", text(items.getChildAt(0), R.id.order_price));
        // For a points order, the amount to pay in the details is shown as points too.
        assertEquals("80积分", text(details.findViewById(android.R.id.content), R.id.need_price));
    }

    @Test
    public void theRowsOfAPointsOrderGiveTheNextOrderBackItsButtons() throws Exception {
        Object order = seeded("orders", "1004");
        set(order, "createDate", "2017-05-30 10:00:00");   // the newest order, on top
        set(order, "orderStatus", "3");   // and in 待收货 between the rounds
        // With createDate set to the newest date, order 1004 sorts above every seeded order in
        // each tab it appears in.
        AllorderActivity orders = openOrders(R.id.all_order_head);
        // in each tab with a rule for points orders, the points order on top leaves it (paid, shipped, ...)
        // and the next order of one item (1003 in the last two) takes its place and its rows
        for (String status : new String[]{"1", "2", "4", "5"}) {
            set(order, "orderStatus", status);
            set(seeded("orders", "1003"), "orderStatus", status);
            // A tab first opened in this loop loads the order in the status just set.
            final ExpandableListView list = tab(orders, Integer.parseInt(status));
            waitFor(() -> orderNumbers(list).contains("TS201705211004"));
            // The points order must be the first group, so that the rows after it belong to the
            // next order.
            assertEquals(0, orderNumbers(list).indexOf("TS201705211004"));
            assertEquals(View.GONE, footerRow(list, "TS201705211004").findViewById(R.id.relativeLayout1).getVisibility());
            set(order, "orderStatus", "3");
            // Setting the status back to "3" and leaving for tab 3 makes the tab reload on return,
            // without the points order.
            tab(orders, 3);
            tab(orders, Integer.parseInt(status));
            waitFor(() -> !orderNumbers(list).contains("TS201705211004"));
            // The new top order must show its button bar again. The round's status is the
            // assertion message.
            View row = footerRow(list, orderNumbers(list).get(0));
            assertEquals(status, View.VISIBLE, row.findViewById(R.id.relativeLayout1).getVisibility());
        }
    }

    @Test
    public void anItemAlreadyReviewedTakesNoSecondReview() throws Exception {
        set(((List<?>) field(seeded("orders", "1002"), "items")).get(0), "isEvaluate", "1");
        // One item of order 1002 was marked reviewed on the server before the screen opens.
        AllorderActivity orders = openOrders(R.id.to_be_evaluated);
        final ExpandableListView toEvaluate = tab(orders, 4);
        waitFor(() -> orderNumbers(toEvaluate).size() == 1);
        click(footerRow(toEvaluate, "TS201705181002").findViewById(R.id.order_bt2));
        EvaluateListActivity list = open(EvaluateListActivity.class, nextStarted(orders));
        final ListView items = (ListView) list.findViewById(R.id.ListView);
        waitFor(() -> items.getChildCount() == 2);
        // The item already reviewed shows the reviewed label from the start.
        assertEquals("已评价", text(items.getChildAt(0), R.id.order_bt1));
        click(items.getChildAt(0).findViewById(R.id.order_bt1));
        // click idles the looper, so a start would already be recorded. null means tapping a
        // reviewed item starts nothing.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        click(items.getChildAt(1).findViewById(R.id.order_bt1));
        // The other item still opens the comment screen.
        assertEquals(CommentActivity.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void theTabsStillReloadAfterTheOrderScreenIsRecreated() throws Exception {
        click(main.findViewById(R.id.pending_payment));
        // The controller is built here rather than through open(), because the test needs it to
        // recreate the screen. It is destroyed by hand at the end.
        ActivityController<AllorderActivity> screen = Robolectric.buildActivity(AllorderActivity.class, nextStarted(main)).setup();
        settle(screen.get().getWindow().getDecorView());
        // as after a rotation: the pager takes its fragments back from the saved state
        AllorderActivity orders = screen.recreate().get();
        settle(orders.getWindow().getDecorView());
        // The payment happens only after recreation, so only a load made by the restored fragments
        // can show it.
        paidMeanwhile("1008");
        final ExpandableListView shipped = tab(orders, 2);
        // The order appearing in tab 2 proves that the restored pages still talk to the server.
        waitFor(() -> orderNumbers(shipped).contains("TS201705251008"));
        // The screen was not registered through open(), so the test closes it itself.
        screen.pause().stop().destroy();
    }

    /** The order gets paid meanwhile (as from another phone): the shop's state moves it on to 待发货. */
    private static void paidMeanwhile(String orderId) throws Exception {
        set(seeded("orders", orderId), "orderStatus", "2");
    }
}
