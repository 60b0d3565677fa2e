// Part of the stand-in of the teaShop REST backend (see ShopServer.java), for tests and local runs.
package teashop;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static teashop.ShopServer.empty;
import static teashop.ShopServer.esc;
import static teashop.ShopServer.map;
import static teashop.ShopServer.now;
import static teashop.ShopServer.page;
import static teashop.ShopServer.required;

/**
 * Merchants in the shop stand-in: applications, stores, stock, deals and scan codes.
 * A merchant's stock is the codes he holds: a recovery (回收) takes a code into his stock, a sell-out
 * (卖出) takes it out; each deal is kept as a record.
 */
class Merchants {
    private static final String NOT_MERCHANT = "您还不是商家，请先申请为商家";

    private final ShopServer server;
    private final Seed shop;

    Merchants(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
        server.route("member/merchantorder.do", this::apply);
        server.route("member/merchantorderStatus.do", this::applicationStatus);
        server.route("member/merchant.do", this::merchantHome);
        server.route("busistore/add.do", this::addStore);
        server.route("busistore/list.do", this::storeList);
        server.route("goodsstock/list.do", this::stockList);
        server.route("busistoredeal/list.do", this::dealList);
        server.route("index/scan.do", this::scan);
        server.route("index/scanUpdate.do", this::scanUpdate);
        server.route("index/scan/detail.do", this::scanPage);
    }

    // ---------------------------------------------------------------- applications

