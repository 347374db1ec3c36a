/*
 * Stand-in for the AnyThink (TopOn) ad SDK, an ad service that can't be had here: a rewarded video
 * placement. Its blank ad is ready from a load until it is shown, and it shows only over a live
 * activity.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATRewardVideoAd {

    private final String placementId;
    private ATRewardVideoListener listener;
    private Map<String, Object> localExtra;
    private boolean ready;

    public ATRewardVideoAd(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (!ATSDK.isReady()) {
            ATSDK.MAIN.post(() -> listener.onRewardedVideoAdFailed(new AdError("2001", "SDK not initialized")));
            return;
        }
        ready = true;
        ATSDK.MAIN.post(listener::onRewardedVideoAdLoaded);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ATAdInfo info = new ATAdInfo(placementId);
        if (!ready) {
            ATSDK.MAIN.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("4001", "No fill"), info));
            return;
        }
        if (activity.isDestroyed()) {
            ATSDK.MAIN.post(() -> listener.onRewardedVideoAdPlayFailed(new AdError("4002", "The activity is destroyed"), info));
            return;
        }
        ready = false;
        ATSDK.MAIN.post(() -> {
            listener.onRewardedVideoAdPlayStart(info);
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
