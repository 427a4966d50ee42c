/*
 * Forwards every touch on the watched view to OtherPersonPageActivity's viewPager. It returns the
 * pager's dispatch result, so the pager decides whether the event is consumed.
 */
package com.cytavo.jmessage.activity;

import android.view.MotionEvent;
import android.view.View;

class OtherPersonTouchListener implements View.OnTouchListener
{
	final OtherPersonPageActivity activity;

	OtherPersonTouchListener(OtherPersonPageActivity activity)
	  {
	    this.activity = activity;
	  }

	  public boolean onTouch(View v, MotionEvent event)
	  {
	    return this.activity.viewPager.dispatchTouchEvent(event);
	  }
}
