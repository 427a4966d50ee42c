/*
 * Drives the chat screen end to end against the test server and the peer's IM topic. Each test
 * logs in as a user with a complete profile and opens a chat with a second user from that user's
 * page. It then sends media through the add menu and checks the JSON the peer receives, and it
 * replays messages as the peer to check how the chat list shows and opens them. The fields me and
 * other are set by chat(Setup) and read by peerSends and the tests, so chat must run first. The
 * asserted contentType numbers tell the kinds apart: 12 voice, 13 image, 15 place, 16 card, 17
 * chance, and 21 to 23 for the card exchange.
 */
package com.cytavo.jmessage.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.Other;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.BlackListActivity;
import com.cytavo.jmessage.activity.CardHolderActivity;
import com.cytavo.jmessage.activity.ChanceActivity;
import com.cytavo.jmessage.activity.ChanceDetailActivity;
import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.activity.SearchLocalActivity;
import com.cytavo.jmessage.activity.SimpleMapActivity;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.mqtt.dao.MMessageDao;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.widget.ChangeCardDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

/** Chat media jobs: images, voice, location, cards and chances, card exchange, blocking. */
public class ChatMediaJobsTest extends AppTest {
	/**
	 * Set afresh by chat(Setup) in each test; peerSends uses their ids as the from and to of every
	 * replayed message.
	 */
	private Other me;
	private Other other;

	/** A user with a complete profile (name, company and position), logged in over HTTP. */
	private static Other user(String name) {
		Other user = Other.newUser(name, 1);
		// Fills company and position on the server before this user ever logs in, which is what
		// makes the profile complete.
		user.call("profile/career", "corpName", "Acme", "positionName", "Dev");
		return user;
	}

	/** The peer publishes to me as the other device would. */
	private long peerSends(int contentType, JsonObject content) throws Exception {
		// The send time is also the return value; the voice test builds the expected local file
		// name from it as time plus ".mp3".
		long time = System.currentTimeMillis();
		JsonObject m = new JsonObject();
		// The envelope carries msgType, contentType, time, from, to and content, and the content
		// object is added as it is, so a test can echo back exactly what the peer received.
		m.addProperty("msgType", 1);
		m.addProperty("contentType", contentType);
		m.addProperty("time", time);
		m.addProperty("from", other.id);
		m.addProperty("to", me.id);
		m.add("content", content);
		// Goes out through AppTest's send as the peer would publish it, not through the app's own
		// sending code.
		send(m.toString());
		return time;
	}

	/**
	 * I (complete profile) log in from the start, open the peer's page and start a chat there; my IM
	 * connects, and the peer listens on its topic.
	 */
	private ChatActivity chat() throws Exception {
		return chat(null);
	}

	/** What a test does on the server, as me, before I log in. */
	private interface Setup {
		void run(Other me) throws Exception;
	}

	/** The same, after the setup. */
	private ChatActivity chat(Setup setup) throws Exception {
		// External storage must read as mounted before the chat opens, because the picked picture
		// and the folder the preview saves to both live under it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		me = user("Me");
		other = user("Peer");
		peer(other.id);
		// Setup runs after both users exist but before login, so server data it creates, such as
		// friends or chances, is already there when the app first loads.
		if (setup != null) {
			setup.run(me);
		}
		logIn(launch(), me.mobile, "secret1");
		startIM();
		// The chat is reached as a user would reach it, from the peer's page; next(page) returns
		// the activity that the click started.
		Activity page = start(OtherPersonPageActivity.class, new Intent().putExtra("userId", other.id));
		click(page, R.id.personal_chart_layout);
		return (ChatActivity) next(page);
	}

	/**
	 * Opens the add panel and clicks a grid cell by position; the intents the tests then check
	 * show 0 as gallery, 1 as camera, 2 as place, 3 as card and 4 as chance.
	 */
	private static void addMenu(ChatActivity chat, int position) {
		click(chat, R.id.btn_add);
		GridView grid = chat.findViewById(R.id.gv_addchoose);
		grid.performItemClick(null, position, position);
		// Lets the main looper run the work posted by the click before the caller reads the
		// started intent.
		idle();
	}

