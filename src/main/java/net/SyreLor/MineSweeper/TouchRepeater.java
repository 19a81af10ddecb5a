package net.SyreLor.MineSweeper;

import android.os.SystemClock;
import android.view.MotionEvent;

class TouchRepeater implements Runnable {
    final BoardView board;

    TouchRepeater(BoardView boardView) {
        this.board = boardView;
    }

    /**
     * Re-sends a move event (action 2 is ACTION_MOVE) at the last touch point, counts the repeat,
     * and re-posts longPressTask 100 ms later.
     */
    public void run() {
        long now = System.currentTimeMillis();
        this.board.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 2, this.board.touchX, this.board.touchY, 0));
        this.board.counter = this.board.counter + 1;
        this.board.longPressHandler.postAtTime(this, now);
        this.board.longPressHandler.postDelayed(this.board.longPressTask, 100);
    }
}
