/*
 * A Runnable that later applies a stored RotatedBitmap to an ImageViewTouchBase, passing the
 * boolean flag unchanged to applyRotatedBitmap.
 */
package com.cytavo.jmessage.widget;

class ImageTouchRunnable implements Runnable {

    final ImageViewTouchBase target;
    private final RotatedBitmap targetState;
    private final boolean flag;

    ImageTouchRunnable(ImageViewTouchBase target, RotatedBitmap targetState, boolean flag) {
        this.target = target;
        this.targetState = targetState;
        this.flag = flag;
    }

    @Override
    public void run() {
        target.applyRotatedBitmap(targetState, flag);
    }

}
