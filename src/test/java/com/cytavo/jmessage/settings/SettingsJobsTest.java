/*
 * Drives the app's settings-related screens end to end against the test server, checking both what
 * each screen shows and what the server holds afterwards. Each test creates its users with user()
 * and links or blocks them through api() calls made as those users. It then logs in through
 * AppTest's UI helpers and moves from screen to screen, with next() returning the activity that
 * the last click started. waitFor() polls for results that depend on a server round trip, and
 * idle() lets posted UI work run. Robolectric's static latest-dialog and latest-toast records
 * persist between steps, so some steps reset them so that an earlier toast or dialog cannot
 * satisfy the next check.
 */
package com.cytavo.jmessage.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.Other;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.AboutActivity;
import com.cytavo.jmessage.activity.BlackListActivity;
import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.activity.GuideActivity;
import com.cytavo.jmessage.activity.IntimityActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.NewsNotificationUI;
import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.widget.CustomListDialog;
import com.cytavo.jmessage.widget.RightCharacterListView;
import com.cytavo.jmessage.widget.SlipButton;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.SearchHistory;
import com.cytavo.jmessage.bean.response.JobSynBean;
import com.cytavo.jmessage.bean.response.SimpleUserView;
import com.cytavo.jmessage.constants.StoragePaths;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.mqtt.dao.MManagerDao;
import com.cytavo.jmessage.mqtt.model.MMessage;
import com.cytavo.jmessage.mqtt.service.DaoUtils;
import com.cytavo.jmessage.mqtt.service.IMService;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.utils.ProfilePrefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** Settings jobs: card holder, blacklist, notification and privacy settings, clear cache, update, about, feedback. */
public class SettingsJobsTest extends AppTest {

	/** Calls the server's API as this user (a fresh login of its own); returns ret. */
	private static JsonElement api(String mobile, String path, Object... kv) {
		// Each call builds a new Other for the mobile, so it runs under its own login and not the
		// UI's session; the arguments after path are passed on as key, value pairs.
		return new Other(mobile).call(path, kv);
	}

	/** A user on the server (password secret1); returns the mobile. */
	private static String user(String name) {
		// newMobile() gives each user a fresh mobile, so users made in one test never clash with
		// another's.
		String mobile = newMobile();
		server().addUser(mobile, "secret1", name, 1);
		return mobile;
	}

	private static int id(String mobile) {
		// Every call logs in again through Other just to read the server id, so callers that need
		// an id several times pay for several logins.
		return new Other(mobile).id;
	}

	/** The two exchange cards through the server: a asks, b accepts. */
	private static void exchangeCards(String a, String b) throws Exception {
		// a's request must be on the server before b's accept, which names a's id and accept=1.
		api(a, "friend/request", "toId", String.valueOf(id(b)));
		api(b, "friend/accept", "fromId", String.valueOf(id(a)), "accept", "1");
	}

	/** Logs in and opens the blacklist from the privacy settings. */
	private static BlackListActivity blacklist(String mobile) {
		// The blacklist row lives on the privacy screen, so that screen must be opened before the
		// row is clicked.
		Activity privacy = settingsRow(mobile, R.id.set_layout_private);
		click(privacy, R.id.layout_push_blacklist);
		return (BlackListActivity) next(privacy);
	}

	/** Logs in, opens the settings tab and clicks one of its rows; returns the screen it opens. */
	private static Activity settingsRow(String mobile, int row) {
		// Tab 4 holds the settings rows that callers pass in.
		JMessageMainActivity main = logIn(launch(), mobile, "secret1");
		tab(main, 4);
		click(main, row);
		return next(main);
	}

