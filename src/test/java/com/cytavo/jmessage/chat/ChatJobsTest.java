package com.cytavo.jmessage.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.Other;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.TalkListActivity;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.model.PMProtocal;
import com.cytavo.jmessage.mqtt.service.DaoUtils;
import com.cytavo.jmessage.mqtt.service.IMService;
import com.cytavo.jmessage.receiver.GE_PushReceiver;
import com.cytavo.jmessage.utils.NotificationSound;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rockerhieu.emojicon.emoji.Emojicon;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import pl.droidsonroids.gif.GifImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Chat jobs: the IM core, conversation lists, chat and push. */
public class ChatJobsTest extends AppTest {

	/** GIF decoding is native code, not on the test host: GifImageView shows the resource as a plain ImageView (robolectric.properties). */
	@Implements(className = "pl.droidsonroids.gif.GifViewUtils", isInAndroidSdk = false)
	public static class NoNativeGif {
		@Implementation
		protected static boolean setResource(ImageView view, boolean isSrc, int resId) {
			return false;
		}
	}

	/** A second user of the server, connected over MQTT as the app does. */
	int peer(String name) throws Exception {
		int id = server().addUser(newMobile(), "secret1", name, 2);
		peer(id);
		return id;
	}

	/** A signed-up user with a career (the chat shows arrivals only then), logged in from the start. */
	static JMessageMainActivity withProfile(String name) {
		return signedIn(name, "Acme", "Dev", null);
	}

	/** Alice (logged in, IM connected) gets "hi" from Bob and opens the chat from her conversation list. */
	ChatActivity chatWith(int bob) throws Exception {
		JMessageMainActivity main = withProfile("Alice");
		startIM();
		send(text(bob, AppSession.userId, "hi"));
		click(main, R.id.map_chat_layout);
		TalkListActivity list = (TalkListActivity) next(main);
		ListView rows = rows(list);
		waitFor("the conversation", () -> rows.getAdapter().getCount() > 0);
		tap(rows, 0);
		return (ChatActivity) next(list);
	}

	static ListView rows(Activity list) {
		return ((PullToRefreshListView) list.findViewById(R.id.talk_pull_listview)).getRefreshableView();
	}

	/** The first view of this type in the tree. */
	static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = first(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the i-th conversation as a user does, below any header the list shows. */
	static void tap(ListView rows, int i) {
		shadowOf(rows).performItemClick(i + rows.getHeaderViewsCount());
	}

	/** Long-presses the i-th conversation. */
	static void press(ListView rows, int i) {
		int at = i + rows.getHeaderViewsCount();
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(at), at, at);
	}

	/** A text shown on a conversation row: its name, last message or unread count. */
	static String row(ListView rows, int row, int id) {
		shadowOf(rows).populateItems();
		return ((TextView) rows.getChildAt(row).findViewById(id)).getText().toString();
	}

	/** The IM service's stored messages not yet acknowledged by the broker. */
	static List<PMProtocal> outbox() {
		return DaoUtils.getDaoSession(RuntimeEnvironment.getApplication()).getPMProtocalDao().loadAll();
	}

