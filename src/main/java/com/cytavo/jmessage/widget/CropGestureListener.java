/*
 * Gesture listener for CropView that toggles the zoom on a double tap, passing the view's center
 * as the focus point. Single taps are left unhandled.
 */
package com.cytavo.jmessage.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 裁剪视图的手势监听,双击切换缩放
 *
 */
class CropGestureListener extends GestureDetector.SimpleOnGestureListener {

    final CropView view;

    CropGestureListener(CropView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Any scale above 1 zooms back to 1, and any other scale zooms to 2. For example, 1.5 goes
        // to 1 and 1 goes to 2.
        int targetScaleOffset = view.getScale() > 1 ? 1 : 2;
        view.zoomTo(targetScaleOffset, view.getWidth() / 2f, view.getHeight() / 2f);
        return true;
    }

}
