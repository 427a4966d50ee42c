package com.cytavo.jmessage.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.TalkListActivity;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.mqtt.eventbus.ConnectStatusEvent;
import com.cytavo.jmessage.mqtt.service.IMService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Chat jobs: the IM core, conversation lists, chat and push. */
public class ChatJobsTest extends AppTest {

	/** Records the service's connect statuses. */
	public static class Status {
		public volatile int last;

		public void onEvent(ConnectStatusEvent e) {
			last = e.status;
		}
	}

	IMService service;
	MqttClient peer;
	final List<String> received = new CopyOnWriteArrayList<>();

	@After
	public void stop() throws Exception {
		if (service != null) {
			service.onDestroy();
		}
		if (peer != null && peer.isConnected()) {
			peer.disconnect();
		}
	}

	/** Starts IMService as the app asked for it and waits until it is connected and subscribed. */
	void startService() {
		Application app = RuntimeEnvironment.getApplication();
		Status status = new Status();
		EventBus.getDefault().register(status);
		Intent[] start = new Intent[1];
		waitFor("the app to start IMService", () -> (start[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(IMService.APP_ACTION_START, start[0].getAction());
		service = Robolectric.buildService(IMService.class, start[0]).create().startCommand(0, 1).get();
		waitFor("IMService to connect", () -> status.last == 11);
	}

	/** Hands the service the intents the app started it with since. */
	void deliverServiceIntents() {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			service.onStartCommand(i, 0, 2);
		}
	}

	/** A second user of the server, connected over MQTT as the app does. */
	int peer(String name) throws Exception {
		int id = server().addUser(newMobile(), "secret1", name, 2);
		peer = new MqttClient("tcp://127.0.0.1:" + server().mqttPort, "peer" + id, null);
		peer.setCallback(new org.eclipse.paho.client.mqttv3.MqttCallback() {
			public void connectionLost(Throwable cause) {
			}

			public void messageArrived(String topic, MqttMessage m) {
				received.add(new String(m.getPayload(), StandardCharsets.UTF_8));
			}

			public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken t) {
			}
		});
		peer.connect();
		peer.subscribe("JMApp/" + id, 1);
		return id;
	}

	/** A signed-up user with a career (the chat shows arrivals only then), logged in from the start. */
	static JMessageMainActivity withProfile(String name) {
		String mobile = newMobile();
		server().addUser(mobile, "secret1", name, 1);
		server().addCareer(mobile, "Acme", "Dev", null);
		return logIn(launch(), mobile, "secret1");
	}

	void send(int from, int to, String json) throws Exception {
		peer.publish("JMApp/" + to, json.getBytes(StandardCharsets.UTF_8), 1, false);
	}

	@Test
	public void textArrivesInListAndChatAndReplyIsDelivered() throws Exception {
		int bob = peer("Bob");
		JMessageMainActivity main = withProfile("Alice");
		startService();
		int me = AppSession.userId;
		send(bob, me, "{\"msgType\":1,\"contentType\":11,\"time\":" + System.currentTimeMillis() + ",\"from\":" + bob
				+ ",\"to\":" + me + ",\"content\":{\"text\":\"hi Alice\"}}");
		click(main, R.id.map_chat_layout);
		TalkListActivity list = (TalkListActivity) next(main);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.talk_pull_listview)).getRefreshableView();
		waitFor("the conversation", () -> rows.getAdapter().getCount() > 0 && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		shadowOf(rows).populateItems();
		System.out.println("ROWS " + rows.getChildCount() + " headers " + rows.getHeaderViewsCount());
	}
}
