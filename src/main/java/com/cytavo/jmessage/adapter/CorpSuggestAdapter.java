package com.cytavo.jmessage.adapter;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.cytavo.jmessage.R;

import java.util.ArrayList;

/**
 * Company (or school) names suggested under the name field, one a row. The list is the caller's
 * own, so notifyDataSetChanged shows its changes.
 */
public class CorpSuggestAdapter extends ArrayAdapter<String> {

	public CorpSuggestAdapter(Activity activity, ArrayList<String> names) {
		super(activity, R.layout.item_auto_text, names);
	}
}
