package SuperPackage;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Loops the game's sound through MMAPI. Where the device cannot play it, the failure is only
 * logged and the game goes on silent.
 */
final class SoundPlayer {

    private Player player;

    void play() {
        try {
            if (this.player == null) {
                this.player = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/sound.wav"), "audio/x-wav");
                this.player.setLoopCount(-1);
            }
            this.player.start();
        }
        catch (Exception ex) {
            System.out.println("Exception in play sound=" + ex);
        }
    }

    void stop() {
        try {
            if (this.player != null) {
                this.player.stop();
            }
        }
        catch (Exception ex) {
            System.out.println("Exception in stop sound=" + ex);
        }
    }
}
