/*
 * Stand-in for the AnyThink (TopOn) ad SDK, an ad service that can't be had here: an interstitial
 * placement. Its blank ad is ready from a load until it is shown, and it shows only over a live
 * activity.
 */
package com.anythink.interstitial.api;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.util.Map;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;
    private Map<String, Object> localExtra;
    private boolean ready;

    public ATInterstitial(Activity activity, String placementId) {
        this.placementId = placementId;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (!ATSDK.isReady()) {
            ATSDK.MAIN.post(() -> listener.onInterstitialAdLoadFail(new AdError("2001", "SDK not initialized")));
            return;
        }
        ready = true;
        ATSDK.MAIN.post(listener::onInterstitialAdLoaded);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            ATSDK.MAIN.post(() -> listener.onInterstitialAdVideoError(new AdError("4001", "No fill")));
            return;
        }
        if (activity.isDestroyed()) {
            ATSDK.MAIN.post(() -> listener.onInterstitialAdVideoError(new AdError("4002", "The activity is destroyed")));
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        ATSDK.MAIN.post(() -> {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
            listener.onInterstitialAdClose(info);
        });
    }
}
