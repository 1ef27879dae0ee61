/*
 * Runs a touch-and-key game screen on a MIDP Canvas: the constructor scales every image to the
 * screen size, builds the sprites and starts a Timer that fires a RefreshTask every timerPeriod
 * ms, and startGame then loads saved unlocks and the best score and shows the car chooser. paint
 * dispatches on the static currentState, and inside STATE_MENU the static menuMode picks the
 * overlay: 5 chooser, 2 ready, 0 pause, 3 game over, 4 win, and 1 none (play). The key and pointer
 * callbacks change menuMode, selectedButton and PoliceCar.state, and paint reads them on the next
 * frame. The constructor must run before startGame, which writes to buySprites and selectorSprite.
 */
package SuperPackage;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Coin;
import unnamed.Coin2;
import unnamed.Obstacle;
import unnamed.PoliceCar;
import unnamed.SpriteFactory;

public final class GameCanvas extends Canvas  {

    /**
     * Starts as Font.getFont(32, 1, 0), which is FACE_MONOSPACE, STYLE_BOLD, SIZE_MEDIUM.
     * drawGameScreen replaces it on each paint with a proportional, bold, small font.
     */
    private static Font scoreFont;
    /**
     * Copied from ScreenSize once in the constructor, not from getHeight, so layout stays fixed to
     * the startup size.
     */
    public int h;
    public int w;
    /**
     * Smaller and larger of w and h, passed to gameView.initLayout.
     */
    private int minSide;
    private int maxSide;
    /**
     * The state values are plain static ints compared with ==, and currentState holds one of them.
     */
    public static int STATE_MENU = 1;
    public static int STATE_LEVEL_SELECT = 2;
    public static int STATE_GAME = 3;
    public static int currentState;
    // index of the game area between the top and bottom ad bars
    private int gameButton;
    /**
     * Ranges from firstButton to lastButton: 0 is the top ad bar, gameButton is the play area,
     * gameButton + 1 is the bottom ad bar.
     */
    int selectedButton;
    /**
     * Bounds for wrapping selectedButton. With ads on they are 0 and 2; with ads off both equal
     * gameButton, so the selection cannot leave the play area.
     */
    private int firstButton;
    private int lastButton;
    /**
     * Index 0 controls the bar drawn at the top, index 1 the bar at the bottom. Both follow
     * ApplicationMidlet.isAdOn in the constructor.
     */
    private static boolean[] adVisible;
    /**
     * True while the canvas size equals the startup ScreenSize. While false, paint shows a message
     * and every input handler returns at once.
     */
    private boolean screenRotateFlag;
    public static int menuMode;
    /**
     * Pixels by which both ad bars move toward the screen edges. It is 15 when the height is at
     * most 320, otherwise 0.
     */
    public static int adOffset;
    public static int currentScore;
    public static int roundBonus;
    public static int timeBonus;
    public static int maxScore;
    /**
     * Delay in milliseconds between RefreshTask runs. It is read only when the timer is scheduled,
     * so changing it later has no effect.
     */
    public static int timerPeriod;
    /**
     * Shown as "LAP:" in the HUD. Choosing level N sets it to N (1 to 4).
     */
    private static int lapNumber;
    /**
     * startGame loads this and then forces it to 1. selectLevel1 acts only when it equals 1.
     */
    private static int levelProgress;
    /**
     * Unlock flags for levels 2 to 4. A level counts as owned only when its flag equals its own
     * number (2, 3 or 4), and any other value means locked.
     */
    private static int level2Bought;
    private static int level3Bought;
    private static int level4Bought;
    private String maxScoreText;
    private String level1Text;
    private String level2Text;
    private String level3Text;
    private String level4Text;
    private Image soundIcon;
    private Image leftArrowImage;
    private Image rightArrowImage;
    private Image carViewImage;
    private Image buyImage;
    private Image coinImage;
    private Image circleImage;
    public Image backgroundImage;
    private Image readyImage;
    private Image gameOverImage;
    private Image winImage;
    private Image pauseImage;
    public Image scoreboardImage;

    /**
     * Five two-frame buttons cut from buyImage, indexed by the selector frame. Frame 1 marks an
     * owned level and frame 0 a locked one.
     */
    private Sprite[] buySprites;

    private Sprite soundSprite;
    /**
     * Four frames cut from carViewImage. The current frame (0 to 3) is the level the chooser will
     * start or buy.
     */
    public Sprite selectorSprite;

    /**
     * Starts true, so the first togglePause in menuMode 1 starts the music.
     */
    private boolean paused;
    /**
     * Set only by the fire key (-5) and cleared only by startGame. handleAction confirms a chooser
     * choice only while it is true.
     */
    private boolean selectPressed;
    /**
     * 0 shows the sound-on frame and lets music play, 1 shows sound off. drawGameScreen copies it
     * into soundSprite on every paint.
     */
    public int soundFrame;
    private Timer gameTimer;
    ApplicationMidlet midlet;
    private LevelSelectView levelSelectView;
    private GameView gameView;
    SoundPlayer soundPlayer;
    /**
     * Game objects each receive this canvas. drawGameScreen reads their public coordinates and
     * sprites every frame.
     */
    SpriteFactory trackView;
    PoliceCar boat;
    Obstacle obstacle;
    Coin2 coin2;
    Coin coin;
  
