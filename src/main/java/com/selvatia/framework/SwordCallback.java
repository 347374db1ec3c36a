/*
 * Three callback interfaces the app implements to receive rewarded video, interstitial and banner
 * events. IronsourceSDK forwards each IronSource event into them, passing SDK errors as their
 * message text and converting IronSource placements into SwordPlacement objects.
 */
package com.selvatia.framework;

public class SwordCallback {

    public interface RewardedVideoListener {
        void onRewardedVideoAdOpened();
        void onRewardedVideoAdShowFailed(String error);
        void onRewardedVideoAdClosed();
        void onRewardedVideoAdStarted();
        void onRewardedVideoAdEnded();
        /**
         * The placement carries the id, name, reward name and reward amount copied from the
         * IronSource placement.
         */
        void onRewardedVideoAdClicked(SwordPlacement placement);
        void onRewardedVideoAvailabilityChanged(boolean available);
        void onRewardedVideoAdRewarded(SwordPlacement placement);
    }

    public interface InterstitialListener {
        void onInterstitialAdReady();
        void onInterstitialAdLoadFailed(String error);
        void onInterstitialAdOpened();
        void onInterstitialAdClosed();
        void onInterstitialAdShowSucceeded();
        void onInterstitialAdShowFailed(String error);
        void onInterstitialAdClicked();
        void onInterstitialAdShowEnd();
    }

    public interface BannerListener {
        void onBannerAdLoaded();
        void onBannerAdLoadFailed(String error);
        void onBannerAdClicked();
        void onBannerAdScreenPresented();
        void onBannerAdScreenDismissed();
        void onBannerAdLeftApplication();
    }

}
