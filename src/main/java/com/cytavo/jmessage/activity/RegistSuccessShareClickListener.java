/*
 * Share button handler on the registration success screen that opens an ActionSheet.
 */
package com.cytavo.jmessage.activity;

import android.view.View;

import com.cytavo.jmessage.widget.ActionSheet;

class RegistSuccessShareClickListener implements View.OnClickListener {

    RegistSuccessShareClickListener(RegistSucessActivity registSucessActivity){
        activity = registSucessActivity;
    }


    final RegistSucessActivity activity;

    @Override
	public void onClick(View v) {
		// The sheet is built on the first click and reused later; the activity is passed to
		// showWithTitle along with an empty title.
		if (activity.actionDialog == null) {
			activity.actionDialog = new ActionSheet( activity.context);
			activity.actionDialog.showWithTitle("", activity);
		} else {
			activity.actionDialog.show();
		}
	}
}