    static {
        // Static defaults apply once per class load. The constructor then overwrites adVisible and
        // adOffset to match the ad setting and screen height.
        GameCanvas.scoreFont = Font.getFont(32, 1, 0);
        GameCanvas.currentState = GameCanvas.STATE_MENU;
        GameCanvas.adVisible = new boolean[] { true, true };
        GameCanvas.menuMode = 0;
        GameCanvas.adOffset = 0;
        GameCanvas.currentScore = 0;
        GameCanvas.roundBonus = 0;
        GameCanvas.timeBonus = 0;
        GameCanvas.maxScore = 0;
        GameCanvas.timerPeriod = 100;
    }
   
    /**
     * Marks the screen as usable only when the new size matches the startup size exactly. For
     * example, a 240x320 screen turned to 320x240 sets the flag false until it returns to 240x320.
     */
    protected final void sizeChanged(final int n, final int n2) {
        if (n == ScreenSize.width && n2 == ScreenSize.height) {
            this.screenRotateFlag = true;
            return;
        }
        this.screenRotateFlag = false;
    }

    /**
     * Order matters here: the load* methods must fill buyImage, carViewImage and soundIcon before
     * createSprites divides their widths into frames. If an image fails to load it stays null, and
     * the error surfaces in createSprites.
     */
    public GameCanvas(final ApplicationMidlet midlet) {
        // The returned font is discarded, so this call changes no state.
        Font.getFont(32, 0, 8);
        this.h = ScreenSize.height;
        this.w = ScreenSize.width;
        this.minSide = 0;
        this.maxSide = 0;
        this.gameButton = 1;
        this.selectedButton = 1;
        this.screenRotateFlag = true;
        this.maxScoreText = "";
        this.level1Text = "";
        this.level2Text = "";
        this.level3Text = "";
        this.level4Text = "";
        this.paused = true;
        this.setFullScreenMode(true);
        // Example: h = 320 gives adOffset 15. The top bar then ends at y = 35 and the bottom bar
        // starts at y = h - 35.
        if (this.h <= 320) {
            GameCanvas.adOffset = 15;
        }
        else {
            GameCanvas.adOffset = 0;
        }
        if (this.w < this.h) {
            this.minSide = this.w;
            this.maxSide = this.h;
        }
        else {
            this.minSide = this.h;
            this.maxSide = this.w;
        }
        this.midlet = midlet;
        this.levelSelectView = new LevelSelectView(this, midlet);
        GameCanvas.lapNumber = 1;
        this.screenRotateFlag = true;
        if (ApplicationMidlet.isAdOn) {
            GameCanvas.adVisible[0] = true;
            GameCanvas.adVisible[1] = true;
        }
        else {
            GameCanvas.adVisible[0] = false;
            GameCanvas.adVisible[1] = false;
        }
        // With ads the selection can reach the bars at 0 and 2. Without them firstButton =
        // lastButton = 1, so the key wrap in keyPressed stays on the play area.
        if (GameCanvas.adVisible[0]) {
            this.firstButton = 0;
        } else {
            this.firstButton = 1;
        }
        if (GameCanvas.adVisible[1]) {
            this.lastButton = this.gameButton + 1; 
        }
        else {
            this.lastButton = this.gameButton;
        }
        this.soundPlayer = new SoundPlayer();
        this.coin = new Coin(this);
        this.obstacle = new Obstacle(this);
        this.coin2 = new Coin2(this);
        this.trackView = new SpriteFactory(this);
        this.boat = new PoliceCar(this);
        // Allocated before the images load, but filled only in createSprites, after loadBuyImage
        // has run.
        this.buySprites = new Sprite[5];
        this.loadBuyImage();
        this.loadSoundIcon();
        this.loadViewImage();
        try {
            // Sizes are fractions of the screen. With w = 240 and h = 320, the ready, game-over
            // and pause images are 200x75, the ad bar is 240x50 (which matches the fixed 50-pixel
            // bar height used elsewhere), and each arrow is 39x31.
            this.backgroundImage = ImageScaler.scale(Image.createImage("/res/item/background/background.png"), this.w, this.h);
            this.readyImage = ImageScaler.scale(Image.createImage("/res/item/decorator/ready.png"), (int) (this.w * 0.8333333333333334), (int) (this.w * 0.3125));
            this.gameOverImage = ImageScaler.scale(Image.createImage("/res/item/decorator/gameover.png"), (int) (this.w * 0.8333333333333334), (int) (this.w * 0.3125));
            this.winImage = ImageScaler.scale(Image.createImage("/res/item/decorator/youwin.png"), this.w, (int) (this.h * 0.35625));
            this.scoreboardImage = ImageScaler.scale(Image.createImage("/res/item/decorator/scoreboard.png"), this.w, this.h);
            this.pauseImage = ImageScaler.scale(Image.createImage("/res/item/decorator/pause.png"), (int) (this.w * 0.8333333333333334), (int) (this.w * 0.3125));
            // One scaled image serves as both the top and the bottom ad.
            AdAssets.topAdImage = AdAssets.bottomAdImage = ImageScaler.scale(Image.createImage("/res/add.png"), this.w, (int) (this.h * 0.15625));
            this.leftArrowImage = ImageScaler.scale(Image.createImage("/res/left.png"), (int) (this.w * 0.16666666666666663), (int) (this.h * 0.096875));
            this.rightArrowImage = ImageScaler.scale(Image.createImage("/res/right.png"), (int) (this.w * 0.16666666666666663), (int) (this.h * 0.096875));
            this.coinImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/Scoin.png"), (int) (this.w * 0.08333333333333331), (int) (this.w * 0.08333333333333331));
            this.circleImage = ImageScaler.scale(Image.createImage("/res/item/gameObjects/Scircle.png"), (int) (this.w * 0.08333333333333331), (int) (this.w * 0.08333333333333331));
        }
        catch (Exception ex) {
		System.out.println("Exception in Lod Img GC="+ex);
        }
        // Created after the images, since GameView receives this canvas and its layout depends on
        // minSide and maxSide.
        this.gameView = new GameView(this, this.midlet);
        this.gameView.initLayout(this.minSide, this.maxSide);
        this.createSprites();
        // The first run comes after 1 ms and later runs every timerPeriod ms. The null check keeps
        // a single timer per canvas.
        if (this.gameTimer == null) {
            this.gameTimer = new Timer();
            this.gameTimer.schedule(new RefreshTask(this), 1L, GameCanvas.timerPeriod);
        }
    }

