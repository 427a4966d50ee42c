/*
 * Drives the account screens end to end through AppTest's helpers against the stub server. Each
 * test launches or signs in, types into fields by id, clicks, waits on the looper for server
 * replies, and then checks both the screen and the server's account record. Private helpers chain
 * the multi-screen steps: register leads to sign-up, which pickAvatar and completeSignUp finish;
 * logOut and partnerLogin reach the login screens; accountManagement, forResult and returnResult
 * run the screens that hand results back. Tests that set stub.social.account clear it in finally,
 * because system properties outlive the test.
 */
package com.cytavo.jmessage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.Other;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.AccountManageUI;
import com.cytavo.jmessage.activity.CropImgActivity;
import com.cytavo.jmessage.activity.CytavoLoginActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.LoginActivity;
import com.cytavo.jmessage.activity.NameAndGenderActivity;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.utils.AppPreferences;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Account jobs: register, sign-up, log in, forgot password, log out, account management. */
public class AccountJobsTest extends AppTest {

	/** Registers a new mobile on the login screen's register tab; returns the sign-up screen. */
	private static Activity register(Activity login, String mobile) {
		// The login screen holds both forms; clicking the register tab switches to the fields used
		// below.
		click(login, R.id.regist_tab);
		type(login, R.id.regist_phone, mobile);
		click(login, R.id.regist_getauth_code);
		// The code is read back from the server's record of the last SMS sent to this mobile. The
		// wait is needed because the code request goes out only as the looper runs.
		waitFor("sms code", () -> server().lastSmsCode(mobile) != null);
		type(login, R.id.regist_auth_code, server().lastSmsCode(mobile));
		type(login, R.id.regist_pass, "secret1");
		// next waits for the register reply to start the sign-up screen and brings that screen up.
		click(login, R.id.regist_bt);
		return next(login);
	}

	/**
	 * Sets the avatar on the sign-up screen: the camera writes a photo, the crop screen (with the mask of that
	 * number laid on, if not 0) uploads it.
	 */
	private static void pickAvatar(Activity signUp, int mask) throws Exception {
		// Storage is reported as mounted before the portrait click. The photo path read below
		// comes from the EXTRA_OUTPUT the app put on the camera intent.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(signUp, R.id.image_portrait);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		// Robolectric records a start for result both in the for-result list and in the plain
		// started list. Both are consumed here, or next(signUp) below would get the camera intent
		// instead of the crop screen.
		Intent camera = shadowOf(signUp).getNextStartedActivityForResult().intent;
		shadowOf(signUp).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// A real 60 x 40 PNG is written where the app asked the camera to save, so the crop screen
		// has an image to load.
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
		// The result carries an empty data intent, so the photo reaches the app only through the
		// file at EXTRA_OUTPUT.
		shadowOf(signUp).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Activity crop = next(signUp);
		assertEquals(CropImgActivity.class, crop.getClass());
		// The crop view gets its drawable only after the photo is loaded, so the test waits for it
		// instead of reading the view at once.
		waitFor("photo shown", () -> ((ImageView) crop.findViewById(R.id.cropview)).getDrawable() != null);
		ViewGroup masks = (ViewGroup) crop.findViewById(R.id.vp_mask);
		// With mask 0 the loop does not run. Otherwise only the grid page whose first adapter item
		// equals 1 is clicked, at position mask - 1; for example, mask 3 clicks position 2 of that
		// page.
		for (int i = 0; mask > 0 && i < masks.getChildCount(); i++) {
			GridView page = (GridView) masks.getChildAt(i);
			if (page.getAdapter().getItem(0).equals(1)) {
				page.performItemClick(null, mask - 1, mask - 1);
			}
		}
		click(crop, R.id.tv_ok);
		// The crop screen finishes only once its upload is done, so its finishing marks the
		// upload. The idle then takes it through pause, stop and destroy.
		waitFor("avatar upload", crop::isFinishing);
		idle();
	}

