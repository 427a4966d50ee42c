/*
 * Forwards every touch event on the view it is attached to into the page's view pager, and returns
 * whatever the pager reports as consumed.
 */
package com.cytavo.jmessage.fragment;

import android.view.MotionEvent;
import android.view.View;

class PageTouchListener implements View.OnTouchListener {

	final PersonalPageFragment page;

	PageTouchListener(PersonalPageFragment page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return page.viewPager.dispatchTouchEvent(event);
	}
}
