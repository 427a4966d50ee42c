/*
 * Shows the pressed or normal right-edge drawable on underlineRight as focus is gained or lost,
 * whichever view holds the listener.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.R;

/**
 * 焦点监听器，当焦点变化时，修改背景
 *
 */
class PwdFocusListener implements View.OnFocusChangeListener {
    final ChangePwdActivity activity;

    PwdFocusListener(ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.activity.underlineRight.setBackgroundResource(hasFocus ? R.drawable.input_right_press : R.drawable.input_right_normal);
    }
}
