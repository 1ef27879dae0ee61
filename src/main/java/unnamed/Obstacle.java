/*
 * Loads a ten-frame obstacle strip scaled to the screen and keeps the obstacle's position. reset
 * centres it horizontally just above the top of the screen. startTimer starts a single CarMoveTask
 * timer.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameCanvas;
import SuperPackage.ImageScaler;

public final class Obstacle {
    
    private GameCanvas game;
    private Image image;
    
    public Sprite sprite;
    
    public int x;
    public int y;
    
    private Timer timer;
    
    int frameCounter = 0;
    int hitCount = 0;
    
    public Obstacle(GameCanvas g) {
        game = g;
        try {
            // the strip holds 10 frames side by side
            int scaleWidth = (int)(game.w * 0.3125) * 10;
            int scaleHeight = (int)(game.h * 0.25);
            if (scaleWidth % 10 != 0) {
                scaleWidth -= scaleWidth % 10;
            }
            image = ImageScaler.scale(Image.createImage("/res/item/gameObjects/obstacle.png"), scaleWidth, scaleHeight);
            sprite = new Sprite(image, image.getWidth() / 10, image.getHeight());
        }
        catch (Exception e) {
           System.out.println("Exception in loading Obstacle img=" + e); 
        }
    }
    
    public final void reset() {
        sprite.setFrame(0);
        frameCounter = 0;
        // On a 240x320 screen this is 64 - adOffset - 80, so the obstacle starts 16 pixels above
        // the top, less adOffset.
        y = game.h / 5 - GameCanvas.adOffset - sprite.getHeight();
        // The frame is centred: 120 - 37 = 83 on a 240-pixel-wide screen.
        x = game.w / 2 - sprite.getWidth() / 2;
    }
    
    public final void startTimer() {
        // The timer is created only once, so further calls do not add tasks; the task runs every
        // 100 ms after 10 ms.
        if (timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new CarMoveTask(this), 10, 100);
        }
    }
    
}
