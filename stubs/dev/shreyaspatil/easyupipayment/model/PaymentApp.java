// Stand-in for the EasyUpiPayment library's PaymentApp: the UPI apps and their package names.
package dev.shreyaspatil.easyupipayment.model;

public enum PaymentApp {
    GOOGLE_PAY("com.google.android.apps.nbu.paisa.user"),
    PHONE_PE("com.phonepe.app"),
    PAYTM("net.one97.paytm");

    private final String packageName;

    PaymentApp(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
