/*
 * Stand-in for the help-centre service's answer callback.
 */
package center.helps.sdk.android;

public interface DialogListener {
	void onComplete(int retcode, String retmsg);
}
