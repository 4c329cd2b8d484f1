// Stand-in for the Beldelin platform's sign-in service: the signed-in user it hands back (session ticket, name, id).
package com.beldelin.platform.android;

public class BeldelinEntity {
	private final String klsso;
	private final String uname;
	private final String userId;

	public BeldelinEntity(String klsso, String uname, String userId) {
		this.klsso = klsso;
		this.uname = uname;
		this.userId = userId;
	}

	public String getKLSSO() {
		return klsso;
	}

	public String getUname() {
		return uname;
	}

	public String getUserId() {
		return userId;
	}
}
