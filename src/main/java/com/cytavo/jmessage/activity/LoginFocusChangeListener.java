/*
 * Switches LoginActivity's registUnderlineRight background between the pressed and normal input
 * drawables as the watched view gains or loses focus.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.R;

class LoginFocusChangeListener implements View.OnFocusChangeListener
{
	final LoginActivity activity;

	LoginFocusChangeListener(LoginActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onFocusChange(View v, boolean hasFocus)
	  {
	    int background;
	    if (hasFocus)
	      background = R.drawable.input_right_press;
	    else
	      background = R.drawable.input_right_normal;
	    this.activity.registUnderlineRight.setBackgroundResource(background);
	  }
}
