/*
 * When its dialog is cancelled, clears the activity's uploading flag and cancels the upload
 * handlers.
 */
package com.cytavo.jmessage.activity;

import android.content.DialogInterface;

class CropImgCancelListener implements DialogInterface.OnCancelListener {
    final CropImgActivity activity;

    CropImgCancelListener(CropImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.uploading = false;
        // uploadHandler must be non-null here; maskUploadHandler is checked because it may not
        // exist.
        this.activity.uploadHandler.cancel(true);
        if (this.activity.maskUploadHandler != null) {
            this.activity.maskUploadHandler.cancel(true);
        }

    }
}
