/*
 * Opens the minesweeper activity for the chosen difficulty. The clicked portal button is matched
 * by identity to a mode id from 1 to 4, and that id is sent in the intent extras with the
 * activity's current purchase flag.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import net.SyreLor.MineSweeper.MineSweeper;

class GameModeListener implements OnClickListener
{
	final PortalMain main;
	
	GameModeListener(PortalMain main)
	{
		this.main = main;
	}

	@Override
	public void onClick(View view)
	{
		Bundle bundle = new Bundle();
		// A view that matches none of the four buttons leaves GameModeId unset, but the activity
		// is still started with only PurchaseApp in its extras.
		if(view == main.portalView.easyButton)
			bundle.putInt("GameModeId", 1);
		else if(view == main.portalView.mediumButton)
			bundle.putInt("GameModeId", 2);
		else if(view == main.portalView.hardButton)
			bundle.putInt("GameModeId", 3);
		else if(view == main.portalView.customButton)
			bundle.putInt("GameModeId", 4);
		bundle.putBoolean("PurchaseApp", main.purchased);
		Intent intent = new Intent(main, MineSweeper.class);
		intent.putExtras(bundle);
		main.startActivity(intent);
	}
	
}
