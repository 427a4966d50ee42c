// Stand-in for the app's backend, which cannot be had here: a small working replacement (see README).
package com.cytavo.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Local replacement of the app's backend: the HTTP API (api.md) on 127.0.0.1, in memory, and an MQTT broker
 * (Moquette) for chat. Settings: system properties stub.http.port (18080), stub.mqtt.port (11883) and
 * stub.data.dir (target/stub-server, uploaded files). SMS codes are printed, not sent. The outside job
 * boards' posts come from stubs/server/outside-posts.json (paths from the project folder).
 */
public class StubServer {

    interface Handler {
        Object handle(Call c) throws Exception;
    }

    /** An error reply: HTTP 200 with this code and no ret. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply whose fields sit at the top level of the envelope instead of in ret. */
    static class Top extends HashMap<String, Object> {
    }

    /** One request: its parameters (query, form or multipart text parts), files and caller. */
    static class Call {
        final Map<String, String> p;
        final Map<String, Uploads.Part> files;
        Data.User user;

        Call(Map<String, String> p, Map<String, Uploads.Part> files) {
            this.p = p;
            this.files = files;
        }

        Data.User me() {
            if (user == null) throw new Fail(125, "登录已过期，请重新登录");
            return user;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? null : v.trim();
        }

        String str(String k, String old) {
            return p.containsKey(k) ? str(k) : old;
        }

        double dbl(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        }

        int num(String k) {
            return (int) dbl(k);
        }

        long lng(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() ? 0 : v.contains(".") ? (long) Double.parseDouble(v) : Long.parseLong(v);
        }
    }

    public final int httpPort, mqttPort;
    public final File dataDir;
    final Data data = new Data();
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private Server broker;

    private StubServer(int httpPort, int mqttPort, File dataDir) {
        this.httpPort = httpPort;
        this.mqttPort = mqttPort;
        this.dataDir = dataDir;
    }

    /** Starts a server with the ports and data folder of the system properties. */
    public static StubServer start() throws IOException {
        return start(Integer.getInteger("stub.http.port", 18080), Integer.getInteger("stub.mqtt.port", 11883),
                new File(System.getProperty("stub.data.dir", "target/stub-server")));
    }

