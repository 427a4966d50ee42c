/*
 * Reacts when a social share client finishes by starting a share through ShareHelper from the
 * page's activity, with the current session user id passed as a string.
 */
package com.cytavo.jmessage.fragment;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.utils.ShareHelper;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareCompletionListener implements SocializeListeners.SocializeClientListener {

	final PersonalPageFragment page;

	ShareCompletionListener(PersonalPageFragment page) {
		this.page = page;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(int status, SocializeEntity entity) {
		// The status and entity are not checked, so this share runs for any reported outcome;
		// appending "" turns the user id into its string form.
		ShareHelper.share(page.activity, page.activity.getResources()
				.getString(R.string.share_content_title), page.activity
				.getResources().getString(R.string.share_content_title), AppSession.userId
				+ "", "", "", 0);

	}
}
