/*
 * Adds IM helpers to BaseFragmentActivity: a manager DAO obtained after the base onCreate, a
 * pass-through of unread counts to the application, and a BaseIMCleanUnreadTask for a jid queued
 * on BackgroundExecutor.
 */
package com.cytavo.jmessage.activity;

import android.os.Bundle;

import com.cytavo.jmessage.app.JMessageApplication;
import com.cytavo.jmessage.mqtt.dao.MManagerDao;
import com.cytavo.jmessage.mqtt.service.DaoUtils;
import com.cytavo.jmessage.utils.BackgroundExecutor;

public class BaseIMActivity extends BaseFragmentActivity {
	protected MManagerDao managerDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (JMessageApplication) getApplication();
		// Built from the application context, so this activity is not what the DAO lookup
		// receives.
		managerDao = DaoUtils.getManagerDao(getApplicationContext());
	}

	public void setUnreadCount(int unreadCount) {
		app.requestProfile(unreadCount);
	}

	protected void runInBackground(String jid) {
		BackgroundExecutor.executeSerially(new BaseIMCleanUnreadTask(this, jid));
	}
}
