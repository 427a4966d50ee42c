/*
 * Dialog callback for VertificationActivity in which only the fourth button acts. That button
 * opens JMessageMainActivity with main_index 3 and finishes the verification screen. Buttons one
 * to three only print a line to standard output.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;

import com.cytavo.jmessage.widget.CommonDialogCallback;

class VerificationSkipListener implements CommonDialogCallback {
    final VertificationActivity activity;

    VerificationSkipListener(VertificationActivity verificationActivity) {
        activity = verificationActivity;
    }

    @Override
    public void onButtonTwo() {
        System.out.println("sss");
    }

    @Override
    public void onButtonThree() {
        System.out.println("sss");
    }

    @Override
    public void onButtonOne() {
        System.out.println("sss");
    }

    @Override
    public void onButtonFour() {
        Intent intent = new Intent(activity.context, JMessageMainActivity.class);
        intent.putExtra("main_index", 3);
        activity.startActivity(intent);
        // Finishing keeps the verification screen off the back stack once the main screen starts.
        activity.finish();
    }
}
