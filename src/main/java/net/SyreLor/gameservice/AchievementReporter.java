/*
 * Wraps one GamesClient for one activity: signIn connects or starts the sign-in screen under
 * SIGN_IN_REQUEST, and the activity must pass that result back. reportWin checks the connection
 * itself, while the two show methods start the service's screens under SCREEN_REQUEST without
 * checking.
 */
package net.SyreLor.gameservice;

import android.app.Activity;

import com.google.android.gms.games.GamesClient;

/**
 * Signs in to the game service and reports wins to its leaderboards and achievements.
 */
public class AchievementReporter
{
	/** The request code that PortalMain.onActivityResult handles as a sign-in result. */
	public static final int SIGN_IN_REQUEST = 9001;
	static final int SCREEN_REQUEST = 9002;

	private final Activity activity;
	private final GamesClient client = new GamesClient();

	public AchievementReporter(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Connects, or starts the service's sign-in screen when it needs one.
	 */
	public void signIn()
	{
		// A false connect means the service needs the user, so its sign-in screen is started and
		// its result arrives in the activity's onActivityResult.
		if (!client.connect())
			activity.startActivityForResult(client.getSignInIntent(), SIGN_IN_REQUEST);
	}

	public void signOut()
	{
		client.signOut();
	}

	public boolean isSignedIn()
	{
		return client.isConnected();
	}

	/**
	 * The ids are string resources of the service's ids, 0 meaning none. Nothing is reported while
	 * signed out.
	 */
	public void reportWin(int leaderboardId, int countAchievementId, int achievementId, long time)
	{
		// Checking once up front keeps the three reports all-or-nothing for one win.
		if (!isSignedIn())
			return;
		// Each id is checked on its own, so a mode can report a score with no achievement; e.g.
		// achievementId 0 still submits the time and the count.
		if (leaderboardId != 0)
			client.submitScore(activity.getString(leaderboardId), time);
		if (countAchievementId != 0)
			client.incrementAchievement(activity.getString(countAchievementId), 1);
		if (achievementId != 0)
			client.unlockAchievement(activity.getString(achievementId));
	}

	public void showLeaderboards()
	{
		activity.startActivityForResult(client.getAllLeaderboardsIntent(), SCREEN_REQUEST);
	}

	public void showAchievements()
	{
		activity.startActivityForResult(client.getAchievementsIntent(), SCREEN_REQUEST);
	}
}
