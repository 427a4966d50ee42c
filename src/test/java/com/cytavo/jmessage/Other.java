package com.cytavo.jmessage;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Another user of the stub server (password secret1), driven through its HTTP API as that user's app would. */
public final class Other {
	public final String mobile;
	public final int id;
	public final String ticket;

	/** The user with this mobile, logged in with a ticket of its own. */
	public Other(String mobile) {
		JsonObject login = post("user/login", null, "mobile", mobile, "password", DigestUtils.md5Hex("secret1"))
				.getAsJsonObject();
		this.mobile = mobile;
		this.id = login.get("userId").getAsInt();
		this.ticket = login.get("t").getAsString();
	}

	/** A new user with this name and gender (1 man, 2 woman), logged in. */
	public static Other newUser(String name, int gender) {
		String mobile = AppTest.newMobile();
		AppTest.server().addUser(mobile, "secret1", name, gender);
		return new Other(mobile);
	}

	public JsonElement call(String path, Object... kv) {
		return post(path, ticket, kv);
	}

	/** POSTs a form (with the ticket, if not null) and returns ret of the reply; fails unless code is 0. */
	public static JsonElement post(String path, String ticket, Object... kv) {
		try {
			StringBuilder body = new StringBuilder(ticket == null ? "" : "_t=" + ticket);
			for (int i = 0; i < kv.length; i += 2) {
				body.append(body.length() == 0 ? "" : "&").append(kv[i]).append('=')
						.append(URLEncoder.encode(String.valueOf(kv[i + 1]), StandardCharsets.UTF_8));
			}
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppTest.server().httpPort + "/" + path)
					.openConnection();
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
