/*
 * Reacts to the map_sift broadcast from the filter view that the talent and job tabs of
 * PopListActivity share. It tints the filter label from filterStatus, then acts by current tab. It
 * applies or resets that tab's filter array, calls initFilter for the changed side and refreshes
 * the visible list. A reset of the other tab only rebuilds that filter and sets a needs-load flag.
 * Confirming the other tab's filter switches to that tab first.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cytavo.jmessage.R;

class PopListFilterReceiver extends BroadcastReceiver {
	PopListFilterReceiver(PopListActivity popListActivity) {
		super();
		activity = popListActivity;
	}

	final PopListActivity activity;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (("com.cytavo.jmessage.map_sift").equals(intent.getAction())) {
			// filterStatus defaults to false, so a broadcast without it shows the label as
			// unfiltered (white).
			activity.filtered = intent.getBooleanExtra("filterStatus", false);
			// 招聘需求和求职需求共用一个筛选view，需要区别对待
			if (activity.filtered) {
				activity.filterText.setTextColor(activity.getResources()
						.getColor(R.color.login_orange));
			} else {
				activity.filterText.setTextColor(activity.getResources()
						.getColor(R.color.white));
			}

			// On tab 0, a job confirmation switches to tab 1 and pager page 0, so the tab number
			// and the pager index differ here.
			if (activity.currentTab == 0) {
				// 当前是人才需求页面
				if (intent.getBooleanExtra("confirmJob", false)) {
					// 点击了确定按钮。查看职位需求
					activity.jobFilter = intent.getIntArrayExtra("filterJob");
					activity.switchTab(1);
					activity.pager.setCurrentItem(0);
					activity.initFilter(1);
					activity.jobListView.startRefresh(false);
				} else {
					// Reset and confirm for talent are exclusive; a reset puts in a new 14-slot
					// array of zeros and refreshes the talent list at once.
					if (intent.getBooleanExtra("resetTalent", false)) {
						// 重置人才需求
						activity.talentFilter = new int[14];
						activity.initFilter(0);
						activity.talentListView.startRefresh(false);
					} else if (intent.getBooleanExtra("confirmTalent", false)) {
						activity.talentFilter = intent.getIntArrayExtra("filterTalent");
						activity.initFilter(0);
						activity.talentListView.startRefresh(false);
					}

					// Checked apart from the talent branch, so a broadcast can reset jobs as well.
					// The job list is not refreshed here; jobNeedsLoad is set instead.
					if (intent.getBooleanExtra("resetJob", false)) {
						// 重置的是职位需求
						activity.jobFilter = new int[14];
						// A job reset differs from a talent reset by putting -1 in slot 6 of the
						// zeroed array.
						activity.jobFilter[6] = -1;
						activity.initFilter(1);
						activity.jobNeedsLoad = true;
					}
				}
			} else if (activity.currentTab == 1) {
				// 当前是职位需求页面
				if (intent.getBooleanExtra("confirmTalent", false)) {
					// 点击了确定按钮。查看人才需求的结果
					activity.talentFilter = intent.getIntArrayExtra("filterTalent");
					// The mirror of tab 0: a talent confirmation switches to tab 0 and pager page
					// 1 before refreshing the talents.
					activity.switchTab(0);
					activity.pager.setCurrentItem(1);
					activity.initFilter(0);
					activity.talentListView.startRefresh(false);
				} else {
					if (intent.getBooleanExtra("resetJob", false)) {
						// 重置职位需求
						activity.jobFilter = new int[14];
						activity.jobFilter[6] = -1;
						activity.initFilter(1);
						activity.jobListView.startRefresh(false);
					} else if (intent.getBooleanExtra("confirmJob", false)) {
						activity.jobFilter = intent.getIntArrayExtra("filterJob");
						activity.initFilter(1);
						activity.jobListView.startRefresh(false);
					}
					// A talent reset on the job tab only rebuilds the filter and sets
					// talentNeedsLoad, without refreshing.
					if (intent.getBooleanExtra("resetTalent", false)) {
						// 重置的是人才需求
						activity.talentFilter = new int[14];
						activity.initFilter(0);
						activity.talentNeedsLoad = true;
					}
				}
			}
		}
	}
}
