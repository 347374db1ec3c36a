/*
 * Process-wide facade that games call for all SDK work. One SDK object is created once and held
 * under three interface views: GameLifecycle, GameBusiness and GameAds. Every public method passes
 * its arguments unchanged to one of them and returns its result where there is one. Callback
 * setters do not touch that object; they write static fields of CallbackUtil, so the last listener
 * set wins for the whole process. Lifecycle methods take the host Activity and pass Android
 * activity events through.
 */
package com.obtavel.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtavel.framework.common.GameAds;
import com.obtavel.framework.common.GameBusiness;
import com.obtavel.framework.common.GameLifecycle;
import com.obtavel.framework.constant.CallbackUtil;
import com.obtavel.framework.proxy.SDK;

import org.json.JSONObject;

public class ObtaVelManage {

    /**
     * volatile makes a fully built instance visible to threads that skip the lock after the first
     * null check in getInstance.
     */
    private volatile static ObtaVelManage instance;
    private GameLifecycle gameLifecycle;
    private GameBusiness gameBusiness;
    private GameAds gameAds;

    /**
     * All three fields point to one SDK object. The casts throw ClassCastException if SDK does not
     * also implement GameBusiness and GameAds. The throw then happens inside getInstance, so
     * instance stays null and the next call tries again.
     */
    private ObtaVelManage(){
        gameLifecycle = new SDK();
        gameBusiness = (GameBusiness) gameLifecycle;
        gameAds = (GameAds) gameBusiness;

    }


    /**
     * Double-checked locking: the unlocked check skips synchronization once the instance exists,
     * and the second check under the class lock stops two racing threads from each creating an
     * SDK.
     */
    public static ObtaVelManage getInstance(){
        if(instance == null){
            synchronized (ObtaVelManage.class){
                if(instance == null){
                    instance = new ObtaVelManage();
                }
            }
        }
        return instance;
    }

    /**
     * Each setter replaces the single static listener of its kind in CallbackUtil, and passing
     * null clears it. The facade keeps no copy, so the value is shared by every caller.
     */
    public void setLoginCallback(CallbackUtil.LoginCallback callback){
        CallbackUtil.setLoginCallback(callback);
    }
    public void setInitCallback(CallbackUtil.InitAdCallback callback){
        CallbackUtil.setInitCallback(callback);
    }
    public void setAdCallback(CallbackUtil.AdCallback callback){
        CallbackUtil.setAdCallback(callback);
    }
    public void setExitDialogCallback(CallbackUtil.ExitDialogCallback callback){
        CallbackUtil.setExitDialogCallback(callback);
    }
    public void setFacebookShareCallback(CallbackUtil.FacebookShareCallback callback){
        CallbackUtil.setFacebookShareCallback(callback);
    }
    public void setFacebookLoginCallback(CallbackUtil.FacebookLoginCallback callback){
        CallbackUtil.setFacebookLoginCallback(callback);
    }
    public void setExitCallback(CallbackUtil.ExitCallback callback){
        CallbackUtil.setExitCallback(callback);
    }

    public void setOpenEmailCallback(CallbackUtil.OpenEmailCallback callback){
        CallbackUtil.setOpenEmailCallback(callback);
    }


    /**
     * Passes the Activity, gameCode and isAllowDebug unchanged to initSdk on the business view.
     */
    public void init(Activity context, String gameCode, boolean isAllowDebug){
       gameBusiness.initSdk(context, gameCode, isAllowDebug);
    }

    public void login(){
        gameBusiness.login();
    }

    public void facebookLogin(){
        gameBusiness.facebookLogin();
    }
    public void uploadBranch(JSONObject eventData){
        gameBusiness.uploadBranch(eventData);
    }
    public void uploadAppsflyer(JSONObject eventData) {
        gameBusiness.uploadAppsflyer(eventData);
    }

    public void share(JSONObject data) {
        gameBusiness.share(data);
    }

    public void collect(String eventData) {
        gameBusiness.collect(eventData);
    }

    public void exitGame(){
        gameBusiness.exitGame();
    }


