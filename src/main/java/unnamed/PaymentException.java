package unnamed;

/**
 * A payment call that cannot be made, with an error code that says why.
 */
public final class PaymentException extends RuntimeException {

    private int errorCode;

    public PaymentException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public final int getErrorCode() {
        return errorCode;
    }
}
