package miteria;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import codec.StringDecoder;

public class RequestPurchase extends BillingRequest {
    
    public final String itemId;
    public final String developerPayload;
    public final String optionalPayload;
    final BillingService service;
    
    /**
     * @param itemId The identifier of the item to purchase.
     */
    @Deprecated
    public RequestPurchase(BillingService service,String itemId) {
        // Both payloads are null.
        this(service, itemId, null, null);
    }
    
    /**
     * @param itemId The identifier of the item to purchase.
     * @param optionalPayload The optional payload sent with the request.
     */
    @Deprecated
    public RequestPurchase(BillingService service,String itemId, String optionalPayload) {
        // developerPayload is null in this case.
        this(service, itemId, null, optionalPayload);
    }

    /**
     * @param itemId The identifier of the item to purchase.
     * @param developerPayload The payload sent with the request.
     * @param optionalPayload The optional payload, sent only when not null.
     */
    public RequestPurchase(BillingService service,String itemId, String developerPayload, String optionalPayload) {
        super(service, -1);
        this.service = service;
        this.itemId = itemId;
        this.developerPayload = developerPayload;
        this.optionalPayload = optionalPayload;
    }
    
    @Override
    protected void responseCodeReceived(ResponseCode responseCode) {
        BillingResponses.responseCodeReceived(service, this, responseCode);
    }

    @Override
    protected long run() throws RemoteException {
        Bundle request =  makeRequestBundle(StringDecoder.getInstance().decode("ECw2Gis2ADY+LBAqLw49IA=="));
        request.putString(BillingConstants.ITEM_ID, itemId);
        // Unlike the optional payload, this entry is always put, even when it is null.
        request.putString(BillingConstants.DEVELOPER_PAYLOAD, developerPayload);
        if (optionalPayload != null) {
            request.putString(BillingConstants.OPTIONAL_PAYLOAD, optionalPayload);
        }
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        PendingIntent pendingIntent
            = (PendingIntent)response.getParcelable(BillingConstants.BUY_INTENT);
        // Without a buy intent no purchase page can be started, so the request ends with the
        // default value.
        if (pendingIntent == null) {
            Log.e(BillingService.TAG, StringDecoder.getInstance().decode("BxsVIBxFIwAaEWIbAj4bACcdPgwwCg8uHQA="));
            return BillingConstants.DEFAULT_VALUE;
        }

        Intent intent = new Intent();
        // The pending intent is passed on together with a new, empty Intent.
        BillingResponses.buyPageIntentResponse(pendingIntent, intent);
        return response.getLong(BillingConstants.RESULT, BillingConstants.DEFAULT_VALUE);
    }
}
