/*
 * A smiley click stops and resets the game for a new round, unless the board's openZeroFirst flag
 * is set; that flag is cleared either way.
 */
package net.SyreLor.MineSweeper;

import android.view.View;

class SmileyClickListener implements View.OnClickListener {
    final MineSweeper game;

    SmileyClickListener(MineSweeper mineSweeper) {
        this.game = mineSweeper;
    }

    public void onClick(View v) {
        if (!this.game.board.openZeroFirst) {
            this.game.stopGame();
            this.game.resetGame();
        }
        this.game.board.openZeroFirst = false;
    }
}
