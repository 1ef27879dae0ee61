package unnamed;

/**
 * What the payment service reports back: for a purchase, and for each key of a restore, whether
 * that product is bought.
 */
public interface PaymentListener {

    void purchaseCompleted(String productCode, boolean bought);
}
