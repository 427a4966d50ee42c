/*
 * Shows a flat list of ChanceBean postings, one row each, with position, salary, company, an
 * experience-and-education line and either a status label or the update time. updateChances swaps
 * in a whole new list and redraws it. Rows are reused through a ChanceViewHolder kept in each
 * row's tag.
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

import net.tsz.afinal.FinalBitmap;

public class ChanceAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, not copied; getCount, getItem and getView read it directly, so it must be
     * non-null.
     */
    private List<ChanceBean> chances;

    private LayoutInflater inflater;
    protected FinalBitmap bitmapLoader;
    View emptyView = null;

    public ChanceAdapter2(Context context, List<ChanceBean> chances) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.chances = chances;
        initBitmap();
    }

    private void initBitmap() {

        bitmapLoader = FinalBitmap.create(context);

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

    /**
     * Replaces the list reference and calls notifyDataSetChanged so the list view re-queries
     * getCount and rebuilds the visible rows.
     */
    public void updateChances(List<ChanceBean> chances) {
        this.chances = chances;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChanceBean bean = chances.get(position);

        ChanceViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false applies the parent's layout parameters without
            // attaching the row; the list view attaches it itself.
            convertView = inflater.inflate(R.layout.chanceitem, parent, false);
            holder = new ChanceViewHolder();
            holder.positionView = (TextView) convertView.findViewById(R.id.positionName);
            holder.salaryView = (TextView) convertView.findViewById(R.id.salary);
            holder.companyView = (TextView) convertView.findViewById(R.id.corpName);
            holder.educationView = (TextView) convertView.findViewById(R.id.expexseEdute);
            holder.statusView = (TextView) convertView.findViewById(R.id.timeStatus);
            holder.statusNoBgView = (TextView) convertView.findViewById(R.id.timeStatusnobg);
            convertView.setTag(holder);
        } else {
            holder = (ChanceViewHolder) convertView.getTag();
        }

        if (!TextUtils.isEmpty(bean.getPositionName())) {
            holder.positionView.setText(bean.getPositionName());
        } else {
            holder.positionView.setText("");
        }
        String salaryStr = null;
        // Any exception from salary formatting is swallowed, which leaves salaryStr null so the
        // check below shows "面议" instead.
        try {
            salaryStr = AppUtils.getSalaryRangeText(bean.getSalaryStart(), bean.getSalaryEnd());
        } catch (Exception e) {
        }
        if (AppUtils.isBlank(salaryStr)) {
            holder.salaryView.setText("面议");
        } else {
            holder.salaryView.setText(salaryStr);
        }

        if (!TextUtils.isEmpty(bean.getCorpName())) {
            holder.companyView.setText(bean.getCorpName());
        } else {
            holder.companyView.setText("");
        }

        StringBuilder sb = new StringBuilder();
        // Builds "experience | education", with "其他" used when the education label comes back
        // empty.
        sb.append(AppUtils.getExperienceLabel(bean.getWorkExperience())).append(" | ");
        String educationLabel = AppUtils.getIndustryName(context, bean.getEducationLevel());
        sb.append(TextUtils.isEmpty(educationLabel) ? "其他" : educationLabel);
        holder.educationView.setText(sb.toString());


        // status is checked before expire, so a bean with status 1 and expire 1 shows the
        // hasonline text. Each branch sets the visibility of both views because reused rows may
        // still carry the other state.
        if (bean.getStatus() > 0) {
            holder.statusNoBgView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(context.getResources().getString(R.string.hasonline));
            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.card_line));
        } else if (bean.getExpire() > 0) {

            holder.statusNoBgView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(context.getResources().getString(R.string.passed));
            holder.statusView.setBackgroundColor(context.getResources().getColor(R.color.card_line));
        } else {
            holder.statusNoBgView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            holder.statusNoBgView.setText(DateFormatUtil.formatTime(bean.getUpdateDate()));
        }

        return convertView;
    }

    static class ChanceViewHolder {
        TextView positionView;
        TextView salaryView;
        TextView companyView;
        TextView educationView;
        TextView statusView;
        TextView statusNoBgView;
    }
}
