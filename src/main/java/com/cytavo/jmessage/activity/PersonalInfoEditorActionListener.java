package com.cytavo.jmessage.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 66 is KeyEvent.KEYCODE_ENTER; other keys return false and keep the default editor action.
 */
class PersonalInfoEditorActionListener implements TextView.OnEditorActionListener
{
	final PersonalInfoEdit2Activity activity;

	PersonalInfoEditorActionListener(PersonalInfoEdit2Activity paramPersonalInfoEdit2Activity)
	  {
	    this.activity = paramPersonalInfoEdit2Activity;
	  }

	  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
	  {
	    // consume the Enter key
	    return paramKeyEvent != null && 66 == paramKeyEvent.getKeyCode();
	  }
}