	/** Name and gender on the sign-up screen, then OK; returns the main screen. */
	private static Activity completeSignUp(Activity signUp, String name) {
		type(signUp, R.id.name_edt, name);
		click(signUp, R.id.gender_layout);
		// The gender row opens a dialog. Clicking its radio_women button must update the row's
		// text, and the server then stores gender 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_women).performClick();
		assertEquals("女", text(signUp, R.id.gender_tv));
		// The title's right button submits the profile; on success the main screen opens.
		click(signUp, R.id.title_right);
		Activity main = next(signUp);
		assertEquals(JMessageMainActivity.class, main.getClass());
		return main;
	}

	@Test
	public void registersAndCompletesSignUp() throws Exception {
		String mobile = newMobile();
		Activity signUp = register(launch(), mobile);
		assertEquals(NameAndGenderActivity.class, signUp.getClass());
		// Submitting with no avatar is refused by the toast checked below.
		click(signUp, R.id.title_right);
		assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());

		// Mask 3 is applied, so the server gets a masked picture as well as the plain one, checked
		// at the end.
		pickAvatar(signUp, 3);
		completeSignUp(signUp, "Zoe");
		Map<String, Object> user = server().account(AppSession.userId);
		assertEquals(mobile, user.get("mobile"));
		assertEquals("Zoe", user.get("name"));
		assertEquals(2, user.get("gender"));
		// Uploaded files are served from the stub server's files path on its own http port.
		assertTrue(String.valueOf(user.get("avatar")).startsWith("http://127.0.0.1:" + server().httpPort + "/files/"));
		assertEquals(user.get("avatar"), AppSession.globalInfo.getAvatar());
		// the masked picture is a second upload
		assertTrue(String.valueOf(user.get("avatarMask")).startsWith("http://127.0.0.1:" + server().httpPort + "/files/"));
		assertNotEquals(user.get("avatar"), user.get("avatarMask"));
	}

	@Test
	public void registerRepliesShowTheirTips() {
		String taken = newMobile();
		server().addUser(taken, "secret1", "Gil", 1);
		Activity login = launch();
		click(login, R.id.regist_tab);
		// Clicking register with an empty phone field is rejected before any request is sent, with
		// the phone tip.
		click(login, R.id.regist_bt);
		assertEquals("*请输入有效的手机号", text(login, R.id.phone_regist_error_tip));

		// A mobile that is already taken still gets a code. The refusal comes with the register
		// reply, so the tip is waited for.
		type(login, R.id.regist_phone, taken);
		click(login, R.id.regist_getauth_code);
		waitFor("sms code", () -> server().lastSmsCode(taken) != null);
		type(login, R.id.regist_auth_code, server().lastSmsCode(taken));
		type(login, R.id.regist_pass, "secret1");
		click(login, R.id.regist_bt);
		waitFor("taken tip", () -> text(login, R.id.phone_regist_error_tip).equals("*该手机号已注册"));

		String mobile = newMobile();
		type(login, R.id.regist_phone, mobile);
		click(login, R.id.regist_getauth_code);
		waitFor("sms code", () -> server().lastSmsCode(mobile) != null);
		// wrongCode gives a value that always differs from the issued code, so the code tip must
		// show.
		type(login, R.id.regist_auth_code, wrongCode(mobile));
		click(login, R.id.regist_bt);
		waitFor("code tip", () -> text(login, R.id.code_regist_error_tip).equals("*验证码错误"));
		// None of the three failed attempts may start a screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void mainScreenDrawerShowsEachTab() {
		JMessageMainActivity main = signedIn("Ann");
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		ViewGroup titles = (ViewGroup) main.findViewById(R.id.function_btn_container);
		// The main screen starts on drawer row 1, whose title bar holds the map search view.
		assertEquals(1, drawer.getCheckedItemPosition());
		assertNotNull(titles.findViewById(R.id.map_search_ll));

		click(main, R.id.menu_button);
		// settle runs the drawer's slide to its end, so isDrawerOpen reflects the finished state.
		settle(main);
		assertTrue(drawerLayout.isDrawerOpen(Gravity.START));
		// populateItems makes the list create its rows, which shadowOf(drawer).performItemClick
		// uses.
		shadowOf(drawer).populateItems();
		assertEquals(6, drawer.getAdapter().getCount());
		// For each of rows 0 to 4, titleViews[row] is the view the title bar must hold; a null in
		// texts means only its presence is checked. Row 5 is left out because it opens the exit
		// dialog instead of a tab.
		int[] titleViews = {R.id.personalpage_share_ll, R.id.map_search_ll, R.id.topbar_title, R.id.topbar_next_ll,
				R.id.topbar_title};
		String[] texts = {null, null, "名片夹", null, "设置"};
		for (int row = 0; row < 5; row++) {
			shadowOf(drawer).performItemClick(row);
			settle(main);
			assertEquals(row, drawer.getCheckedItemPosition());
			// The title container holds exactly one child per tab, so the title is replaced rather
			// than added to.
			assertEquals(1, titles.getChildCount());
			View title = titles.findViewById(titleViews[row]);
			assertNotNull("title of row " + row, title);
			if (texts[row] != null) {
				assertEquals(texts[row], ((TextView) title).getText().toString());
			}
			List<Fragment> shown = new ArrayList<>();
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				// Null entries in the fragment list are skipped. Exactly one fragment may be
				// visible per row.
				if (f != null && f.isVisible()) {
					shown.add(f);
				}
			}
			assertEquals("one tab shown for row " + row, 1, shown.size());
		}
		// Picking a row closes the drawer.
		assertFalse(drawerLayout.isDrawerOpen(Gravity.START));

		// back: closes the drawer first, then returns to the nearby tab
		click(main, R.id.menu_button);
		settle(main);
		// The drawer was opened again above, so this first back press only closes it.
		back(main);
		assertFalse(drawerLayout.isDrawerOpen(Gravity.START));
		// Row 4 from the loop's last pick is still checked, which shows that the first back only
		// closed the drawer.
		assertEquals(4, drawer.getCheckedItemPosition());
		back(main);
		// The second back press goes to row 1 instead of finishing the screen.
		assertEquals(1, drawer.getCheckedItemPosition());
		assertNotNull(titles.findViewById(R.id.map_search_ll));
		assertFalse(main.isFinishing());
	}

	private static void back(Activity main) {
		// The key is sent through the activity as a back press would be, and settle lets any
		// drawer slide finish.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle(main);
	}

	@Test
	public void logsInWithPassword() {
		String mobile = newMobile();
		int id = server().addUser(mobile, "secret1", "Bob", 1);
		Activity login = launch();
		type(login, R.id.login_account_edit, mobile);
		type(login, R.id.login_pwd_edit, "wrong1");
		click(login, R.id.login_bt);
		// The tip appears only after the server's reply to the wrong password, hence the wait.
		waitFor("the wrong password tip", () -> login.findViewById(R.id.login_error_tip).getVisibility() == View.VISIBLE);
		assertEquals("*手机号或密码错误", text(login, R.id.login_error_tip));
		// After the refused login no screen was started.
		assertNull(shadowOf(login).getNextStartedActivity());

		JMessageMainActivity main = logIn(login, mobile, "secret1");
		// The session's user id must equal the id addUser returned for this mobile.
		assertEquals(id, AppSession.userId);
		assertTrue(AppPreferences.getInstance(main).isLoggedIn());
		assertEquals("Bob", AppSession.globalInfo.getName());
		// the main screen reports the device it runs on
		waitFor("the device report", () -> server().account(id).get("device") != null);
		Map<?, ?> device = (Map<?, ?>) server().account(id).get("device");
		assertEquals(android.os.Build.MODEL, device.get("mobileModel"));
		assertEquals(android.os.Build.MANUFACTURER, device.get("mobileBrand"));
		// The reported fields come from android.os.Build, so the asserts compare with the values
		// Robolectric gives there.
		assertEquals("1.0", device.get("clientVersion"));
		assertNotNull(device.get("mobileResolution"));
		assertNotNull(device.get("systemVersion"));
	}

	@Test
	public void loginScreenChecksItsFields() {
		Activity login = launch();
		// With both fields empty, the account tip and the password tip are both shown.
		type(login, R.id.login_account_edit, "");
		type(login, R.id.login_pwd_edit, "");
		click(login, R.id.login_bt);
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_account_error_tip).getVisibility());
		assertEquals("*请输入有效的帐号", text(login, R.id.login_account_error_tip));
		assertEquals("*密码须为4到20个字符", text(login, R.id.login_error_tip));

		type(login, R.id.login_account_edit, newMobile());
		// "abc" is a valid account but a three-character password, too short for the length the
		// password tip asks for. Only the password tip stays visible.
		type(login, R.id.login_pwd_edit, "abc");
		click(login, R.id.login_bt);
		assertEquals(View.GONE, login.findViewById(R.id.login_account_error_tip).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_error_tip).getVisibility());
		// The idle gives any login request a chance to run; no screen may be started.
		idle();
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void resetsForgottenPassword() {
		String mobile = newMobile();
		server().addUser(mobile, "secret1", "Cat", 2);
		Activity login = launch();
		// The forgot-password link opens the reset screen.
		click(login, R.id.login_forget_tip);
		Activity reset = next(login);
		type(reset, R.id.forget_phone_edit, mobile);
		click(reset, R.id.forget_getauth_code);
		waitFor("sms code", () -> server().lastSmsCode(mobile) != null);
		type(reset, R.id.forget_auth_code, server().lastSmsCode(mobile));
		type(reset, R.id.forget_pass, "newpass");
		type(reset, R.id.forget_pwd_sure, "newpass");
		click(reset, R.id.title_right);
		// The reset screen finishes only after a successful reply; the toast checked below
		// confirms it.
		waitFor("reset done", reset::isFinishing);
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// The original login screen is still up and logs in with the new password.
		assertNotNull(logIn(login, mobile, "newpass"));
	}

	/** A code other than the one the server issued for this mobile. */
	private static String wrongCode(String mobile) {
		// If the issued code happens to be 000000, 111111 is used instead, so the result differs
		// from the issued code.
		return "000000".equals(server().lastSmsCode(mobile)) ? "111111" : "000000";
	}

	@Test
	public void forgotPasswordChecksInputAndCode() {
		String mobile = newMobile();
		int id = server().addUser(mobile, "secret1", "Ned", 1);
		Activity login = launch();
		click(login, R.id.login_forget_tip);
		Activity reset = next(login);
		type(reset, R.id.forget_phone_edit, mobile);
		// The code field holds any value, because this step checks only that the two password
		// fields match.
		type(reset, R.id.forget_auth_code, "123456");
		type(reset, R.id.forget_pass, "newpass");
		type(reset, R.id.forget_pwd_sure, "other1");
		click(reset, R.id.title_right);
		assertEquals("*两次输入的密码不一致", text(reset, R.id.forget_pwd_sure_error_tip));

		click(reset, R.id.forget_getauth_code);
		waitFor("sms code", () -> server().lastSmsCode(mobile) != null);
		type(reset, R.id.forget_auth_code, wrongCode(mobile));
		type(reset, R.id.forget_pwd_sure, "newpass");
		click(reset, R.id.title_right);
		// The wrong code is answered by the code tip; the screen stays open.
		waitFor("code tip", () -> text(reset, R.id.forget_code_error_tip).equals("*验证码错误"));
		assertFalse(reset.isFinishing());
		// The server stores the MD5 hex of the password, so an unchanged record still matches
		// secret1.
		assertEquals(DigestUtils.md5Hex("secret1"), server().account(id).get("password"));
	}

	@Test
	public void logsOutFromTheDrawer() {
		JMessageMainActivity main = signedIn("Dan");
		// Row 5 opens a confirm dialog instead of a tab; its right button confirms the logout.
		tab(main, 5);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.right_bt).performClick();
		Activity login = next(main);
		assertEquals(LoginActivity.class, login.getClass());
		// Logout finishes the main screen and clears both the session and the stored login flag.
		assertTrue(main.isFinishing());
		assertFalse(AppSession.isLoggedIn());
		assertFalse(AppPreferences.getInstance(login).isLoggedIn());
	}

	@Test
	public void invalidTicketOpensLogin() throws Exception {
		JMessageMainActivity main = signedIn("Eve");
		// the session ends on the server (as when the ticket expires)
		Other.post("user/logout", AppSession.token);

		tab(main, 2); // the card holder asks the server for the friends
		// With the ended ticket the app opens login by itself and shows the expired-session toast.
		Activity login = next(main);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(AppSession.isLoggedIn());
	}

	/** Logs out through the drawer's exit row; returns the login screen. */
	private static Activity logOut(JMessageMainActivity main) {
		// The same exit row and confirm button as in logsOutFromTheDrawer; next returns the login
		// screen that opens.
		tab(main, 5);
		ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
		return next(main);
	}

	@Test
	public void thirdPartyLoginCompletesProfileThenSignsInDirectly() throws Exception {
		// A new value per run means the social account is unknown to the server, so its first
		// login goes to sign-up.
		System.setProperty("stub.social.account", "weibo" + newMobile());
		try {
			Activity login = launch();
			click(login, R.id.thirdlogin_sina);
			Activity signUp = next(login);
			assertEquals(NameAndGenderActivity.class, signUp.getClass());
			// Mask 0 skips the mask pages, so only the plain photo is uploaded.
			pickAvatar(signUp, 0);
			JMessageMainActivity main = (JMessageMainActivity) completeSignUp(signUp, "Hal");
			int id = AppSession.userId;
			// The server's bind map must record the social binding for the new user.
			assertTrue(((Map<?, ?>) server().account(id).get("bindMap")).containsKey("SINA_WEIBO"));

			// After logout, the same social account logs in straight to the main screen as the
			// same user id.
			Activity again = logOut(main);
			click(again, R.id.thirdlogin_sina);
			assertEquals(JMessageMainActivity.class, next(again).getClass());
			assertEquals(id, AppSession.userId);
		} finally {
			System.clearProperty("stub.social.account");
		}
	}

	@Test
	public void partnerAccountFirstLoginCompletesProfile() throws Exception {
		Activity partner = partnerLogin();
		// newMobile makes the partner account unique, so this is its first login.
		String account = "p" + newMobile() + "@mail.example";
		type(partner, R.id.dj_account, account);
		type(partner, R.id.dj_pwd, "pass1");
		click(partner, R.id.dj_login);
		// The first login of an unknown partner account opens sign-up instead of the main screen.
		Activity signUp = next(partner);
		assertEquals(NameAndGenderActivity.class, signUp.getClass());

		pickAvatar(signUp, 0);
		completeSignUp(signUp, "Ivy");
		Map<String, Object> user = server().account(AppSession.userId);
		assertEquals("Ivy", user.get("name"));
		// The partner entry in the bind map holds the typed account as its uid.
		assertEquals(account, ((Map<?, ?>) ((Map<?, ?>) user.get("bindMap")).get("CYTAVO")).get("uid"));
	}

	/** The partner login screen opened from a new start's login screen. */
	private static Activity partnerLogin() {
		Activity login = launch();
		click(login, R.id.thirdlogin_cytavo);
		Activity partner = next(login);
		assertEquals(CytavoLoginActivity.class, partner.getClass());
		return partner;
	}

	@Test
	public void partnerLoginChecksInputAndPassword() {
		Activity partner = partnerLogin();
		// Clicking with empty fields shows the account tip before anything is sent.
		click(partner, R.id.dj_login);
		assertEquals("*请输入有效的帐号", text(partner, R.id.cytavo_account_error_tip));

		String account = "q" + newMobile() + "@mail.example";
		type(partner, R.id.dj_account, account);
		type(partner, R.id.dj_pwd, "pass1");
		click(partner, R.id.dj_login);
		assertEquals(NameAndGenderActivity.class, next(partner).getClass());

		// a new start: the account is now known with its password
		Activity again = partnerLogin();
		// The first login created this account with pass1, so pass2 on a fresh launch is refused
		// with the password tip.
		type(again, R.id.dj_account, account);
		type(again, R.id.dj_pwd, "pass2");
		click(again, R.id.dj_login);
		waitFor("password tip", () -> text(again, R.id.cytavo_pwd_error_tip).equals("*帐号或密码错误"));
		// The refused login starts no screen.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** Opens account management from the settings tab. */
	private static Activity accountManagement(JMessageMainActivity main) {
		// Row 4 is the settings tab; its set_layout_third row opens account management.
		tab(main, 4);
		click(main, R.id.set_layout_third);
		Activity manage = next(main);
		assertEquals(AccountManageUI.class, manage.getClass());
		return manage;
	}

	/** Runs the screen the account management opened for a result, then hands the result back. */
	private static Activity forResult(Activity manage) {
		// Both start records are consumed, so a later next(manage) finds only screens started
		// after this one.
		Intent intent = shadowOf(manage).getNextStartedActivityForResult().intent;
		shadowOf(manage).getNextStartedActivity();
		try {
			// The screen is built from the very intent the app started, so its extras and returned
			// result match what account management expects.
			return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void bindsAndUnbindsPartnerAccount() {
		JMessageMainActivity main = signedIn("Jo");
		Activity manage = accountManagement(main);
		// The bind state arrives from the server, so the test waits for the row's unbound label.
		waitFor("bind info", () -> text(manage, R.id.cytavo_bt).equals("暂未绑定"));
		// an account that another user holds is refused with its own tip
		String taken = "t" + newMobile() + "@mail.example";
		// A second user binds the account first through the HTTP API, which makes it taken for
		// this user.
		Other.newUser("Ty", 1).call("user/bindAccount", "account", taken, "password", "pass1");
		click(manage, R.id.layout_push_cytavo);
		Activity refused = forResult(manage);
		type(refused, R.id.dj_account, taken);
		type(refused, R.id.dj_pwd, "pass1");
		click(refused, R.id.dj_login);
		// The refusal toast must equal the string resource text, and the partner screen stays
		// open.
		waitFor("the tip", () -> manage.getString(R.string.bindaccount_bind_same).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(refused.isFinishing());

		// The second attempt opens a new partner screen; the refused one is still up until the
		// test ends.
		click(manage, R.id.layout_push_cytavo);
		Activity partner = forResult(manage);
		String account = "b" + newMobile() + "@mail.example";
		type(partner, R.id.dj_account, account);
		type(partner, R.id.dj_pwd, "pass1");
		click(partner, R.id.dj_login);
		// returnResult waits for the partner screen to finish and passes its result code and data
		// back to account management.
		returnResult(manage, partner);
		assertEquals("已绑定", text(manage, R.id.cytavo_bt));
		assertTrue(((Map<?, ?>) server().account(AppSession.userId).get("bindMap")).containsKey("CYTAVO"));

		click(manage, R.id.layout_push_cytavo);
		// Clicking a bound row asks for confirmation; the right button confirms the unbind.
		ShadowDialog.getLatestDialog().findViewById(R.id.right_bt).performClick();
		waitFor("unbound", () -> text(manage, R.id.cytavo_bt).equals("暂未绑定"));
		assertFalse(((Map<?, ?>) server().account(AppSession.userId).get("bindMap")).containsKey("CYTAVO"));

		// QQ from the screen: bound; a QQ account that another user holds is refused
		System.setProperty("stub.social.account", "qq" + newMobile());
		try {
			// This row binds without opening another screen. The property above gives the account
			// it binds.
			click(manage, R.id.layout_push_tecent);
			waitFor("QQ bound", () -> text(manage, R.id.tencen_bt).equals("已绑定"));
			assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
			String mobile = newMobile();
			server().addUser(mobile, "secret1", "Ola", 1);
			// Logs out, logs in as a second user and opens that user's account management. The
			// property still names the same social account, so binding it again is refused.
			Activity other = accountManagement(logIn(logOut(main), mobile, "secret1"));
			click(other, R.id.layout_push_tecent);
			waitFor("the tip", () -> other.getString(R.string.bindaccount_bind_same).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("暂未绑定", text(other, R.id.tencen_bt));
		} finally {
			System.clearProperty("stub.social.account");
		}
	}

	@Test
	public void changesMobileAndPassword() {
		JMessageMainActivity main = signedIn("Kim");
		int id = AppSession.userId;
		String old = (String) server().account(id).get("mobile");
		Activity manage = accountManagement(main);
		// The mobile is shown with its middle hidden: the first three digits, four stars, then
		// everything from index 7; 13912345678 shows as 139****5678.
		assertEquals(old.substring(0, 3) + "****" + old.substring(7), text(manage, R.id.mobile_bt));

		click(manage, R.id.layout_push_mobile);
		Activity phone = forResult(manage);
		String mobile = newMobile();
		type(phone, R.id.change_phone, mobile);
		click(phone, R.id.change_getauth_code);
		waitFor("sms code", () -> server().lastSmsCode(mobile) != null);
		type(phone, R.id.change_auth_code, server().lastSmsCode(mobile));
		click(phone, R.id.title_right);
		// The phone screen finishes after the change, and its result makes account management show
		// the new number.
		returnResult(manage, phone);
		assertEquals(mobile, server().account(id).get("mobile"));
		assertEquals(mobile.substring(0, 3) + "****" + mobile.substring(7), text(manage, R.id.mobile_bt));

		click(manage, R.id.layout_push_pwd);
		// The password screen is taken with next(); the phone screen's records were already
		// consumed by forResult, so this intent is the password screen's.
		Activity pwd = next(manage);
		// The code is sent to the mobile now on the account, the one set above.
		type(pwd, R.id.change_phone, mobile);
		click(pwd, R.id.change_getauth_code);
		waitFor("sms code", () -> server().lastSmsCode(mobile) != null);
		type(pwd, R.id.change_auth_code, server().lastSmsCode(mobile));
		type(pwd, R.id.change_pwd, "fresh1");
		type(pwd, R.id.change_pwd_sure, "fresh1");
		click(pwd, R.id.title_right);
		waitFor("password changed", pwd::isFinishing);
		// As with login, the server keeps the MD5 hex of the new password.
		assertEquals(DigestUtils.md5Hex("fresh1"), server().account(id).get("password"));
	}

	@Test
	public void changePhoneRefusesATakenNumber() {
		String taken = newMobile();
		server().addUser(taken, "secret1", "Lee", 1);
		Activity manage = accountManagement(signedIn("Max"));
		click(manage, R.id.layout_push_mobile);
		Activity phone = forResult(manage);
		type(phone, R.id.change_phone, taken);
		click(phone, R.id.change_getauth_code);
		// The tip is the string resource prefixed with "*"; it appears on the code request, before
		// any SMS.
		waitFor("taken tip", () -> text(phone, R.id.phone_regist_error_tip).equals("*" + phone.getString(R.string.change_mobile_already_have)));
		// For a taken number the server records no code, since the request is refused.
		assertNull(server().lastSmsCode(taken));
	}
}
