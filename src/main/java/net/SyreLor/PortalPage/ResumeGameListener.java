/*
 * Resume Game button of the exit dialog; its click does no work, so the dialog just closes.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ResumeGameListener implements OnClickListener
{
	final PortalMain main;
	
	ResumeGameListener(PortalMain main)
	{
		this.main = main;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
