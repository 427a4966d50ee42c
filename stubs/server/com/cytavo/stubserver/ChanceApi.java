// Stand-in for the app's backend, which cannot be had here: a small working replacement (see README).
package com.cytavo.stubserver;

import com.cytavo.stubserver.Data.Chance;
import com.cytavo.stubserver.Data.Desc;
import com.cytavo.stubserver.Data.Place;
import com.cytavo.stubserver.Data.User;
import com.cytavo.stubserver.StubServer.Call;
import com.cytavo.stubserver.StubServer.Fail;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static com.cytavo.stubserver.Data.m;

/** Chances (job posts) with their descriptions and places, the description history, imports, name lists. */
class ChanceApi {
    /** The outside job boards' posts, in the order they were posted (the boards are servers that can't be had). */
    static final String POSTS = "stubs/server/outside-posts.json";

    /** One post of outside-posts.json: salaries in yuan, experience and degree as the app's ids. */
    static class Post {
        String corpName, name, positionFunction, address;
        int salary, salaryEnd, experience, degree;
        double lat, lon;
        List<String> lines;
    }

    static void register(StubServer s) throws IOException {
        Data d = s.data;
        // PUBLISH_CHANCE / PUBLISH_SYNC_JOB: ret = the new jobId, -1 when the post has no position name
        StubServer.Handler publish = c -> {
            User u = c.me();
            if (AccountApi.empty(c.str("positionName"))) return -1;
            Chance ch = new Chance();
            ch.jobId = d.nextId++;
            ch.userId = u.id;
            fill(d, ch, c);
            d.chances.put(ch.jobId, ch);
            return ch.jobId;
        };
        s.on("chance/publish", publish);
        s.on("chance/publishSync", publish);
        // UPDATE_CHANCE: all fields again; status 4 takes the post offline
        s.on("chance/update", c -> {
            Chance ch = own(d, c);
            fill(d, ch, c);
            ch.updateDate = System.currentTimeMillis();
            return null;
        });
        s.on("chance/delete", c -> {
            d.chances.remove(own(d, c).jobId);
            return null;
        });
        s.on("chance/report", c -> {
            Chance ch = d.chances.get(c.num("jobId"));
            if (ch == null) throw new Fail(1, "机会不存在");
            ch.reports.add(c.me().id + ": " + c.str("description"));
            return null;
        });
        // CHANCE_LIST: jobUserId's posts (0: the caller's), newest first, older than timestamp
        s.on("chance/list", c -> {
            int owner = c.num("jobUserId") == 0 ? c.me().id : c.num("jobUserId");
            List<Object> out = new ArrayList<>();
            for (Chance ch : newestFirst(d)) {
                if (ch.userId != owner || (c.lng("timestamp") > 0 && ch.createDate >= c.lng("timestamp"))) continue;
                if (c.num("pageSize") > 0 && out.size() == c.num("pageSize")) break;
                out.add(m("jobId", ch.jobId, "positionName", ch.positionName, "corpName", ch.corpName,
                        "salaryStart", ch.salaryStart, "salaryEnd", ch.salaryEnd, "educationLevel", ch.educationLevel,
                        "workExperience", ch.workExperience, "status", ch.status, "expire", ch.expired() ? 1 : 0,
                        "createDate", ch.createDate, "updateDate", ch.updateDate));
            }
            return out;
        });
        s.on("chance/detail", c -> {
            Chance ch = d.chances.get(c.num("jobId"));
            if (ch == null) throw new Fail(1, "机会不存在");
            User hr = d.user(ch.userId);
            Map<String, Object> r = m("jobId", ch.jobId, "jobType", ch.jobType, "positionName", ch.positionName,
                    "salaryStart", ch.salaryStart, "salaryEnd", ch.salaryEnd, "updateDate", ch.updateDate,
                    "startDate", ch.startDate, "endDate", ch.endDate, "createDate", ch.createDate,
                    "overDeadLine", ch.expired(), "status", ch.status, "hunter", ch.hunter, "userId", ch.userId,
                    "workExperience", ch.workExperience, "educationLevel", ch.educationLevel, "corpId", ch.corpId,
                    "industry", ch.industry, "corpName", ch.corpName, "hrAvatar", hr.avatar, "hrGender", hr.gender,
                    "hrCorp", hr.corpName, "hrName", hr.name, "hrTitle", hr.positionName);
            r.put("poiInfoObject", pois(ch));
            r.put("jobDescriptionModels", descs(ch.descs));
            return r;
        });

        // The caller's description history (job highlights)
        s.on("description/add", c -> {
            if (AccountApi.empty(c.str("description"))) throw new Fail(1, "描述不能为空");
            Desc x = desc(d, c.str("description"));
            c.me().history.add(x);
            return x.id;
        });
        s.on("description/list", c -> {
            List<Object> out = new ArrayList<>();
            List<Desc> h = c.me().history;
            for (int i = h.size() - 1; i >= 0; i--) {
                if (c.lng("timestamp") > 0 && h.get(i).time >= c.lng("timestamp")) continue;
                if (c.num("pageSize") > 0 && out.size() == c.num("pageSize")) break;
                out.add(m("descriptionId", h.get(i).id, "description", h.get(i).text));
            }
            return out;
        });
        StubServer.Handler deleteDesc = c -> {
            c.me().history.removeIf(x -> x.id == c.num("descriptionId"));
            return null;
        };
        s.on("description/delete", deleteDesc);
        s.on("description/deleteHistory", deleteDesc);

        // JOB_SYN_LIST: posts of the outside job boards whose company holds corpName (none or "全部": all),
        // seq = place in the file, newest first, older than seq
        List<Post> posts = Arrays.asList(s.gson.fromJson(Files.readString(Path.of(POSTS)), Post[].class));
        s.on("sync/list", c -> {
            c.me();
            String corp = AccountApi.empty(c.str("corpName")) || "全部".equals(c.str("corpName")) ? "" : c.str("corpName").trim();
            List<Object> out = new ArrayList<>();
            for (int seq = posts.size(); seq > 0; seq--) {
                Post p = posts.get(seq - 1);
                if ((c.num("seq") > 0 && seq >= c.num("seq")) || !p.corpName.contains(corp)) continue;
                if (c.num("pageSize") > 0 && out.size() == c.num("pageSize")) break;
                Place at = d.place(p.address, p.lat, p.lon);
                out.add(m("seq", seq, "name", p.name, "corpName", p.corpName, "degree", p.degree,
                        "experience", p.experience, "salary", salaryId(p.salary), "salaryEnd", salaryId(p.salaryEnd),
                        "positionFunction", p.positionFunction, "feature", String.join("-djgouda-", p.lines),
                        "poiInfoList", List.of(m("uniqueId", at.uid, "name", at.name, "lat", at.lat, "lon", at.lon))));
            }
            return out;
        });
        // JOB_SYN_PLATFORM_LIST: the caller's posts on this platform, seq = jobId, newest first
        s.on("sync/platformList", c -> {
            User u = c.me();
            List<Object> out = new ArrayList<>();
            for (Chance ch : newestFirst(d)) {
                if (ch.userId != u.id || (c.num("seq") > 0 && ch.jobId >= c.num("seq"))) continue;
                if (c.num("pageSize") > 0 && out.size() == c.num("pageSize")) break;
                StringBuilder texts = new StringBuilder();
                for (Desc x : ch.descs) texts.append(texts.length() == 0 ? "" : "-djgouda-").append(x.text);
                out.add(m("seq", ch.jobId, "jobId", ch.jobId, "name", ch.positionName, "corpName", ch.corpName,
                        "degree", ch.educationLevel, "experience", ch.workExperience, "hunter", ch.hunter,
                        "salary", salaryId(ch.salaryStart), "salaryEnd", salaryId(ch.salaryEnd),
                        "positionFunction", ch.jobType, "positionIndustry", String.valueOf(ch.industry),
                        "feature", texts.toString(), "jobDescriptionList", descs(ch.descs), "poiInfoList", pois(ch)));
            }
            return out;
        });

        // Name suggestions from the companies and schools users and chances hold
        s.on("name/suggestCorp", c -> names(d, c, true));
        s.on("name/school", c -> names(d, c, false));
        s.on("name/corp", c -> {
            List<Object> out = new ArrayList<>();
            for (String n : names(d, c, true)) out.add(m("corpId", d.corpId(n), "corpName", n));
            return out;
        });
    }

