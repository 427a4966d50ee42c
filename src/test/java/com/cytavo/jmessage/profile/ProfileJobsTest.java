/*
 * Robolectric tests drive the app's profile screens and check both what the screens show and what
 * the test server returned by server() stores for the signed-in user. Helpers chain screens
 * together. ownPage signs in and opens drawer row 0. select and row pick from list screens and
 * hand the pick back with returnResult. other and as create a second server user and act as that
 * user over the HTTP API. Signing in sets the static AppSession.userId, which tests read straight
 * after ownPage or signedIn to look up their own server profile. A screen is reached by a click
 * followed by next, and a child's result must be returned with returnResult before its parent is
 * used again.
 */
package com.cytavo.jmessage.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.Other;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.activity.CompleteProfileActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.activity.PersonalInfoEditActivity;
import com.cytavo.jmessage.activity.VertificationActivity;
import com.cytavo.jmessage.app.ApiUrls;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.response.LabelsBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Profile jobs: own page, edit profile, labels, career profile, verification, other pages, sharing. */
public class ProfileJobsTest extends AppTest {

	/** Opens the own profile page from drawer row 0 and waits for the server's profile on it. */
	static JMessageMainActivity ownPage(String name) {
		// The page counts as loaded only once the name view shows the name given here, so later
		// steps see the server's profile and not whatever the view held before.
		JMessageMainActivity main = signedIn(name);
		drawerRow(main, 0);
		waitFor("own profile", () -> name.equals(text(main, R.id.personal_page_name)));
		return main;
	}

	/** Opens the drawer with the menu button and picks a row; the drawer closes and the tab reloads. */
	static void drawerRow(Activity main, int row) {
		// settle runs after the menu click and again after the tab pick, so the drawer has closed
		// and the tab has reloaded before the caller looks at any view.
		click(main, R.id.menu_button);
		settle(main);
		tab(main, row);
		settle(main);
	}

	/** Picks a row of the list a select screen shows. */
	static Activity row(Activity list, int row) {
		ListView rows = (ListView) list.findViewById(R.id.select_list);
		// No row view is passed; the row number is given as both position and id.
		rows.performItemClick(null, row, row);
		// Runs the queued work from the click, so the list screen has acted on the pick before the
		// caller inspects it or passes its result on.
		idle();
		return list;
	}

	/** Opens the select screen of an edit row, picks a row and returns the pick. */
	static void select(Activity form, int layout, int row) {
		click(form, layout);
		// The pick is made in the screen the click opened before returnResult passes that screen's
		// result back to form; reversing the order would return an empty result.
		returnResult(form, row(next(form), row));
	}

	/** Another user on the server, with a verified career when corp is given; returns the id. */
	static int other(String name, String corp) {
		// A new mobile number on each call keeps several users in one test apart, since the mobile
		// is what as later uses to act as this user.
		String mobile = newMobile();
		int id = server().addUser(mobile, "secret1", name, 2);
		// With a company, the career is added under the new user's mobile; every test in this
		// class passes one.
		if (corp != null) {
			server().addCareer(mobile, corp, "HR", null);
		}
		return id;
	}

	/** Calls the server's HTTP API as this user's app would, with a ticket of its own; fails unless code is 0. */
	static void as(int user, String path, Object... kv) {
		// The mobile is looked up in the server's account record for the id, and kv alternates
		// keys and values, e.g. "content", "Kind mentor" for label/add.
		new Other((String) server().account(user).get("mobile")).call(path, kv);
	}

	@Test
	public void ownPageShowsProfile() {
		JMessageMainActivity main = ownPage("Ann Own");
		// A freshly signed-in user has no career, so the company line shows this fixed text, the
		// badge uses the uncertification drawable, and the empty-labels image is visible.
		assertEquals("学校", text(main, R.id.personal_page_company));
		assertEquals(R.drawable.uncertification,
				shadowOf(main.findViewById(R.id.personal_page_renzheng).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_image).getVisibility());
	}

