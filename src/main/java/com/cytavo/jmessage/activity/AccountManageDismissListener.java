/*
 * Click handler that only dismisses the AlertMessageDialog it was built with. The AccountManageUI
 * reference is stored, but onClick does not read it.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.AlertMessageDialog;

class AccountManageDismissListener implements View.OnClickListener
{
	final AccountManageUI activity;
	private final AlertMessageDialog dialog;

	AccountManageDismissListener(AccountManageUI activity, AlertMessageDialog dialog)
	  {
	    this.activity = activity;
	    this.dialog = dialog;
	  }

	  public void onClick(View v)
	  {
	    this.dialog.dismiss();
	  }
}
