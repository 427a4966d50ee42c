package com.cytavo.jmessage;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.activity.LoginActivity;
import com.cytavo.jmessage.activity.SplashActivity;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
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

	protected static StubServer server() {
		if (server == null) {
			try {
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

	/** With -Dstub.http.port set, the app is pointed at that port instead of the one in server.xml. */
	@Before
	public void pointAtServer() throws IllegalAccessException {
		String port = System.getProperty("stub.http.port");
		for (Field url : ApiUrls.class.getFields()) {
			if (port != null && url.get(null) != null) {
				url.set(null, ((String) url.get(null)).replace(":18080/", ":" + port + "/"));
			}
		}
	}

	/** Each test is a new process of the app: the statics it keeps across activities start over. */
	@After
	public void endProcess() {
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
		ReflectionHelpers.setStaticField(com.cytavo.jmessage.app.AppSession.class, "token", "");
		ReflectionHelpers.setStaticField(com.cytavo.jmessage.app.AppSession.class, "secretKey", "");
		ReflectionHelpers.setStaticField(com.cytavo.jmessage.app.AppSession.class, "userId", 0);
		ReflectionHelpers.setStaticField(com.cytavo.jmessage.utils.ToastUtil.class, "canShow", true);
		// The share service outlives the test's screens: the listeners they registered go with the process.
		((java.util.List<?>) ReflectionHelpers.getField(com.cytavo.jmessage.utils.ShareHelper.shareController, "listeners")).clear();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (answers from the server arrive on it), at most 15 s. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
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
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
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
		String mobile = newMobile();
		server().addUser(mobile, "secret1", name, 1);
		Activity login = launch();
		if (!(login instanceof LoginActivity)) {
			fail("start opened " + login.getClass().getSimpleName());
		}
		return logIn(login, mobile, "secret1");
	}
}
