/*
 * Binds ChanceBean entries to rows of the personalpubchanceitem layout, reusing rows through a
 * ChanceViewHolder kept in the view tag. Each row shows the position name, a salary range text,
 * the company name, an experience-and-degree line, and a status line chosen from the status and
 * expire fields.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.response.ChanceBean;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.DateFormatUtil;

import java.util.List;

public class ChanceAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Held by reference, so changes the caller makes show up after notifyDataSetChanged.
	 */
	private List<ChanceBean> chances;

	public ChanceAdapter(Context context, List<ChanceBean> chances) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.chances = chances;
	}

	@Override
	public int getCount() {
		return chances.size();
	}

	@Override
	public Object getItem(int position) {
		return chances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ChanceBean bean = chances.get(position);
		View rowView = convertView;
		ChanceViewHolder holder = null;
		// Only a new row is inflated and searched for its child views; a recycled row brings its
		// holder in the tag.
		if (convertView == null) {
			rowView = inflater
					.inflate(R.layout.personalpubchanceitem, parent, false);
			// configure view holder
			holder = new ChanceViewHolder();

			holder.positionName = (TextView) rowView
					.findViewById(R.id.positionName);
			holder.salary = (TextView) rowView.findViewById(R.id.salary);
			holder.corpName = (TextView) rowView.findViewById(R.id.corpName);
			holder.eduExp = (TextView) rowView.findViewById(R.id.expexseEdute);
			holder.timeStatus = (TextView) rowView
					.findViewById(R.id.timeStatus);

			rowView.setTag(holder);
		} else {
			holder = (ChanceViewHolder) rowView.getTag();
		}

		// Empty names are set to "" so a recycled row does not keep text from an earlier entry.
		if (!TextUtils.isEmpty(bean.getPositionName())) {
			holder.positionName.setText(bean.getPositionName());
		} else {
			holder.positionName.setText("");
		}

		// 薪水设定
		String salaryRange = AppUtils.getSalaryRangeText(
				bean.getSalaryStart(), bean.getSalaryEnd());
		holder.salary.setText(salaryRange);

		if (!TextUtils.isEmpty(bean.getCorpName())) {
			holder.corpName.setText(bean.getCorpName());
		} else {
			holder.corpName.setText("");
		}

		// 教育经验设定
		String eduLevel= AppUtils.getDegreeName(context,bean.getEducationLevel());
		// When getDegreeName returns null for the level, the fallback label is used so the joined
		// line never shows "null".
		if (eduLevel == null) {
			eduLevel = "其他";
		}
		// The line reads experience label, " | ", then degree, e.g. "<experience> | 其他" for a
		// level with no degree name.
		holder.eduExp
				.setText(AppUtils.getExperienceLabel(bean
						.getWorkExperience())
						+ " | " + eduLevel);
		// 过期设定
		if(bean.getStatus()>0){
			holder.timeStatus.setText(context.getResources().getString(R.string.hasonline));
		}else if(bean.getExpire()>0){
			holder.timeStatus.setText(context.getResources().getString(R.string.passed));
		}else{
			holder.timeStatus.setText(DateFormatUtil.formatTime(bean.getCreateDate()));
		}
		return rowView;
	}

	static class ChanceViewHolder {
		TextView positionName;
		TextView salary;
		TextView corpName;
		TextView eduExp;
		TextView timeStatus;
	}
}
