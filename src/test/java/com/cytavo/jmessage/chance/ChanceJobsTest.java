/*
 * Drives the job-post ("chance") screens end to end against the test server, through clicks,
 * pickers and result hand-offs between activities, then asserts what the lists, detail screens and
 * server hold afterwards. The static helpers build on one another: recruiter signs a user in,
 * publish chains newChanceForm, stepOne, describe and submit, and openedByVisitor adds logOut and
 * a second login on top of publish. Most flows assume one order of screens (main screen, the
 * how-to-add chooser, the step 1 form, step 2, the main screen again), and each next call takes
 * the activity the previous step started. List rows are found by visible text and clicked by
 * adapter position, so the row-reading helpers must keep header and footer positions in place.
 */
package com.cytavo.jmessage.chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.Other;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChanceActivity;
import com.cytavo.jmessage.activity.ChanceDetailActivity;
import com.cytavo.jmessage.activity.ChanceNextActivity;
import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.response.BaseResponseBean;
import com.cytavo.jmessage.mqtt.model.Job;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import androidx.test.platform.app.InstrumentationRegistry;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/** The chance jobs: view, report, publish, import and manage job posts. */
public class ChanceJobsTest extends AppTest {

	/** A user with a complete, verified career (and with account, a main-site bind), logged in. */
	static JMessageMainActivity recruiter(String name, String corp, String account) {
		// Registers a place named after the company, so the step 1 address picker can later find
		// "<corp> Tower" among the nearby places.
		server().addPlace(corp + " Tower", 31.2304, 121.4737);
		return signedIn(name, corp, "HR", account);
	}

	/** Opens the Chances tab from the drawer and waits for the list to load. */
	static ListView chancesTab(JMessageMainActivity main) {
		// The drawer index 3 is the Chances tab; its list is the same R.id.chanceList that later
		// tests read straight off the main screen after submit.
		tab(main, 3);
		return (ListView) main.findViewById(R.id.chanceList);
	}

	/** From the Chances tab, opens the form for a new chance. */
	static Activity newChanceForm(JMessageMainActivity main) {
		click(main, R.id.topbar_next_ll);
		// The top bar's next button first opens a chooser of how to add a chance; sendNewLayout
		// picks a blank form, while other tests pick cytavoLayout or qianchengLayout for imports.
		Activity how = next(main);
		click(how, R.id.sendNewLayout);
		return next(how);
	}

	/** Step 1 filled in: position, type, salary 4000-10000, experience, degree, the first nearby place. */
	static Activity stepOne(Activity form, String position, String place) {
		allButTheDegree(form, position, place);
		click(form, R.id.degreeLayout);
		// The degree is picked last and apart from the rest, so
		// stepOneAsksForTheDegreeWhenAllElseIsFilled can leave exactly this field empty.
		pick(2, -1);
		return form;
	}

	/** Step 1 filled in but for the degree. */
	static void allButTheDegree(Activity form, String position, String place) {
		type(form, R.id.posionValue, position);
		click(form, R.id.position_type_layout);
		pick(0, -1);
		click(form, R.id.saleryLayout);
		// The salary choice (2, 3) is the range the doc comment gives as 4000-10000, which lists
		// and detail screens show as "4K - 10K".
		pick(2, 3);
		click(form, R.id.expericeLayout);
		pick(2, -1);
		addAddress(form, place, null);
	}

	/** Picks a work address among the nearby places, or with a keyword among the places found. */
	static void addAddress(Activity form, String place, String keyword) {
		click(form, R.id.addressLayout);
		Activity places = next(form);
		// With no keyword the place is looked for among the nearby results; with one, it is typed
		// into the search box and read from the second results list.
		if (keyword != null) {
			type(places, R.id.addressSearch, keyword);
		}
		ListView list = (ListView) places.findViewById(keyword == null ? R.id.search_listview : R.id.search_listview2);
		// The place lists fill in asynchronously, so the click waits until the wanted row exists;
		// clicking by its index relies on rows keeping adapter positions.
		waitFor("places", () -> rows(list, R.id.item_address).contains(place));
		shadowOf(list).performItemClick(rows(list, R.id.item_address).indexOf(place));
		// Hands the picker's result back to the form, where it adds a row to the form's address
		// list.
		returnResult(form, places);
	}

