package unnamed;

import javax.microedition.midlet.MIDlet;

/**
 * Represents the high level access to the Nokia in-app payment library.
 */
public final class PaymentManager {

    /**
     * Internal handle to the concrete in-app payment implementation.
     */
    private Config config = null;
    
    /**
     * Create a new instance of the payment library using the MIDlet specified.
     * 
     * @param midlet the MIDlet who created the request
     * @throws PaymentException thrown if the MIDlet is null
     */
    public PaymentManager(MIDlet midlet){
        // A null MIDlet is rejected with error code 1, the same code used for a null listener.
        if (midlet == null) {
            throw new PaymentException("MIDlet passed as parameter cannot be null", 1);
        }
        this.config = new Config(midlet);
    }
    
    /**
     * Request a restore of any previous purchases for this MIDlet.
     * 
     * @param restoreKeys an array of one or more restore keys to request a restore
     * @see #setListener(PaymentListener)
     */
    public final void restore(String[] restoreKeys) {
        // Every operation delegates to config and throws IllegalStateException when it is absent.
        if (this.config != null) {
            // restoreKeys is passed on as given, with no checks here.
            this.config.restore(restoreKeys);
        }
        else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }
    }
    
    /**
     * Determine if in-app payment is available to this device.
     * 
     * @return true if in-app payment is available, false otherwise
     */
    public final boolean isAvailable() {
        if (this.config != null) {
            return this.config.isAvailable();
        }
        else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }
    }
    
    /**
     * Perform a payment operation for a given product code.
     * 
     * @param productCode the productCode to purchase
     * @see #setListener(PaymentListener)
     */
    public final void purchase(String productCode) {
        if (this.config != null) {
            // productCode is passed on as given, with no checks here.
            this.config.purchase(productCode);
        }
        else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }
    }

    /**
     * Register a listener instance implementing the PaymentListener interface with the
     * payment manager.
     * 
     * @param listener the implementing instance to attach to the PaymentManager 
     * @throws PaymentException thrown if the listener is null
     */
    public final void setListener(final PaymentListener listener) {
        if (listener == null) {
            // The listener is checked before config, so a null listener reports PaymentException
            // even when config is missing.
            throw new PaymentException("listener parameter cannot be null", 1);            
        }
        if (this.config != null) {
            this.config.setListener(listener);
        }
        else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }
    }
    
    /**
     * Confirm that the last transaction should be marked as consumed.
     */
    public final void consume()
    {
        if (this.config != null) {
            // Acts on the last transaction only; there is no argument to choose another.
            this.config.consume();
        }
        else {
            throw new IllegalStateException("Nokia In-App payment library not initialised");
        }    
    }
}
