// Stand-in for the app's backend, which cannot be had here: a small working replacement (see README).
package com.cytavo.stubserver;

import com.cytavo.stubserver.Data.Label;
import com.cytavo.stubserver.Data.User;
import com.cytavo.stubserver.StubServer.Fail;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.cytavo.stubserver.Data.m;

/**
 * Profiles, labels and likes, company verification, friends and card exchange, blacklist. Sends the server-side
 * chat messages: 21 card request, 22 accepted, 23 refused, 24 praise, 25 unfriend, 26 profile update.
 */
class PeopleApi {

    static void register(StubServer s) {
        Data d = s.data;
        s.on("profile/get", c -> {
            User u = c.num("hostId") == 0 ? c.me() : d.user(c.num("hostId"));
            if (u == null) throw new Fail(1130, "用户不存在");
            return d.profile(c.user, u);
        });
        s.on("share", c -> {
            User u = c.me();
            u.shares++;
            return Data.m("shares", u.shares);
        });
        s.on("profile/name", c -> {
            if (AccountApi.empty(c.str("name"))) throw new Fail(1015, "输入的姓名不合法");
            c.me().name = c.str("name");
            return updated(s, c.me());
        });
        s.on("profile/gender", c -> {
            c.me().gender = c.num("gender");
            return updated(s, c.me());
        });
        s.on("profile/education", c -> {
            User u = c.me();
            u.major = c.str("major", u.major);
            u.school = c.str("school", u.school);
            u.degree = c.num("degree");
            SearchApi.userPlace(d, u);
            return updated(s, u);
        });
        StubServer.Handler career = c -> {
            User u = c.me();
            u.positionName = c.str("positionName", u.positionName);
            u.corpName = c.str("corpName", u.corpName);
            u.positionType = c.num("positionType");
            u.industry = c.num("industry");
            u.experience = c.num("experience");
            u.education = c.num("education");
            u.corpId = AccountApi.empty(u.corpName) ? 0 : d.corpId(u.corpName);
            SearchApi.userPlace(d, u);
            return updated(s, u);
        };
        s.on("profile/career", career);
        s.on("profile/careerComplete", career);
        s.on("profile/avatar", c -> {
            User u = c.me();
            u.avatar = c.str("avatar", u.avatar);
            u.avatarMask = c.str("avatarMask", u.avatarMask);
            return updated(s, u);
        });
        s.on("profile/identity", c -> {
            c.me().identity = c.num("identity");
            return updated(s, c.me());
        });

        // ADD_LABEL / EDIT_LABEL reply ret: the label id, -1 no such label, -3 illegal content
        s.on("label/add", c -> {
            User u = c.me();
            if (AccountApi.empty(c.str("content"))) return -3;
            Label l = new Label();
            l.id = d.nextId++;
            l.owner = u.id;
            l.content = c.str("content");
            d.labels.put(l.id, l);
            u.labels.add(l);
            updated(s, u);
            return l.id;
        });
        s.on("label/edit", c -> {
            Label l = d.labels.get(c.num("labelId"));
            if (l == null || l.owner != c.me().id) return -1;
            if (AccountApi.empty(c.str("content"))) return -3;
            l.content = c.str("content");
            updated(s, c.me());
            return l.id;
        });
        s.on("label/delete", c -> {
            Label l = d.labels.get(c.num("labelId"));
            if (l == null || l.owner != c.me().id) throw new Fail(2001, "标签不存在");
            d.labels.remove(l.id);
            c.me().labels.remove(l);
            return updated(s, c.me());
        });
        s.on("label/like", c -> {
            User u = c.me();
            Label l = d.labels.get(c.num("labelId"));
            if (l == null) throw new Fail(2001, "标签不存在");
            if (l.likers.add(u.id) && l.owner != u.id) {
                s.push(l.owner, u.id, 24, m("userView", Data.simple(u), "labelName", l.content));
            }
            return null;
        });
        s.on("label/unlike", c -> {
            Label l = d.labels.get(c.num("labelId"));
            if (l == null) throw new Fail(2001, "标签不存在");
            l.likers.remove(c.me().id);
            return null;
        });

        // Company e-mail verification: no mail is sent, the link is printed; opening it verifies.
        s.on("verify/start", c -> {
            User u = c.me();
            StubServer.Top top = new StubServer.Top();
            String email = c.str("email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") || AccountApi.empty(c.str("corpName"))) {
                top.put("status", -1);
                return top;
            }
            u.verifyCorp = c.str("corpName");
            u.verifyEmail = email;
            u.verifyKey = UUID.randomUUID().toString();
            u.verifyStatus = 0;
            String link = "http://127.0.0.1:" + s.httpPort + "/verify/confirm?key=" + u.verifyKey;
            System.out.println("Verification link for " + email + ": " + link);
            top.put("status", 0);
            top.put("verifyUrl", link);
            return top;
        });
        s.on("verify/confirm", c -> {
            for (User u : d.users.values()) {
                if (u.verifyKey != null && u.verifyKey.equals(c.str("key"))) {
                    u.verification = 1;
                    u.verifyStatus = 1;
                    u.email = u.verifyEmail;
                    u.corpName = u.verifyCorp;
                    u.verifyKey = null;
                    return updated(s, u);
                }
            }
            throw new Fail(1, "未知的链接");
        });
        s.on("verify/last", c -> {
            User u = c.me();
            return m("corpName", u.verifyCorp, "email", u.verifyEmail, "status", u.verifyStatus,
                    "verification", u.verification);
        });

