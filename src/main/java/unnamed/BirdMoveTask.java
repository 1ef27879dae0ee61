/*
 * A timer task that moves a Coin2 down 6 pixels per run until y reaches 640 and then resets it. It
 * does nothing while menuMode is 0, 2, 3 or 4. Touching the boat sprite adds 1 to roundBonus and
 * resets the item.
 */
package unnamed;

import java.util.TimerTask;

import SuperPackage.GameCanvas;

final class BirdMoveTask extends TimerTask {
    
    private Coin2 coin2;
    
    public BirdMoveTask(Coin2 c) {
        coin2 = c;
    }
    
    public final void run() {
        if (GameCanvas.menuMode == 0 || GameCanvas.menuMode == 2 
                   || GameCanvas.menuMode == 3 
                  || GameCanvas.menuMode == 4) {
            return;
        }
        Coin2 moving = coin2;
        ++moving.frameIndex;
        if (moving.y < 640) {
            moving.y += 6;
            if (PoliceCar.boatSprite.collidesWith(moving.coinSprite, false)) {
                GameCanvas.roundBonus += 1;
                moving.reset();
            }
            // The frame advances every fourth run and stops at frame 9, the last of ten.
            if (moving.frameIndex == 4) {
                if (moving.coinSprite.getFrame() < 9) {
                    moving.coinSprite.nextFrame();
                }
                moving.frameIndex = 0;
            }

        } else {
            moving.reset();
        }
    }
    
}
