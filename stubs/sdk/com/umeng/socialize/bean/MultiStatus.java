// Stand-in for the umeng social SDK's MultiStatus: the per-platform status passed to MulStatusListener.
package com.umeng.socialize.bean;

public class MultiStatus {
}
