package net.SyreLor.MineSweeper;

import android.view.View;
import android.view.View.OnClickListener;

class HintClickListener implements OnClickListener
{
	final MineSweeper game;
	
	HintClickListener(MineSweeper game)
	{
		this.game = game;
	}

	@Override
	public void onClick(View v)
	{
		// At most three hints per game. Further presses only vibrate once hintsUsed reaches 3.
		if(game.gameEnded || !game.gameInProgress || game.hintsUsed>=3)
		{
			game.vibrateShort();
			return;
		}
		game.updateSmiley();
		game.board.useHint();
		game.hintsUsed++;
		// On the third hint the bomber button is disabled and switched to its off image.
		if(game.hintsUsed==3)
		{
			game.bomberButton.setEnabled(false);
			game.bomberButton.setBackgroundResource(R.drawable.sweeperoff);
		}
	}
	
}
