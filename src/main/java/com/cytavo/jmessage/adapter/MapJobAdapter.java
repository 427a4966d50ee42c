/*
 * Lists MapJobListItemBean jobs, showing name, salary range, company, an experience-and-education
 * line, an optional distance and an author line per row. A null job list counts as zero rows. Rows
 * are reused through a JobViewHolder stored in the row's tag.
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
import com.cytavo.jmessage.bean.response.MapJobListItemBean;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.utils.AppUtils;

import java.util.List;

public class MapJobAdapter extends BaseAdapter{

	private Context context;

	private List<MapJobListItemBean> jobs;

	public MapJobAdapter(Context context, List<MapJobListItemBean> jobs) {
		this.jobs = jobs;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for a position then.
		return jobs == null ? 0 : jobs.size();
	}

	@Override
	public Object getItem(int position) {
		return jobs == null ? null : jobs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		JobViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.map_job_item, null);
			holder = new JobViewHolder();
			holder.positionView = (TextView) convertView.findViewById(R.id.positionName);
			holder.salaryView = (TextView) convertView.findViewById(R.id.salary);
			holder.companyView = (TextView) convertView.findViewById(R.id.corpName);
			holder.educationView = (TextView) convertView.findViewById(R.id.expexseEdute);
			holder.statusView = (TextView) convertView.findViewById(R.id.timeStatus);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
			
			convertView.setTag(holder);
		} else {
			holder = (JobViewHolder) convertView.getTag();
		}
		
		final MapJobListItemBean bean=jobs.get(position);
		
		holder.positionView.setText(bean.getName());
		holder.salaryView.setText(AppUtils.getSalaryRangeText(bean.getSalaryMin(), bean.getSalaryMax()));
		holder.companyView.setText(bean.getCompanyName());
		
		StringBuilder sb = new StringBuilder();
		sb.append(AppUtils.getExperienceLabel(bean.getExperience())).append(" | ");
		String educationLabel = AppUtils.getIndustryName(context, bean.getEducation());
		sb.append(TextUtils.isEmpty(educationLabel) ? "其他" : educationLabel);
		holder.educationView.setText(sb.toString());
		
		// Distance appears only when the shared LocationManager's latitude is not exactly 0 and
		// the job's distance is 0 or more; otherwise the view is hidden, which also resets
		// recycled rows.
		if(LocationManager.getInstance(context).locationData.latitude != 0
		&& bean.getDistance() >= 0){
			holder.distanceView.setVisibility(View.VISIBLE);
			holder.distanceView.setText(AppUtils.getDistanceText(bean.getDistance()));
		}else{
			holder.distanceView.setVisibility(View.GONE);
		}
		// Produces "author(position)发布"; for example, an author "Li" with position "HR" gives
		// "Li(HR)发布".
		holder.statusView.setText(bean.getAuthorName()+"("+bean.getAuthorPosition()+")"+"发布");

		return convertView;
	}
	
	private class JobViewHolder{
		TextView positionView;
		TextView salaryView;
		TextView companyView;
		TextView educationView;
		TextView statusView;
		TextView distanceView;
	}
}
