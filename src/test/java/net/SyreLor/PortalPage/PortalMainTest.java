/*
 * Robolectric tests of the portal screen: button placement in both orientations, each listener's
 * intent or dialog, the exit dialog's three buttons, sign-in state kept in preferences, and the
 * no-ads purchase. start builds the portal through TestApp and caches its PortalView, so each test
 * calls it first. started and getNextStartedActivityForResult take intents off the shadow's queue,
 * so each intent is read once, in the order the clicks fired.
 */
package net.SyreLor.PortalPage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import net.SyreLor.TestApp;
import net.SyreLor.MineSweeper.MineSweeper;
import net.SyreLor.MineSweeper.R;
import net.SyreLor.MineSweeper.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PortalMainTest
{
	private ActivityController<PortalMain> controller;
	private PortalMain portal;
	private PortalView view;

	private void start()
	{
		controller = TestApp.startPortal();
		portal = controller.get();
		view = portal.portalView;
	}

	private static AlertDialog dialog()
	{
		// The shadow keeps the latest alert dialog, so tests dismiss or press it before the next
		// one opens.
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog d)
	{
		return shadowOf(d).getTitle().toString();
	}

	private Intent started()
	{
		return shadowOf(portal).getNextStartedActivity();
	}

	private static Uri store(String path)
	{
		// Store URIs use the market scheme, as StarListener and MoreAppsListener build them.
		return Uri.parse("market://" + path);
	}

	private void assertSignInShows(boolean signedIn)
	{
		// Sign-in and sign-out swap between VISIBLE and INVISIBLE, never GONE.
		assertEquals(signedIn ? View.INVISIBLE : View.VISIBLE, view.signInButton.getVisibility());
		assertEquals(signedIn ? View.VISIBLE : View.INVISIBLE, view.signOutButton.getVisibility());
	}

	private static void assertPlaced(View b, int left, int top, int width, int height)
	{
		assertEquals(left, b.getLeft());
		assertEquals(top, b.getTop());
		assertEquals(width, b.getWidth());
		assertEquals(height, b.getHeight());
	}

	@Test
	public void startShowsFifteenButtonsPlacedForThePortraitScreen()
	{
		start();
		// The application class keeps the current portal as its activity.
		assertTrue(portal.getApplication() instanceof PortalApp);
		assertSame(portal, ((PortalApp) portal.getApplication()).getActivity());
		assertEquals(15, view.getChildCount());
		int w = view.getWidth(), h = view.getHeight();
		assertEquals(portal.getWindowManager().getDefaultDisplay().getWidth(), w);
		// Positions scale reference sizes to the view, x by w / 720 and y by h / 1090; e.g. with w
		// = 360 the easy button's left is 370 * 360 / 720 = 185.
		assertPlaced(view.easyButton, 370 * w / 720, 300 * h / 1090, 280 * w / 720, 137 * h / 1090);
		// Round buttons take their width from the height scale too, so they stay square.
		assertPlaced(view.leaderboardButton, 560 * w / 720, 620 * h / 1090, 137 * h / 1090, 137 * h / 1090);
		// Not purchased: six bottom slots, the no-ads button first.
		int s = w / 6, l = (s - 86 * h / 1090) / 2;
		// Each bottom slot is w / 6 wide, with its button centred by l; e.g. w = 720, h = 545
		// gives s = 120, a 43-pixel button and l = 38.
		assertPlaced(view.noAdsButton, l, 980 * h / 1090, 86 * h / 1090, 86 * h / 1090);
		// The sign-in button fills the sixth slot, five slot widths to the right.
		assertEquals(l + 5 * s, view.signInButton.getLeft());
		assertSignInShows(false);
	}

	@Test
	@Config(qualifiers = "land")
	public void startPlacesTheButtonsForTheLandscapeScreen()
	{
		start();
		int w = view.getWidth(), h = view.getHeight();
		// The landscape view is wider than tall; the same scaling applies with larger button
		// sizes.
		assertTrue(w > h);
		assertPlaced(view.easyButton, 370 * w / 720, 300 * h / 1090, 260 * w / 720, 160 * h / 1090);
		assertPlaced(view.achievementButton, 120 * w / 720, 640 * h / 1090, 180 * h / 1090, 180 * h / 1090);
		assertEquals(990 * h / 1090, view.starButton.getTop());
	}

	@Test
	public void gameModeButtonsStartTheGameWithModeAndPurchase()
	{
		start();
		ImageButton[] modes = {view.easyButton, view.mediumButton, view.hardButton, view.customButton};
		for (int i = 0; i < modes.length; i++)
		{
			modes[i].performClick();
			Intent intent = started();
			assertEquals(MineSweeper.class.getName(), intent.getComponent().getClassName());
			// The mode id is the button index plus one, and an unpaid portal sends PurchaseApp
			// false against a default of true.
			assertEquals(i + 1, intent.getIntExtra("GameModeId", 0));
			assertFalse(intent.getBooleanExtra("PurchaseApp", true));
		}
	}

	@Test
	public void exitButtonAndBackShowTheExitDialog()
	{
		start();
		view.exitButton.performClick();
		assertEquals("Game Exit", title(dialog()));
		// Positive closes the dialog without leaving.
		TestApp.press(AlertDialog.BUTTON_POSITIVE);
		assertFalse(portal.isFinishing());
		portal.onBackPressed();
		// Neutral opens this app's store page and stays.
		TestApp.press(AlertDialog.BUTTON_NEUTRAL);
		assertEquals(store("details?id=net.SyreLor.MineSweeper"), started().getData());
		assertFalse(portal.isFinishing());
		portal.onBackPressed();
		assertEquals("Game Exit", title(dialog()));
		// Negative sets exitAllowed and finishes.
		TestApp.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(portal.isFinishing());
	}

	@Test
	public void starOpensThisAppsStorePage()
	{
		start();
		view.starButton.performClick();
		Intent intent = started();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(store("details?id=net.SyreLor.MineSweeper"), intent.getData());
	}

	@Test
	public void shareOffersTheStoreLinkThroughAChooser()
	{
		start();
		view.shareButton.performClick();
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the ACTION_SEND intent as its EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=net.SyreLor.MineSweeper"));
	}

	@Test
	public void moreAppsAndMoreInfoOpenTheMakersApps()
	{
		start();
		view.moreAppsButton.performClick();
		assertEquals(store("search?q=pub:SyreLor"), started().getData());
		// Both buttons open the same store search.
		view.moreInfoButton.performClick();
		assertEquals(store("search?q=pub:SyreLor"), started().getData());
	}

	@Test
	public void settingsButtonOpensSettings()
	{
		start();
		view.settingsButton.performClick();
		assertEquals(Settings.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void gameServiceDialogTogglesSavesAndSwapsTheButtons()
	{
		start();
		view.signInButton.performClick();
		// The game service dialog's negative button does the sign-in or sign-out, its label
		// following the current state.
		assertEquals("SignIn", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		TestApp.press(AlertDialog.BUTTON_NEGATIVE);
		// The choice is saved as GameSignInOut for the next start, and the sign-in screen starts
		// with request 9001.
		assertTrue(TestApp.prefs().getBoolean("GameSignInOut", false));
		assertSignInShows(true);
		assertEquals(9001, shadowOf(portal).getNextStartedActivityForResult().requestCode);
		view.signOutButton.performClick();
		assertEquals("SignOut", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		TestApp.press(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(TestApp.prefs().getBoolean("GameSignInOut", true));
		assertFalse(portal.signInHelper.isSignedIn());
		assertSignInShows(false);
	}

	@Test
	public void savedSignInSignsInAgainAtStart()
	{
		// A saved true makes start sign in again and launch the sign-in screen.
		TestApp.prefs().edit().putBoolean("GameSignInOut", true).commit();
		start();
		assertSignInShows(true);
		assertEquals(9001, shadowOf(portal).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void signInResultCancelledFailsAndOkSignsIn()
	{
		start();
		view.signInButton.performClick();
		TestApp.press(AlertDialog.BUTTON_NEGATIVE);
		Intent screen = shadowOf(portal).getNextStartedActivityForResult().intent;
		// A cancelled result shows a failure message and leaves the user signed out; a later OK
		// result signs in.
		shadowOf(portal).receiveResult(screen, Activity.RESULT_CANCELED, null);
		assertTrue(shadowOf(dialog()).getMessage().toString().startsWith("SignIn fail"));
		assertFalse(portal.signInHelper.isSignedIn());
		shadowOf(portal).receiveResult(screen, Activity.RESULT_OK, null);
		assertTrue(portal.signInHelper.isSignedIn());
		assertSignInShows(true);
	}

	@Test
	public void leaderboardsAndAchievementsNeedSignIn()
	{
		start();
		view.leaderboardButton.performClick();
		// Signed out, both buttons show the game service dialog; signed in, they start the
		// service's screens, checked by action.
		assertEquals("Google Game Service", title(dialog()));
		dialog().dismiss();
		view.achievementButton.performClick();
		assertEquals("Google Game Service", title(dialog()));
		dialog().dismiss();
		TestApp.signIn(portal);
		view.leaderboardButton.performClick();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARDS", started().getAction());
		view.achievementButton.performClick();
		assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", started().getAction());
	}

	@Test
	public void noAdsPurchaseSavesItAndHidesTheAds()
	{
		start();
		View strip = portal.findViewById(R.id.AdvertPortalLayout);
		view.noAdsButton.performClick();
		IntentForResult flow = shadowOf(portal).getNextStartedActivityForResult();
		// The purchase flow uses request 10001, PlayGamesHelper.PURCHASE_REQUEST.
		assertEquals(10001, flow.requestCode);
		// A cancelled purchase saves PurchaseApp false and keeps the ad strip.
		shadowOf(portal).receiveResult(flow.intent, Activity.RESULT_CANCELED, null);
		TestApp.idle(1000);
		assertFalse(TestApp.prefs().getBoolean("PurchaseApp", true));
		assertEquals(View.VISIBLE, strip.getVisibility());
		view.noAdsButton.performClick();
		flow = shadowOf(portal).getNextStartedActivityForResult();
		// The store answers with the item it was asked for.
		shadowOf(portal).receiveResult(flow.intent, Activity.RESULT_OK, new Intent().putExtras(flow.intent));
		TestApp.idle(1000);
		// After a purchase the flag is saved, the strip is gone and the no-ads button is hidden.
		assertTrue(TestApp.prefs().getBoolean("PurchaseApp", false));
		assertEquals(View.GONE, strip.getVisibility());
		assertEquals(View.INVISIBLE, view.noAdsButton.getVisibility());
		// Without the no-ads slot the bottom row spreads over five slots, w / 5 apart.
		assertEquals(view.getWidth() / 5, view.moreInfoButton.getLeft() - view.settingsButton.getLeft());
		view.easyButton.performClick();
		// Games started afterwards receive PurchaseApp true.
		assertTrue(started().getBooleanExtra("PurchaseApp", false));
	}

	@Test
	public void purchaseButtonDoesNothingAfterDestroy()
	{
		start();
		// After destroy the click starts no purchase flow, since the listener skips a released
		// helper.
		controller.pause().stop().destroy();
		view.noAdsButton.performClick();
		assertNull(shadowOf(portal).getNextStartedActivityForResult());
	}
}
