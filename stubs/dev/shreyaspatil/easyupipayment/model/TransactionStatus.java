// Stand-in for the EasyUpiPayment library's TransactionStatus.
package dev.shreyaspatil.easyupipayment.model;

public enum TransactionStatus {
    SUCCESS,
    FAILURE,
    SUBMITTED
}
