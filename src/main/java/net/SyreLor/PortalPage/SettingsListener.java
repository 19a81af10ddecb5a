/*
 * Click handler that starts the game's Settings activity with an explicit intent from PortalMain;
 * the game reads those preferences when it starts.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import net.SyreLor.MineSweeper.Settings;

class SettingsListener implements OnClickListener
{
	final PortalMain main;
	
	SettingsListener(PortalMain main)
	{
		this.main = main;
	}
	
	/**
	 * Opens the Settings screen.
	 */
	@Override
	public void onClick(View view)
	{
		main.startActivity(new Intent(main, Settings.class));
	}
	
}
