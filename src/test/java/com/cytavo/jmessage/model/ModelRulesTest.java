/*
 * Checks rules of the model layer without a chat peer: the session row kept in the local database
 * and loaded back by a fresh start, per-user rows, the job caches, and the id/name tables that
 * select lists and profile screens share through AppUtils. Each test reads back what it stored or
 * picked and compares it with the look-up the app's callers use, so a change to a table file or to
 * a look-up shows up here.
 */
package com.cytavo.jmessage.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.CompleteProfileActivity;
import com.cytavo.jmessage.activity.PersonalInfoEditActivity;
import com.cytavo.jmessage.activity.SelectListActivity;
import com.cytavo.jmessage.app.AppSession;
import com.cytavo.jmessage.bean.Degree;
import com.cytavo.jmessage.bean.response.Industries;
import com.cytavo.jmessage.bean.response.JobDescriptionModel;
import com.cytavo.jmessage.bean.response.JobSynBean;
import com.cytavo.jmessage.bean.response.JobSynCytavoBean;
import com.cytavo.jmessage.bean.response.UserData;
import com.cytavo.jmessage.constants.StoragePaths;
import com.cytavo.jmessage.database.DatabaseManager;
import com.cytavo.jmessage.utils.AppUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the model layer that the jobs rest on: stored rows, caches, and the id/name tables. */
public class ModelRulesTest extends AppTest {

	/**
	 * Login keeps the user as row 0, which a new process loads back and a later user replaces;
	 * per-user flags and the job import caches read back by their key and table.
	 */
	@Test
	public void storedRowsReadBackForTheirUser() {
		String mobile = newMobile();
		server().addUser(mobile, "secret1", "甲", 1);
		Activity login = launch();
		logIn(login, mobile, "secret1");
		// Kept so they can be compared after the reload below.
		int userId = AppSession.userId;
		String token = AppSession.token;
		assertTrue(userId > 0);

		Context app = RuntimeEnvironment.getApplication();
		// Clearing the session fields and the DatabaseManager singleton acts as a new process
		// start, so loadGlobalInfo has to read everything back from the stored row.
		AppSession.userId = 0;
		AppSession.token = "";
		AppSession.secretKey = "";
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
		AppSession.loadGlobalInfo(app);
		assertEquals(userId, AppSession.userId);
		assertEquals(token, AppSession.token);
		assertTrue(AppSession.isLoggedIn());

		DatabaseManager db = DatabaseManager.getInstance(app);
		// A second GloabelInfo saved with id 0 replaces row 0 instead of adding a row, hence a
		// single row carrying the new userId.
		GloabelInfo next = new GloabelInfo();
		next.setId(0);
		next.setUserId(userId + 1);
		db.save(GloabelInfo.class, next);
		assertEquals(1, db.queryAll(GloabelInfo.class).size());
		assertEquals(userId + 1, db.queryById(GloabelInfo.class, 0).getUserId());

		// UserData is found by userId; another user's id finds nothing and returns null.
		UserData asked = new UserData();
		asked.userId = userId;
		asked.type = 1;
		db.save(UserData.class, asked);
		assertEquals(1, db.queryFirstByEq(UserData.class, "userId", userId).type);
		assertNull(db.queryFirstByEq(UserData.class, "userId", userId + 1));

		// With true, insertList clears the table first: after A and B, then C, only C is left,
		// with its description list stored alongside, and the other job table stays empty.
		db.insertList(JobSynCytavoBean.class, Arrays.asList(job("A", "a"), job("B", "b")), true);
		db.insertList(JobSynCytavoBean.class, Arrays.asList(job("C", "c")), true);
		List<JobSynCytavoBean> cached = db.queryAll(JobSynCytavoBean.class);
		assertEquals(1, cached.size());
		assertEquals("C", cached.get(0).getName());
		assertEquals("c", cached.get(0).getJobDescriptionList().get(0).getDescription());
		assertTrue(db.queryAll(JobSynBean.class).isEmpty());
	}

	/**
	 * Builds a job with a single description line.
	 */
	private static JobSynCytavoBean job(String name, String description) {
		JobSynCytavoBean job = new JobSynCytavoBean();
		job.setName(name);
		JobDescriptionModel line = new JobDescriptionModel();
		line.description = description;
		job.setJobDescriptionList(new ArrayList<JobDescriptionModel>(Arrays.asList(line)));
		return job;
	}

