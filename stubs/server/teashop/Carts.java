// Part of the stand-in of the teaShop REST backend (see ShopServer.java), for tests and local runs.
package teashop;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static teashop.ShopServer.empty;
import static teashop.ShopServer.map;
import static teashop.ShopServer.now;
import static teashop.ShopServer.required;

/**
 * The cart and checkout of the shop stand-in: specs, cart lines, confirming and submitting orders.
 * A common member buys by the box at presentPrice (spec ""); an agent buys by the case of a spec
 * (boxes per case) at discountPrice. An order keeps totalAmount = goods total, its freight, and
 * amount = totalAmount + freight - coupon, the amount due.
 */
class Carts {
    /** freight of an order whose goods total is below FREE_FREIGHT_FROM; free from there on */
    static final BigDecimal FREIGHT = new BigDecimal("8.00");
    static final BigDecimal FREE_FREIGHT_FROM = new BigDecimal("99.00");
    static final int MAX_NUM = 999;

    private final ShopServer server;
    private final Seed shop;

    Carts(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
        route("order/specificationList.do", this::specs);
        route("goods/cart/list.do", this::list);
        route("goods/cart/add.do", this::add);
        route("goods/cart/update.do", this::update);
        route("goods/cart/update/multiple.do", this::updateMultiple);
        route("goods/cart/del.do", this::del);
        route("goods/order/confirm.do", this::confirm);
        route("goods/order/submit.do", this::submit);
        route("goods/order/submit/purchase/confirm.do", this::purchaseConfirm);
        route("goods/order/submit/purchase.do", this::purchase);
    }

    /** a refusal with its message for the member */
    private static class Refused extends Exception {
        Refused(String msg) {
            super(msg);
        }
    }

    private void route(String path, ShopServer.Endpoint endpoint) {
        server.route(path, p -> {
            try {
                return endpoint.handle(p);
            } catch (Refused r) {
                return server.fail(r.getMessage());
            }
        });
    }

    static BigDecimal freight(BigDecimal goodsTotal) {
        return goodsTotal.compareTo(FREE_FREIGHT_FROM) >= 0 ? BigDecimal.ZERO : FREIGHT;
    }

    static String money(BigDecimal b) {
        return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- endpoints

    private ShopServer.Reply specs(Map<String, String> p) throws Refused {
        Seed.Goods g = goods(p);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Seed.Spec s : g.specs) {
            list.add(map("id", s.id, "num", s.num));
        }
        return server.ok(list);
    }