	/** The texts of the chat's bubbles and notes, oldest first. */
	static List<String> texts(ListView bubbles) {
		shadowOf(bubbles).populateItems();
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < bubbles.getChildCount(); i++) {
			TextView t = bubbles.getChildAt(i).findViewById(R.id.tv_chatcontent);
			if (t == null) {
				t = bubbles.getChildAt(i).findViewById(R.id.content);
			}
			texts.add(t == null ? null : t.getText().toString());
		}
		return texts;
	}

	/** Whether a part (sent time, resend button) of the bubble showing this text is visible. */
	static boolean shown(ListView bubbles, String text, int id) {
		return bubbles.getChildAt(texts(bubbles).indexOf(text)).findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** An MQTT server that takes the connection and subscription but acknowledges no message until acking is set. */
	static class SilentBroker extends Thread {
		final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		final List<String> published = new CopyOnWriteArrayList<>();
		volatile boolean acking;
		volatile Socket client;

		SilentBroker() throws IOException {
			setDaemon(true);
			start();
		}

		/** Closes the app's connection, as a network loss does. */
		void drop() throws IOException {
			client.close();
		}

		public void run() {
			while (true) {
				try (Socket s = client = socket.accept()) {
					serve(s);
				} catch (IOException e) {
					// the app disconnected
				}
			}
		}

		/** Answers MQTT 3.1.1 packets: CONNACK, SUBACK, UNSUBACK, PINGRESP, and PUBACK only while acking. */
		void serve(Socket s) throws IOException {
			InputStream in = s.getInputStream();
			OutputStream out = s.getOutputStream();
			for (int type; (type = in.read()) >= 0; out.flush()) {
				int len = 0;
				for (int b = 128, shift = 0; (b & 128) != 0; shift += 7) {
					b = in.read();
					len |= (b & 127) << shift;
				}
				byte[] p = in.readNBytes(len);
				int topic = ((p[0] & 255) << 8 | (p[1] & 255)) + 2;
				switch (type >> 4) {
				case 1: // CONNECT
					out.write(new byte[] { 0x20, 2, 0, 0 });
					break;
				case 3: // PUBLISH, QoS 1
					published.add(new String(p, topic + 2, len - topic - 2, StandardCharsets.UTF_8));
					if (acking) {
						out.write(new byte[] { 0x40, 2, p[topic], p[topic + 1] });
					}
					break;
				case 8: // SUBSCRIBE
					out.write(new byte[] { (byte) 0x90, 3, p[0], p[1], 1 });
					break;
				case 10: // UNSUBSCRIBE
					out.write(new byte[] { (byte) 0xB0, 2, p[0], p[1] });
					break;
				case 12: // PINGREQ
					out.write(new byte[] { (byte) 0xD0, 0 });
					break;
				}
			}
		}
	}

	/** Bob's text shows in Alice's list (unread 1) and chat; her reply reaches Bob and is marked delivered. */
	@Test
	public void textArrivesInListAndChatAndReplyIsDelivered() throws Exception {
		int bob = peer("Bob");
		JMessageMainActivity main = withProfile("Alice");
		startIM();
		int me = AppSession.userId;
		send(text(bob, me, "hi Alice"));
		click(main, R.id.map_chat_layout);
		TalkListActivity list = (TalkListActivity) next(main);
		ListView rows = rows(list);
		waitFor("the conversation", () -> rows.getAdapter().getCount() > 0);
		assertEquals("hi Alice", row(rows, 0, R.id.talkitem_content));
		assertEquals("1", row(rows, 0, R.id.talkitem_count_notread));
		waitFor("Bob as Ms. B, not a friend yet", () -> "Ms. B".equals(row(rows, 0, R.id.talkitem_title)));
		tap(rows, 0);
		ChatActivity chat = (ChatActivity) next(list);
		ListView bubbles = chat.findViewById(R.id.chat_list);
		assertEquals("hi Alice", texts(bubbles).get(0));

		type(chat, R.id.et_sendmessage, "hi Bob");
		click(chat, R.id.btn_send);
		deliverServiceIntents();
		JsonObject reply = peerReceives();
		assertEquals(me, reply.get("from").getAsInt());
		assertEquals("hi Bob", reply.getAsJsonObject("content").get("text").getAsString());
		waitFor("the reply marked delivered", () -> shown(bubbles, "hi Bob", R.id.layout_arrived_time));
		assertTrue(outbox().isEmpty());
	}

	/** An emoji from the panel and a GIF reach the peer; a received text is copied, then deleted from the chat and the store. */
	@Test
	public void emojiAndGifAreSentAndTextIsCopiedAndDeleted() throws Exception {
		int bob = peer("Bob");
		ChatActivity chat = chatWith(bob);
		ListView bubbles = chat.findViewById(R.id.chat_list);
		waitFor("the chat", () -> texts(bubbles).contains("hi"));

		click(chat, R.id.btn_face);
		GridView emojis = first(chat.findViewById(R.id.emojis_pager), GridView.class);
		emojis.performItemClick(null, 0, 0);
		String emoji = ((Emojicon) emojis.getAdapter().getItem(0)).getEmoji();
		assertEquals(emoji, text(chat, R.id.et_sendmessage));
		click(chat, R.id.btn_send);
		JsonObject sent = peerReceives();
		assertEquals(11, sent.get("contentType").getAsInt());
		assertEquals(emoji, sent.getAsJsonObject("content").get("text").getAsString());

		click(chat, R.id.tab_gif);
		GridView gifs = first(chat.findViewById(R.id.gif_pager), GridView.class);
		gifs.performItemClick(null, 0, 0);
		idle();
		sent = peerReceives();
		assertEquals(18, sent.get("contentType").getAsInt());
		assertEquals("gif01", sent.getAsJsonObject("content").get("gid").getAsString());
		shadowOf(bubbles).populateItems();
		GifImageView gif = first(bubbles.getChildAt(bubbles.getChildCount() - 1), GifImageView.class);
		assertNotNull(gif.getDrawable());

		int stored = MMessageDao.getInstance().queryTotalCount(bob);
		View hi = bubbles.getChildAt(texts(bubbles).indexOf("hi")).findViewById(R.id.tv_chatcontent);
		hi.performLongClick();
		sheet(0);
		ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("hi", clip.getText().toString());
		hi.performLongClick();
		sheet(1);
		assertFalse(texts(bubbles).contains("hi"));
		assertEquals(stored - 1, MMessageDao.getInstance().queryTotalCount(bob));
	}

	/** A JSON array delivers two messages (unread 2); opening the chat clears them, and a message arriving there is not counted. */
	@Test
	public void arrayPayloadCountsUnreadUntilTheChatIsOpenedAndConversationDeletes() throws Exception {
		int bob = peer("Bob");
		JMessageMainActivity main = withProfile("Alice");
		startIM();
		int me = AppSession.userId;
		send("[" + text(bob, me, "one") + "," + text(bob, me, "two") + "]");
		waitFor("both stored", () -> MMessageDao.getInstance().queryTotalCount(bob) == 2);
		waitFor("the main screen's badge", () -> "2".equals(text(main, R.id.map_chat_new)));
		click(main, R.id.map_chat_layout);
		ActivityController<TalkListActivity> lc = startScreen(TalkListActivity.class, shadowOf(main).getNextStartedActivity());
		TalkListActivity list = lc.get();
		ListView rows = rows(list);
		waitFor("the conversation", () -> rows.getAdapter().getCount() > 0);
		assertEquals("two", row(rows, 0, R.id.talkitem_content));
		assertEquals("2", row(rows, 0, R.id.talkitem_count_notread));
		assertEquals(View.VISIBLE, list.findViewById(R.id.talk_msg_new).getVisibility());

		tap(rows, 0);
		lc.pause().stop();
		ActivityController<ChatActivity> cc = Robolectric.buildActivity(ChatActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		ListView bubbles = cc.get().findViewById(R.id.chat_list);
		assertTrue(texts(bubbles).containsAll(Arrays.asList("one", "two")));
		// the note that names are not shared yet comes with Bob's profile; it is stored before three
		String unnamed = cc.get().getString(R.string.unname_chat_warn_msg);
		waitFor("the unnamed-chat note", () -> texts(bubbles).contains(unnamed));
		send(text(bob, me, "three"));
		waitFor("three in the open chat", () -> texts(bubbles).contains("three"));
		cc.pause().stop().destroy();
		lc.restart().resume();
		waitFor("the list read", () -> "three".equals(row(rows, 0, R.id.talkitem_content)));
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.talkitem_count_notread).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.talk_msg_new).getVisibility());

		press(rows, 0);
		sheet(0);
		assertEquals(0, rows.getAdapter().getCount());
		waitFor("the conversation deleted", () -> MMessageDao.getInstance().queryTotalCount(bob) == 0);
	}

	/** Messages about one job make one entry that opens the job's own list of conversations. */
	@Test
	public void jobConversationsShareOneEntryThatOpensTheJobsOwnList() throws Exception {
		int bob = peer("Bob");
		int carol = server().addUser(newMobile(), "secret1", "Carol", 2);
		JMessageMainActivity main = withProfile("Alice");
		startIM();
		String refer = ",\"refer\":{\"job\":{\"jobId\":77,\"occupation\":\"Android dev\",\"company\":\"Acme\"}}";
		send(text(bob, AppSession.userId, "about your job").replace(",\"content\"", refer + ",\"content\""));
		send(text(carol, AppSession.userId, "me too").replace(",\"content\"", refer + ",\"content\""));
		waitFor("both stored", () -> MMessageDao.getInstance().queryTotalCount(bob) + MMessageDao.getInstance().queryTotalCount(carol) == 2);
		click(main, R.id.map_chat_layout);
		TalkListActivity list = (TalkListActivity) next(main);
		ListView rows = rows(list);
		waitFor("the job's entry", () -> rows.getAdapter().getCount() == 1);
		assertEquals("Android dev", row(rows, 0, R.id.talkitem_title));
		assertEquals("2", row(rows, 0, R.id.talkitem_count_notread));

		tap(rows, 0);
		Activity sub = next(list);
		assertEquals("Android dev", text(sub, R.id.title_name_top));
		ListView people = ((PullToRefreshListView) sub.findViewById(R.id.talk_sub_pull_listview)).getRefreshableView();
		waitFor("both people named", () -> people.getAdapter().getCount() == 2
				&& Arrays.asList(row(people, 0, R.id.talkitem_title), row(people, 1, R.id.talkitem_title)).containsAll(Arrays.asList("Ms. B", "Ms. C")));
		int bobRow = row(people, 0, R.id.talkitem_title).equals("Ms. B") ? 0 : 1;
		press(people, bobRow);
		sheet(0);
		assertEquals(1, people.getAdapter().getCount());
		assertEquals("Ms. C", row(people, 0, R.id.talkitem_title));
		waitFor("Bob's messages deleted", () -> MMessageDao.getInstance().queryTotalCount(bob) == 0);

		tap(people, 0);
		ChatActivity chat = (ChatActivity) next(sub);
		assertEquals("me too", texts(chat.findViewById(R.id.chat_list)).get(0));
	}

	/** The card tab groups friends by the initial of the name (pinyin for Chinese) next to the letter bar. */
	@Test
	public void cardTabGroupsFriendsByInitialWithTheLetterBar() throws Exception {
		JMessageMainActivity main = withProfile("Alice");
		for (String name : new String[] { "Zed", "Bob", "\u5f20\u4e09", "Gus", "Lee" }) {
			Other friend = Other.newUser(name, 1);
			Other.post("friend/request", AppSession.token, "toId", friend.id);
			friend.call("friend/accept", "fromId", AppSession.userId, "accept", 1);
		}
		click(main, R.id.map_chat_layout);
		TalkListActivity list = (TalkListActivity) next(main);
		click(list, R.id.radio_card);
		ExpandableListView cards = ((PullToRefreshExpandableListView) list.findViewById(R.id.cardholder_pull_listview))
				.getRefreshableView();
		ExpandableListAdapter groups = cards.getExpandableListAdapter();
		waitFor("the friends", () -> groups.getGroupCount() == 4);
		assertEquals("B", groups.getGroup(0));
		assertEquals("Z", groups.getGroup(3));
		assertEquals(2, groups.getChildrenCount(3));
		View bar = list.findViewById(R.id.pop_list);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals("touching Z goes to the Z group", 3, touch(bar, 25, cards));

		// deleting Bob's card removes the B group; the letters still go to their groups
		shadowOf(cards).populateItems();
		cards.getChildAt(1).performLongClick();
		sheet(0);
		waitFor("the B group gone", () -> groups.getGroupCount() == 3);
		assertEquals("touching G goes to the G group", 0, touch(bar, 6, cards));
	}

	/** Touches the letter bar (A to Z, then #) at the letter with this index; returns the group then selected. */
	static int touch(View bar, int letter, ExpandableListView cards) {
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * (letter + 0.5f) / 27, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, bar.getHeight() * (letter + 0.5f) / 27, 0));
		idle();
		return ExpandableListView.getPackedPositionGroup(cards.getExpandableListPosition(cards.getSelectedItemPosition()));
	}

	/** In the foreground a message vibrates and plays the push sound; in the background a push payload shows a notification that opens the list. */
	@Test
	public void messageSoundsAndVibratesInTheForegroundAndPushNotifiesInTheBackground() throws Exception {
		int bob = peer("Bob");
		withProfile("Alice");
		startIM();
		Application app = RuntimeEnvironment.getApplication();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		send(text(bob, AppSession.userId, "ping"));
		Vibrator vibrator = app.getSystemService(Vibrator.class);
		waitFor("the sound", () -> ReflectionHelpers.getStaticField(NotificationSound.class, "player") != null);
		assertArrayEquals(new long[] { 0, 1000 }, shadowOf(vibrator).getPattern());
		MediaPlayer sound = ReflectionHelpers.getStaticField(NotificationSound.class, "player");
		assertEquals(R.raw.push, shadowOf(sound).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound).getState());

		String json = "{\"from\":" + bob + ",\"to\":" + AppSession.userId
				+ ",\"msgType\":1,\"contentType\":1,\"content\":\"You have a new message\"}";
		Intent push = new Intent().setComponent(new ComponentName(app, GE_PushReceiver.class)).putExtra("action", 10001)
				.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		app.sendBroadcast(push);
		idle();
		assertEquals("none in the foreground", 0, shadowOf(notifications).size());
		RunningTaskInfo other = new RunningTaskInfo();
		other.topActivity = new ComponentName("com.android.launcher", "Launcher");
		shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(other));
		// a chat message arriving in the background is notified, one that opens the chats
		send(text(bob, AppSession.userId, "pong"));
		waitFor("the message's notification", () -> shadowOf(notifications).getNotification(1) != null);
		assertEquals(TalkListActivity.class.getName(), shadowOf(shadowOf(notifications).getNotification(1).contentIntent)
				.getSavedIntent().getComponent().getClassName());
		app.sendBroadcast(push);
		idle();
		Notification shown = shadowOf(notifications).getNotification(1);
		assertEquals("You have a new message", shown.tickerText.toString());
		Intent open = shadowOf(shown.contentIntent).getSavedIntent();
		TalkListActivity list = start(TalkListActivity.class, open);
		waitFor("Bob's conversation", () -> rows(list).getAdapter().getCount() == 1);
		list.onBackPressed();
		assertEquals(JMessageMainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/** Unacknowledged, a message is resent twice and then marked failed; after a reconnect the user's resend is delivered. */
	@Test
	public void unansweredMessageIsResentTwiceThenFailedAndItsResendIsDelivered() throws Exception {
		SilentBroker broker = new SilentBroker();
		ReflectionHelpers.setStaticField(JMessageApplication.class, "pushServerUrl",
				"tcp://127.0.0.1:" + broker.socket.getLocalPort());
		int bob = server().addUser(newMobile(), "secret1", "Bob", 2);
		withProfile("Alice");
		startIM();
		ChatActivity chat = start(ChatActivity.class, new Intent().putExtra("to_userid", bob));
		ListView bubbles = chat.findViewById(R.id.chat_list);
		type(chat, R.id.et_sendmessage, "lost");
		click(chat, R.id.btn_send);
		deliverServiceIntents();
		assertFalse(shown(bubbles, "lost", R.id.layout_resend) || shown(bubbles, "lost", R.id.layout_arrived_time));
		waitFor("the message marked failed", 90, () -> shown(bubbles, "lost", R.id.layout_resend));
		assertEquals(3, broker.published.size());
		assertTrue(broker.published.get(2).contains("\"text\":\"lost\""));

		broker.acking = true;
		broker.drop();
		waitFor("the connection lost", () -> connected.status == 13);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("IMService to connect again", () -> connected.status == 11);
		bubbles.getChildAt(texts(bubbles).indexOf("lost")).findViewById(R.id.layout_resend).performClick();
		deliverServiceIntents();
		waitFor("the resent message delivered", () -> shown(bubbles, "lost", R.id.layout_arrived_time));
		assertEquals(texts(bubbles).indexOf("lost"), texts(bubbles).lastIndexOf("lost"));
		assertEquals(4, broker.published.size());
		assertTrue(outbox().isEmpty());
	}
}
