/*
 * Input filter that drops a typed "@" when the field already contains one, so at most one is
 * entered this way.
 */
package com.cytavo.jmessage.utils;

import android.text.InputFilter;
import android.text.Spanned;

class AtSignInputFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		// 已有@时不再输入第二个@
		if (source.length() >= 1 && source.toString().equals("@")
				&& dest.toString().contains("@")) {
			return "";
		}
		return null;
	}
}
