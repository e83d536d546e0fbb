/*
 * Drives the main menu's Google Play page: while connected, two buttons start the achievements and
 * leaderboards screens for a result, and a toggle turns the connection off and on, writing each
 * change as the last line of IL_sets.txt.
 */
package com.evratec.infiniteloop;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayTest {
    @Rule
    public GameHost host = new GameHost();

    @Test
    public void thePageTogglesTheConnectionAndOpensAchievementsAndLeaderboardsWhenConnected() throws Exception {
        host.start();
        host.tap(400, 260);
        host.tap(400, 435);
        assertTrue(host.game().isConnectedGooglePlay());
        ShadowActivity activity = shadowOf(host.game());
        host.tap(400, 275);
        // getNextStartedActivityForResult takes the oldest unread start off Robolectric's queue,
        // so each check sees only what the tap before it started.
        assertEquals(Achievements.ACTION_SHOW_ACHIEVEMENTS, activity.getNextStartedActivityForResult().intent.getAction());
        host.tap(400, 355);
        assertEquals(Leaderboards.ACTION_SHOW_LEADERBOARDS, activity.getNextStartedActivityForResult().intent.getAction());

        host.tap(400, 195);
        assertFalse(host.game().isConnectedGooglePlay());
        assertTrue(host.file("IL_sets.txt").endsWith("\n0"));
        host.tap(400, 275);
        // While disconnected, the same button starts nothing, so the queue stays empty.
        assertNull(activity.getNextStartedActivityForResult());

        host.tap(400, 195);
        assertTrue(host.game().isConnectedGooglePlay());
        assertTrue(host.file("IL_sets.txt").endsWith("\n1"));
    }
}
