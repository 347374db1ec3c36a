package com.selvatia.framework;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Singleton wrapper around the IronSource mediation SDK. It turns IronSource callbacks into
 * SwordCallback events and keeps the banner view and the pending interstitial placement name.
 */
public class IronsourceSDK {

    private static IronsourceSDK adSdk;
    private Activity activity;
    /**
     * Set by loadInterstitial and read in onInterstitialAdReady, where the ad is shown.
     */
    private String interstitialPlacementName;

    private IronSourceBannerLayout ironSourceBannerLayout;
    private FrameLayout mBannerParentLayout;

    private SwordCallback.RewardedVideoListener rewardedVideoListener;
    private SwordCallback.InterstitialListener interstitialListener;
    private SwordCallback.BannerListener bannerListener;

    /**
     * The adapters below call these listeners without null checks, so this must run before any ad
     * is loaded or shown.
     */
    public void setListeners(SwordCallback.RewardedVideoListener rewardedVideoListener,
                             SwordCallback.InterstitialListener interstitialListener,
                             SwordCallback.BannerListener bannerListener) {
        this.rewardedVideoListener = rewardedVideoListener;
        this.interstitialListener = interstitialListener;
        this.bannerListener = bannerListener;
    }

    /**
     * The Rewarded Video ad view listener
     * Logs each Rewarded Video event and forwards it to the registered SwordCallback.RewardedVideoListener.
     * <p>
     * The Placement Object contains the Reward Name and Reward Amount
     */
    private RewardedVideoListener mRewardedVideoListener = new RewardedVideoListener() {
        /**
         * Invoked when the Rewarded Video ad view has opened.
         */
        @Override
        public void onRewardedVideoAdOpened() {
            Utils.debugInfo(activity, "onRewardedVideoAdOpened");
            rewardedVideoListener.onRewardedVideoAdOpened();
        }

        /**
         * Invoked when the Rewarded Video ad view is about to be closed.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            Utils.debugInfo(activity, "onRewardedVideoAdClosed");
            rewardedVideoListener.onRewardedVideoAdClosed();
        }

        /**
         * Invoked when there is a change in the ad availability status.
         *
         * @param available - true when rewarded videos are available, false when none are.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            Utils.debugInfo(activity, "onRewardedVideoAvailabilityChanged : " + available);
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
        }

        /**
         * Invoked when the user starts watching the video
         */
        @Override
        public void onRewardedVideoAdStarted() {
            Utils.debugInfo(activity, "onRewardedVideoAdStarted");
            rewardedVideoListener.onRewardedVideoAdStarted();
        }

        /**
         * Invoked when the video ad finishes playing.
         */
        @Override
        public void onRewardedVideoAdEnded() {
            Utils.debugInfo(activity, "onRewardedVideoAdEnded");
            rewardedVideoListener.onRewardedVideoAdEnded();
        }

        /**
         * Invoked when the user completed the video and should be rewarded according to the Placement data.
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            // The reward is copied into a SwordPlacement so callers never handle IronSource types.
            Utils.debugInfo(activity, "onRewardedVideoAdRewarded : " + placement.toString());

            SwordPlacement swordPlacement = new SwordPlacement();
            swordPlacement.setPlacementId(placement.getPlacementId());
            swordPlacement.setPlacementName(placement.getPlacementName());
            swordPlacement.setRewardAmount(placement.getRewardAmount());
            swordPlacement.setRewardName(placement.getRewardName());

            rewardedVideoListener.onRewardedVideoAdRewarded(swordPlacement);
        }

        /**
         * Invoked when Rewarded Video failed to show
         *
         * @param error - An object which represents the reason of showRewardedVideo failure.
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            Utils.debugInfo(activity, "onRewardedVideoAdShowFailed : " + error.getErrorMessage());
            rewardedVideoListener.onRewardedVideoAdShowFailed(error.getErrorMessage());
        }

        // Builds the same SwordPlacement as the reward callback, so callers see matching fields
        // for a click and a reward.
        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            Utils.debugInfo(activity, "onRewardedVideoAdClicked : " + placement.toString());

            SwordPlacement swordPlacement = new SwordPlacement();
            swordPlacement.setPlacementId(placement.getPlacementId());
            swordPlacement.setPlacementName(placement.getPlacementName());
            swordPlacement.setRewardAmount(placement.getRewardAmount());
            swordPlacement.setRewardName(placement.getRewardName());

            rewardedVideoListener.onRewardedVideoAdClicked(swordPlacement);
        }
    };

    /**
     * The Interstitial Listener
     * IronSource.loadInterstitial() > onInterstitialAdReady / onInterstitialAdLoadFailed
     */
    private InterstitialListener mInterstitialListener = new InterstitialListener() {
        /**
         * Invoked when Interstitial Ad is ready to be shown after load function was called.
         * The ad is shown right away.
         */
        @Override
        public void onInterstitialAdReady() {
            // Loading and showing are one step here. Once the ad has loaded, it is shown with the
            // placement name from the most recent loadInterstitial call.
            Utils.debugInfo(activity, "onInterstitialAdReady");

            // check availability
            if (IronSource.isInterstitialReady()) {
                // An empty or missing name selects the default placement.
                if (!"".equals(interstitialPlacementName) && interstitialPlacementName != null) {
                    IronSource.showInterstitial(interstitialPlacementName);
                } else {
                    IronSource.showInterstitial();
                }
            } else {
                Utils.debugInfo(activity, "Interstitial is not available!");
            }

            // Forwarded even when the ad was not shown, so the caller hears about every ready
            // event.
            interstitialListener.onInterstitialAdReady();
        }

        /**
         * Invoked when Interstitial Ad is failed to load after load function was called.
         *
         * @param error - An object which represents the reason of loadInterstitial failure.
         */
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError error) {
            Utils.debugInfo(activity, "onInterstitialAdLoadFailed : " + error.getErrorMessage());
            interstitialListener.onInterstitialAdLoadFailed(error.getErrorMessage());
        }

        /**
         * Invoked when the Interstitial Ad Unit is opened
         */
        @Override
        public void onInterstitialAdOpened() {
            Utils.debugInfo(activity, "onInterstitialAdOpened");
            interstitialListener.onInterstitialAdOpened();
        }

        /**
         * Invoked when the ad is closed and the user is about to return to the application.
         */
        @Override
        public void onInterstitialAdClosed() {
            Utils.debugInfo(activity, "onInterstitialAdClosed");
            interstitialListener.onInterstitialAdClosed();
        }

        /**
         * Invoked when the Interstitial ad view has shown successfully.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {
            Utils.debugInfo(activity, "onInterstitialAdShowSucceeded");
            interstitialListener.onInterstitialAdShowSucceeded();
        }

        /**
         * Invoked when the ad fails to show.
         *
         * @param error - An object which represents the reason of showInterstitial failure.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError error) {
            Utils.debugInfo(activity, "onInterstitialAdShowFailed : " + error.getErrorMessage());
            interstitialListener.onInterstitialAdShowFailed(error.getErrorMessage());
        }

        /**
         * Invoked when end user clicked on the interstitial ad
         */
        @Override
        public void onInterstitialAdClicked() {
            Utils.debugInfo(activity, "onInterstitialAdClicked");
            interstitialListener.onInterstitialAdClicked();
        }
    };

