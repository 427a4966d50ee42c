/*
 * Supplies rows for a list of SearchAddressBean entries, showing each entry's name in a searchitem
 * layout. The child views are looked up once per new row and kept in an AddressViewHolder stored
 * as the row's tag, so recycled rows skip those lookups.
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
import com.cytavo.jmessage.bean.response.SearchAddressBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class AddressSearchAdapter extends BaseAdapter {

	View emptyView = null;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so the caller can change the list and then call notifyDataSetChanged to
	 * refresh the rows.
	 */
	private List<SearchAddressBean> addresses;
	protected FinalBitmap bitmapLoader;

	public AddressSearchAdapter(Context context,
			List<SearchAddressBean> addresses) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.addresses = addresses;
		initBitmap();
	}

	private void initBitmap() {
		bitmapLoader = FinalBitmap.create(context);
	}

	public int getCount() {
		return addresses.size();
	}

	public Object getItem(int position) {
		return addresses.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it is not stable when entries are added or removed.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		SearchAddressBean bean = addresses.get(position);

		View rowView = convertView;
		AddressViewHolder holder = null;
		// A null convertView means the list has no recycled row to offer, so a row is inflated and
		// its holder built; otherwise the holder saved in the tag is reused.
		if (convertView == null) {
			rowView = inflater.inflate(R.layout.searchitem, parent, false);
			// configure view holder
			holder = new AddressViewHolder();
			holder.address = (TextView) rowView.findViewById(R.id.item_address);
			holder.checkBox = (CheckBox) rowView.findViewById(R.id.item_search_check);
			rowView.setTag(holder);
		} else {
			holder = (AddressViewHolder) rowView.getTag();
		}
		// The text is cleared for a null or empty name so a recycled row never keeps the previous
		// entry's name.
		if (!TextUtils.isEmpty(bean.getName())) {
			holder.address.setText(bean.getName());
		} else {
			holder.address.setText("");
		}
		return rowView;
	}

	static class AddressViewHolder {
		TextView address;
		CheckBox checkBox;
	}
}
