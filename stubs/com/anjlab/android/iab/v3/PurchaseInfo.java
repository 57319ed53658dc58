package com.anjlab.android.iab.v3;

/**
 * Stands in for the anjlab in-app billing library's PurchaseInfo: the store's purchase data and
 * its signature.
 */
public class PurchaseInfo {
	public final String responseData;
	public final String signature;

	public PurchaseInfo(String responseData, String signature) {
		this.responseData = responseData;
		this.signature = signature;
	}
}