    /**
     * Private: instances come only from getInstance.
     */
    private IronsourceSDK(Activity activity){
        this.activity = activity;
    }

    /**
     * Later calls return the same instance with the Activity they pass, so a recreated Activity
     * replaces the destroyed one.
     */
    public static IronsourceSDK getInstance(Activity activity) {
        if (adSdk == null) {
            synchronized (IronsourceSDK.class) {
                if (adSdk == null) {
                    adSdk = new IronsourceSDK(activity);
                }
            }
        }
        adSdk.activity = activity;
        return adSdk;
    }

    /**
     * Keeps the banner container for later loadBanner calls, so init must come before any banner
     * load.
     */
    public void init(SwordParams swordParams) {
        mBannerParentLayout = swordParams.getFrameLayout();
        IronSource.shouldTrackNetworkState(activity, true);
        // getAdvertiserId runs off the main thread; onPostExecute then does the SDK setup back on
        // the main thread. The ad units are therefore initialised only after the id lookup
        // finishes.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(activity);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                // Fall back to the device id when no advertiser id is available
                String userId = TextUtils.isEmpty(advertisingId) ? swordParams.getDeviceId() : advertisingId;

                // Set the listeners before calling init
                IronSource.setRewardedVideoListener(mRewardedVideoListener);
                // The banner listener is not set here. Each banner layout gets its own listener in
                // loadBanner.
                IronSource.setInterstitialListener(mInterstitialListener);
                // Rewarded Video callbacks are handled on the client side
                SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
                // The user id must be set before the init calls below.
                IronSource.setUserId(userId);

                // Each ad unit is initialised in its own call with the same app key.
                IronSource.init(activity, swordParams.getAppKey(), IronSource.AD_UNIT.REWARDED_VIDEO);
                IronSource.init(activity, swordParams.getAppKey(), IronSource.AD_UNIT.INTERSTITIAL);
                IronSource.init(activity, swordParams.getAppKey(), IronSource.AD_UNIT.BANNER);
            }
        }.execute();
    }

    // 激励广告
    public void loadRewarded(String placementName) {
        if (placementName != null && !"".equals(placementName)) {
            IronSource.showRewardedVideo(placementName);
        } else {
            IronSource.showRewardedVideo();
        }
    }

    // 插屏广告
    public void loadInterstitial(String interstitialPlacementName) {
        this.interstitialPlacementName = interstitialPlacementName;
        IronSource.loadInterstitial();
    }

    // Banner广告
    public void loadBanner(String placementName) {
        // The banner of the call before is destroyed and taken out first.
        if (ironSourceBannerLayout != null) {
            destroyBanner();
        }
        // Create a banner
        ironSourceBannerLayout = IronSource.createBanner(activity, ISBannerSize.BANNER);

        if (ironSourceBannerLayout != null) {
            // Add the banner to the ViewGroup container
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Index 0 puts the banner behind any views already in the container.
            mBannerParentLayout.addView(ironSourceBannerLayout, 0, layoutParams);
            ironSourceBannerLayout.setBannerListener(new BannerListener() {
                @Override
                public void onBannerAdLoaded() {
                    // The container is made visible only after a successful load, and nothing in
                    // this class hides it again.
                    mBannerParentLayout.setVisibility(View.VISIBLE);

                    Utils.debugInfo(activity, "onBannerAdLoaded");
                    bannerListener.onBannerAdLoaded();
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    Utils.debugInfo(activity,"onBannerAdLoadFailed : " + error.getErrorMessage());
                    bannerListener.onBannerAdLoadFailed(error.getErrorMessage());
                }

                @Override
                public void onBannerAdClicked() {
                    Utils.debugInfo(activity,"onBannerAdClicked");
                    bannerListener.onBannerAdClicked();
                }

                @Override
                public void onBannerAdScreenPresented() {
                    Utils.debugInfo(activity,"onBannerAdScreenPresented");
                    bannerListener.onBannerAdScreenPresented();
                }

                @Override
                public void onBannerAdScreenDismissed() {
                    Utils.debugInfo(activity,"onBannerAdScreenDismissed");
                    bannerListener.onBannerAdScreenDismissed();
                }

                @Override
                public void onBannerAdLeftApplication() {
                    Utils.debugInfo(activity,"onBannerAdLeftApplication");
                    bannerListener.onBannerAdLeftApplication();
                }
            });
            IronSource.loadBanner(ironSourceBannerLayout, placementName);
        } else {
            Utils.debugInfo(activity,"IronSource.createBanner returned null");
        }
    }

    /**
     * The banner is destroyed in the SDK before its view is removed from the container.
     */
    public void destroyBanner() {
        // Destroy Banner
        IronSource.destroyBanner(ironSourceBannerLayout);
        if (mBannerParentLayout != null){
            mBannerParentLayout.removeView(ironSourceBannerLayout);
        }
    }

    // 适当的时候调用 IronSource.onResume
    public void onResume() {
        IronSource.onResume(activity);
    }

    // 适当的时候调用 onPause
    public void onPause() {
        IronSource.onPause(activity);
    }

    public boolean isRewardedVideoAvailable() {
        return IronSource.isRewardedVideoAvailable();
    }

    public boolean isOfferwallAvailable() {
        return IronSource.isOfferwallAvailable();
    }

    public boolean isRewardedVideoPlacementCapped(String placementName) {
        return IronSource.isRewardedVideoPlacementCapped(placementName);
    }

    public boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return IronSource.isISDemandOnlyRewardedVideoAvailable(instanceId);
    }

    public boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return IronSource.isISDemandOnlyInterstitialReady(instanceId);
    }

    public boolean isInterstitialPlacementCapped(String placementName) {
        return IronSource.isInterstitialPlacementCapped(placementName);
    }

    public boolean isBannerPlacementCapped(String placementName) {
        return IronSource.isBannerPlacementCapped(placementName);
    }

    public boolean isInterstitialReady() {
        return IronSource.isInterstitialReady();
    }

}
