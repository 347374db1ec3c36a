/*
 * Wraps the TopOn ATSDK behind one shared instance that loads, checks and shows rewarded videos
 * and interstitials, and runs a single banner, passing each SDK event on to the SwordCallback
 * listeners. The expected order is getInstance, setListeners, init (banner container, device id,
 * app key), then the advance methods to request ads, the is…Available methods to check readiness
 * and the load methods to show. Rewarded and interstitial ad objects are cached per placement id,
 * each built once with a user_id extra and a shared SDK listener, and a closed ad triggers a new
 * request for its placement. Each loadBanner call replaces the banner view inside the container
 * taken from init.
 */
package com.selvatia.framework;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * ClassName: TfTopOnSDK
 * Description: Sword TopOnSDK
 */
public class TfTopOnSDK {

    /**
     * Process-wide single instance; it keeps the activity from the latest getInstance call for ad
     * creation and showing.
     */
    private static TfTopOnSDK adSdk;
    /**
     * Replaced on every getInstance call; new ad objects are built with it and show calls use it
     * as their host.
     */
    private Activity mActivity;

    /**
     * Set by init and sent as the user_id local extra on every ad object created afterwards; it
     * stays null if ads are requested before init.
     */
    private String deviceId;
    /**
     * The SDK callbacks call these listeners without a null check, so setListeners has to run
     * before the first ad request.
     */
    private SwordCallback.RewardedVideoListener rewardedVideoListener;
    private SwordCallback.InterstitialListener interstitialListener;
    private SwordCallback.BannerListener bannerListener;

    /**
     * Keyed by placement id; entries are added only on first request and never removed, so each
     * placement keeps one ad object for the life of the instance.
     */
    private HashMap<String, ATRewardVideoAd> mRewardVideoAdMap = new HashMap<>();
    private HashMap<String, ATInterstitial> mInterstitialMap = new HashMap<>();
    private HashMap<String, ATBannerView> mBannerViewMap = new HashMap<>();

    /**
     * The banner currently attached to mBannerParentLayout; each loadBanner call replaces it.
     */
    private ATBannerView mBannerView;
    /**
     * Container passed in through init; loadBanner does nothing while it is null.
     */
    private FrameLayout mBannerParentLayout;
    private RelativeLayout mBannerTopOnParentLayoutRelativeLayout;

    private TfTopOnSDK(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 获取单例类
     */
    public static TfTopOnSDK getInstance(Activity activity) {
        // Later calls return the same instance with the activity they pass, so a recreated activity
        // replaces the destroyed one.
        if (adSdk == null) {
            synchronized (TfTopOnSDK.class) {
                if (adSdk == null) {
                    adSdk = new TfTopOnSDK(activity);
                }
            }
        }
        adSdk.mActivity = activity;
        return adSdk;
    }

    /**
     * init listen
     */
    public void setListeners(SwordCallback.RewardedVideoListener rewardedVideoListener, SwordCallback.InterstitialListener interstitialListener, SwordCallback.BannerListener bannerListener) {
        this.rewardedVideoListener = rewardedVideoListener;
        this.interstitialListener = interstitialListener;
        this.bannerListener = bannerListener;
    }

    /**
     * init the advertising sdk
     * <p>
     * The app key holds the TopOn app id and app key separated by '#'.
     */
    public void init(SwordParams params) {
        mBannerParentLayout = params.getFrameLayout();
        // Read before any ad object is created, because only objects built after init get this id
        // as user_id.
        deviceId = params.getDeviceId();
        String appKey = params.getAppKey();
        // SDK network logging follows the project debug flag, and the integration check runs on
        // the application context before the SDK starts.
        ATSDK.setNetworkLogDebug(Constanct.IS_DEBUG);
        ATSDK.integrationChecking(mActivity.getApplicationContext());
        ATSDK.getSDKVersionName();
        // The app key is split on '#': "id#key" gives appId "id" and appKeyV "key", and "a#b#c"
        // gives "a" and "b", ignoring the rest; with no '#' both values stay empty.
        String[] ids = appKey.split("#");
        String appId = "";
        String appKeyV = "";
        if (ids.length >= 2) {
            appId = ids[0];
            appKeyV = ids[1];
        }
        // The application context is used, so the SDK does not hold on to the current activity.
        ATSDK.init(mActivity.getApplicationContext(), appId, appKeyV);
    }

    //the method to progress RewardedVideo

    /**
     * Requests a video to be loaded
     *
     * @param placementId the ad slot ID
     */
    public void advanceRewarded(final String placementId) {
        // The first request for a placement creates and caches the ad object; later requests reuse
        // it, keeping its listener and user_id extra.
        ATRewardVideoAd rewardVideoAd = mRewardVideoAdMap.get(placementId);
        if (rewardVideoAd == null) {
            rewardVideoAd = new ATRewardVideoAd(mActivity, placementId);
            Map<String, Object> serverExtra = new HashMap<>();
            serverExtra.put("user_id", deviceId);
            rewardVideoAd.setLocalExtra(serverExtra);
            rewardVideoAd.setAdListener(mATRewardVideoListener);
            mRewardVideoAdMap.put(placementId, rewardVideoAd);
        }
        // Called every time, including on a cached object, so a new load is requested even when an
        // ad is already ready.
        rewardVideoAd.load();
    }

    /**
     * Returns if a video has been loaded for playback,
     *
     * @return true if a video is loaded, false otherwise
     */
    public boolean isRewardedVideoAvailable(final String placementId) {
        // A placement that was never requested through advanceRewarded reports false instead of
        // failing.
        boolean ret = false;
        ATRewardVideoAd rewardVideoAd = mRewardVideoAdMap.get(placementId);
        if (rewardVideoAd != null) {
            ret = rewardVideoAd.isAdReady();
        }
        return ret;
    }

    /**
     * Plays a video that has been loaded for the specified ad slot ID
     *
     * @param placementId the ad slot ID
     */
    public void loadRewarded(String placementId) {
        ATRewardVideoAd rewardVideoAd = mRewardVideoAdMap.get(placementId);
        if (rewardVideoAd != null) {
            // Shows without checking isAdReady, so callers should check isRewardedVideoAvailable
            // first; a placement never requested is silently ignored.
            rewardVideoAd.show(mActivity);
        }
    }

    /**
     * ATRewardVideoListener
     */
    ATRewardVideoListener mATRewardVideoListener = new ATRewardVideoListener() {

        @Override
        public void onRewardedVideoAdLoaded() {
            // Load success and failure are both reported only as an availability flag; the AdError
            // detail is not passed on.
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        }

        @Override
        public void onRewardedVideoAdFailed(AdError errorCode) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        }

        @Override
        public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onRewardedVideoAdPlayStart");
            // The SDK has a single play-start event, so it is reported to the listener as both
            // opened and started, in that order.
            rewardedVideoListener.onRewardedVideoAdOpened();
            rewardedVideoListener.onRewardedVideoAdStarted();
        }

