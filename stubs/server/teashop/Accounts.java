// Part of the stand-in of the teaShop REST backend (see ShopServer.java), for tests and local runs.
package teashop;

import java.util.Map;
import java.util.Random;

import static teashop.ShopServer.empty;
import static teashop.ShopServer.esc;
import static teashop.ShopServer.map;
import static teashop.ShopServer.now;
import static teashop.ShopServer.required;

/**
 * Members of the shop stand-in: login, registration with the SMS code, passwords and the profile.
 */
class Accounts {
    /** system/introdution.do pages by id: title, then paragraphs */
    private static final String[][] PAGES = {
            {"1", "注册协议",
                    "欢迎注册示例商城。注册即表示您同意本协议的全部条款。",
                    "一、您应使用本人手机号注册，并妥善保管登录密码与支付密码，账号下的一切操作视为本人操作。",
                    "二、您在商城购买商品、参与预售与积分兑换，应遵守商城公布的规则，不得恶意下单或扰乱交易秩序。",
                    "三、商城依法保护您的个人信息，仅在提供服务所必需的范围内使用。"},
            {"2", "关于我们",
                    "示例商城是一家专注于茶叶的线上商城，经营红茶、绿茶、乌龙茶等各类好茶。",
                    "我们与产地茶农和茶厂直接合作，提供正品好茶、预售新茶与积分好礼，并在各地设有线下门店。"},
            {"3", "帮助",
                    "如何购买：选好商品后加入购物车或立即购买，确认收货地址后提交订单并完成支付。",
                    "如何支付：支持钱包余额、支付宝、微信和银联支付，使用钱包余额前请先在设置中设置支付密码。",
                    "忘记密码：在登录页点击“忘记密码”，用手机验证码重新设置登录密码。",
                    "售后服务：待发货的订单可申请退款，如有其他问题请联系客服。"},
    };

    private final ShopServer server;
    private final Seed shop;
    private final Random random = new Random();

    Accounts(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
        server.route("member/login.do", this::login);
        server.route("member/other/login.do", this::otherLogin);
        server.route("member/sendCode.do", this::sendCode);
        server.route("member/register.do", this::register);
        server.route("member/findPassWord.do", this::findPassWord);
        server.route("member/updatePassWord.do", this::updatePassWord);
        server.route("member/update.do", this::update);
        server.route("system/introdution.do", this::introduction);
        server.route("goods/download.do", this::download);
    }

    private ShopServer.Reply login(Map<String, String> p) {
        String mobile = required(p, "mobile");
        String password = required(p, "userPwd");
        Seed.Member m = byMobile(mobile);
        if (m == null) {
            return server.fail("该手机号未注册");
        }
        return password.equals(m.passWord) ? server.ok("登录成功", memberJson(m)) : server.fail("密码错误");
    }

    /** QQ / WeChat / Weibo user by its platform key; the first login registers it with its nickname and avatar */
    private ShopServer.Reply otherLogin(Map<String, String> p) {
        String mkey = required(p, "mkey");
        for (Seed.Member m : shop.members) {
            if (mkey.equals(m.mkey)) {
                return server.ok("登录成功", memberJson(m));
            }
        }
        Seed.Member m = newMember(null, null);
        m.mkey = mkey;
        m.nickName = p.get("nickName");
        m.headImgUrlPath = p.get("headImgId");
        return server.ok("登录成功", memberJson(m));
    }

    /** the SMS gateway: a random 6-digit code for this mobile, printed where the phone would show it */
    private ShopServer.Reply sendCode(Map<String, String> p) {
        String mobile = required(p, "mobile");
        String code = String.format("%06d", random.nextInt(1000000));
        shop.smsCodes.put(mobile, code);
        System.out.println("[短信] " + mobile + " 验证码：" + code);
        return server.ok("验证码已发送", null);
    }

    private ShopServer.Reply register(Map<String, String> p) {
        String mobile = required(p, "mobile");
        String password = required(p, "userPwd");
        String code = required(p, "validCode");
        if (byMobile(mobile) != null) {
            return server.fail("该手机号已注册");
        }
        if (!validCode(shop, mobile, code)) {
            return server.fail("验证码错误");
        }
        newMember(mobile, password);
        return server.ok("注册成功", null);
    }

    private ShopServer.Reply findPassWord(Map<String, String> p) {
        String mobile = required(p, "mobile");
        String code = required(p, "validCode");
        String password = required(p, "userPwd");
        Seed.Member m = byMobile(mobile);
        if (m == null) {
            return server.fail("该手机号未注册");
        }
        if (!password.equals(required(p, "passWord2"))) {
            return server.fail("两次输入密码不一致");
        }
        if (!validCode(shop, mobile, code)) {
            return server.fail("验证码错误");
        }
        m.passWord = password;
        return server.ok("密码重置成功", null);
    }

