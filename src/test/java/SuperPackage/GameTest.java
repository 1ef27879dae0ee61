/*
 * Drives one copy of the game in MicroEmulator, started once for the class. Tests check
 * GameCanvas's static state, and compare sampled screen pixels with the colours of one-colour
 * resource images. All tests share that MIDlet, its static fields and its record stores. Key codes
 * as the game reads them: -1 up, -2 down, -3 left, -4 right, -5 select.
 */
package SuperPackage;

import static SuperPackage.Emulator.await;
import static SuperPackage.Emulator.colourOf;
import static SuperPackage.Emulator.display;
import static SuperPackage.Emulator.pixel;
import static SuperPackage.Emulator.press;
import static SuperPackage.Emulator.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.PoliceCar;

/** The game's jobs, played through keys and taps on the MIDlet running in MicroEmulator. */
public class GameTest {

    static ApplicationMidlet midlet;
    static GameCanvas game;
    static int w;
    static int h;

    @BeforeClass
    public static void startMidlet() throws Exception {
        midlet = GameExitTest.start();
        game = midlet.MC;
        w = game.getWidth();
        h = game.getHeight();
        await("the ad arrives", () -> AdAssets.adUrl != null);
    }

    @Before
    public void backToPicker() {
        game.startGame();
    }

    static int buyFrame(GameCanvas game, int level) throws Exception {
        // buySprites is private, so it is read by reflection; level 1 is element 0. The tests read
        // frame 1 as a level that counts as open, and 0 as one that does not.
        Field field = GameCanvas.class.getDeclaredField("buySprites");
        field.setAccessible(true);
        return ((Sprite[]) field.get(game))[level - 1].getFrame();
    }

    /** Starts level 1 from the picker and keeps the obstacle, coin and bird far above the boat. */
    static void startRound() throws Exception {
        press(-5);
        // RefreshTask shows the ready banner (mode 2) for about two seconds before mode 1, well
        // inside await's ten-second limit.
        await("the round runs", () -> GameCanvas.menuMode == 1);
        game.obstacle.y = game.coin.y = game.coin2.y = -100000;
    }

    @Test
    public void startShowsThePicker() throws Exception {
        assertEquals(game, display().getCurrent());
        assertEquals(GameCanvas.STATE_MENU, GameCanvas.currentState);
        assertEquals(5, GameCanvas.menuMode);
        int ad = 0x2878c8; // the stand-in's picture
        // pixel waits for a paint made after the call, so each colour comes from a fresh frame.
        assertEquals(ad, pixel(5, 5));
        assertEquals(ad, pixel(5, h - 5));
        assertEquals(colourOf("/res/corner.png"), pixel(w - 2, h - 2));
        assertEquals(colourOf("/res/View.png"), pixel(w / 2, h / 2));
        assertEquals(colourOf("/res/left.png"), pixel(2, h / 2));
        assertEquals(colourOf("/res/right.png"), pixel(w - 2, h / 2));
    }

    @Test
    public void keysAndArrowTapsPickALevel() throws Exception {
        assertEquals(1, buyFrame(game, 1));
        press(-4);
        await("level 2 shows", () -> game.selectorSprite.getFrame() == 1);
        assertEquals(0, buyFrame(game, 2));
        tap(w - 2, h / 2);
        await("level 3 shows", () -> game.selectorSprite.getFrame() == 2);
        assertEquals(0, buyFrame(game, 3));
        press(-4);
        await("level 4 shows", () -> game.selectorSprite.getFrame() == 3);
        assertEquals(0, buyFrame(game, 4));
        // The left tap and then -3 step back two levels: frame 3, then 2, then 1.
        tap(2, h / 2);
        press(-3);
        await("level 2 shows again", () -> game.selectorSprite.getFrame() == 1);
    }

    @Test
    public void level1ShowsReadyThenRunsScoresAndSteers() throws Exception {
        tap(w / 2, h - 50 - 5);
        await("the ready banner", () -> GameCanvas.menuMode == 2);
        assertEquals(colourOf("/res/item/decorator/ready.png"), pixel(w / 2, h / 2));
        await("the round runs", () -> GameCanvas.menuMode == 1);
        game.obstacle.y = game.coin.y = game.coin2.y = -100000;
        await("the score rises", () -> GameCanvas.currentScore > 0);
        int frame = PoliceCar.boatSprite.getFrame();
        await("the boat is animated", () -> PoliceCar.boatSprite.getFrame() != frame);

        // x is taken before any steering, so the last check needs the boat to pass its starting
        // point, not just the spot where it stopped.
        int x = PoliceCar.boatSprite.getX();
        display().keyPressed(-3);
        await("the boat goes left", () -> PoliceCar.boatSprite.getX() < x);
        display().keyReleased(-3);
        await("the boat stops", () -> PoliceCar.state == 0);
        display().pointerPressed(w - 20, h / 2);
        await("the boat goes right", () -> PoliceCar.boatSprite.getX() > x);
        display().pointerReleased(w - 20, h / 2);
        await("the boat stops", () -> PoliceCar.state == 0);
    }

