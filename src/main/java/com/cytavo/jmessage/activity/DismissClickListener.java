/*
 * Click handler for JMessageMainActivity that only closes the AlertMessageDialog passed to its
 * constructor. The stored activity field is not used by onClick.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class DismissClickListener implements View.OnClickListener
{
	final JMessageMainActivity activity;
	private final AlertMessageDialog dialog;

	DismissClickListener(JMessageMainActivity activity, AlertMessageDialog dialog)
	  {
	    this.activity = activity;
	    this.dialog = dialog;
	  }

	  public void onClick(View v)
	  {
	    this.dialog.dismiss();
	  }
}
