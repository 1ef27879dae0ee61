package SuperPackage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * STATE_GAME: the round's figures over the win banner. Any key or tap goes back to the level
 * picker.
 */
final class GameView {

    private final GameCanvas canvas;
    private final Font font;
    private int x;
    private int top;
    private int rowHeight;

    GameView(final GameCanvas canvas, final ApplicationMidlet midlet) {
        this.canvas = canvas;
        // FACE_PROPORTIONAL, STYLE_BOLD, SIZE_MEDIUM.
        this.font = Font.getFont(64, 1, 0);
    }

    /**
     * Four rows centred across the short side, ending just above the win banner, which starts at
     * half the long side.
     */
    final void initLayout(final int minSide, final int maxSide) {
        this.x = minSide / 2;
        this.rowHeight = this.font.getHeight();
        this.top = maxSide / 2 - 4 * this.rowHeight;
    }

    final void draw(final Graphics g) {
        g.setFont(this.font);
        g.setColor(0, 0, 0);
        // Anchor 17 is TOP|HCENTER.
        g.drawString("SCORE: " + GameCanvas.currentScore, this.x, this.top, 17);
        g.drawString("COINS: " + GameCanvas.roundBonus, this.x, this.top + this.rowHeight, 17);
        g.drawString("CIRCLES: " + GameCanvas.timeBonus, this.x, this.top + 2 * this.rowHeight, 17);
        g.drawString("BEST: " + GameCanvas.maxScore, this.x, this.top + 3 * this.rowHeight, 17);
    }

    final void handleKey(final int key) {
        this.canvas.startGame();
    }

    final void handlePointerRelease(final int x, final int y) {
        this.canvas.startGame();
    }
}
