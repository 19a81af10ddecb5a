/*
 * Dialog handler for the exit dialog's leave choice; the flag must be set before onBackPressed
 * runs, or that call would show the exit dialog again instead of finishing.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ExitGameDialogListener implements OnClickListener
{
	final PortalMain main;
	
	ExitGameDialogListener(PortalMain main)
	{
		this.main = main;
	}
	
	/**
	 * Allows leaving, then leaves through onBackPressed, which now finishes the activity.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		main.exitAllowed = true;
		main.onBackPressed();
	}
}
