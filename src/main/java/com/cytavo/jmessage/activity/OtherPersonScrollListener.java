/*
 * Loads more chances for OtherPersonPageActivity as the user scrolls. onScroll stores the index
 * just past the last visible row in extraFlag. onScrollStateChanged compares that value with the
 * adapter count once scrolling stops.
 */
package com.cytavo.jmessage.activity;

import android.widget.AbsListView;

import com.cytavo.jmessage.bean.response.ChanceBean;

class OtherPersonScrollListener implements AbsListView.OnScrollListener
{
	final OtherPersonPageActivity activity;

	OtherPersonScrollListener(OtherPersonPageActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	  {
	    this.activity.extraFlag = (firstVisibleItem + visibleItemCount);
	  }

	  public void onScrollStateChanged(AbsListView view, int scrollState)
	  {
	    // load the next page once scrolling stops at the end of the list
	    if ((0 == scrollState) && (this.activity.extraFlag == this.activity.chanceAdapter.getCount()))
	    {
	      OtherPersonPageActivity personPage = this.activity;
	      // Advances the page index and requests the next chances, passing the userId and the
	      // createDate of the last loaded chance. For example, with 20 rows and rows 12 to 19
	      // visible, extraFlag is 12 + 8 = 20, which matches the count and triggers the request.
	      personPage.chancePageIndex = (1 + personPage.chancePageIndex);
	      this.activity.requestChances(this.activity.userId, ((ChanceBean)this.activity.chances.get(-1 + this.activity.chances.size())).getCreateDate());
	    }
	  }
}
