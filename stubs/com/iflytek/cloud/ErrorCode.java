/* Stand-in for the iFlytek cloud speech service (nothing served recognises Mandarin offline): its error codes. */
package com.iflytek.cloud;

public class ErrorCode {
	public static final int SUCCESS = 0;
}
