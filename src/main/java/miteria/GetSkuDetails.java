/*
 * Sends the given skus in one billing request through BillingService.marketService and logs the
 * response code. It returns the response's result value as a long.
 */
package miteria;

import android.os.Bundle;
import android.os.RemoteException;

import codec.StringDecoder;

class GetSkuDetails extends BillingRequest {
    
    final BillingService service;
    final String[] skus;
    
    /**
     * @param skus a list of skus to send with the request.
     */
    public GetSkuDetails(BillingService service, int startId, String[] skus) {
        super(service, startId);
        this.service = service;
        this.skus = skus;
    }
    
    @Override
    protected long run() throws RemoteException {
        Bundle request = makeRequestBundle(StringDecoder.getInstance().decode("ASYpCSc3GTYgNhYgIQYtJAAgITcR"));
        request.putStringArray(BillingConstants.SKUS, skus);
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        logResponseCode(StringDecoder.getInstance().decode("IQYJKQcXOScBDSsPDiwPET0GAAo="), response);
        // If the response has no result entry, the method returns BillingConstants.DEFAULT_VALUE
        // instead.
        return response.getLong(BillingConstants.RESULT, 
                               BillingConstants.DEFAULT_VALUE);
    }
    
}
