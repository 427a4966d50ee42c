/*
 * Rows come from ArrayAdapter's own view recycling. getView then replaces each row's default text
 * with the description stripped of its HTML.
 */
package com.cytavo.jmessage.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChanceDetailActivity;
import com.cytavo.jmessage.bean.response.JobDescriptionModel;

import java.util.List;

/**
 * A chance's job descriptions, one a row, with their HTML turned into plain text.
 */
public class JobDescriptionAdapter extends ArrayAdapter<JobDescriptionModel> {

	public JobDescriptionAdapter(ChanceDetailActivity activity, List<JobDescriptionModel> descriptions) {
		// R.id.title tells ArrayAdapter which TextView inside describitem gets the item's toString
		// text; getView overwrites that text afterwards.
		super(activity, R.layout.describitem, R.id.title, descriptions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		((TextView) view.findViewById(R.id.title)).setText(Html.fromHtml(getItem(position).getDescription()).toString());
		return view;
	}
}
