/*
 * Swaps the chat send and add buttons as the input text changes: non-blank text shows send and
 * hides add, blank text does the reverse.
 */
package com.cytavo.jmessage.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChatInputWatcher implements TextWatcher {
    final ChatActivity activity;

    ChatInputWatcher(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // For a toUserId of 9999999 the buttons are left as they are.
        if (this.activity.toUserId != 9999999) {
            // Trimming means whitespace-only input such as "  " counts as blank and keeps the add
            // button.
            if (!"".equals(text.toString().trim())) {
                this.activity.sendButton.setVisibility(View.VISIBLE);
                this.activity.addButton.setVisibility(View.GONE);
            } else {
                this.activity.sendButton.setVisibility(View.GONE);
                this.activity.addButton.setVisibility(View.VISIBLE);
            }
        }

    }
}
