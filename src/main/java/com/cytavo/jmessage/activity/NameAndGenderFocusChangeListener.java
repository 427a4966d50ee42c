package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.R;

/**
 * Uses the yellow edit background on nameLayout while the name field has focus, and the default
 * login background otherwise.
 */
class NameAndGenderFocusChangeListener implements View.OnFocusChangeListener
{
	final NameAndGenderActivity activity;

	NameAndGenderFocusChangeListener(NameAndGenderActivity activity)
	  {
	    this.activity = activity;
	  }

	public void onFocusChange(View v, boolean hasFocus){
		NameAndGenderActivity localNameAndGenderActivity = this.activity;
		int i;
		if (hasFocus){
			 i = R.drawable.edit_bg_yellow;
		}else{
			i = R.drawable.login_edit_bg;
		}
		localNameAndGenderActivity.nameLayout.setBackgroundResource(i);
	}
}
