/*
 * Toggles a flag on the cell under a long press. The board holds the touch column, touch row and
 * cell grid. This listener changes a cell's flag and the game's minesLeft together, then refreshes
 * the counter, redraws and vibrates.
 */
package net.SyreLor.MineSweeper;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BoardGestureListener extends GestureDetector.SimpleOnGestureListener {
    final BoardView board;

    BoardGestureListener(BoardView boardView) {
        super();
        this.board = boardView;
    }

    public void onLongPress(MotionEvent e) {
        this.board.boardLocked = true;
        if (this.board.touchCol < this.board.columns && this.board.touchRow < this.board.rows) {
            boolean modified = false;
            if (this.board.cells[this.board.touchCol][this.board.touchRow].covered && !this.board.gameOver) {
                // A new flag is placed only while minesLeft is above zero, so flagging never
                // drives it negative. A flag already on the cell is still removed, raising
                // minesLeft by one.
                if (this.board.cells[this.board.touchCol][this.board.touchRow].flagged || this.board.game.minesLeft <= 0) {
                    if (this.board.cells[this.board.touchCol][this.board.touchRow].flagged) {
                        this.board.cells[this.board.touchCol][this.board.touchRow].flagged = false;
                        this.board.game.minesLeft++;
                        modified = true;
                    }
                } else {
                    this.board.cells[this.board.touchCol][this.board.touchRow].flagged = true;
                    this.board.game.minesLeft--;
                    modified = true;
                }
                if (modified) {
                    this.board.game.updateMineCounter();
                    this.board.invalidate();
                    this.board.game.vibrateShort();
                }
            }
            // Runs for any press inside the grid, even when no flag changed. A finished game gets
            // a long vibration and a running one an idle check of the smiley.
            if (this.board.gameOver) {
                this.board.game.vibrateLong();
            } else {
                this.board.game.updateSmiley();
            }
        }
    }
}
