/*
 * Drives the one shared game MIDlet through key presses and taps, then checks GameCanvas.menuMode,
 * a level's buy-button frame and the level entries in SaveStore; the last test calls
 * PaymentManager directly. Static fields and the saved entries carry over from one test to the
 * next.
 */
package SuperPackage;

import static SuperPackage.Emulator.await;
import static SuperPackage.Emulator.press;
import static SuperPackage.Emulator.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.PaymentException;
import unnamed.PaymentListener;
import unnamed.PaymentManager;

/** Buying levels 2 to 4 through the game's purchase path, and PaymentManager's own rules. */
public class PurchaseTest {

    static ApplicationMidlet midlet;
    static GameCanvas game;

    @BeforeClass
    public static void startMidlet() throws Exception {
        midlet = GameExitTest.start();
        game = midlet.MC;
    }

    @Test
    public void anUnpaidLevelStaysLockedAndTheGameGoesOn() throws Exception {
        game.startGame();
        press(-4);
        // await polls until the condition holds; frame 1 means level 2, just as frame 2 means
        // level 3 in the next test.
        await("level 2 shows", () -> game.selectorSprite.getFrame() == 1);
        press(-5);
        tap(game.getWidth() / 2, game.getHeight() - 50 - 5); // its buy button
        press(52);
        // A fixed pause rather than await, because the expected result is that nothing changes.
        Thread.sleep(300);
        assertEquals(5, GameCanvas.menuMode);
        assertEquals(0, GameTest.buyFrame(game, 2));
        // Only levels 2 and 4 are checked here: aPaidLevelUnlocksIsStoredAndStarts writes level
        // 3's entry to the same store, so that entry may already hold "3".
        assertEquals("", SaveStore.load("LevelRms2"));
        assertEquals("", SaveStore.load("LevelRms4"));
        press(-3);
        press(-5);
        await("level 1 still plays", () -> GameCanvas.menuMode == 2);
    }

    @Test
    public void aPaidLevelUnlocksIsStoredAndStarts() throws Exception {
        // The callback is handed to inApp directly, because PaymentManager's service reports every
        // purchase as unpaid, as the last test shows.
        midlet.inApp.initialize();
        // The billing service reports the purchase as paid.
        midlet.inApp.purchaseCompleted("LEVEL3_ITEM_ID", true);
        assertEquals("3", SaveStore.load("LevelRms3"));
        game.startGame();
        press(-4);
        press(-4);
        await("level 3 shows", () -> game.selectorSprite.getFrame() == 2);
        // Frame 1 of the buy button marks a bought level, where the unpaid level 2 in the first
        // test shows frame 0.
        assertEquals(1, GameTest.buyFrame(game, 3));
        press(-5);
        await("level 3 starts", () -> GameCanvas.menuMode == 2);
    }

    @Test
    public void paymentManagerRejectsNullsAndHandsEveryCallOn() {
        try {
            new PaymentManager(null);
            fail();
        } catch (PaymentException e) {
            assertEquals(1, e.getErrorCode());
        }
        PaymentManager payments = new PaymentManager(midlet);
        try {
            payments.setListener(null);
            fail();
        } catch (PaymentException e) {
            assertEquals(1, e.getErrorCode());
        }
        Vector<String> heard = new Vector<>();
        payments.setListener(new PaymentListener() {
            public void purchaseCompleted(String productCode, boolean bought) {
                heard.addElement(productCode + "=" + bought);
            }
        });
        assertTrue(payments.isAvailable());
        payments.purchase("LEVEL2_ITEM_ID");
        payments.restore(new String[] {"LEVEL3_ITEM_ID", "LEVEL4_ITEM_ID"});
        payments.consume();
        // Each call reaches the listener in order: one report for the purchase, one for each
        // restore key, and none for consume.
        assertEquals("[LEVEL2_ITEM_ID=false, LEVEL3_ITEM_ID=false, LEVEL4_ITEM_ID=false]", heard.toString());
    }
}
