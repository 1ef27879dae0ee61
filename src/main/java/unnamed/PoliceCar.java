/*
 * Draws the boat and a collision overlay, both held in static sprites that CarMoveTask tests and
 * shows on a hit. paint moves the boat 3 pixels per call in the direction set by the static state
 * and stops at screen limits; it does not move the boat while menuMode is 3. It also hides the
 * overlay unless menuMode is 3.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameCanvas;
import SuperPackage.ImageScaler;

public final class PoliceCar
{

    public PoliceCar(GameCanvas gamecanvas)
    {
        moveFrames = (new int[] {
            1, 2, 3
        });
        idleFrames = (new int[] {
            0
        });
        turnFrames = (new int[] {
            4
        });
        game = gamecanvas;
        try
        {
            int i = (int)((double)game.w * 0.16666666666666663D);
            int j;
            // frame width must divide evenly into the five-frame strip
            for(j = (int)((double)game.h * 0.25D); i % 5 != 0; i -= i % 5);
            boatImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/boat.png"), i * 5, j);
            boatSprite = new Sprite(boatImage, boatImage.getWidth() / 5, boatImage.getHeight());
            int k = (int)((double)game.w * 0.20833333333333337D);
            int l = (int)((double)game.h * 0.15625D);
            collisionImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/collision.png"), k, l);
            collisionSprite = new Sprite(collisionImage, collisionImage.getWidth(), collisionImage.getHeight());
        }
        catch(Exception exception)
        {
            System.out.println((new StringBuffer()).append("Exception loading policeCar= ").append(exception).toString());
        }
    }

    public final void reset()
    {
        // Frames 1 to 3 form the sequence shown until paint changes it.
        boatSprite.setFrameSequence(moveFrames);
        state = stateIdle;
        carX = game.w / 2;
        carY = (game.h - 50 - boatSprite.getHeight() + GameCanvas.adOffset) - boatSprite.getHeight() / 8;
    }

    public final void paint(Graphics g)
    {
        // When idle the boat does not move, but both sprites are still positioned and painted.
        if(state != stateIdle)
            if(state == stateLeft && GameCanvas.menuMode != 3)
            {
                boatSprite.setFrameSequence(idleFrames);
                // For w=240 and a 35-pixel frame, left movement stops once carX is 28 or less
                // (20+8) and right movement once it reaches 167 (30+120+17). Because each step is
                // 3 pixels, the boat can pass a limit by up to 2.
                if(carX > game.w / 12 + boatSprite.getWidth() / 4)
                    carX -= 3;
            }
            else
            if(state == stateRight && GameCanvas.menuMode != 3)
            {
                boatSprite.setFrameSequence(turnFrames);
                if(carX < game.w / 8 + game.w / 2 + boatSprite.getWidth() / 2)
                    carX += 3;
            }
        boatSprite.setPosition(carX, carY);
        boatSprite.paint(g);
        collisionSprite.setPosition(carX, carY);
        if(GameCanvas.menuMode != 3)
            collisionSprite.setVisible(false);
        collisionSprite.paint(g);
    }

    public final void startTimer()
    {
        if(moveTimer == null)
        {
            moveTimer = new Timer();
            // Created once; the task runs every 50 ms.
            moveTimer.schedule(new GameCheckTask(this), 50L, 50L);
        }
    }

    /**
     * Steps within whichever frame sequence was last set, wrapping to its start after the last
     * entry.
     */
    public static void advanceFrame()
    {
        boatSprite.nextFrame();
    }

    private GameCanvas game;
    private Timer moveTimer;
    private Image boatImage;
    private Image collisionImage;
    public static Sprite boatSprite;
    public static Sprite collisionSprite;
    /**
     * Static, so all instances share one position, which reset and paint set.
     */
    private static int carX;
    private static int carY;
    public int moveFrames[];
    private int idleFrames[];
    private int turnFrames[];
    public static int state = 0;
    public static int stateLeft = 1;
    public static int stateRight = 2;
    public static int stateIdle = 0;

}
