/*
 * Feeds a wheel picker with labels taken from several bean kinds. The constructor copies the items
 * into an Object list, and getItemText picks how to read each item's label from dataType.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.Degree;
import com.cytavo.jmessage.bean.ItemBean;
import com.cytavo.jmessage.bean.SubClass;
import com.cytavo.jmessage.bean.response.Industries;
import com.cytavo.jmessage.widget.wheelview.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class DataWheelAdapter<T> extends WheelAdapter {
	/**
	 * dataType 数据类型 1-学历｜2－职位级别｜3－职位类别|4-期许薪资|5-行业类别
	 **/
	private int dataType;
	private final String tag = "DegreeAdapter";
	/**
	 * A copy made in the constructor, so later changes to the caller's list do not reach the
	 * wheel.
	 */
	private List<Object> items;

	public DataWheelAdapter(Context context, ArrayList<T> items,
			int dataType, Boolean isInternational) {
		super(context, R.layout.layout_mapsfit_wheel_text);
		this.items = new ArrayList<Object>();
		this.items.addAll(items);
		setItemTextResource(R.id.station_wheel_textView);
		this.dataType = dataType;

	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		// Types 1 and 6 read Degree, 2 ItemBean, 3 SubClass, 4 plain strings, 5 the Industries
		// name field; any other type gives "". A dataType that does not match the actual item
		// class throws ClassCastException here.
		String degree = "";
		if (dataType == 1 || dataType == 6) {
			Degree degree2 = (Degree) items.get(index);
			degree = degree2.getName();
		} else if (dataType == 2) {
			ItemBean degree2 = (ItemBean) items.get(index);
			degree = degree2.getName();
		} else if (dataType == 3) {
			SubClass degree2 = (SubClass) items.get(index);
			degree = degree2.getName();
		} else if (dataType == 4) {
			degree = (String) items.get(index);
		} else if (dataType == 5) {
			Industries degree2 = (Industries) items.get(index);
			degree = degree2.name;
		}

		return degree;
	}

}
