/*
 * Shows the other user's profile and the local user's info side by side, then plays a timed
 * sequence. The constructor binds the views and fills them, using the getAvatarMask images and
 * salutation names first. show() then queues three steps on a ChangeCardHandler. At 500 ms
 * ChangeCardShowAction slides the two layouts apart, at 2500 ms message 0 loads the getAvatar
 * images and plain names, and at 3500 ms ChangeCardFadeAction fades both layouts and dismisses the
 * dialog. The static defaultAvatar bitmap is shared by every instance and by the handler.
 */
package com.cytavo.jmessage.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytavo.jmessage.R;
import com.cytavo.jmessage.bean.response.ProfileResponseBean;
import com.cytavo.jmessage.model.GloabelInfo;
import com.cytavo.jmessage.utils.AppInfoUtils;
import com.cytavo.jmessage.utils.AppUtils;
import com.cytavo.jmessage.utils.DensityUtils;
import com.nineoldandroids.animation.ObjectAnimator;

import net.tsz.afinal.FinalBitmap;

/**
 * 换名片时显示的弹窗
 *
 */
public class ChangeCardDialog extends Dialog {

	/**
	 * Length of each slide in animateOut, in milliseconds. Because the slide starts at 500 ms, it
	 * ends at 2500 ms, when message 0 arrives.
	 */
	private final int animDuration = 2000;
	//两个布局
	View oppositeLayout, myLayout;
	//对方的交换名片的信息
	final ProfileResponseBean oppositeProfile;
	//我方的交换名片的信息
	final GloabelInfo myInfo;

	TextView oppositeName;

	private TextView oppositeCorp;

	private TextView oppositePosition;

	private TextView oppositeExperience;

	private TextView oppositeEducation;

	ImageView oppositeAvatar;

	TextView myName;

	private TextView myCorp;

	private TextView myPosition;

	private TextView myExperience;

	private TextView myEducation;

	ImageView myAvatar;

	/**
	 * Also used by ChangeCardHandler to load the second pair of avatars onto the same image views.
	 */
	final FinalBitmap bitmapLoader;

	/**
	 * /用来点解"发出名片"/"收到名片"的过程
	 */
	Handler handler;

	/**
	 * Supplies resources and the context for string and dp lookups, and the handler reads it to
	 * decode the fallback avatar.
	 */
	Activity activity;

	/**
	 * Decoded lazily from head_default by either fillViews or the handler, whichever runs first
	 * while it is null, and then kept for all later dialogs. It is passed as both bitmap arguments
	 * of display.
	 */
	static Bitmap defaultAvatar = null;

	public ChangeCardDialog(Activity activity, GloabelInfo myInfo,
			ProfileResponseBean oppositeProfile, FinalBitmap bitmapLoader) {
		super(activity, R.style.dialog_change_card);
		this.activity = activity;
		this.myInfo = myInfo;
		this.oppositeProfile = oppositeProfile;
		this.bitmapLoader = bitmapLoader;
		// The content view has to be set before bindViews, because every findViewById call reads
		// from it.
		this.setContentView(R.layout.changecard_dlg);
		bindViews();
		fillViews(myInfo, oppositeProfile,bitmapLoader);
		// Nothing is queued on this handler until show() runs. The handler keeps this dialog so it
		// can reach the views.
		handler = new ChangeCardHandler(this);
	}

	private void bindViews() {
		oppositeLayout = this.findViewById(R.id.ll_opposite);
		myLayout = this.findViewById(R.id.ll_my);

		oppositeName = (TextView) this.findViewById(R.id.opposite_tv_name);
		oppositeCorp = (TextView) this.findViewById(R.id.opposite_tv_corp);
		oppositePosition = (TextView) this.findViewById(R.id.opposite_tv_position);

		oppositeExperience = (TextView) this
				.findViewById(R.id.opposite_tv_experience);
		oppositeEducation = (TextView) this
				.findViewById(R.id.opposite_tv_page_education);

		myName = (TextView) this.findViewById(R.id.my_tv_name);
		myCorp = (TextView) this.findViewById(R.id.my_tv_corp);
		myPosition = (TextView) this.findViewById(R.id.my_tv_position);
		myExperience = (TextView) this.findViewById(R.id.my_tv_experience);
		myEducation = (TextView) this.findViewById(R.id.my_tv_page_education);

		oppositeAvatar = (ImageView) this.findViewById(R.id.opposite_iv_avatar);
		myAvatar = (ImageView) this.findViewById(R.id.my_iv_avatar);
	}