        s.on("friend/list", c -> {
            List<Object> all = new ArrayList<>();
            for (int id : c.me().friends) all.add(Data.simple(d.user(id)));
            int size = c.num("pageSize");
            return AccountApi.page(all, (Math.max(1, c.num("pageNo")) - 1) * size, size);
        });
        s.on("friend/delete", c -> {
            User u = c.me();
            User f = d.user(c.num("friendId"));
            if (f != null && u.friends.remove(f.id)) {
                f.friends.remove(u.id);
                s.push(f.id, u.id, 25, m());
            }
            return null;
        });
        s.on("friend/request", c -> {
            User u = c.me();
            User to = d.user(c.num("toId"));
            if (to == null || to == u) throw new Fail(1130, "用户不存在");
            if (!u.friends.contains(to.id) && to.cardRequests.add(u.id)) {
                s.push(to.id, u.id, 21, m("userView", Data.simple(u)));
            }
            return null;
        });
        s.on("friend/accept", c -> {
            User u = c.me();
            User from = d.user(c.num("fromId"));
            if (from == null || !u.cardRequests.remove(from.id)) {
                if (from != null && u.friends.contains(from.id)) return null;
                throw new Fail(1, "该用户没有向你请求交换名片");
            }
            if (c.num("accept") == 1) {
                u.friends.add(from.id);
                from.friends.add(u.id);
                s.push(from.id, u.id, 22, m("userView", Data.simple(u)));
            } else {
                s.push(from.id, u.id, 23, m("text", (u.name == null ? "对方" : u.name) + "拒绝了你的名片交换请求"));
            }
            return null;
        });
        s.on("block/add", c -> {
            User u = c.me();
            if (d.user(c.num("blockId")) == null) throw new Fail(1130, "用户不存在");
            u.blocked.add(c.num("blockId"));
            return null;
        });
        StubServer.Handler unblock = c -> {
            c.me().blocked.remove(c.num("blockId"));
            return null;
        };
        s.on("block/remove", unblock);
        s.on("block/removeFromList", unblock);
        s.on("block/list", c -> {
            List<Object> all = new ArrayList<>();
            for (int id : c.me().blocked) all.add(Data.simple(d.user(id)));
            return all;
        });
        s.on("chat/start", c -> {
            c.me().chats++;
            return null;
        });
    }

    /** After a profile change: tells every friend (type 26, which makes them fetch the profile again). */
    static Map<String, Object> updated(StubServer s, User u) {
        u.updateTime = System.currentTimeMillis();
        for (int f : u.friends) s.push(f, u.id, 26, m());
        return null;
    }
}