	/** Picks a 640x480 picture in the gallery. */
	private static void pickPicture(ChatActivity chat) throws Exception {
		// The file is written first so that the URI handed back as the pick result points at a
		// real 640x480 PNG.
		File picked = new File(Environment.getExternalStorageDirectory(), "picked.png");
		try (OutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		addMenu(chat, 0);
		// The gallery request must be ACTION_PICK; answering it with RESULT_OK and the file URI
		// drives the chat's result handling as a gallery would.
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
	}

	@Test
	public void sendsGalleryImageAndPreviewsAndSavesReceivedOne() throws Exception {
		ChatActivity chat = chat();
		pickPicture(chat);
		JsonObject sent = peerReceives();
		// 13 is the image kind.
		assertEquals(13, sent.get("contentType").getAsInt());
		JsonObject image = sent.getAsJsonObject("content");
		// The picture was uploaded to the local test server, whose URLs begin with the loopback
		// address, and its thumbnail URL ends in _s.jpg.
		assertTrue(image.get("imgUrl").getAsString().startsWith("http://127.0.0.1:"));
		assertTrue(image.get("thumbUrl").getAsString().endsWith("_s.jpg"));

		addMenu(chat, 1);
		Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The camera intent names the file the photo must be written to; the test writes the JPEG
		// there itself before returning the result.
		String photoPath = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		try (OutputStream out = new FileOutputStream(photoPath)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(photoPath); // taken with the phone upright
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// A camera result comes back with null data, so the chat has to read the photo from the
		// EXTRA_OUTPUT path.
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
		JsonObject photo = peerReceives().getAsJsonObject("content");
		// ORIENTATION_ROTATE_90 on a 640x480 image means the upright picture is 480 wide and 640
		// high, so the sent size must have height above width.
		assertTrue(photo.get("height").getAsInt() > photo.get("width").getAsInt());
		assertTrue(photo.get("thumbUrl").getAsString().endsWith("_s.jpg"));

		// Echoing the content the peer received makes an incoming image whose URLs the server can
		// serve.
		peerSends(13, image);
		ListView list = chat.findViewById(R.id.chat_list);
		// populateItems builds the rows so their images load; three images are in the chat by now
		// (gallery, camera, received), so at least three _thumb.jpg files mean the received one is
		// saved.
		waitFor("the received thumbnail saved", () -> {
			shadowOf(list).populateItems();
			return new File(ChatActivity.getImageDir()).list((d, n) -> n.endsWith("_thumb.jpg")).length >= 3;
		});
		// The last row is the received image, and clicking its content opens the preview.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.layout_content).performClick();
		Activity preview = next(chat);
		// The folder the preview's download is expected to fill with exactly one file.
		File saved = new File(Environment.getExternalStorageDirectory(), "gouda/image");
		// The button is pressed on every poll because the full image may not have loaded at first;
		// the loop ends once the file is there.
		waitFor("the full image shown", () -> {
			click(preview, R.id.button_download);
			return saved.list() != null && saved.list().length == 1;
		});
		// A width of 640 shows the saved file is the full-size picture.
		assertEquals(640, android.graphics.BitmapFactory.decodeFile(saved.listFiles()[0].getPath()).getWidth());
	}

	@Test
	public void recordsAndSendsVoiceAndPlaysReceivedOne() throws Exception {
		ChatActivity chat = chat();
		// Switches input to voice so the hold-to-talk button can be pressed.
		click(chat, R.id.btn_voice);
		View speak = chat.findViewById(R.id.btn_speek);
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// 600 ms of looper time between down and up is too short a press: the toast checked below
		// appears and nothing goes to the peer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
		assertEquals("录音时间太短", ShadowToast.getTextOfLatestToast()); // and nothing is sent
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// Holding for 2100 ms gives a recording whose duration is sent as 2 seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

		JsonObject sent = peerReceives();
		assertEquals(12, sent.get("contentType").getAsInt());
		JsonObject sound = sent.getAsJsonObject("content");
		assertEquals(2, sound.get("duration").getAsInt());
		assertTrue(sound.get("soundUrl").getAsString().endsWith(".mp3"));

		// Echoing the sound back makes an incoming voice that the chat downloads on arrival.
		peerSends(12, sound);
		ListView list = chat.findViewById(R.id.chat_list);
		// A one-element array lets the lambda hand the downloaded file out to the copy step below.
		File[] voice = new File[1];
		// Waits until the voice folder holds two files, mine and the received one, and the first
		// listed, kept in voice[0], has bytes.
		waitFor("the received voice downloaded", () -> (voice[0] = new File(ChatActivity.getVoiceDir()).listFiles()[0])
				.length() > 0 && new File(ChatActivity.getVoiceDir()).list().length == 2);
		shadowOf(list).populateItems();
		View bubble = list.getChildAt(list.getChildCount() - 1);
		// Clicking plays the voice: the play icon turns selected and the new-message dot is
		// hidden.
		bubble.findViewById(R.id.layout_content).performClick();
		assertTrue(bubble.findViewById(R.id.image_play).isSelected());
		assertEquals(View.GONE, bubble.findViewById(R.id.chat_new).getVisibility());

		// a voice that could not be fetched on arrival is fetched when clicked
		String late = "late" + System.nanoTime() + ".mp3";
		// The pattern replaces only the last path segment, e.g. ".../abc.mp3" becomes
		// ".../late123.mp3".
		sound.addProperty("soundUrl", sound.get("soundUrl").getAsString().replaceFirst("[^/]+$", late));
		long time = peerSends(12, sound);
		int before = list.getCount();
		waitFor("the second voice shown", () -> list.getCount() > before);
		// The pause and idle let the failed download on arrival finish before the file appears on
		// the server.
		Thread.sleep(500);
		idle();
		// Copying the first voice into the server's files folder makes the late URL answer from
		// now on.
		Files.copy(voice[0].toPath(), new File(server().dataDir, "files/" + late).toPath());
		shadowOf(list).populateItems();
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.layout_content).performClick();
		// The clicked voice is saved in the voice folder as the message's time plus .mp3, which is
		// why peerSends returns the time.
		waitFor("the clicked voice downloaded", () -> new File(ChatActivity.getVoiceDir() + time + ".mp3").length() > 0);
	}

	@Test
	public void sendsPickedPlaceAndOpensReceivedOnMap() throws Exception {
		ChatActivity chat = chat();
		other.call("user/location", "lat", 39.9, "lon", 116.4); // the peer's company becomes a place
		addMenu(chat, 2);
		// The place search is started by hand from the captured intent, so its result can then be
		// delivered to the chat with returnResult.
		ShadowActivity.IntentForResult search = shadowOf(chat).getNextStartedActivityForResult();
		Activity places = start(SearchLocalActivity.class, search.intent);
		type(places, R.id.addressSearch, "Acme");
		ListView found = places.findViewById(R.id.search_listview2);
		waitFor("places found", () -> found.getCount() > 0);
		shadowOf(found).populateItems();
		// Clicking a found place finishes the search screen, and returnResult gives its result to
		// the chat, which then sends it.
		shadowOf(found).performItemClick(0);
		assertTrue(places.isFinishing());
		returnResult(chat, places);

		JsonObject gps = peerReceives();
		// 15 is the place kind; its content carries the name and the latitude that the peer's
		// location gave.
		assertEquals(15, gps.get("contentType").getAsInt());
		assertEquals("Acme", gps.getAsJsonObject("content").get("addressName").getAsString());
		assertEquals(39.9, gps.getAsJsonObject("content").get("latitude").getAsDouble(), 1e-6);

		peerSends(15, gps.getAsJsonObject("content"));
		ListView list = chat.findViewById(R.id.chat_list);
		int before = list.getCount();
		waitFor("the place received", () -> list.getCount() > before);
		shadowOf(list).populateItems();
		// The location image in the last row opens the map, whose title is the place name.
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.iv_location).performClick();
		Activity map = next(chat);
		assertTrue(map instanceof SimpleMapActivity);
		assertEquals("Acme", text(map, R.id.title_name_top));

		// a kind of message that this version does not know is listed as an empty row
		int known = list.getCount();
		// A contentType the tests give no meaning to must still add a row, and building that row
		// with populateItems must not throw.
		peerSends(99, new JsonObject());
		waitFor("the unknown message listed", () -> list.getCount() > known);
		shadowOf(list).populateItems();
	}

