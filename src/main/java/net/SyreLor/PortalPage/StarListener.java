/*
 * Click handler that opens the store page for the running package through a market-scheme
 * ACTION_VIEW intent; RateGameListener calls it with a null view, which it ignores.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class StarListener implements OnClickListener
{
	final PortalMain main;
	
	StarListener(PortalMain main)
	{
		this.main = main;
	}
	
	/**
	 * Opens this app's page in the store.
	 */
	@Override
	public void onClick(View view)
	{
		main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + main.getPackageName())));
	}
	
}
