/*
 * Static registry holding at most one listener of each kind (login, init, ads, exit dialog,
 * Facebook share, Facebook login, exit and open-email), together with the interfaces those
 * listeners implement. Each getter and setter pair reads and writes one public static field. A
 * later set therefore replaces the earlier listener process-wide, and getters return null until
 * something is set. Most results reach listeners as JSONObject payloads.
 */
package com.obtavel.framework.constant;

import org.json.JSONObject;

public class CallbackUtil {
    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }

    public static void setLoginCallback(LoginCallback loginCallback) {
        CallbackUtil.loginCallback = loginCallback;
    }

    /**
     * Single-method listener that receives the login result as one JSONObject.
     */
    public interface LoginCallback{
        void onLoginResult(JSONObject object);
    }
    /**
     * Public as well as behind its accessors, so code can also assign it directly; it starts null.
     */
    public static LoginCallback loginCallback;

    public static InitAdCallback getInitCallback() {
        return initCallback;
    }

    /**
     * The type is named InitAdCallback, yet its accessors are setInitCallback and getInitCallback;
     * it receives the init result as a JSONObject.
     */
    public interface InitAdCallback {
        void onInitResult(JSONObject object);
    }

    public static void setInitCallback(InitAdCallback initCallback) {
        CallbackUtil.initCallback = initCallback;
    }

    public static InitAdCallback initCallback;

    public static AdCallback adCallback;

    public static AdCallback getAdCallback() {
        return adCallback;
    }

    public static void setAdCallback(AdCallback adCallback) {
        CallbackUtil.adCallback = adCallback;
    }

    /**
     * Every method takes one JSONObject and none has a default body. An implementer must therefore
     * supply all the banner, rewarded-video and interstitial events, even ones it ignores.
     */
    public interface AdCallback {

        void onBannerAdLeftApplication(JSONObject object);

        void onBannerAdScreenDismissed(JSONObject object);

        void onRewardedVideoAdStarted(JSONObject object);

        void onRewardedVideoAdEnded(JSONObject object);

        void onRewardedVideoAvailabilityChanged(JSONObject object);

        void onInterstitialAdReady(JSONObject interstitialAdModel);

        void onInterstitialAdLoadFailed(JSONObject interstitialAdModel);

        void onInterstitialAdOpened(JSONObject interstitialAdModel);

        void onInterstitialAdCloseCallback(JSONObject interstitialAdModel);

        void onInterstitialAdCallback(JSONObject interstitialAdModel);

        void onInterstitialAdClickCallback(JSONObject inputModel);
        void onRewardedVideoAdOpenedCallback(JSONObject input);
        void onRewardedVideoCloseCallback(JSONObject input);
        void onRewardedVideoCallback(JSONObject input);
        void onRewardedVideoClickCallback(JSONObject input);

        void onBannerAdCallback(JSONObject input);

        void onBannerAdScreenPresented(JSONObject input);
        void onBannerAdClickCallback(JSONObject input);
    }

    public static ExitDialogCallback getExitDialogCallback() {
        return exitDialogCallback;
    }

    public static void setExitDialogCallback(ExitDialogCallback exitDialogCallback) {
        CallbackUtil.exitDialogCallback = exitDialogCallback;
    }

    public static ExitDialogCallback exitDialogCallback;

    /**
     * onShow carries no data, unlike most listeners here.
     */
    public interface ExitDialogCallback {
        void onShow();
    }

    public static FacebookShareCallback facebookShareCallback;

    public static FacebookShareCallback getFacebookShareCallback() {
        return facebookShareCallback;
    }

    public static void setFacebookShareCallback(FacebookShareCallback facebookShareCallback) {
        CallbackUtil.facebookShareCallback = facebookShareCallback;
    }

    /**
     * Success, cancel and error arrive on separate methods, each with its own JSONObject result.
     */
    public interface FacebookShareCallback{
        void onSuccess(JSONObject result);
        void onCancel(JSONObject result);
        void onError(JSONObject result);
    }

    public static FacebookLoginCallback facebookLoginCallback;

    public static FacebookLoginCallback getFacebookLoginCallback() {
        return facebookLoginCallback;
    }

    public static void setFacebookLoginCallback(FacebookLoginCallback facebookLoginCallback) {
        CallbackUtil.facebookLoginCallback = facebookLoginCallback;
    }

    public interface FacebookLoginCallback {
        void onResult(JSONObject result);
    }

    public static ExitCallback exitCallback;

    public static ExitCallback getExitCallback() {
        return exitCallback;
    }

    public static void setExitCallback(ExitCallback exitCallback) {
        CallbackUtil.exitCallback = exitCallback;
    }

    /**
     * The only listener that takes a primitive: isCancel is a boolean rather than a JSON payload.
     */
    public interface ExitCallback {
        void onExit(boolean isCancel);
    }

    public static OpenEmailCallback openEmailCallback;

    public static OpenEmailCallback getOpenEmailCallback() {
        return openEmailCallback;
    }

    public static void setOpenEmailCallback(OpenEmailCallback openEmailCallback) {
        CallbackUtil.openEmailCallback = openEmailCallback;
    }

    /**
     * Same shape as FacebookLoginCallback but a separate type, so one is not accepted where the
     * other is expected.
     */
    public interface OpenEmailCallback {
        void onResult(JSONObject result);
    }

}
