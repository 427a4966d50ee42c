/*
 * Opens EditeLightActivity with request code 14 to edit a view's text, passing that text without
 * markup inside a HisoryBean.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.text.Html;
import android.view.View;

import com.cytavo.jmessage.bean.response.HisoryBean;

class EditLightClickListener implements View.OnClickListener {
    final ChanceNextActivity activity;
    private final View view;
    private final String html;

    EditLightClickListener(ChanceNextActivity activity, View view, String html) {
        this.activity = activity;
        this.view = view;
        this.html = html;
    }

    @Override
    public void onClick(View clickedView) {
        // Recorded before launching so the activity knows which view the edit belongs to.
        this.activity.selectedView = this.view;
        HisoryBean bean = new HisoryBean();
        // Html.fromHtml drops the markup, so "<b>Hi</b>" becomes "Hi".
        bean.setDescription(Html.fromHtml(this.html).toString());
        Intent intent = new Intent(this.activity.context, EditeLightActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isFromJobSyn", true);
        this.activity.startActivityForResult(intent, 14);
    }
}