    /** Imported salaries are ids of the app's salary_white_collar list (2000 ... 20000); 0 when none fits. */
    private static String salaryId(int amount) {
        return String.valueOf(Math.max(0, Arrays.binarySearch(new int[]{2000, 4000, 6000, 8000, 10000, 15000, 20000}, amount) + 1));
    }

    private static Chance own(Data d, Call c) {
        Chance ch = d.chances.get(c.num("jobId"));
        if (ch == null || ch.userId != c.me().id) throw new Fail(1, "机会不存在");
        return ch;
    }

    /** Copies the PubBean fields; poiUids name known places, descriptionIds known descriptions. */
    private static void fill(Data d, Chance ch, Call c) {
        ch.positionName = c.str("positionName", ch.positionName);
        ch.corpName = c.str("corpName", ch.corpName);
        ch.jobType = c.str("jobType", ch.jobType);
        ch.corpId = AccountApi.empty(ch.corpName) ? 0 : d.corpId(ch.corpName);
        ch.industry = c.num("industry");
        ch.educationLevel = c.num("educationLevel");
        ch.workExperience = c.num("workExperience");
        ch.salaryStart = c.num("salaryStart");
        ch.salaryEnd = c.num("salaryEnd");
        ch.startDate = c.lng("startDate");
        ch.endDate = c.lng("endDate");
        ch.hunter = c.num("hunter");
        ch.origin = c.num("origin");
        ch.status = c.num("status");
        if (c.p.containsKey("poiUids")) {
            ch.pois.clear();
            for (String uid : c.str("poiUids").split(",")) {
                if (d.places.containsKey(uid.trim())) ch.pois.add(d.places.get(uid.trim()));
            }
        }
        if (c.p.containsKey("descriptionIds") || c.p.containsKey("descriptions")) ch.descs.clear();
        if (c.p.containsKey("descriptionIds")) {
            for (String id : c.str("descriptionIds").split(",")) {
                Desc x = id.trim().matches("\\d+") ? d.descs.get(Integer.parseInt(id.trim())) : null;
                if (x != null) ch.descs.add(x);
            }
        }
        if (c.p.containsKey("descriptions")) {
            for (String text : c.str("descriptions").split("-djgouda-")) {
                if (!text.trim().isEmpty()) ch.descs.add(desc(d, text.trim()));
            }
        }
    }

