package com.cytavo.jmessage.activity;

import android.view.MotionEvent;
import android.view.View;

class ChanceDetailTouchListener implements View.OnTouchListener {
    final ChanceDetailActivity activity;

    ChanceDetailTouchListener(ChanceDetailActivity chancedetailactivity) {
        activity = chancedetailactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // Touches are forwarded to the view pager, and its result says whether they were consumed.
        return activity.viewPager.dispatchTouchEvent(motionevent);
    }
}
