// Part of the stand-in of the teaShop REST backend (see ShopServer.java), for tests and local runs.
package teashop;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static teashop.ShopServer.empty;
import static teashop.ShopServer.map;
import static teashop.ShopServer.now;
import static teashop.ShopServer.page;
import static teashop.ShopServer.required;

/**
 * The Mine tab of the shop stand-in: sign-in, the order counts, coupons, addresses and messages.
 */
class Mine {
    private final ShopServer server;
    private final Seed shop;

    Mine(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
        server.route("member/memberSign.do", this::sign);
        server.route("member/account/info.do", this::account);
        server.route("member/order/listCount.do", this::orderCounts);
        server.route("memcouponseinfo/findMineByPage.do", this::coupons);
        server.route("receiptaddressinfo/findList.do", this::addresses);
        server.route("receiptaddressinfo/updateDefaultStatus.do", this::setDefault);
        server.route("receiptaddressinfo/delete.do", this::deleteAddress);
        server.route("receiptaddressinfo/update.do", this::updateAddress);
        server.route("receiptaddressinfo/add.do", this::addAddress);
        server.route("system/message/list.do", this::messages);
    }


    /** the member of the memberId param; refused when there is none */
    private Seed.Member member(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "memberId"));
        if (m == null) {
            throw new IllegalArgumentException("memberId");
        }
        return m;
    }

    // ---------------------------------------------------------------- dashboard

    /** the points one daily sign-in adds */
    static final String SIGN_POINTS = "10";

    /** daily sign-in: adds the day's points once a day */
    private ShopServer.Reply sign(Map<String, String> p) {
        Seed.Member m = member(p);
        String today = now().substring(0, 10);
        if (today.equals(m.signDate)) {
            return server.fail("今天已经签到过了，明天再来吧");
        }
        m.signDate = today;
        m.integral = new BigDecimal(m.integral).add(new BigDecimal(SIGN_POINTS)).setScale(2).toPlainString();
        return server.ok(map("integral", m.integral));
    }

    /** the member's wallet account: balance, points ("N.00") and whether a pay password is set (masked) */
    private ShopServer.Reply account(Map<String, String> p) {
        Seed.Member m = member(p);
        return server.ok(map("id", m.accountId, "memberId", m.id, "amount", m.amount, "integral", m.integral,
                "payPass", empty(m.payPass) ? "" : "******"));
    }

    /** the member's orders counted by status: 1 dfk, 2 dfh, 3 dsh, 4 dpj, 5 ywc */
    private ShopServer.Reply orderCounts(Map<String, String> p) {
        Seed.Member m = member(p);
        int[] counts = new int[6];
        for (Seed.Order o : shop.orders) {
            int status = Integer.parseInt(o.orderStatus);
            if (o.memberId.equals(m.id) && status >= 1 && status <= 5) {
                counts[status]++;
            }
        }
        return server.ok(map("dfk", counts[1] + "", "dfh", counts[2] + "", "dsh", counts[3] + "",
                "dpj", counts[4] + "", "ywc", counts[5] + ""));
    }

    // ---------------------------------------------------------------- coupons

    /**
     * type 1 unused (not yet expired; with conpunDenomination = an order amount, only those whose
     * minAmount it reaches), 2 expired (unused past endTime), 3 used; paged with page/rows
     */
    private ShopServer.Reply coupons(Map<String, String> p) {
        String memberId = required(p, "memberId");
        String type = required(p, "type");
        String amount = p.get("conpunDenomination");
        String now = now();
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Seed.Coupon c : shop.coupons) {
            if (!c.memberId.equals(memberId)) {
                continue;
            }
            boolean used = "3".equals(c.status);
            boolean expired = !used && c.endTime.compareTo(now) < 0;
            boolean match;
            if ("1".equals(type)) {
                match = !used && !expired
                        && (empty(amount) || new BigDecimal(amount).compareTo(new BigDecimal(c.minAmount)) >= 0);
            } else if ("2".equals(type)) {
                match = expired;
            } else if ("3".equals(type)) {
                match = used;
            } else {
                throw new IllegalArgumentException("type");
            }
            if (match) {
                rows.add(map("id", c.id, "conpunName", c.conpunName, "conpunDenomination", c.conpunDenomination,
                        "minAmount", c.minAmount, "endTime", c.endTime, "status", c.status));
            }
        }
        return server.ok(map("rows", page(rows, p)));
    }

    // ---------------------------------------------------------------- addresses

    private ShopServer.Reply addresses(Map<String, String> p) {
        String memberId = required(p, "memberId");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Seed.Address a : shop.addresses) {
            if (a.memberId.equals(memberId)) {
                list.add(addressJson(a));
            }
        }
        return server.ok(list);
    }

    static Map<String, Object> addressJson(Seed.Address a) {
        return map("id", a.id, "receiptName", a.receiptName, "mobile", a.mobile, "province", a.province,
                "city", a.city, "district", a.district, "detailedAddress", a.detailedAddress,
                "isDefaultAddress", a.isDefaultAddress);
    }

    /** the member's address of that id, or null */
    private Seed.Address address(String memberId, String id) {
        for (Seed.Address a : shop.addresses) {
            if (a.id.equals(id) && a.memberId.equals(memberId)) {
                return a;
            }
        }
        return null;
    }

    /** makes the address the member's one default (isDefaultAddress "1"), the others "2" */
    private ShopServer.Reply setDefault(Map<String, String> p) {
        String memberId = required(p, "memberId");
        Seed.Address address = address(memberId, required(p, "id"));
        if (address == null) {
            return server.fail("地址不存在");
        }
        for (Seed.Address a : shop.addresses) {
            if (a.memberId.equals(memberId)) {
                a.isDefaultAddress = a == address ? "1" : "2";
            }
        }
        return server.ok(addressJson(address));
    }

    /** removes the address; if it was the default, the member's first other address becomes the default */
    private ShopServer.Reply deleteAddress(Map<String, String> p) {
        String memberId = required(p, "memberId");
        Seed.Address address = address(memberId, required(p, "id"));
        if (address == null) {
            return server.fail("地址不存在");
        }
        shop.addresses.remove(address);
        if ("1".equals(address.isDefaultAddress)) {
            for (Seed.Address a : shop.addresses) {
                if (a.memberId.equals(memberId)) {
                    a.isDefaultAddress = "1";
                    break;
                }
            }
        }
        return server.ok(null);
    }

    private ShopServer.Reply updateAddress(Map<String, String> p) {
        String memberId = required(p, "memberId");
        Seed.Address address = address(memberId, required(p, "id"));
        if (address == null) {
            return server.fail("地址不存在");
        }
        String refused = fill(address, p);
        return refused != null ? server.fail(refused) : server.ok(addressJson(address));
    }

    /** a new address; the member's first one is the default */
    private ShopServer.Reply addAddress(Map<String, String> p) {
        String memberId = required(p, "memberId");
        if (shop.member(memberId) == null) {
            return server.fail("用户不存在");
        }
        Seed.Address address = new Seed.Address();
        address.memberId = memberId;
        String refused = fill(address, p);
        if (refused != null) {
            return server.fail(refused);
        }
        address.id = shop.nextId();
        address.isDefaultAddress = "1";
        for (Seed.Address a : shop.addresses) {
            if (a.memberId.equals(memberId) && "1".equals(a.isDefaultAddress)) {
                address.isDefaultAddress = "2";
            }
        }
        shop.addresses.add(address);
        return server.ok(addressJson(address));
    }

    /** the form's fields into the address; a refusal message, or null */
    private static String fill(Seed.Address a, Map<String, String> p) {
        String[] f = {required(p, "receiptName"), required(p, "mobile"), required(p, "province"),
                required(p, "city"), required(p, "district"), required(p, "detailedAddress")};
        if (!f[1].matches("1\\d{10}")) {
            return "手机号格式不正确";
        }
        a.receiptName = f[0];
        a.mobile = f[1];
        a.province = f[2];
        a.city = f[3];
        a.district = f[4];
        a.detailedAddress = f[5];
        return null;
    }

    // ---------------------------------------------------------------- messages

    /** the member's messages, newest first, paged */
    private ShopServer.Reply messages(Map<String, String> p) {
        Seed.Member m = member(p);
        List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
        for (Map<String, String> msg : shop.messages) {
            if (m.id.equals(msg.get("memberId"))) {
                mine.add(msg);
            }
        }
        mine.sort((a, b) -> b.get("createDate").compareTo(a.get("createDate")));
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, String> msg : page(mine, p)) {
            rows.add(map("id", msg.get("id"), "title", msg.get("title"), "content", msg.get("content"),
                    "createTime", msg.get("createDate")));
        }
        return server.ok(map("rows", rows));
    }
}
