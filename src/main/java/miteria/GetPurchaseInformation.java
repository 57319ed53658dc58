package miteria;

import android.os.Bundle;
import android.os.RemoteException;

import codec.StringDecoder;

class GetPurchaseInformation extends BillingRequest {
    long nonce;

    final BillingService service;
    final String[] skus;
        
    /**
     * @param startId an identifier passed on to the base request.
     * @param skus a list of skus to send with the request.
     */
    public GetPurchaseInformation(BillingService service, int startId, String[] skus) {
        super(service, startId);
        this.service = service;
        this.skus = skus;
    }
    
    // The nonce of a request that could not be sent is dropped again.
    @Override
    protected void onRemoteException(RemoteException e) {
        super.onRemoteException(e);
        NonceManager.removeNonce(nonce);
    }
    
    @Override
    protected long run() throws RemoteException {
        // A fresh nonce is made on every run and kept in the field, so onRemoteException removes
        // the nonce of this attempt.
        nonce = NonceManager.generateNonce();
                
        Bundle request =  makeRequestBundle(StringDecoder.getInstance().decode("BSwzED4wBiomOBEsOAYgIxs7IzgWICgB"));
        request.putLong(BillingConstants.NONCE, nonce);
        request.putStringArray(BillingConstants.SKUS, skus);
        
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        logResponseCode(StringDecoder.getInstance().decode("JQwTHxsXNwEPCicgCSkBFzkIGhAtBw=="), response);
        // Falls back to DEFAULT_VALUE when the response has no RESULT entry.
        return response.getLong(BillingConstants.RESULT, BillingConstants.DEFAULT_VALUE);
    }

}
