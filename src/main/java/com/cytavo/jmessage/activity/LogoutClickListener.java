/*
 * Confirms logout from the main screen's dialog. It logs the activity out, shows a success toast,
 * clears the app session and stops the IM service. It then opens LoginActivity, dismisses the
 * dialog and finishes the main activity.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.utils.ToastUtil;
import com.cytavo.jmessage.widget.AlertMessageDialog;

class LogoutClickListener implements View.OnClickListener
{
	final JMessageMainActivity activity;
	private final AlertMessageDialog dialog;

	LogoutClickListener(JMessageMainActivity activity, AlertMessageDialog dialog)
	  {
	    this.activity = activity;
	    this.dialog = dialog;
	  }

	  public void onClick(View v)
	  {
	    this.activity.logout();
	    ToastUtil.makeToast(this.activity, "退出成功！").show();
	    AppSession.logout(this.activity);
	    ((JMessageApplication)this.activity.getApplication()).stopIMService();
	    // LoginActivity is started before finish(), so the login screen takes over as the main
	    // activity closes.
	    Intent intent = new Intent(this.activity, LoginActivity.class);
	    this.activity.startActivity(intent);
	    this.dialog.dismiss();
	    this.activity.finish();
	  }
}
