/*
 * Receives callbacks from the anjlab BillingProcessor and works on the AppDelegate passed to the
 * constructor, reading and setting its purchase flags and pending product id. When purchaseLocked
 * is not set, an error retries the pending purchase and then sets the flag, so a later error shows
 * the billing error notice instead. A completed purchase is consumed, locks further retries and is
 * reported to the current screen.
 */
package bio.group;

import codec.StringDecoder;

class BillingListener
  implements com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler
{
  final AppDelegate owner;

  BillingListener(AppDelegate delegate)
  {
    this.owner = delegate;
  }

  @Override
  public void onBillingError(int errorCode, Throwable error)
  {
    if ((!this.owner.purchaseLocked) && (this.owner.pendingProductId != StringDecoder.getInstance().decode("")))
    {
      this.owner.requestPurchase(this.owner.pendingProductId);
      this.owner.purchaseLocked = true;
      return;
    }

    GameConfig.showCNotifyMessage(-1, Strings.billingError, GameConfig.currentScreen);
  }

  @Override
  public void onBillingInitialized()
  {
    this.owner.purchasePending = true;
  }

  @Override
  public void onProductPurchased(String productId, com.anjlab.android.iab.v3.TransactionDetails details)
  {
    this.owner.billingHelper.consumePurchase(productId);
    this.owner.purchaseLocked = true;
    this.owner.pendingProductId = StringDecoder.getInstance().decode("");
    // Sends request 749 to the current screen with the receipt's response data and signature as
    // its two arguments.
    GameConfig.c_request(GameConfig.currentScreen, 749, true, new Object[] { details.purchaseInfo.responseData, details.purchaseInfo.signature });
  }

  @Override
  public void onPurchaseHistoryRestored()
  {
  }
}
