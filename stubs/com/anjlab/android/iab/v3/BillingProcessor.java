package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the anjlab in-app billing library's BillingProcessor. There is no store here:
 * billing is ready at once and nothing is owned. A purchase only exists once a store answer
 * (an activity result with the purchase data and its signature) passes the signature check
 * with the app's billing key.
 */
public class BillingProcessor {
	/** The app's side of billing. */
	public interface IBillingHandler {
		void onProductPurchased(String productId, TransactionDetails details);

		void onPurchaseHistoryRestored();

		void onBillingError(int errorCode, Throwable error);

		void onBillingInitialized();
	}

	private static final int PURCHASE_FLOW_REQUEST_CODE = 32459;
	private static final String EXTRA_PURCHASE_DATA = "purchaseData";
	private static final String EXTRA_SIGNATURE = "signature";

	private final String licenseKey;
	private final IBillingHandler handler;
	private final Map<String, TransactionDetails> owned = new HashMap<String, TransactionDetails>();
	private String pendingProductId;

	public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
		this.licenseKey = licenseKey;
		this.handler = handler;
		handler.onBillingInitialized();
	}

	/** Opens the purchase of a product; the store answers through handleActivityResult. */
	public boolean purchase(String productId) {
		pendingProductId = productId;
		return true;
	}

	/** Uses up an owned product so it can be bought again. */
	public boolean consumePurchase(String productId) {
		return owned.remove(productId) != null;
	}

	/** Takes the store's answer to the pending purchase; false when the result is not one. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PURCHASE_FLOW_REQUEST_CODE || pendingProductId == null) {
			return false;
		}
		String productId = pendingProductId;
		pendingProductId = null;
		if (resultCode != Activity.RESULT_OK || data == null) {
			handler.onBillingError(resultCode, null);
			return true;
		}
		String purchaseData = data.getStringExtra(EXTRA_PURCHASE_DATA);
		String signature = data.getStringExtra(EXTRA_SIGNATURE);
		if (!isSigned(purchaseData, signature)) {
			handler.onBillingError(resultCode, new SignatureException("purchase signature does not match the billing key"));
			return true;
		}
		TransactionDetails details = new TransactionDetails(new PurchaseInfo(purchaseData, signature));
		owned.put(productId, details);
		handler.onProductPurchased(productId, details);
		return true;
	}

	private boolean isSigned(String purchaseData, String signature) {
		if (purchaseData == null || signature == null) {
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(licenseKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			verifier.update(purchaseData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}
}
