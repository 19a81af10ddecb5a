/*
 * Portal activity that builds the start screen, attaches every portal button to its listener, and
 * sizes the screen around an optional banner ad. Its state lives in default SharedPreferences
 * under FullScreen, GameSignInOut and PurchaseApp: onCreate reads all three, and updateSignInState
 * and setPurchased write two of them back. onWindowFocusChanged works out the usable area and
 * passes it to PortalView.layoutButtons; loadAdvert and hideAdvert change adHeight and then call
 * that handler directly so the layout is redone. Signing in runs through the one-time automatic
 * sign-in in onStart, the game service dialog, and onActivityResult for the sign-in request.
 */
package net.SyreLor.PortalPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.SyreLor.MineSweeper.R;
import net.SyreLor.billing.PlayGamesHelper;
import net.SyreLor.gameservice.AchievementReporter;
import net.SyreLor.display.DisplayHelper;

public class PortalMain extends Activity
{
	
	private LinearLayout advertLayout;
	private AdView adView;

	/**
	 * Banner height in pixels. It stays zero until loadAdvert measures it, returns to zero in
	 * hideAdvert, and is taken off the portal height on every layout pass.
	 */
	private int adHeight;
	private int screenWidth;
	private int screenHeight;
	PortalView portalView;

	boolean purchased;
	
	PlayGamesHelper playGamesHelper;
	public AchievementReporter signInHelper = null;

	/**
	 * Status bar height, measured once from the visible display frame and then cached; zero means
	 * it has not been measured yet.
	 */
	private int statusBarHeight = 0;
	private boolean fullScreen = false;

	/**
	 * While false, a back press opens the exit dialog instead of leaving the activity.
	 */
	boolean exitAllowed = false;
	/**
	 * Limits onStart's automatic sign-in to one run. SignInToggleListener sets it on sign-in and
	 * clears it on sign-out.
	 */
	boolean autoSignInDone = false;
	boolean signedIn = false;
	
	/**
	 * The listeners are created together with the activity and keep a reference to it. One
	 * GameModeListener serves all four difficulty buttons, and one GameServiceDialogListener
	 * serves both sign-in and sign-out.
	 */
	private OnClickListener gameModeListener = new GameModeListener(this);
	private OnClickListener exitButtonListener = new ExitButtonListener(this);
	private OnClickListener moreAppsListener = new MoreAppsListener(this);
	private OnClickListener leaderboardListener = new LeaderboardListener(this);
	private OnClickListener achievementListener = new AchievementListener(this);
	private OnClickListener moreGamesListener = new MoreAppsListener(this);
	private OnClickListener shareListener = new ShareListener(this);
	private OnClickListener starListener = new StarListener(this);
	private OnClickListener settingsListener = new SettingsListener(this);
	private OnClickListener purchaseListener = new PurchaseListener(this);
	private OnClickListener signInListener = new GameServiceDialogListener(this);

	
	/**
	 * Saves signedIn under GameSignInOut with a synchronous commit. It then shows exactly one of
	 * the sign-in and sign-out buttons, which PortalView places at the same spot.
	 */
	final void updateSignInState()
	{
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(getApplication());
		Editor e = s.edit();
		e.putBoolean("GameSignInOut", signedIn);
		e.commit();
		if(signedIn)
		{
			portalView.signInButton.setVisibility(View.INVISIBLE);
			portalView.signOutButton.setVisibility(View.VISIBLE);
		}
		else
		{
			portalView.signInButton.setVisibility(View.VISIBLE);
			portalView.signOutButton.setVisibility(View.INVISIBLE);
		}
	}
	

	/**
	 * Stores the flag both in the field and in preferences. PortalView only learns the new value
	 * at the next onWindowFocusChanged, which passes it along before laying out.
	 */
	public void setPurchased(boolean p)
	{
		purchased = p;
		//此处为写入设置文件
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(this);
		Editor e = s.edit();
		e.putBoolean("PurchaseApp", p);
		e.commit();
	}

	/**
	 * Reads the stored preference rather than the field, and returns false when the key has never
	 * been written.
	 */
	public boolean isPurchased()
	{
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(this);
		return s.getBoolean("PurchaseApp", false);
	}

