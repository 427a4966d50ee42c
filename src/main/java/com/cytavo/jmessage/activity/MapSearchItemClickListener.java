package com.cytavo.jmessage.activity;

import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.response.SearchItemBean;

class MapSearchItemClickListener implements AdapterView.OnItemClickListener
{
	final MapSearchLocalActivity activity;

	MapSearchItemClickListener(MapSearchLocalActivity paramMapSearchLocalActivity)
	  {
	    this.activity = paramMapSearchLocalActivity;
	  }

	  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	  {
	    // Taps are ignored while searchItems is null or empty; otherwise the position indexes
	    // searchItems directly.
	    if ((this.activity.searchItems != null) && (this.activity.searchItems.size() > 0))
	    {
	      SearchItemBean localSearchItemBean = (SearchItemBean)this.activity.searchItems.get(paramInt);
	      this.activity.resolveItemAddress(localSearchItemBean);
	    }
	  }
}
