/*
 * Click handler that delegates to PortalMain.onBackPressed, so the exit button and Back share one
 * confirmation path.
 */
package net.SyreLor.PortalPage;

import android.view.View;
import android.view.View.OnClickListener;

class ExitButtonListener implements OnClickListener
{
	final PortalMain main;
	
	ExitButtonListener(PortalMain main)
	{
		this.main = main;
	}
	
	/**
	 * Shows the same exit dialog as Back.
	 */
	@Override
	public void onClick(View view)
	{
		main.onBackPressed();
	}
	
}
