/*
 * Ends the guide when the pager keeps scrolling at page index 4; selection and state changes are
 * ignored.
 */
package com.cytavo.jmessage.activity;

import android.support.v4.view.ViewPager;

class GuidePageListener implements ViewPager.OnPageChangeListener {
    final GuideActivity activity;

    GuidePageListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Needs two scroll callbacks at 4 in a row: the counter goes 0 to 1, then 2, which
        // finishes and resets it; any other position resets it to 0.
        if (position == 4) {
            this.activity.currentPage = this.activity.currentPage + 1;
            if (this.activity.currentPage > 1) {
                this.activity.finishGuide(this.activity.guideEnterExtra);
                this.activity.currentPage = 0;
            }
        } else {
            this.activity.currentPage = 0;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
