package com.cytavo.jmessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cytavo.jmessage.activity.GuideActivity;
import com.cytavo.jmessage.activity.LoginActivity;
import com.cytavo.jmessage.activity.SplashActivity;
import com.cytavo.jmessage.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The start: splash, guide on first use, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	static Intent next(Activity from) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		return shadowOf(from).getNextStartedActivity();
	}

	/** The guide's start button: shown on the last page only. */
	static View startButton(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View button = pager.getChildAt(i).findViewById(R.id.guide_start_btn);
			if (button.getVisibility() == View.VISIBLE) {
				return button;
			}
		}
		throw new AssertionError("no start button shown");
	}

	@Test
	public void firstUseShowsGuideThenLogin() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent toGuide = next(splash);
		assertEquals(GuideActivity.class.getName(), toGuide.getComponent().getClassName());

		Activity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
		assertEquals(5, pager.getAdapter().getCount());
		pager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		startButton(pager).performClick();
		Intent toLogin = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		assertEquals(View.VISIBLE, login.findViewById(R.id.login_bt).getVisibility());
	}

	@Test
	public void laterStartOpensLogin() {
		AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setFirstUse(false);
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
	}
}