    /** multipart: the four pictures arrive as kept upload paths; a new application is 审核中 */
    private ShopServer.Reply apply(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "memberId"));
        if (m == null) {
            return server.fail("用户不存在");
        }
        Seed.Merchantorder a = new Seed.Merchantorder();
        a.name = required(p, "name");
        a.storeName = required(p, "storeName");
        a.storeAdress = required(p, "storeAdress");
        a.idCardImg = required(p, "idCardImg");
        a.handheldIDCardImg = required(p, "handheldIDCardImg");
        a.businessLicenseImg = required(p, "businessLicenseImg");
        a.storeImg = required(p, "storeImg");
        a.longitude = empty(p.get("longitude")) ? "0.0" : p.get("longitude");
        a.latitude = empty(p.get("latitude")) ? "0.0" : p.get("latitude");
        Seed.Merchantorder last = application(m.id);
        if (last != null && "1".equals(last.status)) {
            return server.fail("您的申请正在审核中，请勿重复提交");
        }
        if (last != null && "2".equals(last.status) || "1".equals(m.userType)) {
            return server.fail("您已是代理商");
        }
        a.id = shop.nextId();
        a.memberId = m.id;
        a.status = "1";
        a.createDate = now();
        shop.merchantorders.add(a);
        return server.ok("申请已提交，请等待审核", null);
    }

    private ShopServer.Reply applicationStatus(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "memberId"));
        if (m == null) {
            return server.fail("用户不存在");
        }
        Seed.Merchantorder a = application(m.id);
        Map<String, Object> data = map();
        if (a != null) {
            data.put("merchantorderInfo", map("id", a.id, "status", a.status, "name", a.name,
                    "storeName", a.storeName, "storeAdress", a.storeAdress,
                    "longitude", a.longitude, "latitude", a.latitude, "createDate", a.createDate,
                    "idCardHttpUrlPath", server.url(a.idCardImg),
                    "handheldIDCardHttpUrlPath", server.url(a.handheldIDCardImg),
                    "businessLicenseHttpUrlPath", server.url(a.businessLicenseImg),
                    "storeHttpUrlPath", server.url(a.storeImg)));
        }
        return server.ok(data);
    }

    /** the member's latest application, null if none */
    private Seed.Merchantorder application(String memberId) {
        Seed.Merchantorder last = null;
        for (Seed.Merchantorder a : shop.merchantorders) {
            if (a.memberId.equals(memberId)) {
                last = a;
            }
        }
        return last;
    }

    // ---------------------------------------------------------------- merchant home, stores, stock, deals

    /** orderStatus "1" 已认证 once the application was approved, "0" 未申请 otherwise */
    private ShopServer.Reply merchantHome(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "id"));
        if (m == null) {
            return server.fail("用户不存在");
        }
        Seed.Merchantorder a = application(m.id);
        Map<String, Object> member = map("id", m.id, "nickName", m.nickName,
                "headImgUrlPath", server.url(m.headImgUrlPath),
                "orderStatus", a != null && "2".equals(a.status) ? "1" : "0",
                "level", m.level == null ? "" : m.level);
        return server.ok(map("member", member, "goodsstockInfo", stock(m.id), "busistoreInfo", stores(m.id)));
    }

    private ShopServer.Reply addStore(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "memberId"));
        Map<String, String> store = new LinkedHashMap<String, String>();
        store.put("storeName", required(p, "storeName"));
        store.put("storeLeader", required(p, "storeLeader"));
        store.put("leaderMobile", required(p, "leaderMobile"));
        store.put("storeAddress", required(p, "storeAddress"));
        store.put("longitude", empty(p.get("longitude")) ? "0.0" : p.get("longitude"));
        store.put("latitude", empty(p.get("latitude")) ? "0.0" : p.get("latitude"));
        if (m == null || !"1".equals(m.userType)) {
            return server.fail(NOT_MERCHANT);
        }
        store.put("id", shop.nextId());
        store.put("memberId", m.id);
        shop.stores.add(store);
        return server.ok("添加门店成功", null);
    }

    private ShopServer.Reply storeList(Map<String, String> p) {
        return server.ok(map("rows", page(stores(required(p, "memberId")), p)));
    }

    private ShopServer.Reply stockList(Map<String, String> p) {
        return server.ok(map("rows", page(stock(required(p, "memberId")), p)));
    }

    /** type 1 recovery records, 2 sell-out records, newest first */
    private ShopServer.Reply dealList(Map<String, String> p) {
        String memberId = required(p, "memberId");
        String type = required(p, "type");
        if (!"1".equals(type) && !"2".equals(type)) {
            throw new IllegalArgumentException("type");
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Seed.Deal d : dealsNewestFirst()) {
            if (d.memberId.equals(memberId) && d.type.equals(type)) {
                Seed.Goods g = shop.goods(code(d.sndata).goodsId);
                rows.add(map("id", d.id, "type", d.type, "sndata", d.sndata, "createTime", d.createTime,
                        "goodsId", g.id, "goodsName", g.goodsName, "goodsImgUrlPath", server.url(g.goodsImgUrlPath)));
            }
        }
        return server.ok(map("rows", page(rows, p)));
    }

    /** the member's stores, the latest added first */
    private List<Map<String, String>> stores(String memberId) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Map<String, String> s : shop.stores) {
            if (memberId.equals(s.get("memberId"))) {
                list.add(new LinkedHashMap<String, String>(s));
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** boxes per goods of the codes the member holds, the goods taken in latest first */
    private List<Map<String, Object>> stock(String memberId) {
        Map<String, Integer> boxes = new LinkedHashMap<String, Integer>();
        for (Seed.Deal d : dealsNewestFirst()) {
            Seed.ScanCode c = code(d.sndata);
            if ("1".equals(d.type) && memberId.equals(d.memberId) && memberId.equals(c.holder)) {
                boxes.merge(c.goodsId, 1, Integer::sum);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, Integer> e : boxes.entrySet()) {
            Seed.Goods g = shop.goods(e.getKey());
            // the screens add the unit "g" themselves
            rows.add(map("goodsId", g.id, "goodsName", g.goodsName, "goodsImgUrlPath", server.url(g.goodsImgUrlPath),
                    "netWeight", g.netWeight.replace("g", ""), "stockNum", String.valueOf(e.getValue())));
        }
        return rows;
    }

    private List<Seed.Deal> dealsNewestFirst() {
        List<Seed.Deal> list = new ArrayList<Seed.Deal>(shop.deals);
        list.sort((a, b) -> a.createTime.equals(b.createTime)
                ? Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)) : b.createTime.compareTo(a.createTime));
        return list;
    }

    // ---------------------------------------------------------------- scan codes

    /**
     * optType "" looks a code up for anyone; "1" (回收) and "2" (卖出) are for merchants, and a product
     * code is refused when the deal can't be done. result 1: a product code, 10: a case code with its codes.
     */
    private ShopServer.Reply scan(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "memberId"));
        String sndata = required(p, "sndata");
        String optType = p.get("optType") == null ? "" : p.get("optType");
        if (!optType.isEmpty() && !"1".equals(optType) && !"2".equals(optType)) {
            throw new IllegalArgumentException("optType");
        }
        Seed.BoxCode box = box(sndata);
        Seed.ScanCode c = code(sndata);
        if (box == null && c == null) {
            return server.fail("该防伪码不存在，请确认是否为正品");
        }
        if (!optType.isEmpty() && !merchant(m)) {
            return server.fail(NOT_MERCHANT);
        }
        if (box != null) {
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Seed.ScanCode in : shop.scanCodes) {
                if (box.sndata.equals(in.boxSn)) {
                    Seed.Goods g = shop.goods(in.goodsId);
                    list.add(map("sndata", in.sndata, "goodsId", g.id, "goodsName", g.goodsName,
                            "goodsImgUrlPath", server.url(g.goodsImgUrlPath)));
                }
            }
            return server.json(200, map("result", 10, "msg", "箱码", "data",
                    map("sndata", box.sndata, "mjpic", server.url(box.mjpic), "list", list)));
        }
        String refusal = optType.isEmpty() ? null : refusal(m, c, optType);
        if (refusal != null) {
            return server.fail(refusal);
        }
        return server.ok(map("sndata", c.sndata, "goodsId", c.goodsId));
    }

    /** status "1" takes the code into the member's stock, "2" sells it out of there; either is recorded */
    private ShopServer.Reply scanUpdate(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "memberId"));
        String status = required(p, "status");
        Seed.ScanCode c = code(required(p, "sndata"));
        if (!"1".equals(status) && !"2".equals(status)) {
            throw new IllegalArgumentException("status");
        }
        if (c == null) {
            return server.fail("该防伪码不存在，请确认是否为正品");
        }
        String refusal = refusal(m, c, status);
        if (refusal != null) {
            return server.fail(refusal);
        }
        Seed.Deal d = new Seed.Deal();
        d.id = shop.nextId();
        d.memberId = m.id;
        d.type = status;
        d.sndata = c.sndata;
        d.createTime = now();
        shop.deals.add(d);
        c.holder = "1".equals(status) ? m.id : null;
        return server.ok("1".equals(status) ? "回收成功" : "卖出成功", null);
    }

    /** why the member can't do the deal (1 回收, 2 卖出) on the code, null when he can */
    private String refusal(Seed.Member m, Seed.ScanCode c, String type) {
        if (!merchant(m)) {
            return NOT_MERCHANT;
        }
        if ("1".equals(type)) {
            for (Seed.Deal d : shop.deals) {
                if ("1".equals(d.type) && d.sndata.equals(c.sndata)) {
                    return "该商品已回收，不能重复回收";
                }
            }
            return null;
        }
        return m.id.equals(c.holder) ? null : "该商品不在您的库存中，不能卖出";
    }

    /** the page of a product code: the goods, where the code has been and, for flag 1/2, the action's button */
    private ShopServer.Reply scanPage(Map<String, String> p) {
        Seed.ScanCode c = code(required(p, "sndata"));
        if (c == null) {
            return ShopServer.html(404, "防伪码不存在", "<p>该防伪码不存在，请确认是否为正品</p>");
        }
        Seed.Member m = shop.member(p.get("memberId") == null ? "" : p.get("memberId"));
        String flag = p.get("flag") == null ? "0" : p.get("flag");
        Seed.Goods g = shop.goods(c.goodsId);
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(server.url(g.goodsImgUrlPath)).append("\" style=\"width:100%\">")
                .append("<h3>").append(esc(g.goodsName)).append("</h3>")
                .append("<p>净含量：").append(esc(g.netWeight)).append("</p>")
                .append("<p>防伪码：").append(esc(c.sndata)).append("（正品）</p>");
        if (c.boxSn != null) {
            b.append("<p>所属箱码：").append(esc(c.boxSn)).append("</p>");
        }
        b.append("<h4>流向记录</h4><ul>");
        List<Seed.Deal> trace = dealsNewestFirst();
        Collections.reverse(trace);
        boolean any = false;
        for (Seed.Deal d : trace) {
            if (d.sndata.equals(c.sndata)) {
                Seed.Member who = shop.member(d.memberId);
                b.append("<li>").append(d.createTime).append(" ").append(esc(who.nickName))
                        .append("1".equals(d.type) ? " 回收入库" : " 卖出").append("</li>");
                any = true;
            }
        }
        if (!any) {
            b.append("<li>出厂，尚未经过商家</li>");
        }
        b.append("</ul>");
        if ("1".equals(flag) || "2".equals(flag)) {
            String refusal = refusal(m, c, flag);
            if (refusal == null) {
                // the screen's interface takes the code and the deal: scan(sndata, status)
                b.append("<button onclick=\"JavaScriptInterface.scan('").append(esc(c.sndata)).append("','")
                        .append(flag).append("')\">").append("1".equals(flag) ? "确认回收" : "确认卖出").append("</button>");
            } else {
                b.append("<p>").append(esc(refusal)).append("</p>");
            }
        }
        return ShopServer.html(200, g.goodsName, b.toString());
    }

    private boolean merchant(Seed.Member m) {
        return m != null && "1".equals(m.userType);
    }

    private Seed.ScanCode code(String sndata) {
        for (Seed.ScanCode c : shop.scanCodes) {
            if (c.sndata.equals(sndata)) {
                return c;
            }
        }
        return null;
    }

    private Seed.BoxCode box(String sndata) {
        for (Seed.BoxCode b : shop.boxCodes) {
            if (b.sndata.equals(sndata)) {
                return b;
            }
        }
        return null;
    }

}
