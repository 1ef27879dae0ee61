/*
 * A timer task that advances PoliceCar's shared frame only while menuMode is 1 and the game is in
 * the menu state.
 */
package unnamed;

import java.util.TimerTask;

import SuperPackage.GameCanvas;

final class GameCheckTask extends TimerTask {
    
    private PoliceCar bC;
    
    public GameCheckTask(PoliceCar blackCar) {
        bC = blackCar;
    }
    
    public final void run() {
        if (GameCanvas.menuMode == 1) {
            if (GameCanvas.currentState == GameCanvas.STATE_MENU) {
                PoliceCar.advanceFrame();
            
            }
            
        }
    }
}
