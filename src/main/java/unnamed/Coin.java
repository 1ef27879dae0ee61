/*
 * Loads a ten-frame coin strip scaled to the screen and keeps the coin's position. reset puts it
 * above the top of the screen. startTimer starts CoinMoveTask, which moves the coin on later runs
 * and calls reset again.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameCanvas;
import SuperPackage.ImageScaler;

public final class Coin {
    
    private GameCanvas game;
    private Image image;
    
    public Sprite sprite;
    
    public int x;
    public int y;
    
    private Timer timer;
    
    int frameCounter;
    
    public Coin(GameCanvas g) {
        game = g;
        try {
            // the strip holds 10 frames side by side
            int scaleWidth = (int)(game.w * 0.4166666666666667) * 10;
            int scaleHeight = (int)(game.h * 0.221875);
            
            if (scaleWidth % 10 != 0) {
                scaleWidth -= scaleWidth % 10;
            }
            image = ImageScaler.scale(Image.createImage("/res/item/gameObjects/Circle.png"), scaleWidth, scaleHeight);
            sprite = new Sprite(image, image.getWidth() / 10, image.getHeight());
        }
        catch (Exception e) {
           System.out.println("Exception in loading coin img=" + e); 
        }
    }
    
    public final void reset() {
        frameCounter = 0;
        sprite.setFrame(0);
        x = game.w / 2 - sprite.getWidth() / 10;
        // On a 240x320 screen this is 53 - adOffset - 355, so the coin starts about 302 pixels
        // above the top and falls into view.
        y = game.h / 6 - GameCanvas.adOffset - sprite.getHeight() * 5;
    }
    
    public final void startTimer() {
        // The guard keeps repeated calls from starting more timers; the task runs every 100 ms
        // after a 10 ms delay.
        if (timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new CoinMoveTask(this), 10, 100);
        }
    }
}