    public static StubServer start(int httpPort, int mqttPort, File dataDir) throws IOException {
        StubServer s = new StubServer(httpPort, mqttPort, dataDir);
        AccountApi.register(s);
        PeopleApi.register(s);
        ChanceApi.register(s);
        SearchApi.register(s);
        s.on("upload/image", c -> Uploads.upload(s, c, false));
        s.on("upload/message", c -> Uploads.upload(s, c, true));
        new File(dataDir, "files").mkdirs();

        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(mqttPort));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        props.setProperty("data_path", new File(dataDir, "mqtt").getAbsolutePath());
        s.broker = new Server();
        s.broker.startServer(new MemoryConfig(props));

        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        s.http.createContext("/", s::serve);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        broker.stopServer();
    }

    /** The last SMS code issued for this mobile, or null. */
    public String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /**
     * Test support: the user as the login reply shows it (profile, mobile, bindMap) plus the MD5 password and the
     * last device report.
     */
    public Map<String, Object> account(int userId) {
        synchronized (data) {
            Data.User u = data.user(userId);
            Map<String, Object> r = data.login(u, "");
            r.put("password", u.password);
            r.put("device", u.device);
            return r;
        }
    }

    /** Adds a user whose sign-up is complete, for tests that begin after sign-up; returns the user id. */
    public int addUser(String mobile, String password, String name, int gender) {
        synchronized (data) {
            Data.User u = data.newUser();
            u.mobile = mobile;
            u.password = org.apache.commons.codec.digest.DigestUtils.md5Hex(password);
            u.name = name;
            u.gender = gender;
            u.avatar = "http://127.0.0.1:" + httpPort + "/files/avatar-" + u.id + ".png";
            return u.id;
        }
    }

    /**
     * Test support: the career, verified company e-mail and (with account) main-site bind that the profile,
     * verification and account screens leave on a user.
     */
    public void addCareer(String mobile, String corpName, String positionName, String account) {
        synchronized (data) {
            Data.User u = data.byMobile(mobile);
            u.corpName = u.verifyCorp = corpName;
            u.positionName = positionName;
            u.positionType = u.industry = u.experience = u.education = u.verification = u.verifyStatus = 1;
            u.email = u.verifyEmail = "hr@" + mobile + ".example";
            if (account != null) {
                u.account = account;
                u.binds.put("CYTAVO", new String[]{account, ""});
            }
        }
    }

    /** The reports filed on a chance ("userId: text"). */
    public List<String> reports(int jobId) {
        synchronized (data) {
            return new ArrayList<>(data.chances.get(jobId).reports);
        }
    }

    /** A user's profile as the server holds it (PROFILE's reply to a stranger, email and mobile left out). */
    public Map<String, Object> profile(int userId) {
        synchronized (data) {
            return data.profile(null, data.user(userId));
        }
    }

    /** How many shares (SHARE_STATISTICS) this user has reported. */
    public int shares(int userId) {
        synchronized (data) {
            return data.user(userId).shares;
        }
    }

    /** Test support: chances "Post 1" to "Post n" the user published earlier, one a second, Post n last. */
    public void addChances(String mobile, int n) {
        synchronized (data) {
            for (int i = 1; i <= n; i++) {
                Data.Chance ch = new Data.Chance();
                ch.jobId = data.nextId++;
                ch.userId = data.byMobile(mobile).id;
                ch.positionName = "Post " + i;
                ch.createDate = ch.updateDate = System.currentTimeMillis() - (n - i) * 1000L;
                data.chances.put(ch.jobId, ch);
            }
        }
    }

    /** Test support: lets a chance's days of validity run out. */
    public void expire(int jobId) {
        synchronized (data) {
            data.chances.get(jobId).endDate = System.currentTimeMillis() - 1;
        }
    }

    /** Test support: a place the map SDK's POI search knows (NEARBY_POSITIONS, SEARCH_ADDRESS). */
    public void addPlace(String name, double lat, double lon) {
        synchronized (data) {
            data.place(name, lat, lon);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stub server: http://127.0.0.1:" + s.httpPort + "/, MQTT 127.0.0.1:" + s.mqttPort
                + ", files in " + s.dataDir.getAbsolutePath());
        Thread.currentThread().join();
    }

    void on(String path, Handler h) {
        routes.put(path, h);
    }

    String fileUrl(String name) {
        return "http://127.0.0.1:" + httpPort + "/files/" + name;
    }

    /** Publishes a server-side chat message (im.md "Payload") to JMApp/<to>, unless <to> blocked <from>. */
    void push(int to, int from, int contentType, Object content) {
        Data.User r = data.user(to);
        if (r != null && r.blocked.contains(from)) return;
        byte[] json = gson.toJson(Data.m("msgType", 2, "contentType", contentType, "time", System.currentTimeMillis(),
                "from", from, "to", to, "content", content)).getBytes(StandardCharsets.UTF_8);
        broker.internalPublish(MqttMessageBuilders.publish().topicName("JMApp/" + to).retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE).payload(Unpooled.copiedBuffer(json)).build(), "stub-server");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(1);
            if (path.startsWith("files/")) {
                Uploads.serve(this, ex, path.substring(6));
                return;
            }
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, Uploads.Part> files = null;
            if (type.startsWith("multipart/")) {
                files = Uploads.parse(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], p);
            } else {
                form(new String(body, StandardCharsets.UTF_8), p);
            }
            Handler h = routes.get(path);
            if (h == null) {
                reply(ex, 404, "{\"code\":404,\"msg\":\"接口不存在\"}");
                return;
            }
            Map<String, Object> env;
            synchronized (data) {
                Call c = new Call(p, files);
                try {
                    String t = p.get("_t");
                    if (t != null && !t.isEmpty()) {
                        Integer id = data.tickets.get(t);
                        if (id == null) throw new Fail(125, "登录已过期，请重新登录");
                        c.user = data.user(id);
                    }
                    Object ret = h.handle(c);
                    env = Data.m("code", 0, "msg", "ok");
                    if (ret instanceof Top) env.putAll((Top) ret);
                    else env.put("ret", ret);
                } catch (Fail f) {
                    env = Data.m("code", f.code, "msg", f.getMessage());
                }
            }
            reply(ex, 200, gson.toJson(env));
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, 500, "{\"code\":500,\"msg\":\"服务器错误\"}");
        }
    }

    private static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] b = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }
}
