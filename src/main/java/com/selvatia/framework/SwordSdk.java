/*
 * Routes every ad call to an ad adapter chosen by the channel string given to init: "is" selects
 * IronsourceSDK and "topon" selects TfTopOnSDK. The stored channel is the only shared state, so
 * init has to run before initListeners or any load call for those calls to reach an adapter. The
 * placement-capping, offerwall and demand-only queries skip the channel check and always ask
 * IronsourceSDK.
 */
package com.selvatia.framework;

import android.app.Activity;

public class SwordSdk {

    /**
     * Equals the "topon" literal that init and the dispatch methods compare adChannel against.
     */
    public static final String AD_TYPE_TOPON = "topon";

    private Activity activity;
    private static SwordSdk adSdk;
    /**
     * Set only by init. While it is null, or holds any value other than "is" or "topon", every
     * channel-checked method does nothing or returns false.
     */
    private String adChannel;

    private SwordSdk(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call swaps in the Activity it is given, and each adapter is fetched again with that
     * Activity on every forwarded call.
     */
    public static SwordSdk getInstance(Activity activity) {
        if (adSdk == null) {
            synchronized (SwordSdk.class) {
                if (adSdk == null) {
                    adSdk = new SwordSdk(activity);
                }
            }
        }
        adSdk.activity = activity;
        return adSdk;
    }

    public void init(String channel, SwordParams swordParams) {
        adChannel = channel;
        if ("is".equals(adChannel)) {
            IronsourceSDK.getInstance(activity).init(swordParams);
        } else if ("topon".equals(adChannel)) {
            TfTopOnSDK.getInstance(activity).init(swordParams);
        }
    }

    // 客户端广告预加载
    public void advanceRewarded(String placementId) {
        // Only the TopOn adapter preloads, so on the "is" channel this does nothing.
        if ("topon".equals(adChannel)) {
            TfTopOnSDK.getInstance(activity).advanceRewarded(placementId);
        }
    }

    public boolean isRewardedVideoAvailable() {
        // The empty id reaches only the TopOn path, because the IronSource path ignores the
        // placement id.
        return isRewardedVideoAvailable("");
    }

    public boolean isRewardedVideoAvailable(String placementId) {
        if ("is".equals(adChannel)) {
            return IronsourceSDK.getInstance(activity).isRewardedVideoAvailable();
        } else if ("topon".equals(adChannel)) {
            return TfTopOnSDK.getInstance(activity).isRewardedVideoAvailable(placementId);
        }
        return false;
    }

    // 客户端广告预加载
    public void advanceInterstitial(String placementId) {
        if ("topon".equals(adChannel)) {
            TfTopOnSDK.getInstance(activity).advanceInterstitial(placementId);
        }
    }

    public boolean isInterstitialAvailable(String placementId) {
        if ("is".equals(adChannel)) {
            // Returns true without asking IronSource, because IronsourceSDK.loadInterstitial loads
            // the ad and shows it from its own ready callback.
            return true;
        } else if ("topon".equals(adChannel)) {
            return TfTopOnSDK.getInstance(activity).isInterstitialAvailable(placementId);
        }
        return false;
    }

    public void loadRewarded(String placementId) {
        if ("is".equals(adChannel)) {
            // On IronSource this shows the video at once, and a null or empty id selects the
            // default placement.
            IronsourceSDK.getInstance(activity).loadRewarded(placementId);
        } else if ("topon".equals(adChannel)) {
            TfTopOnSDK.getInstance(activity).loadRewarded(placementId);
        }
    }

    public void loadInterstitial(String interstitialPlacementId) {
        if ("is".equals(adChannel)) {
            IronsourceSDK.getInstance(activity).loadInterstitial(interstitialPlacementId);
        } else if ("topon".equals(adChannel)) {
            TfTopOnSDK.getInstance(activity).loadInterstitial(interstitialPlacementId);
        }
    }

    public void loadBanner(String placementId) {
        if ("is".equals(adChannel)) {
            // IronsourceSDK takes its banner container from SwordParams during init, so init must
            // come first.
            IronsourceSDK.getInstance(activity).loadBanner(placementId);
        } else if ("topon".equals(adChannel)) {
            TfTopOnSDK.getInstance(activity).loadBanner(placementId);
        }
    }

    public void destroyBanner() {
        if ("is".equals(adChannel)) {
            IronsourceSDK.getInstance(activity).destroyBanner();
        } else if ("topon".equals(adChannel)) {
            TfTopOnSDK.getInstance(activity).destroyBanner();
        }
    }

    public void onResume() {
        // Lifecycle calls are forwarded only to IronSource; the TopOn channel ignores them.
        if ("is".equals(adChannel)) {
            IronsourceSDK.getInstance(activity).onResume();
        }
    }

    public void onPause() {
        if ("is".equals(adChannel)) {
            IronsourceSDK.getInstance(activity).onPause();
        }
    }

    public void initListeners(SwordCallback.RewardedVideoListener rewardedVideoListener,
                              SwordCallback.InterstitialListener interstitialListener,
                              SwordCallback.BannerListener bannerListener) {
        // Because this checks adChannel, calling it before init drops the listeners, and the
        // adapter callbacks then have no listener to forward to.
        if ("is".equals(adChannel)) {
            IronsourceSDK.getInstance(activity).setListeners(rewardedVideoListener, interstitialListener, bannerListener);
        } else if ("topon".equals(adChannel)) {
            TfTopOnSDK.getInstance(activity).setListeners(rewardedVideoListener, interstitialListener, bannerListener);
        }
    }

    public boolean isOfferwallAvailable() {
        // Asks IronsourceSDK whatever the channel, including "topon" or before init.
        return IronsourceSDK.getInstance(activity).isOfferwallAvailable();
    }

    public boolean isRewardedVideoPlacementCapped(String placementId) {
        return IronsourceSDK.getInstance(activity).isRewardedVideoPlacementCapped(placementId);
    }

    public boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return IronsourceSDK.getInstance(activity).isISDemandOnlyRewardedVideoAvailable(instanceId);
    }

    public boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return IronsourceSDK.getInstance(activity).isISDemandOnlyInterstitialReady(instanceId);
    }

    public boolean isInterstitialPlacementCapped(String placementId) {
        return IronsourceSDK.getInstance(activity).isInterstitialPlacementCapped(placementId);
    }

    public boolean isBannerPlacementCapped(String placementId) {
        return IronsourceSDK.getInstance(activity).isBannerPlacementCapped(placementId);
    }

    public boolean isInterstitialReady() {
        return IronsourceSDK.getInstance(activity).isInterstitialReady();
    }

}
