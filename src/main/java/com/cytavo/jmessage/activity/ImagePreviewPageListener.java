/*
 * Keeps a page indicator in step with the image pager by writing the selected page as a one-based
 * count out of imageCount.
 */
package com.cytavo.jmessage.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

class ImagePreviewPageListener implements ViewPager.OnPageChangeListener {
    final ImagePreviewActivity activity;
    private final TextView indicator;

    ImagePreviewPageListener(ImagePreviewActivity activity, TextView indicator) {
        this.activity = activity;
        this.indicator = indicator;
    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 of 5 shows "1/5".
        this.indicator.setText((position + 1) + "/" + this.activity.imageCount);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
