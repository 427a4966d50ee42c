/*
 * Click listener with an empty body, set on the preview image so taps on it trigger no action.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final ImagePageFragment fragment;
	EmptyClickListener(ImagePageFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
	}
}
