// Stand-in for the Play Games achievements client: unlocks and increments are logged, and the
// achievements screen is an intent with an action of its own that nothing handles.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class Achievements {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    public void unlock(GoogleApiClient client, String id) {
        Log.i("PlayGames", "unlock " + id);
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        Log.i("PlayGames", "increment " + id + " " + numSteps);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_ACHIEVEMENTS);
    }
}
