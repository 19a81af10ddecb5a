/*
 * Dialog button handler that reuses StarListener; passing null as the view works because
 * StarListener.onClick never reads it.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class RateGameListener implements OnClickListener
{
	final PortalMain main;
	
	RateGameListener(PortalMain main)
	{
		this.main = main;
	}
	
	/**
	 * Opens this app's page in the store, as the star button does.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		new StarListener(main).onClick(null);
	}
}
