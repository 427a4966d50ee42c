package com.cytavo.jmessage.activity;

import android.view.MotionEvent;
import android.view.View;

class OtherPersonTouchListener implements View.OnTouchListener
{
	final OtherPersonPageActivity activity;

	OtherPersonTouchListener(OtherPersonPageActivity paramOtherPersonPageActivity)
	  {
	    this.activity = paramOtherPersonPageActivity;
	  }

	  /**
	   * Forwards every touch to viewPager and returns its result, so swipes on this view page it.
	   */
	  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	  {
	    return this.activity.viewPager.dispatchTouchEvent(paramMotionEvent);
	  }
}
