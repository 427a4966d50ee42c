/*
 * Updates PersonalInfoEditActivity from two broadcasts. An upload-image broadcast stores the new
 * avatar url and mask url, sends them to requestAvatarUpdate and shows the image in headImage. An
 * industry-selection broadcast writes the chosen text into industryText and stores its list
 * position.
 */
package com.cytavo.jmessage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

class PersonalInfoEditBroadcastReceiver extends BroadcastReceiver {
	final PersonalInfoEditActivity activity;

	PersonalInfoEditBroadcastReceiver(PersonalInfoEditActivity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		if ("com.cytavo.jmessage.uploadimg".equals(intent.getAction())) {
			this.activity.avatarUrl = intent.getStringExtra("url");
			this.activity.avatarMaskUrl = intent.getStringExtra("maskurl");
			
			// Both URLs go to requestAvatarUpdate before the local image is redrawn; the mask URL is
			// displayed when present.
			this.activity.requestAvatarUpdate(this.activity.avatarUrl, this.activity.avatarMaskUrl);
			BitmapDisplayConfig displayConfig = new BitmapDisplayConfig();
			displayConfig.setAnimationType(0);
			if (this.activity.avatarMaskUrl != null){
				this.activity.bitmapLoader.display(this.activity.headImage, this.activity.avatarMaskUrl, displayConfig);
			}else{
				this.activity.bitmapLoader.display(this.activity.headImage, this.activity.avatarUrl, displayConfig);
			}
	    }
	    else if (IndustrySelectActivity.ACTION_INDUSTRY_SELECT.equals(intent.getAction()))
	    {
	    	String industry = intent.getStringExtra(SelectListActivity.RESULT_DATA);
	      // The position defaults to 0 when the extra is missing. It is stored in
	      // selectedEducationCode as it stands.
	      int position = intent.getIntExtra(SelectListActivity.RESULT_DATA_POSITION, 0);
	      this.activity.industryText.setText(industry);
	      this.activity.selectedEducationCode = position;
	    }
	}
}
