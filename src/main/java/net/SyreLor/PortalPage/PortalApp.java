/*
 * Application subclass holding a single activity reference, which the portal activity sets to
 * itself during its onCreate.
 */
package net.SyreLor.PortalPage;

import android.app.Activity;
import android.app.Application;

public class PortalApp extends Application
{
	private Activity activity;


	public Activity getActivity()
	{
		return activity;
	}

	public void setActivity(Activity p)
	{
		activity = p;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

}
