package com.cytavo.jmessage.adapter;

import com.cytavo.jmessage.activity.SelectListActivity;
import com.cytavo.jmessage.bean.SelectListItemBean;

import java.util.ArrayList;

/**
 * The names of one select list (position type, work years, degree, ...), one a row.
 */
public class SelectListAdapter extends IndustryAdapter<SelectListItemBean> {

	public SelectListAdapter(SelectListActivity activity, ArrayList<SelectListItemBean> items) {
		super(activity, items);
	}
}
