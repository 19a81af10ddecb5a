package net.SyreLor.MineSweeper;

import android.view.View;
import android.view.View.OnLongClickListener;

class LongPressListener implements OnLongClickListener
{
	final MineSweeper game;
	
	LongPressListener(MineSweeper game)
	{
		this.game = game;
	}

	/**
	 * Restarts the board and turns on the open-zero-first mode. Returning true consumes the long
	 * press, so no normal click follows.
	 */
	@Override
	public boolean onLongClick(View view)
	{
		game.vibrateShort();
		game.stopGame();
		game.resetGame();
		game.board.openZeroFirst = true;
		game.board.resetBoard();
		return true;
	}
	
}
