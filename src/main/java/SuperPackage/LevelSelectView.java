package SuperPackage;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * STATE_LEVEL_SELECT: levels 1 to 4 listed over the scoreboard. Choosing one goes back to the
 * picker with that level shown.
 */
final class LevelSelectView {

    private static final int LEVELS = 4;

    private final GameCanvas canvas;
    private final Font font;
    private int marked;

    LevelSelectView(final GameCanvas canvas, final ApplicationMidlet midlet) {
        this.canvas = canvas;
        this.font = Font.getFont(64, 1, 16);
    }

    /**
     * Row i starts at a quarter of the height plus i row heights.
     */
    private int rowTop(final int row) {
        return this.canvas.h / 4 + row * 2 * this.font.getHeight();
    }

    final void draw(final Graphics g) {
        g.drawImage(this.canvas.scoreboardImage, 0, 0, 20);
        g.setFont(this.font);
        for (int i = 0; i < LEVELS; ++i) {
            if (i == this.marked) {
                g.setColor(246, 234, 46);
                g.fillRect(0, this.rowTop(i), this.canvas.w, 2 * this.font.getHeight());
            }
            g.setColor(0, 0, 0);
            // Anchor 17 is TOP|HCENTER.
            g.drawString("LEVEL " + (i + 1), this.canvas.w / 2, this.rowTop(i) + this.font.getHeight() / 2, 17);
        }
    }

    /**
     * Up and down move the mark within the list; select chooses the marked level.
     */
    final void handleKey(final int key) {
        if (key == -1 && this.marked > 0) {
            --this.marked;
        }
        else if (key == -2 && this.marked < LEVELS - 1) {
            ++this.marked;
        }
        else if (key == -5) {
            this.choose(this.marked);
        }
    }

    final void handlePointer(final int x, final int y) {
        for (int i = 0; i < LEVELS; ++i) {
            if (y >= this.rowTop(i) && y < this.rowTop(i + 1)) {
                this.marked = i;
                this.choose(i);
                return;
            }
        }
    }

    private void choose(final int level) {
        this.canvas.startGame();
        this.canvas.selectorSprite.setFrame(level);
    }
}
