/*
 * Adapts a list of JobSynBean into rows showing job title, salary and the current search keyword.
 * getView reuses rows through a tagged holder. It turns the raw salary fields into a range string
 * through AppUtils, falling back to "面议" when no range can be built. setData swaps the list and
 * refreshes; setKeyword only stores the keyword, which rows show the next time they are bound.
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
import com.cytavo.jmessage.bean.response.JobSynBean;
import com.cytavo.jmessage.utils.AppUtils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class JobSynAdapter extends BaseAdapter {

	int mode;
	View placeholderView = null;

	private Context context;
	private LayoutInflater inflater;
	private List<JobSynBean> jobs;
	protected FinalBitmap bitmapUtils;
	public String keyword;

	public JobSynAdapter(Context context, List<JobSynBean> jobs, int mode) {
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
	 * Replaces the reference rather than copying, so later changes to the passed list affect the
	 * adapter.
	 */
	public void setData(List<JobSynBean> jobs) {
		this.jobs = jobs;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		JobSynBean job = jobs.get(position);
		JobSynViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.jobsynitem, parent, false);

			holder = new JobSynViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.positionName);
			holder.salary = (TextView) convertView.findViewById(R.id.salary);
			holder.company = (TextView) convertView.findViewById(R.id.corpName);
			convertView.setTag(holder);
		} else {
			holder = (JobSynViewHolder) convertView.getTag();
		}

		// A blank name clears the title explicitly, so a recycled row never keeps an earlier job's
		// title.
		if (!TextUtils.isEmpty(job.getName())) {
			holder.title.setText(job.getName());
		} else {
			holder.title.setText("");
		}

		// Each bound goes through two conversions: the raw field is parsed as an int and mapped by
		// getSalaryWhiteCollarName, and that result is parsed as an int again below. Any failure,
		// such as a null, empty or non-numeric field, is swallowed and leaves the bound null.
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
		// Both bounds present gives a full range; only the low bound gives getSalaryRangeText(low,
		// 0). For example, salary "3" with an empty salaryEnd fails the high parse, so the text is
		// built with 0 as the upper bound.
		if (!AppUtils.isBlank(low) && !AppUtils.isBlank(high)) {

			try {
				salary = AppUtils.getSalaryRangeText(Integer.parseInt(low), Integer.parseInt(high));
			} catch (Exception ex) {
			}

		} else if (!AppUtils.isBlank(low) && AppUtils.isBlank(high)) {
			try {
				salary = AppUtils.getSalaryRangeText(Integer.parseInt(low), 0);
			} catch (Exception ex) {
			}
		}

		// A missing low bound, or a failure in any step above, ends here as "面议".
		if (AppUtils.isBlank(salary)) {
			holder.salary.setText("面议");
		} else {
			holder.salary.setText(salary);
		}

		// The company line shows the search keyword, not a field of the job. While keyword is
		// empty the line is cleared.
		if (!TextUtils.isEmpty(keyword)) {
			holder.company.setText(keyword);

		} else {
			holder.company.setText("");
		}

		return convertView;
	}

	static class JobSynViewHolder {
		TextView title;
		TextView salary;
		TextView company;
	}

}
