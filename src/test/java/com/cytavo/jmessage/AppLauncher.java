/*
 * Drives the app from launch until a screen opens nothing further, then reports where it stopped.
 * After the splash time, each loop turn asks nextScreen for the intent the current activity
 * started, builds that activity from the same intent and idles the main looper. On the first-use
 * guide, nextScreen pages to the end and presses start first. The last activity's decor view is
 * printed as its visible texts, then measured, laid out at 480 by 800 and drawn into a PNG.
 */
package com.cytavo.jmessage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytavo.jmessage.activity.GuideActivity;
import com.cytavo.jmessage.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app: runs SplashActivity under Robolectric, lets the splash time pass, follows the screens it opens,
 * prints the activity reached with its visible texts and saves a screenshot to target/screenshot.png.
 * Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// idleFor moves the looper clock forward 3100 ms, so work the splash posted with a delay
		// runs and starts the next screen; a plain idle() runs only what is due now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		Intent intent;
		while ((intent = nextScreen(activity)) != null) {
			// The started intent names its target only by class name. The class is loaded and
			// built with that same intent, so its extras reach the new screen.
			Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(next, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Screen reached: " + activity.getClass().getSimpleName());
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		// The decor is attached to no real window, so it is measured and laid out by hand at a
		// fixed 480 x 800; otherwise it would have no size to draw.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// The NATIVE graphics mode set on the class makes this canvas render real pixels into the
		// bitmap.
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	/** The screen the activity opened; on the first-use guide, a user pages to the end and presses start. */
	private static Intent nextScreen(Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each started screen is followed
		// once and the loop ends when nothing new was started.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// The guide starts nothing by itself, so a null here on the guide means a user step is
		// still needed.
		if (intent == null && activity instanceof GuideActivity) {
			ViewPager pager = (ViewPager) activity.findViewById(R.id.guidePages);
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			// The idle lets the pager settle on the last page before its visible start button is
			// searched.
			shadowOf(Looper.getMainLooper()).idle();
			StartTest.startButton(pager).performClick();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return intent;
	}

	private static void printTexts(View view) {
		// A view that is not VISIBLE hides its whole subtree, so the walk stops at it.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextViews with empty text are skipped, so only texts that show are printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
