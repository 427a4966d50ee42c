/*
 * Starts a location search in MapSearchLocalActivity on every text change. When the text is not
 * empty, it sets the search layout background, clears and refreshes the old positions, and calls
 * searchPositions with the query.
 */
package com.cytavo.jmessage.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.cytavo.jmessage.R;

class MapSearchTextWatcher implements TextWatcher
{
	final MapSearchLocalActivity activity;

	MapSearchTextWatcher(MapSearchLocalActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void afterTextChanged(Editable s)
	  {
	  }

	  public void beforeTextChanged(CharSequence s, int start, int count, int after)
	  {
	  }

	  public void onTextChanged(CharSequence s, int start, int before, int count)
	  {
	    // Trimming makes whitespace-only input count as empty. Clearing the field therefore leaves
	    // the previous results and background unchanged.
	    this.activity.queryText = s.toString().trim();
	    if (!TextUtils.isEmpty(this.activity.queryText))
	    {
	      this.activity.searchLayout.setBackgroundColor(this.activity.context.getResources().getColor(R.color.bg));
	      this.activity.positions.clear();
	      this.activity.adapter.notifyDataSetChanged();
	      this.activity.searchPositions(1, this.activity.queryText);
	    }
	  }
}