	@Test
	public void sendsFriendsCardAndMyChanceAndOpensThem() throws Exception {
		Other carol = user("Carol");
		// An array so that the Setup lambda can pass the published jobId out.
		int[] job = new int[1];
		ChatActivity chat = chat(me -> {
			carol.call("friend/request", "toId", me.id);
			me.call("friend/accept", "fromId", carol.id, "accept", 1);
			job[0] = me.call("chance/publish", "positionName", "Tester", "corpName", "Acme", "salaryStart", 5, "salaryEnd", 8)
					.getAsInt();
		});
		addMenu(chat, 3);
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		Activity cards = start(CardHolderActivity.class, pick.intent);
		ExpandableListView friends = cards.findViewById(R.id.cardholder_listview).findViewById(android.R.id.list);
		waitFor("my friends listed", () -> friends.getExpandableListAdapter().getGroupCount() > 0);
		friends.expandGroup(0);
		shadowOf(friends).populateItems();
		// Flat position 1 is the first child of the expanded group 0, since flat position 0 is the
		// group header itself.
		friends.performItemClick(null, 1, 0);
		returnResult(chat, cards);
		JsonObject card = peerReceives();
		assertEquals(16, card.get("contentType").getAsInt());
		// 16 is the card kind, carrying the picked friend's userId.
		assertEquals(carol.id, card.getAsJsonObject("content").get("userId").getAsInt());

		addMenu(chat, 4);
		pick = shadowOf(chat).getNextStartedActivityForResult();
		Activity chances = start(ChanceActivity.class, pick.intent);
		ListView mine = chances.findViewById(R.id.chanceList).findViewById(android.R.id.list);
		// Row 1 is the one clicked, so at least two rows must be listed first.
		waitFor("my chances listed", () -> mine.getCount() > 1);
		shadowOf(mine).populateItems();
		shadowOf(mine).performItemClick(1);
		returnResult(chat, chances);
		JsonObject chance = peerReceives();
		assertEquals(17, chance.get("contentType").getAsInt());
		// 17 is the chance kind, and its jobId must be the one published in setup.
		assertEquals(job[0], chance.getAsJsonObject("content").get("jobId").getAsInt());

		ListView list = chat.findViewById(R.id.chat_list);
		shadowOf(list).populateItems();
		// In sending order the card row is second to last and the chance row is last; clicking the
		// card opens a screen with the friend's userId.
		list.getChildAt(list.getChildCount() - 2).findViewById(R.id.ll_personcard).performClick();
		Intent opened = shadowOf(chat).getNextStartedActivity();
		assertEquals(carol.id, opened.getIntExtra("userId", 0));
		list.getChildAt(list.getChildCount() - 1).findViewById(R.id.ll_job).performClick();
		Activity detail = next(chat);
		assertTrue(detail instanceof ChanceDetailActivity);
		assertEquals(job[0], detail.getIntent().getIntExtra("jobId", 0));
	}

