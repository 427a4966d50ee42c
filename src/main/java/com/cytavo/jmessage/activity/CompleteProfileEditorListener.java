package com.cytavo.jmessage.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class CompleteProfileEditorListener implements TextView.OnEditorActionListener {
    final CompleteProfileActivity activity;

    CompleteProfileEditorListener(CompleteProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Consumes only Enter key events; a null event leaves the
        // action to default handling.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
