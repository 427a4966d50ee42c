/*
 * Returns a tapped address result to the calling screen in SearchLocalActivity. It copies name,
 * uid and coordinates into a new PositionBean and sets it as the "bean" extra with result code 12.
 * It then hides the keyboard and finishes.
 */
package com.cytavo.jmessage.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cytavo.jmessage.bean.response.PointBean;
import com.cytavo.jmessage.bean.response.PositionBean;
import com.cytavo.jmessage.bean.response.SearchAddressBean;

class SearchLocalItemClickListener implements AdapterView.OnItemClickListener {

	SearchLocalItemClickListener(SearchLocalActivity searchLocalActivity) {
		activity = searchLocalActivity;
	}

	final SearchLocalActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Taps are ignored while there are no results or when the tapped entry is null.
		if (activity.searchResults != null && activity.searchResults.size() > 0) {
			SearchAddressBean bean = activity.searchResults.get(position);
			if (bean != null) {
				PositionBean result = new PositionBean();
				result.setName(bean.getName());
				result.setUid(bean.getUid());
				PointBean location = new PointBean();
				// The location is copied into a new PointBean, so bean.getLocation() must not be
				// null here.
				location.setLat(bean.getLocation().getLat());
				location.setLng(bean.getLocation().getLng());
				result.setPoint(location);
				Intent intent = new Intent();
				intent.putExtra("bean", result);
				// The caller gets result code 12 and must check that same code to read the "bean"
				// extra.
				activity.setResult(12, intent);
				SearchLocalActivity.hideKeyboard((Activity) activity.context);
				activity.finish();
			}
		}
	}
}