    /**
     * Resets to the menu with the chooser overlay (mode 5), reloads the saved data and resets
     * every game object and score. It is also called from handleAction to restart after game over
     * (mode 3).
     */
    final void startGame() {
       GameCanvas.currentState = STATE_MENU;
        GameCanvas.menuMode = 5;
        // A missing record gives an empty string, which maps to 0. A value that is not a number is
        // caught and leaves the field as it was.
        this.level1Text = SaveStore.load("LevelRms1");
        if (this.level1Text.length() == 0) {
            GameCanvas.levelProgress = 0;
        }
        else {
            try {
                GameCanvas.levelProgress = Integer.parseInt(this.level1Text);
            }
            catch (Exception ex3) {}
        }
        this.level2Text = SaveStore.load("LevelRms2");
        if (this.level2Text.length() == 0) {
            GameCanvas.level2Bought = 0;
        }
        else {
            try {
                GameCanvas.level2Bought = Integer.parseInt(this.level2Text);
            }
            catch (Exception ex4) {}
        }
        this.level3Text = SaveStore.load("LevelRms3");
        if (this.level3Text.length() == 0) {
            GameCanvas.level3Bought = 0;
        }
        else {
            try {
                GameCanvas.level3Bought = Integer.parseInt(this.level3Text);
            }
            catch (Exception ex5) {}
        }
        this.level4Text = SaveStore.load("LevelRms4");
        if (this.level4Text.length() == 0) {
            GameCanvas.level4Bought = 0;
        }
        else {
            try {
                GameCanvas.level4Bought = Integer.parseInt(this.level4Text);
            }
            catch (Exception ex6) {}
        }
        // Shows each paid level's button as owned (frame 1) only when its flag holds the level
        // number.
        if (GameCanvas.level2Bought == 2) {
            this.buySprites[1].setFrame(1);
        }
        else {
            this.buySprites[1].setFrame(0);
        }
        if (GameCanvas.level3Bought == 3) {
            this.buySprites[2].setFrame(1);
        }
        else {
            this.buySprites[2].setFrame(0);
        }
        if (GameCanvas.level4Bought == 4) {
            this.buySprites[3].setFrame(1);
        }
        else {
            this.buySprites[3].setFrame(0);
        }
        // Loaded so that saveMaxScore compares new totals against the stored best.
        this.maxScoreText = SaveStore.load("MaxScore");
        if (this.maxScoreText.length() == 0) {
            GameCanvas.maxScore = 0;
        }
        else {
            try {
                GameCanvas.maxScore = Integer.parseInt(this.maxScoreText);
            }
            catch (Exception ex7) {}
        }
        // Level 1's button always shows frame 1, whatever is saved.
        this.buySprites[0].setFrame(1);
        this.selectorSprite.setFrame(0);
        this.boat.reset();
        this.coin.reset();
        this.coin2.reset();
        this.obstacle.reset();
        GameCanvas.currentScore = 0;
        GameCanvas.roundBonus = 0;
        GameCanvas.timeBonus = 0;
        // Overrides the loaded value, so selectLevel1 succeeds after every startGame.
        GameCanvas.levelProgress = 1;
        this.paused = false;
        this.soundFrame = 0;
        this.selectPressed = false;
    }

    /**
     * Stops the music whenever the canvas is hidden, so it does not keep playing behind another
     * screen.
     */
    protected final void hideNotify() {
        this.soundPlayer.stop();
        super.hideNotify();
    }

    /**
     * The icon holds two frames (on/off) side by side. The frame width is rounded down to an even
     * number and then doubled. Example: w = 250 gives 27, rounded to 26, so the image is 52 wide.
     * At h = 320 it is 25 tall.
     */
    private void loadSoundIcon() {
        try {
            int width = (int)(0.10833333333333334 * this.w);
            int height = (int)(0.078125 * this.h);
            if (width % 2 != 0) {
                width -= width % 2;
            }
            this.soundIcon = ImageScaler.scale(Image.createImage("/sound/sound.png"), width << 1, height);
        }
        catch (Exception ex) {}
    }

    /**
     * Width comes from h and height from w. Example: h = 320 gives 133, rounded down to 132, so
     * there are four frames of 132 (528 wide). At w = 240 the height is 150.
     */
    private void loadViewImage() {
        try {
            int width = (int)(0.4166666666666667 * this.h);
            int height = (int)(0.625 * this.w);
            if (width % 4 != 0) {
                width -= width % 4;
            }
            this.carViewImage = ImageScaler.scale(Image.createImage("/res/View.png"), width << 2, height);
        }
        catch (Exception ex) {
		System.out.println("Exception in load car view"+ex);
        }
    }

