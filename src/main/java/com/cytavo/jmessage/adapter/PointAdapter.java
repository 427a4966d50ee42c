/*
 * Shows LabelsBean labels like PlainPointAdapter, choosing side or bottom layout from the
 * content's estimated width, and adds like icons. With mode 1 the icons always show the liked
 * drawable and get no click listener. In any other mode the icons follow isliked, and taps go
 * through LikeClickListener and BottomLikeClickListener, which call the listener field with the
 * row position, like flag and label id.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.response.LabelsBean;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.widget.OnPositionChangedListener;

import java.util.List;

public class PointAdapter extends BaseAdapter {
	private List<LabelsBean> labels;
	private Context context;
	/**
	 * 1 means display only; any other value enables like taps and the not-liked drawable.
	 */
	private int mode;
	/**
	 * Package-private so LikeClickListener and BottomLikeClickListener in this package can call
	 * it.
	 */
	OnPositionChangedListener listener;

	public PointAdapter(Context context, List<LabelsBean> labels,
			OnPositionChangedListener listener, int mode) {
		this.labels = labels;
		this.context = context;
		this.listener = listener;
		this.mode = mode;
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
		PointViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.personal_point_item_layout, null);
			holder = new PointViewHolder();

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
			holder.likeIcon = (ImageView) convertView
					.findViewById(R.id.praize_image);
			holder.bottomLikeIcon = (ImageView) convertView
					.findViewById(R.id.praize_image_bottom);

			convertView.setTag(holder);
		} else {
			holder = (PointViewHolder) convertView.getTag();
		}

		// 设置填充数据逻辑
		final LabelsBean bean = labels.get(position);

		if (!TextUtils.isEmpty(bean.getContent())) {
			String content = bean.getContent();
			int charNumber = content.length()
					- AppUtils.countLetters(content);
			// Non-letter characters weigh 1 and counted letters 1/2 with integer division; e.g. 8
			// of each gives 8 + 4 = 12, so the side layout is used, while 16 of each gives 16 + 8
			// = 24, over 15, so the bottom layout is used.
			if ((charNumber + AppUtils.countLetters(content) / 2) > 15) {
				holder.likeLayout.setVisibility(View.GONE);
				holder.bottomLikeLayout.setVisibility(View.VISIBLE);
				holder.bottomContent.setText(bean.getContent());
				holder.bottomLikeCount.setText("" + bean.getLikeCounts());
			} else {
				holder.likeLayout.setVisibility(View.VISIBLE);
				holder.bottomLikeLayout.setVisibility(View.GONE);
				holder.content.setText(bean.getContent());
				holder.likeCount.setText("" + bean.getLikeCounts());
			}
		} else {
			holder.likeLayout.setVisibility(View.GONE);
			holder.bottomLikeLayout.setVisibility(View.GONE);
		}

		// In mode 1 the liked drawable is set whether isliked is 0 or not, so display-only rows
		// never show the normal icon.
		if (bean.getIsliked() == 0) {
			if (mode == 1) {
				holder.likeIcon
						.setBackgroundResource(R.drawable.profile_card_like);
				holder.bottomLikeIcon
						.setBackgroundResource(R.drawable.profile_card_like);
			} else {
				holder.likeIcon
						.setBackgroundResource(R.drawable.profile_card_like_normal);
				holder.bottomLikeIcon
						.setBackgroundResource(R.drawable.profile_card_like_normal);
			}

		} else {
			holder.likeIcon.setBackgroundResource(R.drawable.profile_card_like);
			holder.bottomLikeIcon
					.setBackgroundResource(R.drawable.profile_card_like);
		}

		// New listeners are built on every bind so each captures the current bean and position,
		// not those from the row's earlier use.
		if (mode != 1) {
			holder.likeIcon
					.setOnClickListener(new LikeClickListener(this, bean, position));
			holder.bottomLikeIcon
					.setOnClickListener(new BottomLikeClickListener(this, bean, position));
		}
		return convertView;
	}

	public class PointViewHolder {
		TextView content;
		TextView bottomContent;

		TextView likeCount;
		TextView bottomLikeCount;
		RelativeLayout likeLayout;
		RelativeLayout bottomLikeLayout;
		ImageView likeIcon;
		ImageView bottomLikeIcon;
	}
}
