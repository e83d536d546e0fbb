/*
 * Counts Ads log messages while GameHost taps into a level and back out, to pin down when the
 * interstitial is requested and when it is shown.
 */
package com.evratec.infiniteloop;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public GameHost host = new GameHost();

    private static long logged(String what) {
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith(what)).count();
    }

    @Test
    public void anInterstitialIsRequestedWhenALevelStartsAndShownWhenLeavingIt() {
        host.start();
        host.tap(400, 260);
        assertEquals(0, logged("interstitial loaded"));
        // Opening the level list at y 260 requests nothing; picking the level at y 195 loads one
        // ad.
        host.tap(400, 195);
        assertEquals(1, logged("interstitial loaded"));
        assertEquals(0, logged("interstitial shown"));
        assertTrue(host.game().interstitialAd.isLoaded());

        host.tap(400, 240);
        host.back();
        // After running the level at y 240 and pressing back, the tap at y 400 leaves it and shows
        // the ad once.
        host.tap(400, 400);
        assertEquals(1, logged("interstitial shown"));
    }
}
