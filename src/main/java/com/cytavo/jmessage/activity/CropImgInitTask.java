/*
 * Creates the mask overlay for the crop view, initialises it and then adds it as a layer;
 * CropSizeItemClickListener relies on the maskManager set here.
 */
package com.cytavo.jmessage.activity;

import com.cytavo.jmessage.widget.CropOverlay2;

class CropImgInitTask implements Runnable {
    final CropImgActivity activity;

    CropImgInitTask(CropImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.maskManager = new CropOverlay2(this.activity.cropView);
        this.activity.maskManager.init();
        this.activity.cropView.addLayerItem(this.activity.maskManager);
    }
}
