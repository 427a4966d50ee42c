/*
 * Feeds an expandable contact-card list in which group i has the title groups.get(i) and its rows
 * are children.get(i), so the two lists are matched by index. The list view sizes itself through
 * the count and getter methods. getGroupView and getChildView then build rows or reuse them, using
 * view holders stored in each row's tag. Avatars are loaded from each user's avatar string by one
 * FinalBitmap, which the constructor creates.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 名片管理Adapter
 */
public class CardholderAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<String> groups;
	/**
	 * Must hold one inner list per group, in the same order as groups; a group index with no
	 * matching inner list makes getChildrenCount and getChild throw.
	 */
	private List<List<SimpleUserView>> children;
	protected FinalBitmap bitmapLoader;

	public CardholderAdapter(Context context, List<String> groups, List<List<SimpleUserView>> children) {
		super();
		this.context = context;
		this.groups = groups;
		this.children = children;
		bitmapLoader = FinalBitmap.create(context);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// A child ID is only its position inside its group, so the first child of every group has
		// ID 0; hasStableIds returning false fits this.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.cardholder_title_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		String text = groups.get(groupPosition);
		// With a blank title the text is left untouched, so a reused header view keeps whatever
		// title it last showed.
		if (!AppUtils.isBlank(text)) {
			holder.titleView.setText(text);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
							 ViewGroup parent) {
		ChildViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.cardholder_item_layout, null);
			holder = new ChildViewHolder();
			holder.avatarView = (CircleImageView) convertView.findViewById(R.id.cardholder_head_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.cardholder_name);
			holder.positionView = (TextView) convertView.findViewById(R.id.cardholder_position_major_name);
			holder.companyView = (TextView) convertView.findViewById(R.id.cardholder_company_school_name);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		SimpleUserView user = children.get(groupPosition).get(childPosition);

		// Each field below is either set or explicitly cleared, so a recycled row never keeps the
		// previous user's avatar or text.
		if (!AppUtils.isBlank(user.avatar)) {
			bitmapLoader.display(holder.avatarView, user.avatar, new BitmapDisplayConfig());
		} else {
			holder.avatarView.setImageDrawable(null);
		}

		if (!AppUtils.isBlank(user.name)) {
			holder.nameView.setText(user.name);
		} else {
			holder.nameView.setText("");
		}

		// The first non-blank of position name and major is shown; for example, a user with a
		// blank position name and major "Math" shows "Math".
		if (!AppUtils.isBlank(user.positionName)) {
			holder.positionView.setText(user.positionName);
		} else if(!AppUtils.isBlank(user.major)) {
			holder.positionView.setText(user.major);
		} else {
			holder.positionView.setText("");
		}

		String companyName = user.corpName;
		String schoolName = user.school;
		// Company name takes priority over school. Either is cut to its first 14 characters plus
		// "...", so a 20-character name is shown as 17 characters.
		if (!AppUtils.isBlank(companyName)) {
			if (companyName.length() > 14) {
				companyName = companyName.substring(0, 14) + "...";
			}
			holder.companyView.setText(companyName);
		} else if(!AppUtils.isBlank(schoolName)) {
			if (schoolName.length() > 14) {
				schoolName = schoolName.substring(0, 14) + "...";
			}
			holder.companyView.setText(schoolName);
		} else {
			holder.companyView.setText("");
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class GroupViewHolder {
		TextView titleView;
	}

	static class ChildViewHolder {
		CircleImageView avatarView;
		TextView nameView;
		TextView positionView;
		TextView companyView;
	}
}
