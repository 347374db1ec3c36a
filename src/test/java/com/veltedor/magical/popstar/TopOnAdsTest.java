/*
 * Runs the shared ad-channel tests for TopOn by naming its data file and banner view class. It
 * adds two checks of its own: availability answers only for the placement ids the page advanced,
 * and a failed show reports code -1 to the page for both ad kinds.
 */
package com.veltedor.magical.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.anythink.banner.api.ATBannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopOnAdsTest extends AdChannel {

    @Override
    String games() {
        return "games-topon.json";
    }

    @Override
    Class<? extends View> bannerView() {
        return ATBannerView.class;
    }

    @Test
    public void adChecksAnswerFromTheLoadedPlacements() throws Exception {
        start(games());
        init();
        // Before any advance call, neither placement is reported as available.
        assertFalse(manage().isRewardedVideoAvailable("r1"));
        assertFalse(manage().isInterstitialAvailable("i1"));
        phone.call("advanceRewarded", "r1");
        phone.call("advanceInterstitial", "i1");
        assertTrue(manage().isRewardedVideoAvailable("r1"));
        // Availability is kept per placement id, so r2 stays false when only r1 was advanced.
        assertFalse(manage().isRewardedVideoAvailable("r2"));
        assertTrue(manage().isInterstitialAvailable("i1"));
    }

    @Test
    public void failedShowsReachThePage() throws Exception {
        // A separate data file under which shows fail, rather than the one games() names.
        start("broken-topon.json");
        init();
        phone.call("advanceRewarded", "r1");
        phone.call("showRewardedVideo", "r1");
        // pageGot waits until the callback reaches the page and then parses its newest message as
        // JSON.
        assertEquals("-1", phone.pageGot("rewardedVideoCallback").getString("code"));
        // The failure event may arrive after the callback, so the test waits for it; waitFor fails
        // after its timeout.
        phone.waitFor(() -> events().contains("def-failed-rew-video"));

        phone.call("advanceInterstitial", "i1");
        phone.call("showInterstitial", "i1");
        assertEquals("-1", phone.pageGot("interstitialCallback").getString("code"));
    }
}
