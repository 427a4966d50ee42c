package com.cytavo.jmessage.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Treats the end of any touch on the watched view as a back press for MapSearchLocalActivity.
 * Returning true consumes every touch event, including down and move.
 */
class MapSearchTouchListener implements View.OnTouchListener
{
	final MapSearchLocalActivity activity;

	MapSearchTouchListener(MapSearchLocalActivity activity)
	  {
	    this.activity = activity;
	  }

	  public boolean onTouch(View v, MotionEvent event)
	  {
	    if (event.getAction() == MotionEvent.ACTION_UP)
	      this.activity.onBackPressed();
	    return true;
	  }
}
