// Stand-in for the Beldelin platform's Google Play billing service: one Play purchase (type, original JSON, signature).
package com.beldelin.platform.android.google;

public class Purchase {
	private final String itemType;
	private final String originalJson;
	private final String signature;

	public Purchase(String itemType, String jsonPurchaseInfo, String signature) {
		this.itemType = itemType;
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
	}

	public String getItemType() {
		return itemType;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	public String getSignature() {
		return signature;
	}

	@Override
	public String toString() {
		return "Purchase(" + itemType + "):" + originalJson;
	}
}
