/*
 * OK button of the sign-in failure notice; its click does no work, so the notice just closes.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SignInFailListener implements OnClickListener
{
	final PortalMain main;
	
	SignInFailListener(PortalMain main)
	{
		this.main = main;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
