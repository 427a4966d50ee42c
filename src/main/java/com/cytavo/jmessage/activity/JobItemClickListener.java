package com.cytavo.jmessage.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class JobItemClickListener implements AdapterView.OnItemClickListener
{
	final JobSynActivity activity;

	JobItemClickListener(JobSynActivity paramJobSynActivity)
	  {
	    this.activity = paramJobSynActivity;
	  }

	  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	  {
	    String str = (String)this.activity.corpSuggestions.get(paramInt);
	    if (!TextUtils.isEmpty(str))
	    {
	      // Cleared before setText so the text watcher does not search again for the chosen name.
	      // Empty suggestions are ignored.
	      this.activity.isFirstInput = false;
	      this.activity.companyInput.setText(str);
	      this.activity.companyInput.setSelection(str.length());
	      // 8 is View.GONE.
	      this.activity.corpListView.setVisibility(8);
	    }
	  }
}
