package unnamed;

/**
 * The thread in which AdManager.start fetches an ad.
 */
final class UserAgentThread extends Thread {

    private AdManager adManager;

    public UserAgentThread(AdManager adManager) {
        this.adManager = adManager;
    }

    public final void run() {
        AdManager.fetchAds(adManager);
    }
}
