/*
 * Lists blocked users for a ListView, one row per SimpleUserView in the list it is given. getView
 * reuses rows through a tagged UserViewHolder, loads the avatar through the shared FinalBitmap,
 * and picks the two text lines from company data, school data, or fixed placeholder labels.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.response.SimpleUserView;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class BlacklistAdapter extends BaseAdapter {

	private Context context;
	private List<SimpleUserView> users;
	private FinalBitmap bitmapUtils;

	public BlacklistAdapter(Context context, List<SimpleUserView> users, FinalBitmap bitmapUtils) {
		super();
		this.context = context;
		this.users = users;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserViewHolder holder;
		if (convertView == null) {

			// Inflates with no parent and caches the child views in a holder stored as the row's
			// tag, so recycled rows skip findViewById.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_blacklist, null);
			holder = new UserViewHolder();

			holder.avatar = (CircleImageView) convertView.findViewById(R.id.user_avatar);
			holder.company = (TextView) convertView.findViewById(R.id.item_company_name);
			holder.name = (TextView) convertView.findViewById(R.id.item_user_name);
			holder.position = (TextView) convertView.findViewById(R.id.item_position_name);
			convertView.setTag(holder);

		} else {
			holder = (UserViewHolder) convertView.getTag();
		}

		SimpleUserView user = users.get(position);

		// avatar
		Bitmap bitmapLoading = BitmapFactory.decodeResource(context.getResources(), R.drawable.female);
		// The same decoded female drawable is passed as both the loading and the failure image,
		// and it is decoded again on every getView call.
		bitmapUtils.display(holder.avatar, user.avatar, bitmapLoading, bitmapLoading);

		// corpname/school
		if (!AppUtils.isBlank(user.corpName)) {
			holder.company.setText(user.corpName);
			holder.position.setText(user.positionName);
		} else if (!AppUtils.isBlank(user.school)) {
			holder.company.setText(user.school);
			holder.position.setText(user.major);
		} else {
			holder.company.setText("公司");
			holder.position.setText("职位");
		}

		// name
		holder.name.setText(user.name);

		return convertView;
	} 

	public static class UserViewHolder {
		CircleImageView avatar;
		TextView company;
		TextView position;
		TextView name;
	}

}
