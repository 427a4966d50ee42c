package com.cytavo.jmessage.activity;

import android.view.MotionEvent;
import android.view.View;

class MapSearchTouchListener implements View.OnTouchListener
{
	final MapSearchLocalActivity activity;

	MapSearchTouchListener(MapSearchLocalActivity paramMapSearchLocalActivity)
	  {
	    this.activity = paramMapSearchLocalActivity;
	  }

	  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	  {
	    // Action 1 is ACTION_UP. Returning true consumes every touch, so the view's own touch
	    // handling never runs.
	    if (paramMotionEvent.getAction() == 1)
	      this.activity.onBackPressed();
	    return true;
	  }
}
