/*
 * Drives company suggestion searches for JobSynActivity's company input through the isFirstInput
 * flag it shares with JobItemClickListener. A change made while the flag is false starts no
 * search.
 */
package com.cytavo.jmessage.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class JobSearchTextWatcher implements TextWatcher
{
	final JobSynActivity activity;

	JobSearchTextWatcher(JobSynActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void afterTextChanged(Editable s)
	  {
	    // Runs after every change, so a change made with the flag cleared suppresses only one
	    // search. The next user edit searches again.
	    this.activity.isFirstInput = true;
	  }

	  public void beforeTextChanged(CharSequence s, int start, int count, int after)
	  {
	  }

	  public void onTextChanged(CharSequence s, int start, int before, int count)
	  {
	    // Empty input hides the suggestion list; otherwise a search runs only while isFirstInput is
	    // true.
	    if (TextUtils.isEmpty(s))
	      this.activity.corpListView.setVisibility(View.GONE);
	    else if (this.activity.isFirstInput)
	      this.activity.searchCorps(s.toString());
	  }
}