	/**
	 * Only an unpurchased portal shows an ad. The banner height is measured before the request so
	 * that the layout pass forced by onWindowFocusChanged(true) can reserve room for it.
	 */
	public void loadAdvert()
	{
		if (!purchased)
		{
			adView = (AdView)findViewById(R.id.AdvertView);			
			adHeight = adView.getAdSize().getHeightInPixels(getApplicationContext());

			AdRequest s = new AdRequest.Builder().build();
			adView.loadAd(s);
			onWindowFocusChanged(true);
		}
	}

	/**
	 * Zeroing adHeight and hiding the ad container, then rerunning the focus handler, gives the
	 * freed height back to the portal view.
	 */
	public void hideAdvert()
	{
		adHeight = 0;
		advertLayout.setVisibility(View.GONE);
		onWindowFocusChanged(true);
	}
	
	@Override
	protected void onActivityResult(int request, int response, Intent data)
	{
		super.onActivityResult(request, response, data);

		// If sign-in fails, a notice dialog appears. If it succeeds, the helper signs in unless it
		// already has, and the sign-out button replaces the sign-in button.
		if (request == AchievementReporter.SIGN_IN_REQUEST)
		{
			if (response != RESULT_OK)
			{
				AlertDialog.Builder d = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
				d.setMessage("SignIn fail, Please check your network.");
				d.setNeutralButton("OK", new SignInFailListener(this));
				d.show();
			}
			else
			{
				if (!signInHelper.isSignedIn())
				{
					signInHelper.signIn();
				}
				
				portalView.signInButton.setVisibility(View.INVISIBLE);
				portalView.signOutButton.setVisibility(View.VISIBLE);
			}
		}
		else if(request == PlayGamesHelper.PURCHASE_REQUEST)
		{
			// The billing helper gets the purchase result first; when it reports the result as
			// unhandled, the superclass handler is called.
			if (playGamesHelper != null && playGamesHelper.helper != null)
			{
				// Pass on the activity result to the helper for handling
				if (!playGamesHelper.helper.handleActivityResult(request, response, data))
				{
					super.onActivityResult(request, response, data);
				}
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Leaving is allowed only while exitAllowed is set; otherwise the three buttons of the
		// exit dialog decide what happens.
		if(exitAllowed)
		{
			super.onBackPressed();
		}
		else
		{
			AlertDialog.Builder d = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
			d.setTitle("Game Exit");
			d.setMessage("Please Rate Our Game Before Exit Game, Thanks.");
			d.setPositiveButton("Resume Game", new ResumeGameListener(this));
			d.setNeutralButton("Rate Game", new RateGameListener(this));
			d.setNegativeButton("Exit Game", new ExitGameDialogListener(this));
			d.show();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		// Preferences are read and full screen is applied before setContentView. Note that
		// PurchaseApp defaults to true here when unset, whereas isPurchased defaults to false.
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(this);
		fullScreen = s.getBoolean("FullScreen", false);
		signedIn = s.getBoolean("GameSignInOut", false);
		purchased = s.getBoolean("PurchaseApp", true);
		DisplayHelper.applyFullScreen(this, fullScreen);
		

		setContentView(R.layout.portal_main);
		
		advertLayout = (LinearLayout)findViewById(R.id.AdvertPortalLayout);

		((PortalApp)this.getApplication()).setActivity(this);
		
		playGamesHelper = new PlayGamesHelper(this);

		signInHelper = new AchievementReporter(this);
		// PortalView comes from the inflated layout, and its buttons already exist because each of
		// its constructors builds them.
		portalView = (PortalView)findViewById(R.id.PortalView);
		
		// Same visibility rule as updateSignInState, applied without writing preferences back.
		if (signedIn)
		{
			portalView.signInButton.setVisibility(View.INVISIBLE);
			portalView.signOutButton.setVisibility(View.VISIBLE);
		}
		else
		{
			portalView.signInButton.setVisibility(View.VISIBLE);
			portalView.signOutButton.setVisibility(View.INVISIBLE);
		}
		
		portalView.exitButton.setOnClickListener(exitButtonListener);
		portalView.easyButton.setOnClickListener(gameModeListener);
		portalView.mediumButton.setOnClickListener(gameModeListener);
		portalView.hardButton.setOnClickListener(gameModeListener);
		portalView.customButton.setOnClickListener(gameModeListener);
		portalView.leaderboardButton.setOnClickListener(leaderboardListener);
		portalView.achievementButton.setOnClickListener(achievementListener);
		portalView.moreAppsButton.setOnClickListener(moreAppsListener);
		portalView.moreInfoButton.setOnClickListener(moreAppsListener);
		portalView.shareButton.setOnClickListener(shareListener);
		portalView.starButton.setOnClickListener(starListener);
		portalView.settingsButton.setOnClickListener(settingsListener);
		portalView.noAdsButton.setOnClickListener(purchaseListener);
		portalView.signInButton.setOnClickListener(signInListener);
		portalView.signOutButton.setOnClickListener(signInListener);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The ad view is destroyed even when the no-ads purchase came after it loaded.
		if (adView != null)
		{
			
			adView.destroy();
		}
		// Releasing the billing helper and nulling the field makes the null checks in
		// onActivityResult and PurchaseListener skip it from then on.
		if(playGamesHelper != null)
			playGamesHelper.release();
		playGamesHelper = null;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The banner is paused and resumed only when it was loaded, which loadAdvert does only for
		// an unpurchased portal.
		if(!purchased && adView!=null)
			adView.pause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstance)
	{
		super.onRestoreInstanceState(savedInstance);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// FullScreen is read again on each resume, so the stored value in effect at that moment is
		// applied.
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(this);
		fullScreen = s.getBoolean("FullScreen", false);
		DisplayHelper.applyFullScreen(this, fullScreen);
		if(!purchased && adView!=null)
			adView.resume();
	}

	@Override
	protected void onSaveInstanceState(Bundle saveInstance)
	{
		super.onSaveInstanceState(saveInstance);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Automatic sign-in needs a stored signed-in state and runs at most once for this activity
		// instance.
		if (!autoSignInDone && signedIn)
		{
			autoSignInDone = true;
			signInHelper.signIn();
		}
	}


	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// Full screen is re-read and applied on every focus change, whether focus is gained or
		// lost.
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(this);
		fullScreen = s.getBoolean("FullScreen", false);
		
		DisplayHelper.applyFullScreen(this, fullScreen);
		

		// Layout is redone only when focus is gained. For example, on a 720x1280 display, not full
		// screen, with a 50 px status bar and a 100 px ad, the portal gets 720x1130 and the ad
		// strip gets 720x100.
		if (hasFocus)
		{
			WindowManager manager = (WindowManager)getSystemService(WINDOW_SERVICE);
			screenWidth = manager.getDefaultDisplay().getWidth();
			screenHeight = manager.getDefaultDisplay().getHeight();
			if (!fullScreen)
			{
				// frame.top of the decor view's visible frame gives the status bar height; it is
				// read only once and then reused.
				if (statusBarHeight == 0)
				{
					Rect frame = new Rect();
					getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
					statusBarHeight = frame.top;
				}
				screenHeight -= statusBarHeight;


			}
			// The ad height is subtracted in both full-screen and windowed mode.
			screenHeight -= adHeight;

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(screenWidth, screenHeight);
			FrameLayout portalLayout = (FrameLayout)findViewById(R.id.PortalLayout);
			portalLayout.setLayoutParams(layout);
			// The purchase flag must reach PortalView before layoutButtons, because it decides the
			// bottom row's slot count and whether the no-ads button is hidden.
			portalView.setPurchased(purchased);
			portalView.layoutButtons(screenWidth, screenHeight);
			
			// The ad strip gets exactly adHeight, which is zero when no ad was loaded or after
			// hideAdvert.
			layout = new LinearLayout.LayoutParams(screenWidth, adHeight);
			LinearLayout portalAdvertView = (LinearLayout)findViewById(R.id.AdvertPortalLayout);
			portalAdvertView.setLayoutParams(layout);
		}
	}
}
