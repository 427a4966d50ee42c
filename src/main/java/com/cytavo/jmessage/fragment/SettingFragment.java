/*
 * Builds the settings screen, where each row opens another activity, checks for an update, opens a
 * feedback chat or starts a share. onActivityCreated binds the rows and then runs a silent update
 * check, whose listener is given this fragment and can call showNewIndicator to reveal the
 * new-version icon. A manual check from the update row installs a different result listener on the
 * same static agent. The friend row picks a random share title into shareTitle before deleting the
 * stored authorization, with SettingShareListener carrying the flow on from there.
 */
package com.cytavo.jmessage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.AboutActivity;
import com.cytavo.jmessage.activity.AccountManageUI;
import com.cytavo.jmessage.activity.ChatActivity;
import com.cytavo.jmessage.activity.IntimityActivity;
import com.cytavo.jmessage.activity.NewsNotificationUI;
import com.cytavo.jmessage.activity.WipeCacheActivity;
import com.cytavo.jmessage.utils.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.update.UmengUpdateAgent;

import java.util.Random;

/**
 * 设置页
 * 
 */
public class SettingFragment extends BaseFragment implements
		View.OnClickListener {

	private RelativeLayout newsLayout;

	private RelativeLayout privateLayout;

	private RelativeLayout aboutLayout;

	private RelativeLayout cleanLayout;

	private RelativeLayout updateLayout;

	private RelativeLayout feedbackLayout;

	private RelativeLayout thirdLayout;

	private RelativeLayout friendLayout;

	private TextView cleanCountText;

	private ImageView hasNewIcon;

	String shareTitle;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.setting_activity_layout,
				container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Any exception from binding or checking is printed rather than thrown, so the screen
		// still opens; if bindViews fails, the automatic check does not run.
		try {
			bindViews();
			autoCheckUpdate();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	@Override
	public void reload() {

	}

	/**
	 * 初始化控件
	 */
	public void bindViews() {
		newsLayout = (RelativeLayout) contentView
				.findViewById(R.id.set_layout_new);
		privateLayout = (RelativeLayout) contentView
				.findViewById(R.id.set_layout_private);
		aboutLayout = (RelativeLayout) contentView
				.findViewById(R.id.set_layout_about);
		updateLayout = (RelativeLayout) contentView
				.findViewById(R.id.set_layout_update);
		feedbackLayout = (RelativeLayout) contentView
				.findViewById(R.id.set_layout_feedback);
		cleanLayout = (RelativeLayout) contentView
				.findViewById(R.id.set_layout_clean);
		thirdLayout = (RelativeLayout) contentView
				.findViewById(R.id.set_layout_third);
		friendLayout = (RelativeLayout) contentView
				.findViewById(R.id.set_layout_friend);
		cleanCountText = (TextView) contentView
				.findViewById(R.id.clean_count_tv);
		hasNewIcon = (ImageView) contentView.findViewById(R.id.has_new_iv);

		newsLayout.setOnClickListener(this);
		privateLayout.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		thirdLayout.setOnClickListener(this);
		friendLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
	}

	/**
	 * 自动检查应用是否更新
	 */
	private void autoCheckUpdate() {
		// These agent settings are static: checks may run on any network, and no popup appears, so
		// the listener alone decides what the user sees.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new SettingUpdateListener(this));
		UmengUpdateAgent.update(activity);
	}

	final void showNewIndicator() {
		// Only ever makes the icon visible; nothing in this class hides it again.
		hasNewIcon.setVisibility(View.VISIBLE);
	}

	public static long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_layout_new:
			Intent newsIntent = new Intent();
			newsIntent.setClass(activity, NewsNotificationUI.class);
			startActivity(newsIntent);
			break;

		case R.id.set_layout_private:
			Intent privateIntent = new Intent();
			privateIntent.setClass(activity, IntimityActivity.class);
			startActivity(privateIntent);
			break;

		case R.id.set_layout_third:
			Intent thirdIntent = new Intent();
			thirdIntent.setClass(activity, AccountManageUI.class);
			startActivity(thirdIntent);
			break;

		case R.id.set_layout_about:
			Intent aboutIntent = new Intent();
			aboutIntent.setClass(activity, AboutActivity.class);
			startActivity(aboutIntent);
			break;

		case R.id.set_layout_update:
			manualCheckUpdate();
			break;

		case R.id.set_layout_feedback:
			// Feedback reuses the chat screen, marked with flag 4 and a fixed recipient.
			Intent feedIntent = new Intent(activity, ChatActivity.class);
			feedIntent.putExtra("in_chat_flag",4);
			feedIntent.putExtra("to_userid", 9999999);//9999999为反馈ID
			startActivity(feedIntent);
			break;

		case R.id.set_layout_friend:
			// The title must be set before the share flow starts, because SettingShareListener
			// gets this fragment and its shareTitle.
			pickShareTitle();
			ShareHelper.shareController.deleteOauth(activity, SHARE_MEDIA.SINA,
					new SettingShareListener(this));
			break;

		case R.id.set_layout_clean:
			Intent intent = new Intent();
			intent.setClass(activity, WipeCacheActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	/**
	 * 手动检查应用是否更新
	 */
	private void manualCheckUpdate() {
		// Wi-Fi-only stays as autoCheckUpdate left it, and this listener replaces the earlier one
		// for any later check.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent
				.setUpdateListener(new SettingUpdateResultListener(this));
		UmengUpdateAgent.update(activity);
	}

	/**
	 * 产生一个随机的分享标题
	 */
	private void pickShareTitle() {

		// nextInt(14)+1 yields 1 to 14, so each value has a case and default is a fallback only;
		// for example, nextInt returning 0 picks case 1. Case 2 uses a literal string, not a
		// resource.
		switch (new Random().nextInt(14)+1) {
		case 1:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_a);
			break;

		case 2:
			shareTitle = "要想找着好工作，99%靠技能点储备，1%还得靠主动勾搭。";
			break;

		case 3:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_c);
			break;

		case 4:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_d);
			break;

		case 5:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_e);
			break;

		case 6:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_f);
			break;

		case 7:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_g);
			break;

		case 8:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_h);
			break;

		case 9:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_i);
			break;
		case 10:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_j);
			break;
		case 11:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_k);
			break;
		case 12:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_l);
			break;
		case 13:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_m);
			break;
		case 14:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_n);
			break;


		default:
			shareTitle = activity.getResources().getString(
					R.string.set_share_title_a);
			break;

		}

	}

	public void initTopBar(View view) {
		// Titles the given bar view with the settings label, separate from contentView.
		TextView title = (TextView) view.findViewById(R.id.topbar_title);
		title.setText("设置");
	}
}