    /**
     * Two frames (locked and owned). At w = 240 the frame width is 72, so the image is 144 wide.
     * At h = 320 it is 32 tall.
     */
    private void loadBuyImage() {
        try {
            int width = (int)(0.3033333333333333 * this.w);
            int height = (int)(0.1 * this.h);
            if (width % 2 != 0) {
                width -= width % 2;
            }
            this.buyImage = ImageScaler.scale(Image.createImage("/res/B&P.png"), width << 1, height);
        }
        catch (Exception ex) {
		System.out.println("Exception in BuyImg"+ex);
        }
    }

    /**
     * Sprite requires the image width to be a whole multiple of the frame width, and the doubled
     * or quadrupled widths from the load methods satisfy that.
     */
    private void createSprites() {
        for (int i = 0; i < 5; ++i) {
            this.buySprites[i] = new Sprite(this.buyImage, this.buyImage.getWidth() / 2, this.buyImage.getHeight());
        }
        this.selectorSprite = new Sprite(this.carViewImage, this.carViewImage.getWidth() / 4, this.carViewImage.getHeight());
        this.soundSprite = new Sprite(this.soundIcon, this.soundIcon.getWidth() / 2, this.soundIcon.getHeight());
        // Places the icon one frame wide from the right edge, one icon height below the top bar.
        // pointerPressed tests this same box to toggle sound.
        this.soundSprite.setPosition(this.w - this.soundIcon.getWidth() / 2, 50 - GameCanvas.adOffset + this.soundIcon.getHeight());
    }

    /**
     * Each paint fills white, draws the background, draws the current state's screen, and then
     * draws the ad bars and the corner image on top so they stay visible in every state.
     */
    public final void paint(Graphics g) {
        // Forces pause (mode 0) and draws only the notice, centred on width / 2 (anchor 17 = TOP |
        // HCENTER).
        if (!this.screenRotateFlag) {
            GameCanvas.menuMode = 0;
            final int width = this.getWidth();
            final int height = this.getHeight();
            g.setColor(25, 25, 25);
            g.fillRect(0, 0, width, height);
            g.setColor(255, 255, 255);
            g.drawString("screen orientation change", width / 2, 55, 17);
            g.drawString("is not supported", width / 2, 75, 17);
            g.drawString("Please switch back to", width / 2, 95, 17);
            g.drawString("previous screen orientation", width / 2, 115, 17);
            return;
        }
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, this.w, this.h);

        g.drawImage(this.backgroundImage, this.w / 2, this.h / 2, 3);
        g.setClip(0, 0, this.w, this.h);
        g.setColor(255, 255, 255);
        // The menu and the game both draw the track screen. STATE_GAME then adds gameView's
        // drawing on top.
        if (GameCanvas.currentState == GameCanvas.STATE_MENU) {
            this.drawGameScreen(g);
        }
        else if (GameCanvas.currentState == GameCanvas.STATE_LEVEL_SELECT) {
            this.levelSelectView.draw(g);
        }
        else if (GameCanvas.currentState == GameCanvas.STATE_GAME) {
            this.drawGameScreen(g);
            this.gameView.draw(g);
        }
        else if (GameCanvas.currentState == GameCanvas.STATE_GAME) {
            this.drawWinScreen(g);
            this.gameView.draw(g);
        }

        if (ApplicationMidlet.isAdOn) {
            try {
                // A yellow 2-pixel strip along the top bar's lower edge marks the top bar as
                // selected.
                if (this.selectedButton == 0) {
                    g.setColor(246, 234, 46);
                    g.fillRect(0, 50 - GameCanvas.adOffset, AdAssets.topAdImage.getWidth(), 2);
                }
                // The bottom highlight starts 2 pixels above the bottom bar and is drawn before
                // the bar, so only that strip stays visible.
                if (this.selectedButton == this.gameButton + 1) {
                    g.setColor(246, 234, 46);
                    g.fillRect(0, this.h - 50 - 2 + GameCanvas.adOffset, AdAssets.bottomAdImage.getWidth(), AdAssets.bottomAdImage.getHeight());
                }
                if (GameCanvas.adVisible[0]) {
                    // Anchor 36 (BOTTOM | LEFT) makes the image's bottom edge sit at 50 -
                    // adOffset, so the bar hangs above that line. The bottom bar below uses TOP |
                    // LEFT.
                    g.drawImage(AdAssets.bottomAdImage, 0, 50 - GameCanvas.adOffset, 36);
                }
                if (GameCanvas.adVisible[1]) {
                    g.drawImage(AdAssets.topAdImage, 0, this.h - 50 + GameCanvas.adOffset, 20);
                }
            }
            catch (Exception ex2) {
			System.out.println("Exception in draw Add......"+ex2);
            }
        }

