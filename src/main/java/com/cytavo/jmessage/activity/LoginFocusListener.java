/*
 * When the watched view gains focus, sets up email autocompletion on accountInput; this repeats on
 * every gain, and losing focus does nothing.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.utils.AppUtils;

class LoginFocusListener implements View.OnFocusChangeListener {
    final CytavoLoginActivity activity;

    LoginFocusListener(CytavoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            AppUtils.setupEmailAutoComplete(this.activity.context, this.activity.accountInput);
        }

    }
}
