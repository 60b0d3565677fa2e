// Part of the stand-in of the teaShop REST backend (see ShopServer.java), for tests and local runs.
package teashop;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static teashop.ShopServer.empty;
import static teashop.ShopServer.map;
import static teashop.ShopServer.now;
import static teashop.ShopServer.page;
import static teashop.ShopServer.required;

/**
 * The wallet of the shop stand-in: balance, pay password, payments, withdrawals, recharge and the payment gateways.
 * Only the wallet pays; the gateways hand out what the app needs to start a payment and never report one paid.
 */
class Wallets {
    /** the app id and merchant of the shop at WeChat Pay, and the key its prepay fields are signed with */
    static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WECHAT_MCH_ID = "1000000001";
    private static final String WECHAT_KEY = "teashopwechatpaysignkey000000000";

    private final ShopServer server;
    private final Seed shop;
    private final Random random = new Random();

    Wallets(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
        server.route("member/account/pay.do", this::pay);
        server.route("member/account/trade/list.do", this::trades);
        server.route("member/account/cash/smallChange.do", this::withdraw);
        server.route("member/account/setPassWord.do", this::setPassWord);
        server.route("member/account/findPassWord.do", this::findPassWord);
        server.route("goods/order/submit/recharge.do", this::recharge);
        server.route("payment/weChatPrepay.do", this::weChatPrepay);
        server.route("payment/unionPrepay.do", this::unionPrepay);
    }


    // ---------------------------------------------------------------- paying and withdrawing

