/*
 * Shows the pressed or normal right-edge drawable on rightArrowImage as focus is gained or lost,
 * whichever view the listener is set on.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.R;

/**
 * 焦点监听器，当焦点变化时，修改背景
 *
 */
class PhoneFocusListener implements View.OnFocusChangeListener {
    final ChangePhoneActivity activity;

    PhoneFocusListener(ChangePhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.activity.rightArrowImage.setBackgroundResource(hasFocus ? R.drawable.input_right_press : R.drawable.input_right_normal);
    }
}
