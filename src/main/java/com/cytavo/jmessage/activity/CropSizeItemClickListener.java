/*
 * Applies a mask chosen in a grid: it stores the selection, places a new overlay with that mask's
 * drawable on the crop view and refreshes the grids that hold the old and the new selection.
 */
package com.cytavo.jmessage.activity;

import android.graphics.Rect;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.widget.CropOverlay;

class CropSizeItemClickListener implements AdapterView.OnItemClickListener {
    final CropImgActivity activity;
    private final CropImgActivity.MaskGridAdapter sizeOptions;

    CropSizeItemClickListener(CropImgActivity activity, CropImgActivity.MaskGridAdapter sizeOptions) {
        this.activity = activity;
        this.sizeOptions = sizeOptions;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An item whose value is 16 is ignored.
        if (((Integer) this.sizeOptions.getItems().get(position)).intValue() != 16) {
            if (this.activity.selectedMask != 0) {
                // Masks are grouped eight per adapter, e.g. 3 maps to adapters[0] and 10 to
                // adapters[1]; 0 means nothing selected yet, so no old grid is refreshed.
                this.activity.adapters[(this.activity.selectedMask - 1) / 8].notifyDataSetChanged();
            }

            this.activity.selectedMask = ((Integer) this.sizeOptions.getItems().get(position)).intValue();
            CropOverlay overlay = new CropOverlay(this.activity.cropView);
            overlay.setImageResource(AppUtils.getCategoryDrawableId(((Integer) this.sizeOptions.getItems().get(position)).intValue()));

            // A 200 by 200 box centred horizontally near a third of the screen height; on 720 by
            // 1280 it spans left 260, top 276, right 460, bottom 476.
            overlay.setupCrop(new Rect(this.activity.screenWidth / 2 - 100, this.activity.screenHeight / 3 - 150,
                    this.activity.screenWidth / 2 + 100, this.activity.screenHeight / 3 + 50), 0);
            overlay.setCloseListener(this.activity);
            this.activity.maskManager.setHighlight(overlay);
            this.activity.adapters[(this.activity.selectedMask - 1) / 8].notifyDataSetChanged();
        }

    }
}
