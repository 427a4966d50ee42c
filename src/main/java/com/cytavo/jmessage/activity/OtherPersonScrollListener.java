package com.cytavo.jmessage.activity;

import android.widget.AbsListView;

import com.cytavo.jmessage.bean.response.ChanceBean;

class OtherPersonScrollListener implements AbsListView.OnScrollListener
{
	final OtherPersonPageActivity activity;

	OtherPersonScrollListener(OtherPersonPageActivity paramOtherPersonPageActivity)
	  {
	    this.activity = paramOtherPersonPageActivity;
	  }

	  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
	  {
	    // First visible position plus visible count, one past the last visible row: rows 0 to 9
	    // shown gives 0 + 10 = 10.
	    this.activity.extraFlag = (paramInt1 + paramInt2);
	  }

	  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
	  {
	    // load the next page once scrolling stops at the end of the list
	    if ((0 == paramInt) && (this.activity.extraFlag == this.activity.chanceAdapter.getCount()))
	    {
	      OtherPersonPageActivity localOtherPersonPageActivity = this.activity;
	      localOtherPersonPageActivity.chancePageIndex = (1 + localOtherPersonPageActivity.chancePageIndex);
	      // The next page is requested after the createDate of the last loaded chance.
	      this.activity.requestChances(this.activity.userId, ((ChanceBean)this.activity.chances.get(-1 + this.activity.chances.size())).getCreateDate());
	    }
	  }
}
