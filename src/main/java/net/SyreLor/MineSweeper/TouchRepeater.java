package net.SyreLor.MineSweeper;

import android.os.SystemClock;
import android.view.MotionEvent;

class TouchRepeater implements Runnable {
    final BoardView board;

    TouchRepeater(BoardView boardView) {
        this.board = boardView;
    }

    /**
     * Re-sends a move event at the last touch point, counts the repeat, and re-posts
     * longPressTask 100 ms later.
     */
    public void run() {
        long now = System.currentTimeMillis();
        this.board.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, this.board.touchX, this.board.touchY, 0));
        this.board.repeatCount = this.board.repeatCount + 1;
        this.board.longPressHandler.postAtTime(this, now);
        this.board.longPressHandler.postDelayed(this.board.longPressTask, 100);
    }
}
