// Stand-in for the umeng update SDK's UpdateResponse: the offered version and its change log.
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
}
