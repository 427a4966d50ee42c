package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * Handles avatar upload and industry selection broadcasts for the profile editor.
 */
class PersonalInfoEditBroadcastReceiver extends BroadcastReceiver {
	final PersonalInfoEditActivity activity;

	PersonalInfoEditBroadcastReceiver(PersonalInfoEditActivity paramPersonalInfoEditActivity) {
		this.activity = paramPersonalInfoEditActivity;
	}

	public void onReceive(Context paramContext, Intent paramIntent) {
		if ("com.cytavo.jmessage.uploadimg".equals(paramIntent.getAction())) {
			this.activity.avatarUrl = paramIntent.getStringExtra("url");
			this.activity.avatarMaskUrl = paramIntent.getStringExtra("maskurl");
			
			// Both URLs go to requestAvatarUpdate before the local image is redrawn; the mask URL is
			// displayed when present.
			this.activity.requestAvatarUpdate(this.activity.avatarUrl, this.activity.avatarMaskUrl);
			BitmapDisplayConfig localBitmapDisplayConfig = new BitmapDisplayConfig();
			localBitmapDisplayConfig.setAnimationType(0);
			if (this.activity.avatarMaskUrl != null){
				this.activity.bitmapLoader.display(this.activity.headImage, this.activity.avatarMaskUrl, localBitmapDisplayConfig);
			}else{
				this.activity.bitmapLoader.display(this.activity.headImage, this.activity.avatarUrl, localBitmapDisplayConfig);
			}
	    }
	    else if (IndustrySelectActivity.ACTION_INDUSTRY_SELECT.equals(paramIntent.getAction()))
	    {
	    	String str = paramIntent.getStringExtra(SelectListActivity.RESULT_DATA);
	      // The position defaults to 0 when the extra is missing and is stored in
	      // selectedEducationCode.
	      int i = paramIntent.getIntExtra(SelectListActivity.RESULT_DATA_POSITION, 0);
	      this.activity.industryText.setText(str);
	      this.activity.selectedEducationCode = i;
	    }
	}
}
