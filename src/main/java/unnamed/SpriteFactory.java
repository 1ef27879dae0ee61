package unnamed;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import SuperPackage.GameCanvas;
import SuperPackage.ImageScaler;

/**
 * The track and the scenery sprites: one idle animation and one animation for each of the four
 * levels, stepped by an AnimationTask on its own timer.
 */
public final class SpriteFactory {

    GameCanvas game;
    public Sprite trackSprite;
    Sprite idleSprite;
    Sprite frame0Sprite;
    Sprite frame1Sprite;
    Sprite frame2Sprite;
    Sprite frame3Sprite;
    private Timer timer;

    public SpriteFactory(GameCanvas g) {
        game = g;
        try {
            trackSprite = new Sprite(ImageScaler.scale(Image.createImage("/res/item/track/track.png"), game.w, game.h));
            // The idle strip (water above the bottom band) and the level strips (scenery below
            // the top band) each hold two frames side by side.
            idleSprite = strip("/res/item/track/idle.png");
            idleSprite.setPosition(0, game.h - 50 + GameCanvas.adOffset - idleSprite.getHeight());
            frame0Sprite = strip("/res/item/track/level1.png");
            frame1Sprite = strip("/res/item/track/level2.png");
            frame2Sprite = strip("/res/item/track/level3.png");
            frame3Sprite = strip("/res/item/track/level4.png");
        }
        catch (Exception e) {
            System.out.println("Exception in loading track img=" + e);
        }
        timer = new Timer();
        timer.schedule(new AnimationTask(this), 10, 200);
    }

    private Sprite strip(String name) throws IOException {
        Image image = ImageScaler.scale(Image.createImage(name), game.w * 2, game.h / 10);
        Sprite sprite = new Sprite(image, game.w, image.getHeight());
        sprite.setPosition(0, 50 - GameCanvas.adOffset);
        return sprite;
    }

    /**
     * The idle strip, then the strip of the level the picker shows.
     */
    public final void draw(Graphics g) {
        idleSprite.paint(g);
        int level = game.selectorSprite.getFrame();
        if (level == 0) {
            frame0Sprite.paint(g);
        } else if (level == 1) {
            frame1Sprite.paint(g);
        } else if (level == 2) {
            frame2Sprite.paint(g);
        } else if (level == 3) {
            frame3Sprite.paint(g);
        }
    }
}
