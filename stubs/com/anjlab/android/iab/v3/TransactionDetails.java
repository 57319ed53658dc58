package com.anjlab.android.iab.v3;

/**
 * Stands in for the anjlab in-app billing library's TransactionDetails: one purchase.
 */
public class TransactionDetails {
	public final PurchaseInfo purchaseInfo;

	public TransactionDetails(PurchaseInfo purchaseInfo) {
		this.purchaseInfo = purchaseInfo;
	}
}
