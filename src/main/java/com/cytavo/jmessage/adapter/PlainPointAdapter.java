/*
 * Shows LabelsBean text labels with their like counts in rows of personal_point_item_layout, with
 * no like interaction. Each row picks one of two arrangements from an estimated width of the
 * content: short text sits beside its count, long text goes below with the count in the lower
 * layout.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.response.LabelsBean;
import com.cytavo.jmessage.utils.AppUtils;

import java.util.List;

public class PlainPointAdapter extends BaseAdapter {
	private List<LabelsBean> labels;
	private Context context;


	public PlainPointAdapter(Context context, List<LabelsBean> labels) {
		this.labels = labels;
		this.context = context;
	}

	public int getCount() {
		return labels.size();
	}

	public Object getItem(int position) {
		return labels.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		PlainPointViewHolder holder = null;
		if (convertView == null) {
			// Inflated without a parent, so layout params of the row's root are not applied.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personal_point_item_layout, null);
			holder = new PlainPointViewHolder();

			holder.content = (TextView) convertView
					.findViewById(R.id.point_content);
			holder.bottomContent = (TextView) convertView
					.findViewById(R.id.point_content_bottom);
			holder.likeCount = (TextView) convertView
					.findViewById(R.id.praize_num);

			holder.bottomLikeCount = (TextView) convertView
					.findViewById(R.id.praize_num_bottom);

			holder.likeLayout = (RelativeLayout) convertView
					.findViewById(R.id.praize_layout_right);
			holder.bottomLikeLayout = (RelativeLayout) convertView
					.findViewById(R.id.praize_layout_bottom);

			convertView.setTag(holder);
		} else {
			holder = (PlainPointViewHolder) convertView.getTag();
		}

		// 设置填充数据逻辑
		LabelsBean bean = labels.get(position);

		if (!TextUtils.isEmpty(bean.getContent())) {
			String content = bean.getContent();
			// Characters not counted by countLetters weigh 1 and counted ones weigh 1/2 with
			// integer division; e.g. length 20 with 10 counted gives 10 + 5 = 15, not over 15, so
			// the side layout is used, while 12 counted gives 8 + 6 = 14.
			int charNumber = content.length()
					- AppUtils.countLetters(content);
			if ((charNumber + AppUtils.countLetters(content) / 2) > 15) {
				holder.likeLayout.setVisibility(View.GONE);
				holder.bottomLikeLayout.setVisibility(View.VISIBLE);
				holder.bottomContent.setText(bean.getContent());
				// String concatenation turns the int count into text; setText with a bare int
				// would be taken as a resource id.
				holder.bottomLikeCount.setText(""
						+ bean.getLikeCounts());
			} else {
				holder.likeLayout.setVisibility(View.VISIBLE);
				holder.bottomLikeLayout.setVisibility(View.GONE);
				holder.content.setText(bean.getContent());
				holder.likeCount.setText("" + bean.getLikeCounts());
			}
		} else {
			// Empty or null content hides both arrangements, so the row shows nothing.
			holder.likeLayout.setVisibility(View.GONE);
			holder.bottomLikeLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	public class PlainPointViewHolder {
		TextView content;
		TextView bottomContent;

		TextView likeCount;
		TextView bottomLikeCount;
		RelativeLayout likeLayout;
		RelativeLayout bottomLikeLayout;
	}
}
