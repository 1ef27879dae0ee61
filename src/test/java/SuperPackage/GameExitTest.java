/*
 * Checks two ways out of the running game: the soft key -7, and a tap on the bottom-right corner
 * image. Each runs on a fresh start of the MIDlet.
 */
package SuperPackage;

import static SuperPackage.Emulator.await;
import static SuperPackage.Emulator.press;
import static SuperPackage.Emulator.tap;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Leaving the game: each test ends the MIDlet it starts. */
public class GameExitTest {

    /** Starts the game and waits until its canvas shows. */
    static ApplicationMidlet start() throws Exception {
        ApplicationMidlet midlet = (ApplicationMidlet) Emulator.start("SuperPackage.ApplicationMidlet");
        // MC is set only once the canvas is built, so seeing it as the current displayable means
        // the game is showing.
        await("the game shows", () -> midlet.MC != null && Emulator.display().getCurrent() == midlet.MC);
        return midlet;
    }

    @Test
    public void softKeyAndCornerImageExit() throws Exception {
        ApplicationMidlet midlet = start();
        press(-7);
        await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != midlet);

        ApplicationMidlet again = start();
        tap(again.MC.getWidth() - 2, again.MC.getHeight() - 2);
        await("the MIDlet ends", () -> MIDletBridge.getCurrentMIDlet() != again);
    }
}
