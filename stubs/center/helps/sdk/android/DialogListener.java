package center.helps.sdk.android;

/**
 * Stand-in for the help-centre service's answer callback.
 */
public interface DialogListener {
	void onComplete(int retcode, String retmsg);
}
