package teashop;

import java.util.Map;

import static teashop.ShopServer.map;
import static teashop.ShopServer.required;

/**
 * Members of the shop stand-in: login, registration with the SMS code, passwords and the profile.
 */
class Accounts {
    private final ShopServer server;
    private final Seed shop;

    Accounts(ShopServer server) {
        this.server = server;
        this.shop = server.shop;
        server.route("member/login.do", this::login);
    }

    private ShopServer.Reply login(Map<String, String> p) {
        String mobile = required(p, "mobile");
        String password = required(p, "userPwd");
        for (Seed.Member m : shop.members) {
            if (mobile.equals(m.mobile)) {
                return password.equals(m.passWord) ? server.ok(memberJson(m)) : server.fail("密码错误");
            }
        }
        return server.fail("该手机号未注册");
    }

    /** the member as the app keeps it after a login (LoginBean.data) */
    Map<String, Object> memberJson(Seed.Member m) {
        return map("id", m.id, "accountId", m.accountId, "mobile", m.mobile == null ? "" : m.mobile,
                "nickName", m.nickName, "headImgUrlPath", server.url(m.headImgUrlPath), "userType", m.userType,
                "currentSignState", "0");
    }
}
