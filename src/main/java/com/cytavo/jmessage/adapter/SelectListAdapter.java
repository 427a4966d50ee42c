package com.cytavo.jmessage.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.SelectListActivity;
import com.cytavo.jmessage.bean.SelectListItemBean;

import java.util.ArrayList;

/**
 * The names of one select list (position type, work years, degree, ...), one a row.
 */
public class SelectListAdapter extends ArrayAdapter<SelectListItemBean> {

	public SelectListAdapter(SelectListActivity activity, ArrayList<SelectListItemBean> items) {
		super(activity, R.layout.custom_alert_dialog_item_2, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
