/*
 * Asks the billing service whether billing is supported. It builds a request bundle, adds the
 * developer payload when one is given, and sends it through BillingService.marketService. It
 * passes the outcome and payload to BillingResponses, then returns the default value whatever the
 * response.
 */
package miteria;

import android.os.Bundle;
import android.os.RemoteException;

import codec.StringDecoder;

class CheckBillingSupported extends BillingRequest {
    
    final BillingService service;
    public String developerPayload = null;
    
    @Deprecated
    public CheckBillingSupported(BillingService service) {
        super(service, -1);
        this.service = service;
    }

    /**
     * @param developerPayload the payload sent with the request, or null.
     */
    public CheckBillingSupported(BillingService service,String developerPayload) {
        super(service, -1);
        this.service = service;
        this.developerPayload = developerPayload;
    }
    
    @Override
    protected long run() throws RemoteException {
        Bundle request = makeRequestBundle(StringDecoder.getInstance().decode("ASEiDCU6FiAiNQsnIBA9MAQ5ISsWLCM="));
        if (developerPayload != null) {
            request.putString(BillingConstants.DEVELOPER_PAYLOAD, developerPayload);
        }
        Bundle response = BillingService.marketService.sendBillingRequest(request);
        // A response counts as supported only when its code equals the ordinal of
        // ResponseCode.RESULT_OK.
        boolean result = response.getInt(BillingConstants.RESPONSE_CODE)
                == ResponseCode.RESULT_OK.ordinal();
        BillingResponses.checkBillingSupportedResponse(result, developerPayload);
        return BillingConstants.DEFAULT_VALUE;
    }
    
}
