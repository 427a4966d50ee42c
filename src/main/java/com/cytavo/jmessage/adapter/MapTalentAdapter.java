/*
 * Binds MapJobListItemBean entries to rows of the map talent list. For each row it decides whether
 * the real identity may be shown: the viewer's own entry, or one whose user id is in the
 * application's friends list, gets the real avatar and full name, while others get the masked
 * avatar and a title plus name initial. The company, job and experience lines depend on the
 * identity field, and the distance shows only once a location fix exists.
 */
package com.cytavo.jmessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.bean.response.MapJobListItemBean;
import com.cytavo.jmessage.lifecycle.LocationManager;
import com.cytavo.jmessage.mqtt.model.SimpleUserView;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.CircleImageView;
import com.cytavo.jmessage.utils.DateFormatUtil;
import com.cytavo.jmessage.utils.PinyinInitials;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class MapTalentAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports 0, so getView, which reads the list directly, is not
     * called.
     */
    private List<MapJobListItemBean> jobs;
    private Context context;
    private FinalBitmap bitmapLoader;

    public MapTalentAdapter(Context context, List<MapJobListItemBean> jobs) {
        this.jobs = jobs;
        this.context = context;
        this.bitmapLoader = FinalBitmap.create(this.context);
    }

    public int getCount() {
        return jobs == null ? 0 : jobs.size();
    }

    public Object getItem(int position) {
        return jobs == null ? null : jobs.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TalentViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row's root layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.map_talent_item, null);
            holder = new TalentViewHolder();
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_headview);
            holder.authBadge = (ImageView) convertView.findViewById(R.id.iv_auth);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.company = (TextView) convertView.findViewById(R.id.tv_company);
            holder.job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.experience = (TextView) convertView.findViewById(R.id.tv_exp);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (TalentViewHolder) convertView.getTag();
        }
        MapJobListItemBean bean = jobs.get(position);
        boolean isFriend = false;
        // Starts from the masked avatar; only the viewer's own entry or a friend's entry switches
        // to the real one.
        String avatar = bean.getAvatarMask();
        if (bean.getUserId() == AppSession.userId) {
            avatar = bean.getAvatar();
            isFriend = true;
        } else if (JMessageApplication.getInstance().friends != null) {//先判断是我的好友
            List<SimpleUserView> friends = JMessageApplication.getInstance().friends;
            for (int i = 0; i < friends.size(); i++) {
                SimpleUserView friend = friends.get(i);
                if (bean.getUserId() == friend.userId) {
                    isFriend = true;
                    if (!TextUtils.isEmpty(bean.getAvatar())) {
                        avatar = bean.getAvatar();
                    }
                    break;
                }
            }
        }
        // Whichever branch ran, an empty avatar falls back to the real one, e.g. a stranger with
        // no masked avatar is shown with the real avatar.
        avatar = (TextUtils.isEmpty(avatar) ? bean.getAvatar() : avatar);
        bitmapLoader.display(holder.avatar, avatar, new BitmapDisplayConfig());
        //判断是否已经是好友了
        if (!isFriend) {
            // The name must be non-empty here, since substring(0, 1) throws on an empty string;
            // the first character is turned into its initial letter.
            String nameinitial = PinyinInitials.getInitialLetter(bean.getName().substring(0, 1));

            // Any result that is not all ASCII letters becomes "X", so gender 2 with such a name
            // shows "Ms.X" and any other gender "Mr.X".
            if (!nameinitial.matches("^[A-Za-z]+$")) {
                nameinitial = "X";
            }
            holder.name.setText((bean.getGender() == 2 ? "Ms." : "Mr.") + nameinitial);
        } else {
            holder.name.setText(bean.getName());
        }
        // Identity 0 and 1 prefer work data and fall back to school data; identity 2 prefers
        // school data. Any other value leaves these three text views as the recycled row had them.
        switch (bean.identity) {
            case 0:
            case 1:
                holder.company.setText(TextUtils.isEmpty(bean.getCompanyName()) ? bean.getSchool() : bean.getCompanyName());
                holder.job.setText(TextUtils.isEmpty(bean.getPosition()) ? bean.getMajor() : bean.getPosition());
                // The experience part is added only when a company name is set, e.g. experience 3
                // with degree text D gives "3年 | D", and without a company just "D".
                String expWithEdu = TextUtils.isEmpty(bean.getCompanyName()) ? "" : (formatExperience(bean.getExperience()) + " | ");
                // The education field is tried first and the degree field second; if both give
                // empty text the generic label "学历" is shown.
                String degree = AppUtils.getDegreeName(context, bean.getEducation());
                if (TextUtils.isEmpty(degree)) {
                    degree = AppUtils.getDegreeName(context, bean.getDegree());
                }
                expWithEdu += TextUtils.isEmpty(degree) ? "学历" : degree;
                holder.experience.setText(expWithEdu);
                break;
            case 2:
                holder.company.setText(TextUtils.isEmpty(bean.getSchool()) ? bean.getCompanyName() : bean.getSchool());
                holder.job.setText(TextUtils.isEmpty(bean.getMajor()) ? bean.getPosition() : bean.getMajor());
                String aDegree = AppUtils.getDegreeName(context, bean.getDegree());
                holder.experience.setText(TextUtils.isEmpty(aDegree) ? "学历" : aDegree);
                break;
        }

        // Values other than 0 and 1 leave the badge visibility as the recycled row had it.
        if (bean.getIsVerified() == 0) {
            holder.authBadge.setVisibility(View.GONE);
        } else if (bean.getIsVerified() == 1) {
            holder.authBadge.setVisibility(View.VISIBLE);
        }
        holder.time.setText(DateFormatUtil.formatDateSmart(bean.getUpdateTime(), bean.getCreateTime()));

        // A latitude of exactly 0 is taken as no location fix; a negative distance also hides the
        // distance text.
        if (LocationManager.getInstance(context).locationData.latitude != 0 && bean.getDistance() >= 0) {
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(AppUtils.getDistanceText(bean.getDistance()));
        } else {
            holder.distance.setVisibility(View.GONE);
        }
        return convertView;
    }

    class TalentViewHolder {
        CircleImageView avatar;
        ImageView authBadge;
        TextView name;
        TextView company;
        TextView job;
        TextView experience;
        TextView time;
        TextView distance;
    }

    /**
     * 0 maps to "1年以下", 8 to "8年及以上", and any other n to "n年", so 9 gives "9年" rather than the
     * 8-and-above label.
     */
    public String formatExperience(int experience) {
        StringBuilder expSb = new StringBuilder();
        switch (experience) {
            case 0:
                expSb.append("1年以下");
                break;
            case 8:
                expSb.append("8年及以上");
                break;
            default:
                expSb.append(experience + "年");
                break;
        }
        return expSb.toString();
    }

}
