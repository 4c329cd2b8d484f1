// Stand-in for the Beldelin platform's sign-in service: a data answer (e.g. the takeover password).
package com.beldelin.platform.android;

public class BeldelinDataEntity {
	private final String data;

	public BeldelinDataEntity(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}
}
