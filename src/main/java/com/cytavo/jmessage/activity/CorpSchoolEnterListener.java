package com.cytavo.jmessage.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class CorpSchoolEnterListener implements TextView.OnEditorActionListener {
    final EditCorpSchoolNameActivity activity;

    CorpSchoolEnterListener(EditCorpSchoolNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Consumes only Enter key events; a null event is left to default handling.
        return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
    }
}
