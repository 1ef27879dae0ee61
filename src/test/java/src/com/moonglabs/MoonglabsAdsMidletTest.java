/*
 * Starts the ad MIDlet once in the emulator and drives it by passing its private Command fields to
 * commandAction. It then checks the form's items, the static AdManager.userAgent, its saved
 * "deviceuseragent" copy and uaFetchCount, which allows one user-agent lookup per run. All tests
 * share the MIDlet and the static state. A test that changes the proxy port, the network switch or
 * saved values therefore puts them back at its end.
 */
package src.com.moonglabs;

import static SuperPackage.Emulator.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.cldc.http.Connection;

import SuperPackage.Emulator;
import SuperPackage.SaveStore;
import unnamed.AdManager;
import unnamed.AdsListener;

/** The ad MIDlet and the ad client, against the ad service stand-in. */
public class MoonglabsAdsMidletTest {

    static MoonglabsAdsTest midlet;

    @BeforeClass
    public static void startMidlet() throws Exception {
        midlet = (MoonglabsAdsTest) Emulator.start("src.com.moonglabs.MoonglabsAdsTest");
        await("the form shows", () -> Emulator.display().getCurrent() == midlet.form);
    }

    /**
     * getDeclaredField finds only fields declared on that class itself; setAccessible lets private
     * ones be read and written.
     */
    static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static void choose(String command) throws Exception {
        // Acts as if the user chose the command on the form.
        midlet.commandAction((Command) field(MoonglabsAdsTest.class, command).get(midlet), midlet.form);
    }

    static String text(int item) {
        return ((StringItem) midlet.form.get(item)).getText();
    }

    @Test
    public void getNewAdsShowsTheAdAndClickOpensIt() throws Exception {
        choose("newAdsCommand");
        // Three items are expected: the image, the user agent and the size line.
        await("the ad shows", () -> midlet.form.size() == 3);
        assertEquals(320, ((ImageItem) midlet.form.get(0)).getImage().getHeight());
        assertEquals(AdManager.userAgent, text(1));
        // The user agent is held URL-encoded, so "MicroEmulator-2.0" reads as
        // "MicroEmulator%2D2.0" and "/" reads as %2F.
        assertTrue(text(1).contains("MicroEmulator%2D2.0"));
        assertEquals("image size 320", text(2));
        // Earlier requests are cleared so that only the click's URL can match.
        Emulator.platformRequests.clear();
        choose("clickCommand");
        await("the click URL is handed on", () -> Emulator.platformRequests.toString().contains("/Advertisement/1.1/Click?aid=YOUR_APP_ID"));
    }

    @Test
    public void withTheServiceDownTheFormIsLeftEmpty() throws Exception {
        String port = System.getProperty("http.proxyPort");
        // Pointing the proxy at port 1 makes the ad request fail to connect.
        System.setProperty("http.proxyPort", "1");
        try {
            // An old item is added so that the clearing can be seen.
            midlet.form.append("old ad");
            choose("newAdsCommand");
            await("the form is cleared", () -> midlet.form.size() == 0);
            // After a pause the form must still be empty and the MIDlet still current: the failure
            // adds no item and does not end the MIDlet.
            Thread.sleep(500);
            assertEquals(0, midlet.form.size());
            assertEquals(midlet, MIDletBridge.getCurrentMIDlet());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void theUserAgentIsLookedUpOncePerRunAndThenReadFromTheCache() throws Exception {
        String looked = SaveStore.load("deviceuseragent");
        String encoded = AdManager.userAgent;
        assertTrue(encoded.startsWith("Mozilla%2F5.0%20(MicroEmulator%2D2.0)"));
        // Overwrites the saved copy; while uaFetchCount is not zero, a new AdManager keeps the
        // value it already holds.
        SaveStore.save("deviceuseragent", "cached");
        new AdManager(midlet, "YOUR_APP_ID", 240, 320, midlet, "Other", "true");
        assertEquals("no second lookup in the same run", encoded, AdManager.userAgent);

        // setInt(null, ...) works only because the field is static.
        field(AdManager.class, "uaFetchCount").setInt(null, 0); // as in a new run
        new AdManager(midlet, "YOUR_APP_ID", 240, 320, midlet, "Other", "true");
        assertEquals("cached", AdManager.userAgent);
        // Puts back the saved copy and the static value for the other tests.
        SaveStore.save("deviceuseragent", looked);
        AdManager.userAgent = encoded;
    }

    @Test
    public void anEmptyAppIdOrNoNetworkGetsNoAd() throws Exception {
        Vector<Object> reports = new Vector<>();
        AdsListener listener = new AdsListener() {
            public void adsReceived(Vector ads) {
                reports.addElement(ads);
            }

            public void adsReceivedError(int errorCode) {
                reports.addElement(errorCode);
            }
        };
        new AdManager(midlet, "", 240, 320, listener, "other", "").start();
        await("the answer", () -> reports.size() == 1);
        // An empty app id still gives adsReceived, with an empty Vector, not adsReceivedError.
        assertEquals(new Vector<>(), reports.elementAt(0));

        // The emulator's "MIDlet Network access" switch: no connection opens.
        String looked = SaveStore.load("deviceuseragent");
        Connection.setAllowNetworkConnection(false);
        try {
            // An empty saved copy and a zero count force a new lookup, which fails while network
            // access is off.
            SaveStore.save("deviceuseragent", "");
            field(AdManager.class, "uaFetchCount").setInt(null, 0);
            AdManager offline = new AdManager(midlet, "YOUR_APP_ID", 240, 320, listener, "other", "");
            assertEquals("the lookup failed", true, field(AdManager.class, "uaFetchFailed").get(offline));
            offline.start();
            await("the answer", () -> reports.size() == 2);
            // Without network the answer is again an empty Vector, not an error code.
            assertEquals(new Vector<>(), reports.elementAt(1));
        } finally {
            Connection.setAllowNetworkConnection(true);
            SaveStore.save("deviceuseragent", looked);
        }
    }

    @Test
    public void exitEndsTheMidlet() throws Exception {
        choose("exitCommand");
        await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);
        // @BeforeClass runs only once, so the MIDlet is started again for any test that runs after
        // this one.
        startMidlet();
    }
}
