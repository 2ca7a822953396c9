// Stand-in for the EvviZa gateway SDK's EvviZaPaymentCallback.
package com.evviza.android.listener;

/**
 * The stub builder calls only onPaymentComplete and onInitiatePaymentFailure.
 */
public interface EvviZaPaymentCallback {
    void onPaymentComplete(String status, String message, String orderid, String txnid);

    void onPaymentCancelled(String status);

    void onInitiatePaymentError(String status);

    void onInitiatePaymentFailure(String status, String message, String orderid, String txnid);
}