    /** pays the member's pending order from the balance: the order's own amount due, whatever amount is sent */
    private ShopServer.Reply pay(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "memberId"));
        String payPass = required(p, "payPass");
        Seed.Order o = order(shop.orders, required(p, "id"));
        if (m == null || o == null || !o.memberId.equals(m.id)) {
            return server.fail("订单不存在");
        }
        if (!"1".equals(o.orderStatus)) {
            return server.fail("该订单不是待付款状态");
        }
        String refused = debit(m, payPass, new BigDecimal(o.amount));
        if (refused != null) {
            return server.fail(refused);
        }
        trade(m, "订单支付", o.amount);
        o.orderStatus = "2";
        return server.ok("支付成功", null);
    }

    /** cashType 1 支付宝, 2 微信, 3 银联: the amount leaves the balance for the payee's account */
    private ShopServer.Reply withdraw(Map<String, String> p) {
        Seed.Member m = byAccount(required(p, "accountId"));
        String payPass = required(p, "payPass");
        BigDecimal amount = new BigDecimal(required(p, "amount"));
        String name = required(p, "name");
        String bankCard = required(p, "bankCard");
        String cashType = required(p, "cashType");
        String to = "1".equals(cashType) ? "支付宝" : "2".equals(cashType) ? "微信" : "3".equals(cashType) ? "银联" : null;
        if (to == null) {
            throw new IllegalArgumentException("cashType");
        }
        if (m == null) {
            return server.fail("账户不存在");
        }
        if (amount.signum() <= 0) {
            return server.fail("请输入正确的提现金额");
        }
        String refused = debit(m, payPass, amount);
        if (refused != null) {
            return server.fail(refused);
        }
        Seed.Trade t = trade(m, "提现到" + to, Carts.money(amount));
        t.cashType = cashType;
        t.name = name;
        t.bankCard = bankCard;
        return server.ok("提现申请已提交", null);
    }

    /** takes the amount off the balance after checking the pay password; the refusal, or null */
    private static String debit(Seed.Member m, String payPass, BigDecimal amount) {
        if (empty(m.payPass)) {
            return "请先设置支付密码";
        }
        if (!m.payPass.equals(payPass)) {
            return "支付密码错误";
        }
        BigDecimal balance = new BigDecimal(m.amount);
        if (balance.compareTo(amount) < 0) {
            return "余额不足";
        }
        m.amount = Carts.money(balance.subtract(amount));
        return null;
    }

    /** a payment or withdrawal of amount ("84.00") out of the member's account */
    private Seed.Trade trade(Seed.Member m, String tradeName, String amount) {
        Seed.Trade t = new Seed.Trade();
        t.id = shop.nextId();
        t.accountId = m.accountId;
        t.tradeName = tradeName;
        t.amount = "-" + amount;
        t.createTime = now();
        shop.trades.add(t);
        return t;
    }

    /** the account's trades, newest first, paged */
    private ShopServer.Reply trades(Map<String, String> p) {
        String accountId = required(p, "accountId");
        if (byAccount(accountId) == null) {
            return server.fail("账户不存在");
        }
        List<Seed.Trade> mine = new ArrayList<Seed.Trade>();
        for (Seed.Trade t : shop.trades) {
            if (t.accountId.equals(accountId)) {
                mine.add(t);
            }
        }
        mine.sort((a, b) -> !a.createTime.equals(b.createTime) ? b.createTime.compareTo(a.createTime)
                : Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Seed.Trade t : page(mine, p)) {
            rows.add(map("id", t.id, "tradeName", t.tradeName, "amount", t.amount, "createTime", t.createTime));
        }
        return server.ok(map("rows", rows));
    }

    // ---------------------------------------------------------------- pay password

    /** the first pay password of the member id, with the SMS code sent to the member's mobile */
    private ShopServer.Reply setPassWord(Map<String, String> p) {
        return newPassWord(shop.member(required(p, "id")), p, "支付密码设置成功");
    }

    /** a new pay password of the account id, with the SMS code sent to the member's mobile */
    private ShopServer.Reply findPassWord(Map<String, String> p) {
        return newPassWord(byAccount(required(p, "id")), p, "支付密码修改成功");
    }

    private ShopServer.Reply newPassWord(Seed.Member m, Map<String, String> p, String done) {
        String mobile = required(p, "mobile");
        String password = required(p, "passWord");
        String code = required(p, "validCode");
        if (m == null) {
            return server.fail("用户不存在");
        }
        if (!mobile.equals(m.mobile)) {
            return server.fail("请输入本账号绑定的手机号");
        }
        if (!password.equals(required(p, "passWord2"))) {
            return server.fail("两次输入密码不一致");
        }
        if (!Accounts.validCode(shop, mobile, code)) {
            return server.fail("验证码错误");
        }
        m.payPass = password;
        return server.ok(done, null);
    }

    // ---------------------------------------------------------------- recharge and the payment gateways

    /** an unpaid recharge order of the amount; the balance grows only when a gateway reports it paid */
    private ShopServer.Reply recharge(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "memberId"));
        BigDecimal amount = new BigDecimal(required(p, "amount"));
        if (m == null) {
            return server.fail("用户不存在");
        }
        if (amount.signum() <= 0) {
            return server.fail("请输入正确的充值金额");
        }
        Seed.Order o = new Seed.Order();
        o.id = shop.nextId();
        o.createDate = now();
        o.orderSn = "CZ" + o.createDate.replaceAll("[^0-9]", "") + o.id;
        o.memberId = m.id;
        o.orderStatus = "1";
        o.orderType = "1";
        o.totalAmount = Carts.money(amount);
        o.amount = o.totalAmount;
        shop.recharges.add(o);
        return server.ok(map("id", o.id, "orderSn", o.orderSn, "amount", o.amount));
    }

    /** WeChat Pay: the signed fields the app hands to WeChat for a pending order or recharge */
    private ShopServer.Reply weChatPrepay(Map<String, String> p) {
        Seed.Order o = payable(required(p, "id"));
        if (o == null) {
            return server.fail("订单不存在或已支付");
        }
        String prepayId = "wx" + o.orderSn;
        String nonce = Long.toHexString(random.nextLong());
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + WECHAT_APP_ID + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
                + WECHAT_MCH_ID + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + WECHAT_KEY).toUpperCase();
        return server.ok(map("appid", WECHAT_APP_ID, "mch_id", WECHAT_MCH_ID, "prepay_id", prepayId,
                "package", "Sign=WXPay", "nonce_str", nonce, "timestamp", timestamp, "sign", sign));
    }

    /** UnionPay: the transaction number (tn) the app hands to the UnionPay plugin for a pending order or recharge */
    private ShopServer.Reply unionPrepay(Map<String, String> p) {
        Seed.Order o = payable(required(p, "id"));
        if (o == null) {
            return server.fail("订单不存在或已支付");
        }
        return server.ok(map("tn", o.orderSn.replaceAll("[^0-9]", "") + String.format("%06d", random.nextInt(1000000))));
    }

    /** the pending goods order or recharge order of that id, or null */
    private Seed.Order payable(String id) {
        Seed.Order o = order(shop.orders, id);
        if (o == null) {
            o = order(shop.recharges, id);
        }
        return o != null && "1".equals(o.orderStatus) ? o : null;
    }

    // ---------------------------------------------------------------- helpers

    private static Seed.Order order(List<Seed.Order> orders, String id) {
        for (Seed.Order o : orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    private Seed.Member byAccount(String accountId) {
        for (Seed.Member m : shop.members) {
            if (accountId.equals(m.accountId)) {
                return m;
            }
        }
        return null;
    }

    /** success with the message the app shows */

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
