/*
 * Exercises the nearby tab against the test server, with users placed at set distances north of
 * the device: the nearby job and talent lists with paging and pull to refresh, the filter screen
 * and its kept state, the map and its place search, keyword search with history, picking a place
 * for a chat, and the unread chat count. Before each test the device latitude property is moved to
 * a spot of its own, and after it the old value is restored. A tag built from the clock marks each
 * test's users and jobs, so they can be told from other tests' rows. Helpers create users and
 * chances over HTTP, read row texts off list adapters and open the next screens as controllers.
 */
package com.cytavo.jmessage.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.Other;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChanceDetailActivity;
import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.MapActivity;
import com.cytavo.jmessage.activity.MapSearchLocalActivity;
import com.cytavo.jmessage.activity.MapSiftActivity;
import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.activity.PopListActivity;
import com.cytavo.jmessage.activity.SearchActivity;
import com.cytavo.jmessage.activity.SearchLocalActivity;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.response.PositionBean;
import com.cytavo.jmessage.fragment.NearByFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The nearby tab's jobs: nearby lists, their filter, the map, keyword search and picking a place. */
public class NearbyJobsTest extends AppTest {
	/**
	 * Counts the tests run in this process; each one moves a further degree north, so no two tests
	 * share a spot.
	 */
	private static int spots;
	/**
	 * The property as it was before the test, or null, which backHome puts back.
	 */
	private String home;

	/** Each test has the device in a place of its own, a degree of latitude from the others, so that the nearest rows are its own. */
	@Before
	public void somewhereElse() {
		home = System.getProperty("stub.location.lat");
		// Incremented before use: the first test sits one degree north of the current value, the
		// second two degrees north, and so on.
		System.setProperty("stub.location.lat", String.valueOf(lat() + ++spots));
	}

	@After
	public void backHome() {
		// Cleared rather than set when it was absent, so lat() falls back to its default again.
		if (home == null) {
			System.clearProperty("stub.location.lat");
		} else {
			System.setProperty("stub.location.lat", home);
		}
	}

	/** Where the device is now (the Baidu stand-in's setting). */
	static double lat() {
		// 31.2304 is used when the property is unset.
		return Double.parseDouble(System.getProperty("stub.location.lat", "31.2304"));
	}

	static double lon() {
		return Double.parseDouble(System.getProperty("stub.location.lon", "121.4737"));
	}

	/** A user with this name at this company, located north of the device by the given metres. */
	static Other hr(String name, String corp, int metresNorth) {
		Other hr = Other.newUser(name, 1);
		hr.call("profile/career", "corpName", corp, "positionName", "HR");
		// About 111195 m make one degree of latitude, so 200 metres north adds 200 / 111195, about
		// 0.0018 degrees.
		hr.call("user/location", "lat", lat() + metresNorth / 111195.0, "lon", lon());
		return hr;
	}

	/** A woman with this degree (a degree.txt id) at this company, located north of the device. */
	static Other woman(String name, String corp, int metresNorth, int degree) {
		Other woman = hr(name, corp, metresNorth);
		// Gender 2 and the degree id are set on the server on top of the career and location from
		// hr.
		woman.call("profile/gender", "gender", 2);
		woman.call("profile/education", "degree", degree);
		return woman;
	}

	/** The user publishes a chance at its company's place; returns its jobId. */
	static int publish(Other hr, String position, Object... fields) {
		// The chance is tied, by uid, to the first place the server finds for the company name.
		String corp = (String) server().profile(hr.id).get("corpName");
		String uid = hr.call("place/search", "query", corp).getAsJsonArray().get(0).getAsJsonObject().get("uid")
				.getAsString();
		// The six fixed values come first and the caller's name/value pairs follow, e.g.
		// publish(hr, "x", "jobType", "1") passes 8 arguments.
		Object[] all = new Object[fields.length + 6];
		System.arraycopy(new Object[]{"positionName", position, "corpName", corp, "poiUids", uid}, 0, all, 0, 6);
		System.arraycopy(fields, 0, all, 6, fields.length);
		return hr.call("chance/publish", all).getAsInt();
	}

