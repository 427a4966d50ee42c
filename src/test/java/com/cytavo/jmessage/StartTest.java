/*
 * Checks the start path against the AppTest base. A fresh process goes from the splash to the
 * five-page guide, whose last page's start button opens login. launch(), which marks first use as
 * done, goes straight to login. startButton is also used by AppLauncher.
 */
package com.cytavo.jmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytavo.jmessage.activity.GuideActivity;
import com.cytavo.jmessage.activity.LoginActivity;
import com.cytavo.jmessage.activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;

/** The start: splash, guide on first use, then the login screen. */
public class StartTest extends AppTest {

	/** The guide's start button: shown on the last page only. */
	static View startButton(ViewPager pager) {
		// Only the pages the pager keeps attached are its children, so the search runs over
		// children rather than adapter positions and takes the first one whose button is VISIBLE.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.guide_start_btn);
			if (button.getVisibility() == View.VISIBLE) {
				return button;
			}
		}
		// The error is thrown when no attached page shows its button, for example when the pager
		// was not moved to the last page first.
		throw new AssertionError("no start button shown");
	}

	@Test
	public void firstUseShowsGuideThenLogin() {
		Activity splash = start(SplashActivity.class, null);
		// The clock is moved past the splash's delay so that the splash starts the guide.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Activity guide = next(splash);
		assertEquals(GuideActivity.class, guide.getClass());

		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(5, pager.getAdapter().getCount());
		// Index 4 is the last of the 5 pages. The idle below lets the pager attach that page
		// before its button is looked up.
		pager.setCurrentItem(4);
		idle();
		startButton(pager).performClick();
		Activity login = next(guide);
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_bt).getVisibility());
	}

	@Test
	public void laterStartOpensLogin() {
		assertEquals(LoginActivity.class, launch().getClass());
	}
}