        @Override
        public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onRewardedVideoAdEnded");
            rewardedVideoListener.onRewardedVideoAdEnded();
        }

        @Override
        public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onRewardedVideoAdShowFailed : " + errorCode.toString());
            rewardedVideoListener.onRewardedVideoAdShowFailed(errorCode.toString());
        }

        @Override
        public void onRewardedVideoAdClosed(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onRewardedVideoAdClosed");
            rewardedVideoListener.onRewardedVideoAdClosed();
            // Requests a new ad for the placement just closed, taken from the ad info, so the
            // cached object becomes ready again for the next show.
            advanceRewarded(entity.getTopOnPlacementId());
        }

        @Override
        public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onRewardedVideoAdClicked : " + mActivity.toString());
            SwordPlacement placement = new SwordPlacement();
            // The SwordPlacement id carries the ad network firm id while its name carries the
            // TopOn placement id; onReward fills it the same way.
            placement.setPlacementId(entity.getNetworkFirmId());
            placement.setPlacementName(entity.getTopOnPlacementId());
            placement.setRewardAmount(entity.getScenarioRewardNumber());
            placement.setRewardName(entity.getScenarioRewardName());
            rewardedVideoListener.onRewardedVideoAdClicked(placement);
        }

        @Override
        public void onReward(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onRewardedVideoAdRewarded : " + entity.toString());
            SwordPlacement placement = new SwordPlacement();
            placement.setPlacementId(entity.getNetworkFirmId());
            placement.setPlacementName(entity.getTopOnPlacementId());
            placement.setRewardAmount(entity.getScenarioRewardNumber());
            placement.setRewardName(entity.getScenarioRewardName());
            // Reward amount and name come from the scenario reward settings in the ad info.
            rewardedVideoListener.onRewardedVideoAdRewarded(placement);
        }
    };

    //method required to progress Interstitial

    /**
     * Requests an interstitial to be loaded
     *
     * @param intersAdPlacementId the ad slot ID
     */
    public void advanceInterstitial(final String intersAdPlacementId) {
        // Same lazy per-placement creation and caching as advanceRewarded, using the interstitial
        // map and listener.
        ATInterstitial interstitialAd = mInterstitialMap.get(intersAdPlacementId);
        if (interstitialAd == null) {
            interstitialAd = new ATInterstitial(mActivity, intersAdPlacementId);
            Map<String, Object> serverExtra = new HashMap<>();
            serverExtra.put("user_id", deviceId);
            interstitialAd.setLocalExtra(serverExtra);
            interstitialAd.setAdListener(mATInterstitialListener);
            mInterstitialMap.put(intersAdPlacementId, interstitialAd);
        }
        interstitialAd.load();
    }

    /**
     * Returns if an interstitial has been loaded for playback,
     *
     * @return true if an interstitial is loaded, false otherwise
     */
    public boolean isInterstitialAvailable(final String intersAdPlacementId) {
        boolean ret = false;
        // Returns false for a placement that was never requested through advanceInterstitial.
        ATInterstitial interstitialAd = mInterstitialMap.get(intersAdPlacementId);
        if (interstitialAd != null) {
            ret = interstitialAd.isAdReady();
        }
        return ret;
    }

    /**
     * Shows an interstitial that has been loaded for the specified ad slot ID
     *
     * @param intersAdPlacementId the ad slot ID
     */
    public void loadInterstitial(String intersAdPlacementId) {
        ATInterstitial interstitialAd = mInterstitialMap.get(intersAdPlacementId);
        if (interstitialAd != null) {
            // Like loadRewarded, this shows without checking readiness and ignores unknown
            // placements.
            interstitialAd.show(mActivity);
        }
    }

    /**
     * ATInterstitialListener
     */
    ATInterstitialListener mATInterstitialListener = new ATInterstitialListener() {

        @Override
        public void onInterstitialAdLoaded() {
            Utils.debugInfo(mActivity, "onInterstitialAdReady");
            interstitialListener.onInterstitialAdReady();
        }

        @Override
        public void onInterstitialAdLoadFail(AdError adError) {
            // The load error is logged and handed to the listener as its string form.
            Utils.debugInfo(mActivity, "onInterstitialAdLoadFail : " + adError);
            interstitialListener.onInterstitialAdLoadFailed(adError.toString());
        }

        @Override
        public void onInterstitialAdClicked(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onInterstitialAdClicked:" + entity);
            interstitialListener.onInterstitialAdClicked();
        }

        @Override
        public void onInterstitialAdShow(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onInterstitialAdShow");
            interstitialListener.onInterstitialAdShowSucceeded();
        }

        @Override
        public void onInterstitialAdClose(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onInterstitialAdClose");
            interstitialListener.onInterstitialAdClosed();
            // Reloads the closed placement so a fresh interstitial is ready for the next show.
            advanceInterstitial(entity.getTopOnPlacementId());
        }

        @Override
        public void onInterstitialAdVideoStart(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onInterstitialAdVideoStart:" + entity);
            // Video start is reported as opened, and video end below as show end; interstitials
            // without video may not fire these.
            interstitialListener.onInterstitialAdOpened();
        }

        @Override
        public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            Utils.debugInfo(mActivity, "onInterstitialAdVideoEnd:" + entity);
            interstitialListener.onInterstitialAdShowEnd();
        }

        @Override
        public void onInterstitialAdVideoError(AdError adError) {
            Utils.debugInfo(mActivity, "onInterstitialAdVideoError : " + adError);
            // Playback errors are reported as a show failure, apart from load failures.
            interstitialListener.onInterstitialAdShowFailed(adError.toString());
        }

    };

    public void loadBanner(String placementId) {
        // Requires init to have supplied a container; otherwise the call only logs an error.
        if (mBannerParentLayout == null) {
            Utils.debugError(mActivity, "loadBanner: mBannerParentLayout is null");
            return;
        }
        // Each call destroys and takes out the banner view of the call before, then creates and
        // attaches a new one, which is held for destroyBanner.
        if (mBannerView != null) {
            mBannerView.destroy();
            mBannerParentLayout.removeView(mBannerView);
        }
        // A new view is made per call and fills the whole container.
        mBannerView = new ATBannerView(mActivity);
        mBannerView.setPlacementId(placementId);
        mBannerParentLayout.addView(mBannerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                // The container is made visible on load and again on show, and hidden on close, so
                // its visibility follows the latest banner event.
                mBannerParentLayout.setVisibility(View.VISIBLE);
                Utils.debugInfo(mActivity, "onBannerLoaded");
                bannerListener.onBannerAdLoaded();
            }

            @Override
            public void onBannerFailed(AdError adError) {
                Utils.debugInfo(mActivity, "onBannerFailed : " + adError);
                bannerListener.onBannerAdLoadFailed(adError.toString());
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                Utils.debugInfo(mActivity, "onBannerClicked");
                bannerListener.onBannerAdClicked();
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                Utils.debugInfo(mActivity, "onBannerShow:" + entity);
                mBannerParentLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerClose(ATAdInfo entity) {
                Utils.debugInfo(mActivity, "onBannerClose:" + entity);
                mBannerParentLayout.setVisibility(View.GONE);
            }

            // Auto-refresh success and failure are only logged and never reach the banner
            // listener.
            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {
                Utils.debugInfo(mActivity, "onBannerAutoRefreshed:" + entity);
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                Utils.debugInfo(mActivity, "onBannerAutoRefreshFail:" + adError);
            }
        });

        // The user_id extra is set before loadAd so it goes with the request.
        Map<String, Object> serverExtra = new HashMap<>();
        serverExtra.put("user_id", deviceId);
        mBannerView.setLocalExtra(serverExtra);
        mBannerView.loadAd();
    }

    /**
     * Hides the container and destroys the current banner; the view stays attached and held in
     * mBannerView until the next loadBanner removes it, and nothing happens if init never supplied
     * a container.
     */
    public void destroyBanner() {
        if (mBannerParentLayout != null) {
            mBannerParentLayout.setVisibility(View.GONE);
            if (mBannerView != null) {
                mBannerView.destroy();
            }
        }
    }
}
