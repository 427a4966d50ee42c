/*
 * Multi-platform share status callback tied to AccountManageUI; its start and completion callbacks
 * both have empty bodies, so a share status changes nothing here.
 */
package com.cytavo.jmessage.activity;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class AccountManageShareStatusListener implements SocializeListeners.MulStatusListener {

	AccountManageShareStatusListener(AccountManageUI accountManageUI) {
		super();
		this.accountManageUI = accountManageUI;
	}

	final AccountManageUI accountManageUI;

	@Override
	public void onStart() {

	}

	@Override
	public void onComplete(MultiStatus multiStatus, int stCode,
			SocializeEntity entity) {
	}

}
