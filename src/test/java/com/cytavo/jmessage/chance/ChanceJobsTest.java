package com.cytavo.jmessage.chance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChanceNextActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.PubJobChanceActivity;
import com.cytavo.jmessage.activity.SendEditeJobChanceActivity;
import com.cytavo.jmessage.widget.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chance jobs: view, report, publish, import and manage job posts. */
public class ChanceJobsTest extends AppTest {

	/** A user with a complete, verified career (and with account, a main-site bind), logged in. */
	static JMessageMainActivity recruiter(String name, String corp, String account) {
		String mobile = newMobile();
		server().addUser(mobile, "secret1", name, 1);
		server().addCareer(mobile, corp, "HR", account);
		return logIn(launch(), mobile, "secret1");
	}

	/** Opens the Chances tab from the drawer and waits for the list to load. */
	static ListView chancesTab(JMessageMainActivity main) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		drawer.performItemClick(null, 3, 3);
		idle();
		return (ListView) main.findViewById(R.id.chanceList);
	}

	/** Turns the wheels of the open picker and confirms. */
	static void pick(int first, int second) {
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.firstWheelView)).setCurrentItem(first);
		if (second >= 0) {
			((WheelView) picker.findViewById(R.id.secondWheelView)).setCurrentItem(second);
		}
		picker.findViewById(R.id.btnOk).performClick();
		idle();
	}

	/** Step 1 filled in: position, type, salary 4000-10000, experience, degree, the first nearby place. */
	static SendEditeJobChanceActivity stepOne(Activity form, String position) {
		type(form, R.id.posionValue, position);
		click(form, R.id.position_type_layout);
		pick(0, -1);
		click(form, R.id.saleryLayout);
		pick(2, 3);
		click(form, R.id.expericeLayout);
		pick(2, -1);
		click(form, R.id.degreeLayout);
		pick(2, -1);
		click(form, R.id.addressLayout);
		Activity places = next(form);
		ListView list = (ListView) places.findViewById(R.id.search_listview);
		waitFor("nearby places", () -> list.getAdapter().getCount() > 0);
		shadowOf(list).performItemClick(0);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
				shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
		idle();
		return (SendEditeJobChanceActivity) form;
	}

	@Test
	public void publishNewChance() {
		JMessageMainActivity main = recruiter("Wang", "Acme Robotics", null);
		ListView mine = chancesTab(main);
		click(main, R.id.topbar_next_ll);
		Activity how = next(main);
		assertTrue(how instanceof PubJobChanceActivity);
		assertEquals(View.GONE, how.findViewById(R.id.cytavoLayout).getVisibility());
		click(how, R.id.sendNewLayout);
		SendEditeJobChanceActivity form = stepOne(next(how), "Android engineer");
		assertEquals("Acme Robotics", text(form, R.id.cropName2));
		assertEquals("4000-10000", text(form, R.id.saleryValue));
		click(form, R.id.topbar_next_ll);
		Activity step2 = next(form);
		assertTrue(step2 instanceof ChanceNextActivity);
	}
}
