/*
 * Flips the activity's sign-in state from the dialog. Signing out clears autoSignInDone and
 * signing in sets it, so onStart will not repeat a sign-in made here. updateSignInState then saves
 * the new flag and switches the buttons to match.
 */
package net.SyreLor.PortalPage;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class SignInToggleListener implements OnClickListener
{
	final GameServiceDialogListener owner;
	SignInToggleListener(GameServiceDialogListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (owner.main.signedIn)
		{
			owner.main.signedIn = false;
			owner.main.autoSignInDone = false;
			owner.main.signInHelper.signOut();
		}
		else
		{
			owner.main.signedIn = true;
			owner.main.autoSignInDone = true;
			owner.main.signInHelper.signIn();
		}
		owner.main.updateSignInState();
	}
	
}
