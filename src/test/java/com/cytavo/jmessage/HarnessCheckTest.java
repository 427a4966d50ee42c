package com.cytavo.jmessage;

import static org.junit.Assert.assertNotNull;
import org.junit.Test;

public class HarnessCheckTest extends AppTest {
	@Test
	public void logsIn() {
		assertNotNull(signedIn("Ann"));
	}
}
