/*
 * Click handler that builds a plain-text ACTION_SEND intent holding the game name and a store link
 * made from the running package name, then wraps it in a chooser titled Share, so the user picks
 * the target app.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ShareListener implements OnClickListener
{
	final PortalMain main;
	
	ShareListener(PortalMain main)
	{
		this.main = main;
	}
	
	/**
	 * Shares a text that names the game with its store link, through a chooser.
	 */
	@Override
	public void onClick(View view)
	{
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "MineSweeper: https://play.google.com/store/apps/details?id=" + main.getPackageName());
		main.startActivity(Intent.createChooser(intent, "Share"));
	}
	
}
