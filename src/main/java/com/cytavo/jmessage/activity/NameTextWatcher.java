/*
 * Each finished edit of the watched text calls back into the owning NameAndGenderActivity; the
 * before and on-change callbacks are left empty.
 */
package com.cytavo.jmessage.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Refreshes the Mr./Ms. label as the name is typed.
 */
class NameTextWatcher implements TextWatcher {
	final NameAndGenderActivity activity;

	NameTextWatcher(NameAndGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change, deletions included, so each edit triggers exactly one refresh.
		activity.refreshNameLabel();
	}
}
