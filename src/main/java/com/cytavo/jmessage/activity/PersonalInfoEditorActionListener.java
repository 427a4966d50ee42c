package com.cytavo.jmessage.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Enter returns true; other keys return false and keep the default editor action.
 */
class PersonalInfoEditorActionListener implements TextView.OnEditorActionListener
{
	final PersonalInfoEdit2Activity activity;

	PersonalInfoEditorActionListener(PersonalInfoEdit2Activity activity)
	  {
	    this.activity = activity;
	  }

	  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
	  {
	    // consume the Enter key
	    return event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode();
	  }
}
