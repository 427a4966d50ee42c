package com.cytavo.jmessage.activity;

import android.content.Intent;

import com.cytavo.jmessage.widget.CommonDialogCallback;

/**
 * Dialog callback where only skip acts. It opens the main screen with main_index 3 and finishes
 * the verification screen.
 */
class VerificationSkipListener implements CommonDialogCallback {
    final VertificationActivity activity;

    VerificationSkipListener(VertificationActivity vertificationactivity) {
        activity = vertificationactivity;
    }

    @Override
    public void onSubmit() {
        System.out.println("sss");
    }

    @Override
    public void onCancel() {
        System.out.println("sss");
    }

    @Override
    public void onDismiss() {
        System.out.println("sss");
    }

    @Override
    public void onSkip() {
        Intent intent = new Intent(activity.context, JMessageMainActivity.class);
        intent.putExtra("main_index", 3);
        activity.startActivity(intent);
        activity.finish();
    }
}
