/*
 * Shared ad tests that each subclass runs against its own ad channel. games() names the server
 * data file that picks the channel, and bannerView() names the banner class that channel must
 * produce. Each test starts a fresh session and runs init. It then drives the game page's calls
 * and waits for the callbacks the page receives, in order.
 */
package com.veltedor.magical.popstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The ad jobs, run on the channel that the game server's data file gives.
 */
abstract class AdChannel extends AppSession {

    /**
     * The data file name passed to start; it selects the channel the server configures.
     */
    abstract String games();

    abstract Class<? extends View> bannerView();

    @Test
    public void rewardedVideoPaysOutThenCloses() throws Exception {
        start(games());
        init();
        phone.call("advanceRewarded", "r1");
        phone.call("showRewardedVideo", "r1");
        // One show answers twice on rewardedVideoCallback: first the reward, then the close.
        phone.waitFor(() -> pageCalls("rewardedVideoCallback").size() == 2);
        List<JSONObject> calls = pageCalls("rewardedVideoCallback");
        assertType("done", calls.get(0));
        JSONObject reward = calls.get(0).getJSONObject("data");
        assertEquals("r1", reward.getString("placementName"));
        assertEquals("coins", reward.getString("rewardName"));
        assertEquals(10, reward.getInt("rewardAmount"));
        assertType("adClose", calls.get(1));
        // The request and impression events reach the collect host asynchronously, so they are
        // waited for, not checked at once.
        phone.waitFor(() -> events().containsAll(List.of("def-req-rew-video", "def-imp-rew-video")));

        // the phone turns between the load and the show: the ad shows over the new activity
        phone.call("advanceRewarded", "r1");
        phone.rotate();
        phone.call("showRewardedVideo", "r1");
        phone.waitFor(() -> pageCalls("rewardedVideoCallback").size() > 2);
        // Index 2 is the first callback of the second show, after the two from the first show.
        assertType("done", pageCalls("rewardedVideoCallback").get(2));
    }

    @Test
    public void interstitialShowsThenCloses() throws Exception {
        start(games());
        init();
        phone.call("advanceInterstitial", "i1");
        phone.call("showInterstitial", "i1");
        phone.waitFor(() -> pageCalls("interstitialCallback").size() == 2);
        assertType("done", pageCalls("interstitialCallback").get(0));
        assertType("adClose", pageCalls("interstitialCallback").get(1));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bannerShowsAtTheBottomReportsClicksAndHides() throws Exception {
        start(games());
        init();
        phone.call("loadBanner", "b1");
        assertType("done", phone.pageGot("bannerCallback"));
        phone.call("loadBanner", "b1");
        ViewGroup container = bannerContainer();
        // a second load replaces the banner
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        // At xhdpi the density is 2, so a height of 100 pixels is a 50 dp banner.
        assertEquals(100, params.height);
        View banner = container.getChildAt(0);
        assertTrue(bannerView().isInstance(banner));

        banner.performClick();
        // settle lets the posted click callback reach the page before it is read.
        phone.settle();
        assertType("click", phone.pageGot("bannerCallback"));

        phone.call("destroyBanner", "");
        assertEquals(View.GONE, container.getVisibility());
    }

    /**
     * The SDK's banner container: the last view of the activity's content.
     */
    ViewGroup bannerContainer() {
        ViewGroup content = phone.main.get().findViewById(android.R.id.content);
        // Assumes the SDK adds its container after the game's views, making it the last child of
        // android.R.id.content.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }
}
