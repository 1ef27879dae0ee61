package SuperPackage;

import javax.microedition.midlet.MIDlet;

import unnamed.PaymentListener;
import unnamed.PaymentManager;

/**
 * The game's side of the in-app payment: buys a level through PaymentManager and unlocks it when
 * the service reports it bought.
 */
final class InAppPurchase implements PaymentListener {

    private final MIDlet midlet;
    private PaymentManager paymentManager;

    InAppPurchase(final MIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Only the first call creates the PaymentManager.
     */
    void initialize() {
        if (this.paymentManager == null) {
            this.paymentManager = new PaymentManager(this.midlet);
            this.paymentManager.setListener(this);
        }
    }

    void purchase(final String productId) {
        this.paymentManager.purchase(productId);
    }

    public void purchaseCompleted(final String productId, final boolean bought) {
        if (!bought) {
            return;
        }
        if (productId.equals("LEVEL2_ITEM_ID")) {
            GameCanvas.unlockLevel2();
        }
        else if (productId.equals("LEVEL3_ITEM_ID")) {
            GameCanvas.unlockLevel3();
        }
        else if (productId.equals("LEVEL4_ITEM_ID")) {
            GameCanvas.unlockLevel4();
        }
    }
}
