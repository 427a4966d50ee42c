/*
 * Reports an editor action as handled only when it comes from an Enter key event, so that case
 * skips default handling; IME actions arriving with a null event return false.
 */
package com.cytavo.jmessage.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class CompleteProfileKeyListener implements TextView.OnEditorActionListener {
    final CompleteProfileActivity activity;

    CompleteProfileKeyListener(CompleteProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