        // The corner image is pinned to the bottom-right. Its bounds are the exit hit area in both
        // pointer handlers.
        g.drawImage(ImageScaler.cornerAdImage, this.w - ImageScaler.cornerAdImage.getWidth(), this.h - ImageScaler.cornerAdImage.getHeight(), 20);
        // Queues another paint from inside paint, so frames keep coming in addition to the timer's
        // refreshes.
        this.repaint();
    }

    protected final void showNotify() {
        super.showNotify();
    }

    /**
     * Draws the win banner from the vertical middle and saves the best score. This runs on every
     * paint while mode 4 is shown. Because saveMaxScore compares with >=, an equal total is saved
     * again each time.
     */
    private void drawWinScreen(final Graphics graphics) {
        graphics.drawImage(this.winImage, 0, this.h / 2, 20);
        saveMaxScore();
    }

    /**
     * Draw order is the layering: the track, then coin, obstacle and second coin, then trackView's
     * own drawing and the boat, then the HUD. Any menuMode overlay comes last, on top.
     */
    private void drawGameScreen(final Graphics g) {

        g.setColor(255, 255, 255);
        this.trackView.trackSprite.setPosition(0, 0);
        this.trackView.trackSprite.paint(g);

        this.coin.sprite.setPosition(this.coin.x, this.coin.y);
        this.coin.sprite.paint(g);

        this.obstacle.sprite.setPosition(this.obstacle.x, this.obstacle.y);
        this.obstacle.sprite.paint(g);

        this.coin2.coinSprite.setPosition(this.coin2.x, this.coin2.y);
        this.coin2.coinSprite.paint(g);

        this.trackView.draw(g);
        this.boat.paint(g);

        GameCanvas.scoreFont = Font.getFont(64, 1, 8);
        g.setFont(GameCanvas.scoreFont);
        g.setColor(0, 0, 0);
       
        // The HUD uses TOP | LEFT anchors, with values drawn one font height below their labels.
        // For example, at w = 240 with a 19-pixel circle, "LAP:" starts at x = 202.
        g.drawString("SCORE:", 0, 50 - GameCanvas.adOffset, 20);
        g.drawString(GameCanvas.currentScore+"", 0, (50 - GameCanvas.adOffset + GameCanvas.scoreFont.getHeight()), 20);

        g.drawString("LAP:" + GameCanvas.lapNumber, this.w - (this.circleImage.getWidth() << 1), 50 - GameCanvas.adOffset, 20);

        g.drawImage(this.coinImage, this.w / 2 + this.coinImage.getWidth(), 50 - GameCanvas.adOffset, 20);
        g.drawString(GameCanvas.roundBonus+"", this.w / 2 + this.coinImage.getWidth(), 50 - GameCanvas.adOffset + GameCanvas.scoreFont.getHeight(), 20);

        g.drawImage(this.circleImage, this.w / 3, 50 - GameCanvas.adOffset, 20);
        g.drawString(GameCanvas.timeBonus+ "", this.w / 3, 50 - GameCanvas.adOffset + GameCanvas.scoreFont.getHeight(), 20);

        // Restores the icon frame each paint, because togglePause does not always update the
        // sprite when it changes soundFrame.
        this.soundSprite.setFrame(this.soundFrame);
        this.soundSprite.paint(g);
        
        // The chooser redraws the full background first, which hides the track and HUD, and then
        // draws the selector, the two arrows and the button for the selected level.
        if (GameCanvas.menuMode == 5) {
            g.drawImage(this.backgroundImage, this.w / 2, this.h / 2, 3);
            this.selectorSprite.setPosition(this.w / 2 - this.selectorSprite.getWidth() / 2, this.h / 2 - this.selectorSprite.getHeight() / 2);
            this.selectorSprite.paint(g);
            g.drawImage(this.leftArrowImage, 0, this.h / 2 - this.leftArrowImage.getHeight() / 2, 20);
            g.drawImage(this.rightArrowImage, this.w - this.rightArrowImage.getWidth(), this.h / 2 - this.rightArrowImage.getHeight() / 2, 20);
            // Every button is positioned using buySprites[0]'s size, which works because all five
            // share one image.
            this.buySprites[this.selectorSprite.getFrame()].setPosition(this.w / 2 - this.buySprites[0].getWidth() / 2, this.h - 50 - this.buySprites[0].getHeight());
            this.buySprites[this.selectorSprite.getFrame()].paint(g);
        }
        else if (GameCanvas.menuMode == 2) {
            g.drawImage(this.readyImage, this.w / 2, this.h / 2, 3);
        }
        else if (GameCanvas.menuMode == 0) {
            this.soundPlayer.stop();
            g.drawImage(this.pauseImage, this.w / 2, this.h / 2, 3);
        }
        else if (GameCanvas.menuMode==4) {
            drawWinScreen(g);
        }
        else if (GameCanvas.menuMode==3) {
            this.soundPlayer.stop();
            g.drawImage(this.gameOverImage, this.w / 2, this.h / 2, 3);
        }
    }

    /**
     * The total is currentScore + roundBonus + timeBonus. Example: 120 + 30 + 10 = 160 against a
     * best of 150 stores "160" under "MaxScore".
     */
    public static void saveMaxScore() {
        if (GameCanvas.currentScore + GameCanvas.roundBonus + GameCanvas.timeBonus >= GameCanvas.maxScore) {
            GameCanvas.maxScore = GameCanvas.currentScore + GameCanvas.roundBonus + GameCanvas.timeBonus;
            SaveStore.save("MaxScore", GameCanvas.maxScore + "");
        }
    }

    /**
     * Only switches state and stops the sound. The next paint then draws levelSelectView.
     */
    public final void showLevelSelect() {
        this.soundPlayer.stop();
        GameCanvas.currentState = GameCanvas.STATE_LEVEL_SELECT;
    }

    /**
     * serviceRepaints blocks until the queued paint finishes, so the screen reflects an input
     * before the handler returns.
     */
    public final void refresh() {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * In the menu, keys -2 and -1 move selectedButton forward and back with wrap-around. Example
     * with ads: from 2, pressing -2 gives 3, which wraps to 0. Landing on the play area resumes
     * from pause (mode 0 to 1), and leaving it while playing pauses and stops the sound. Other
     * states pass keys to their view.
     */
    protected final void keyPressed(final int key) {
        if (!this.screenRotateFlag) {
            return;
        }
        if (GameCanvas.currentState == GameCanvas.STATE_MENU) {
            switch (key) {
                case -2: {
                    this.selectedButton++;
                    if (this.selectedButton > this.lastButton) {
                        this.selectedButton = this.firstButton;
                    }
                    if (this.selectedButton != this.gameButton && GameCanvas.menuMode == 1) {
                        GameCanvas.menuMode = 0;
                        this.soundPlayer.stop();
                    }
                    if (this.selectedButton == this.gameButton && GameCanvas.menuMode == 0) {
                        GameCanvas.menuMode = 1;
                        break;
                    }
                    break;
                }

                case -1:
                    --this.selectedButton;
                    if (this.selectedButton < this.firstButton) {
                        this.selectedButton = this.lastButton;
                    }
                    if (this.selectedButton != this.gameButton && GameCanvas.menuMode == 1) {
                        GameCanvas.menuMode = 0;
                        this.soundPlayer.stop();
                    }
                    if (this.selectedButton == this.gameButton && GameCanvas.menuMode == 0) {
                        GameCanvas.menuMode = 1;
                        break;
                    }
                    break;

                // KEY_NUM3 and KEY_NUM4 try to buy or start those levels directly, whatever the
                // current mode.
                case KEY_NUM3:
                    this.buyLevel3();
                    break;
                case KEY_NUM4:
                    this.buyLevel4();
                    break;
                // In the chooser this steps the selector frame (Sprite.nextFrame wraps past the
                // last frame) and refreshes the button. While playing it sets the boat to steer
                // right until the key is released.
                case -4:
                    if (GameCanvas.currentState == GameCanvas.STATE_MENU && GameCanvas.menuMode == 5) {
                        this.selectorSprite.nextFrame();
                        this.updateBuyFrames();
                    }
                    else if (GameCanvas.currentState == GameCanvas.STATE_MENU && GameCanvas.menuMode == 1) {
                        PoliceCar.state = PoliceCar.stateRight;
                        break;
                    }
                    break;
                case -3:
                    if (GameCanvas.currentState == GameCanvas.STATE_MENU && GameCanvas.menuMode == 5) {
                        this.selectorSprite.prevFrame();
                        this.updateBuyFrames();
                    }
                    else if (GameCanvas.currentState == GameCanvas.STATE_MENU && GameCanvas.menuMode == 1) {
                        PoliceCar.state = PoliceCar.stateLeft;
                        break;
                    }
                    break;
                case -6:
                    this.togglePause();
                    break;
                // Marks the press as coming from the fire key, so handleAction may confirm a
                // chooser choice.
                case -5:
                    this.selectPressed = true;
                    this.handleAction();
                    break;
                case -7:
                    this.exitGame();
                    break;
            }
        }
        else if (GameCanvas.currentState == GameCanvas.STATE_LEVEL_SELECT) {
            this.levelSelectView.handleKey(key);
        }
        else {
            this.gameView.handleKey(key);
        }
        // Repaints at once after every key handled while the screen size is valid.
        this.refresh();
    }

    /**
     * Releasing any key stops steering: the boat goes back to its movement frames and the idle
     * state.
     */
    protected final void keyReleased(final int n) {
        if (!this.screenRotateFlag) {
            return;
        }
        PoliceCar.boatSprite.setFrameSequence(this.boat.moveFrames);
        PoliceCar.state = PoliceCar.stateIdle;
    }

    /**
     * Acts on selectedButton. Either ad bar pauses play and opens AdAssets.adUrl through
     * platformRequest when ads are on. The play area restarts after game over, resumes from pause,
     * or confirms the chooser.
     */
    private void handleAction() {
        if (this.selectedButton == 0) {
            if (GameCanvas.menuMode == 1) {
                GameCanvas.menuMode = 0;
                this.soundPlayer.stop();
            }
            if (ApplicationMidlet.isAdOn) {
                try {
                    this.midlet.platformRequest(AdAssets.adUrl);
                }
                catch (Exception ex2) {
				System.out.println("Add="+ex2);
                }
            }
        }
        else if (this.selectedButton == 2) {
            if (GameCanvas.menuMode == 1) {
                GameCanvas.menuMode = 0;
                this.soundPlayer.stop();
            }
            if (ApplicationMidlet.isAdOn) {
                try {
                    this.midlet.platformRequest(AdAssets.adUrl);
                }
                catch (Exception ex3) {
				System.out.println("Add"+ex3);
                }
            }
        }
        else {
            if (GameCanvas.menuMode == 3) {
                this.startGame();
                return;
            }
            // Sets mode 1 first because togglePause acts only in mode 1. Since paused is then
            // true, this starts the music.
            if (GameCanvas.menuMode == 0) {
                GameCanvas.menuMode = 1;
                this.togglePause();
            }
            // Never true in the same call as the resume above, because that leaves mode 1, not 5.
            if (this.selectPressed && GameCanvas.currentState == GameCanvas.STATE_MENU && GameCanvas.menuMode == 5) {
                if (this.selectorSprite.getFrame() == 0) {
                    selectLevel1();
                }
                else if (this.selectorSprite.getFrame() == 1) {
                    this.buyLevel2();
                }
                else if (this.selectorSprite.getFrame() == 2) {
                    this.buyLevel3();
                }
                else if (this.selectorSprite.getFrame() == 3) {
                    this.buyLevel4();
                }
            }
        }
    }

    /**
     * Has no effect outside mode 1. On resume it shows the on icon and plays. On pause it sets
     * soundFrame to 1, which drawGameScreen applies on the next paint.
     */
    private void togglePause() {
        if (GameCanvas.menuMode == 1) {
            if (this.paused) {
                this.soundFrame = 0;
                this.soundSprite.setFrame(this.soundFrame);
                this.soundPlayer.play();
                this.paused = false;
            }
            else {
                this.soundFrame = 1;
                this.paused = true;
                this.soundPlayer.stop();
            }
        }
    }

    /**
     * Stops the music before handing control to the midlet's exitApp.
     */
    private void exitGame() {
        this.soundPlayer.stop();
        this.midlet.exitApp();
    }

    /**
     * Changes only the button of the currently selected level: frame 1 if that level's flag holds
     * its number, otherwise frame 0. Level 1's button (frame 0 of the selector) is left as
     * startGame set it.
     */
    private void updateBuyFrames() {
        if (GameCanvas.level2Bought != 2 && this.selectorSprite.getFrame() == 1) {
            this.buySprites[1].setFrame(0);
        }
        else if (this.selectorSprite.getFrame() == 1) {
            this.buySprites[1].setFrame(1);
        }
        if (GameCanvas.level3Bought != 3 && this.selectorSprite.getFrame() == 2) {
            this.buySprites[2].setFrame(0);
        }
        else if (this.selectorSprite.getFrame() == 2) {
            this.buySprites[2].setFrame(1);
        }
        if (GameCanvas.level4Bought != 4 && this.selectorSprite.getFrame() == 3) {
            this.buySprites[3].setFrame(0);
        }
        else if (this.selectorSprite.getFrame() == 3) {
            this.buySprites[3].setFrame(1);
        }
    }

    /**
     * Handles touches in three phases: resume from pause, chooser arrows, then play-mode regions.
     * Touches in other states are routed to the level-select view or handled as top/bottom/corner
     * taps.
     */
    protected final void pointerPressed(final int n, final int n2) {
        if (!this.screenRotateFlag) {
            return;
        }
        // Any touch on the paused menu resumes play. The mode-3 test adds nothing, since mode must
        // be 0 to pass.
        if (GameCanvas.currentState == GameCanvas.STATE_MENU && GameCanvas.menuMode != 3 && GameCanvas.menuMode == 0) {
            GameCanvas.menuMode = 1;
        }
        // Arrow hit boxes run from half an arrow height above the centre to a full arrow height
        // below it. The right box reuses leftArrowImage's size, which matches because both arrows
        // are scaled alike.
        if (GameCanvas.menuMode == 5 && n > 0 && n < this.leftArrowImage.getWidth() && n2 > this.h / 2 - this.leftArrowImage.getHeight() / 2 && n2 < this.h / 2 + this.leftArrowImage.getHeight()) {
            this.selectorSprite.prevFrame();
            this.updateBuyFrames();
        }
        else if (GameCanvas.menuMode == 5 && this.w - this.leftArrowImage.getWidth() < n && n < this.w && n2 > this.h / 2 - this.leftArrowImage.getHeight() / 2 && n2 < this.h / 2 + this.leftArrowImage.getHeight()) {
            this.selectorSprite.nextFrame();
            this.updateBuyFrames();
        }
        if (GameCanvas.currentState == GameCanvas.STATE_MENU && GameCanvas.menuMode != 3 && GameCanvas.menuMode == 1 && GameCanvas.menuMode != 0) {
            // While playing with sound on, a touch between y = 50 and h - 50 calls play again.
            if (this.soundFrame == 0 && n2 > 50 && n2 < this.h - 50) {
                this.soundPlayer.play();
            }
            if (this.w - this.soundIcon.getWidth() / 2 < n && n2 > 50 - GameCanvas.adOffset + this.soundIcon.getHeight() && n2 < 50 - GameCanvas.adOffset + (this.soundIcon.getHeight() << 1)) {
                this.togglePause();
            }
            else if (n > this.w / 2 && n2 < this.h - 50 && n2 > 50) {
                PoliceCar.state = PoliceCar.stateRight;
            }
            else if (n2 < this.h - 50 && n2 > 50) {
                PoliceCar.state = PoliceCar.stateLeft;
            }

            // The corner image exits the app. It is checked before the ad bands because it
            // overlaps the bottom bar.
            if (n > this.w - ImageScaler.cornerAdImage.getWidth() && n2 > this.h - ImageScaler.cornerAdImage.getHeight()) {
                GameCanvas.menuMode = 0;
                this.exitGame();
            }
            else if (n2 >= this.h - 50 + GameCanvas.adOffset) {
			System.out.println("Bottum ADS");
                this.selectedButton = this.gameButton + 1;
                this.handleAction();
            }
            else if (n2 < 50 - GameCanvas.adOffset) {
			System.out.println("top ADS");
                this.selectedButton = 0;
                this.handleAction();
            }
            else {
                // Touching the play area selects it. handleAction then changes nothing while mode
                // is 1.
                this.selectedButton = this.gameButton;
                this.handleAction();
            }
            
            this.refresh();
            return;
        }
        if (GameCanvas.currentState == GameCanvas.STATE_LEVEL_SELECT) {
            this.levelSelectView.handlePointer(n, n2);
            return;
        }
        // Outside play mode, a touch on the top bar or on the bottom bar (excluding the corner
        // column) calls showLevelSelect on midlet.MC.
        if (n2 < 50 - GameCanvas.adOffset) {
            midlet.MC.showLevelSelect();
            return;
        }
        if (n2 > this.h - 50 + GameCanvas.adOffset && n < this.w - ImageScaler.cornerAdImage.getWidth()) {
            midlet.MC.showLevelSelect();
            return;
        }
        if (n > this.w - ImageScaler.cornerAdImage.getWidth() && n2 > this.h - ImageScaler.cornerAdImage.getHeight()) {
            this.soundPlayer.stop();
            this.midlet.exitApp();
        }
    }

    /**
     * Starts level 1 by setting the lap and showing the ready overlay (mode 2), but only while
     * levelProgress is 1.
     */
    private static void selectLevel1() {
        if (GameCanvas.levelProgress == 1) {
            GameCanvas.lapNumber = 1;
            GameCanvas.menuMode = 2;
        }
    }

    /**
     * If level 2 is not owned, starts an in-app purchase and prints any failure. The ownership
     * flag is then read again, so if unlockLevel2 has set it by then, the level starts in this
     * same call (lap 2, ready overlay).
     */
    private void buyLevel2() {
        if (GameCanvas.level2Bought != 2) {
            try {   
                this.midlet.inApp.initialize();
                this.midlet.inApp.purchase("LEVEL2_ITEM_ID");
            }
            catch (Exception ex) {
			System.out.println("Exception in Initialization In app Payment -- - - -"+ex);
            }
        }
        if (GameCanvas.level2Bought == 2) {
            GameCanvas.lapNumber = 2;
            GameCanvas.menuMode = 2;
        }
    }

    /**
     * Same flow as buyLevel2, for level 3 with flag value 3 and lap 3.
     */
    private void buyLevel3() {
        if (GameCanvas.level3Bought != 3) {
            try {
                this.midlet.inApp.initialize();
                this.midlet.inApp.purchase("LEVEL3_ITEM_ID");
            }
            catch (Exception ex) {
			System.out.println("Exception in Initialization In app Payment -- - - -"+ex);
            }
        }
        if (GameCanvas.level3Bought == 3) {
            GameCanvas.lapNumber = 3;
            GameCanvas.menuMode = 2;
        }
    }

    /**
     * Same flow as buyLevel2, for level 4 with flag value 4 and lap 4.
     */
    private void buyLevel4() {
        if (GameCanvas.level4Bought != 4) {
            try {
                this.midlet.inApp.initialize();
                this.midlet.inApp.purchase("LEVEL4_ITEM_ID");
            }
            catch (Exception ex) {
			System.out.println("Exception in Initialization In app Payment -- - - -"+ex);
            }
        }
        if (GameCanvas.level4Bought == 4) {
            GameCanvas.lapNumber = 4;
            GameCanvas.menuMode = 2;
        }
    }

    /**
     * In the menu and level select, a release on the corner exits directly. In the chooser, a
     * release inside the current level's button starts or buys that level. The release also stops
     * steering. Other states pass the release to gameView.
     */
    protected final void pointerReleased(final int n, final int n2) {
        if (!this.screenRotateFlag) {
            return;
        }
        if (GameCanvas.currentState == GameCanvas.STATE_MENU || GameCanvas.currentState == GameCanvas.STATE_LEVEL_SELECT) {
            if (n > this.w - ImageScaler.cornerAdImage.getWidth() && n2 > this.h - ImageScaler.cornerAdImage.getHeight()) {
                this.midlet.exitApp();
                return;
            }
            if (GameCanvas.menuMode == 5) {
                // Each test also requires a specific selector frame, so at most one of these four
                // branches can fire per release.
                if (this.selectorSprite.getFrame() == 0 && n > this.buySprites[0].getX() && n < this.buySprites[0].getX() + this.buySprites[0].getWidth() && n2 > this.buySprites[0].getY() && n2 < this.buySprites[0].getY() + this.buySprites[0].getHeight()) {
                    selectLevel1();
                }
                if (this.selectorSprite.getFrame() == 1 && n > this.buySprites[1].getX() && n < this.buySprites[1].getX() + this.buySprites[1].getWidth() && n2 > this.buySprites[1].getY() && n2 < this.buySprites[1].getY() + this.buySprites[1].getHeight()) {
                    this.buyLevel2();
                }
                if (this.selectorSprite.getFrame() == 2 && n > this.buySprites[2].getX() && n < this.buySprites[2].getX() + this.buySprites[2].getWidth() && n2 > this.buySprites[2].getY() && n2 < this.buySprites[2].getY() + this.buySprites[2].getHeight()) {
                    this.buyLevel3();
                }
                if (this.selectorSprite.getFrame() == 3 && n > this.buySprites[3].getX() && n < this.buySprites[3].getX() + this.buySprites[3].getWidth() && n2 > this.buySprites[3].getY() && n2 < this.buySprites[3].getY() + this.buySprites[3].getHeight()) {
                    this.buyLevel4();
                }
            }
            PoliceCar.boatSprite.setFrameSequence(this.boat.moveFrames);
            PoliceCar.state = PoliceCar.stateIdle;
        }
        else {
            this.gameView.handlePointerRelease(n, n2);
        }
    }

    /**
     * Sets the flag to 2 and stores "2" under "LevelRms2" in one expression. The button frame
     * updates on the next updateBuyFrames or startGame.
     */
    public static void unlockLevel2() {
        SaveStore.save("LevelRms2", (GameCanvas.level2Bought = 2) + "");
    }

    public static void unlockLevel3() {
        SaveStore.save("LevelRms3", (GameCanvas.level3Bought = 3) + "");
    }

    public static void unlockLevel4() {
        SaveStore.save("LevelRms4", (GameCanvas.level4Bought = 4) + "");
    }

    /**
     * Drag events are ignored, so steering changes only on press and release.
     */
    protected final void pointerDragged(final int n, final int n2) {
    }
}
