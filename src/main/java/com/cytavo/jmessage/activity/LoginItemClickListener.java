/*
 * Moves focus to the password field whenever any item in the attached list is clicked, whatever
 * its position.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

class LoginItemClickListener implements AdapterView.OnItemClickListener {
    final CytavoLoginActivity activity;

    LoginItemClickListener(CytavoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.activity.passwordInput.requestFocus();
    }
}
