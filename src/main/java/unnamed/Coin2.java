/*
 * Loads the coin image as a ten-frame strip, places the coin relative to the screen, and starts
 * one repeating timer task that drives it.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameCanvas;
import SuperPackage.ImageScaler;

public final class Coin2
{

    public Coin2(GameCanvas gamecanvas)
    {
        game = gamecanvas;
        try
        {
            // Each frame is square, with side w*0.09375; for w=240 that is 22 pixels, so the strip
            // is 220 by 22.
            int i = (int)((double)game.w * 0.09375D);
            int j = (int)((double)game.w * 0.09375D);
            coinImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/coin.png"), i * 10, j);
            coinSprite = new Sprite(coinImage, coinImage.getWidth() / 10, coinImage.getHeight());
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuffer()).append("Exception in loading coin img=").append(exception).toString());
        }
    }

    public final void reset()
    {
        frameIndex = 0;
        coinSprite.setFrame(0);
        // With that 22-pixel frame and w=240, x = 120 - 66 = 54. The shift by 2 below multiplies
        // the frame height by four.
        x = game.w / 2 - coinSprite.getWidth() * 3;
        y = game.h / 6 - GameCanvas.adOffset - (coinSprite.getHeight() << 2);
    }

    public final void startTimer()
    {
        // Later calls do nothing once the timer exists; the task runs every 100 ms.
        if(timer == null)
        {
            timer = new Timer();
            timer.schedule(new BirdMoveTask(this), 10L, 100L);
        }
    }

    private GameCanvas game;
    private Image coinImage;
    public Sprite coinSprite;
    public int x;
    public int y;
    int frameIndex;
    private Timer timer;
}
