package com.cytavo.jmessage.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.activity.ImagePreviewActivity;
import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.mqtt.service.IMService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.codec.digest.DigestUtils;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Chat media jobs: images, voice, location, cards and chances, card exchange, blocking. */
public class ChatMediaJobsTest extends AppTest {
	private final LinkedBlockingQueue<JsonObject> peerInbox = new LinkedBlockingQueue<>();
	private MqttClient peerClient;
	private IMService im;
	private int me;
	private int peer;

	@After
	public void closePeer() throws Exception {
		if (peerClient != null && peerClient.isConnected()) {
			peerClient.disconnect();
		}
		if (im != null) {
			im.onDestroy();
		}
	}

	/** A call to the server's API as a second device would make it; returns the reply. */
	private static JsonObject api(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().httpPort + "/" + path)
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** A user with a complete profile (name, company and position); returns its ticket; id in the reply. */
	private static JsonObject user(String mobile, String name) throws Exception {
		server().addUser(mobile, "secret1", name, 1);
		JsonObject login = api("user/login", "mobile=" + mobile + "&password=" + DigestUtils.md5Hex("secret1"))
				.getAsJsonObject("ret");
		api("profile/career", "_t=" + login.get("t").getAsString() + "&corpName=Acme&positionName=Dev");
		return login;
	}

	/** Runs the IMService starts the app asked for, on one service, as the system would. */
	private void runServices() {
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (IMService.class.getName().equals(started.getComponent().getClassName())) {
				if (im == null) {
					im = Robolectric.buildService(IMService.class, started).create().get();
				}
				im.onStartCommand(started, 0, 1);
			}
		}
	}

	private JsonObject peerReceives() throws InterruptedException {
		JsonObject[] got = new JsonObject[1];
		waitFor("a message to the peer", () -> {
			runServices();
			return (got[0] = peerInbox.poll()) != null;
		});
		return got[0];
	}

	/** The peer publishes to me as the other device would. */
	private void peerSends(int contentType, JsonObject content) throws Exception {
		JsonObject m = new JsonObject();
		m.addProperty("msgType", 1);
		m.addProperty("contentType", contentType);
		m.addProperty("time", System.currentTimeMillis());
		m.addProperty("from", peer);
		m.addProperty("to", me);
		m.add("content", content);
		peerClient.publish("JMApp/" + me, m.toString().getBytes(StandardCharsets.UTF_8), 1, false);
	}

	/**
	 * I (complete profile) log in from the start, open the peer's page and start a chat there; my IM
	 * connects, and the peer listens on its topic.
	 */
	private ChatActivity chat() throws Exception {
		String mobile = newMobile();
		me = user(mobile, "Me").get("userId").getAsInt();
		peer = user(newMobile(), "Peer").get("userId").getAsInt();
		peerClient = new MqttClient("tcp://127.0.0.1:" + server().mqttPort, "peer" + peer, new MemoryPersistence());
		peerClient.connect();
		peerClient.subscribe("JMApp/" + peer, 1, (topic, msg) ->
				peerInbox.add(JsonParser.parseString(new String(msg.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject()));
		logIn(launch(), mobile, "secret1");
		waitFor("IM connected", () -> {
			runServices();
			return im != null && ReflectionHelpers.<Boolean>callInstanceMethod(im, "isAlreadyConnected");
		});
		Activity page = start(OtherPersonPageActivity.class, new Intent().putExtra("userId", peer));
		click(page, R.id.personal_chart_layout);
		return (ChatActivity) next(page);
	}

	private static void addMenu(ChatActivity chat, int position) {
		click(chat, R.id.btn_add);
		GridView grid = chat.findViewById(R.id.gv_addchoose);
		grid.performItemClick(null, position, position);
		idle();
	}

	@Test
	public void sendsGalleryImageAndPreviewsAndSavesReceivedOne() throws Exception {
		ChatActivity chat = chat();
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
		try (OutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		addMenu(chat, 0);
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		JsonObject sent = peerReceives();
		assertEquals(13, sent.get("contentType").getAsInt());
		JsonObject image = sent.getAsJsonObject("content");
		assertTrue(image.get("imgUrl").getAsString().startsWith("http://127.0.0.1:"));
		assertTrue(image.get("thumbUrl").getAsString().endsWith("_s.jpg"));

		peerSends(13, image);
		ListView list = chat.findViewById(R.id.chat_list);
		waitFor("the received thumbnail saved", () -> {
			shadowOf(list).populateItems();
			return new File(ChatActivity.getImageDir()).list((d, n) -> n.endsWith("_thumb.jpg")).length >= 2;
		});
	}
}
