package unnamed;

/**
 * The thread in which AdManager.start fetches an ad.
 */
final class AdsThread extends Thread {

    private AdManager adManager;

    public AdsThread(AdManager adManager) {
        this.adManager = adManager;
    }

    public final void run() {
        AdManager.fetchAds(adManager);
    }
}
