// Part of the stand-in of the teaShop REST backend (see ShopServer.java), for tests and local runs.
package teashop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static teashop.ShopServer.empty;
import static teashop.ShopServer.map;
import static teashop.ShopServer.now;
import static teashop.ShopServer.page;
import static teashop.ShopServer.required;

/**
 * A member's orders in the shop stand-in: the status lists, details, cancel, refund, shipment, receipt and reviews.
 */
class Orders {
    private final ShopServer server;
    private final Seed shop;

    Orders(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
        server.route("member/order/list.do", this::list);
        server.route("goods/order/orderDetail.do", this::detail);
        server.route("goods/order/cancel.do", this::cancel);
        server.route("goods/order/refund.do", this::refund);
        server.route("goods/order/delivery/list.do", this::delivery);
        server.route("member/order/receive.do", this::receive);
        server.route("member/order/evaluate.do", this::evaluate);
    }

    /** the member's orders of one status ("" all), newest first; data is the bare array */
    private ShopServer.Reply list(Map<String, String> p) {
        String memberId = required(p, "memberId");
        String status = p.get("orderStatus");
        List<Seed.Order> mine = new ArrayList<Seed.Order>();
        for (Seed.Order o : shop.orders) {
            if (o.memberId.equals(memberId) && (empty(status) || status.equals(o.orderStatus))) {
                mine.add(o);
            }
        }
        mine.sort(Comparator.comparing((Seed.Order o) -> o.createDate).thenComparing(o -> o.id).reversed());
        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
        for (Seed.Order o : page(mine, p)) {
            int totalNum = 0;
            for (Seed.OrderItem i : o.items) {
                totalNum += Integer.parseInt(i.num);
            }
            data.add(map("id", o.id, "orderSn", o.orderSn, "orderStatus", o.orderStatus, "orderType", o.orderType,
                    "refundStatus", text(o.refundStatus), "auditStatus", empty(o.auditStatus) ? "0" : o.auditStatus,
                    "amount", o.amount, "totalAmount", o.totalAmount, "totalNum", String.valueOf(totalNum),
                    "sendDeliveryOrderNo", text(o.sendDeliveryOrderNo), "createDate", o.createDate, "orderItems", items(o)));
        }
        return server.ok(data);
    }

    private ShopServer.Reply detail(Map<String, String> p) {
        Seed.Order o = order(required(p, "id"));
        if (o == null || !o.memberId.equals(required(p, "memberId"))) {
            return server.fail("订单不存在");
        }
        Seed.Address a = o.address == null ? new Seed.Address() : o.address;
        String coupon = "0.00";
        for (Seed.Coupon c : shop.coupons) {
            if (c.id.equals(o.couponId)) {
                coupon = c.conpunDenomination;
            }
        }
        return server.ok(map(
                "goodsOrderInfo", map("id", o.id, "orderSn", o.orderSn, "orderStatus", o.orderStatus, "orderType", o.orderType,
                        "refundStatus", text(o.refundStatus), "totalAmount", o.totalAmount, "amount", o.amount,
                        "freight", empty(o.freight) ? "0.00" : o.freight, "buyerMessage", text(o.buyerMessage)),
                "goodsOrderDetailList", items(o),
                "addressInfo", map("receiptName", text(a.receiptName), "mobile", text(a.mobile), "province", text(a.province),
                        "city", text(a.city), "district", text(a.district), "detailedAddress", text(a.detailedAddress)),
                "memCouponset", coupon));
    }

    /** an unpaid order is dropped and its coupon is free again */
    private ShopServer.Reply cancel(Map<String, String> p) {
        Seed.Order o = order(required(p, "id"));
        if (o == null) {
            return server.fail("订单不存在");
        }
        if (!"1".equals(o.orderStatus)) {
            return server.fail("订单已支付，不能取消");
        }
        shop.orders.remove(o);
        // the goods' boxes go back to the stock
        for (Seed.OrderItem i : o.items) {
            Seed.Goods g = shop.goods(i.goodsId);
            g.stockTotalCount += Carts.boxes(i);
            g.salesVolume -= Carts.boxes(i);
        }
        for (Seed.Coupon c : shop.coupons) {
            if (c.id.equals(o.couponId)) {
                c.status = "1";
            }
        }
        return server.ok("订单已取消", null);
    }

