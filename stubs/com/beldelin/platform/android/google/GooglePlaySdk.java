// Stand-in for the Beldelin platform's Google Play store service. It holds only what a test put in it through
// setStore: the SKU details (JSON with "productId") and the pending purchases. Without a store it answers
// "not available" (code -1) with empty lists.
package com.beldelin.platform.android.google;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaySdk {
	public interface FinishedListener<T> {
		void onFinished(int retCode, String retMsg, T result);
	}

	private static final GooglePlaySdk INSTANCE = new GooglePlaySdk();
	private static final String NOT_AVAILABLE = "GooglePlaySdk stand-in: store not available";
	private static List<String> skuDetails;
	private static List<Purchase> pending;

	public static GooglePlaySdk getInstance() {
		return INSTANCE;
	}

	/** The store's contents: SKU details JSON and pending purchases; null for no store. */
	public static void setStore(List<String> details, List<Purchase> purchases) {
		skuDetails = details == null ? null : new ArrayList<String>(details);
		pending = purchases == null ? null : new ArrayList<Purchase>(purchases);
	}

	public void getSkuDetails(Activity activity, ArrayList<String> skuList, FinishedListener<ArrayList<String>> listener) {
		ArrayList<String> found = new ArrayList<String>();
		if (skuDetails == null) {
			listener.onFinished(-1, NOT_AVAILABLE, found);
			return;
		}
		for (String sku : skuList) {
			for (String json : skuDetails) {
				try {
					if (sku.equals(new JSONObject(json).optString("productId"))) {
						found.add(json);
					}
				} catch (JSONException e) {
					listener.onFinished(-1, e.toString(), found);
					return;
				}
			}
		}
		listener.onFinished(0, "ok", found);
	}

	public void getPromotions(Activity activity, FinishedListener<List<Purchase>> listener) {
		if (pending == null) {
			listener.onFinished(-1, NOT_AVAILABLE, new ArrayList<Purchase>());
			return;
		}
		listener.onFinished(0, "ok", new ArrayList<Purchase>(pending));
	}

	public void consumePurchase(Activity activity, Purchase purchase, FinishedListener<Purchase> listener) {
		if (pending != null) {
			for (Purchase p : pending) {
				if (p.getOriginalJson().equals(purchase.getOriginalJson())) {
					pending.remove(p);
					listener.onFinished(0, "consumed", p);
					return;
				}
			}
		}
		listener.onFinished(-1, "GooglePlaySdk stand-in: purchase not held", purchase);
	}
}
