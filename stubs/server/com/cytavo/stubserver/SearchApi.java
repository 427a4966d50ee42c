// Stand-in for the app's backend, which cannot be had here: a small working replacement (see README).
package com.cytavo.stubserver;

import com.cytavo.stubserver.Data.Chance;
import com.cytavo.stubserver.Data.Desc;
import com.cytavo.stubserver.Data.Label;
import com.cytavo.stubserver.Data.Place;
import com.cytavo.stubserver.Data.User;
import com.cytavo.stubserver.StubServer.Call;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.cytavo.stubserver.Data.m;

/**
 * People and job lists (nearby, pin, keyword search, map) filtered and ordered by distance from the caller, and
 * place search over the places users and chances hold.
 */
class SearchApi {

    static void register(StubServer s) {
        Data d = s.data;
        for (String path : new String[]{"nearby/jobs", "search/jobs", "map/jobs", "map/nearbyJobs"}) {
            s.on(path, c -> list(d, c, true, path.startsWith("map/")));
        }
        for (String path : new String[]{"nearby/talents", "search/talents", "map/talents", "map/nearbyTalents"}) {
            s.on(path, c -> list(d, c, false, path.startsWith("map/")));
        }
        // NEARBY_POSITIONS: places within 5 km, nearest first
        s.on("place/nearby", c -> {
            List<Object> out = new ArrayList<>();
            for (Place p : byDistance(d, c.dbl("lat"), c.dbl("lng"), null)) {
                if (distance(c.dbl("lat"), c.dbl("lng"), p.lat, p.lon) > 5000 || out.size() == 30) break;
                out.add(m("uid", p.uid, "name", p.name, "point", m("lat", p.lat, "lng", p.lon)));
            }
            return out;
        });
        // SEARCH_ADDRESS / SEARCH_CHANGE: places whose name holds the query, pageNumber from 1
        StubServer.Handler address = c -> {
            List<Object> all = new ArrayList<>();
            for (Place p : byDistance(d, 0, 0, c.str("query"))) {
                all.add(m("uid", p.uid, "name", p.name, "location", m("lat", p.lat, "lng", p.lon)));
            }
            int size = c.num("pageSize") > 0 ? c.num("pageSize") : 30;
            return AccountApi.page(all, (Math.max(1, c.num("pageNumber")) - 1) * size, size);
        };
        s.on("place/search", address);
        s.on("place/searchRegion", address);
        // SEARCH_QUERY: place-name suggestions, nearest first
        s.on("place/suggest", c -> {
            List<Object> out = new ArrayList<>();
            for (Place p : byDistance(d, c.dbl("lat"), c.dbl("lon"), c.str("query"))) {
                if (out.size() < 30) out.add(m("name", p.name, "city", "", "addr", p.name));
            }
            return out;
        });
    }

    /** The place a user holds: the company (or school) at the user's last position. */
    static void userPlace(Data d, User u) {
        String name = AccountApi.empty(u.corpName) ? u.school : u.corpName;
        if (u.lat != null && !AccountApi.empty(name)) d.place(name, u.lat, u.lon);
    }

