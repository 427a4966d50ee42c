/*
 * Pages a fixed list of prebuilt views in a ViewPager: each page's key object is its view, added
 * to the pager when the page is created and removed when it is destroyed.
 */
package com.cytavo.jmessage.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	/** 构造函数，注入私有变量属性 **/
	public ViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	/** 返回页卡总个数 **/
	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		return views != null ? views.size() : 0;
	}

	/** 判断取出来的页卡和当前我们即将要装入页卡是不是同一张 **/
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity holds because instantiateItem returns the page view itself as its key.
		return view == object;
	}

	/** 装入页卡的底层方法 **/
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		// The same view is returned as the key that isViewFromObject compares against.
		return views.get(position);
	}

	/** 删除页卡的底层方法 **/
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

}
