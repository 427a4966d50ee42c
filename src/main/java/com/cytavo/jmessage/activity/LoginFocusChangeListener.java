package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.R;

/**
 * Highlights the input layout background while the watched field has focus and restores the normal
 * drawable when focus leaves.
 */
class LoginFocusChangeListener implements View.OnFocusChangeListener
{
	final LoginActivity activity;

	LoginFocusChangeListener(LoginActivity paramLoginActivity)
	  {
	    this.activity = paramLoginActivity;
	  }

	  public void onFocusChange(View paramView, boolean paramBoolean)
	  {
	    LoginActivity localLoginActivity = this.activity;
	    int i;
	    if (paramBoolean)
	      i = R.drawable.input_right_press;
	    else
	      i = R.drawable.input_right_normal;
	    localLoginActivity.registUnderlineRight.setBackgroundResource(i);
	  }
}