    private static List<Place> byDistance(Data d, double lat, double lon, String query) {
        List<Place> out = new ArrayList<>();
        for (Place p : d.places.values()) {
            if (query == null || p.name.contains(query)) out.add(p);
        }
        out.sort(Comparator.comparingDouble(p -> distance(lat, lon, p.lat, p.lon)));
        return out;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * MapFilterRequest -> MapJobListItemBean rows. Lists other than "search" hold only rows with a position.
     * Paging: pageNumber (from 0) for the lists, offset _from for the map.
     */
    private static List<Object> list(Data d, Call c, boolean jobs, boolean map) {
        double lat = c.dbl("lat") != 0 || c.dbl("lon") != 0 ? c.dbl("lat") : c.dbl("latitude");
        double lon = c.dbl("lat") != 0 || c.dbl("lon") != 0 ? c.dbl("lon") : c.dbl("longitude");
        boolean located = lat != 0 || lon != 0, search = "search".equals(c.str("from"));
        String keyword = AccountApi.empty(c.str("keyword")) ? null : c.str("keyword");
        List<Map<String, Object>> rows = new ArrayList<>();
        if (jobs) {
            for (Chance ch : d.chances.values()) {
                if (ch.status != 0 || ch.expired() || !jobMatches(c, ch, keyword)) continue;
                double dist = -1;
                for (Place p : ch.pois) {
                    double x = distance(lat, lon, p.lat, p.lon);
                    if (located && (dist < 0 || x < dist)) dist = x;
                }
                User hr = d.user(ch.userId);
                Map<String, Object> row = m("jobId", ch.jobId, "userId", ch.userId, "name", ch.positionName,
                        "salaryMin", ch.salaryStart, "salaryMax", ch.salaryEnd, "companyName", ch.corpName,
                        "experience", ch.workExperience, "education", ch.educationLevel, "authorName", hr.name,
                        "authorPosition", hr.positionName, "createTime", ch.createDate, "updateTime", ch.updateDate);
                if (!ch.pois.isEmpty()) {
                    row.put("lat", ch.pois.get(0).lat);
                    row.put("lon", ch.pois.get(0).lon);
                }
                add(c, rows, row, dist, search, located);
            }
        } else {
            for (User u : d.users.values()) {
                if (!userMatches(c, u, keyword)) continue;
                double dist = located && u.lat != null ? distance(lat, lon, u.lat, u.lon) : -1;
                Map<String, Object> row = m("userId", u.id, "name", u.name, "avatar", u.avatarMask == null ? u.avatar
                        : u.avatarMask, "avatarMask", u.avatarMask, "companyName", u.corpName, "position",
                        u.positionName, "degree", u.degree, "education", u.education, "experience", u.experience,
                        "gender", u.gender, "isVerified", u.verification, "major", u.major, "school", u.school,
                        "createTime", u.createTime, "updateTime", u.updateTime, "identity", u.identity, "lat", u.lat,
                        "lon", u.lon);
                add(c, rows, row, dist, search, located);
            }
        }
        rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> {
            int x = (Integer) r.get("distance");
            return x < 0 ? Double.MAX_VALUE : x;
        }).thenComparing(r -> -(Long) r.get("updateTime")));
        int size = c.num("pageSize") > 0 ? c.num("pageSize") : 30;
        return AccountApi.page(rows, map ? c.num("_from") : c.num("pageNumber") * size, size);
    }

    private static void add(Call c, List<Map<String, Object>> rows, Map<String, Object> row, double dist,
                            boolean search, boolean located) {
        if (dist < 0 && located && !search) return;
        if (c.num("distance") > 0 && (dist < 0 || dist > c.num("distance"))) return;
        row.put("distance", (int) Math.round(dist));
        rows.add(row);
    }

    private static boolean jobMatches(Call c, Chance ch, String keyword) {
        if (c.num("industry") != 0 && ch.industry != c.num("industry")) return false;
        if (c.num("jobType") != 0 && !String.valueOf(c.num("jobType")).equals(ch.jobType)) return false;
        if (c.num("salaryMin") != 0 && ch.salaryEnd < c.num("salaryMin")) return false;
        if (c.num("salaryMax") != 0 && ch.salaryStart > c.num("salaryMax")) return false;
        if (c.num("educationMin") != 0 && !atLeast(ch.educationLevel, c.num("educationMin"))) return false;
        if (c.num("experience") != 0 && ch.workExperience != c.num("experience")) return false;
        if (c.str("userName") != null && c.str("userName").matches("\\d+")
                && ch.userId != Integer.parseInt(c.str("userName"))) return false;
        if (c.str("companyName") != null && !contains(ch.corpName, c.str("companyName"))) return false;
        if (keyword == null) return true;
        if (contains(ch.positionName, keyword) || contains(ch.corpName, keyword)) return true;
        for (Desc x : ch.descs) {
            if (contains(x.text, keyword)) return true;
        }
        return false;
    }

    private static boolean userMatches(Call c, User u, String keyword) {
        if (AccountApi.empty(u.name)) return false;
        if (c.num("industry") != 0 && u.industry != c.num("industry")) return false;
        if (c.num("jobType") != 0 && u.positionType != c.num("jobType")) return false;
        if (c.num("educationMin") != 0 && !atLeast(u.degree, c.num("educationMin"))) return false;
        if (c.num("isVerified") != 0 && (u.verification == 1) != (c.num("isVerified") == 1)) return false;
        if (c.num("gender") != 0 && u.gender != c.num("gender")) return false;
        if (c.num("experienceMin") != 0 && u.experience < c.num("experienceMin")) return false;
        if (c.num("experienceMax") != 0 && u.experience > c.num("experienceMax")) return false;
        if (c.num("isStudent") != 0 && u.identity != 2) return false;
        if (keyword == null) return true;
        if (contains(u.name, keyword) || contains(u.corpName, keyword) || contains(u.positionName, keyword)
                || contains(u.school, keyword) || contains(u.major, keyword)) return true;
        for (Label l : u.labels) {
            if (contains(l.content, keyword)) return true;
        }
        return false;
    }

    /** degree.txt ids fall as the level rises (10 博士 ... 15 高中, 16 其他); 0 is none. */
    private static boolean atLeast(int degree, int min) {
        return degree != 0 && degree <= min;
    }

    private static boolean contains(String s, String part) {
        return s != null && s.toLowerCase().contains(part.toLowerCase());
    }
}
