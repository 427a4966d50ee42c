/*
 * Opens EditeLightActivity for a JobDescriptionModel by wrapping it in a new HisoryBean. The
 * description goes in as plain text and the model id as the description id. The result comes back
 * under request code 11, the same code EditBeanClickListener uses.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.cytavo.jmessage.bean.response.HisoryBean;
import com.cytavo.jmessage.bean.response.JobDescriptionModel;

class JobDescriptionClickListener implements View.OnClickListener {
	private final View view;
	private final JobDescriptionModel model;
	final ChanceNextActivity activity;

	JobDescriptionClickListener(ChanceNextActivity activity, View view,
			JobDescriptionModel description) {
		this.activity = activity;
		this.view = view;
		this.model = description;
	}

	@Override
	public void onClick(View view) {
		this.activity.selectedView = this.view;

		HisoryBean historyBean = new HisoryBean();
		// Html.fromHtml(...).toString() drops the markup, so "<b>Java</b>" is stored as "Java".
		historyBean.setDescription(Html.fromHtml(this.model.getDescription())
				.toString());
		// Copies the model id so the edited bean can be tied back to this description.
		historyBean.setDescriptionId(this.model.getId());
		Intent intent = new Intent(this.activity.context,
				EditeLightActivity.class);
		intent.putExtra("bean", historyBean);
		this.activity.startActivityForResult(intent, 11);
	}
}
