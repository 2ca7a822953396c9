// Stand-in for the EasyUpiPayment library: no UPI app is opened. build() fails with
// "No UPI app ..." when the chosen app is not installed; startPayment() answers FAILURE (unpaid).
// Only a test may set it paid.
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.content.pm.PackageManager;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.PaymentApp;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

public class EasyUpiPayment {

    /** Set only by tests: startPayment() then answers SUCCESS. */
    public static boolean paid;

    private final String transactionId;
    private final String transactionRefId;
    private PaymentStatusListener paymentStatusListener;

    private EasyUpiPayment(String transactionId, String transactionRefId) {
        this.transactionId = transactionId;
        this.transactionRefId = transactionRefId;
    }

    public void setPaymentStatusListener(PaymentStatusListener paymentStatusListener) {
        this.paymentStatusListener = paymentStatusListener;
    }

    /**
     * Answers the listener at once on the calling thread, with SUCCESS only while paid is set, and
     * opens no UPI app. The library instead starts the chosen app and reports once it returns.
     */
    public void startPayment() {
        TransactionStatus status = paid ? TransactionStatus.SUCCESS : TransactionStatus.FAILURE;
        paymentStatusListener.onTransactionCompleted(new TransactionDetails(transactionId, transactionRefId, status));
    }

    public static class Builder {
        private final Activity activity;
        private PaymentApp paymentApp;
        private String transactionId;
        private String transactionRefId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder with(PaymentApp paymentApp) {
            this.paymentApp = paymentApp;
            return this;
        }

        /**
         * This setter, like the merchant code, description and amount setters, drops its argument
         * here. The library keeps them for the UPI request it makes.
         */
        public Builder setPayeeVpa(String vpa) {
            return this;
        }

        public Builder setPayeeName(String name) {
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setTransactionRefId(String transactionRefId) {
            this.transactionRefId = transactionRefId;
            return this;
        }

        public Builder setPayeeMerchantCode(String merchantCode) {
            return this;
        }

        public Builder setDescription(String description) {
            return this;
        }

        public Builder setAmount(String amount) {
            return this;
        }

        public EasyUpiPayment build() {
            try {
                activity.getPackageManager().getPackageInfo(paymentApp.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new IllegalStateException("No UPI app found with package: " + paymentApp.getPackageName());
            }
            return new EasyUpiPayment(transactionId, transactionRefId);
        }
    }
}
