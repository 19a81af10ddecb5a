/*
 * Dialog button handler whose click does no work of its own, so pressing it only lets the alert
 * dialog close.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class CancelDialogListener implements OnClickListener
{
	
	final GameServiceDialogListener owner;
	CancelDialogListener(GameServiceDialogListener owner)
	{
		this.owner = owner;
	}
			
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
