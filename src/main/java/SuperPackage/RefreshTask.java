package SuperPackage;

import java.util.TimerTask;

/**
 * The GameCanvas tick: leaves the ready banner for play, ends a round at the win target and
 * repaints.
 */
final class RefreshTask extends TimerTask {

    /**
     * The score at which a round is won.
     */
    static final int WIN_SCORE = 30;
    /**
     * How long the ready banner shows, in milliseconds.
     */
    private static final int READY_TIME = 2000;

    private final GameCanvas canvas;
    private long readySince;

    RefreshTask(final GameCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * After READY_TIME in mode 2 the round runs (mode 1): the moving objects' timers start, which
     * only the first round creates, and the sound plays unless muted. In mode 1, reaching
     * WIN_SCORE shows the win banner (mode 4) with GameView's figures over it.
     */
    public final void run() {
        if (GameCanvas.menuMode != 2) {
            this.readySince = 0;
        }
        else if (this.readySince == 0) {
            this.readySince = System.currentTimeMillis();
        }
        else if (System.currentTimeMillis() - this.readySince >= READY_TIME) {
            GameCanvas.menuMode = 1;
            this.canvas.coin.startTimer();
            this.canvas.obstacle.startTimer();
            this.canvas.coin2.startTimer();
            this.canvas.boat.startTimer();
            if (this.canvas.soundFrame != 1) {
                this.canvas.soundPlayer.play();
            }
        }
        if (GameCanvas.menuMode == 1 && GameCanvas.currentScore >= WIN_SCORE) {
            GameCanvas.menuMode = 4;
            GameCanvas.currentState = GameCanvas.STATE_GAME;
            this.canvas.soundPlayer.stop();
        }
        this.canvas.refresh();
    }
}
