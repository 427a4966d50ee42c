/*
 * On any message, whatever its code, deactivates the crop view's current layer item and redraws
 * the view; with no layer item it does nothing.
 */
package com.cytavo.jmessage.activity;

import android.os.Handler;
import android.os.Message;

class CropImgHandler extends Handler {
    final CropImgActivity activity;

    CropImgHandler(CropImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (this.activity.cropView.getLayerItem() != null) {
            this.activity.cropView.getLayerItem().setActive(false);
            this.activity.cropView.invalidate();
        }

    }
}
