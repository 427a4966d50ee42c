/*
 * Opens EditeLightActivity for an existing HisoryBean when its row is tapped, passing the bean as
 * the "bean" extra.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.view.View;

import com.cytavo.jmessage.bean.response.HisoryBean;

class EditBeanClickListener implements View.OnClickListener {
	private final HisoryBean bean;
	private final View view;
	final ChanceNextActivity activity;

	EditBeanClickListener(ChanceNextActivity chanceNextActivity, View itemView, HisoryBean bean) {
		activity = chanceNextActivity;
		view = itemView;
		this.bean = bean;
	}

	@Override
	public void onClick(View view) {
		// The activity's shared selectedView is set before launching so it names this row while
		// request 11 is outstanding.
		activity.selectedView = this.view;
		Intent intent = new Intent(activity.context,
				EditeLightActivity.class);
		intent.putExtra("bean", bean);
		// Request code 11 is also used by JobDescriptionClickListener.
		activity.startActivityForResult(intent, 11);
	}
}