    /** a paid order not yet shipped: the refund is asked for once and waits for the shop (refundStatus 1) */
    private ShopServer.Reply refund(Map<String, String> p) {
        Seed.Order o = order(required(p, "id"));
        String caption = required(p, "frontRefundcaption");
        if (o == null) {
            return server.fail("订单不存在");
        }
        if (!"2".equals(o.orderStatus)) {
            return server.fail("只有待发货的订单可以申请退款");
        }
        if (!empty(o.refundStatus)) {
            return server.fail("该订单已申请过退款");
        }
        o.refundStatus = "1";
        o.frontRefundcaption = caption;
        return server.ok("申请退款成功", null);
    }

    /** the carrier and track of a shipped order */
    private ShopServer.Reply delivery(Map<String, String> p) {
        Seed.Order o = order(required(p, "id"));
        if (o == null) {
            return server.fail("订单不存在");
        }
        if (empty(o.sendDeliveryOrderNo)) {
            return server.fail("该订单尚未发货");
        }
        List<Map<String, Object>> events = new ArrayList<Map<String, Object>>();
        for (Seed.DeliveryEvent e : o.deliveryEvents) {
            events.add(map("context", e.context, "time", e.time));
        }
        return server.ok(map("company", o.deliveryCompany, "map", map("stateName", o.deliveryStateName, "list", events)));
    }

    private ShopServer.Reply receive(Map<String, String> p) {
        Seed.Order o = order(required(p, "id"));
        if (o == null) {
            return server.fail("订单不存在");
        }
        if (!"3".equals(o.orderStatus)) {
            return server.fail("该订单不是待收货状态");
        }
        o.orderStatus = "4";
        return server.ok("确认收货成功", null);
    }

    /** the review of one order item is kept for the goods' comment list; all reviewed, the order is done */
    private ShopServer.Reply evaluate(Map<String, String> p) {
        String itemId = required(p, "id");
        String content = required(p, "evaluateContent");
        for (Seed.Order o : shop.orders) {
            for (Seed.OrderItem i : o.items) {
                if (!i.id.equals(itemId)) {
                    continue;
                }
                if (!"4".equals(o.orderStatus)) {
                    return server.fail("该订单不是待评价状态");
                }
                if ("1".equals(i.isEvaluate)) {
                    return server.fail("该商品已评价");
                }
                Seed.Comment c = new Seed.Comment();
                c.id = shop.nextId();
                c.goodsId = i.goodsId;
                c.memberId = o.memberId;
                c.orderItemId = i.id;
                c.evaluateContent = content;
                c.createTime = now();
                shop.comments.add(c);
                i.isEvaluate = "1";
                boolean all = true;
                for (Seed.OrderItem other : o.items) {
                    all &= "1".equals(other.isEvaluate);
                }
                if (all) {
                    o.orderStatus = "5";
                }
                return server.ok("评价成功", null);
            }
        }
        return server.fail("订单商品不存在");
    }

    /** success with the message the app shows */

    private Seed.Order order(String id) {
        for (Seed.Order o : shop.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** the order's items as the lists and the details read them */
    private List<Map<String, Object>> items(Seed.Order o) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Seed.OrderItem i : o.items) {
            list.add(map("id", i.id, "goodsId", i.goodsId, "spec", text(i.spec), "goodsImgUrlPath", server.url(i.goodsImgUrlPath),
                    "goodsName", i.goodsName, "presentPrice", i.presentPrice, "discountPrice", i.discountPrice,
                    "originalPrice", i.originalPrice, "specNum", text(i.specNum), "num", i.num,
                    "isEvaluate", empty(i.isEvaluate) ? "0" : i.isEvaluate));
        }
        return list;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
