// Stand-in for the app's backend, which cannot be had here: a small working replacement (see README).
package com.cytavo.stubserver;

import com.cytavo.stubserver.Data.User;
import com.cytavo.stubserver.StubServer.Call;
import com.cytavo.stubserver.StubServer.Fail;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.cytavo.stubserver.Data.m;

/** Login, registration, SMS codes, tickets, linked accounts, passwords, settings, device, push, location, tips. */
class AccountApi {

    private static final SecureRandom random = new SecureRandom();
    private static final String[] PLATFORMS = {"UNKNOWN", "CYTAVO", "SINA_WEIBO", "TECENT_QQ", "RENREN"};

    static void register(StubServer s) {
        Data d = s.data;
        for (String tip : new String[]{"完善个人资料，让更多人认识你", "添加亮点标签，展示你的特长",
                "发布机会，找到附近的人才", "交换名片后就可以查看对方的联系方式"}) {
            d.tips.add(m("id", d.tips.size() + 1, "createDate", String.valueOf(System.currentTimeMillis()), "tip", tip));
        }

        s.on("user/smsCode", c -> {
            String mobile = c.str("mobile");
            if (!validMobile(mobile)) throw new Fail(1011, "手机号格式不正确");
            User owner = d.byMobile(mobile);
            if (c.num("type") == 2 && owner == null) throw new Fail(1102, "该手机号没有注册帐号");
            if (c.num("type") == 3 && owner != null && owner != c.user) throw new Fail(1180, "该手机号已被绑定");
            String code = String.format("%06d", random.nextInt(1000000));
            s.smsCodes.put(mobile, code);
            // No SMS is sent here: the code only appears on this server's console, so a tester
            // reads it there before calling user/register, user/changeMobile or one of the
            // password handlers.
            System.out.println("SMS code for " + mobile + ": " + code);
            return null;
        });
        s.on("user/register", c -> {
            String mobile = c.str("mobile");
            if (!validMobile(mobile)) return m("code", 1011);
            if (d.byMobile(mobile) != null) return m("code", 1110);
            if (!checkCode(s, mobile, c.str("verifyCode"))) return m("code", 1013);
            if (empty(c.str("password"))) return m("code", -1);
            User u = d.newUser();
            u.mobile = mobile;
            u.password = c.str("password").toLowerCase();
            String t = ticket(d, u);
            return m("code", 0, "userId", u.id, "t", t, "secretKey", d.secretKeys.get(t), "mobile", u.mobile,
                    "bindMap", new LinkedHashMap<>(), "gender", u.gender, "industry", u.industry, "degree", u.degree,
                    "verification", u.verification);
        });
        s.on("user/login", c -> {
            if (empty(c.str("mobile")) || empty(c.str("password"))) return m("code", 1120);
            User u = d.byMobile(c.str("mobile"));
            if (u == null || !c.str("password").equalsIgnoreCase(u.password)) return m("code", 1121);
            return login(d, u);
        });
        // LOGIN_3RD_PLATFORM (no profile fields) and thirdPlatformLoginUrl (with name, gender, avatar)
        s.on("user/thirdLogin", c -> {
            if (empty(c.str("accessToken"))) return m("code", 1000);
            String key = c.num("type") + ":" + c.str("accessToken");
            User u = d.user(d.thirdLogins.getOrDefault(key, 0));
            if (u == null) {
                u = d.newUser();
                d.thirdLogins.put(key, u.id);
                u.binds.put(platform(c.num("type")), new String[]{c.str("accessToken"), c.str("accessToken")});
            }
            if (c.p.containsKey("name")) {
                if (empty(c.str("name"))) return m("code", 1015);
                completeProfile(u, c);
            }
            if (!u.complete()) {
                String t = ticket(d, u);
                return m("code", 1150, "userId", u.id, "t", t, "secretKey", d.secretKeys.get(t), "bindMap", Data.bindMap(u));
            }
            return login(d, u);
        });
        // CYTAVO_LOGIN (account, password) and accountLoginUrl (plus name, gender, avatar). The partner site is
        // not rebuilt: an account is known from its first use with its password.
        s.on("user/accountLogin", c -> {
            String account = c.str("account"), password = c.p.get("password");
            if (empty(account) || empty(password)) return m("code", 1002);
            String known = d.partnerAccounts.putIfAbsent(account, password);
            if (known != null && !known.equals(password)) return m("code", 1003);
            User u = d.byAccount(account);
            if (c.p.containsKey("name")) {
                if (empty(c.str("name"))) return m("code", 1015);
                if (u == null) {
                    u = d.newUser();
                    bindAccount(u, account);
                }
                completeProfile(u, c);
            }
            if (u == null) return m("code", 1140);
            return login(d, u);
        });
        s.on("user/completeRegister", c -> {
            User u = c.me();
            if (empty(c.str("name"))) throw new Fail(1015, "输入的姓名不合法");
            completeProfile(u, c);
            PeopleApi.updated(s, u);
            return null;
        });
        s.on("user/bindAccount", c -> {
            User u = c.me();
            String account = c.str("account"), password = c.p.get("password");
            if (empty(account) || empty(password)) throw new Fail(1002, "帐号或密码不能为空");
            String known = d.partnerAccounts.putIfAbsent(account, password);
            if (known != null && !known.equals(password)) throw new Fail(1003, "帐号或密码错误");
            User other = d.byAccount(account);
            if (other != null && other != u) throw new Fail(1161, "该帐号已被其他用户绑定");
            if (u.binds.containsKey("CYTAVO")) throw new Fail(1160, "你已绑定过该平台的帐号");
            bindAccount(u, account);
            return null;
        });
        s.on("user/bindInfo", c -> Data.bindMap(c.me()));
        s.on("user/bindThird", c -> {
            User u = c.me();
            if (empty(c.str("accessToken"))) throw new Fail(1000, "授权已过期，请重试");
            String key = c.num("type") + ":" + c.str("accessToken");
            Integer other = d.thirdLogins.get(key);
            if (other != null && other != u.id) throw new Fail(1161, "该帐号已被其他用户绑定");
            if (u.binds.containsKey(platform(c.num("type")))) throw new Fail(1160, "你已绑定过该平台的帐号");
            d.thirdLogins.put(key, u.id);
            u.binds.put(platform(c.num("type")), new String[]{c.str("accessToken"), c.str("accessToken")});
            return null;
        });
        s.on("user/unbind", c -> {
            User u = c.me();
            String name = platform(c.num("type"));
            if (!u.binds.containsKey(name)) throw new Fail(1171, "帐号未绑定");
            if (u.mobile == null && u.binds.size() == 1) throw new Fail(1170, "这是你唯一的登录帐号，不能解绑");
            String[] b = u.binds.remove(name);
            if (name.equals("CYTAVO")) u.account = null;
            d.thirdLogins.remove(c.num("type") + ":" + b[1]);
            return null;
        });
        s.on("user/logout", c -> {
            c.me();
            d.secretKeys.remove(c.p.get("_t"));
            d.tickets.remove(c.p.get("_t"));
            return null;
        });
        // CHANGE_PASSWORD (logged in) and MODIFY_PASSWORD_BY_MOBILE (forgot password)
        StubServer.Handler password = c -> {
            User u = d.byMobile(c.str("mobile"));
            if (u == null) throw new Fail(1130, "该手机号没有注册帐号");
            if (!checkCode(s, c.str("mobile"), c.str("verifyCode"))) throw new Fail(1013, "验证码错误");
            u.password = c.str("newPassword").toLowerCase();
            return null;
        };
        s.on("user/changePassword", password);
        s.on("user/resetPassword", password);
        s.on("user/changeMobile", c -> {
            User u = c.me();
            String mobile = c.str("mobile");
            if (!validMobile(mobile)) throw new Fail(1011, "手机号格式不正确");
            User other = d.byMobile(mobile);
            if (other != null && other != u) throw new Fail(1180, "该手机号已被绑定");
            if (!checkCode(s, mobile, c.str("verifyCode"))) throw new Fail(1013, "验证码错误");
            if (u.mobile == null && empty(c.str("password"))) throw new Fail(1011, "请输入密码");
            if (u.mobile == null) u.password = c.str("password").toLowerCase();
            u.mobile = mobile;
            return null;
        });

        s.on("settings/get", c -> c.me().settings);
        s.on("settings/push", c -> {
            User u = c.me();
            for (String k : u.settings.keySet().toArray(new String[0])) {
                if (c.p.containsKey(k)) u.settings.put(k, c.num(k));
            }
            return null;
        });
        s.on("privacy/get", c -> c.me().privacy);
        s.on("privacy/update", c -> {
            User u = c.me();
            for (String k : u.privacy.keySet().toArray(new String[0])) {
                if (c.p.containsKey(k)) u.privacy.put(k, c.num(k));
            }
            return null;
        });
        s.on("push/server", c -> {
            c.me().clientId = c.str("clientId");
            return "127.0.0.1:" + s.mqttPort;
        });
        s.on("push/bindClient", c -> {
            c.me().pushToken = c.str("token");
            return null;
        });
        StubServer.Handler device = c -> {
            Map<String, String> info = new LinkedHashMap<>(c.p);
            info.keySet().removeIf(k -> k.startsWith("_") && !k.equals("_from"));
            if (c.user != null) c.user.device = info;
            else d.devices.add(info);
            return null;
        };
        s.on("device/update", device);
        s.on("device/report", device);
        s.on("user/location", c -> {
            User u = c.me();
            u.lat = c.dbl("lat");
            u.lon = c.dbl("lon");
            u.updateTime = System.currentTimeMillis();
            SearchApi.userPlace(d, u);
            return null;
        });
        s.on("tips", c -> d.tips);
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** The code must be the last one issued for this mobile; it is used up. */
    private static boolean checkCode(StubServer s, String mobile, String code) {
        return mobile != null && code != null && s.smsCodes.remove(mobile, code);
    }

    private static String platform(int type) {
        return type >= 1 && type <= 4 ? PLATFORMS[type] : PLATFORMS[0];
    }

    private static void bindAccount(User u, String account) {
        u.account = account;
        u.binds.put("CYTAVO", new String[]{account, ""});
    }

    private static void completeProfile(User u, Call c) {
        u.name = c.str("name");
        u.gender = c.num("gender");
        u.avatar = c.str("avatar", u.avatar);
        u.avatarMask = c.str("avatarMask", u.avatarMask);
        u.updateTime = System.currentTimeMillis();
    }

    /** A new ticket (t) and secretKey for the user. */
    static String ticket(Data d, User u) {
        String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        d.tickets.put(t, u.id);
        d.secretKeys.put(t, Long.toHexString(random.nextLong()));
        return t;
    }

    /** LoginResponseBean of a successful login with a new ticket; lastLogin is the previous login (0 = first). */
    private static Map<String, Object> login(Data d, User u) {
        Map<String, Object> r = d.login(u, ticket(d, u));
        u.lastLogin = System.currentTimeMillis();
        return r;
    }

    static List<Object> page(List<?> all, int from, int size) {
        List<Object> out = new ArrayList<>();
        for (int i = Math.max(0, from); i < all.size() && (size <= 0 || out.size() < size); i++) out.add(all.get(i));
        return out;
    }
}
