package com.cytavo.jmessage.nearby;

import com.cytavo.stubserver.StubServer;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Another user of the stub server, driven through its HTTP API as that user's app would. */
final class Other {
	/** Where the device is now (the Baidu stand-in's setting). */
	static double lat() {
		return Double.parseDouble(System.getProperty("stub.location.lat", "31.2304"));
	}

	static double lon() {
		return Double.parseDouble(System.getProperty("stub.location.lon", "121.4737"));
	}

	final int id;
	private final String ticket;
	private final String corp;
	private final int port;

	/** A user with this name at this company, located north of the device by the given metres. */
	Other(StubServer server, String name, String corp, int metresNorth) {
		String mobile = String.valueOf(15800000000L + (System.nanoTime() / 1000 % 100000000L));
		this.port = server.httpPort;
		this.id = server.addUser(mobile, "secret1", name, 1);
		JsonObject login = post(port, "user/login", null, "mobile", mobile, "password",
				org.apache.commons.codec.digest.DigestUtils.md5Hex("secret1")).getAsJsonObject();
		this.ticket = login.get("t").getAsString();
		this.corp = corp;
		call("profile/career", "corpName", corp, "positionName", "HR");
		call("user/location", "lat", lat() + metresNorth / 111195.0, "lon", lon());
	}

	/** Publishes a chance at this user's company place; returns its jobId. */
	int publish(String position, Object... fields) {
		String uid = call("place/search", "query", corp).getAsJsonArray().get(0).getAsJsonObject().get("uid")
				.getAsString();
		Object[] all = new Object[fields.length + 6];
		System.arraycopy(new Object[]{"positionName", position, "corpName", corp, "poiUids", uid}, 0, all, 0, 6);
		System.arraycopy(fields, 0, all, 6, fields.length);
		return call("chance/publish", all).getAsInt();
	}

	JsonElement call(String path, Object... kv) {
		return post(port, path, ticket, kv);
	}

	/** POSTs a form and returns ret of the reply; fails unless code is 0. */
	static JsonElement post(int port, String path, String ticket, Object... kv) {
		try {
			StringBuilder body = new StringBuilder(ticket == null ? "" : "_t=" + ticket);
			for (int i = 0; i < kv.length; i += 2) {
				body.append(body.length() == 0 ? "" : "&").append(kv[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(kv[i + 1]), StandardCharsets.UTF_8));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/" + path).openConnection();
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			JsonObject reply = new Gson().fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8),
					JsonObject.class);
			if (reply.get("code").getAsInt() != 0) {
				throw new AssertionError(path + ": " + reply);
			}
			return reply.get("ret");
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