	private void fillViews(GloabelInfo myInfo,
			ProfileResponseBean oppositeProfile,FinalBitmap bitmapLoader) {
		// An empty position falls back to the major and an empty company to the school. For
		// example, an empty position with major "Physics" shows "Physics".
		String positionName = TextUtils.isEmpty(oppositeProfile.getPositionName())?oppositeProfile.getMajor():oppositeProfile.getPositionName();
		String companyName = TextUtils.isEmpty(oppositeProfile.getCorpName())?oppositeProfile.getSchool():oppositeProfile.getCorpName();

		oppositeCorp.setText(companyName);
		oppositePosition.setText(positionName);
		oppositeName.setText(AppInfoUtils.getSalutation(oppositeProfile.getName(),oppositeProfile.getGender()));
		String oppositeExperienceString = AppUtils.getWorkYearsName(activity,oppositeProfile.getExperience());
		if(!TextUtils.isEmpty(oppositeExperienceString)){
			// The "|" separator is added only when experience text exists. When the text is empty,
			// setText is skipped and the view keeps its layout text.
			oppositeExperience.setText(oppositeExperienceString+"|");
		}

		String oppositeEducationString = AppUtils.getDegreeName(activity,oppositeProfile.getEducation());
		if(!TextUtils.isEmpty(oppositeEducationString)){
			oppositeEducation.setText(oppositeEducationString);
		}

		// The same fallbacks apply to the local user's side, reusing the two locals.
		positionName = TextUtils.isEmpty(myInfo.getPositionName())?myInfo.getMajor():myInfo.getPositionName();
		companyName = TextUtils.isEmpty(myInfo.getCorpName())?myInfo.getSchool():myInfo.getCorpName();

		myCorp.setText(companyName);
		myPosition.setText(positionName);
		myName.setText(AppInfoUtils.getSalutation(myInfo.getName(),myInfo.getGender()));
		String myExperienceString = AppUtils.getWorkYearsName(activity,myInfo.getExperience());
		if(!TextUtils.isEmpty(myExperienceString)){
			myExperience.setText(myExperienceString+"|");
		}

		String myEducationString = AppUtils.getDegreeName(activity,myInfo.getEducation());
		if(!TextUtils.isEmpty(myEducationString)){
			myEducation.setText(myEducationString);
		}

		if (defaultAvatar == null) {
			defaultAvatar = BitmapFactory.decodeResource(activity.getResources(), R.drawable.head_default);
		}
		// This first pass loads the getAvatarMask images. ChangeCardHandler later replaces them
		// with the getAvatar images.
		bitmapLoader.display(oppositeAvatar, oppositeProfile.getAvatarMask(), defaultAvatar, defaultAvatar);
		bitmapLoader.display(myAvatar, myInfo.getAvatarMask(), defaultAvatar,defaultAvatar);
	}

	@Override
	public void show() {
		super.show();

		// All delays count from show(). The 2000 ms slide starting at 500 ms ends at 2500 ms, when
		// the swap happens. The 500 ms fade starting at 3500 ms closes the dialog at about 4000
		// ms. If animDuration changes without these delays, the swap no longer lines up with the
		// end of the slide.
		handler.postDelayed(new ChangeCardShowAction(this), 500);
		handler.sendEmptyMessageDelayed(0, 2500);
		handler.postDelayed(new ChangeCardFadeAction(this), 3500);
	}

	/**
	 * Moves the opposite layout down and the local layout up by the same distance: the opposite
	 * layout's height plus 50 dp. For example, if dpToPx gives 100 px, a 300 px layout moves 400
	 * px. The height is read at run time, so this must run after layout, as it does 500 ms after
	 * show.
	 */
	final void animateOut() {
		ObjectAnimator.ofFloat(oppositeLayout, "translationY", 0.0f,
						oppositeLayout.getHeight()
						+ DensityUtils.dpToPx(activity, 50.0f))
				.setDuration(animDuration).start();
		ObjectAnimator.ofFloat(myLayout, "translationY", 0.0f,
						-(oppositeLayout.getHeight() + DensityUtils.dpToPx(
						activity, 50.0f))).setDuration(animDuration).start();
	}
}
