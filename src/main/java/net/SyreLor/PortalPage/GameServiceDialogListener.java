/*
 * Serves both the sign-in and the sign-out portal buttons by opening a game service dialog. The
 * negative button's label comes from the activity's signedIn flag, read when the dialog is built,
 * and that button hands the toggle to SignInToggleListener.
 */
package net.SyreLor.PortalPage;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;

class GameServiceDialogListener implements OnClickListener
{
	final PortalMain main;
	
	GameServiceDialogListener(PortalMain main)
	{
		this.main = main;
	}
	
	@Override
	public void onClick(View v)
	{
		AlertDialog.Builder d = new AlertDialog.Builder(main, AlertDialog.THEME_HOLO_LIGHT);
		d.setTitle("Google Game Service");
		d.setMessage("You Must Be SignIn To Use Leaderboards and Achievements.");
		d.setPositiveButton("Cancel", new CancelDialogListener(this));
		d.setNegativeButton(main.signedIn ? "SignOut" : "SignIn", new SignInToggleListener(this));
		d.show();
	}
	
}
