/*
 * Shows the app's about screen. onCreate inflates the layout, initViews binds the views and
 * registers this activity as their click listener, and showVersion then fills in the version text.
 * onClick acts only on the title's left button, which behaves like back, and on the help row,
 * which opens GuideActivity.
 */
package com.cytavo.jmessage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.utils.AppInfoUtils;

public class AboutActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private RelativeLayout helpButton;
	private RelativeLayout checkNewButton;
	private RelativeLayout pingFenButton;
	private TextView versionText;
	private ImageView logoView;
	private ImageView hasNewView;

	protected void onResume() {
		super.onResume();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		initViews();
		// Must follow initViews, because versionText is only bound there.
		showVersion();
	}

	private void showVersion() {
		String version = AppInfoUtils.getAppVersion(this);
		// A null or empty version leaves whatever text the layout gives the view.
		if (!TextUtils.isEmpty(version)) {
			versionText.setText(version);
		}
	}

	private void initViews() {
		versionText = (TextView) findViewById(R.id.about_version_text);
		logoView = (ImageView) findViewById(R.id.logo_iv);
		hasNewView = (ImageView) findViewById(R.id.has_new_iv);
		helpButton = (RelativeLayout) findViewById(R.id.btnHelp);
		checkNewButton = (RelativeLayout) findViewById(R.id.btnCheckNew);
		pingFenButton = (RelativeLayout) findViewById(R.id.btnPingFen);
		helpButton.setOnClickListener(this);
		checkNewButton.setOnClickListener(this);
		pingFenButton.setOnClickListener(this);

		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(context.getResources().getString(R.string.set_about));
		findViewById(R.id.title_left).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			break;
		case R.id.btnHelp:
			Intent intent = new Intent(this, GuideActivity.class);
			// GuideActivity is started with false under "guide_enter_extra".
			intent.putExtra("guide_enter_extra", false);
			startActivity(intent);
			break;
		}
	}
}
