package com.cytavo.jmessage.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.response.Industries;

import java.util.ArrayList;

/**
 * Industry names to pick from, one a row; also the rows of the other select lists, whose items are Industries too.
 */
public class IndustryAdapter<T extends Industries> extends ArrayAdapter<T> {

	public IndustryAdapter(Activity activity, ArrayList<T> industries) {
		super(activity, R.layout.custom_alert_dialog_item_2, industries);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).name);
		return view;
	}
}