	/**
	 * Builds the rows first so that getChildAt has children to return, then finds the view in the
	 * bottom row.
	 */
	private static <T extends View> T lastRow(ListView list, int id) {
		shadowOf(list).populateItems();
		return list.getChildAt(list.getChildCount() - 1).findViewById(id);
	}

	/**
	 * Compares the exact text of a TextView found by id; a view of another type throws
	 * ClassCastException.
	 */
	private static boolean shown(View in, int id, String text) {
		return text.equals(((TextView) in.findViewById(id)).getText().toString());
	}

	/**
	 * Polls until the newest list item is an MMessage of the given contentType.
	 */
	private void waitForRow(ListView list, int contentType) {
		waitFor("a message of type " + contentType, () -> ((MMessage) list.getItemAtPosition(list.getCount() - 1))
				.contentType == contentType);
	}

	@Test
	public void exchangesCardsFromChatAndPageRefusedThenAccepted() throws Exception {
		ChatActivity chat = chat();
		ListView list = chat.findViewById(R.id.chat_list);
		click(chat, R.id.title_right_img);
		View popup = popup();
		popup.findViewById(R.id.ll_change_card).performClick();
		// The change-card action in the popup sends a 21, the exchange request.
		assertEquals(21, peerReceives().get("contentType").getAsInt());
		// accept 0 is a refusal; the chat then shows a 23 row whose text contains the word checked
		// below.
		other.call("friend/accept", "fromId", me.id, "accept", 0);
		waitForRow(list, 23);
		assertTrue(((TextView) lastRow(list, R.id.content)).getText().toString().contains("拒绝"));

		Activity page = start(OtherPersonPageActivity.class, new Intent().putExtra("userId", other.id));
		click(page, R.id.exchange_card_layout);
		// A request from the peer's page also sends 21, and a dialog with an OK button follows.
		assertEquals(21, peerReceives().get("contentType").getAsInt());
		waitFor("the request sent note", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.okbtn) != null);

