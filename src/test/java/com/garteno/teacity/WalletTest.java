/*
 * Exercises the wallet, order payment and pay password flows end to end under Robolectric. Each
 * test logs a member in, walks from the Mine tab to each screen, and follows every started intent
 * by opening it. The private helpers chain into one another: mine opens the tab, fromMine and
 * openNext take a row to its screen, choosePayment reaches an order's payment choice, walletPay
 * and paid carry a wallet payment through, and pending and wallet read the outcome back. Two
 * members are used, one with 500.00 and no pay password and one with 2000.00 and pay password
 * 123456, and the tests start from these values. Assertions on toasts, balances and order tabs
 * show both what a step changes and what a refusal leaves alone.
 */
package com.garteno.teacity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.teacity.activity.AllorderActivity;
import com.garteno.teacity.activity.ChongZhiActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.ModifyPayPasswordActivity;
import com.garteno.teacity.activity.OrderPayActivity;
import com.garteno.teacity.activity.SetPayPasswordActivity;
import com.garteno.teacity.activity.SettingActivity;
import com.garteno.teacity.activity.TixianActivity;
import com.garteno.teacity.activity.WalletActivity;
import com.garteno.teacity.activity.WalletDetailedActivity;
import com.garteno.teacity.activity.WalletPayActivity;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.bean.WalletDetailsBean;
import com.garteno.teacity.fragment.MineFragment;
import com.garteno.teacity.utils.Constants;
import com.garteno.teacity.wxapi.WXPayEntryActivity;
import com.garteno.teacity.yinlian.JARActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends ShopTestBase {


    /** the next screen the activity starts, opened; it must be of that type */
    private <T extends Activity> T openNext(Activity from, Class<T> type) throws Exception {
        // Fails on a wrong target before anything is opened, so a chain of helpers stops at the
        // first misrouted screen.
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /** logs the member in and shows the Mine tab */
    private MainActivity mine(String mobile) throws Exception {
        login(mobile, PASSWORD);
        // Opened after the login, so the main screen starts with this member signed in.
        MainActivity main = open(MainActivity.class, new Intent());
        click(main.findViewById(R.id.rb_wode));
        return main;
    }

    /** Mine → one of its rows, and the screen it opens */
    private <T extends Activity> T fromMine(MainActivity main, int row, Class<T> type) throws Exception {
        // Rows are looked up inside the Mine fragment's view, so the Mine tab must already be
        // selected, as mine does.
        click(fragmentView(main, MineFragment.class).findViewById(row));
        return openNext(main, type);
    }

    /** Mine → 钱包, once the balance is in */
    private WalletActivity wallet(MainActivity main, String balance) throws Exception {
        WalletActivity wallet = fromMine(main, R.id.wallet, WalletActivity.class);
        // Returns only once the price matches, so callers never read the screen before the balance
        // has arrived.
        waitFor(() -> balance.equals(text(wallet, R.id.price)));
        return wallet;
    }

    /** the order numbers of one tab of the order screen, top down */
    private static List<String> orderNumbers(AllorderActivity orders, int position) {
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        // The tag follows the naming FragmentPagerAdapter uses for its pages. The fragment can be
        // found only after setCurrentItem above has created it.
        Fragment f = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.orderListView);
        List<String> numbers = new ArrayList<>();
        // Each group is one order, so the result holds one number per order in adapter order. As
        // the helpers use them, tab 1 is pending payment and tab 2 is awaiting shipment.
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            numbers.add(((MyOrderBean.DataBean) list.getExpandableListAdapter().getGroup(g)).getOrderSn());
        }
        return numbers;
    }

    /** whether the order is still among the member's pending orders (Mine → 待付款) */
    private boolean pending(MainActivity main, String orderSn) throws Exception {
        AllorderActivity orders = fromMine(main, R.id.pending_payment, AllorderActivity.class);
        // This waits for any pending order rather than this one, so the check can return false
        // once the list has loaded instead of waiting on an order that should be gone.
        waitFor(() -> !orderNumbers(orders, 1).isEmpty());
        return orderNumbers(orders, 1).contains(orderSn);
    }

    /** Mine → 待付款 → the order's 去支付: the payment choice it opens */
    private OrderPayActivity choosePayment(MainActivity main, String orderSn) throws Exception {
        AllorderActivity orders = fromMine(main, R.id.pending_payment, AllorderActivity.class);
        ((ViewPager) orders.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        Fragment f = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        // The list is taken here only to find the order's rows. The order numbers are read again
        // after the wait because the adapter fills in later.
        ExpandableListView list = (ExpandableListView) f.getView().findViewById(R.id.orderListView);
        waitFor(() -> orderNumbers(orders, 1).contains(orderSn));
        // the order's last item row carries its buttons
        View row = lastItemRow(list, orderNumbers(orders, 1).indexOf(orderSn));
        // order_bt2 is the button on a pending order that leads to the payment choice.
        click(row.findViewById(R.id.order_bt2));
        return openNext(orders, OrderPayActivity.class);
    }

    /** 钱包支付 from the payment choice, once the balance is in */
    private WalletPayActivity walletPay(OrderPayActivity pay, String balance) throws Exception {
        click(pay.findViewById(R.id.wallet_pay));
        WalletPayActivity wallet = openNext(pay, WalletPayActivity.class);
        // The pay screen loads the balance on its own, so callers pass the expected balance to be
        // sure the screen is ready before paying.
        waitFor(() -> balance.equals(text(wallet, R.id.price)));
        return wallet;
    }

    /** types the pay password and taps 立即支付 */
    private static void payWith(WalletPayActivity wallet, String payPassword) {
        type(wallet, R.id.pass, payPassword);
        click(wallet.findViewById(R.id.now_pay));
    }

    /** the wallet payment of the order with the pay password goes through to the orders at 待发货 */
    private void paid(WalletPayActivity wallet, String orderSn, String payPassword) throws Exception {
        payWith(wallet, payPassword);
        AllorderActivity orders = openNext(wallet, AllorderActivity.class);
        // A successful payment lands on the order screen with position 2. The default of -1 makes
        // a missing extra fail here. The pay screen must also be closing.
        assertEquals(2, orders.getIntent().getIntExtra("position", -1));
        assertTrue(wallet.isFinishing());
        waitFor(() -> orderNumbers(orders, 2).contains(orderSn));
    }

    /** fills a pay password screen (set or change), the SMS code as the member's phone receives it, and submits */
    private static void newPayPassword(Activity screen, String mobile, String password, String confirm) throws Exception {
        type(screen, R.id.et_phone, mobile);
        click(screen.findViewById(R.id.send_verification_code));
        // The SMS code is read only after the sent toast appears, so the send request has been
        // answered first.
        toast("验证码已发送");
        type(screen, R.id.et_verification_code, server().smsCode(mobile));
        type(screen, R.id.et_password, password);
        type(screen, R.id.et_confirm_password, confirm);
        ((CheckBox) screen.findViewById(R.id.cb_agreement)).setChecked(true);
        click(screen.findViewById(R.id.tv_register));
    }

    /** Mine → 设置, once it knows whether a pay password is set */
    private SettingActivity setting(MainActivity main, boolean payPasswordSet) throws Exception {
        SettingActivity setting = fromMine(main, R.id.setting, SettingActivity.class);
        // Exactly one of the two rows is expected to show: the change row when a pay password
        // exists, the set row otherwise.
        int shown = payPasswordSet ? R.id.modify_pay_password : R.id.set_pay_password;
        int hidden = payPasswordSet ? R.id.set_pay_password : R.id.modify_pay_password;
        // The other row turning GONE marks that the screen has learned the state; only then is the
        // expected row checked as visible.
        waitFor(() -> setting.findViewById(hidden).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, setting.findViewById(shown).getVisibility());
        return setting;
    }

    private static void submitSays(TixianActivity withdraw, String text) {
        click(withdraw.findViewById(R.id.submit));
        // The toast is read right after the click with no wait, so each of these messages must
        // already be showing when the click returns.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void toast(String text) throws Exception {
        // Used where the toast follows a server answer, so it can arrive some time after the
        // click.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ------------------------------------------------------------------ paying an order

    @Test
    public void thePaymentChoiceShowsTheOrdersAmountAndHandsItToTheWalletPayment() throws Exception {
        MainActivity main = mine(COMMON_MOBILE);
        OrderPayActivity pay = choosePayment(main, "TS201705251008");
        assertEquals("￥176.00", text(pay, R.id.totalAmount));
        // Opening the payment choice sets the static Constants.FROMWHRER to orderpay; the top-up
        // path below sets it to Recharge. The two WeChat flows also differ in the toast their
        // callback screen shows.
        assertEquals("orderpay", Constants.FROMWHRER);

        click(pay.findViewById(R.id.wallet_pay));
        Intent intent = nextStarted(pay);
        // The wallet payment receives the order id 1008 and the bare amount 176.00 as string
        // extras, without the currency sign shown on screen, and the payment choice closes itself.
        assertEquals("1008", intent.getStringExtra("id"));
        assertEquals("176.00", intent.getStringExtra("totalAmount"));
        assertTrue(pay.isFinishing());
        WalletPayActivity wallet = open(WalletPayActivity.class, intent);
        waitFor(() -> "500.00".equals(text(wallet, R.id.price)));
        assertEquals("¥176.00", text(wallet, R.id.tv_totalAmount));
        // without a pay password the member is sent to set one
        assertEquals(SetPayPasswordActivity.class.getName(), nextStarted(wallet).getComponent().getClassName());
    }

    @Test
    public void aWalletPaymentTakesTheAmountDueAndTheOrderWaitsForShipping() throws Exception {
        MainActivity main = mine(AGENT_MOBILE);
        OrderPayActivity pay = choosePayment(main, "TS201705279001");
        // the list hands on the goods total; the amount due adds the freight
        assertEquals("￥60.00", text(pay, R.id.totalAmount));
        WalletPayActivity wallet = walletPay(pay, "2000.00");
        // Nothing is started for this member, who has a pay password, unlike the member without
        // one, who is sent to set it.
        assertNull(shadowOf(wallet).getNextStartedActivity());
        paid(wallet, "TS201705279001", "123456");
        // Once paid, the order has left the pending tab.
        assertFalse(pending(main, "TS201705279001"));
        // 2000.00 less 1932.00 is 68.00 taken, so the amount due is the 60.00 goods total plus
        // 8.00 freight.
        wallet(main, "1932.00");
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysPending() throws Exception {
        MainActivity main = mine(COMMON_MOBILE);
        OrderPayActivity pay = choosePayment(main, "TS201705261009");
        click(pay.findViewById(R.id.zhifubao));
        // Alipay answers with the cancelled toast, and the payment choice stays open for another
        // try.
        toast("支付已取消");
        assertFalse(pay.isFinishing());
        assertTrue(pending(main, "TS201705261009"));
    }

    @Test
    public void weChatPayAnswersUnpaidThroughTheAppsCallbackAndTheOrderStaysPending() throws Exception {
        MainActivity main = mine(COMMON_MOBILE);
        OrderPayActivity pay = choosePayment(main, "TS201705261009");
        click(pay.findViewById(R.id.weixin));
        // The WeChat answer comes through the callback screen, which shows the failure toast and
        // closes.
        WXPayEntryActivity answer = openNext(pay, WXPayEntryActivity.class);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        assertTrue(pending(main, "TS201705261009"));
    }

    @Test
    public void unionPayAnswersUnpaidThroughThePlugin() throws Exception {
        MainActivity main = mine(COMMON_MOBILE);
        OrderPayActivity pay = choosePayment(main, "TS201705261009");
        click(pay.findViewById(R.id.yinlian));
        Intent toJar = nextStarted(pay);
        assertEquals(JARActivity.class.getName(), toJar.getComponent().getClassName());
        // UnionPay needs a non-empty tn extra from the order before the bridge screen can start
        // the plugin.
        assertFalse(toJar.getStringExtra("tn").isEmpty());
        JARActivity jar = open(JARActivity.class, toJar);
        Intent toPlugin = nextStarted(jar);
        PayActivity plugin = open(PayActivity.class, toPlugin);
        // Hands the plugin's result code and intent back to the bridge screen as if the plugin had
        // returned, which yields the cancelled toast and closes the bridge.
        shadowOf(jar).receiveResult(toPlugin, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("用户取消了支付", ShadowToast.getTextOfLatestToast());
        assertTrue(jar.isFinishing());
    }

    // ------------------------------------------------------------------ the wallet

    @Test
    public void theWalletShowsTheMembersBalance() throws Exception {
        WalletActivity wallet = wallet(mine(COMMON_MOBILE), "500.00");
        // The screen title is checked as well, so the screen is identified by more than the class
        // started.
        assertEquals("钱包", text(wallet, R.id.header_title));
    }

    @Test
    public void aTopUpMakesARechargeOrderThatEachChannelLeavesUnpaid() throws Exception {
        MainActivity main = mine(COMMON_MOBILE);
        WalletActivity wallet = wallet(main, "500.00");

        click(wallet.findViewById(R.id.zhifubao));
        Intent toAlipay = nextStarted(wallet);
        ChongZhiActivity alipay = open(ChongZhiActivity.class, toAlipay);
        assertEquals("支付宝充值", text(alipay, R.id.header_title));
        click(alipay.findViewById(R.id.submit));
        // An empty amount is refused with a toast at once, before any channel is tried.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        type(alipay, R.id.amount, "100");
        click(alipay.findViewById(R.id.submit));
        toast("支付已取消");

        click(wallet.findViewById(R.id.weixin));
        ChongZhiActivity weChat = openNext(wallet, ChongZhiActivity.class);
        // The top-up screen sets FROMWHRER to Recharge, and the WeChat callback below then says
        // recharge failed instead of payment failed.
        assertEquals("Recharge", Constants.FROMWHRER);
        type(weChat, R.id.amount, "100");
        click(weChat.findViewById(R.id.submit));
        WXPayEntryActivity answer = openNext(weChat, WXPayEntryActivity.class);
        assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());

        click(wallet.findViewById(R.id.yinlian));
        ChongZhiActivity union = openNext(wallet, ChongZhiActivity.class);
        type(union, R.id.amount, "100");
        click(union.findViewById(R.id.submit));
        Intent toJar = nextStarted(union);
        assertEquals(JARActivity.class.getName(), toJar.getComponent().getClassName());
        // As with an order, the UnionPay top-up hands a non-empty tn to the bridge screen.
        assertFalse(toJar.getStringExtra("tn").isEmpty());

        // back on the wallet, it reloads the balance, which no channel changed
        alipay.onBackPressed();
        ((TextView) wallet.findViewById(R.id.price)).setText("");
        // Delivers the Alipay top-up screen's result to the wallet, as its onActivityResult would
        // receive it on return.
        shadowOf(wallet).receiveResult(toAlipay, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        waitFor(() -> "500.00".equals(text(wallet, R.id.price)));
    }

    @Test
    public void aWithdrawalTakesTheAmountOffAndBackShowsTheLowerBalanceOnMine() throws Exception {
        MainActivity main = mine(AGENT_MOBILE);
        WalletActivity wallet = wallet(main, "2000.00");
        click(wallet.findViewById(R.id.zhifubao_tixian));
        Intent toWithdraw = nextStarted(wallet);
        // The withdraw screen is handed the current balance, 2000.00, as the money extra.
        assertEquals("2000.00", toWithdraw.getStringExtra("money"));
        TixianActivity withdraw = open(TixianActivity.class, toWithdraw);
        assertEquals("支付宝提现", text(withdraw, R.id.header_title));
        type(withdraw, R.id.amount, "100");
        type(withdraw, R.id.pay_password, "123456");
        type(withdraw, R.id.payee_name, "陈经理");
        type(withdraw, R.id.account_receivable, "13900139000");
        click(withdraw.findViewById(R.id.submit));
        // The screen closes itself on success, and the toast is read after it has closed.
        waitFor(withdraw::isFinishing);
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());

        shadowOf(wallet).receiveResult(toWithdraw, shadowOf(withdraw).getResultCode(), shadowOf(withdraw).getResultIntent());
        // 2000.00 less the 100 withdrawn gives 1900.00, which shows once the wallet reloads on the
        // returned result.
        waitFor(() -> "1900.00".equals(text(wallet, R.id.price)));
        wallet.onBackPressed();
        // Back on Mine, money_num shows the same 1900.00 with a yen sign, so Mine picks up the new
        // balance after the wallet closes.
        waitFor(() -> "¥1900.00".equals(((TextView) fragmentView(main, MineFragment.class).findViewById(R.id.money_num)).getText().toString()));
    }

    @Test
    public void theTransactionsListNewestFirstAndLoadMoreBringsTheRest() throws Exception {
        MainActivity main = mine(AGENT_MOBILE);
        WalletActivity wallet = wallet(main, "2000.00");
        click(wallet.findViewById(R.id.header_right));
        WalletDetailedActivity detailed = openNext(wallet, WalletDetailedActivity.class);
        ListView list = (ListView) detailed.findViewById(R.id.walletListView);
        // The first page holds ten rows. Also waiting for a laid-out child makes getChildAt(0)
        // non-null below.
        waitFor(() -> list.getAdapter().getCount() == 10 && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        // Newest first: the top row is a 100.00 top-up with the latest time.
        assertEquals("钱包充值", ((TextView) first.findViewById(R.id.wallet_type)).getText().toString());
        assertEquals("+100.00", ((TextView) first.findViewById(R.id.wallet_amount)).getText().toString());
        assertEquals("2017-05-23 10:00:00", ((TextView) first.findViewById(R.id.wallet_time)).getText().toString());

        View frame = detailed.findViewById(R.id.rotate_header_list_view_frame);
        // Keeps selecting the last row until the list is at rest at the bottom and can scroll no
        // further down, so the drag below starts from the end of the list.
        waitFor(() -> {
            list.setSelection(list.getCount() - 1);
            return list.getTranslationY() == 0 && !list.canScrollVertically(1);
        });
        long t = SystemClock.uptimeMillis();
        // A synthetic drag on the refresh frame: down at y 400, ten moves of 35 pixels each
        // reaching y 50, then up at y 50. That is a 350 pixel upward pull, which asks for the next
        // page.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        for (int i = 1; i <= 10; i++) {
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 400 - 35 * i, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 50, 0));
        // The next page adds two rows, 10 + 2 = 12, so index 11 is the last and oldest row.
        waitFor(() -> list.getAdapter().getCount() == 12);
        // the oldest comes last
        assertEquals("+3000.00", ((WalletDetailsBean.DataBean.RowsBean) list.getAdapter().getItem(11)).getAmount());
    }

    // ------------------------------------------------------------------ the pay password

    @Test
    public void aPayPasswordSetFromSettingPaysAndSettingThenOffersToChangeIt() throws Exception {
        MainActivity main = mine(COMMON_MOBILE);
        SettingActivity setting = setting(main, false);
        click(setting.findViewById(R.id.set_pay_password));
        SetPayPasswordActivity set = openNext(setting, SetPayPasswordActivity.class);
        // Both entries match, so the new pay password is accepted.
        newPayPassword(set, COMMON_MOBILE, "654321", "654321");
        waitFor(set::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());

        // Setting now offers the change row, and the new password pays a pending order from the
        // 500.00 balance.
        setting(main, true);
        paid(walletPay(choosePayment(main, "TS201705261009"), "500.00"), "TS201705261009", "654321");
    }

    @Test
    public void aChangedPayPasswordPaysAndTheOldOneIsRefused() throws Exception {
        MainActivity main = mine(AGENT_MOBILE);
        SettingActivity setting = setting(main, true);
        click(setting.findViewById(R.id.modify_pay_password));
        ModifyPayPasswordActivity modify = openNext(setting, ModifyPayPasswordActivity.class);
        newPayPassword(modify, AGENT_MOBILE, "888888", "888888");
        waitFor(modify::isFinishing);
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());

        WalletPayActivity wallet = walletPay(choosePayment(main, "TS201705279001"), "2000.00");
        // The old password is refused on this screen, which stays usable, so the new one then pays
        // from the same screen.
        payWith(wallet, "123456");
        toast("支付密码错误");
        paid(wallet, "TS201705279001", "888888");
    }

    // ------------------------------------------------------------------ the rules

    @Test
    public void aWrongPayPasswordOrAShortBalanceIsRefusedAndChangesNothing() throws Exception {
        MainActivity main = mine(AGENT_MOBILE);
        WalletPayActivity wallet = walletPay(choosePayment(main, "TS201705279001"), "2000.00");
        payWith(wallet, "654321");
        toast("支付密码错误");
        // 2148.00 due
        WalletPayActivity big = walletPay(choosePayment(main, "TS201705289002"), "2000.00");
        payWith(big, "123456");
        // The 2148.00 due is over the 2000.00 balance, so it is refused even with the right
        // password.
        toast("余额不足");

        // Neither refused screen closes or starts anything.
        for (WalletPayActivity refused : new WalletPayActivity[]{wallet, big}) {
            assertFalse(refused.isFinishing());
            assertNull(shadowOf(refused).getNextStartedActivity());
        }
        assertTrue(pending(main, "TS201705279001"));
        assertTrue(pending(main, "TS201705289002"));
        // The balance is unchanged after both refusals.
        wallet(main, "2000.00");
    }

    @Test
    public void aWithdrawalIsCheckedInTheCodesOrderThenByThePayPassword() throws Exception {
        MainActivity main = mine(AGENT_MOBILE);
        WalletActivity wallet = wallet(main, "2000.00");
        click(wallet.findViewById(R.id.weixin_tixian));
        TixianActivity withdraw = openNext(wallet, TixianActivity.class);
        assertEquals("微信提现", text(withdraw, R.id.header_title));
        submitSays(withdraw, "请输入提现金额");
        type(withdraw, R.id.amount, "2000.01");
        // 2000.01 is over the balance, yet the missing pay password is reported first, so presence
        // checks run before the balance is compared.
        submitSays(withdraw, "请输入支付密码");
        type(withdraw, R.id.pay_password, "000000");
        // With a password typed, 2000.01 against 2000.00 is now refused as a short balance.
        submitSays(withdraw, "余额不足");
        type(withdraw, R.id.amount, "2000");
        // 2000 equals the balance and passes, so any amount up to and including the balance is
        // allowed. The next missing field is the payee.
        submitSays(withdraw, "请输入收款人姓名");
        type(withdraw, R.id.payee_name, "陈经理");
        submitSays(withdraw, "请输入收款账号");
        type(withdraw, R.id.account_receivable, "chen_wx");
        click(withdraw.findViewById(R.id.submit));
        // Every local check passes and only the server's answer refuses the pay password, leaving
        // the screen open and the balance unchanged.
        toast("支付密码错误");
        assertFalse(withdraw.isFinishing());
        wallet(main, "2000.00");
    }

    @Test
    public void twoDifferentNewPayPasswordsAreRefused() throws Exception {
        MainActivity main = mine(COMMON_MOBILE);
        SettingActivity setting = setting(main, false);
        click(setting.findViewById(R.id.set_pay_password));
        SetPayPasswordActivity set = openNext(setting, SetPayPasswordActivity.class);
        newPayPassword(set, COMMON_MOBILE, "654321", "654322");
        // Mismatched entries are refused with a toast read without waiting, and the screen stays
        // open.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // Setting still offers the set row, so no pay password was stored.
        setting(main, false);

        // Logging in the second member within the same test lets the change screen be checked as
        // well.
        MainActivity agent = mine(AGENT_MOBILE);
        SettingActivity agentSetting = setting(agent, true);
        click(agentSetting.findViewById(R.id.modify_pay_password));
        ModifyPayPasswordActivity modify = openNext(agentSetting, ModifyPayPasswordActivity.class);
        newPayPassword(modify, AGENT_MOBILE, "888888", "888889");
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        // The change screen also stays open on mismatched entries.
        assertFalse(modify.isFinishing());
    }
}
