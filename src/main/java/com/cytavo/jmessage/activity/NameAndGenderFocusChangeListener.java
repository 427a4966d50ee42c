/*
 * Switches the background of NameAndGenderActivity's nameLayout between the highlighted and normal
 * edit drawables as the watched view gains or loses focus.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.R;

class NameAndGenderFocusChangeListener implements View.OnFocusChangeListener
{
	final NameAndGenderActivity activity;

	NameAndGenderFocusChangeListener(NameAndGenderActivity activity)
	  {
	    this.activity = activity;
	  }

	public void onFocusChange(View v, boolean hasFocus){
		int background;
		if (hasFocus){
			 background = R.drawable.edit_bg_yellow;
		}else{
			background = R.drawable.login_edit_bg;
		}
		this.activity.nameLayout.setBackgroundResource(background);
	}
}
