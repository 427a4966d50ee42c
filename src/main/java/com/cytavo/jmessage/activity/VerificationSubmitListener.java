/*
 * Dialog callback for VertificationActivity. Button two reads the company name and email fields,
 * rejects empty input with a toast, and otherwise saves both values to corpPrefs before submitting
 * them. Button four leaves for JMessageMainActivity with main_index 3. Buttons one and three only
 * print a line.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.widget.CommonDialogCallback;

class VerificationSubmitListener implements CommonDialogCallback {
    final VertificationActivity activity;

    VerificationSubmitListener(VertificationActivity verificationActivity) {
        activity = verificationActivity;
    }

    @Override
    public void onButtonTwo() {
        // Both fields are copied into activity state first, so the prefs write and
        // submitVerification use the same values.
        activity.email = activity.companyEmailView.getText().toString();
        activity.corpName = activity.companyNameView.getText().toString();
        // If either field is empty, the method stops here with a toast, and nothing is saved or
        // sent.
        if (TextUtils.isEmpty(activity.corpName) || TextUtils.isEmpty(activity.email)) {
            ToastUtil.makeToast(activity.context, "\u9a8c\u8bc1\u90ae\u7bb1\u4e0d\u80fd\u4e3a\u7a7a").show();
            return;
        } else {
            // Loading is shown before the prefs write and the submit call.
            activity.showLoading();
            // The values are stored in corpPrefs before the request is made, so they are kept
            // whatever the request returns.
            activity.corpPrefs.setEmail(activity.context, activity.email);
            activity.corpPrefs.setCropName(activity.context, activity.corpName);
            activity.submitVerification(activity.corpName, activity.email);
            return;
        }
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
        // finish removes the verification screen after the main screen is started.
        activity.finish();
    }
}