	/** The texts of one view id in each data row of a list on screen. */
	static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<>();
		// Runs over adapter positions between the headers and the footers; each row view is built
		// fresh by getView, so rows off screen are read too.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	/** The screen from opens next, kept as a controller so that it can be closed as Android does after finish(). */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
		Intent[] intent = new Intent[1];
		// Polls until something has been started from the given screen, then checks that it is
		// this screen.
		waitFor(screen.getSimpleName(), () -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), intent[0].getComponent().getClassName());
		// startScreen gives a controller, so close() can run the screen's teardown as after
		// finish.
		return startScreen(screen, intent[0]);
	}

	/** Picks the row at index on the wheel of the filter dialog and confirms it. */
	static void pick(Activity sift, int row, int index) {
		// Clicking the row opens its wheel; the two-argument pick is the inherited helper, not
		// this method.
		click(sift, row);
		pick(index, -1);
	}

	/** Pulls the list down from its top by a finger's drag and lets go. */
	static void pull(ListView list) {
		long t = android.os.SystemClock.uptimeMillis();
		// Down at y 10, moves to 300 and 800, then up at 800, 100 ms apart: a 790-pixel drag from
		// the top.
		int[] ys = {10, 300, 800, 800};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			list.onTouchEvent(MotionEvent.obtain(t, t + 100 * i, actions[i], 50, ys[i], 0));
		}
		idle();
	}

	static ListView list(NearByFragment nearby, boolean jobs) {
		// The fragment's list fields are private, so they are read by reflection by name.
		return ReflectionHelpers.getField(nearby, jobs ? "jobListView" : "talentListView");
	}

	@Test
	public void nearbyJobsAndTalentsByDistance() {
		// A five-digit tag from the clock marks this test's rows.
		String tag = "N" + System.nanoTime() % 100000;
		// Near sits 200 m north and far 900 m; the far job is published first, so order in the
		// list must come from distance, not time.
		Other near = hr(tag + " Near", tag + "NearCorp", 200);
		Other far = hr(tag + " Far", tag + "FarCorp", 900);
		publish(far, tag + " far job");
		int nearJob = publish(near, tag + " near job");

		JMessageMainActivity main = signedIn(tag + " Me");
		NearByFragment nearby = ReflectionHelpers.getField(main, "nearByFragment");
		ListView jobs = list(nearby, true);
		// Waiting for the far job means both are listed before their order is compared.
		waitFor("nearby jobs", () -> rows(jobs, R.id.positionName).contains(tag + " far job"));
		List<String> shown = rows(jobs, R.id.positionName);
		assertTrue(shown.indexOf(tag + " near job") < shown.indexOf(tag + " far job"));
		// The near job's distance reads as its 200 metres.
		assertEquals("距离200m", rows(jobs, R.id.tv_distance).get(shown.indexOf(tag + " near job")));
		publish(near, tag + " later job");
		// A job published after the first load appears only after a pull refreshes the list.
		pull(jobs);
		waitFor("the job published since", () -> rows(jobs, R.id.positionName).contains(tag + " later job"));
		shown = rows(jobs, R.id.positionName);
		// performItemClick takes adapter positions, so the header count is added to the data
		// index.
		shadowOf(jobs).performItemClick(jobs.getHeaderViewsCount() + shown.indexOf(tag + " near job"));
		Activity job = next(main);
		assertTrue(job instanceof ChanceDetailActivity);
		assertEquals(nearJob, job.getIntent().getIntExtra("jobId", 0));

		click(main, R.id.tv_talent);
		ListView talents = list(nearby, false);
		waitFor("nearby talents", () -> rows(talents, R.id.tv_company).contains(tag + "FarCorp"));
		List<String> people = rows(talents, R.id.tv_company);
		assertTrue(people.indexOf(tag + "NearCorp") < people.indexOf(tag + "FarCorp"));

		shadowOf(talents).performItemClick(talents.getHeaderViewsCount() + people.indexOf(tag + "NearCorp"));
		Activity person = next(main);
		assertTrue(person instanceof OtherPersonPageActivity);
		assertEquals(near.id, person.getIntent().getIntExtra("userId", 0));
	}

	@Test
	public void aProfileWithoutCompanyOrSchoolIsAskedForOnce() {
		// A new user with no company or school is shown the complete-profile dialog on the main
		// screen.
		JMessageMainActivity main = signedIn("Q" + System.nanoTime() % 100000);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		assertEquals("完善资料", ((TextView) ask.findViewById(R.id.title)).getText().toString());
		// Choosing later brings a second dialog with the note checked below.
		ask.findViewById(R.id.left_bt).performClick();
		Dialog later = ShadowDialog.getLatestDialog();
		assertEquals("稍后可以前往个人主页进行编辑", ((TextView) later.findViewById(R.id.message)).getText().toString());
		// Starting the main screen again shows no further dialog, so the latest one is still the
		// note.
		start(JMessageMainActivity.class, null);
		assertEquals(later, ShadowDialog.getLatestDialog());
	}

	@Test
	public void filterChangesTheListsAndIsKept() {
		String tag = "F" + System.nanoTime() % 100000;
		// Two jobs of types 1 and 6, and three women with degree ids 12, 10 and 14; D also gets a
		// career record on the server through addCareer.
		publish(hr(tag + " A", tag + "TechCorp", 300), tag + " tech job", "jobType", "1");
		publish(hr(tag + " B", tag + "SalesCorp", 400), tag + " sales job", "jobType", "6");
		woman(tag + " C", tag + "HerCorp", 500, 12);
		server().addCareer(woman(tag + " D", tag + "DocCorp", 550, 10).mobile, tag + "DocCorp", "HR", null);
		woman(tag + " E", tag + "ColCorp", 600, 14);
		JMessageMainActivity main = signedIn(tag + " Me");
		ListView jobs = list(ReflectionHelpers.getField(main, "nearByFragment"), true);
		waitFor("both jobs", () -> rows(jobs, R.id.positionName).contains(tag + " sales job"));

		click(main, R.id.ll_filter);
		ActivityController<MapSiftActivity> sift = open(main, MapSiftActivity.class);
		// Wheel index 1 on job type gives the label checked next.
		pick(sift.get(), R.id.rl_jobtype, 1);
		assertEquals("技术", text(sift.get(), R.id.tv_value_jobtype));
		click(sift.get(), R.id.tv_filter_confirm);
		// Closing the controller runs the filter screen's teardown, so the main screen reacts as
		// after finish.
		sift.close();
		waitFor("only the tech job", () -> !rows(jobs, R.id.positionName).contains(tag + " sales job"));
		assertTrue(rows(jobs, R.id.positionName).contains(tag + " tech job"));

		// kept: the next start of the main screen lists with the same filter
		JMessageMainActivity again = start(JMessageMainActivity.class, null);
		NearByFragment nearby = ReflectionHelpers.getField(again, "nearByFragment");
		ListView kept = list(nearby, true);
		waitFor("the tech job again", () -> rows(kept, R.id.positionName).contains(tag + " tech job"));
		assertTrue(!rows(kept, R.id.positionName).contains(tag + " sales job"));
		assertEquals(again.getResources().getColor(R.color.login_orange),
				((TextView) again.findViewById(R.id.tv_filter)).getCurrentTextColor());

		// a reset on the filter screen lists all jobs again
		click(again, R.id.ll_filter);
		sift = open(again, MapSiftActivity.class);
		assertEquals("技术", text(sift.get(), R.id.tv_value_jobtype));
		// Reset returns the job type label to its unset text.
		click(sift.get(), R.id.tv_filter_reset);
		assertEquals("不限", text(sift.get(), R.id.tv_value_jobtype));
		sift.close();
		waitFor("the sales job back", () -> rows(kept, R.id.positionName).contains(tag + " sales job"));

		// a filter confirmed on the talents tab turns the list to the talents it leaves: women with a
		// master's degree or above (degree.txt ids fall as the level rises) who are not verified
		click(again, R.id.ll_filter);
		sift = open(again, MapSiftActivity.class);
		click(sift.get(), R.id.tv_filter_talent);
		pick(sift.get(), R.id.rl_sexual, 2);
		pick(sift.get(), R.id.rl_xueli, 4);
		assertEquals("硕士", text(sift.get(), R.id.tv_value_xueli));
		// The wheel indexes picked on gender, degree and status give the labels asserted here.
		pick(sift.get(), R.id.rl_status, 2);
		assertEquals("未认证", text(sift.get(), R.id.tv_value_status));
		click(sift.get(), R.id.tv_filter_confirm);
		sift.close();
		ListView women = list(nearby, false);
		waitFor("the women nearby", () -> rows(women, R.id.tv_company).contains(tag + "HerCorp")
				&& !rows(women, R.id.tv_company).contains(tag + "TechCorp"));
		// After the pending answers to the talent list URL, each company must appear only once.
		waitForAnswers(ApiUrls.NEARBY_TALENT_LIST);
		assertEquals("each once", rows(women, R.id.tv_company).stream().distinct().count(), rows(women, R.id.tv_company).size());
		// E, with id 14, falls below the chosen level, and D is left out even though its degree id
		// is 10.
		assertTrue(!rows(women, R.id.tv_company).contains(tag + "DocCorp"));
		assertTrue(!rows(women, R.id.tv_company).contains(tag + "ColCorp"));
		// Confirming on the talents tab turns the pager to page 1, the talents page.
		assertEquals(1, ((android.support.v4.view.ViewPager) again.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void mapShowsAroundTheLocationMovesToASearchedPlaceAndOpensTheList() {
		String tag = "M" + System.nanoTime() % 100000;
		// One job 10 m away and two 50 km away, of types 1 and 6, so only the near one is around
		// the device.
		publish(hr(tag + " Here", tag + "HereCorp", 10), tag + " here job");
		Other away = hr(tag + " Away", tag + "AwayCorp", 50000);
		publish(away, tag + " away job", "jobType", "1");
		publish(away, tag + " away sales", "jobType", "6");
		JMessageMainActivity main = signedIn(tag + " Me");
		click(main, R.id.ll_map);
		ActivityController<MapActivity> map = open(main, MapActivity.class);
		// Waits until the count line under the title has loaded.
		waitFor("the counts", () -> text(map.get(), R.id.title_name_bottom).contains("个机会"));
		click(map.get(), R.id.title_name_bottom);
		ActivityController<PopListActivity> pop = open(map.get(), PopListActivity.class);
		ListView jobs = ReflectionHelpers.getField(pop.get(), "jobListView");
		waitFor("the jobs around", () -> !rows(jobs, R.id.positionName).isEmpty());
		// The nearest job heads the list.
		assertEquals(tag + " here job", rows(jobs, R.id.positionName).get(0));
		pop.close();

		click(map.get(), R.id.title_name_top);
		ActivityController<MapSearchLocalActivity> search = open(map.get(), MapSearchLocalActivity.class);
		// Thirty matching places are added, and all 30 must be listed.
		for (int i = 0; i < 30; i++) {
			server().addPlace(tag + "Spot " + i, 31.2, 121.5);
		}
		type(search.get(), R.id.map_addressSearch, tag + "Spot");
		ListView places = search.get().findViewById(R.id.search_listview2);
		waitFor("thirty places", () -> places.getAdapter().getCount() == 30);
		// Searching the away company's name finds its one place; picking it moves the map, whose
		// title becomes the company name.
		type(search.get(), R.id.map_addressSearch, tag + "Away");
		waitFor("the place", () -> places.getAdapter().getCount() == 1);
		shadowOf(places).performItemClick(0);
		waitFor("the map to move", () -> text(map.get(), R.id.title_name_top).equals(tag + "AwayCorp"));
		search.close();
		// the map's filter applies to what it finds there
		click(map.get(), R.id.ll_filter);
		ActivityController<MapSiftActivity> sift = open(map.get(), MapSiftActivity.class);
		click(sift.get(), R.id.tv_filter_opp);
		// Type index 6 on the opportunities tab keeps only the away sales job there.
		pick(sift.get(), R.id.rl_jobtype, 6);
		click(sift.get(), R.id.tv_filter_confirm);
		sift.close();
		idle();
		click(map.get(), R.id.title_name_bottom);
		pop = open(map.get(), PopListActivity.class);
		ListView moved = ReflectionHelpers.getField(pop.get(), "jobListView");
		waitFor("the jobs there", () -> !rows(moved, R.id.positionName).isEmpty());
		assertEquals(tag + " away sales", rows(moved, R.id.positionName).get(0));
		assertTrue(!rows(moved, R.id.positionName).contains(tag + " away job"));
	}

	/** Types the keyword into the search screen and presses the keyboard's search key. */
	static void search(Activity search, String keyword) {
		type(search, R.id.et_search, keyword);
		((EditText) search.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		idle();
	}

	@Test
	public void keywordSearchWithFiltersAndHistory() {
		String tag = "S" + System.nanoTime() % 100000;
		Other hr = hr(tag + " Kotlin Lead", tag + "Corp", 2000);
		int kotlin = publish(hr, tag + " Kotlin dev", "jobType", "1");
		publish(hr, tag + " Kotlin sales", "jobType", "6");
		JMessageMainActivity main = signedIn(tag + " Me");
		click(main, R.id.map_search_ll);
		ActivityController<SearchActivity> screen = open(main, SearchActivity.class);
		SearchActivity search = screen.get();
		ListView history = search.findViewById(R.id.lv_history);
		int before = history.getAdapter().getCount();
		// A blank keyword adds no history and leaves the history list shown.
		search(search, "  ");
		assertEquals(before, history.getAdapter().getCount());
		assertEquals(View.VISIBLE, history.getVisibility());

		// The lower-case keyword finds both Kotlin jobs, so matching does not depend on case.
		search(search, tag + " kotlin");
		ListView jobs = search.findViewById(R.id.lv_job);
		waitFor("the jobs found", () -> rows(jobs, R.id.positionName).size() == 2);
		// Here pick works on the search screen's own job-type row.
		pick(search, R.id.rl_jobtype, 1);
		waitFor("the filtered jobs", () -> rows(jobs, R.id.positionName).equals(List.of(tag + " Kotlin dev")));
		shadowOf(jobs).performItemClick(0);
		assertEquals(kotlin, next(search).getIntent().getIntExtra("jobId", 0));

		click(search, R.id.rl_search_type);
		// The search-type popup switches the search to talents.
		popup().findViewById(R.id.ll_talent).performClick();
		ListView people = search.findViewById(R.id.lv_talent);
		waitFor("the people found", () -> rows(people, R.id.tv_company).contains(tag + "Corp"));
		screen.close();

		// history: the keyword is kept and searches again from the list
		click(main, R.id.map_search_ll);
		SearchActivity again = open(main, SearchActivity.class).get();
		ListView kept = again.findViewById(R.id.lv_history);
		// History grows by one, and the new keyword is at adapter position 1.
		assertEquals(before + 1, kept.getAdapter().getCount());
		assertEquals(tag + " kotlin", ((TextView) kept.getAdapter().getView(1, null, kept).findViewById(R.id.tv_item))
				.getText().toString());
		shadowOf(kept).performItemClick(1);
		ListView found = again.findViewById(R.id.lv_job);
		waitFor("the jobs found again", () -> rows(found, R.id.positionName).size() == 2);
		assertEquals(tag + " kotlin", text(again, R.id.et_search));
	}

	@Test
	public void pickANearbyPlaceOrASearchedAddressForTheChat() {
		String tag = "P" + System.nanoTime() % 100000;
		// Plaza sits at the device and Square 0.1 degree north, about 11 km, so only Plaza is in
		// the nearby list.
		server().addPlace(tag + " Plaza", lat(), lon());
		server().addPlace(tag + " Square", lat() + 0.1, lon());
		Other peer = hr(tag + " Peer", tag + "PeerCorp", 20);
		JMessageMainActivity main = signedIn(tag + " Me", tag + "MyCorp", "Dev", null);
		click(main, R.id.tv_talent);
		ListView talents = list(ReflectionHelpers.getField(main, "nearByFragment"), false);
		waitFor("the peer nearby", () -> rows(talents, R.id.tv_company).contains(tag + "PeerCorp"));
		shadowOf(talents).performItemClick(talents.getHeaderViewsCount() + rows(talents, R.id.tv_company).indexOf(tag + "PeerCorp"));
		Activity person = next(main);
		click(person, R.id.personal_chart_layout);
		ChatActivity chat = (ChatActivity) next(person);
		// The chat reached from the talent list is addressed to the peer.
		assertEquals(peer.id, chat.getIntent().getIntExtra("to_userid", 0));
		click(chat, R.id.btn_add);
		GridView menu = chat.findViewById(R.id.gv_addchoose);
		// Grid cell 2 is the place option.
		shadowOf(menu).performItemClick(2);

		Intent asked = shadowOf(chat).getNextStartedActivityForResult().intent;
		SearchLocalActivity pick = start(SearchLocalActivity.class, asked);
		ListView nearby = pick.findViewById(R.id.search_listview);
		waitFor("the places nearby", () -> rows(nearby, R.id.item_address).contains(tag + " Plaza"));
		assertTrue(!rows(nearby, R.id.item_address).contains(tag + " Square"));
		type(pick, R.id.addressSearch, tag + " Squ");
		ListView found = pick.findViewById(R.id.search_listview2);
		waitFor("the address found", () -> found.getVisibility() == View.VISIBLE && found.getAdapter().getCount() == 1);
		shadowOf(found).performItemClick(0);
		assertTrue(pick.isFinishing());
		// Result code 12 comes back with the picked place serialized under "bean".
		assertEquals(12, shadowOf(pick).getResultCode());
		PositionBean place = (PositionBean) shadowOf(pick).getResultIntent().getSerializableExtra("bean");
		assertEquals(tag + " Square", place.getName());
		assertEquals(lat() + 0.1, place.getPoint().getLat(), 1e-6);
	}

	@Test
	public void nearbyJobsLoadTheNextPageAtTheEnd() {
		String tag = "L" + System.nanoTime() % 100000;
		Other hr = hr(tag + " Hr", tag + "Corp", 5);
		// 31 jobs make one full page of 30 plus one more on the next page.
		for (int i = 0; i < 31; i++) {
			publish(hr, tag + " job " + i);
		}
		JMessageMainActivity main = signedIn(tag + " Me");
		ListView jobs = list(ReflectionHelpers.getField(main, "nearByFragment"), true);
		waitFor("the first page", () -> rows(jobs, R.id.positionName).size() == 30);
		// A footer is shown while another page may follow.
		assertEquals(1, jobs.getFooterViewsCount());
		// Selecting the last row reaches the end of the list, which loads the next page.
		jobs.setSelection(jobs.getCount() - 1);
		waitFor("the next page", () -> rows(jobs, R.id.positionName).size() > 30);
		List<String> shown = rows(jobs, R.id.positionName);
		// each once; the rows after them are other tests' jobs, whose names may repeat
		for (int i = 0; i < 31; i++) {
			assertEquals(1, Collections.frequency(shown, tag + " job " + i));
		}

		// the keyword search pages the same way
		click(main, R.id.map_search_ll);
		SearchActivity search = open(main, SearchActivity.class).get();
		search(search, tag + " job");
		ListView found = search.findViewById(R.id.lv_job);
		waitFor("the first page found", () -> rows(found, R.id.positionName).size() == 30);
		found.setSelection(found.getCount() - 1);
		waitFor("the next page found", () -> rows(found, R.id.positionName).size() == 31);
		// The search list has no footer once all 31 rows are in.
		assertEquals(0, found.getFooterViewsCount());
	}

	@Test
	public void chatIconShowsTheUnreadCount() throws Exception {
		String tag = "C" + System.nanoTime() % 100000;
		Other other = hr(tag + " Peer", tag + "Corp", 50);
		JMessageMainActivity main = signedIn(tag + " Me");
		// The unread mark starts hidden.
		assertEquals(View.GONE, main.findViewById(R.id.map_chat_new).getVisibility());
		startIM();
		// The peer listens, then sends me two texts through IM, so the mark must read 2.
		peer(other.id);
		for (int i = 0; i < 2; i++) {
			send(text(other.id, AppSession.userId, "hi " + i));
		}
		waitFor("the unread count", () -> text(main, R.id.map_chat_new).equals("2"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.map_chat_new).getVisibility());
		click(main, R.id.map_chat_layout);
		// Only the short class name is checked, with its package part stripped.
		assertEquals("TalkListActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName()
				.replace(".activity.", ""));
	}
}
