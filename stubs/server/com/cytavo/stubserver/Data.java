// Stand-in for the app's backend, which cannot be had here: a small working replacement (see README).
package com.cytavo.stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The server's in-memory state and the reply shapes built from it. */
class Data {

    static class User {
        int id, gender, degree, positionType, corpId, verification, industry, experience, education, identity;
        String mobile, password, name, avatar, avatarMask, email, major, school, positionName, corpName;
        Double lat, lon;
        long createTime = System.currentTimeMillis(), updateTime = createTime, lastLogin;
        String account, clientId, pushToken; // partner account, MQTT client id, push CID
        Map<String, String[]> binds = new LinkedHashMap<>(); // RENREN/TECENT_QQ/SINA_WEIBO/CYTAVO -> {uid, token}
        List<Label> labels = new ArrayList<>();
        Set<Integer> friends = new LinkedHashSet<>(), blocked = new LinkedHashSet<>(), cardRequests = new LinkedHashSet<>();
        List<Desc> history = new ArrayList<>();
        Map<String, Integer> settings = new LinkedHashMap<>(Map.of("sound", 1, "vibration", 1, "newMessage", 1, "nightNoDisturbance", 0));
        Map<String, Integer> privacy = new LinkedHashMap<>(Map.of("colleagueVisibility", 1, "visibility", 1, "chatNotification", 2));
        Map<String, String> device = new HashMap<>();
        String verifyCorp, verifyEmail, verifyKey;
        int verifyStatus = -1, shares, chats;

        boolean complete() {
            return name != null && !name.isEmpty() && avatar != null && !avatar.isEmpty() && gender > 0;
        }
    }

    static class Label {
        int id, owner;
        String content;
        Set<Integer> likers = new LinkedHashSet<>();
    }

    static class Desc {
        int id;
        String text;
        long time = System.currentTimeMillis();
    }

    static class Place {
        String uid, name;
        double lat, lon;
    }

    static class Chance {
        int jobId, userId, corpId, industry, educationLevel, workExperience, salaryStart, salaryEnd, hunter, origin, status;
        String positionName, corpName, jobType;
        long startDate, endDate, createDate = System.currentTimeMillis(), updateDate = createDate;
        List<Place> pois = new ArrayList<>();
        List<Desc> descs = new ArrayList<>();
        List<String> reports = new ArrayList<>();

        boolean expired() {
            return endDate > 0 && endDate < System.currentTimeMillis();
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tickets = new HashMap<>(); // t -> userId
    final Map<String, String> secretKeys = new HashMap<>(); // t -> secretKey
    final Map<String, String> partnerAccounts = new HashMap<>(); // partner (main-site) account -> password
    final Map<String, Integer> thirdLogins = new HashMap<>(); // "<type>:<accessToken>" -> userId
    final Map<Integer, Label> labels = new HashMap<>();
    final Map<Integer, Desc> descs = new HashMap<>();
    final Map<Integer, Chance> chances = new LinkedHashMap<>();
    final Map<String, Place> places = new LinkedHashMap<>();
    final Map<String, Integer> corpIds = new LinkedHashMap<>();
    final List<Map<String, String>> devices = new ArrayList<>();
    final List<Object> tips = new ArrayList<>();
    int nextId = 1;

    User user(int id) {
        return users.get(id);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) {
            if (mobile != null && mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    User byAccount(String account) {
        for (User u : users.values()) {
            if (account != null && account.equals(u.account)) return u;
        }
        return null;
    }

    User newUser() {
        User u = new User();
        u.id = nextId++;
        users.put(u.id, u);
        return u;
    }

    /** A place with this name at this point; the same name and point give the same uid. */
    Place place(String name, double lat, double lon) {
        String uid = Integer.toHexString((name + "|" + lat + "|" + lon).hashCode());
        Place p = places.get(uid);
        if (p == null) {
            p = new Place();
            p.uid = uid;
            p.name = name;
            p.lat = lat;
            p.lon = lon;
            places.put(uid, p);
        }
        return p;
    }

    int corpId(String name) {
        return corpIds.computeIfAbsent(name, n -> corpIds.size() + 1);
    }

    // ---- reply shapes ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** Relationship 0 stranger, 1 self, 2 friend. */
    static int relationship(User viewer, User u) {
        return viewer == null ? 0 : viewer.id == u.id ? 1 : viewer.friends.contains(u.id) ? 2 : 0;
    }

    /** Blocked 1: u blocked the viewer, 2: the viewer blocked u, 3: both. */
    static int blocked(User viewer, User u) {
        return viewer == null ? 0 : (u.blocked.contains(viewer.id) ? 1 : 0) + (viewer.blocked.contains(u.id) ? 2 : 0);
    }

    /** The profile as the viewer sees it: strangers get the masked avatar and no contact data. */
    Map<String, Object> profile(User viewer, User u) {
        int rel = relationship(viewer, u);
        List<Object> ls = new ArrayList<>();
        for (Label l : u.labels) {
            ls.add(m("id", l.id, "content", l.content, "likeCounts", l.likers.size(),
                    "isliked", viewer != null && l.likers.contains(viewer.id) ? 1 : 0));
        }
        Map<String, Object> p = m("userId", u.id, "relationship", rel, "blocked", blocked(viewer, u), "name", u.name,
                "gender", u.gender, "avatar", rel == 0 && u.avatarMask != null ? u.avatarMask : u.avatar,
                "avatarMask", u.avatarMask, "major", u.major, "school", u.school, "degree", u.degree,
                "positionName", u.positionName, "positionType", u.positionType, "corpName", u.corpName,
                "verification", u.verification, "industry", u.industry, "experience", u.experience,
                "education", u.education, "identity", u.identity, "labels", ls);
        if (rel != 0) {
            p.put("email", u.email);
            p.put("mobile", u.mobile);
        }
        return p;
    }

    /** SimpleUserView: friend and black lists, and the userView of server-sent chat messages. */
    static Map<String, Object> simple(User u) {
        return m("userId", u.id, "gender", u.gender, "name", u.name, "degree", u.degree, "corpName", u.corpName,
                "positionName", u.positionName, "experience", u.experience, "avatar", u.avatar,
                "avatarMask", u.avatarMask, "education", u.education, "school", u.school, "major", u.major);
    }

    static Map<String, Object> bindMap(User u) {
        Map<String, Object> map = new LinkedHashMap<>();
        u.binds.forEach((k, v) -> map.put(k, m("uid", v[0], "token", v[1])));
        return map;
    }

    /** LoginResponseBean with ret.code 0. */
    Map<String, Object> login(User u, String t) {
        Map<String, Object> r = m("code", 0, "userId", u.id, "t", t, "secretKey", secretKeys.get(t), "email", u.email,
                "mobile", u.mobile, "bindMap", bindMap(u), "education", u.education, "degree", u.degree,
                "school", u.school, "major", u.major, "verification", u.verification, "gender", u.gender,
                "avatar", u.avatar, "avatarMask", u.avatarMask, "name", u.name, "experience", u.experience,
                "positionType", u.positionType, "positionName", u.positionName, "corpName", u.corpName,
                "industry", u.industry, "lastLogin", u.lastLogin);
        StringBuilder label = new StringBuilder();
        for (Label l : u.labels) label.append(label.length() == 0 ? "" : ",").append(l.content);
        r.put("label", label.toString());
        return r;
    }
}
