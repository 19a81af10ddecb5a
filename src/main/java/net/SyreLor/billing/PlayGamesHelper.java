/*
 * Constructing it starts billing setup at once; onSetupFinished then either goes through
 * onPurchased or marks PortalMain unpurchased and loads the ad. onPurchase launches the purchase
 * flow, whose result PortalMain hands back to helper, and release must come last because it nulls
 * helper.
 */
package net.SyreLor.billing;

import com.android.vending.billing.BillingHelper;

import net.SyreLor.PortalPage.PortalMain;

/**
 * Decides the no-ads purchase through the billing service, and hides or loads the portal's ads by
 * it.
 */
public class PlayGamesHelper implements BillingHelper.Listener
{
	static final String ITEM_NO_ADS = "noads";
	/** The request code whose results PortalMain.onActivityResult hands to helper. */
	public static final int PURCHASE_REQUEST = 10001;

	private final PortalMain main;
	public BillingHelper helper;

	public PlayGamesHelper(PortalMain main)
	{
		this.main = main;
		helper = new BillingHelper(main, this);
		helper.startSetup();
	}

	@Override
	public void onSetupFinished()
	{
		if (helper.isOwned(ITEM_NO_ADS))
		{
			// An owned item takes the same path as a fresh purchase, so the saved flag and hidden
			// ad match either way.
			onPurchased();
		}
		else
		{
			main.setPurchased(false);
			main.loadAdvert();
		}
	}

	@Override
	public void onPurchased()
	{
		main.setPurchased(true);
		main.hideAdvert();
	}

	public void onPurchase()
	{
		helper.launchPurchaseFlow(ITEM_NO_ADS, PURCHASE_REQUEST);
	}

	/**
	 * Disposes of the billing helper; PortalMain and PurchaseListener skip a null helper.
	 */
	public void release()
	{
		helper.dispose();
		helper = null;
	}
}
