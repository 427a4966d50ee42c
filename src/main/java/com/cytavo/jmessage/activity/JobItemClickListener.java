/*
 * Fills JobSynActivity's company input with the tapped entry from corpSuggestions, looked up by
 * list position, and then hides the suggestion list. Null or empty suggestions are ignored.
 */
package com.cytavo.jmessage.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class JobItemClickListener implements AdapterView.OnItemClickListener
{
	final JobSynActivity activity;

	JobItemClickListener(JobSynActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	  {
	    String suggestion = (String)this.activity.corpSuggestions.get(position);
	    if (!TextUtils.isEmpty(suggestion))
	    {
	      // Clearing the flag before setText makes JobSearchTextWatcher skip the search for this
	      // programmatic change. Its afterTextChanged then sets the flag back to true.
	      this.activity.isFirstInput = false;
	      this.activity.companyInput.setText(suggestion);
	      this.activity.companyInput.setSelection(suggestion.length());
	      this.activity.corpListView.setVisibility(View.GONE);
	    }
	  }
}
