package com.cytavo.jmessage.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.CropImgActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.LoginActivity;
import com.cytavo.jmessage.activity.NameAndGenderActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Account jobs: register, sign-up, log in, forgot password, log out, account management. */
public class AccountJobsTest extends AppTest {

	/** Registers a new mobile on the login screen's register tab; returns the sign-up screen. */
	private static Activity register(Activity login, String mobile) {
		click(login, R.id.regist_tab);
		type(login, R.id.regist_phone, mobile);
		click(login, R.id.regist_getauth_code);
		waitFor("sms code", () -> server().lastSmsCode(mobile) != null);
		type(login, R.id.regist_auth_code, server().lastSmsCode(mobile));
		type(login, R.id.regist_pass, "secret1");
		click(login, R.id.regist_bt);
		return next(login);
	}

	@Test
	public void registersAndCompletesSignUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String mobile = newMobile();
		Activity signUp = register(launch(), mobile);
		assertEquals(NameAndGenderActivity.class, signUp.getClass());

		// avatar: the camera writes a photo to the file it is given, then the crop screen uploads it
		click(signUp, R.id.image_portrait);
		Dialog sheet = ShadowDialog.getLatestDialog();
		sheet.findViewById(R.id.tv_camera).performClick();
		Intent camera = shadowOf(signUp).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(signUp).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Activity crop = next(signUp);
		assertEquals(CropImgActivity.class, crop.getClass());
		idle();
		click(crop, R.id.tv_ok);
		waitFor("avatar upload", crop::isFinishing);
		idle();

		type(signUp, R.id.name_edt, "Zoe");
		click(signUp, R.id.gender_layout);
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_women).performClick();
		click(signUp, R.id.title_right);
		Activity main = next(signUp);
		assertEquals(JMessageMainActivity.class, main.getClass());
		assertTrue(signUp.isFinishing());
	}
}
