/*
 * Lists SearchItemBean results, showing each item's name in the row's address view. A
 * SearchViewHolder stored in the view tag lets scrolled-off rows be reused without repeated view
 * lookups. Positions double as item IDs.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.response.SearchItemBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchAdapter extends BaseAdapter{

	private Context context;

	/**
	 * Held by reference from the constructor; getCount, getItem and getView all read it directly,
	 * so it must be non-null.
	 */
	private List<SearchItemBean> items;

	private LayoutInflater inflater;
	protected FinalBitmap bitmapLoader;
	View emptyView = null;

	public SearchAdapter(Context context, List<SearchItemBean> items) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		initBitmap();
	}

	private void initBitmap() {

		bitmapLoader = FinalBitmap.create(context);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is fetched before any view work, so an out-of-range position throws before
		// anything is inflated.
		final SearchItemBean bean = items.get(position);

		SearchViewHolder holder;
		if (convertView == null) {
			// Passing the parent with false applies its layout parameters while leaving attachment
			// to the list view.
			convertView = inflater.inflate(R.layout.searchitem, parent, false);
			holder = new SearchViewHolder();
			holder.addressView = (TextView) convertView.findViewById(R.id.item_address);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_search_check);

			convertView.setTag(holder);
		} else {
			holder = (SearchViewHolder) convertView.getTag();
		}

		// TextUtils.isEmpty treats null and "" alike, so a missing name clears text left from a
		// recycled row.
		if (!TextUtils.isEmpty(bean.getName())) {
			holder.addressView.setText(bean.getName());
		} else {
			holder.addressView.setText("");
		}

		return convertView;
	}

	static class SearchViewHolder{
		TextView  addressView;
		CheckBox checkBox;
	}
}
