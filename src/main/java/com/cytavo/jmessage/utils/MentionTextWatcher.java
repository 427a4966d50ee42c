/*
 * Fills the adapter's suggestions with the text before the first "@" joined to each suffix and
 * clears them once the "@" is gone. After every edit it refilters and reopens the dropdown.
 */
package com.cytavo.jmessage.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.cytavo.jmessage.adapter.MailAutoCompleteAdapter;

/**
 * Suggests addresses in the {@link AutoCompleteTextView} by appending the
 * given suffixes to the text typed before "@".
 */
class MentionTextWatcher implements TextWatcher {

	private final AutoCompleteTextView autoCompleteView;

	private final MailAutoCompleteAdapter adapter;

	private final String[] suffixes;

	/**
	 * True once suggestions exist for the current "@", so later edits add no duplicates; reset
	 * when no "@" remains.
	 */
	boolean suffixesAdded;

	MentionTextWatcher(AutoCompleteTextView autoCompleteView,
			String[] suffixes, MailAutoCompleteAdapter adapter) {
		super();
		this.autoCompleteView = autoCompleteView;
		this.suffixes = suffixes;
		this.adapter = adapter;
		this.suffixesAdded = false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String txt = s.toString();
		int ai = txt.indexOf("@");
		if (ai != -1) {
			autoCompleteView.setThreshold(1);
			// For "bob@x" and suffixes {"A", "B"}, value is "bob" and the items gain "bobA" and
			// "bobB"; an empty prefix adds none.
			String value = txt.substring(0, ai);
			if (!suffixesAdded && value.length() > 0) {
				for (int j = 0; j < suffixes.length; j++) {
					adapter.items.add(value + suffixes[j]);
				}
				suffixesAdded = true;
			}
		} else {
			suffixesAdded = false;
			adapter.items.clear();
		}
		adapter.getFilter().filter(autoCompleteView.getText());
		adapter.notifyDataSetChanged();
		autoCompleteView.showDropDown();

	}
}
