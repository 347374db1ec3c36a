/*
 * Stand-in for IronSource mediation, an ad service that can't be had here. Its ads are blank: no
 * network, no real ad. init with a valid app key (letters and digits) readies that ad unit, with
 * any other key it leaves it unready; a readied unit loads and shows at once, over the activity
 * from init or the latest onResume, and fails to show once that activity is destroyed. Listener
 * calls come on the main thread.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.Set;

public class IronSource {

    public enum AD_UNIT {REWARDED_VIDEO, INTERSTITIAL, BANNER}

    private static final String TAG = "IronSource";
    private static final String DEFAULT_PLACEMENT = "DefaultRewardedVideo";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Set<AD_UNIT> readied = EnumSet.noneOf(AD_UNIT.class);
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialLoaded;
    private static String userId;
    private static Activity activity;

    /**
     * Ignores both arguments, unlike IronSource's, which follows the device's network changes when
     * track is true.
     */
    public static void shouldTrackNetworkState(Activity activity, boolean track) {
        // blank ads need no network
    }

    /**
     * The device's advertising id, "" when there is none. Not on the main thread.
     */
    public static String getAdvertiserId(Activity activity) {
        try {
            return AdvertisingIdClient.getAdvertisingIdInfo(activity).getId();
        } catch (Exception e) {
            return "";
        }
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String appKey, AD_UNIT adUnit) {
        IronSource.activity = activity;
        if (TextUtils.isEmpty(appKey) || !appKey.matches("[0-9a-zA-Z]+")) {
            Log.e(TAG, "init " + adUnit + " failed: the app key is to be letters and digits");
            readied.remove(adUnit);
            return;
        }
        Log.i(TAG, "init " + adUnit + " for user " + userId);
        readied.add(adUnit);
        if (adUnit == AD_UNIT.REWARDED_VIDEO && rewardedVideoListener != null) {
            main.post(() -> rewardedVideoListener.onRewardedVideoAvailabilityChanged(true));
        }
    }

    public static void showRewardedVideo() {
        showRewardedVideo(DEFAULT_PLACEMENT);
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener listener = rewardedVideoListener;
        if (!isRewardedVideoAvailable()) {
            main.post(() -> listener.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        if (activity.isDestroyed()) {
            main.post(() -> listener.onRewardedVideoAdShowFailed(new IronSourceError(520, "The activity is destroyed")));
            return;
        }
        // A fixed reward of 10 coins at placement id 0 for any placement name, where IronSource
        // takes each placement's reward from the app's server-side settings.
        Placement placement = new Placement(0, placementName, "coins", 10);
        // The whole open-to-close sequence comes in a single post with nothing played, where
        // IronSource's ad runs a video between these calls.
        main.post(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoAdStarted();
            listener.onRewardedVideoAdEnded();
            listener.onRewardedVideoAdRewarded(placement);
            listener.onRewardedVideoAdClosed();
        });
    }

    /**
     * Loads at once with no request made, where IronSource fetches an ad over the network and
     * reports ready or failed later.
     */
    public static void loadInterstitial() {
        InterstitialListener listener = interstitialListener;
        if (!readied.contains(AD_UNIT.INTERSTITIAL)) {
            main.post(() -> listener.onInterstitialAdLoadFailed(new IronSourceError(510, "Interstitial not initialized")));
            return;
        }
        interstitialLoaded = true;
        main.post(listener::onInterstitialAdReady);
    }

    public static boolean isInterstitialReady() {
        return interstitialLoaded;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        InterstitialListener listener = interstitialListener;
        if (!interstitialLoaded) {
            main.post(() -> listener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show")));
            return;
        }
        if (activity.isDestroyed()) {
            main.post(() -> listener.onInterstitialAdShowFailed(new IronSourceError(520, "The activity is destroyed")));
            return;
        }
        interstitialLoaded = false;
        main.post(() -> {
            listener.onInterstitialAdOpened();
            listener.onInterstitialAdShowSucceeded();
            listener.onInterstitialAdClosed();
        });
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        BannerListener listener = banner.bannerListener;
        if (!readied.contains(AD_UNIT.BANNER)) {
            main.post(() -> listener.onBannerAdLoadFailed(new IronSourceError(510, "Banner not initialized")));
            return;
        }
        main.post(listener::onBannerAdLoaded);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner != null) {
            banner.bannerListener = null;
        }
    }

    public static void onResume(Activity activity) {
        IronSource.activity = activity;
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static boolean isRewardedVideoAvailable() {
        return readied.contains(AD_UNIT.REWARDED_VIDEO);
    }

    // No offerwall, demand-only instance or placement cap is ever set up here, so these answer no.

    public static boolean isOfferwallAvailable() {
        return false;
    }

    public static boolean isRewardedVideoPlacementCapped(String placementName) {
        return false;
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return false;
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return false;
    }

    public static boolean isInterstitialPlacementCapped(String placementName) {
        return false;
    }

    public static boolean isBannerPlacementCapped(String placementName) {
        return false;
    }
}
