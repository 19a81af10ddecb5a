/*
 * Sends a no-ads button press to the activity's billing helper, and does nothing once onDestroy
 * has released that helper and set it to null.
 */
package net.SyreLor.PortalPage;

import android.view.View;
import android.view.View.OnClickListener;

class PurchaseListener implements OnClickListener
{

	final PortalMain main;
	PurchaseListener(PortalMain main)
	{
		this.main = main;
	}
	
	@Override
	public void onClick(View view)
	{
		if(main.playGamesHelper != null)
			main.playGamesHelper.onPurchase();
			
	}
	
}
