/*
 * A single-line auto-complete field that trims any text set on it. When a next view is given
 * through setNextFocus, Enter moves focus there instead of going to the default key handling.
 */
package com.cytavo.jmessage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

public class CustomAutoCompleteTextView extends AutoCompleteTextView
{

	private View nextFocusView;

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setSingleLine();
	    // Only this constructor offsets the drop-down by 10 pixels.
	    this.setDropDownVerticalOffset(10);
	}
	public CustomAutoCompleteTextView(Context context)
	{
		super(context);
		this.setSingleLine();
	}

	@Override
	public void setText(final CharSequence text, TextView.BufferType type)
	{
		// The text is trimmed before it is stored. A null text clears the field.
		super.setText(text == null ? null : text.toString().trim(), type);
	}

	public void setNextFocus(View nextFocus)
	{
		nextFocusView = nextFocus;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_ENTER) {
			if(nextFocusView != null) {
				nextFocusView.requestFocus();
			}else {
				return super.onKeyDown(keyCode, event);
			}
			// Enter is consumed once focus has moved, so the default handling does not see it.
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