	@Test
	public void cardHolderGroupsJumpsOpensAndDeletesFriends() throws Exception {
		String me = user("Me");
		// The first ten names give one friend for each of A to J; the last three exercise grouping
		// of a Chinese name, a digit-led name and an accented name.
		String[] names = {"Anna", "Ben", "Carl", "Dora", "Emil", "Fay", "Gus", "Hans", "Ida", "Jon", "张伟", "Zoe", "42", "Émile"};
		String[] mobiles = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			// Each friendship exists on the server before me logs in, so the card holder's first
			// load already includes them all.
			exchangeCards(mobiles[i] = user(names[i]), me);
		}
		JMessageMainActivity main = logIn(launch(), me, "secret1");
		tab(main, 2);
		ExpandableListView list = ((PullToRefreshExpandableListView) main.findViewById(R.id.cardholder_listview)).getRefreshableView();
		// The card holder fills from the server after the tab opens; asserting earlier would see
		// an empty adapter.
		waitFor("the friends", () -> list.getExpandableListAdapter().getGroupCount() > 0);
		// There are twelve groups: # first, then A to J with one friend each, then Z. Letters with
		// no friend get no group, so Z is group 11.
		assertEquals("#ABCDEFGHIJZ", groups(list));
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(11)); // 张伟 (zhang) and Zoe under Z
		assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0)); // 42 and Émile under #

		RightCharacterListView letters = main.findViewById(R.id.pop_list);
		// The letter bar is split into 27 equal slots with A in slot 0, so the middle of slot 5 is
		// F; for a bar 270 px high that is y = 270 × 5.5 / 27 = 55.
		float y = letters.getHeight() * (5 + 0.5f) / 27; // F
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, y, 0));
		idle();
		// 6 × 2 counts one header and one child for each of the groups # and A to E; the + 2 adds
		// #'s second child and F's header, so Fay sits at flat row 14.
		assertEquals(6 * 2 + 2, list.getFirstVisiblePosition()); // Fay, below the groups # (two) to E and her header

		// Ben is the first child of group 2 (B, after # and A); the list counts headers as rows,
		// so the packed child position must be turned into a flat row before it is clicked.
		int ben = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
		list.performItemClick(null, ben, list.getItemIdAtPosition(ben));
		Activity page = next(main);
		assertTrue(page instanceof OtherPersonPageActivity);
		assertEquals(id(mobiles[1]), page.getIntent().getIntExtra("userId", 0));
		// The page loads the name from the server, so the check polls instead of reading once.
		waitFor("Ben's page", () -> "Ben".equals(((TextView) page.findViewById(R.id.personal_page_name)).getText().toString()));

		// The long press is made at the same flat row where Ben sits; sheet(0) then picks the
		// first option of the dialog that opens, here the delete.
		list.getOnItemLongClickListener().onItemLongClick(list, null, ben, list.getItemIdAtPosition(ben));
		sheet(0);
		// Once Ben is deleted, B has no friends left, so after the reload group 2 is C.
		waitFor("Ben gone", () -> !"B".equals(list.getExpandableListAdapter().getGroup(2)));
		assertFalse(api(me, "friend/list", "pageNo", "1", "pageSize", "50").toString().contains("Ben"));
		float g = letters.getHeight() * (6 + 0.5f) / 27;
		letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, g, 0));
		idle();
		// The value is the same 14 as for Fay, because B's two rows are gone and F's two rows now
		// come before G's header.
		assertEquals(6 * 2 + 2, list.getFirstVisiblePosition()); // Gus, below the groups # (two) to F (B gone) and his header

		// a delete in the talk list's card tab leaves the card holder's cards as they are
		tab(main, 1);
		click(main, R.id.map_chat_layout);
		Activity talk = next(main);
		click(talk, R.id.radio_card);
		ExpandableListView cards = ((PullToRefreshExpandableListView) talk.findViewById(R.id.cardholder_pull_listview)).getRefreshableView();
		// The talk list's cards are expected to match the card holder's groups, without B.
		waitFor("the talk list's cards", () -> "#ACDEFGHIJZ".equals(groups(cards)));
		// Group 1 is A, and Anna is its only child.
		int anna = cards.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0));
		cards.getOnItemLongClickListener().onItemLongClick(cards, null, anna, cards.getItemIdAtPosition(anna));
		sheet(0);
		waitFor("Anna gone from the talk list", () -> "#CDEFGHIJZ".equals(groups(cards)));
		// The card holder is not reloaded by this delete, so it still shows A, and group 2 is C
		// with one child.
		assertEquals("#ACDEFGHIJZ", groups(list));
		assertEquals(1, list.getExpandableListAdapter().getChildrenCount(2)); // Carl
	}

	/** The group titles of a card list, in order. */
	static String groups(ExpandableListView list) {
		StringBuilder groups = new StringBuilder();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			groups.append(list.getExpandableListAdapter().getGroup(g));
		}
		return groups.toString();
	}

	@Test
	public void deletingTheLastCardShowsTheEmptyCardHolder() throws Exception {
		String me = user("Me"), solo = user("Solo");
		exchangeCards(solo, me);
		JMessageMainActivity main = logIn(launch(), me, "secret1");
		tab(main, 2);
		ExpandableListView list = ((PullToRefreshExpandableListView) main.findViewById(R.id.cardholder_listview)).getRefreshableView();
		// Exactly one group, S, holding Solo.
		waitFor("the friend", () -> list.getExpandableListAdapter().getGroupCount() == 1);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getItemIdAtPosition(0)); // the S header
		// A long press on a group header must not open the delete dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof CustomListDialog);
		// Flat row 1 is Solo, the only child under the S header.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, list.getItemIdAtPosition(1));
		sheet(0);
		waitFor("the empty card holder", () -> main.findViewById(R.id.cardlist_empty).getVisibility() == View.VISIBLE);
		assertEquals(0, list.getExpandableListAdapter().getGroupCount());
		// When the card holder is empty, it hides both the list and the letter bar and shows the
		// empty view in their place.
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.pop_list).getVisibility());
		// The deletion removes the friendship on both sides, not just from me's list.
		assertEquals(0, api(me, "friend/list", "pageNo", "1", "pageSize", "50").getAsJsonArray().size());
		assertEquals(0, api(solo, "friend/list", "pageNo", "1", "pageSize", "50").getAsJsonArray().size());
	}

	@Test
	public void blacklistListsAndRemovesByLongPress() throws Exception {
		String me = user("Me");
		String troll = user("Troll"), spammer = user("Spammer");
		api(me, "block/add", "blockId", String.valueOf(id(troll)));
		api(me, "block/add", "blockId", String.valueOf(id(spammer)));
		BlackListActivity black = blacklist(me);
		ListView list = ((PullToRefreshListView) black.findViewById(R.id.follow_pull_listview)).getRefreshableView();
		// The pull-to-refresh list puts a header row at position 0, so the blocked users start at
		// row 1, and the wrapped adapter holds only them.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor("the blacklist", () -> rows.getCount() == 2);
		// Robolectric lays out no rows by itself; populating them makes getChildAt(1) return a
		// real row view for the listener.
		shadowOf(list).populateItems();
		// Row 1, the first entry after the header, is Troll.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
		((View) ShadowDialog.getLatestDialog().findViewById(R.id.left_bt)).performClick();
		// The left button of the dialog confirms the removal, and the list refreshes afterwards,
		// so the check polls.
		waitFor("Troll removed", () -> rows.getCount() == 1);
		assertEquals("Spammer", ((SimpleUserView) rows.getItem(0)).name);
		JsonArray left = api(me, "block/list").getAsJsonArray();
		assertEquals(1, left.size());
		// The server's list also keeps only Spammer.
		assertEquals(id(spammer), left.get(0).getAsJsonObject().get("userId").getAsInt());
	}

	@Test
	public void notificationSettingsAreReadAndSavedOnTheServer() throws Exception {
		String me = user("Me");
		JMessageMainActivity main = logIn(launch(), me, "secret1");
		api(me, "settings/push", "sound", "0"); // after the login's fetch: only the screen's own fetch shows it
		tab(main, 4);
		click(main, R.id.set_layout_new);
		NewsNotificationUI ui = (NewsNotificationUI) next(main);
		// A checkedState of 0 means the switch is off.
		SlipButton sound = ui.findViewById(R.id.mycompany_bt), night = ui.findViewById(R.id.fm_msg_bt);
		// The sound value of 0 written after login reaches the switch only through the screen's
		// own fetch.
		waitFor("the server's settings", () -> sound.checkedState == 0);
		night.performClick();
		// The check waits until the night row's label switches to the closed-state text the screen
		// shows after the save.
		waitFor("night mode saved", () -> text(ui, R.id.yejianSYS).equals(ui.getString(R.string.notification_fm_msg_close)));
		JsonObject saved = api(me, "settings/get").getAsJsonObject();
		// Only night mode was changed: newMessage keeps 1, and sound keeps the 0 set earlier.
		assertEquals(1, saved.get("nightNoDisturbance").getAsInt());
		assertEquals(1, saved.get("newMessage").getAsInt());
		assertEquals(0, saved.get("sound").getAsInt());
		AppPreferences store = AppPreferences.getInstance(ui); // what IMService's notifications read
		// isFmsysMsg follows the night switch (fm_msg_bt) and isMyCompany follows the sound switch
		// (mycompany_bt).
		assertTrue(store.isFmsysMsg());
		assertFalse(store.isMyCompany());
	}

	@Test
	public void privacySettingsAreReadAndSavedOnTheServer() throws Exception {
		String me = user("Me");
		// This is set before login, so the privacy screen's first read already sees it.
		api(me, "privacy/update", "visibility", "0");
		IntimityActivity ui = (IntimityActivity) settingsRow(me, R.id.set_layout_private);
		SlipButton near = ui.findViewById(R.id.near_bt), colleague = ui.findViewById(R.id.tongshi_bt);
		// The near switch mirrors visibility 0, while colleague visibility is still 1.
		waitFor("the server's privacy", () -> near.checkedState == 0 && colleague.checkedState == 1);
		colleague.performClick();
		// The save is asynchronous, so the server is polled until it holds the new value.
		waitFor("colleague visibility saved", () -> api(me, "privacy/get").getAsJsonObject().get("colleagueVisibility").getAsInt() == 0);
		click(ui, R.id.layout_push_speak);
		// The speak row opens an alert dialog whose content view is a RadioGroup of the chat
		// options.
		RadioGroup options = (RadioGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertTrue(((RadioButton) options.getChildAt(0)).isChecked()); // the server's "all"
		options.getChildAt(1).performClick(); // friends only
		waitFor("privacy saved", () -> api(me, "privacy/get").getAsJsonObject().get("chatNotification").getAsInt() == 1);
		JsonObject saved = api(me, "privacy/get").getAsJsonObject();
		assertEquals(0, saved.get("colleagueVisibility").getAsInt());
		// visibility keeps the 0 set before the screen opened; neither change touched it.
		assertEquals(0, saved.get("visibility").getAsInt());
		assertEquals(0, colleague.checkedState);
		// The speak row's label follows the chosen option.
		assertEquals(ui.getString(R.string.radio_friend), text(ui, R.id.speak_tv));
	}

	@Test
	public void clearCacheClearsEachChosenStore() throws Exception {
		String me = user("Me");
		JMessageMainActivity main = logIn(launch(), me, "secret1");
		MMessage chat = new MMessage();
		chat.contentType = 1;
		chat.from = id(user("Peer"));
		chat.to = AppSession.userId;
		// The conversation id is me's id, an underscore, then the peer's id; for me 7 and peer 8
		// it is "7_8".
		chat.conversationId = AppSession.userId + "_" + chat.from;
		chat.content = JsonParser.parseString("{\"text\":\"hi\"}").getAsJsonObject();
		MManagerDao chats = DaoUtils.getManagerDao(main);
		chats.insertOrReplace(chat);
		DatabaseManager db = DatabaseManager.getInstance(main);
		// A job record, which only the position wipe should remove.
		db.insertList(JobSynBean.class, List.of(new JobSynBean()), true);
		// A saved company name, also cleared by the position wipe.
		new ProfilePrefs().setCropNameZhilian(main, "Acme");
		SearchHistory history = new SearchHistory();
		history.setHistory("android");
		// A search history entry, which only the cache wipe should remove.
		db.insertList(SearchHistory.class, List.of(history), true);
		File cached = new File(StoragePaths.appDir, "image/cached.jpg");
		cached.getParentFile().mkdirs();
		// An image file in the app's cache folder, deleted by the cache wipe.
		assertTrue(cached.createNewFile());
		tab(main, 4);
		click(main, R.id.set_layout_clean);
		Activity wipe = next(main);
		String done = wipe.getString(R.string.qingliwanbi);

		click(wipe, R.id.wipe_layout_chat);
		((View) ShadowDialog.getLatestDialog().findViewById(R.id.left_bt)).performClick();
		// Only the chat wipe is waited for; the position and cache wipes are checked right after
		// their clicks, so they have finished by the time the click returns.
		waitFor("chats cleared", () -> done.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertTrue(chats.queryConversation().isEmpty());
		// The chat wipe leaves job records alone.
		assertEquals(1, db.queryAll(JobSynBean.class).size());

		// The reset keeps the chat wipe's toast from satisfying the next check.
		ShadowToast.reset();
		click(wipe, R.id.wipe_layout_position);
		((View) ShadowDialog.getLatestDialog().findViewById(R.id.left_bt)).performClick();
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		assertTrue(db.queryAll(JobSynBean.class).isEmpty());
		// The position wipe clears jobs and the company name but keeps search history and cached
		// files.
		assertEquals("", new ProfilePrefs().getCropNameZhilian(main));
		assertEquals(1, db.queryAll(SearchHistory.class).size());
		assertTrue(cached.exists());

		ShadowToast.reset();
		click(wipe, R.id.wipe_layout_cache);
		((View) ShadowDialog.getLatestDialog().findViewById(R.id.left_bt)).performClick();
		assertEquals(done, ShadowToast.getTextOfLatestToast());
		assertTrue(db.queryAll(SearchHistory.class).isEmpty());
		// The cache wipe clears search history and deletes the cached image.
		assertFalse(cached.exists());
	}

	@Test
	public void updateCheckFindsNoUpdate() {
		JMessageMainActivity main = logIn(launch(), user("Me"), "secret1");
		tab(main, 4);
		// With stub.update.version unset, no new-version badge is shown.
		assertEquals(View.GONE, main.findViewById(R.id.has_new_iv).getVisibility());
		click(main, R.id.set_layout_update);
		// The check reports that no update exists and still shows no badge.
		assertEquals(main.getString(R.string.update_none_prompt), ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, main.findViewById(R.id.has_new_iv).getVisibility());
	}

	/** The title of the latest alert dialog: the version an update prompt offers. */
	private static String offered() {
		// Gives null when no alert dialog has been shown; a null title becomes the text "null",
		// since String.valueOf receives an Object.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void updateCheckOffersANewerReleaseOncePerVersion() {
		// These are set before launch so the app sees a newer version, and they are cleared in
		// finally so later tests see none.
		System.setProperty("stub.update.version", "1.0.1");
		System.setProperty("stub.update.log", "名片夹可按字母查找");
		try {
			JMessageMainActivity main = logIn(launch(), user("Me"), "secret1");
			assertNotEquals("1.0.1", offered()); // no prompt on the first login
			ListView drawer = main.findViewById(R.id.left_drawer);
			// Drawer row 4 shows the new-version mark.
			assertEquals(View.VISIBLE, drawer.getAdapter().getView(4, null, drawer).findViewById(R.id.menu_new).getVisibility());
			tab(main, 4);
			assertEquals(View.VISIBLE, main.findViewById(R.id.has_new_iv).getVisibility());
			click(main, R.id.set_layout_update);
			// The release log becomes the message of the update prompt.
			assertEquals("名片夹可按字母查找", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

			// This launch goes straight to the main screen, and this time it offers 1.0.1.
			assertEquals(JMessageMainActivity.class, launch().getClass());
			assertEquals("1.0.1", offered());
			// The reset keeps the prompt just checked from satisfying the next check.
			ShadowAlertDialog.reset();
			launch();
			assertNotEquals("1.0.1", offered()); // once per version
		} finally {
			System.clearProperty("stub.update.version");
			System.clearProperty("stub.update.log");
		}
	}

	@Test
	public void aboutShowsVersionAndReplaysTheGuide() {
		AboutActivity about = (AboutActivity) settingsRow(user("Me"), R.id.set_layout_about);
		// The version text shows the app's version name.
		assertEquals("1.0", text(about, R.id.about_version_text));
		click(about, R.id.btnHelp);
		GuideActivity guide = (GuideActivity) next(about);
		// A guide replayed from About hides its start button.
		assertEquals(View.GONE, guide.findViewById(R.id.guide_start_btn).getVisibility());
		ViewPager pages = guide.findViewById(R.id.guidePages);
		// Index 4 is the last page, so the drag that follows goes past it.
		pages.setCurrentItem(4, false);
		pages.beginFakeDrag(); // a swipe on past the last page
		pages.fakeDragBy(-100);
		pages.endFakeDrag();
		assertTrue(guide.isFinishing());
		// Swiping past the end finishes the guide without starting another screen.
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void feedbackGoesToTheAssistantThroughTheBroker() throws Exception {
		peer(9999999); // the assistant
		JMessageMainActivity main = logIn(launch(), user("Me"), "secret1");
		// sent before the service is connected, the feedback would wait for the 15 s resend
		startIM();
		tab(main, 4);
		click(main, R.id.set_layout_feedback);
		ChatActivity chat = (ChatActivity) next(main);
		// Feedback opens a chat whose title is the assistant.
		assertEquals(chat.getString(R.string.assistant), text(chat, R.id.title_name_top));
		type(chat, R.id.et_sendmessage, "Please add dark mode");
		click(chat, R.id.btn_send);
		// Returns the message as the assistant received it, which checks the path through the
		// broker.
		JsonObject sent = peerReceives();
		// The sender is the logged-in user.
		assertEquals(AppSession.userId, sent.get("from").getAsInt());
		assertEquals("Please add dark mode", sent.getAsJsonObject("content").get("text").getAsString());
	}

	@Test
	public void blacklistCancelKeepsTheEntryAndRemovingTheLastShowsEmpty() throws Exception {
		String me = user("Me"), troll = user("Troll");
		api(me, "block/add", "blockId", String.valueOf(id(troll)));
		BlackListActivity black = blacklist(me);
		ListView list = ((PullToRefreshListView) black.findViewById(R.id.follow_pull_listview)).getRefreshableView();
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		waitFor("the blacklist", () -> rows.getCount() == 1);
		// Row 1 is Troll, the only entry after the header.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		((View) ShadowDialog.getLatestDialog().findViewById(R.id.right_bt)).performClick();
		// Pending UI work runs, so a removal, if one were triggered, would show up before the
		// checks.
		idle();
		assertEquals(1, rows.getCount());
		// While the entry remains, the empty view stays hidden.
		assertEquals(View.GONE, black.findViewById(R.id.empty_layout).getVisibility());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		((View) ShadowDialog.getLatestDialog().findViewById(R.id.left_bt)).performClick();
		// Removing the last entry shows the empty view once the list has reloaded.
		waitFor("the empty blacklist", () -> black.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
		assertEquals(0, rows.getCount());
		// The server's blacklist is empty as well.
		assertEquals(0, api(me, "block/list").getAsJsonArray().size());
	}
}
