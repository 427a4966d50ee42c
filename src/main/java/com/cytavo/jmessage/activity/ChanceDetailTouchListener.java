/*
 * Forwards every touch on its view to the activity's viewPager. The pager's dispatch result is
 * returned as whether the touch was consumed.
 */
package com.cytavo.jmessage.activity;

import android.view.MotionEvent;
import android.view.View;

class ChanceDetailTouchListener implements View.OnTouchListener {
    final ChanceDetailActivity activity;

    ChanceDetailTouchListener(ChanceDetailActivity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return activity.viewPager.dispatchTouchEvent(event);
    }
}
