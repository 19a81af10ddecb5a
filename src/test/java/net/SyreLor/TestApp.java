/*
 * Helpers for Robolectric tests that reach the app's screens through the intents Android itself
 * would use. The launcher intent yields the portal, and the intent a mode button starts yields the
 * game screen. Sign-in is finished by pressing a dialog button and handing an OK result back to
 * the portal. Clicks, posted callbacks and delayed work all wait on the main looper, which tests
 * move on with press and idle.
 */
package net.SyreLor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import net.SyreLor.MineSweeper.MineSweeper;
import net.SyreLor.MineSweeper.R;
import net.SyreLor.PortalPage.PortalMain;
import net.SyreLor.PortalPage.PortalView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app as Android does and drives it as a person would. */
public final class TestApp
{
	/**
	 * Default preferences of the Robolectric application, shared by every activity built in the
	 * same test.
	 */
	public static SharedPreferences prefs()
	{
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Starts the manifest's launcher activity, with window focus. */
	public static ActivityController<PortalMain> startPortal()
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails at once if the manifest's launcher is not the portal, before any activity is
		// built.
		assertEquals(PortalMain.class.getName(), launch.getComponent().getClassName());
		// setup runs the lifecycle up to resumed and visible, and window focus is then given as a
		// device would.
		return Robolectric.buildActivity(PortalMain.class, launch).setup().windowFocusChanged(true);
	}

	/** Clicks a game mode button and starts the game screen it asks for, with window focus. */
	public static ActivityController<MineSweeper> startGame(PortalMain portal, View modeButton)
	{
		modeButton.performClick();
		// Takes the intent the click actually started, so the game receives whatever extras the
		// portal put in; this is null if the click started nothing.
		Intent intent = shadowOf(portal).getNextStartedActivity();
		return Robolectric.buildActivity(MineSweeper.class, intent).setup().windowFocusChanged(true);
	}

	/** Signs in through the portal's game-service dialog and the sign-in screen's OK. */
	public static void signIn(PortalMain portal)
	{
		((PortalView) portal.findViewById(R.id.PortalView)).signInButton.performClick();
		// In this dialog the negative button is the one that leads on to the sign-in screen.
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent screen = shadowOf(portal).getNextStartedActivityForResult().intent;
		// Returning RESULT_OK for that same intent lets the portal finish sign-in as if the screen
		// had come back.
		shadowOf(portal).receiveResult(screen, Activity.RESULT_OK, null);
	}

	/** Presses a button of the latest dialog; the dialog hands the click on through the looper. */
	public static void press(int which)
	{
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// Runs the click the dialog posted; without this step its listener would not yet have run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void touch(View view, int action, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, and meta state 0 means no modifier keys are held.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	public static void idle(long ms)
	{
		// Moves the looper clock forward by ms and runs each task that falls due, so delayed posts
		// fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}
}