	/**
	 * Fails with a NullPointerException when the view has no such id, and with a
	 * ClassCastException when the view is not a TextView.
	 */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The texts of view id in the list's rows by adapter position (null for header and footer rows). */
	static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<>();
		// Iterates the adapter, not the laid-out children, so rows scrolled off screen are read as
		// well; the index of a text is therefore the position performItemClick expects.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A fresh view is built per position with a null convert view, so nothing is read from
			// a recycled row.
			View row = list.getAdapter().getView(i, null, list);
			out.add(row == null || row.findViewById(id) == null ? null : text(row, id));
		}
		return out;
	}

	/** Holds a finger on the list row that shows text, then lifts it. */
	static void longPress(ListView list, String text) {
		// Lays out the children first; getChildAt then uses the adapter position as a child index,
		// which holds only while every row is on screen and the list is not scrolled.
		shadowOf(list).populateItems();
		View row = list.getChildAt(rows(list, R.id.item_address).indexOf(text));
		// Touches one pixel inside the row's left edge, at its vertical middle.
		float x = row.getLeft() + 1, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding the looper still for twice the long-press timeout lets the list's pending
		// long-press callback fire before the finger is lifted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2));
		// The up event keeps the down time of the press, so the two events form one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Drops header and footer entries in place: the list passed in is changed, and the same list
	 * is returned.
	 */
	static List<String> nonNull(List<String> rows) {
		rows.removeIf(Objects::isNull);
		return rows;
	}

	/** Step 2: one new description line through the menu and the edit screen. */
	static void describe(Activity next, String line) {
		click(next, R.id.btMoreLayout);
		// The menu's apply row opens the screen that edits one description line.
		popup().findViewById(R.id.linearLayout_apply).performClick();
		Activity edit = next(next);
		type(edit, R.id.content, line);
		click(edit, R.id.topbar_next_ll);
		// Delivers the edited line back, which adds it as a new row of step 2's line layout.
		returnResult(next, edit);
	}

	/** Publishes a new chance from the Chances tab with one description line; returns the main screen after. */
	static JMessageMainActivity publish(JMessageMainActivity main, String position, String place, String line) {
		// Opening the tab first is what makes the top bar's next button open the add-chance
		// chooser.
		chancesTab(main);
		Activity form = stepOne(newChanceForm(main), position, place);
		click(form, R.id.topbar_next_ll);
		Activity step2 = next(form);
		describe(step2, line);
		return submit(step2);
	}

	/** Step 2 submitted; returns the main screen it opens. */
	static JMessageMainActivity submit(Activity step2) {
		// Submitting step 2 is expected to open the main screen again, with the chance list
		// showing the new post.
		click(step2, R.id.nextLayout);
		JMessageMainActivity main = (JMessageMainActivity) next(step2);
		// A new chance's reply reaches both reply handlers, each opening the main screen: singleTop keeps one.
		shadowOf(step2).getNextStartedActivity();
		return main;
	}

	/** Logs out through the drawer's exit row; returns the login screen. */
	static Activity logOut(JMessageMainActivity main) {
		// Drawer index 5 is the exit row; it opens a dialog whose right button confirms logging
		// out.
		tab(main, 5);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
		return next(main);
	}

	/** A recruiter publishes a chance and logs out; another user nearby logs in and opens it from the list. */
	static ChanceDetailActivity openedByVisitor(String hr, String corp, String position) {
		// The recruiter has no main-site account, and the chance's only place is the one recruiter
		// registered for the company.
		JMessageMainActivity main = publish(recruiter(hr, corp, null), position, corp + " Tower", "Flexible hours");
		Activity login = logOut(main);
		String mobile = newMobile();
		// A fresh mobile number keeps each visitor a new user on the shared server.
		server().addUser(mobile, "secret1", "Zhao", 2);
		JMessageMainActivity visitor = logIn(login, mobile, "secret1");
		// The nearby job list lives in a private field of a fragment of the main screen, so
		// reflection reaches it by its field names.
		ListView jobs = ReflectionHelpers.getField(ReflectionHelpers.getField(visitor, "nearByFragment"), "jobListView");
		// The nearby list loads in the background; the click waits until the new position is
		// listed.
		waitFor("the chance nearby", () -> rows(jobs, R.id.positionName).contains(position));
		shadowOf(jobs).performItemClick(rows(jobs, R.id.positionName).indexOf(position));
		ChanceDetailActivity detail = (ChanceDetailActivity) next(visitor);
		waitFor("the chance", () -> position.equals(text(detail, R.id.position_name)));
		return detail;
	}

	/** The more menu of the detail screen. */
	static View moreMenu(Activity detail) {
		// The share button of the detail screen opens a popup menu, and the menu items tested here
		// (report, delete, take offline) are found inside it.
		click(detail, R.id.personalpage_share_ll);
		return popup();
	}

	@Test
	public void viewChanceNearbyAndChatWithHr() {
		ChanceDetailActivity detail = openedByVisitor("Li", "Blue Ocean", "Data analyst");
		assertEquals("Blue Ocean", text(detail, R.id.chance_company));
		assertEquals("Li", text(detail, R.id.hr_name));
		// The salary picked in step 1 comes back from the server as "4K - 10K".
		assertEquals("4K - 10K", text(detail, R.id.salary));
		assertEquals(Arrays.asList("Blue Ocean Tower"), rows((ListView) detail.findViewById(R.id.chance_address_list), R.id.address));
		ViewPager pages = (ViewPager) detail.findViewById(R.id.other_viewpager);
		// The detail pager holds two pages.
		assertEquals(2, pages.getAdapter().getCount());
		assertEquals(Arrays.asList("Flexible hours"), rows((ListView) detail.findViewById(R.id.chance_point), R.id.title));
		View menu = moreMenu(detail);
		// A visitor sees the report item and not the delete item; manageMyChances checks that the
		// owner sees the reverse.
		assertEquals(View.VISIBLE, menu.findViewById(R.id.report_layout).getVisibility());
		assertEquals(View.GONE, menu.findViewById(R.id.delete_layout).getVisibility());
		click(detail, R.id.hr_head);
		// Taking the started intent here also removes it from the queue, so the later next(detail)
		// returns the chat and not the HR page.
		Intent hr = shadowOf(detail).getNextStartedActivity();
		assertEquals(OtherPersonPageActivity.class.getName(), hr.getComponent().getClassName());
		click(detail, R.id.chance_chart_layout);
		Activity chat = next(detail);
		assertTrue(chat instanceof ChatActivity);
		// The defaults 0 and -1 differ, so a missing user id on either side fails the equality
		// instead of matching by accident.
		assertEquals(hr.getIntExtra("userId", 0), chat.getIntent().getIntExtra("to_userid", -1));
		assertEquals("Data analyst", ((Job) chat.getIntent().getSerializableExtra("im_job")).occupation);
	}

	@Test
	public void reportChance() {
		ChanceDetailActivity detail = openedByVisitor("Sun", "Green Hill", "Sales lead");
		moreMenu(detail).findViewById(R.id.report_layout).performClick();
		Activity report = next(detail);
		// Clicking the first reason selects it; its text is read back once the report is sent.
		click(report, R.id.text2);
		BaseResponseBean otherScreens = new BaseResponseBean();
		otherScreens.setCurrentClass(ChanceDetailActivity.class);
		// A response marked for the detail screen is posted on the bus; the report screen must
		// stay open, so only a reply meant for itself may close it.
		EventBus.getDefault().post(otherScreens);
		assertFalse(report.isFinishing());
		click(report, R.id.topbar_next_ll);
		waitFor("the report sent", report::isFinishing);
		String reason = text(report, R.id.text2);
		// The server keeps reports per job id, taken from the intent extra that opened the detail
		// screen.
		List<String> reports = server().reports(detail.getIntent().getIntExtra("jobId", 0));
		assertEquals(1, reports.size());
		// Each stored report ends with ": " and the chosen reason, so one sent report gives
		// exactly one entry ending with it.
		assertTrue(reports.get(0).endsWith(": " + reason));
	}

	@Test
	public void publishNewChance() {
		JMessageMainActivity main = publish(recruiter("Wang", "Acme Robotics", null), "Android engineer",
				"Acme Robotics Tower", "Free lunch");
		ListView mine = (ListView) main.findViewById(R.id.chanceList);
		waitFor("the new chance listed", () -> rows(mine, R.id.positionName).contains("Android engineer"));
		int row = rows(mine, R.id.positionName).indexOf("Android engineer");
		// rows keeps positions for every id, so the same index reads the salary and company of the
		// matching row.
		assertEquals("4K - 10K", rows(mine, R.id.salary).get(row));
		assertEquals("Acme Robotics", rows(mine, R.id.corpName).get(row));
	}

	@Test
	public void importOwnPostAndPublishIt() {
		// Binding a main-site account is what gives the chooser a list of the user's own posts to
		// import.
		JMessageMainActivity main = publish(recruiter("Zhou", "Red Kite", "zhou@main.example"), "QA engineer",
				"Red Kite Tower", "Team of five");
		click(main, R.id.topbar_next_ll);
		Activity how = next(main);
		click(how, R.id.cytavoLayout);
		Activity sync = next(how);
		ListView posts = (ListView) sync.findViewById(R.id.jobSynList);
		waitFor("my posts", () -> rows(posts, R.id.positionName).contains("QA engineer"));
		shadowOf(posts).performItemClick(rows(posts, R.id.positionName).indexOf("QA engineer"));
		Activity form = next(sync);
		assertEquals("QA engineer", text(form, R.id.posionValue));
		assertEquals("4K - 10K", text(form, R.id.saleryValue));
		// The import fills in step 1 from the post, including its work place, and step 2 with the
		// post's line.
		assertEquals("Red Kite Tower", text(form, R.id.title));
		click(form, R.id.topbar_next_ll);
		Activity step2 = next(form);
		assertEquals("Team of five", text(step2, R.id.title));
		JMessageMainActivity after = submit(step2);
		ListView mine = (ListView) after.findViewById(R.id.chanceList);
		// Importing and publishing a post already published gives a second chance with the same
		// position, so the list shows it twice.
		waitFor("both posts listed", () -> Collections.frequency(rows(mine, R.id.positionName), "QA engineer") == 2);

		// an outside job board: the posts of the company searched for, newest first
		click(after, R.id.topbar_next_ll);
		Activity how2 = next(after);
		click(how2, R.id.qianchengLayout);
		Activity board = next(how2);
		// The outside board is searched by company name; it lists that company's posts newest
		// first.
		type(board, R.id.pub_company, "星河科技");
		click(board, R.id.topbar_next_ll);
		ListView found = (ListView) board.findViewById(R.id.jobSynList);
		waitFor("the company's posts", () -> !nonNull(rows(found, R.id.positionName)).isEmpty());
		assertEquals(Arrays.asList("销售代表", "产品经理", "Java开发工程师"), nonNull(rows(found, R.id.positionName)));
		// the menu's clear empties the list at once and loads the company's posts again
		click(board, R.id.topbar_next_ll);
		popup().findViewById(R.id.linearLayout_apply).performClick();
		// The list's own count must match the adapter right after clearing, so the list has taken
		// in the adapter's change.
		assertEquals(found.getAdapter().getCount(), found.getCount());
		assertTrue(nonNull(rows(found, R.id.positionName)).isEmpty());
		// The clear then reloads the same search, bringing back all three posts.
		waitFor("the posts again", () -> nonNull(rows(found, R.id.positionName)).size() == 3);
		shadowOf(found).performItemClick(rows(found, R.id.positionName).indexOf("产品经理"));
		Activity imported = next(board);
		assertEquals("产品经理", text(imported, R.id.posionValue));
		// An imported post fills salary, degree and place from the board's data, not from any
		// picker.
		assertEquals("10K - 20K", text(imported, R.id.saleryValue));
		assertEquals("本科", text(imported, R.id.eduValue));
		assertEquals("星河科技大厦", text(imported, R.id.title));
		click(imported, R.id.topbar_next_ll);
		LinearLayout lines = (LinearLayout) next(imported).findViewById(R.id.addChanceLayout);
		// The step 2 layout holds two children, the second of which shows the imported line.
		assertEquals(2, lines.getChildCount());
		assertEquals("有社交产品经验优先", text(lines.getChildAt(1), R.id.title));
	}

	@Test
	public void manageMyChances() {
		JMessageMainActivity main = recruiter("Qian", "Yellow River", null);
		main = publish(main, "Designer", "Yellow River Tower", "Own studio");
		main = publish(main, "Writer", "Yellow River Tower", "Quiet office");
		ListView mine = (ListView) main.findViewById(R.id.chanceList);
		// Both publishes go through the same main screen chain, so both chances end up in one
		// list.
		waitFor("my chances", () -> rows(mine, R.id.positionName).containsAll(Arrays.asList("Designer", "Writer")));

		// edit: the detail's edit button opens both steps filled in
		shadowOf(mine).performItemClick(rows(mine, R.id.positionName).indexOf("Writer"));
		ChanceDetailActivity detail = (ChanceDetailActivity) next(main);
		waitFor("the chance", () -> "Writer".equals(text(detail, R.id.position_name)));
		click(detail, R.id.chance_edit_layout);
		Activity form = next(detail);
		// Only the position is changed; step 2 keeps the line entered at first publish.
		type(form, R.id.posionValue, "Copywriter");
		click(form, R.id.topbar_next_ll);
		Activity step2 = next(form);
		assertEquals("Quiet office", text(step2, R.id.title));
		JMessageMainActivity edited = submit(step2);
		ListView list = (ListView) edited.findViewById(R.id.chanceList);
		waitFor("the edited chance", () -> rows(list, R.id.positionName).contains("Copywriter"));

		// delete by long press (before the offline step, whose list reloads would race it)
		int designer = rows(list, R.id.positionName).indexOf("Designer");
		// The listener is called directly with a null view and the row's position as both position
		// and id, so no touch gesture is needed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, designer, designer);
		// The left button of this dialog confirms the delete.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_bt).performClick();
		waitFor("deleted by long press", () -> !rows(list, R.id.positionName).contains("Designer"));
		assertEquals(Arrays.asList("Copywriter"), nonNull(rows(list, R.id.positionName)));

		// take offline from the owner menu, after a look at the edit screen
		shadowOf(list).performItemClick(rows(list, R.id.positionName).indexOf("Copywriter"));
		ChanceDetailActivity own = (ChanceDetailActivity) next(edited);
		waitFor("the chance", () -> "Copywriter".equals(text(own, R.id.position_name)));
		click(own, R.id.chance_edit_layout);
		// Opening the edit screen and backing out, then pausing and resuming the detail, runs its
		// resume path again before the owner menu is checked.
		next(own).onBackPressed();
		Instrumentation process = InstrumentationRegistry.getInstrumentation();
		process.callActivityOnPause(own);
		process.callActivityOnResume(own);
		View menu = moreMenu(own);
		// The owner's menu hides the report item.
		assertEquals(View.GONE, menu.findViewById(R.id.report_layout).getVisibility());
		menu.findViewById(R.id.down_layout).performClick();
		waitFor("taken offline", own::isFinishing);
		// After going offline the detail closes and the row's status text shows the offline state.
		waitFor("shown offline", () -> "已下线".equals(rows(list, R.id.timeStatus)
				.get(rows(list, R.id.positionName).indexOf("Copywriter"))));

		// delete from the owner menu
		shadowOf(list).performItemClick(rows(list, R.id.positionName).indexOf("Copywriter"));
		ChanceDetailActivity last = (ChanceDetailActivity) next(edited);
		waitFor("the chance", () -> "Copywriter".equals(text(last, R.id.position_name)));
		moreMenu(last).findViewById(R.id.delete_layout).performClick();
		waitFor("deleted from the menu", last::isFinishing);
		// Deleting the last chance leaves the list empty, and the main screen shows its empty
		// layout instead.
		waitFor("no chances left", () -> edited.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
	}

	@Test
	public void stepOneAsksForEachMissingField() {
		JMessageMainActivity main = recruiter("Chen", "Stone Gate", null);
		// A second place far from the company is added, reachable only by searching for it by
		// name.
		server().addPlace("Stone Gate Annex", 31.5, 121.9);
		chancesTab(main);
		Activity form = newChanceForm(main);
		String[] asked = {"职位名称不能为空", "职位类别不能为空", "薪资范围不能为空", "工作经验不能为空", "学历要求不能为空", "工作地点不能为空"};
		// The first entry is a placeholder: the position is typed, not picked, so only indices 1
		// to 4 open a picker.
		int[] pickers = {0, R.id.position_type_layout, R.id.saleryLayout, R.id.expericeLayout, R.id.degreeLayout};
		// Each round presses next with one more field missing, checks that field's toast, then
		// fills it; in the sixth round the place is missing and nothing is filled.
		for (int i = 0; i < asked.length; i++) {
			click(form, R.id.topbar_next_ll);
			assertEquals(asked[i], ShadowToast.getTextOfLatestToast());
			if (i == 0) {
				type(form, R.id.posionValue, "Cook");
			} else if (i < pickers.length) {
				click(form, pickers[i]);
				// Every picker takes its first option; for the salary that is the negotiable
				// choice checked right after the loop.
				pick(0, -1);
			}
		}
		assertEquals("面议", text(form, R.id.saleryValue));
		// the same place twice is listed once; a place found by name is added; a row can be removed
		addAddress(form, "Stone Gate Tower", null);
		addAddress(form, "Stone Gate Tower", null);
		addAddress(form, "Stone Gate Annex", "Annex");
		LinearLayout addresses = (LinearLayout) form.findViewById(R.id.addAdressLayout);
		// The nearby place added twice plus the searched place give two rows, not three.
		assertEquals(2, addresses.getChildCount());
		addresses.getChildAt(0).findViewById(R.id.delLayout).performClick();
		// Removing the first row moves the searched place up to index 0.
		assertEquals("Stone Gate Annex", text(addresses.getChildAt(0), R.id.title));
		click(form, R.id.topbar_next_ll);
		// With all six fields filled, next opens step 2.
		assertTrue(next(form) instanceof ChanceNextActivity);
	}

	@Test
	public void salaryAndValidityRules() {
		JMessageMainActivity main = publish(recruiter("Yang", "Iron Bridge", null), "Welder", "Iron Bridge Tower", "Night shifts");
		Activity form = stepOne(newChanceForm(main), "Senior welder", "Iron Bridge Tower");
		click(form, R.id.saleryLayout);
		// The choice (6, 2) gives the top open-ended band, shown in full on the form and as "15K"
		// plus the same suffix in lists and detail.
		pick(6, 2);
		assertEquals("15000及以上", text(form, R.id.saleryValue));
		// A new form starts with a 30-day validity; the first option of the time picker gives 7
		// days.
		assertEquals("有效期30天", text(form, R.id.timeshow));
		click(form, R.id.timeLayout);
		pick(0, -1);
		assertEquals("有效期7天", text(form, R.id.timeshow));
		click(form, R.id.topbar_next_ll);
		Activity step2 = next(form);
		// the line of the first chance, reused from the history; a long press deletes a line after asking
		Other.post("description/add", AppSession.token, "description", "Old line");
		click(step2, R.id.btMoreLayout);
		popup().findViewById(R.id.linearLayout_share).performClick();
		Activity history = next(step2);
		ListView lines = (ListView) history.findViewById(R.id.history_listview);
		// The history holds the line of the first chance published above as well as the posted
		// line.
		waitFor("earlier lines", () -> rows(lines, R.id.item_address).containsAll(Arrays.asList("Night shifts", "Old line")));
		longPress(lines, "Old line");
		// Here the dialog's right button keeps the line: it stays listed and its check is not
		// selected by the long press.
		ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
		int old = rows(lines, R.id.item_address).indexOf("Old line");
		assertTrue(old >= 0);
		assertFalse(lines.getAdapter().getView(old, null, lines).findViewById(R.id.item_search_check).isSelected());
		longPress(lines, "Old line");
		// The left button deletes the line, both from the list and from the server's description
		// list.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_bt).performClick();
		waitFor("the line deleted", () -> !rows(lines, R.id.item_address).contains("Old line"));
		assertTrue(!Other.post("description/list", AppSession.token).toString().contains("Old line"));
		shadowOf(lines).performItemClick(rows(lines, R.id.item_address).indexOf("Night shifts"));
		click(history, R.id.topbar_next_ll);
		// The selected history line comes back to step 2 as its one line.
		returnResult(step2, history);
		assertEquals("Night shifts", text(step2, R.id.title));
		JMessageMainActivity after = submit(step2);
		ListView mine = (ListView) after.findViewById(R.id.chanceList);
		waitFor("both listed", () -> rows(mine, R.id.positionName).contains("Senior welder"));
		List<String> names = rows(mine, R.id.positionName);
		assertEquals("15K及以上", rows(mine, R.id.salary).get(names.indexOf("Senior welder")));
		// Both chances share one list, so each salary is read at the index of its own position.
		assertEquals("4K - 10K", rows(mine, R.id.salary).get(names.indexOf("Welder")));

		// whole days left; once the days have run out the chance shows expired
		shadowOf(mine).performItemClick(names.indexOf("Senior welder"));
		ChanceDetailActivity detail = (ChanceDetailActivity) next(after);
		waitFor("the chance", () -> "Senior welder".equals(text(detail, R.id.position_name)));
		// The 7-day validity, read back moments after publishing, leaves just under 7 days, which
		// shows as 6 whole days.
		assertEquals("6天后到期", text(detail, R.id.youxiao_time));
		assertEquals("15K及以上", text(detail, R.id.salary));
		int jobId = detail.getIntent().getIntExtra("jobId", 0);
		// Expiring the job on the server and opening it again makes the detail show the expired
		// text in place of days left.
		server().expire(jobId);
		shadowOf(mine).performItemClick(names.indexOf("Senior welder"));
		ChanceDetailActivity again = (ChanceDetailActivity) next(after);
		waitFor("the chance", () -> "Senior welder".equals(text(again, R.id.position_name)));
		assertEquals("已过期", text(again, R.id.youxiao_time));
	}

	@Test
	public void myChancesComeThirtyAPage() {
		String mobile = newMobile();
		server().addUser(mobile, "secret1", "Xu", 1);
		// The server gives the 31 chances the positions "Post 1" to "Post 31".
		server().addChances(mobile, 31);
		ListView mine = chancesTab(logIn(launch(), mobile, "secret1"));
		waitFor("the first page", () -> nonNull(rows(mine, R.id.positionName)).size() == 30);
		// One footer row stays while more pages may follow.
		assertEquals(1, mine.getFooterViewsCount());
		// The newest post, "Post 31", comes first.
		assertEquals("Post 31", nonNull(rows(mine, R.id.positionName)).get(0));
		// Reporting a scroll whose visible rows reach the end of the list makes the list ask for
		// the next page.
		shadowOf(mine).getOnScrollListener().onScroll(mine, 0, mine.getCount(), mine.getCount());
		waitFor("the second page", () -> nonNull(rows(mine, R.id.positionName)).size() == 31);
		assertEquals("Post 1", nonNull(rows(mine, R.id.positionName)).get(30));
		// The second page holds the single oldest post, and the footer is removed once the list
		// has ended.
		assertEquals(0, mine.getFooterViewsCount());
	}

	/** A user with n chances of his own, logged in from the start. */
	static JMessageMainActivity withChances(int n) {
		String mobile = newMobile();
		server().addUser(mobile, "secret1", "Xu", 1);
		server().addChances(mobile, n);
		return logIn(launch(), mobile, "secret1");
	}

	@Test
	public void anEmptyNextPageKeepsMyChances() {
		ListView mine = chancesTab(withChances(30));
		waitFor("the first page", () -> nonNull(rows(mine, R.id.positionName)).size() == 30);
		// With exactly 30 chances the second page comes back empty.
		shadowOf(mine).getOnScrollListener().onScroll(mine, 0, mine.getCount(), mine.getCount());
		waitFor("the list ended", () -> mine.getFooterViewsCount() == 0);
		assertEquals(View.VISIBLE, mine.getVisibility());
		// An empty page removes the footer but keeps the list visible with its 30 rows.
		assertEquals(30, nonNull(rows(mine, R.id.positionName)).size());
	}

	@Test
	public void chancesToPickComeTwentyAPage() {
		withChances(21);
		// The fromChat extra opens the chance list used to pick a chance, which pages by 20
		// instead of 30.
		Activity pick = start(ChanceActivity.class, new Intent().putExtra("fromChat", true));
		PullToRefreshListView pull = pick.findViewById(R.id.chanceList);
		ListView list = pull.getRefreshableView();
		waitFor("the first page", () -> nonNull(rows(list, R.id.positionName)).size() == 20);
		// Mode BOTH allows pulling both down and up.
		assertEquals(Mode.BOTH, pull.getMode());
		// what releasing a pull-up does
		ReflectionHelpers.<OnRefreshListener2<ListView>>getField(pull, "mOnRefreshListener2").onPullUpToRefresh(pull);
		waitFor("the next page", () -> nonNull(rows(list, R.id.positionName)).size() == 21);
	}

	@Test
	public void stepOneAsksForTheDegreeWhenAllElseIsFilled() {
		JMessageMainActivity main = recruiter("Gao", "Elm Court", null);
		chancesTab(main);
		Activity form = newChanceForm(main);
		allButTheDegree(form, "Cook", "Elm Court Tower");
		click(form, R.id.topbar_next_ll);
		assertEquals("学历要求不能为空", ShadowToast.getTextOfLatestToast());
		// The missing degree stops the form: a toast shows and no activity is started.
		assertEquals(null, shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void stepTwoLinesAreEditedAndRemoved() {
		JMessageMainActivity main = recruiter("He", "Pine Hill", null);
		chancesTab(main);
		Activity form = stepOne(newChanceForm(main), "Baker", "Pine Hill Tower");
		click(form, R.id.topbar_next_ll);
		Activity step2 = next(form);
		click(step2, R.id.nextLayout);
		// Submitting step 2 with no lines shows a toast instead of publishing.
		assertEquals("亮点不能为空", ShadowToast.getTextOfLatestToast());
		describe(step2, "Early start");
		describe(step2, "Fresh bread");
		LinearLayout lines = (LinearLayout) step2.findViewById(R.id.addChanceLayout);
		lines.getChildAt(0).performClick();
		Activity edit = next(step2);
		assertEquals("Early start", text(edit, R.id.content));
		type(edit, R.id.content, "Late start");
		click(edit, R.id.topbar_next_ll);
		returnResult(step2, edit);
		// Editing the first line removes it and adds the edited text as a new row at the end, so
		// "Late start" now sits at index 1.
		assertEquals("Late start", text(lines.getChildAt(1), R.id.title));
		lines.getChildAt(0).performLongClick();
		// The first row is now "Fresh bread"; the left button of the long-press dialog deletes it,
		// leaving one line.
		ShadowDialog.getLatestDialog().findViewById(R.id.left_bt).performClick();
		assertEquals(1, lines.getChildCount());
		JMessageMainActivity after = submit(step2);
		ListView mine = (ListView) after.findViewById(R.id.chanceList);
		waitFor("the chance listed", () -> rows(mine, R.id.positionName).contains("Baker"));
		shadowOf(mine).performItemClick(rows(mine, R.id.positionName).indexOf("Baker"));
		ChanceDetailActivity detail = (ChanceDetailActivity) next(after);
		// The detail's line list may not exist yet when first checked, so the wait tests for it
		// before reading its rows.
		waitFor("its lines", () -> detail.findViewById(R.id.chance_point) != null
				&& Arrays.asList("Late start").equals(rows((ListView) detail.findViewById(R.id.chance_point), R.id.title)));
	}
}