    @Test
    public void theBoatStopsAtTheEdgesOfTheRiver() throws Exception {
        startRound();
        // For example, w = 240 and a 40-pixel boat give a left edge of 20 + 10 = 30, and a right
        // edge of 30 + 120 + 20 = 170.
        int left = w / 12 + PoliceCar.boatSprite.getWidth() / 4;
        int right = w / 8 + w / 2 + PoliceCar.boatSprite.getWidth() / 2;
        display().keyPressed(-3);
        await("the boat reaches the left edge", () -> PoliceCar.boatSprite.getX() <= left);
        // After 300 ms more with the key held, the boat must still be within 3 pixels of the edge,
        // so it stops there rather than drifting past.
        Thread.sleep(300);
        assertTrue(PoliceCar.boatSprite.getX() > left - 3);
        display().keyReleased(-3);
        display().keyPressed(-4);
        await("the boat reaches the right edge", () -> PoliceCar.boatSprite.getX() >= right);
        Thread.sleep(300);
        assertTrue(PoliceCar.boatSprite.getX() < right + 3);
        display().keyReleased(-4);
    }

    @Test
    public void catchingTheCoinAndTheBirdRaisesTheBonuses() throws Exception {
        startRound();
        int time = GameCanvas.timeBonus;
        int round = GameCanvas.roundBonus;
        // A coin placed on the boat counts as caught. The first raises timeBonus, shown as
        // CIRCLES; the second raises roundBonus, shown as COINS.
        game.coin.x = PoliceCar.boatSprite.getX();
        game.coin.y = PoliceCar.boatSprite.getY();
        await("the circle counter rises", () -> GameCanvas.timeBonus == time + 1);
        game.coin2.x = PoliceCar.boatSprite.getX();
        game.coin2.y = PoliceCar.boatSprite.getY();
        await("the coin counter rises", () -> GameCanvas.roundBonus == round + 1);
        assertEquals(1, GameCanvas.menuMode);
    }

    @Test
    public void hittingTheObstacleEndsTheRound() throws Exception {
        startRound();
        game.obstacle.x = PoliceCar.boatSprite.getX();
        game.obstacle.y = PoliceCar.boatSprite.getY();
        await("game over", () -> GameCanvas.menuMode == 3);
        assertEquals(colourOf("/res/item/decorator/gameover.png"), pixel(w / 2, h / 2));
        press(-5);
        await("back in the picker", () -> GameCanvas.menuMode == 5);
    }

    @Test
    public void reachingTheTargetWinsAndKeepsTheBest() throws Exception {
        startRound();
        GameCanvas.timeBonus = 2;
        GameCanvas.roundBonus = 3;
        // In mode 1, a score at WIN_SCORE makes RefreshTask's next tick show the win banner.
        GameCanvas.currentScore = RefreshTask.WIN_SCORE;
        await("the win banner", () -> GameCanvas.menuMode == 4 && GameCanvas.currentState == GameCanvas.STATE_GAME);
        // The stored best is the score plus both bonuses: 30 + 2 + 3 = 35.
        int best = RefreshTask.WIN_SCORE + 5;
        assertEquals(colourOf("/res/item/decorator/youwin.png"), pixel(2, h - h / 4));
        await("the best is stored", () -> SaveStore.load("MaxScore").equals(String.valueOf(best)));
        press(-5);
        await("back in the picker", () -> GameCanvas.menuMode == 5 && GameCanvas.currentState == GameCanvas.STATE_MENU);
        // Clearing maxScore and then restarting shows that startGame reads the best back from the
        // MaxScore record.
        GameCanvas.maxScore = 0;
        game.startGame();
        assertEquals(best, GameCanvas.maxScore);
    }

