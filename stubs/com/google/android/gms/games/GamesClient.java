/*
 * Stand-in for Google Play Games services, which can't be had here: no account server. A client's
 * first connect needs the sign-in screen; once that screen has been given out, the next connect
 * succeeds. Scores and achievements are written to the Android log under TAG; the leaderboards
 * and achievements screens are plain Intents.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

public class GamesClient {
    public static final String TAG = "PlayGames";

    private boolean signInShown;
    private boolean connected;

    /** Returns whether the client is now connected; false means the sign-in screen is needed. */
    public boolean connect() {
        connected = signInShown;
        return connected;
    }

    public Intent getSignInIntent() {
        signInShown = true;
        return new Intent("com.google.android.gms.games.SIGN_IN");
    }

    public boolean isConnected() {
        return connected;
    }

    public void signOut() {
        connected = false;
    }

    /**
     * Unlike Play Games, which sends these to its servers, the stub only logs them, so nothing
     * reaches a leaderboard or achievement screen.
     */
    public void submitScore(String leaderboardId, long score) {
        Log.i(TAG, "submitScore " + leaderboardId + " " + score);
    }

    public void incrementAchievement(String achievementId, int steps) {
        Log.i(TAG, "incrementAchievement " + achievementId + " " + steps);
    }

    public void unlockAchievement(String achievementId) {
        Log.i(TAG, "unlockAchievement " + achievementId);
    }

    public Intent getAllLeaderboardsIntent() {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
    }

    public Intent getAchievementsIntent() {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }
}
