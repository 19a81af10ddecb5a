/*
 * Advances the clock one second per run while the activity is resumed, shows it as three digits
 * and picks idle smiley faces. At 999 seconds the round ends as a loss. From 1000 on, the task
 * returns without rescheduling.
 */
package net.SyreLor.MineSweeper;

class TimerTask implements Runnable {
    final MineSweeper game;

    TimerTask(MineSweeper mineSweeper) {
        this.game = mineSweeper;
    }

    public void run() {
        long now = System.currentTimeMillis();
        if (this.game.resumed) {
            this.game.elapsedSeconds = this.game.elapsedSeconds + 1;
        }
        if (this.game.elapsedSeconds == 999) {
            this.game.gameOver(0, 0);
        } else if (this.game.elapsedSeconds >= 1000) {
            return;
        }
        // Pads to three characters, so 7 shows as 007 and 42 as 042.
        if (this.game.elapsedSeconds < 10) {
            this.game.timer.setText("00" + Integer.toString(this.game.elapsedSeconds));
        } else if (this.game.elapsedSeconds < 100) {
            this.game.timer.setText("0" + Integer.toString(this.game.elapsedSeconds));
        } else {
            this.game.timer.setText(Integer.toString(this.game.elapsedSeconds));
        }
        // Idle faces depend on seconds since the last action: yawn at 30, sleep at 60, and back to
        // smile at 1 or 32.
        if (!this.game.gameEnded) {
            int diff = this.game.elapsedSeconds - this.game.lastActionTime;
            if (diff == 30) {
                this.game.smileyButton.setBackgroundResource(R.drawable.yawn);
            } else if (diff == 60) {
                this.game.smileyButton.setBackgroundResource(R.drawable.sleep);
            } else if (diff == 1 || diff == 32) {
                this.game.smileyButton.setBackgroundResource(R.drawable.smile);
            }
        }
        this.game.handler.postAtTime(this, now);
        this.game.handler.postDelayed(this.game.timerTask, 1000);
    }
}
