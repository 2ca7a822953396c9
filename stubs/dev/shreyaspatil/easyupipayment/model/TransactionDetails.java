// Stand-in for the EasyUpiPayment library's TransactionDetails.
package dev.shreyaspatil.easyupipayment.model;

/**
 * Unlike the library's class, this one carries no response code, approval reference or amount.
 */
public class TransactionDetails {
    private final String transactionId;
    private final String transactionRefId;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, String transactionRefId, TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.transactionRefId = transactionRefId;
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }
}
