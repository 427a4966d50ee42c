/*
 * Builds the side menu rows from MenuListItemBean entries. Row 0 can show the user avatar taken
 * from the local GloabelInfo record with id 0, and row 4 shows a "new" badge while showNewBadge is
 * true; setShowNewBadge changes that flag and redraws the list.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.MenuListItemBean;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.model.GloabelInfo;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class MenuAdapter extends BaseAdapter {
    private ArrayList<MenuListItemBean> menuItems;

    private Context context;

    private boolean showNewBadge;

    protected FinalBitmap bitmapLoader;

    public MenuAdapter(Context context, ArrayList<MenuListItemBean> menuItems, boolean showNewBadge) {
        this.menuItems = menuItems;
        this.context = context;
        this.showNewBadge = showNewBadge;
        // Uses the loader held by the application object, so the application context must be a
        // JMessageApplication or this cast throws.
        bitmapLoader = ((JMessageApplication) this.context.getApplicationContext()).getBitmapLoader();
    }


    public int getCount() {
        return menuItems.size();
    }

    public Object getItem(int position) {
        return menuItems.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: every call inflates a fresh row, so no visibility or image
        // state carries over between positions.
        convertView = LayoutInflater.from(context).inflate(R.layout.menu_item_layout, null);
        // Read on every bind; when no record with id 0 exists it is null and row 0 falls back to
        // its menu icon.
        GloabelInfo bean = DatabaseManager.getInstance(context).queryById(GloabelInfo.class, 0);
        ImageView imageHead = (ImageView) convertView.findViewById(R.id.menu_image_head);
        ImageView image = (ImageView) convertView.findViewById(R.id.menu_image);
        ImageView imageNew = (ImageView) convertView.findViewById(R.id.menu_new);
        TextView text = (TextView) convertView.findViewById(R.id.menu_text);
        MenuListItemBean menuListItemBean = menuItems.get(position);
        text.setText(menuListItemBean.getMenuItemName());
        // 如果是固定头像
        if (position == 0 && bean != null && bean.getAvatar() != null) {
            imageHead.setVisibility(View.VISIBLE);
            bitmapLoader.display(image, bean.getAvatar());
        } else {
            imageHead.setVisibility(View.GONE);
            image.setBackgroundResource(menuListItemBean.getImageSelector());
        }
        // 设定标识
        if (position == 4 && showNewBadge) {
            imageNew.setVisibility(View.VISIBLE);
        } else {
            imageNew.setVisibility(View.GONE);
        }
        return convertView;
    }


    // 更新标识并刷新列表
    public void setShowNewBadge(boolean showNewBadge) {
        this.showNewBadge = showNewBadge;
        this.notifyDataSetChanged();
    }

}
