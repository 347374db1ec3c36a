/*
 * Runs the shared ad tests on the IronSource channel, expecting an IronSourceBannerLayout. It adds
 * checks for the availability queries, a failed show and a banner placed by game coordinates.
 */
package com.veltedor.magical.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdsTest extends AdChannel {

    @Override
    String games() {
        return "games.json";
    }

    @Override
    Class<? extends View> bannerView() {
        return IronSourceBannerLayout.class;
    }

    @Test
    public void adChecksAnswerFromTheChannel() throws Exception {
        start(games());
        // Before init there is no channel, so nothing is available yet.
        assertFalse(manage().isRewardedVideoAvailable("r1"));
        init();
        // Ads become available only once the channel has loaded after init, so the test waits for
        // it.
        phone.waitFor(() -> manage().isRewardedVideoAvailable("r1"));
        assertTrue(manage().isRewardedVideoAvailable());
        assertTrue(manage().isInterstitialAvailable("i1"));
        // Only the rewarded and interstitial placements are expected to be loaded; every other
        // query answers false.
        assertFalse(manage().isInterstitialReady());
        assertFalse(manage().isOfferwallAvailable());
        assertFalse(manage().isRewardedVideoPlacementCapped("r1"));
        assertFalse(manage().isInterstitialPlacementCapped("i1"));
        assertFalse(manage().isBannerPlacementCapped("b1"));
        assertFalse(manage().isISDemandOnlyRewardedVideoAvailable("r1"));
        assertFalse(manage().isISDemandOnlyInterstitialReady("i1"));
    }

    @Test
    public void aFailedShowReachesThePageAndTheCollectHost() throws Exception {
        // A data file whose channel fails to show, so the show answer comes back as an error.
        start("broken-is.json");
        init();
        phone.call("showRewardedVideo", "r1");
        JSONObject failed = phone.pageGot("rewardedVideoCallback");
        assertEquals("-1", failed.getString("code"));
        assertEquals("onRewardedVideoAdShowFailed", failed.getString("method"));
        phone.waitFor(() -> events().contains("def-failed-rew-video"));
        // events() maps the hits in order, so an event's index in events() also finds its raw hit.
        // Its ext must equal the page's error text.
        String ext = phone.server.hits("/v1_0/evt").get(events().indexOf("def-failed-rew-video")).params.get("ext");
        assertEquals(failed.getString("error"), ext);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerGoesWhereTheGameAsksInDp() throws Exception {
        start(games());
        init();
        // Positions arrive in dp. At xhdpi (density 2), left 10, top 20, width 300 and height 50
        // become 20, 40, 600 and 100 pixels.
        manage().loadBanner("b1", new JSONObject("{\"left\":10,\"top\":20,\"width\":300,\"height\":50}"));
        phone.pageGot("bannerCallback");
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerContainer().getLayoutParams();
        assertEquals(20, params.leftMargin);
        assertEquals(40, params.topMargin);
        assertEquals(600, params.width);
        assertEquals(100, params.height);
        assertEquals(Gravity.TOP | Gravity.LEFT, params.gravity);
        assertEquals(View.VISIBLE, bannerContainer().getVisibility());
    }
}
