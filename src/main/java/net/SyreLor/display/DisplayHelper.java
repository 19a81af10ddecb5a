/*
 * Sets or clears FLAG_FULLSCREEN on the activity's window; clearing matters because the window
 * keeps the flag from an earlier call when the setting is turned off.
 */
package net.SyreLor.display;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Applies the FullScreen setting to a screen's window.
 */
public class DisplayHelper
{
	public static void applyFullScreen(Activity activity, boolean fullScreen)
	{
		if (fullScreen)
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		else
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
