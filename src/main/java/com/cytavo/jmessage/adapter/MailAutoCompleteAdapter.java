/*
 * Supplies auto-complete suggestions from a string list through a Filter. items holds every
 * candidate and filtered holds what is shown; getCount, getItem and getView read only filtered.
 * The filter computes matches off the UI thread in performFiltering and swaps them into filtered
 * in publishResults.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.cytavo.jmessage.R;

import java.util.ArrayList;

public class MailAutoCompleteAdapter extends BaseAdapter implements Filterable {

	private final String tag = "MailAutoCompleteAdapter";
	private Context context;
	public ArrayList<String> items;
	public ArrayList<String> filtered;
	private EmailFilter filter; // 过滤器
	/**
	 * Guards the copy of items made when the prefix is empty.
	 */
	private final Object lock = new Object();

	public MailAutoCompleteAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<String>();
		this.filtered = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		// A null filtered list counts as empty.
		return filtered == null ? 0 : filtered.size();
	}

	@Override
	public Object getItem(int position) {
		return filtered == null ? null : filtered.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			textView = (TextView) LayoutInflater.from(context).inflate(
					R.layout.item_auto_text, null);

			// Text size and padding are applied only to newly inflated rows; recycled rows already
			// carry them.
			textView.setTextSize(12);
			textView.setPadding(10, 15, 10, 15);
		} else {
			textView = (TextView) convertView;
		}
		textView.setText(filtered.get(position));
		return textView;
	}

	/**
	 * 获取过滤器
	 */
	@Override
	public Filter getFilter() {
		// Created lazily once and reused, as the Filterable contract expects one filter per
		// adapter.
		if (filter == null) {
			filter = new EmailFilter();
		}
		return filter;
	}

	private class EmailFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			// 没有文本，不过滤
			if (prefix == null || prefix.length() == 0) {
				ArrayList<String> list;
				synchronized (lock) {
					list = new ArrayList<String>(items);
				}
				results.values = list;
				results.count = list.size();
			} else {
				// Matching ignores case: a value is kept if it starts with the prefix or any
				// space-separated word does. For example, prefix "bo" fails on "home box" as a
				// whole but matches its word "box".
				String prefixString = prefix.toString().toLowerCase();
				// 过滤
				ArrayList<String> filterList = items;
				final int count = filterList.size();

				ArrayList<String> newValues = new ArrayList<String>(count);

				for (int i = 0; i < count; i++) {
					String value = filterList.get(i);
					String valueText = value.toString().toLowerCase();

					// 相似匹配开头
					if (valueText.startsWith(prefixString)) {
						// A value that matches at the start is added once and its words are not
						// checked.
						newValues.add(value);
					} else {
						final String[] words = valueText.split(" ");
						final int wordCount = words.length;

						for (int k = 0; k < wordCount; k++) {
							if (words[k].startsWith(prefixString)) {
								newValues.add(value);
								// Stops at the first matching word so a value is never added
								// twice.
								break;
							}
						}
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		// 更新UI
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence prefix,
				FilterResults results) {

			// Runs on the UI thread; an empty result invalidates the list, which lets the dropdown
			// close, rather than just refreshing it.
			filtered = (ArrayList<String>) results.values;
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}
