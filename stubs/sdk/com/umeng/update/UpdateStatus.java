// Stand-in for the umeng update SDK's UpdateStatus: the status codes passed to UmengUpdateListener.
package com.umeng.update;

public class UpdateStatus {
	public static final int Yes = 0;
	public static final int No = 1;
}
