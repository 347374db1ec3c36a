/*
 * Ad-layer contract that ObtaVelManage forwards to. It covers advance, availability and show calls
 * for rewarded video and interstitial, and banner load and destroy, each keyed by placement id. It
 * also has capping and readiness queries.
 */
package com.obtavel.framework.common;

import android.app.Activity;

import org.json.JSONObject;

// 广告层
public interface GameAds {

    /**
     * ObtaVelManage has no method that forwards to initAdConfig.
     */
    void initAdConfig(Activity gameActivity, String defaultLangCode);
    void advanceRewarded(String placementId);
    boolean isRewardedVideoAvailable(String placementId);
    void showRewardedVideo(String placementId);
    void advanceInterstitial(String placementId);
    boolean isInterstitialAvailable(String placementId);
    void showInterstitial(String placementId);
    void loadBanner(String placementId);
    void loadBanner(String placementId,JSONObject args);
    void destroyBanner();


    /**
     * Deprecated form with no arguments, beside isRewardedVideoAvailable(String); any
     * implementation must still provide both.
     */
    @Deprecated
    boolean isRewardedVideoAvailable();

    boolean isOfferwallAvailable();

    boolean isRewardedVideoPlacementCapped(String placementName);

    boolean isISDemandOnlyRewardedVideoAvailable(String rewardedVideoAdUnit);

    boolean isISDemandOnlyInterstitialReady(String interstitialAdUnit);

    boolean isInterstitialPlacementCapped(String placementName);

    boolean isBannerPlacementCapped(String placementName);

    boolean isInterstitialReady();

}