    private static Desc desc(Data d, String text) {
        Desc x = new Desc();
        x.id = d.nextId++;
        x.text = text;
        d.descs.put(x.id, x);
        return x;
    }

    private static List<Chance> newestFirst(Data d) {
        List<Chance> all = new ArrayList<>(d.chances.values());
        all.sort((a, b) -> Long.compare(b.createDate, a.createDate) != 0 ? Long.compare(b.createDate, a.createDate)
                : b.jobId - a.jobId);
        return all;
    }

    private static List<Object> pois(Chance ch) {
        List<Object> out = new ArrayList<>();
        for (Place p : ch.pois) out.add(m("uniqueId", p.uid, "name", p.name, "lat", p.lat, "lon", p.lon));
        return out;
    }

    private static List<Object> descs(List<Desc> list) {
        List<Object> out = new ArrayList<>();
        for (Desc x : list) out.add(m("id", x.id, "description", x.text));
        return out;
    }

    private static List<String> names(Data d, Call c, boolean corp) {
        List<String> all = new ArrayList<>();
        for (User u : d.users.values()) all.add(corp ? u.corpName : u.school);
        if (corp) {
            for (Chance ch : d.chances.values()) all.add(ch.corpName);
        }
        String key = c.str("keyword") == null ? "" : c.str("keyword");
        TreeSet<String> out = new TreeSet<>();
        for (String n : all) {
            if (n != null && !n.isEmpty() && n.contains(key)) out.add(n);
        }
        return new ArrayList<>(out);
    }
}
