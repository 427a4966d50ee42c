package com.cytavo.jmessage.widget.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives a WheelView its rows: each row is the item layout with the item's text in the text view
 * set by setItemTextResource.
 */
public abstract class WheelAdapter {
	protected Context context;
	private int itemResource;
	private int itemTextResource;

	protected WheelAdapter(Context context, int itemResource) {
		this.context = context;
		this.itemResource = itemResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** An index outside the items gives an empty row, which keeps the wheel's rows evenly spaced. */
	public View getItem(int index, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(itemResource, parent, false);
		TextView text = (TextView) view.findViewById(itemTextResource);
		text.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
		return view;
	}
}
