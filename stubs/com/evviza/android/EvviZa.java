// Stand-in for the EvviZa payment gateway SDK: no gateway is reached. start() answers
// onInitiatePaymentFailure (unpaid). Only a test may set it paid.
package com.evviza.android;

import android.app.Activity;
import android.content.Context;

import com.evviza.android.environments.EvviZaEnvironment;
import com.evviza.android.listener.EvviZaPaymentCallback;

/**
 * The builder keeps only the callback and order id, ignoring all other settings; start() calls
 * back at once, with txnid "TXN" plus the order id when paid.
 */
public class EvviZa {

    /** Set only by tests: start() then answers onPaymentComplete. */
    public static boolean paid;

    public static class Builder {
        private final EvviZaPaymentCallback callback;
        private String orderId = "";

        public Builder(Activity activity, Context context, EvviZaPaymentCallback callback) {
            this.callback = callback;
        }

        public Builder setMerchantDetail(String aggregatorId, String merchantId, String merchantKey) {
            return this;
        }

        public Builder setEnvironment(EvviZaEnvironment.Environment environment) {
            return this;
        }

        public Builder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder setAmount(int amount) {
            return this;
        }

        public Builder setTransactionMode(String currency, String txnType, String channel, String country) {
            return this;
        }

        public Builder setResponseUrl(String successUrl, String failureUrl) {
            return this;
        }

        public Builder setchecksum(boolean checksum) {
            return this;
        }

        public void start() {
            if (paid) {
                callback.onPaymentComplete("SUCCESS", "Payment successful", orderId, "TXN" + orderId);
            } else {
                callback.onInitiatePaymentFailure("FAILED", "Payment not made", orderId, "");
            }
        }
    }
}
