package com.cytavo.jmessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.activity.LoginActivity;
import com.cytavo.jmessage.activity.SplashActivity;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.model.RequestStatusBean;
import com.cytavo.jmessage.mqtt.eventbus.ConnectStatusEvent;
import com.cytavo.jmessage.mqtt.service.IMService;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.widget.wheelview.WheelView;
import com.cytavo.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: drives the app from its start as a user would, against the stub server,
 * which runs in this JVM for all tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static StubServer server;
	private static final AtomicInteger mobiles = new AtomicInteger();
	/** The screens brought up and not yet destroyed. */
	private static final List<ActivityController<?>> screens = new ArrayList<>();
	/** The chat service as the app started it (startIM()) and its last connect status (11 connected, 13 lost). */
	protected IMService im;
	protected final Connected connected = new Connected();
	/** A second user's device on the broker (peer()) and what reaches its topic. */
	protected MqttClient peer;
	private final BlockingQueue<String> peerInbox = new LinkedBlockingQueue<>();

	public static class Connected {
		public volatile int status;

		public void onEvent(ConnectStatusEvent e) {
			status = e.status;
		}
	}

	/** The app's requests to each url that wait for their answer: counted up as they go out (status 0), down as they are answered. */
	public static class Requests {
		public final Map<String, Integer> pending = new HashMap<>();

		public void onEvent(RequestStatusBean status) {
			pending.merge(status.url, status.Status == RequestStatusBean.STATUS_REQUEST_START ? 1 : -1, Integer::sum);
		}
	}

	private static final Requests requests = new Requests();

	protected static StubServer server() {
		if (server == null) {
			try {
				// the ports the settings name, else free ones, so that test runs side by side do not meet
				try (ServerSocket http = new ServerSocket(0); ServerSocket mqtt = new ServerSocket(0)) {
					System.getProperties().putIfAbsent("stub.http.port", String.valueOf(http.getLocalPort()));
					System.getProperties().putIfAbsent("stub.mqtt.port", String.valueOf(mqtt.getLocalPort()));
				}
				server = StubServer.start();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return server;
	}

	/** A mobile number no other test uses. */
	protected static String newMobile() {
		return String.valueOf(13900000000L + (System.nanoTime() / 1000 % 1000000) * 100 + mobiles.incrementAndGet() % 100);
	}

	/** The app is pointed at the test server's port instead of the one in server.xml. */
	@Before
	public void pointAtServer() throws IllegalAccessException {
		String port = String.valueOf(server().httpPort);
		for (Field url : ApiUrls.class.getFields()) {
			if (url.get(null) != null) {
				url.set(null, ((String) url.get(null)).replace(":18080/", ":" + port + "/"));
			}
		}
	}

	/** Each test is a new process of the app: the statics it keeps across activities start over. */
	@After
	public void endProcess() throws MqttException {
		// The screens still up end with the process, top first, so that nothing of them runs in the next test.
		for (int i = screens.size() - 1; i >= 0; i--) {
			screens.get(i).close();
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (im != null) {
			im.onDestroy();
		}
		if (peer != null && peer.isConnected()) {
			peer.disconnect();
		}
		String[][] singletons = {
				{"com.cytavo.jmessage.database.DatabaseManager", "instance"},
				{"com.cytavo.jmessage.mqtt.dao.MMessageDao", "instance"},
				{"com.cytavo.jmessage.mqtt.service.DaoUtils", "sDaoSession"},
				{"com.cytavo.jmessage.mqtt.service.DaoUtils", "mManagerDao"},
				{"com.cytavo.jmessage.utils.AppPreferences", "instance"},
				{"com.cytavo.jmessage.lifecycle.ActivityStack", "instance"},
				{"com.cytavo.jmessage.lifecycle.LocationManager", "instance"},
				{"com.cytavo.jmessage.lifecycle.IdStack", "instance"},
				{"com.cytavo.jmessage.app.AppSession", "globalInfo"},
				{"com.cytavo.jmessage.app.JMessageApplication", "pushServerUrl"},
				{"de.greenrobot.event.EventBus", "defaultInstance"}};
		for (String[] field : singletons) {
			try {
				ReflectionHelpers.setStaticField(Class.forName(field[0]), field[1], null);
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		screens.clear();
		requests.pending.clear();
		ReflectionHelpers.setStaticField(com.cytavo.jmessage.app.AppSession.class, "token", "");
		ReflectionHelpers.setStaticField(com.cytavo.jmessage.app.AppSession.class, "secretKey", "");
		ReflectionHelpers.setStaticField(com.cytavo.jmessage.app.AppSession.class, "userId", 0);
		ReflectionHelpers.setStaticField(com.cytavo.jmessage.utils.ToastUtil.class, "canShow", true);
		// The share service outlives the test's screens: the listeners they registered go with the process.
		((java.util.List<?>) ReflectionHelpers.getField(com.cytavo.jmessage.utils.ShareHelper.shareController, "listeners")).clear();
	}

	/** Runs what is due on the main looper, then takes the screens that finished through pause, stop and destroy. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		for (ActivityController<?> screen : new ArrayList<>(screens)) {
			if (screen.get().isFinishing()) {
				screens.remove(screen);
				screen.close();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/** Runs the main looper until the condition holds (answers from the server arrive on it), at most 15 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		waitFor(what, 15, condition);
	}

	protected static void waitFor(String what, int seconds, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		return startScreen(activity, intent).get();
	}

	/** Brings the screen up and keeps its controller, so that the screen ends as the system would end it. */
	protected static <T extends Activity> ActivityController<T> startScreen(Class<T> activity, Intent intent) {
		ActivityController<T> screen = Robolectric.buildActivity(activity, intent);
		screens.add(screen);
		screen.setup();
		idle();
		return screen;
	}

	/** Runs the main looper until each request the app has sent to these urls is answered (a cancelled one never is). */
	protected static void waitForAnswers(String... urls) {
		waitFor("the answers", () -> Arrays.stream(urls).allMatch(url -> requests.pending.getOrDefault(url, 0) == 0));
	}

	/** Waits for the activity to open another one, then brings that one up. */
	protected static Activity next(Activity from) {
		Intent[] intent = new Intent[1];
		waitFor("a screen opened by " + from.getClass().getSimpleName(),
				() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		try {
			return start(Class.forName(intent[0].getComponent().getClassName()).asSubclass(Activity.class), intent[0]);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The start after first use: the splash, then the screen it opens. */
	protected static Activity launch() {
		server();
		if (!EventBus.getDefault().isRegistered(requests)) {
			EventBus.getDefault().register(requests);
		}
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setFirstUse(false);
		Activity splash = start(SplashActivity.class, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		return next(splash);
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Logs in on the login screen with mobile and password and returns the main screen. */
	protected static JMessageMainActivity logIn(Activity login, String mobile, String password) {
		assertNotNull(login);
		type(login, R.id.login_account_edit, mobile);
		type(login, R.id.login_pwd_edit, password);
		click(login, R.id.login_bt);
		Activity main = next(login);
		if (!(main instanceof JMessageMainActivity)) {
			fail("login opened " + main.getClass().getSimpleName());
		}
		return (JMessageMainActivity) main;
	}

	/** A user whose sign-up is done (on the server), logged in from the start; returns the main screen. */
	protected static JMessageMainActivity signedIn(String name) {
		return signedIn(name, null, null, null);
	}

	/** The same with a verified career at corp when corp is given (bound to a main-site account when given). */
	protected static JMessageMainActivity signedIn(String name, String corp, String position, String account) {
		String mobile = newMobile();
		server().addUser(mobile, "secret1", name, 1);
		if (corp != null) {
			server().addCareer(mobile, corp, position, account);
		}
		Activity login = launch();
		if (!(login instanceof LoginActivity)) {
			fail("start opened " + login.getClass().getSimpleName());
		}
		return logIn(login, mobile, "secret1");
	}

	/** Picks a row of the main screen's drawer list (0 profile, 1 nearby, 2 cards, 3 chances, 4 settings, 5 exit). */
	protected static void tab(Activity main, int row) {
		((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, row, row);
		idle();
	}

	/** Lets the drawer's slide run to its end (nothing draws here, so its scroll is computed by hand). */
	protected static void settle(Activity main) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		main.findViewById(R.id.drawer_layout).computeScroll();
		idle();
	}

	/** Waits for a screen opened for a result to finish and hands its result back to the screen that opened it. */
	protected static void returnResult(Activity opener, Activity opened) {
		waitFor(opened.getClass().getSimpleName() + " to finish", opened::isFinishing);
		shadowOf(opener).receiveResult(opened.getIntent(), shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
		idle();
	}

	/** Turns the wheels of the open picker (the second unless -1) and confirms. */
	protected static void pick(int first, int second) {
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.firstWheelView)).setCurrentItem(first);
		if (second >= 0) {
			((WheelView) picker.findViewById(R.id.secondWheelView)).setCurrentItem(second);
		}
		picker.findViewById(R.id.btnOk).performClick();
		idle();
	}

	/** Picks an item of the action sheet (CustomListDialog) just shown. */
	protected static void sheet(int item) {
		ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.list);
		shadowOf(items).performItemClick(item);
		idle();
	}

	/** The content of the popup window shown last. */
	protected static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Starts IMService with the intent the app started it with and waits until it is connected and subscribed. */
	protected void startIM() {
		EventBus.getDefault().register(connected);
		Intent[] start = new Intent[1];
		waitFor("the app to start IMService",
				() -> (start[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
		assertEquals(IMService.APP_ACTION_START, start[0].getAction());
		im = Robolectric.buildService(IMService.class, start[0]).create().startCommand(0, 1).get();
		waitFor("IMService to connect", () -> connected.status == 11);
	}

	/** Hands the chat service the intents the app started it with since. */
	protected void deliverServiceIntents() {
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
			im.onStartCommand(i, 0, 2);
		}
	}

	/** Connects a Paho client to the broker as user id's device, listening on its topic JMApp/<id>. */
	protected void peer(int id) throws MqttException {
		peer = new MqttClient("tcp://127.0.0.1:" + server().mqttPort, "peer" + id, null);
		peer.connect();
		peer.subscribe("JMApp/" + id, 1, (topic, m) -> peerInbox.add(new String(m.getPayload(), StandardCharsets.UTF_8)));
	}

	/** The peer publishes this payload to the logged-in user's topic. */
	protected void send(String json) throws MqttException {
		peer.publish("JMApp/" + AppSession.userId, json.getBytes(StandardCharsets.UTF_8), 1, false);
	}

	/** A text message in the app's payload format. */
	protected static String text(int from, int to, String text) {
		return "{\"msgType\":1,\"contentType\":11,\"time\":" + System.currentTimeMillis() + ",\"from\":" + from
				+ ",\"to\":" + to + ",\"content\":{\"text\":\"" + text + "\"}}";
	}

	/** The next message the peer receives, while the chat service gets the intents the app starts it with. */
	protected JsonObject peerReceives() {
		String[] got = new String[1];
		waitFor("a message to the peer", () -> {
			deliverServiceIntents();
			return (got[0] = peerInbox.poll()) != null;
		});
		return JsonParser.parseString(got[0]).getAsJsonObject();
	}
}
