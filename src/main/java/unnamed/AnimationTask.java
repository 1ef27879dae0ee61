/*
 * A timer task that steps the menu animations while menuMode is not 0, 2 or 3 and the game is in
 * the menu state. On each run the idle sprite advances, plus the one of four sprites that matches
 * the selector's current frame.
 */
package unnamed;

import java.util.TimerTask;

import SuperPackage.GameCanvas;

final class AnimationTask extends TimerTask {
    
    private SpriteFactory sF;
    
    public AnimationTask(SpriteFactory sprite) {
        sF = sprite;
    }
    
    public final void run() {
        if (GameCanvas.menuMode != 0 
                && GameCanvas.menuMode != 2 
                && GameCanvas.menuMode != 3) {
            
            if (GameCanvas.currentState == GameCanvas.STATE_MENU ) {
               
                sF.idleSprite.nextFrame();

                // Only the selected entry animates; a selector frame outside 0 to 3 advances none
                // of them.
                if (sF.game.selectorSprite.getFrame() == 0) {
                    sF.frame0Sprite.nextFrame();

                } else if (sF.game.selectorSprite.getFrame() == 1) {
                    sF.frame1Sprite.nextFrame();

                } else if (sF.game.selectorSprite.getFrame() == 2) {
                    sF.frame2Sprite.nextFrame();

                } else if (sF.game.selectorSprite.getFrame() == 3) {
                    sF.frame3Sprite.nextFrame();

                }
            }      
        }
    }
    
}
