/*
 * Shows five full-screen guide pages in a ViewPager with a circle page indicator. initPages
 * inflates the same item layout five times with different backgrounds and keeps the views in
 * pageViews, which GuidePagerAdapter serves by position. The start button on the last page appears
 * only when the intent carries guide_enter_extra = true, and its clicks go to GuideClickListener.
 * finishGuide either stores first use as false and opens the login screen, or simply closes the
 * guide.
 */
package com.cytavo.jmessage.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.utils.AppPreferences;
import com.cytavo.jmessage.widget.CirclePageIndicator;

import java.util.ArrayList;

/**
 * app引导页
 */
public class GuideActivity extends Activity {
	private ArrayList<View> pageViews;
	private ViewPager pager;
	/**
	 * Read from the intent in onCreate before initPages, which uses it to set the start button's
	 * visibility.
	 */
	boolean guideEnterExtra = false;
	private CirclePageIndicator pageIndicator;
	int currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide);
		guideEnterExtra = getIntent().getBooleanExtra("guide_enter_extra", false);
		initPages();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (pageViews != null && !pageViews.isEmpty()) {
			// Drops the references to the inflated pages; after this, getCount returns 0.
			pageViews.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void initPages() {
		pageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
		pageIndicator.setIndicatorPadding(10.0F);
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		View pageOne = inflater.inflate(R.layout.layout_guide_item, null);
		pageOne.setBackgroundResource(R.drawable.page_01);
		pageViews.add(pageOne);
		View pageTwo = inflater.inflate(R.layout.layout_guide_item, null);
		pageTwo.setBackgroundResource(R.drawable.page_02);
		pageViews.add(pageTwo);

		View pageThree = inflater.inflate(R.layout.layout_guide_item, null);
		pageThree.setBackgroundResource(R.drawable.page_03);
		pageViews.add(pageThree);

		View pageFour = inflater.inflate(R.layout.layout_guide_item, null);
		pageFour.setBackgroundResource(R.drawable.page_04);
		pageViews.add(pageFour);

		View pageFive = inflater.inflate(R.layout.layout_guide_item, null);
		pageFive.setBackgroundResource(R.drawable.page_05);
		Button startBtn = (Button) pageFive.findViewById(R.id.guide_start_btn);
		startBtn.setVisibility(guideEnterExtra ? View.VISIBLE : View.GONE);
		startBtn.setOnClickListener(new GuideClickListener(this));
		pageViews.add(pageFive);

		pager = (ViewPager) findViewById(R.id.guidePages);
		pager.setAdapter(new GuidePagerAdapter());
		// The indicator is bound after the adapter is set so it can read the page count;
		// page-change events are received through the indicator.
		pageIndicator.setViewPager(pager);
		pageIndicator.setOnPageChangeListener(new GuidePageListener(this));
	}

	private class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(pageViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			return v == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

	}

	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	final void finishGuide(boolean isFirstLogin) {
		// Skipped when the activity is already finishing, so repeated calls do not open the login
		// screen twice.
		if (!isFinishing()) {
			if (isFirstLogin) {
				// Stores first use as false before leaving for the login screen.
				AppPreferences.getInstance(getApplicationContext()).setFirstUse(false);
				goToLogin();
			}
			else {
				finish();
			}
			// Applies the slide animation on both exit paths.
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
}
