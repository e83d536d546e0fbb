// Stand-in for the Play Games leaderboards client: a submitted score is logged and answered at once
// with a successful status, which carries no message; the leaderboards screen is an intent with an
// action of its own.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class Leaderboards {
    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";

    public interface SubmitScoreResult extends Result {
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(ACTION_SHOW_LEADERBOARDS);
    }

    public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
        Log.i("PlayGames", "submit " + leaderboardId + " " + score);
        final Status status = new Status(0, null);
        return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
            public Status getStatus() {
                return status;
            }
        });
    }
}
