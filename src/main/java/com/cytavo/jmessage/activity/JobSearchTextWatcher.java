package com.cytavo.jmessage.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class JobSearchTextWatcher implements TextWatcher
{
	final JobSynActivity activity;

	JobSearchTextWatcher(JobSynActivity paramJobSynActivity)
	  {
	    this.activity = paramJobSynActivity;
	  }

	  public void afterTextChanged(Editable paramEditable)
	  {
	    // This runs after onTextChanged, so a flag cleared before a programmatic setText
	    // suppresses exactly one search.
	    this.activity.isFirstInput = true;
	  }

	  public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	  {
	  }

	  public void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
	  {
	    // Empty input hides the suggestion list; otherwise a search runs only while isFirstInput is
	    // true.
	    if (TextUtils.isEmpty(paramCharSequence))
	      this.activity.corpListView.setVisibility(8);
	    else if (this.activity.isFirstInput)
	      this.activity.searchCorps(paramCharSequence.toString());
	  }
}
