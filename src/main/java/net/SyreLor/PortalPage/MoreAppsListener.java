/*
 * Click handler that sends an ACTION_VIEW intent with a market-scheme search URI; with no app
 * handling that scheme, startActivity throws ActivityNotFoundException.
 */
package net.SyreLor.PortalPage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class MoreAppsListener implements OnClickListener
{
	final PortalMain main;
	
	MoreAppsListener(PortalMain main)
	{
		this.main = main;
	}
	
	/**
	 * Opens the store's list of the maker's apps.
	 */
	@Override
	public void onClick(View view)
	{
		main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:SyreLor")));
	}
	
}
