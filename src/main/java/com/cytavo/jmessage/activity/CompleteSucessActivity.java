/*
 * Shows a summary of the newly registered user (avatar, name and gender) taken from a
 * CompleteRegisterRequestBean passed in the launching intent under "userbean", with a button that
 * leads to the main screen. initViews runs before loadUserInfo, which fills the views it found.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.request.CompleteRegisterRequestBean;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.CircleImageView;

import net.tsz.afinal.FinalBitmap;

public class CompleteSucessActivity extends BaseActivity implements
		View.OnClickListener {

	private CircleImageView avatarView;
	private TextView nameView;
	private ImageView genderView;
	private Button toMainButton;
	CompleteRegisterRequestBean userBean;
	private FinalBitmap bitmapLoader2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_complete_sucess);
		bitmapLoader2 = FinalBitmap.create(this);
		initViews();
		loadUserInfo();
	}


	private void loadUserInfo() {
		Bundle bundle = this.getIntent().getExtras();
		// Expects the extras to carry "userbean"; a blank avatar or name leaves that view as the
		// layout defines it.
		userBean = (CompleteRegisterRequestBean) bundle.get("userbean");

		if (!AppUtils.isBlank(userBean.avatar)) {
			
			bitmapLoader2.display(avatarView, userBean.avatar);
		}

		if (!AppUtils.isBlank(userBean.name)) {
			nameView.setText(userBean.name);
		}

		// Gender 1 shows the male image, any other positive value the female image, and 0 or below
		// leaves the image unset.
		if (userBean.gender > 0) {
			if (userBean.gender == 1) {
				genderView.setBackgroundResource(R.drawable.male);
			} else {
				genderView.setBackgroundResource(R.drawable.female);

			}

		}

	}

	private void initViews() {
		toMainButton = (Button) findViewById(R.id.to_main_bt);
		avatarView = (CircleImageView) findViewById(R.id.imgAvatar);
		genderView = (ImageView) findViewById(R.id.imageGender);
		nameView = (TextView) findViewById(R.id.name_tv);

		toMainButton.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.to_main_bt:

			Intent intent = new Intent();
			intent.setClass(context, JMessageMainActivity.class);
			startActivity(intent);
			// Finishing here means pressing back on the main screen does not return to this
			// summary.
			finish();

			break;

		default:
			break;
		}

	}

}