    @Test
    public void softKeyAndIconMuteAndBandsPause() throws Exception {
        startRound();
        press(-6);
        await("muted", () -> game.soundFrame == 1);
        // For example, h = 320 gives (int) 25.0 = 25, then 25 * 3 / 2 = 37, so y = 87 - adOffset.
        tap(w - 2, 50 - GameCanvas.adOffset + (int) (0.078125 * h) * 3 / 2); // the sound icon
        await("sound on", () -> game.soundFrame == 0);
        // From running, -2 pauses on the bottom band and -1 resumes; -1 pauses on the top band and
        // -2 resumes.
        press(-2);
        await("paused on the bottom band", () -> GameCanvas.menuMode == 0);
        assertEquals(colourOf("/res/item/decorator/pause.png"), pixel(w / 2, h / 2));
        press(-1);
        await("running again", () -> GameCanvas.menuMode == 1);
        press(-1);
        await("paused on the top band", () -> GameCanvas.menuMode == 0);
        press(-2);
        await("running again", () -> GameCanvas.menuMode == 1);
    }

    @Test
    public void bandsOpenTheAdWhileRunning() throws Exception {
        startRound();
        Emulator.platformRequests.clear();
        // While running, a tap on the top band opens the ad through platformRequest, which
        // Emulator records, and pauses the round.
        tap(5, 5);
        await("the ad opens", () -> Emulator.platformRequests.toString().contains(AdAssets.adUrl));
        assertTrue(AdAssets.adUrl.contains("Click?aid=" + AdAssets.APP_ID));
        assertEquals(0, GameCanvas.menuMode);
        Emulator.platformRequests.clear();
        // From the pause the tap left, -1 and then select opens the ad again; the test counts this
        // as the bottom band's.
        press(-1);
        press(-5);
        await("the bottom band's ad opens", () -> Emulator.platformRequests.toString().contains(AdAssets.adUrl));
        press(-2);
    }

    @Test
    public void aBandTapInThePickerOpensTheLevelList() throws Exception {
        tap(5, 5);
        await("the level list", () -> GameCanvas.currentState == GameCanvas.STATE_LEVEL_SELECT);
        assertEquals(colourOf("/res/item/decorator/scoreboard.png"), pixel(2, h / 2));
        // The mark goes 0, 1, 2 and back to 1, so select chooses level 2, which is frame 1.
        press(-2);
        press(-2);
        press(-1);
        press(-5);
        await("level 2 in the picker", () -> GameCanvas.currentState == GameCanvas.STATE_MENU);
        assertEquals(1, game.selectorSprite.getFrame());
        assertEquals(5, GameCanvas.menuMode);
        tap(5, 5);
        await("the level list", () -> GameCanvas.currentState == GameCanvas.STATE_LEVEL_SELECT);
        // This uses the same font as LevelSelectView, so y is rowTop(2) + 1, inside the third row.
        // For example, h = 320 and a 16-pixel font give 80 + 64 + 1 = 145, in the row from 144 to
        // 176.
        tap(w / 2, h / 4 + 2 * 2 * Font.getFont(64, 1, 16).getHeight() + 1);
        await("level 3 in the picker", () -> GameCanvas.currentState == GameCanvas.STATE_MENU);
        assertEquals(2, game.selectorSprite.getFrame());
    }

    @Test
    public void anotherSizeShowsTheOrientationMessageUntilTheOldSizeComesBack() throws Exception {
        startRound();
        // Swapping width and height gives a size other than the one ScreenSize recorded, and the
        // game treats that as an unsupported orientation. The emulator's own screen stays w by h.
        game.sizeChanged(h, w);
        await("the orientation message", () -> pixel(2, h - 2) == 0x191919);
        assertEquals(0, GameCanvas.menuMode);
        // Select must do nothing while the message shows; the 300 ms wait gives the game's ticks
        // time to act on it.
        press(-5);
        Thread.sleep(300);
        assertEquals(0, GameCanvas.menuMode);
        game.sizeChanged(w, h);
        assertEquals(colourOf("/res/item/decorator/pause.png"), pixel(w / 2, h / 2));
        press(-5);
        await("running again", () -> GameCanvas.menuMode == 1);
    }

    @Test
    public void storedLevelMarkersCountOnlyWhenTheyMatchTheirLevel() throws Exception {
        // A marker counts only when it equals its own level's number: 3 under LevelRms3 opens
        // level 3, while 3 under LevelRms2 does not open level 2.
        SaveStore.save("LevelRms2", "3");
        SaveStore.save("LevelRms3", "3");
        game.startGame();
        assertEquals(0, buyFrame(game, 2));
        assertEquals(1, buyFrame(game, 3));
        SaveStore.save("LevelRms3", "x");
        game.startGame();
        assertEquals("an unreadable marker keeps the last value", 1, buyFrame(game, 3));
        // SaveStore.load also returns "" when nothing is stored, so an empty record reads like a
        // missing one and clears the mark.
        SaveStore.save("LevelRms3", "");
        game.startGame();
        assertEquals(0, buyFrame(game, 3));
    }
}
