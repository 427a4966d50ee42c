/*
 * Opens EditeLightActivity for a plain HTML description string, wrapping it in a new HisoryBean
 * with no id. Unlike the other row handlers it adds the isFromJobSyn flag and uses request code
 * 14, so the activity can tell this result apart from the code-11 edits.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.cytavo.jmessage.bean.response.HisoryBean;

class JobSynEditClickListener implements View.OnClickListener {
	private final View view;
	private final String description;
	final ChanceNextActivity activity;

	JobSynEditClickListener(ChanceNextActivity activity, View view,
			String description) {
		this.activity = activity;
		this.view = view;
		this.description = description;
	}

	@Override
	public void onClick(View view) {
		this.activity.selectedView = this.view;
		HisoryBean bean = new HisoryBean();
		// The HTML is reduced to plain text before editing, so tags such as <p> are not shown to
		// the user.
		bean.setDescription(Html.fromHtml(this.description)
				.toString());
		Intent intent = new Intent(this.activity.context,
				EditeLightActivity.class);
		intent.putExtra("bean", bean);
		intent.putExtra("isFromJobSyn", true);
		this.activity.startActivityForResult(intent, 14);
	}
}
