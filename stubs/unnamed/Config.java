/*
 * STAND-IN, not the real thing: the device's in-app payment service that PaymentManager hands
 * every call to. A billing service is not rebuilt here. This one always answers unpaid: every
 * purchase, and every key of a restore, is reported to the listener as not bought.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

final class Config {

    private PaymentListener listener;

    Config(MIDlet midlet) {
    }

    boolean isAvailable() {
        return true;
    }

    void purchase(String productCode) {
        if (listener != null) {
            listener.purchaseCompleted(productCode, false);
        }
    }

    void restore(String[] restoreKeys) {
        for (int i = 0; listener != null && i < restoreKeys.length; i++) {
            listener.purchaseCompleted(restoreKeys[i], false);
        }
    }

    void consume() {
    }

    void setListener(PaymentListener listener) {
        this.listener = listener;
    }
}
