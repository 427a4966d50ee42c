// Stand-in for the umeng social SDK's SocializeException: the error passed to UMAuthListener.onError.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
