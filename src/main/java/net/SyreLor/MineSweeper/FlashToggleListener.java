package net.SyreLor.MineSweeper;

import android.view.View;
import android.view.View.OnClickListener;

class FlashToggleListener implements OnClickListener
{
	final MineSweeper game;
	
	FlashToggleListener(MineSweeper game)
	{
		this.game = game;
	}
	
	@Override
	public void onClick(View v)
	{
		// Ignored, with a short vibration, when no game is running or the game has ended.
		if(game.gameEnded || !game.gameInProgress)
		{
			game.vibrateShort();
			return;
		}
		game.updateSmiley();
		// Flips the board's drag selection flag and keeps the sweep car button's flash display in
		// step with it.
		if(game.board.dragSelecting)
		{
			game.board.dragSelecting = false;
			game.sweepCarButton.setFlash(false);
		}
		else
		{
			game.board.dragSelecting = true;
			game.sweepCarButton.setFlash(true);
		}
	}
	
}