		// Now the peer asks; the request comes into the chat as a 21 row with an exchange button.
		other.call("friend/request", "toId", me.id);
		waitForRow(list, 21);
		// Accepting from that row makes us friends: the title becomes the peer's name, a
		// ChangeCardDialog shows, the server lists the peer as my friend and the peer gets a 22.
		lastRow(list, R.id.exchange_tv).performClick();
		waitFor("friends", () -> "Peer".equals(text(chat, R.id.title_name_top)));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChangeCardDialog);
		assertTrue(me.call("friend/list", "pageNo", 1, "pageSize", 10).toString().contains("\"userId\":" + other.id));
		assertEquals(22, peerReceives().get("contentType").getAsInt());
		Activity friend = start(OtherPersonPageActivity.class, new Intent().putExtra("userId", other.id));
		// A friend's page hides the exchange-card button.
		waitFor("the page of a friend", () -> friend.findViewById(R.id.exchange_card_layout).getVisibility() == View.GONE);
	}

	@Test
	public void blocksAndUnblocksFromChatPopup() throws Exception {
		ChatActivity chat = chat();
		ListView list = chat.findViewById(R.id.chat_list);
		click(chat, R.id.title_right_img);
		View popup = popup();
		// The same popup view is clicked again later; its label switches between the block and
		// unblock strings.
		popup.findViewById(R.id.ll_shield_message).performClick();
		waitFor("blocked", () -> shown(popup, R.id.shield_message, chat.getString(R.string.remove_shield_message)));
		assertTrue(shown(lastRow(list, R.id.content), R.id.content, chat.getString(R.string.toast_shield_message)));
		assertTrue(me.call("block/list").toString().contains("\"userId\":" + other.id));

		Activity blacklist = start(BlackListActivity.class, null);
		ListView blocked = blacklist.findViewById(R.id.follow_pull_listview).findViewById(android.R.id.list);
		// Waits for at least one data row besides headers and footers.
		waitFor("the blacklist", () -> blocked.getCount() > blocked.getHeaderViewsCount() + blocked.getFooterViewsCount());
		shadowOf(blocked).populateItems();
		// The first data row follows the header rows.
		assertTrue(shown(blocked.getChildAt(blocked.getHeaderViewsCount()), R.id.item_user_name, "Peer"));

		click(chat, R.id.title_right_img);
		popup.findViewById(R.id.ll_shield_message).performClick();
		waitFor("unblocked", () -> shown(popup, R.id.shield_message, chat.getString(R.string.shield_message)));
		assertTrue(shown(lastRow(list, R.id.content), R.id.content, chat.getString(R.string.toast_remove_shield_message)));
		// After unblocking, the server's block list is empty.
		assertEquals("[]", me.call("block/list").toString());
	}

	@Test
	public void failedImageUploadShowsResendWhichSendsIt() throws Exception {
		ChatActivity chat = chat();
		// The real upload URL is kept so it can be restored before the resend.
		String upload = ApiUrls.uploadMessageUrl;
		ApiUrls.uploadMessageUrl = "http://127.0.0.1:1/upload/message"; // the upload server cannot be reached
		pickPicture(chat);
		ListView list = chat.findViewById(R.id.chat_list);
		// Status 1 marks a message that failed, on the list item and in the stored row alike.
		waitFor("the failed mark", () -> ((MMessage) list.getItemAtPosition(list.getCount() - 1)).status == 1);
		View resend = lastRow(list, R.id.layout_resend);
		assertEquals(View.VISIBLE, resend.getVisibility());
		assertEquals(1, MMessageDao.getInstance().query(0, 9, other.id).get(1).status);

		ApiUrls.uploadMessageUrl = upload;
		// The resend uses the restored URL and sends a 13.
		resend.performClick();
		assertEquals(13, peerReceives().get("contentType").getAsInt());
		// Two rows were already stored before the resend, so a total of 2 afterwards shows the
		// image was not stored a second time.
		assertEquals(2, MMessageDao.getInstance().queryTotalCount(other.id));
		// The arrived-time view appears once delivery is shown for the resent image.
		waitFor("delivered", () -> lastRow(list, R.id.layout_arrived_time).getVisibility() == View.VISIBLE);
	}
}
