package unnamed;

/**
 * The thread in which AdManager's constructor looks the user agent up.
 */
final class LevelSelectView extends Thread {

    private AdManager adManager;

    public LevelSelectView(AdManager adManager) {
        this.adManager = adManager;
    }

    public final void run() {
        AdManager.fetchUserAgent(adManager);
    }
}
