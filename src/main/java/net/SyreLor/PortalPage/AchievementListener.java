/*
 * Click handler that routes the achievements request by sign-in state, calling
 * GameServiceDialogListener directly with the same view so both buttons share one dialog path.
 */
package net.SyreLor.PortalPage;

import android.view.View;
import android.view.View.OnClickListener;

class AchievementListener implements OnClickListener
{
	final PortalMain main;
	
	AchievementListener(PortalMain main)
	{
		this.main = main;
	}
	
	/**
	 * Signed in, shows the achievements; signed out, the game service dialog.
	 */
	@Override
	public void onClick(View view)
	{
		if (main.signInHelper.isSignedIn())
			main.signInHelper.showAchievements();
		else
			new GameServiceDialogListener(main).onClick(view);
	}
	
}
