/*
 * Lists PoiInfoObject entries, each row showing only the entry's name in one TextView. Rows are
 * reused through a PoiViewHolder kept in the view tag. List positions serve as item IDs.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.response.PoiInfoObject;
import com.cytavo.jmessage.utils.AppUtils;

import java.util.ArrayList;

public class PoiAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied; getCount and getItem read it directly, so it must be
     * non-null, though entries inside it may be null.
     */
    private ArrayList<PoiInfoObject> pois;

    public PoiAdapter(Context context, ArrayList<PoiInfoObject> pois) {
        this.pois = pois;
        this.context = context;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the row's root layout parameters from the XML are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.chance_address_list_item, null);
            holder = new PoiViewHolder();
            holder.addressView = (TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        PoiInfoObject info = pois.get(position);
        // Null entries may sit in the list. They, and blank names, show empty text.
        if (info != null && !AppUtils.isBlank(info.name)) {
            holder.addressView.setText(info.name);
        } else {
            // Setting empty text instead of skipping keeps a recycled row from showing the
            // previous entry's name.
            holder.addressView.setText("");
        }

        return convertView;
    }

    public static class PoiViewHolder {
        TextView addressView;
    }
}