    public void openAppBrowser(String url){
        gameBusiness.openAppBrowser(url);
    }
    public void openSystemBrowser(String url){
        gameBusiness.openSystemBrowser(url);
    }
    public void openMail(JSONObject data){
        gameBusiness.openMail(data);
    }
    public void openGooglePlayStore(){
        gameBusiness.openGooglePlayStore();
    }
    public void openGoogleReviewFlow(){
        gameBusiness.openGoogleReviewFlow();
    }
    /**
     * Ad calls are keyed by placementId and go to the GameAds view of the same SDK object that
     * handles business and lifecycle calls.
     */
    public void advanceRewarded(String placementId) {
        gameAds.advanceRewarded(placementId);
    }
    public boolean isRewardedVideoAvailable(String placementId) {
        return gameAds.isRewardedVideoAvailable(placementId);
    }
    public void showRewardedVideo(String placementId){
        gameAds.showRewardedVideo(placementId);
    }
    public void advanceInterstitial(String placementId){
        gameAds.advanceInterstitial(placementId);
    }
    public boolean isInterstitialAvailable(String placementId){
        return  gameAds.isInterstitialAvailable(placementId);
    }

    public void showInterstitial(String placementId){
        gameAds.showInterstitial(placementId);
    }
    public void loadBanner(String placementId){
        gameAds.loadBanner(placementId);
    }

    /**
     * Overload that also passes an args object; the one-argument form calls its own interface
     * method rather than passing null through this one.
     */
    public void loadBanner(String placementId,JSONObject args) {
        gameAds.loadBanner(placementId,args);
    }

    public void destroyBanner(){
        gameAds.destroyBanner();
    }


    /**
     * Variant without a placement, kept beside isRewardedVideoAvailable(String); it still forwards
     * to the deprecated GameAds method.
     */
    @Deprecated
    public boolean isRewardedVideoAvailable() {
        return gameAds.isRewardedVideoAvailable();
    }

    public boolean isOfferwallAvailable() {
        return gameAds.isOfferwallAvailable();
    }

    public boolean isRewardedVideoPlacementCapped(String placementName) {
        return gameAds.isRewardedVideoPlacementCapped(placementName);
    }

    public boolean isISDemandOnlyRewardedVideoAvailable(String rewardedVideoAdUnit) {
        return gameAds.isISDemandOnlyRewardedVideoAvailable(rewardedVideoAdUnit);
    }

    public boolean isISDemandOnlyInterstitialReady(String interstitialAdUnit) {
        return gameAds.isISDemandOnlyInterstitialReady(interstitialAdUnit);
    }

    public boolean isInterstitialPlacementCapped(String placementName) {
        return gameAds.isInterstitialPlacementCapped(placementName);
    }

    public boolean isBannerPlacementCapped(String placementName) {
        return gameAds.isBannerPlacementCapped(placementName);
    }

    public boolean isInterstitialReady() {
        return gameAds.isInterstitialReady();
    }


    /**
     * Lifecycle forwards take the Activity on every call and the facade stores none, so each call
     * reaches the SDK with whatever Activity the caller supplies.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        gameLifecycle.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity){
        gameLifecycle.onStart(activity);
    }

    public void onResume(Activity activity){
        gameLifecycle.onResume(activity);
    }
    public void onPause(Activity activity){
        gameLifecycle.onPause(activity);
    }
    public void onStop(Activity activity){
        gameLifecycle.onStop(activity);
    }

    public void onRestart(Activity activity){
        gameLifecycle.onRestart(activity);
    }
    public void onDestroy(Activity activity){
        gameLifecycle.onDestroy(activity);
    }

    /**
     * requestCode, resultCode and the result Intent pass through untouched; the facade does no
     * filtering by requestCode, so every result forwarded here reaches the SDK.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        gameLifecycle.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * The permissions and grantResults arrays are passed by reference, not copied.
     */
    public void  onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        gameLifecycle.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onNewIntent(Activity activity, Intent intent){
        gameLifecycle.onNewIntent(activity, intent);
    }

}