	@Test
	public void editProfileIsSavedAndShown() throws Exception {
		// A verified user at Acme Robotics gives the company screen a suggestion to pick when
		// "Acme" is typed, so the saved company is the full name and not the typed prefix.
		other("Cy Mate", "Acme Robotics");
		JMessageMainActivity main = ownPage("Bo Edit");
		int me = AppSession.userId;
		click(main, R.id.personal_edit_layout);
		Activity edit = next(main);

		click(edit, R.id.name_layout);
		Activity name = next(edit);
		// The padding spaces are typed on purpose; the saved name asserted later is "Bo Renamed",
		// so they are dropped before saving.
		type(name, R.id.content, " Bo Renamed ");
		((EditText) name.findViewById(R.id.content)).onEditorAction(EditorInfo.IME_ACTION_DONE);
		click(name, R.id.topbar_next_ll);
		returnResult(edit, name);

		// Storage is reported mounted before the photo dialog is opened, and the camera option is
		// then taken from that dialog.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(edit, R.id.head_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		// Writes a 60x40 PNG to the file the app passed to the camera as EXTRA_OUTPUT, then
		// returns RESULT_OK as a camera app would, so the crop screen has a real image to load.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png",
				new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Activity crop = next(edit);
		waitFor("photo shown", () -> ((ImageView) crop.findViewById(R.id.cropview)).getDrawable() != null);
		click(crop, R.id.tv_ok);
		// Completes once the stored avatar value no longer contains "avatar-", which happens when
		// the cropped photo has been uploaded.
		waitFor("avatar saved", () -> !String.valueOf(server().profile(me).get("avatar")).contains("avatar-"));

		click(edit, R.id.gender_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_women).performClick();
		// Picking the women option is saved at once, as gender 2, without the form's save button.
		waitFor("gender saved", () -> Integer.valueOf(2).equals(server().profile(me).get("gender")));

		click(edit, R.id.company_layout);
		Activity corp = next(edit);
		type(corp, R.id.content, "Acme");
		ListView names = (ListView) corp.findViewById(R.id.name_list);
		// Suggestions arrive from the server asynchronously, so the test waits for at least one
		// before clicking row 0.
		waitFor("suggestions", () -> names.getAdapter().getCount() > 0);
		names.performItemClick(null, 0, 0);
		click(corp, R.id.topbar_next_ll);
		returnResult(edit, corp);

		click(edit, R.id.hangye_layout);
		Activity industries = next(edit);
		// Industry has two levels: row 0 of the first list opens a second list, where row 1 is
		// picked, and the first list then finishes. The saved industry for this 0 then 1 pick is
		// 102; completeCareer's 0 then 0 pick gives 101.
		row(next(row(industries, 0)), 1);
		assertTrue(industries.isFinishing());
		select(edit, R.id.position_type_layout, 1);
		click(edit, R.id.position_name_layout);
		Activity position = next(edit);
		type(position, R.id.content, "Engineer");
		click(position, R.id.topbar_next_ll);
		returnResult(edit, position);
		select(edit, R.id.experience_layout, 2);
		select(edit, R.id.education_layout_work, 2);
		click(edit, R.id.topbar_next_ll);
		// The form's save returns to the page, which must then show the new company and position.
		returnResult(main, edit);

		assertEquals("Acme Robotics", text(main, R.id.personal_page_company));
		assertEquals("Engineer", text(main, R.id.personal_page_position));
		Map<String, Object> saved = server().profile(me);
		assertEquals("Bo Renamed", saved.get("name"));
		assertEquals("Acme Robotics", saved.get("corpName"));
		assertEquals(102, saved.get("industry"));
		assertEquals(1, saved.get("identity"));

		// Saving the form again without changes must leave the whole server profile map equal to
		// the one saved before.
		click(main, R.id.personal_edit_layout);
		Activity again = next(main);
		click(again, R.id.topbar_next_ll);
		returnResult(main, again);
		assertEquals(saved, server().profile(me));

		// backing out shows the full names; after a save on the way to verification, the position given
		click(main, R.id.personal_edit_layout);
		Activity unchanged = next(main);
		// Leaving with back sends a result without saving, and the page must still show the full
		// company name.
		click(unchanged, R.id.back);
		returnResult(main, unchanged);
		assertEquals("Acme Robotics", text(main, R.id.personal_page_company));
		click(main, R.id.personal_edit_layout);
		Activity renamed = next(main);
		click(renamed, R.id.position_name_layout);
		Activity architect = next(renamed);
		type(architect, R.id.content, "Architect");
		click(architect, R.id.topbar_next_ll);
		returnResult(renamed, architect);
		shadowOf(renamed).clearNextStartedActivities(); // the camera, asked for above
		// The verification row first saves the edited career and education; the test waits for
		// both answers before checking that only one verification screen was started.
		click(renamed, R.id.renzheng_layout);
		assertEquals(VertificationActivity.class, next(renamed).getClass());
		waitForAnswers(ApiUrls.MODIFY_CAREER, ApiUrls.MODIFY_EDUCATION);
		assertNull("one verification screen", shadowOf(renamed).getNextStartedActivity());
		click(renamed, R.id.back);
		returnResult(main, renamed);
		// After returning, the page shows the position typed before verification, while company
		// and server company keep the full name.
		assertEquals("Architect", text(main, R.id.personal_page_position));
		assertEquals("Acme Robotics", text(main, R.id.personal_page_company));
		assertEquals("Acme Robotics", server().profile(me).get("corpName"));
	}

