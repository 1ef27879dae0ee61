/*
 * Timer task that acts only while menuMode is 1 and the game is in STATE_MENU: it moves one
 * obstacle down 6 pixels per tick, animates it, adds a point every 20 ticks, and switches to
 * menuMode 3 on contact with the boat sprite.
 */
package unnamed;

import java.util.TimerTask;

import SuperPackage.GameCanvas;

final class CarMoveTask extends TimerTask
{

    public CarMoveTask(Obstacle obstacle)
    {
        car = obstacle;
    }

    public final void run()
    {
        if(GameCanvas.menuMode == 1 && GameCanvas.currentState == GameCanvas.STATE_MENU)
        {
            Obstacle obstacle = car;
            obstacle.frameCounter++;
            obstacle.hitCount++;
            if(obstacle.hitCount == 20)
            {
                GameCanvas.currentScore++;
                obstacle.hitCount = 0;
            }
            if(obstacle.y < 640)
            {
                obstacle.y += 6;
                // Box test: MicroEmulator's pixel-level test throws for any frame but 0.
                if(PoliceCar.boatSprite.collidesWith(obstacle.sprite, false))
                {
                    PoliceCar.collisionSprite.setVisible(true);
                    // With menuMode no longer 1, later ticks skip all movement and scoring.
                    GameCanvas.menuMode = 3;
                    obstacle.reset();
                }
                if(obstacle.frameCounter == 2)
                {
                    // Frames step every second tick and stop at frame 9.
                    if(obstacle.sprite.getFrame() < 9)
                        obstacle.sprite.nextFrame();
                    obstacle.frameCounter = 0;
                }
            } else
            {
                obstacle.reset();
            }
        }
    }

    private Obstacle car;
}
