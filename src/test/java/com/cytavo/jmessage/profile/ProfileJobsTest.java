package com.cytavo.jmessage.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.cytavo.jmessage.AppTest;
import com.cytavo.jmessage.R;
import com.cytavo.jmessage.activity.JMessageMainActivity;

import org.junit.Test;

/** Profile jobs (issue 6): own page, edit profile, labels, career profile, verification, other pages, sharing. */
public class ProfileJobsTest extends AppTest {

	/** Opens the own profile page from drawer row 0 and waits for the server's profile on it. */
	static JMessageMainActivity ownPage(String name) {
		JMessageMainActivity main = signedIn(name);
		click(main, R.id.menu_button);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		System.out.println("DRAWER open " + ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(android.view.Gravity.START));
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		shadowOf(drawer).populateItems();
		shadowOf(drawer).performItemClick(0);
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
		System.out.println("DRAWER open " + ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(android.view.Gravity.START));
		waitFor("own profile", () -> name.equals(text(main, R.id.personal_page_name)));
		return main;
	}

	@Test
	public void ownPageShowsProfile() {
		JMessageMainActivity main = ownPage("Ann Own");
		assertEquals("公司", text(main, R.id.personal_page_company));
	}
}