	/** The contents of the user's labels as the server holds them. */
	@SuppressWarnings("unchecked")
	static List<Object> labels(int user) {
		// Keeps only each label's content, in the server's list order, so tests can compare
		// against a plain list of strings.
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> l : (List<Map<String, Object>>) server().profile(user).get("labels")) {
			out.add(l.get("content"));
		}
		return out;
	}

	@Test
	public void labelsAreAddedEditedAndDeleted() {
		JMessageMainActivity main = ownPage("Cy Labels");
		int me = AppSession.userId;
		click(main, R.id.point_edit);
		Activity first = next(main);
		click(first, R.id.topbar_next_ll);
		// Saving with no content is refused with a toast and no screen opens; a saved first label
		// closes this editor and opens the labels list instead.
		assertEquals("个人亮点不能为空", ShadowToast.getTextOfLatestToast());
		type(first, R.id.content, "Fast learner");
		click(first, R.id.topbar_next_ll);
		Activity list = next(first);
		assertTrue(first.isFinishing());

		click(list, R.id.topbar_add_ll);
		Activity add = next(list);
		type(add, R.id.content, "Team player");
		click(add, R.id.topbar_next_ll);
		// The new label's result must reach the list before the list rows are used, or row 1 would
		// not exist.
		returnResult(list, add);

		ListView rows = (ListView) list.findViewById(R.id.point_edit_list);
		// Row 0 is the first label added, "Fast learner", which is why the editor opens with it.
		rows.performItemClick(null, 0, 0);
		Activity edit = next(list);
		assertEquals("Fast learner", text(edit, R.id.content));
		type(edit, R.id.content, "Quick learner");
		click(edit, R.id.topbar_next_ll);
		returnResult(list, edit);

		// Long-pressing row 1, "Team player", opens a confirm dialog whose left button deletes it.
		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
		ShadowDialog.getLatestDialog().findViewById(R.id.left_bt).performClick();
		ListView shown = (ListView) main.findViewById(R.id.person_point);
		// The own page's label list refreshes on its own; waiting for one row shows the delete
		// reached it, and the server keeps only the edited label.
		waitFor("label deleted", () -> shown.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("Quick learner"), labels(me));
		assertEquals("Quick learner", ((LabelsBean) shown.getAdapter().getItem(0)).getContent());
	}

	/** Fills in the career screen and goes on ("next"); returns the verification screen it opens. */
	static Activity completeCareer(Activity complete, String corp) {
		click(complete, R.id.hangye_layout);
		// Industry rows 0 then 0 are picked, which stores 101; company and position name are typed
		// here directly, unlike the edit form, which has a screen for each.
		row(next(row(next(complete), 0)), 0);
		type(complete, R.id.company, corp);
		select(complete, R.id.position_type_layout, 0);
		type(complete, R.id.position_name, "Designer");
		select(complete, R.id.experience_layout, 1);
		select(complete, R.id.education_layout_work, 1);
		click(complete, R.id.topbar_next_ll);
		// The save opens the next screen, which the callers expect to be verification.
		return next(complete);
	}

	@Test
	public void careerProfileIsCompletedFromProfilePage() {
		JMessageMainActivity main = ownPage("Di Career");
		// On a profile without a career, the badge opens the career-completion screen rather than
		// verification.
		click(main, R.id.personal_page_renzheng);
		Activity complete = next(main);
		assertEquals(CompleteProfileActivity.class, complete.getClass());
		Activity verify = completeCareer(complete, "Delta Labs");

		assertEquals(VertificationActivity.class, verify.getClass());
		assertEquals("Delta Labs", text(verify, R.id.company_name));
		assertEquals("Delta Labs", text(main, R.id.personal_page_company));
		// Education row 1 shows on the own page as this text once the career is saved.
		assertEquals("大专", text(main, R.id.personal_page_education));
		Map<String, Object> saved = server().profile(AppSession.userId);
		assertEquals("Designer", saved.get("positionName"));
		assertEquals(101, saved.get("industry"));
	}

	@Test
	public void publishGateAsksForCareerFirst() {
		JMessageMainActivity main = signedIn("Di Gate");
		// Drawer row 3 with the top-bar button, for a user without a career, opens career
		// completion with intentFlag 1; saving it empty is refused with the industry-required
		// toast.
		drawerRow(main, 3);
		click(main, R.id.topbar_next_ll);
		Activity complete = next(main);
		assertEquals(CompleteProfileActivity.class, complete.getClass());
		assertEquals(1, complete.getIntent().getIntExtra("intentFlag", 0));
		click(complete, R.id.topbar_next_ll);
		assertEquals("所属行业不能为空", ShadowToast.getTextOfLatestToast());
	}

	/** Waits for a common dialog (CommonDialog) with this title. */
	static void dialogShown(String title) {
		waitFor("dialog " + title, () -> {
			// Other dialogs may be the latest one and have no btn_one, hence the null check before
			// reading the title.
			View shown = ShadowDialog.getLatestDialog().findViewById(R.id.btn_one);
			return shown != null && title.equals(((TextView) shown).getText().toString());
		});
	}

	@Test
	public void workEmailVerificationIsSentAndShownAgain() {
		JMessageMainActivity main = ownPage("Ed Verify");
		click(main, R.id.personal_page_renzheng);
		Activity verify = completeCareer(next(main), "Echo Works");
		click(verify, R.id.topbar_next_ll);
		// An empty work email is refused with a toast before anything is sent; the sent dialog
		// names the typed address.
		assertEquals("验证邮箱不能为空", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.company_email, "ed@echo.example");
		click(verify, R.id.topbar_next_ll);
		dialogShown("验证邮件已发送至你的邮箱,请前往ed@echo.example验证");

		drawerRow(main, 0);
		// The education line holds this text until the profile is loaded again, so a change shows
		// the reload finished.
		waitFor("profile reloaded", () -> !"学历".equals(text(main, R.id.personal_page_education)));
		click(main, R.id.personal_page_renzheng);
		Activity again = next(main);
		assertEquals(VertificationActivity.class, again.getClass());
		// Reopening verification after the email was sent shows a dialog with the same address but
		// different wording from the one shown after sending.
		dialogShown("验证邮件已发送至你的邮箱,前往ed@echo.example验证");
		// btn_four leaves verification for the main screen at index 3 and finishes the
		// verification screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_four).performClick();
		Intent skip = shadowOf(again).getNextStartedActivity();
		assertEquals(JMessageMainActivity.class.getName(), skip.getComponent().getClassName());
		assertEquals(3, skip.getIntExtra("main_index", 0));
		assertTrue(again.isFinishing());
	}

	/** A user with a career (company and position), logged in from the start. */
	static JMessageMainActivity withCareer(String name, String corp) {
		// The position is "Lead" and the last value is null; the company is given by the caller.
		return signedIn(name, corp, "Lead", null);
	}

	/** Another user's page as the lists open it (extra userId), with the profile loaded. */
	static Activity otherPage(Activity from, int userId) {
		// The page is started directly with the userId extra, as the lists start it, and counts as
		// loaded once the company line is not empty.
		Activity page = start(OtherPersonPageActivity.class,
				new Intent(from, OtherPersonPageActivity.class).putExtra("userId", userId));
		waitFor("other profile", () -> !text(page, R.id.personal_page_company).isEmpty());
		return page;
	}

	/** The chances page of another user's page, once it shows one chance. */
	static ListView chances(Activity page) {
		// The chances list may not exist yet when the page first loads, so the view is checked for
		// null before its adapter count is read.
		waitFor("her chances", () -> page.findViewById(R.id.public_chance) != null
				&& ((ListView) page.findViewById(R.id.public_chance)).getAdapter().getCount() == 1);
		return (ListView) page.findViewById(R.id.public_chance);
	}

	@SuppressWarnings("unchecked")
	static Object likes(int user) {
		// Only the first label's like count is read; the tests that call this give the user one
		// label.
		return ((List<Map<String, Object>>) server().profile(user).get("labels")).get(0).get("likeCounts");
	}

	@Test
	public void otherUsersPageLikesExchangesAndChats() {
		int fay = other("Fay Other", "Fox Corp");
		as(fay, "label/add", "content", "Kind mentor");
		as(fay, "chance/publish", "positionName", "Tester", "corpName", "Fox Corp");
		JMessageMainActivity main = withCareer("Gus Viewer", "Gull Inc");
		Activity page = otherPage(main, fay);
		// The other user's page shows this form of the name, not the full one given on the server.
		assertEquals("Ms. F", text(page, R.id.personal_page_name));
		assertEquals("Fox Corp", text(page, R.id.personal_page_company));
		chances(page);

		ListView labels = (ListView) page.findViewById(R.id.person_point);
		// A fresh row view is built for each click; the first click likes the label (count 1) and
		// the second undoes it (count 0), as both the toasts and the server show.
		labels.getAdapter().getView(0, null, labels).findViewById(R.id.praize_image).performClick();
		waitFor("liked", () -> "成功点赞".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, likes(fay));
		labels.getAdapter().getView(0, null, labels).findViewById(R.id.praize_image).performClick();
		waitFor("unliked", () -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, likes(fay));

		// Sending the card request opens a dialog with an OK button and the request-sent message,
		// and chat opens with to_userid set to the viewed user.
		click(page, R.id.exchange_card_layout);
		waitFor("card request sent", () -> ShadowDialog.getLatestDialog().findViewById(R.id.okbtn) != null);
		assertEquals("交换名片请求已发送", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
		click(page, R.id.personal_chart_layout);
		Activity chat = next(page);
		assertEquals(ChatActivity.class, chat.getClass());
		assertEquals(fay, chat.getIntent().getIntExtra("to_userid", 0));
	}

	@Test
	public void exchangeCardAsksForProfileFirst() {
		int hal = other("Hal Other", "Hex Corp");
		Activity page = otherPage(signedIn("Ivy Blank"), hal);
		// A viewer with no career is asked to complete the profile first, and the dialog's right
		// button opens the edit screen.
		click(page, R.id.exchange_card_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
		Intent edit = shadowOf(page).getNextStartedActivity();
		assertEquals(PersonalInfoEditActivity.class.getName(), edit.getComponent().getClassName());
	}

	@Test
	public void profilesAndInviteAreSharedAndCounted() {
		int jon = other("Jon Other", "Jay Corp");
		JMessageMainActivity main = ownPage("Kim Share");
		int me = AppSession.userId;
		click(main, R.id.personal_share_layout);
		// Each share adds one to the server's count for the sharing user: own page gives 1,
		// another user's page 2, and the invite from drawer row 4 gives 3.
		waitFor("own profile share counted", () -> server().shares(me) == 1);
		// After the share statistics answer, the session's cached info still holds this user's
		// name.
		waitForAnswers(ApiUrls.SHARE_STATISTICS);
		assertEquals("Kim Share", AppSession.globalInfo.getName());

		Activity page = otherPage(main, jon);
		click(page, R.id.personalpage_share_layout);
		waitFor("other profile share counted", () -> server().shares(me) == 2);

		drawerRow(main, 4);
		click(main, R.id.set_layout_friend);
		waitFor("invite share counted", () -> server().shares(me) == 3);
	}

	@Test
	public void chanceIsSharedAndCounted() {
		int lea = other("Lea Other", "Lux Corp");
		as(lea, "chance/publish", "positionName", "Analyst", "corpName", "Lux Corp");
		JMessageMainActivity main = signedIn("Max Share");
		Activity page = otherPage(main, lea);
		// The chance row opens its detail screen, and sharing from there is counted once for the
		// viewer.
		chances(page).performItemClick(null, 0, 0);
		Activity detail = next(page);
		waitFor("chance", () -> "Analyst".equals(text(detail, R.id.position_name)));
		click(detail, R.id.chance_share_layout);
		waitFor("chance share counted", () -> server().shares(AppSession.userId) == 1);
	}

	@Test
	public void editProfileRefusesHalfACareerAndBadNames() {
		JMessageMainActivity main = ownPage("Oda Half");
		click(main, R.id.personal_edit_layout);
		Activity edit = next(main);
		// Setting only the experience leaves the career half filled, so saving is refused with a
		// toast and the form stays open.
		select(edit, R.id.experience_layout, 1);
		click(edit, R.id.topbar_next_ll);
		assertEquals("请完善工作经历", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		click(edit, R.id.name_layout);
		Activity name = next(edit);
		// "O1" is refused with the invalid-name toast, the name screen stays open, and the server
		// name is unchanged.
		type(name, R.id.content, "O1");
		click(name, R.id.topbar_next_ll);
		assertEquals("输入的姓名不合法", ShadowToast.getTextOfLatestToast());
		assertFalse(name.isFinishing());
		assertEquals("Oda Half", server().profile(AppSession.userId).get("name"));
	}

	@Test
	public void verifiedPageShowsMarkCompanyAndLabels() {
		JMessageMainActivity main = withCareer("Pia Proven", "Pixel Corp");
		// The label is added over the API after sign-in, so drawer row 0 is picked again to reload
		// the page with it.
		as(AppSession.userId, "label/add", "content", "Ships on time");
		drawerRow(main, 0);
		waitFor("own profile", () -> "Pixel Corp".equals(text(main, R.id.personal_page_company)));
		assertEquals("Lead", text(main, R.id.personal_page_position));
		assertEquals(R.drawable.certification,
				shadowOf(main.findViewById(R.id.personal_page_renzheng).getBackground()).getCreatedFromResId());
		ListView labels = (ListView) main.findViewById(R.id.person_point);
		assertEquals("Ships on time", ((LabelsBean) labels.getAdapter().getItem(0)).getContent());
		// Clicking the verified badge starts no screen: the labels list is the first screen taken
		// after it, and no other started screen is left afterwards.
		click(main, R.id.personal_page_renzheng);
		click(main, R.id.point_edit);
		Activity list = next(main);
		assertEquals(1, ((ListView) list.findViewById(R.id.point_edit_list)).getAdapter().getCount());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}
}
