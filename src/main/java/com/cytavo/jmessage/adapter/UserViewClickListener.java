/*
 * On click, opens the person page for the user given at construction by passing its userId to
 * ChatAdapter.openPersonPage.
 */
package com.cytavo.jmessage.adapter;

import android.view.View;

import com.cytavo.jmessage.mqtt.model.SimpleUserView;

/**
 * 点击时打开该用户的个人页
 */
class UserViewClickListener implements View.OnClickListener{
	final ChatAdapter adapter;
	private final SimpleUserView user;
	
	UserViewClickListener(ChatAdapter adapter, final SimpleUserView user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View view) {
		adapter.openPersonPage(user.userId);
	}
};
