/*
 * Lists industries for the user to pick one and reports the choice by broadcast instead of an
 * activity result. The index passed in as SelectListActivity.SELECT_INDUSTRY selects which list
 * AppUtils.getIndustries returns. The rows fill the same list object the adapter already wraps,
 * and a tap sends ACTION_INDUSTRY_SELECT with the name and position, then closes the screen.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.adapter.IndustryAdapter;
import com.cytavo.jmessage.bean.response.Industries;
import com.cytavo.jmessage.utils.AppUtils;

import java.util.ArrayList;

public class IndustrySelectActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private IndustryAdapter industryAdapter;
	/**
	 * Shared with IndustryAdapter, so filling it and calling notifyDataSetChanged refreshes the
	 * rows.
	 */
	private ArrayList<Industries> industries = new ArrayList<Industries>();
	private ListView listView;
	private int selectedIndex = 0;
	public static String ACTION_INDUSTRY_SELECT = "com.industry.select";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateContent(R.layout.layout_selectlist_activity, "activity");

		// Defaults to 0 when the caller sends no index.
		selectedIndex = getIntent().getIntExtra(SelectListActivity.SELECT_INDUSTRY, 0);
		initTitle();
		// initList must run before loadIndustries, which uses the adapter that initList creates.
		initList();
		loadIndustries(selectedIndex);
		backButton.setOnClickListener(this);
	}

	private void initTitle() {

		View titleNone = LayoutInflater.from(this).inflate(R.layout.layout_title_none, null);
		TextView title = (TextView) titleNone.findViewById(R.id.topbar_title);
		title.setText("所在行业");
		setTitleView(titleNone);
	}

	private void initList() {
		listView = (ListView) findViewById(R.id.select_list);
		listView.setOnItemClickListener(this);
		industryAdapter = new IndustryAdapter(this, industries);
		listView.setAdapter(industryAdapter);
	}

	private void loadIndustries(int index) {

		ArrayList<Industries> list = AppUtils.getIndustries(this, index);
		industries.addAll(list);
		industryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent(ACTION_INDUSTRY_SELECT);
		// The position is the row index in this list; a receiver must register for
		// ACTION_INDUSTRY_SELECT to get it.
		data.putExtra(SelectListActivity.RESULT_DATA, industries.get(position).name);
		data.putExtra(SelectListActivity.RESULT_DATA_POSITION, position);
		sendBroadcast(data);
		finish();
	}
}
