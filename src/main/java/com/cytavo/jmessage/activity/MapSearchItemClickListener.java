/*
 * Resolves the address of a tapped search result by passing the SearchItemBean at the clicked
 * position to MapSearchLocalActivity. Taps are ignored while searchItems is null or empty.
 */
package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.response.SearchItemBean;

class MapSearchItemClickListener implements AdapterView.OnItemClickListener
{
	final MapSearchLocalActivity activity;

	MapSearchItemClickListener(MapSearchLocalActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	  {
	    if ((this.activity.searchItems != null) && (this.activity.searchItems.size() > 0))
	    {
	      // The position indexes searchItems directly, so the list must stay in the same order as
	      // the rows shown.
	      SearchItemBean item = (SearchItemBean)this.activity.searchItems.get(position);
	      this.activity.resolveItemAddress(item);
	    }
	  }
}
