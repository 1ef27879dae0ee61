package unnamed;

import java.util.Vector;

/**
 * Receives AdManager's one report per request.
 */
public interface AdsListener {

    /**
     * [image, clickUrl, beaconUrl, text] for an ad, or an empty vector when there is none.
     */
    void adsReceived(Vector ads);

    void adsReceivedError(int errorCode);
}
