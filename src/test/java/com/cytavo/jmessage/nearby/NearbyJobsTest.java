package com.cytavo.jmessage.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.ChanceDetailActivity;
import com.cytavo.jmessage.activity.JMessageMainActivity;
import com.cytavo.jmessage.activity.OtherPersonPageActivity;
import com.cytavo.jmessage.fragment.NearByFragment;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

public class NearbyJobsTest extends AppTest {

	/** The texts of one view id in each data row of a list on screen. */
	static List<String> rows(ListView list, int id) {
		List<String> out = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return out;
	}

	static ListView list(NearByFragment nearby, boolean jobs) {
		return ReflectionHelpers.getField(nearby, jobs ? "jobListView" : "talentListView");
	}

	@Test
	public void nearbyJobsAndTalentsByDistance() {
		String tag = "N" + System.nanoTime() % 100000;
		Other near = new Other(server(), tag + " Near", tag + "NearCorp", 200);
		Other far = new Other(server(), tag + " Far", tag + "FarCorp", 900);
		int farJob = far.publish(tag + " far job");
		int nearJob = near.publish(tag + " near job");

		JMessageMainActivity main = signedIn(tag + " Me");
		NearByFragment nearby = ReflectionHelpers.getField(main, "nearByFragment");
		ListView jobs = list(nearby, true);
		waitFor("nearby jobs", () -> rows(jobs, R.id.positionName).contains(tag + " far job"));
		List<String> shown = rows(jobs, R.id.positionName);
		assertTrue(shown.indexOf(tag + " near job") < shown.indexOf(tag + " far job"));

		click(main, R.id.tv_talent);
		ListView talents = list(nearby, false);
		System.out.println("DBG tab=" + ReflectionHelpers.getField(nearby, "currentTab") + " item=" + ((android.support.v4.view.ViewPager) ReflectionHelpers.getField(nearby, "pager")).getCurrentItem() + " adapter=" + talents.getAdapter() + " list=" + ReflectionHelpers.getField(nearby, "talentList"));
		for (int k = 0; k < 50; k++) { idle(); try { Thread.sleep(100); } catch (Exception e) {} }
		System.out.println("DBG list=" + ReflectionHelpers.getField(nearby, "talentList") + " count=" + talents.getAdapter().getCount()+ " vis=" + talents.getVisibility());
		waitFor("nearby talents", () -> rows(talents, R.id.tv_name).contains(tag + " Far"));
		List<String> people = rows(talents, R.id.tv_name);
		assertTrue(people.indexOf(tag + " Near") < people.indexOf(tag + " Far"));
		assertTrue(!people.contains(tag + " Me"));

		shadowOf(talents).performItemClick(talents.getHeaderViewsCount() + people.indexOf(tag + " Near"));
		Activity person = next(main);
		assertTrue(person instanceof OtherPersonPageActivity);
		assertEquals(near.id, person.getIntent().getIntExtra("userId", 0));
	}
}
