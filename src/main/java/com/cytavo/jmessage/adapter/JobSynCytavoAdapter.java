/*
 * Adapts a list of JobSynCytavoBean into rows showing job title, salary and company name, using
 * the same row layout and salary rules as JobSynAdapter. Unlike that adapter, the company line
 * comes from each job's corpName, and the keyword stored by setKeyword is not read by getView.
 * setData swaps the list and refreshes.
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
import com.cytavo.jmessage.bean.response.JobSynCytavoBean;
import com.cytavo.jmessage.utils.AppUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class JobSynCytavoAdapter extends BaseAdapter {

	int mode;
	View placeholderView = null;

	private Context context;
	private LayoutInflater inflater;
	private List<JobSynCytavoBean> jobs;
	protected FinalBitmap bitmapUtils;
	public String keyword;

	public JobSynCytavoAdapter(Context context, List<JobSynCytavoBean> jobs, int mode) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.jobs = jobs;
		this.mode = mode;

		initBitmapUtils();

	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;

	}

	private void initBitmapUtils() {
		bitmapUtils = FinalBitmap.create(context);
	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	@Override
	public Object getItem(int position) {
		return jobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the caller's list by reference and redraws all rows.
	 */
	public void setData(List<JobSynCytavoBean> jobs) {
		this.jobs = jobs;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		JobSynCytavoBean job = jobs.get(position);
		JobSynCytavoViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jobsynitem, parent, false);

			holder = new JobSynCytavoViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.positionName);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.company = (TextView) convertView.findViewById(R.id.corpName);
			convertView.setTag(holder);
		} else {
			holder = (JobSynCytavoViewHolder) convertView.getTag();
		}

		// Empty fields are set to "" explicitly so recycled rows never keep the previous job's
		// text.
		if (!TextUtils.isEmpty(job.getName())) {
			holder.title.setText(job.getName());
		} else {
			holder.title.setText("");
		}

		// Each bound is the raw field parsed as an int, mapped through getSalaryWhiteCollarName; a
		// parse or lookup failure leaves it null without surfacing an error.
		String low = null;
		try {
			low = AppUtils
					.getSalaryWhiteCollarName(context, Integer.parseInt(job.getSalary()));
		} catch (Exception ex) {
		}

		String high = null;
		try {
			high = AppUtils.getSalaryWhiteCollarName(context,
					Integer.parseInt(job.getSalaryEnd()));
		} catch (Exception ex) {
		}

		String salary = null;
		// One try covers both range calls, so a failure in either re-parse leaves salary null. A
		// low bound alone uses 0 as the upper value, and a missing low bound yields no range at
		// all.
		try {
			if (!AppUtils.isBlank(low) && !AppUtils.isBlank(high)) {
				salary = AppUtils.getSalaryRangeText(Integer.parseInt(low),
						Integer.parseInt(high));
			} else if (!AppUtils.isBlank(low) && AppUtils.isBlank(high)) {
				salary = AppUtils
						.getSalaryRangeText(Integer.parseInt(low), 0);
			}
		} catch (Exception ex) {
		}

		// Null or blank salary is shown as "面议".
		if (AppUtils.isBlank(salary)) {
			holder.salary.setText("面议");
		} else {
			holder.salary.setText(salary);
		}

		if (!TextUtils.isEmpty(job.getCorpName())) {
			holder.company.setText(job.getCorpName());
		} else {
			holder.company.setText("");
		}
		return convertView;
	}

	static class JobSynCytavoViewHolder {
		TextView title;
		TextView salary;
		TextView company;
	}

}
