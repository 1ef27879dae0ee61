package unnamed;

/**
 * The thread in which AdManager's constructor looks the user agent up.
 */
final class UserAgentThread extends Thread {

    private AdManager adManager;

    public UserAgentThread(AdManager adManager) {
        this.adManager = adManager;
    }

    public final void run() {
        AdManager.fetchUserAgent(adManager);
    }
}
