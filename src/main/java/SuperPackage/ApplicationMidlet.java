package SuperPackage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdManager;

/**
 * The game's MIDlet: records the screen size, builds the one GameCanvas and shows it, and starts
 * the ad request when ads are on.
 */
public final class ApplicationMidlet extends MIDlet {

    static boolean isAdOn = true;
    GameCanvas MC;
    final InAppPurchase inApp = new InAppPurchase(this);

    /**
     * Runs again after a pause; only the first call builds the game.
     */
    protected final void startApp() {
        if (this.MC != null) {
            Display.getDisplay(this).setCurrent(this.MC);
            return;
        }
        // A full-screen canvas gives the same size the GameCanvas will have.
        final Canvas probe = new Canvas() {
            protected void paint(final Graphics g) {
            }
        };
        probe.setFullScreenMode(true);
        ScreenSize.width = probe.getWidth();
        ScreenSize.height = probe.getHeight();
        try {
            ImageScaler.cornerAdImage = Image.createImage("/res/corner.png");
        }
        catch (Exception ex) {
            System.out.println("Exception in load corner img=" + ex);
        }
        this.MC = new GameCanvas(this);
        this.MC.startGame();
        Display.getDisplay(this).setCurrent(this.MC);
        if (ApplicationMidlet.isAdOn) {
            new AdManager(this, AdAssets.APP_ID, AdAssets.topAdImage.getWidth(), AdAssets.topAdImage.getHeight(), new AdAssets(), "other", "").start();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(final boolean unconditional) {
    }

    final void exitApp() {
        this.destroyApp(true);
        this.notifyDestroyed();
    }
}