	/** Each row a select list returns maps, by the look-up its callers use, to the id at that place. */
	@Test
	public void selectListsPairIdsAndNames() {
		// Each pair is a select flag and the table file its rows come from; 10004 and 10005 both
		// read the degree file.
		Object[][] lists = {{10002, StoragePaths.positionTypeFile}, {10003, StoragePaths.workYearsFile},
				{10004, StoragePaths.degreeFile}, {10005, StoragePaths.degreeFile}};
		for (Object[] list : lists) {
			int type = (Integer) list[0];
			Activity select = start(SelectListActivity.class,
					new Intent().putExtra(SelectListActivity.SELECT_FLAG, type));
			// The parsed table gives the id expected at each row index.
			ArrayList<Degree> table = AppUtils.parseDegrees(select, (String) list[1]);
			ListView rows = select.findViewById(R.id.select_list);
			assertEquals(table.size(), rows.getCount());
			for (int i = 0; i < table.size(); i++) {
				shadowOf(rows).performItemClick(i);
				// Clicking row i returns its name, which must map to the id at index i and back
				// again, by the look-ups for that flag: 10002 position type, 10003 work years, and
				// degree otherwise.
				String name = shadowOf(select).getResultIntent().getStringExtra(SelectListActivity.RESULT_DATA);
				int id = table.get(i).getId();
				assertEquals(type + ":" + name, id, type == 10002 ? AppUtils.getPositionTypeIdByName(select, name)
						: type == 10003 ? AppUtils.getWorkYearsIdByName(select, name) : AppUtils.getDegreeIdByName(select, name));
				assertEquals(name, type == 10002 ? AppUtils.getPositionTypeName(select, id)
						: type == 10003 ? AppUtils.getWorkYearsName(select, id) : AppUtils.getDegreeName(select, id));
			}
		}
		// industries: a row opens the sub-list of that industry; each sub-industry's name maps back
		Activity parents = start(SelectListActivity.class,
				new Intent().putExtra(SelectListActivity.SELECT_FLAG, 10001));
		ListView rows = parents.findViewById(R.id.select_list);
		assertTrue(rows.getCount() > 0);
		// Every parent opens a non-empty sub-list whose rows carry the parent's id in flag, and
		// each sub-industry's name and id map to each other.
		for (int i = 0; i < rows.getCount(); i++) {
			Industries parent = (Industries) rows.getItemAtPosition(i);
			shadowOf(rows).performItemClick(i);
			ListView subs = next(parents).findViewById(R.id.select_list);
			assertTrue(parent.name, subs.getCount() > 0);
			for (int j = 0; j < subs.getCount(); j++) {
				Industries sub = (Industries) subs.getItemAtPosition(j);
				assertEquals(parent.name + ">" + sub.name, parent.id, sub.flag);
				assertEquals(sub.id, AppUtils.getIndustryId(parents, sub.name));
				assertEquals(sub.name, AppUtils.getRelatedIndustryName(parents, sub.id));
			}
		}
	}

	/** The profile screens show the stored choices by names that map back to the stored ids. */
	@Test
	public void profileScreensShowChoicesThatMapBack() {
		// Ids stored in row 0 for the screens to show: industry 101, position type 2, experience
		// 20, education 13.
		GloabelInfo me = new GloabelInfo();
		me.setId(0);
		me.setUserId(1);
		me.setCorpName("c");
		me.setIndustry(101);
		me.setPositionType(2);
		me.setExperience(20);
		me.setEducation(13);
		DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).save(GloabelInfo.class, me);
		for (Class<? extends Activity> screen : Arrays.asList(CompleteProfileActivity.class, PersonalInfoEditActivity.class)) {
			Activity a = start(screen, null);
			// Each screen must show names that map back to exactly those ids.
			assertEquals(101, AppUtils.getIndustryId(a, text(a, R.id.hangye)));
			assertEquals(2, AppUtils.getPositionTypeIdByName(a, text(a, R.id.position_type)));
			assertEquals(20, AppUtils.getWorkYearsIdByName(a, text(a, R.id.experience)));
			assertEquals(13, AppUtils.getDegreeIdByName(a, text(a, R.id.education_work)));
		}
	}
}
