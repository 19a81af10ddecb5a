package net.SyreLor.MineSweeper;

import android.view.View;
import android.view.View.OnClickListener;

class FlagToggleListener implements OnClickListener
{
	final MineSweeper game;
	
	FlagToggleListener(MineSweeper game)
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
		
		// Toggles flag mode, and the flag button's image follows its new value.
		game.flagMode = !game.flagMode;
		if(game.flagMode)
			game.flagButton.setBackgroundResource(R.drawable.flagon);
		else
			game.flagButton.setBackgroundResource(R.drawable.flagoff);
	}
	
}
