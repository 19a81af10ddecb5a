/*
 * Click handler that routes the leaderboards request by sign-in state, calling
 * GameServiceDialogListener directly with the same view when signed out.
 */
package net.SyreLor.PortalPage;

import android.view.View;
import android.view.View.OnClickListener;

class LeaderboardListener implements OnClickListener
{
	final PortalMain main;
	
	LeaderboardListener(PortalMain main)
	{
		this.main = main;
	}
	
	/**
	 * Signed in, shows the leaderboards; signed out, the game service dialog.
	 */
	@Override
	public void onClick(View view)
	{
		if (main.signInHelper.isSignedIn())
			main.signInHelper.showLeaderboards();
		else
			new GameServiceDialogListener(main).onClick(view);
	}
	
}