    /** userPwd the old password, passWord2 the new one, passWord its confirmation */
    private ShopServer.Reply updatePassWord(Map<String, String> p) {
        Seed.Member m = byMobile(required(p, "mobile"));
        if (m == null) {
            return server.fail("该手机号未注册");
        }
        if (!required(p, "userPwd").equals(m.passWord)) {
            return server.fail("旧密码错误");
        }
        String password = required(p, "passWord2");
        if (!password.equals(required(p, "passWord"))) {
            return server.fail("两次输入密码不一致");
        }
        m.passWord = password;
        return server.ok("密码修改成功", null);
    }

    /** multipart: the member's new mobile (with the SMS code sent to it), nickname and avatar (file part headImg), whichever is sent */
    private ShopServer.Reply update(Map<String, String> p) {
        Seed.Member m = shop.member(required(p, "id"));
        if (m == null) {
            return server.fail("用户不存在");
        }
        String mobile = p.get("mobile");
        if (!empty(mobile)) {
            Seed.Member other = byMobile(mobile);
            if (other != null && other != m) {
                return server.fail("该手机号已被绑定");
            }
            if (!validCode(shop, mobile, p.get("validCode"))) {
                return server.fail("验证码错误");
            }
            m.mobile = mobile;
        }
        if (!empty(p.get("nickName"))) {
            m.nickName = p.get("nickName");
        }
        if (!empty(p.get("headImg"))) {
            m.headImgUrlPath = p.get("headImg");
        }
        return server.ok("修改成功", memberJson(m));
    }

    /** 1 注册协议, 2 关于我们, 3 帮助 */
    private ShopServer.Reply introduction(Map<String, String> p) {
        String id = required(p, "id");
        for (String[] page : PAGES) {
            if (page[0].equals(id)) {
                StringBuilder body = new StringBuilder("<h3>").append(esc(page[1])).append("</h3>");
                for (int i = 2; i < page.length; i++) {
                    body.append("<p>").append(esc(page[i])).append("</p>");
                }
                return ShopServer.html(200, page[1], body.toString());
            }
        }
        return ShopServer.html(404, "内容不存在", "<p>内容不存在</p>");
    }

    /** the page a shared download link opens, naming the member who shared it */
    private ShopServer.Reply download(Map<String, String> p) {
        Seed.Member m = shop.member(p.get("memberId") == null ? "" : p.get("memberId"));
        StringBuilder body = new StringBuilder("<h3>示例商城APP</h3>");
        if (m != null) {
            String name = !empty(m.nickName) ? m.nickName : empty(m.mobile) ? "" : m.mobile.substring(0, 3) + "****" + m.mobile.substring(7);
            body.append("<p>您的好友").append(esc(name)).append("邀请您加入示例商城</p>");
        }
        body.append("<p>正品好茶、预售新茶、积分好礼，尽在示例商城。</p>")
                .append("<p>请在手机应用商店搜索“示例商城”下载安装。</p>");
        return ShopServer.html(200, "下载示例商城", body.toString());
    }

    /** whether validCode is the code last sent to this mobile; a matching code is used up */
    static boolean validCode(Seed shop, String mobile, String validCode) {
        String sent = shop.smsCodes.get(mobile);
        if (sent == null || !sent.equals(validCode)) {
            return false;
        }
        shop.smsCodes.remove(mobile);
        return true;
    }

    /** a common user with an empty wallet */
    private Seed.Member newMember(String mobile, String password) {
        Seed.Member m = new Seed.Member();
        m.id = shop.nextId();
        m.accountId = shop.nextId();
        m.mobile = mobile;
        m.passWord = password;
        m.nickName = "";
        m.headImgUrlPath = "";
        m.userType = "0";
        m.amount = "0.00";
        m.integral = "0.00";
        m.payPass = "";
        shop.members.add(m);
        return m;
    }

    private Seed.Member byMobile(String mobile) {
        for (Seed.Member m : shop.members) {
            if (mobile.equals(m.mobile)) {
                return m;
            }
        }
        return null;
    }


    /** the member as the app keeps it after a login (LoginBean.data) */
    Map<String, Object> memberJson(Seed.Member m) {
        return map("id", m.id, "accountId", m.accountId, "mobile", m.mobile == null ? "" : m.mobile,
                "nickName", m.nickName, "headImgUrlPath", server.url(m.headImgUrlPath), "userType", m.userType,
                "currentSignState", now().substring(0, 10).equals(m.signDate) ? "1" : "0");
    }
}
