/*
 * Updates the personal page from three broadcasts. A new avatar URL is displayed in the head
 * image, an edited label list replaces the shown labels, and edited profile fields are copied into
 * the fragment and rendered. The profile case shows either company, position and experience or,
 * when the company name is empty, school and major in the same text views.
 */
package com.cytavo.jmessage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cytavo.jmessage.adapter.PlainPointAdapter;
import com.cytavo.jmessage.bean.response.LabelsBean;
import com.cytavo.jmessage.utils.AppUtils;

import java.util.ArrayList;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 完善个人资料后返回，数据发生变化，更新页面
 */
class PersonalInfoReceiver extends BroadcastReceiver {
    /**
     * the fragment instance.
     */
    final PersonalPageFragment personalPageFragment;
    
    /**
     * construction will pass the fragment instance to member.
     * @param fragment the PersonalPageFragment instance
     */
    PersonalInfoReceiver(PersonalPageFragment fragment) {
        this.personalPageFragment = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // The actions are matched with else-if, so one intent runs at most one branch.
        if ("com.cytavo.jmessage.uploadimg".equals(intent.getAction())) { // 上传头像时发送
            String path = intent.getStringExtra("url");
            // A new BitmapDisplayConfig is passed on every avatar broadcast, and the URL extra is
            // given to display as received.
            personalPageFragment.bitmapUtils.display(personalPageFragment.headImage, path,
                    new BitmapDisplayConfig());

        } else if ("com.cytavo.jmessage.data.edit".equals(intent.getAction())) { // 保存标签后
            @SuppressWarnings("unchecked")
            ArrayList<LabelsBean> list = (ArrayList<LabelsBean>) intent
                    .getSerializableExtra("labelList");
            // A null label list leaves the page unchanged, while an empty one clears the labels
            // and shows the empty layout.
            if (list != null) {
                if (list.size() > 0) {
                    personalPageFragment.emptyLayout.setVisibility(View.GONE);
                    personalPageFragment.personPointLayout.setVisibility(View.VISIBLE);
                    // labels is refilled in place, so the field keeps pointing at the same list
                    // object that is handed to PlainPointAdapter on creation.
                    if (personalPageFragment.labels.size() > 0) {
                        personalPageFragment.labels.clear();
                    }
                    personalPageFragment.labels.addAll(list);
                    // The adapter is created and attached only on the first non-empty list; later
                    // broadcasts reuse it and just notify it.
                    if (personalPageFragment.pointAdapter == null) {
                        personalPageFragment.pointAdapter = 
                                new PlainPointAdapter(personalPageFragment.activity,
                                personalPageFragment.labels);
                        personalPageFragment.pointList.setAdapter(personalPageFragment.pointAdapter);
                    }
                    personalPageFragment.pointAdapter.notifyDataSetChanged();
                } else {
                    personalPageFragment.labels.clear();
                    personalPageFragment.emptyLayout.setVisibility(View.VISIBLE);
                    personalPageFragment.personPointLayout.setVisibility(View.GONE);
                }
            }

        } else if ("com.cytavo.jmessage.info.edit".equals(intent.getAction())) { // 修改个人信息后
            // String extras missing from the intent become null and int extras 0, so each field is
            // overwritten even when it was not sent.
            personalPageFragment.name = intent.getStringExtra("name");
            personalPageFragment.companyName = intent.getStringExtra("company");// 公司
            personalPageFragment.major = intent.getStringExtra("major"); // 专业
            personalPageFragment.school = intent.getStringExtra("school");// 学校
            personalPageFragment.industry = intent.getIntExtra("industry", 0);// 行业
            personalPageFragment.positionName = intent.getStringExtra("positionName");// 职位
            personalPageFragment.positionType = intent.getIntExtra("positionType", 0);// 职能
            personalPageFragment.experience = intent.getIntExtra("experience", 0);
            personalPageFragment.degree = intent.getIntExtra("degree", 0); // 学历
            personalPageFragment.education = intent.getIntExtra("education", 0);
            
            // An empty name keeps the previously shown text, as do the other empty values below.
            if (!TextUtils.isEmpty(personalPageFragment.name)) {
                personalPageFragment.nameText.setText(personalPageFragment.name);
            }

            // A non-empty company name selects the work layout; otherwise school and major fill
            // the same company and position text views.
            if (!TextUtils.isEmpty(personalPageFragment.companyName)) {
                // 展示或隐藏工作经验
                if (!TextUtils.isEmpty(personalPageFragment.companyName)) {
                    personalPageFragment.companyText.setText(personalPageFragment.companyName);
                }
                if (!TextUtils.isEmpty(personalPageFragment.positionName)) {
                    personalPageFragment.positionText.setText(personalPageFragment.positionName);
                }
                personalPageFragment.experienceText.setVisibility(View.VISIBLE);
                personalPageFragment.separationLine.setVisibility(View.VISIBLE);
                // The work layout names the education value, while the school layout below names
                // degree. An empty name from AppUtils leaves educationText as it was.
                String edu = AppUtils.getDegreeName(personalPageFragment.activity,
                        personalPageFragment.education);
                if (!TextUtils.isEmpty(edu)) {
                    personalPageFragment.educationText.setText(edu);
                }
            } else {
                if (!TextUtils.isEmpty(personalPageFragment.school)) {
                    personalPageFragment.companyText.setText(personalPageFragment.school);
                }

                if (!TextUtils.isEmpty(personalPageFragment.major)) {
                    personalPageFragment.positionText.setText(personalPageFragment.major);
                }

                personalPageFragment.experienceText.setVisibility(View.GONE);
                personalPageFragment.separationLine.setVisibility(View.GONE);
                String edu = AppUtils.getDegreeName(personalPageFragment.activity,
                        personalPageFragment.degree);
                if (!TextUtils.isEmpty(edu)) {
                    personalPageFragment.educationText.setText(edu);
                }
            }
            // This runs for both layouts, so experienceText is updated even while it is hidden.
            String exp = AppUtils.getWorkYearsName(personalPageFragment.activity,
                    personalPageFragment.experience);
            if (!TextUtils.isEmpty(exp)) {
                personalPageFragment.experienceText.setText(exp);
            }
        }
    }

}
