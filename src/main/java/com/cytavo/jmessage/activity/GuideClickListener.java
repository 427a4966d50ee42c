/*
 * Ends the guide when tapped, passing the activity's guideEnterExtra as read at click time.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

class GuideClickListener implements View.OnClickListener {
    final GuideActivity activity;

    GuideClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View clickedView) {
        this.activity.finishGuide(this.activity.guideEnterExtra);
    }
}