    private ShopServer.Reply list(Map<String, String> p) throws Refused {
        Seed.Member m = member(p);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Seed.CartLine l : lines(m)) {
            Seed.Goods g = shop.goods(l.goodsId);
            rows.add(map("id", l.id, "goodsId", g.id, "spec", l.specId, "isCheck", l.isCheck,
                    "goodsImgUrlPath", server.url(g.goodsImgUrlPath), "goodsName", g.goodsName,
                    "originalPrice", g.originalPrice, "num", String.valueOf(l.num), "specNum", specNum(g, l.specId),
                    "discountPrice", g.discountPrice, "presentPrice", g.presentPrice));
        }
        return server.ok(map("totalAmount", money(checkedTotal(m)), "list", rows));
    }

    /** one more of the goods and spec: a new checked line, or the same line's quantity raised */
    private ShopServer.Reply add(Map<String, String> p) throws Refused {
        Seed.Member m = member(p);
        Seed.Goods g = goods(p);
        String spec = p.get("spec") == null ? "" : p.get("spec");
        checkSpec(m, g, spec);
        for (Seed.CartLine l : lines(m)) {
            if (l.goodsId.equals(g.id) && l.specId.equals(spec)) {
                if (l.num >= MAX_NUM) {
                    throw new Refused("最大购买数量不能超过" + MAX_NUM);
                }
                l.num++;
                return server.ok(map("id", l.id, "num", String.valueOf(l.num)));
            }
        }
        Seed.CartLine l = new Seed.CartLine();
        l.id = shop.nextId();
        l.memberId = m.id;
        l.goodsId = g.id;
        l.specId = spec;
        l.num = 1;
        l.isCheck = "1";
        shop.cart.add(l);
        return server.ok(map("id", l.id, "num", "1"));
    }

    /** checks (isCheck 0/1) or sets the quantity (num) of one line; answers the line and the new total */
    private ShopServer.Reply update(Map<String, String> p) throws Refused {
        Seed.Member m = member(p);
        Seed.CartLine l = line(m, required(p, "id"));
        if (!empty(p.get("isCheck"))) {
            l.isCheck = check(p);
        } else {
            int n = Integer.parseInt(required(p, "num"));
            if (n < 1) {
                throw new Refused("最小购买数量不能少于1");
            }
            if (n > MAX_NUM) {
                throw new Refused("最大购买数量不能超过" + MAX_NUM);
            }
            l.num = n;
        }
        return server.ok(map("isCheck", l.isCheck, "num", String.valueOf(l.num), "totalAmount", money(checkedTotal(m))));
    }

    /** checks or unchecks the lines of ids ("a,b,") */
    private ShopServer.Reply updateMultiple(Map<String, String> p) throws Refused {
        Seed.Member m = member(p);
        String check = check(p);
        for (Seed.CartLine l : chosen(m, required(p, "ids"))) {
            l.isCheck = check;
        }
        return server.ok(map("totalAmount", money(checkedTotal(m))));
    }

    private ShopServer.Reply del(Map<String, String> p) throws Refused {
        Seed.Member m = member(p);
        shop.cart.removeAll(chosen(m, required(p, "ids")));
        return server.ok(map("totalAmount", money(checkedTotal(m))));
    }

    /** the order the checked lines would make, with the default address */
    private ShopServer.Reply confirm(Map<String, String> p) throws Refused {
        Seed.Member m = member(p);
        List<Seed.OrderItem> items = checkedItems(m);
        BigDecimal total = total(m, items);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Seed.OrderItem i : items) {
            list.add(map("goodsImgUrlPath", server.url(i.goodsImgUrlPath), "goodsName", i.goodsName,
                    "originalPrice", i.originalPrice, "num", i.num, "specNum", i.specNum,
                    "discountPrice", i.discountPrice, "presentPrice", i.presentPrice));
        }
        return server.ok(map("totalAmount", money(total), "freight", money(freight(total)), "list", list,
                "addressInfo", addressJson(defaultAddress(m))));
    }

    /** the checked lines become an unpaid order and leave the cart */
    private ShopServer.Reply submit(Map<String, String> p) throws Refused {
        Seed.Member m = member(p);
        Seed.Order o = order(m, checkedItems(m), p, false);
        for (Iterator<Seed.CartLine> it = shop.cart.iterator(); it.hasNext(); ) {
            Seed.CartLine l = it.next();
            if (l.memberId.equals(m.id) && "1".equals(l.isCheck)) {
                it.remove();
            }
        }
        return server.ok(map("id", o.id, "orderSn", o.orderSn, "amount", o.amount));
    }

    /** buying one goods item now: the goods, the total, freight, the default address and the specs */
    private ShopServer.Reply purchaseConfirm(Map<String, String> p) throws Refused {
        Seed.Member m = member(p);
        Seed.OrderItem item = purchaseItem(m, p);
        List<Map<String, Object>> specs = new ArrayList<Map<String, Object>>();
        for (Seed.Spec s : shop.goods(item.goodsId).specs) {
            specs.add(map("id", s.id, "num", s.num));
        }
        BigDecimal total = points(p) ? integral(item) : total(m, Collections.singletonList(item));
        return server.ok(map("totalAmount", money(total), "freight", money(points(p) ? BigDecimal.ZERO : freight(total)),
                "goods", map("goodsImgUrlPath", server.url(item.goodsImgUrlPath), "goodsName", item.goodsName,
                        "originalPrice", item.originalPrice, "presentPrice", item.presentPrice,
                        "discountPrice", item.discountPrice, "num", item.num, "spec", item.specNum),
                "specs", specs, "address", addressJson(defaultAddress(m))));
    }

    private ShopServer.Reply purchase(Map<String, String> p) throws Refused {
        Seed.Member m = member(p);
        Seed.Order o = order(m, Collections.singletonList(purchaseItem(m, p)), p, points(p));
        return server.ok(map("id", o.id, "orderSn", o.orderSn, "amount", o.amount));
    }

    /** a points purchase: the points mall's IntegralBuyNowActivity sends no spec, BuyNowActivity always does */
    private static boolean points(Map<String, String> p) {
        return !p.containsKey("spec");
    }

    // ---------------------------------------------------------------- helpers

    /**
     * the unpaid order of the items, sent to receiptAddressId, less the coupon couponsetId (then used);
     * a points order (orderType "2") has no freight and is paid at once with the member's points (status 2)
     */
    private Seed.Order order(Seed.Member m, List<Seed.OrderItem> items, Map<String, String> p, boolean points) throws Refused {
        Seed.Address address = null;
        for (Seed.Address a : shop.addresses) {
            if (a.memberId.equals(m.id) && a.id.equals(p.get("receiptAddressId"))) {
                address = a;
            }
        }
        if (address == null) {
            throw new Refused("请完善地址");
        }
        BigDecimal total = points ? integral(items.get(0)) : total(m, items);
        BigDecimal freight = points ? BigDecimal.ZERO : freight(total);
        BigDecimal amount = total.add(freight);
        Seed.Coupon coupon = null;
        if (!empty(p.get("couponsetId"))) {
            for (Seed.Coupon c : shop.coupons) {
                if (c.id.equals(p.get("couponsetId")) && c.memberId.equals(m.id)) {
                    coupon = c;
                }
            }
            if (coupon == null || !"1".equals(coupon.status) || coupon.endTime.compareTo(now()) < 0
                    || total.compareTo(new BigDecimal(coupon.minAmount)) < 0) {
                throw new Refused("优惠券不可用");
            }
            amount = amount.subtract(new BigDecimal(coupon.conpunDenomination));
        }
        if (points && new BigDecimal(m.integral).compareTo(amount) < 0) {
            throw new Refused("积分不足，无法兑换");
        }
        if (coupon != null) {
            coupon.status = "3";
        }
        if (points) {
            m.integral = money(new BigDecimal(m.integral).subtract(amount));
        }
        Seed.Order o = new Seed.Order();
        o.id = shop.nextId();
        o.createDate = now();
        o.orderSn = o.createDate.replaceAll("[^0-9]", "") + o.id;
        o.memberId = m.id;
        o.orderStatus = points ? "2" : "1";
        o.orderType = points ? "2" : "0";
        o.refundStatus = "";
        o.auditStatus = "0";
        o.totalAmount = money(total);
        o.freight = money(freight);
        o.amount = money(amount);
        int num = 0;
        for (Seed.OrderItem i : items) {
            i.id = shop.nextId();
            num += Integer.parseInt(i.num);
            Seed.Goods g = shop.goods(i.goodsId);
            g.stockTotalCount -= boxes(i);
            g.salesVolume += boxes(i);
        }
        o.totalNum = String.valueOf(num);
        o.buyerMessage = p.get("buyerMessage") == null ? "" : p.get("buyerMessage");
        o.couponId = coupon == null ? "" : coupon.id;
        o.sendDeliveryOrderNo = "";
        // the order keeps the address as it is now
        o.address = new Gson().fromJson(new Gson().toJson(address), Seed.Address.class);
        o.items.addAll(items);
        shop.orders.add(o);
        return o;
    }

    /** the items of the member's checked lines */
    private List<Seed.OrderItem> checkedItems(Seed.Member m) throws Refused {
        List<Seed.OrderItem> items = new ArrayList<Seed.OrderItem>();
        for (Seed.CartLine l : lines(m)) {
            if ("1".equals(l.isCheck)) {
                items.add(item(shop.goods(l.goodsId), l.specId, l.num));
            }
        }
        if (items.isEmpty()) {
            throw new Refused("请选择商品");
        }
        return items;
    }

    /** the item of goodsId, spec and totalNum */
    private Seed.OrderItem purchaseItem(Seed.Member m, Map<String, String> p) throws Refused {
        Seed.Goods g = goods(p);
        String spec = p.get("spec") == null ? "" : p.get("spec");
        int num = Integer.parseInt(required(p, "totalNum"));
        if (points(p) && g.integral == null) {
            throw new Refused("该商品不能用积分兑换");
        }
        if (!points(p)) {
            // points goods have no spec, for agents too; item() refuses what the stock can't give
            checkSpec(m, g, spec);
        }
        if (num < 1) {
            throw new Refused("请选择正确数量");
        }
        Seed.OrderItem i = item(g, spec, num);
        if (points(p)) {
            // a points item's presentPrice is its points price, as the order screens show it
            i.presentPrice = g.integral;
        }
        return i;
    }

    /** agents buy a spec (case) of the goods, others no spec; goods out of stock or out of their presale are refused */
    private static void checkSpec(Seed.Member m, Seed.Goods g, String spec) throws Refused {
        if (g.stockTotalCount <= 0) {
            throw new Refused("没有库存了。");
        }
        if (g.preSale() && g.preSaleStartDate.compareTo(now()) > 0) {
            throw new Refused("预售尚未开始");
        }
        if (g.preSale() && g.preSaleEndDate.compareTo(now()) < 0) {
            throw new Refused("预售已结束");
        }
        if (agent(m) && empty(spec)) {
            throw new Refused("请选择规格");
        }
        if (!empty(spec) && empty(specNum(g, spec))) {
            throw new Refused("规格不存在");
        }
    }

    /** the goods and quantity as an order item; the stock counts boxes, an agent's quantity cases of the spec */
    private static Seed.OrderItem item(Seed.Goods g, String spec, int num) throws Refused {
        Seed.OrderItem i = new Seed.OrderItem();
        i.goodsId = g.id;
        i.spec = spec;
        i.specNum = specNum(g, spec);
        i.goodsImgUrlPath = g.goodsImgUrlPath;
        i.goodsName = g.goodsName;
        i.presentPrice = g.presentPrice;
        i.discountPrice = g.discountPrice;
        i.originalPrice = g.originalPrice;
        i.num = String.valueOf(num);
        i.isEvaluate = "0";
        if (boxes(i) > g.stockTotalCount) {
            throw new Refused(g.goodsName + "库存不足");
        }
        return i;
    }

    /** the boxes an item takes from the goods' stock: its quantity, an agent's cases times the spec's box count */
    static int boxes(Seed.OrderItem i) {
        return empty(i.spec) ? Integer.parseInt(i.num) : Integer.parseInt(i.num) * Integer.parseInt(i.specNum);
    }

    /** goods total of the items at the member's price */
    private static BigDecimal total(Seed.Member m, List<Seed.OrderItem> items) {
        BigDecimal total = BigDecimal.ZERO;
        for (Seed.OrderItem i : items) {
            total = total.add(new BigDecimal(agent(m) ? i.discountPrice : i.presentPrice).multiply(new BigDecimal(i.num)));
        }
        return total;
    }

    /** the points a points item costs: its presentPrice (the points price) times its quantity */
    private static BigDecimal integral(Seed.OrderItem i) {
        return new BigDecimal(i.presentPrice).multiply(new BigDecimal(i.num));
    }

    private BigDecimal checkedTotal(Seed.Member m) {
        BigDecimal total = BigDecimal.ZERO;
        for (Seed.CartLine l : lines(m)) {
            if ("1".equals(l.isCheck)) {
                Seed.Goods g = shop.goods(l.goodsId);
                total = total.add(new BigDecimal(agent(m) ? g.discountPrice : g.presentPrice).multiply(BigDecimal.valueOf(l.num)));
            }
        }
        return total;
    }

    private static boolean agent(Seed.Member m) {
        return "1".equals(m.userType);
    }

    private Seed.Member member(Map<String, String> p) throws Refused {
        Seed.Member m = shop.member(required(p, "memberId"));
        if (m == null) {
            throw new Refused("请先登录");
        }
        return m;
    }

    private Seed.Goods goods(Map<String, String> p) throws Refused {
        Seed.Goods g = shop.goods(required(p, "goodsId"));
        if (g == null) {
            throw new Refused("商品不存在");
        }
        return g;
    }

    private static String check(Map<String, String> p) {
        String check = required(p, "isCheck");
        if (!"0".equals(check) && !"1".equals(check)) {
            throw new IllegalArgumentException("isCheck");
        }
        return check;
    }

    /** boxes per case of the spec, "" for no spec or one the goods does not have */
    private static String specNum(Seed.Goods g, String spec) {
        for (Seed.Spec s : g.specs) {
            if (s.id.equals(spec)) {
                return s.num;
            }
        }
        return "";
    }

    private List<Seed.CartLine> lines(Seed.Member m) {
        List<Seed.CartLine> list = new ArrayList<Seed.CartLine>();
        for (Seed.CartLine l : shop.cart) {
            if (l.memberId.equals(m.id)) {
                list.add(l);
            }
        }
        return list;
    }

    private Seed.CartLine line(Seed.Member m, String id) throws Refused {
        for (Seed.CartLine l : lines(m)) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        throw new Refused("购物车中没有该商品");
    }

    /** the member's lines of ids "a,b," */
    private List<Seed.CartLine> chosen(Seed.Member m, String ids) throws Refused {
        List<Seed.CartLine> list = new ArrayList<Seed.CartLine>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(line(m, id.trim()));
            }
        }
        if (list.isEmpty()) {
            throw new Refused("请选择商品");
        }
        return list;
    }

    /** the member's default address, else the first one, else null */
    private Seed.Address defaultAddress(Seed.Member m) {
        Seed.Address first = null;
        for (Seed.Address a : shop.addresses) {
            if (a.memberId.equals(m.id)) {
                if ("1".equals(a.isDefaultAddress)) {
                    return a;
                }
                if (first == null) {
                    first = a;
                }
            }
        }
        return first;
    }

    /** the address as the confirm screens read it; all fields empty when the member has none */
    private static Map<String, Object> addressJson(Seed.Address a) {
        return a == null
                ? map("id", "", "receiptName", "", "mobile", "", "province", "", "city", "", "district", "", "detailedAddress", "")
                : map("id", a.id, "receiptName", a.receiptName, "mobile", a.mobile, "province", a.province,
                "city", a.city, "district", a.district, "detailedAddress", a.detailedAddress);
    }

}
