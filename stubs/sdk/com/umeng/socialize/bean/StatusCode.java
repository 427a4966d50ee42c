// Stand-in for the umeng social SDK's StatusCode: the status a listener is told when a share succeeds.
package com.umeng.socialize.bean;

public class StatusCode {
	public static final int ST_CODE_SUCCESSED = 200;
}
