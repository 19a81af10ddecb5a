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
		// Flips the board's flash flag and keeps the sweep car button's flash display in step with
		// it.
		if(game.board.flashOn)
		{
			game.board.flashOn = false;
			game.sweepCarButton.setFlash(false);
		}
		else
		{
			game.board.flashOn = true;
			game.sweepCarButton.setFlash(true);
		}
	}
	
}
