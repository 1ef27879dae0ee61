/*
 * A timer task that moves a Coin down 6 pixels per run and resets it once y reaches 640. It does
 * nothing while menuMode is 0, 2, 3 or 4. Hitting the boat adds 1 to timeBonus.
 */
package unnamed;

import java.util.TimerTask;

import SuperPackage.GameCanvas;

final class CoinMoveTask extends TimerTask {
    
    private Coin coin;
    
    public CoinMoveTask(Coin c) {
        coin = c;
    }
    
    public final void run() {
        if (GameCanvas.menuMode == 0 || GameCanvas.menuMode == 2 
                   || GameCanvas.menuMode == 3 
                  || GameCanvas.menuMode == 4) {
            return;
        }
        Coin moving = coin;
        ++moving.frameCounter;
        if (moving.y < 640) {
            moving.y += 6;
            if (PoliceCar.boatSprite.collidesWith(moving.sprite, false)) {
                // The reset also clears frameCounter, so a caught coin starts its animation again.
                moving.reset();
                GameCanvas.timeBonus += 1;
            }
            // At the 100 ms period the frame changes about once a second, stopping at frame 9.
            if (moving.frameCounter == 10) {
                if (moving.sprite.getFrame() < 9) {
                    moving.sprite.nextFrame();
                }
                moving.frameCounter = 0;
            }

        } else {
            moving.reset();
        }
        
    }
}
