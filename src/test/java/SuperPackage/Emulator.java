package SuperPackage;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import adservice.AdServiceStub;

/**
 * Runs a MIDlet in MicroEmulator's headless mode inside the test JVM, the way
 * org.microemu.app.Headless starts it, with the ad service stand-in behind the
 * http proxy settings. Keeps the last painted screen and the URLs handed to
 * platformRequest.
 */
public final class Emulator {

    public static HttpServer adService;
    public static final List<String> platformRequests = new Vector<>();
    private static volatile int[] screen;
    private static int screenWidth;
    private static volatile long screenTime;

    /** Starts the MIDlet; a second call in the same JVM starts it again, as a new run. */
    public static MIDlet start(String midletClass) throws Exception {
        if (adService == null) {
            adService = AdServiceStub.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(adService.getAddress().getPort()));
            Message.addListener((level, title, text, error) -> platformRequests.add(text));
        }
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--appclassloader", "system", midletClass});
        await("the MIDlet starts", () -> MIDletBridge.getCurrentMIDlet() != before
                && MIDletBridge.getCurrentMIDlet().getClass().getName().equals(midletClass));
        Field context = Common.class.getDeclaredField("emulatorContext");
        context.setAccessible(true);
        ((EmulatorContext) context.get(MIDletBridge.getMicroEmulator())).getDisplayComponent()
                .addDisplayRepaintListener(image -> {
                    // Copied at once: the next paint reuses the image.
                    int[] rgb = new int[image.getWidth() * image.getHeight()];
                    image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
                    screenWidth = image.getWidth();
                    screen = rgb;
                    screenTime = System.nanoTime();
                });
        return MIDletBridge.getCurrentMIDlet();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static void press(int key) {
        display().keyPressed(key);
        display().keyReleased(key);
    }

    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting until " + what);
            }
            Thread.sleep(10);
        }
    }

    /** The RGB colour at (x, y) of a screen painted after this call. */
    public static int pixel(int x, int y) throws Exception {
        long asked = System.nanoTime();
        await("the screen is painted", () -> screenTime > asked);
        return screen[y * screenWidth + x] & 0xffffff;
    }

    /** The colour of a one-colour placeholder image. */
    public static int colourOf(String resource) throws Exception {
        int[] rgb = new int[1];
        Image.createImage(resource).getRGB(rgb, 0, 1, 0, 0, 1, 1);
        return rgb[0] & 0xffffff;
    }
}
