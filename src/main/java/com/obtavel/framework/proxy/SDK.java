package com.obtavel.framework.proxy;

import and.pojour.com.shhttp.SHHttpUtils;
import and.pojour.com.shhttp.response.IResponseListener;
import and.pojour.com.shhttp.response.ResponseListener;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.selvatia.framework.Constanct;
import com.selvatia.framework.SwordCallback;
import com.selvatia.framework.SwordParams;
import com.selvatia.framework.SwordPlacement;
import com.selvatia.framework.SwordSdk;
import com.selvatia.framework.Utils;
import com.obtavel.framework.activity.SHWebViewActivity;
import com.obtavel.framework.common.GameAds;
import com.obtavel.framework.common.GameBusiness;
import com.obtavel.framework.common.GameLifecycle;
import com.obtavel.framework.constant.CallbackUtil;
import com.obtavel.framework.constant.Constant;
import com.obtavel.framework.constant.PlatCommonEvent;
import com.obtavel.framework.event.AppsFlyerManager;
import com.obtavel.framework.network.BindMediaSourceService;
import com.obtavel.framework.service.WebSocketService;
import com.obtavel.framework.utils.BusinessUtils;
import com.obtavel.framework.utils.CommonUtils;
import com.obtavel.framework.utils.GoogleUtils;
import com.obtavel.framework.utils.JSONObjectUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cp只需要调用这个类中的方法，主要功能有登录、各种第三方配置和申请
 */
public class SDK implements GameBusiness, GameAds, GameLifecycle {

    /**
     * Activity used for SDK calls, dialogs and intents; both initSdk and onCreate assign it, and
     * later calls use whichever was set last. Nearly every method dereferences it, so one of those
     * two must run before anything else.
     */
    private Activity mActivity;
    private ViewGroup mContentView;
    /**
     * Facebook callback manager created in init; onActivityResult forwards results only while it
     * is non-null, so Facebook login and share results are routed only after init has run.
     */
    private CallbackManager callbackManager;

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Session values copied from a successful login response; being static, they are shared by
     * every instance of this class in the process.
     */
    private static String TOKENID;
    private static String UID;
    private static String TIMESTAMP;
    /**
     * Facebook profile values written by the two Graph request callbacks and read together by the
     * batch callback; a request that does not set its value leaves whatever the field held before,
     * which may be null or from an earlier login.
     */
    private String userId;
    private String name;
    private String picture;

    /**
     * Created in registerFacebookShare during init; share() shows nothing while it is still null.
     */
    private ShareDialog shareDialog;
    //banner
    private FrameLayout mBannerParentLayout;
    /**
     * Last banner geometry applied, in pixels, starting at zero; resetBannerParentLayout compares
     * against these to skip updates that change nothing.
     */
    private int mBannerParentLayoutWidth;
    private int mBannerParentLayoutHeight;
    private int mBannerParentLayoutLeft;
    private int mBannerParentLayoutTop;

    /**
     * Values put in the "type" field of buildSuccessCallback payloads so the game can tell close,
     * completion and click events apart.
     */
    private static String AD_CLOSE = "adClose";
    private static String AD_DONE = "done";
    private static String AD_FAILED = "fail";
    private static String AD_CLICK = "click";

    //游戏邮箱
    private String mEmail  = "";

    /**
     * 本次激励视频是否已发放奖励
     */
    private boolean isVideoPlayRewardedSuccess = false;

    //视频回调
    private SwordCallback.RewardedVideoListener rewardedVideoListener = new SwordCallback.RewardedVideoListener() {
        // Rewarded video partner callbacks
        @Override
        public void onRewardedVideoAdOpened() {
            // Clearing the flag at open makes each video start unrewarded;
            // onRewardedVideoAdRewarded sets it and onRewardedVideoAdClosed reads it, so a close
            // with no reward in between counts as an early end.
            isVideoPlayRewardedSuccess = false;
            uploadFacebook("AdImpression", null);
            CallbackUtil.getAdCallback().onRewardedVideoAdOpenedCallback(buildSuccessCallback(null, null, "onRewardedVideoAdOpened"));
        }

        @Override
        public void onRewardedVideoAdClosed() {
            // Example: open, then close with no reward callback leaves the flag false, so
            // DEF_END_EARLY_REW_VIDEO is collected before the close payload with type "adClose" is
            // sent.
            if (!isVideoPlayRewardedSuccess) {
                collect(PlatCommonEvent.DEF_END_EARLY_REW_VIDEO.getEventName());
            }
            CallbackUtil.getAdCallback().onRewardedVideoCloseCallback(buildSuccessCallback(null, AD_CLOSE, "onRewardedVideoAdClosed"));
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            // Built by hand instead of through buildSuccessCallback because it carries the boolean
            // availabilityChanged inside data; code stays the string "0" like the other success
            // payloads.
            JSONObject availabilityChangedCallback = new JSONObject();
            try {
                availabilityChangedCallback.put("method", "onRewardedVideoAvailabilityChanged");
                availabilityChangedCallback.put("code", "0");
                JSONObject data = new JSONObject();
                data.put("msg", "success");
                data.put("availabilityChanged", available);
                availabilityChangedCallback.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CallbackUtil.getAdCallback().onRewardedVideoAvailabilityChanged(availabilityChangedCallback);
        }

        @Override
        public void onRewardedVideoAdStarted() {
            CallbackUtil.getAdCallback().onRewardedVideoAdStarted(buildSuccessCallback(null, null, "onRewardedVideoAdStarted"));
        }

        @Override
        public void onRewardedVideoAdEnded() {
            CallbackUtil.getAdCallback().onRewardedVideoAdEnded(buildSuccessCallback(null, null, "onRewardedVideoAdEnded"));
        }

        @Override
        public void onRewardedVideoAdRewarded(SwordPlacement swordPlacement) {
            // Marks this video as rewarded before the close arrives; the payload carries
            // placementName, rewardName and rewardAmount from the placement plus type "done".
            isVideoPlayRewardedSuccess = true;
            uploadBranch("ValidViewAd", null);
            CallbackUtil.getAdCallback().onRewardedVideoCallback(buildSuccessCallback(swordPlacement, AD_DONE, "onRewardedVideoAdRewarded"));
            collect(PlatCommonEvent.DEF_IMP_REW_VIDEO.getEventName());
        }

        @Override
        public void onRewardedVideoAdShowFailed(String error) {
            // The error text is URL-encoded because collect appends ext directly to the query
            // string; show failure goes to the same onRewardedVideoCallback as a reward, told
            // apart by code "-1".
            collect(PlatCommonEvent.DEF_FAILED_REW_VIDEO.getEventName(), URLEncoder.encode(error));
            CallbackUtil.getAdCallback().onRewardedVideoCallback(buildFailedCallback(error, "onRewardedVideoAdShowFailed"));
        }

        @Override
        public void onRewardedVideoAdClicked(SwordPlacement swordPlacement) {
            // Besides the click payload, the Facebook AdClick event is tagged with ad_type set to
            // the placement name, read directly from swordPlacement.
            CallbackUtil.getAdCallback().onRewardedVideoClickCallback(buildSuccessCallback(swordPlacement, AD_CLICK, "onRewardedVideoAdClicked"));
            collect(PlatCommonEvent.DEF_CLK_REW_VIDEO.getEventName());
            Bundle bundle = new Bundle();
            bundle.putString("ad_type", swordPlacement.getPlacementName());
            uploadFacebook("AdClick", bundle);
        }
    };

    //插屏回调
    private SwordCallback.InterstitialListener interstitialListener = new SwordCallback.InterstitialListener() {
        @Override
        public void onInterstitialAdReady() {
            CallbackUtil.getAdCallback().onInterstitialAdReady(buildSuccessCallback(null, null, "onInterstitialAdReady"));
        }

        @Override
        public void onInterstitialAdLoadFailed(String s) {
            CallbackUtil.getAdCallback().onInterstitialAdLoadFailed(buildFailedCallback(s, "onInterstitialAdLoadFailed"));
        }

        @Override
        public void onInterstitialAdOpened() {
            CallbackUtil.getAdCallback().onInterstitialAdOpened(buildSuccessCallback(null, null, "onInterstitialAdOpened"));
        }

        @Override
        public void onInterstitialAdClosed() {
            CallbackUtil.getAdCallback().onInterstitialAdCloseCallback(buildSuccessCallback(null, AD_CLOSE, "onInterstitialAdClosed"));
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            // An interstitial impression is counted only when the show succeeds, not when it
            // opens.
            collect(PlatCommonEvent.DEF_IMP_INTERSTITIAL.getEventName());
            // Show success and show failure share onInterstitialAdCallback; the game separates
            // them by code "0" with type "done" versus code "-1" with an error string.
            CallbackUtil.getAdCallback().onInterstitialAdCallback(buildSuccessCallback(null, AD_DONE, "onInterstitialAdShowSucceeded"));
            uploadFacebook("AdImpression", null);
        }

        @Override
        public void onInterstitialAdShowFailed(String error) {
            CallbackUtil.getAdCallback().onInterstitialAdCallback(buildFailedCallback(error, "onInterstitialAdShowFailed"));
        }

        @Override
        public void onInterstitialAdClicked() {
            collect(PlatCommonEvent.DEF_CLK_INTERSTITIAL.getEventName());
            CallbackUtil.getAdCallback().onInterstitialAdClickCallback(buildSuccessCallback(null, AD_CLICK, "onInterstitialAdClicked"));
            uploadFacebook("AdClick", null);
        }

        @Override
        public void onInterstitialAdShowEnd() {

        }
    };

    //banner回调
    private SwordCallback.BannerListener bannerListener = new SwordCallback.BannerListener() {
        @Override
        public void onBannerAdLoaded() {
           // A banner load counts as an impression for both collect and Facebook; load success and
           // load failure share onBannerAdCallback, told apart by code.
           collect(PlatCommonEvent.DEF_IMP_BANNER.getEventName());
            uploadFacebook("AdImpression", null);
            CallbackUtil.getAdCallback().onBannerAdCallback(buildSuccessCallback(null, AD_DONE, "onBannerAdLoaded"));
        }

        @Override
        public void onBannerAdLoadFailed(String s) {
            CallbackUtil.getAdCallback().onBannerAdCallback(buildFailedCallback(s, "onBannerAdLoadFailed"));
        }

        @Override
        public void onBannerAdClicked() {
            collect(PlatCommonEvent.DEF_CLK_BANNER.getEventName());
            CallbackUtil.getAdCallback().onBannerAdClickCallback(buildSuccessCallback(null, AD_CLICK, "onBannerAdClicked"));
            uploadFacebook("AdClick", null);
        }

        @Override
        public void onBannerAdScreenPresented() {
            CallbackUtil.getAdCallback().onBannerAdScreenPresented(buildSuccessCallback(null, null, "onBannerAdScreenPresented"));
        }

        @Override
        public void onBannerAdScreenDismissed() {
            CallbackUtil.getAdCallback().onBannerAdScreenDismissed(buildSuccessCallback(null, null, "onBannerAdScreenDismissed"));
        }

        @Override
        public void onBannerAdLeftApplication() {
            CallbackUtil.getAdCallback().onBannerAdLeftApplication(buildSuccessCallback(null, null, "onBannerAdLeftApplication"));
        }
    };
    /**
     * Created lazily by uploadFacebook or replaced in init once the config arrives; both paths
     * build it from mActivity.
     */
    private AppEventsLogger facebookAppEventLogger;

    /**
     * Endpoint paths are appended to Constant.BASE_URL at call time, so the test host chosen in
     * initSdk applies to any request built after that switch.
     */
    private String getLoginBaseUrl() {
        return Constant.BASE_URL + "login/enter-game";
    }

    private String getInitGameUrl() {
        return Constant.BASE_URL + "app-config/init-game-config";
    }

    private String getInitAdUrl() {
        return Constant.BASE_URL + "app-config/init-ad-config";
    }

    private String getGameEmail(){
        return Constant.BASE_URL + "app-config/game-email";
    }

    /**=========================**广告相关**=======================*/

    /**
     * 提前加载对应广告位
     *
     * @param placementId 广告位ID
     */
    @Override
    public void advanceRewarded(String placementId) {
        // Ad calls delegate to the SwordSdk singleton for mActivity; SwordSdk is only initialised
        // inside init's success path, after the game-config response arrives.
        SwordSdk.getInstance(mActivity).advanceRewarded(placementId);
    }

    /**
     * 查询当前广告是否可播放
     *
     * @param placementId 广告位ID
     * @return true：可播放、false：不可播放
     */
    @Override
    public boolean isRewardedVideoAvailable(String placementId) {
        return SwordSdk.getInstance(mActivity).isRewardedVideoAvailable(placementId);
    }

    /**
     * 播放激励视频指定广告位
     *
     * @param placementId 广告位
     */
    @Override
    public void showRewardedVideo(String placementId) {
        // The request is counted first (uploadBranch, then collect DEF_REQ_REW_VIDEO) and
        // loadRewarded follows; the outcome arrives later through rewardedVideoListener, not as a
        // return value.
        Utils.debugLog("showRewardedVideo : " + placementId);
        uploadBranch("ViewAd", null);
        collect(PlatCommonEvent.DEF_REQ_REW_VIDEO.getEventName());
        SwordSdk.getInstance(mActivity).loadRewarded(placementId);
    }


    /**
     * 加载对应广告位置插屏
     *
     * @param placementId 播放广告位置
     */
    @Override
    public void advanceInterstitial(String placementId) {
        SwordSdk.getInstance(mActivity).advanceInterstitial(placementId);
    }

    /**
     * 判断插屏广告是否可播放
     *
     * @param placementId 广告位
     * @return true:可播放,false:不可播放
     */
    @Override
    public boolean isInterstitialAvailable(String placementId) {
        return SwordSdk.getInstance(mActivity).isInterstitialAvailable(placementId);
    }


    /**
     * 播放插屏广告
     *
     * @param placementId 广告位
     */
    @Override
    public void showInterstitial(String placementId) {
        // Same order as showRewardedVideo: the request is counted before loadInterstitial, and
        // show success or failure comes back through interstitialListener.
        Utils.debugLog("showInterstitial");
        uploadBranch("ViewAd", null);
        collect(PlatCommonEvent.DEF_REQ_INTERSTITIAL.getEventName());
        SwordSdk.getInstance(mActivity).loadInterstitial(placementId);
    }

    /**
     * 加载布条条广告,默认位置在底部
     * @param placementId
     */
    @Override
    public void loadBanner(String placementId) {
        // Runs on the UI thread because it may create or re-add the banner container in the view
        // tree; checkBannerParentLayout makes it if missing or moves it to the last child so it
        // draws above the game's views.
        mActivity.runOnUiThread(() -> {
            checkBannerParentLayout();
            Utils.debugLog("loadBanner");
            uploadBranch("ViewAd", null);
            collect(PlatCommonEvent.DEF_REQ_BANNER.getEventName());
            SwordSdk.getInstance(mActivity).loadBanner(placementId);
        });
    }

    /**
     * 加载特定位置布条广告
     * @param layout
     */
    @Override
    public void loadBanner(String placementId, JSONObject layout) {
        mActivity.runOnUiThread(() -> {
            // Layout values are treated as dp and scaled by screen density to pixels; for example
            // density 2.75 and left 10 gives 27.5, cast to 27 px by truncation.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float density = displayMetrics.density;
            try {
                int left = (int) (layout.getInt("left") * density);
                int top = (int) (layout.getInt("top") * density);
                int width = (int) (layout.getInt("width") * density);
                int height = (int) (layout.getInt("height") * density);
                resetBannerParentLayout(left, top, width, height);
            } catch (JSONException e) {
                e.printStackTrace();
                // A missing or non-integer key aborts with a RuntimeException carrying the input,
                // so no banner load is requested for that call.
                throw new RuntimeException("json 解析异常，修改位置失败- param:" + layout);
            }
            // Called from inside the UI-thread runnable; Activity.runOnUiThread runs an action at
            // once when already on the UI thread, so the resize above is in place before the
            // nested loadBanner runs.
            loadBanner(placementId);
        });
    }

    /**
     * 销毁banner
     */
    @Override
    public void destroyBanner() {
        mActivity.runOnUiThread(() -> {
            Utils.debugLog("destroyBanner");
            // Hides the container before asking SwordSdk to destroy its banner; the container
            // stays attached and is reused by the next loadBanner.
            mBannerParentLayout.setVisibility(View.GONE);
            SwordSdk.getInstance(mActivity).destroyBanner();
        });
    }

    /**
     * 查询激励视频广告是否可用
     *
     * @return true：可用、false：不可用
     */
    @Override
    public boolean isRewardedVideoAvailable() {
        return SwordSdk.getInstance(mActivity).isRewardedVideoAvailable();
    }


    /**
     * 查询offer墙是否可用
     *
     * @return true：可用、false：不可用
     */
    @Override
    public boolean isOfferwallAvailable() {
        return SwordSdk.getInstance(mActivity).isOfferwallAvailable();
    }


    /**
     * 查询某个广告获取
     *
     * @return true：可用、false：不可用
     */
    @Override
    public boolean isRewardedVideoPlacementCapped(String placementId) {
        return SwordSdk.getInstance(mActivity).isRewardedVideoPlacementCapped(placementId);
    }

    // DemandOnly functions

    @Override
    public boolean isISDemandOnlyRewardedVideoAvailable(String placementId) {
        return SwordSdk.getInstance(mActivity).isISDemandOnlyRewardedVideoAvailable(placementId);
    }

    //插屏
    @Override
    public boolean isISDemandOnlyInterstitialReady(String placementId) {
        return SwordSdk.getInstance(mActivity).isISDemandOnlyInterstitialReady(placementId);
    }

    @Override
    public boolean isInterstitialPlacementCapped(String placementId) {
        return SwordSdk.getInstance(mActivity).isInterstitialPlacementCapped(placementId);
    }

    @Override
    public boolean isBannerPlacementCapped(String placementId) {
        return SwordSdk.getInstance(mActivity).isBannerPlacementCapped(placementId);
    }

    @Override
    public boolean isInterstitialReady() {
        return SwordSdk.getInstance(mActivity).isInterstitialReady();
    }


    @Override
    public void initAdConfig(Activity app, String json) {

    }


    /**
     * 初始化游戏code
     *
     * @param gameCode
     */
    @Override
    public void initSdk(Activity activity, String gameCode, boolean isAllowDebug) {
        // Stored first because the toast, initDeviceInfo and the Firebase call below all use it.
        mActivity = activity;
        Constant.GAME_CODE = gameCode;
        // Debug mode swaps COLLECT_HOST and BASE_URL for their test values before any request is
        // built and shows a long toast with the game code, package and hosts; without debug the
        // Constant values are kept and IS_DEBUG is left as it was.
        if (isAllowDebug) {
            // 内网测试环境
            Constant.COLLECT_HOST = Constant.COLLECT_HOST_TEST;
            Constant.BASE_URL = Constant.BASE_URL_TEST;
            mActivity.runOnUiThread(() -> {
                Toast.makeText(
                        mActivity,
                        "当前环境为内网测试环境,正式发布休要修改.\n" +
                                "当前GameCode:" + gameCode + "\n" +
                                "当前包名:" + mActivity.getPackageName() + "\n" +
                                "当前包名:" + mActivity.getPackageName() + "\n" +
                                "COLLECT_HOST:" + Constant.COLLECT_HOST + "\n" +
                                "BASE_URL:" + Constant.BASE_URL,
                        Toast.LENGTH_LONG
                ).show();
            });
            Constanct.IS_DEBUG = isAllowDebug;
        }
        Utils.debugLog("COLLECT_HOST  : " + Constant.COLLECT_HOST);
        Utils.debugLog("BASE_URL  : " + Constant.BASE_URL);
        // initDeviceInfo continues startup asynchronously, so initSdk returns before the
        // advertising ID, HTTP client or game config are ready; the result reaches the game
        // through the init callback.
        initDeviceInfo();
        obtainFcmToken();
    }


    /**
     * 注册 fb 登录回调
     */
    private void registerFacebookLogin() {
        // Registered on each init call against the current callbackManager; login results reach
        // this callback only after onActivityResult forwards them.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken accessToken = loginResult.getAccessToken();
                Utils.debugLog("facebook login success, id :  " + accessToken.getUserId());
                // Two Graph requests, one for id and name and one for a 200x200 picture, run as
                // one batch so the game gets a single login result after both finish.
                GraphRequest userRequest = GraphRequest.newMeRequest(
                        accessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                try {
                                    Utils.debugLog("obtain user info  : " + object.toString());
                                    // A missing key throws JSONException, which is only printed,
                                    // leaving the fields with their previous values.
                                    userId = object.getString("id");
                                    name = object.getString("name");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name");
                userRequest.setParameters(parameters);


                Bundle pictureParameters = new Bundle();
                // With redirect false the picture edge answers with JSON holding data.url instead
                // of the image itself, which the callback below parses.
                pictureParameters.putBoolean("redirect", false);
                pictureParameters.putInt("height", 200);
                pictureParameters.putInt("width", 200);
                pictureParameters.putString("type", "normal");
                GraphRequest pictureRequest = new GraphRequest(
                        accessToken,
                        "/me/picture",
                        pictureParameters,
                        HttpMethod.GET,
                        new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                Utils.debugLog("obtain picture info  : " + response.getRawResponse());
                                //picture
                                try {
                                    JSONObject object = new JSONObject(response.getRawResponse());
                                    JSONObject data = object.getJSONObject("data");
                                    picture = data.getString("url");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                pictureRequest.setParameters(pictureParameters);
                GraphRequestBatch batch = new GraphRequestBatch(
                        userRequest,
                        pictureRequest
                );
                // The batch callback runs after both request callbacks, so it reads the fields
                // they just set and reports them with code "0" regardless of each request's own
                // outcome.
                batch.addCallback(new GraphRequestBatch.Callback() {
                    @Override
                    public void onBatchCompleted(GraphRequestBatch graphRequests) {
                        Utils.debugLog(" graph request : user : " + userId + ", name : " + name + ", pic : " + picture);
                        JSONObject facebookLoginCallback = buildFacebookLoginCallback("0", userId, name, picture);
                        CallbackUtil.getFacebookLoginCallback().onResult(facebookLoginCallback);
                    }
                });
                batch.executeAsync();
            }

            @Override
            public void onCancel() {
                Utils.debugLog("facebook login cancel!");
                // Cancel reports code "-1" and error reports "-2"; for both,
                // buildFacebookLoginCallback ignores the empty profile strings and puts a fixed
                // error message.
                JSONObject facebookLoginCallback = buildFacebookLoginCallback("-1", "", "", "");
                CallbackUtil.getFacebookLoginCallback().onResult(facebookLoginCallback);
            }

            @Override
            public void onError(FacebookException error) {
                Utils.debugError(mActivity, "facebook login failed : " + error.getMessage());
                JSONObject facebookLoginCallback = buildFacebookLoginCallback("-2", "", "", "");
                CallbackUtil.getFacebookLoginCallback().onResult(facebookLoginCallback);
                error.printStackTrace();
                // An authorization error while a token is current triggers logOut, clearing the
                // stored token so the next facebookLogin starts a fresh authorization.
                if (error instanceof FacebookAuthorizationException) {
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();  // 清除cookies和access token
                    }
                }
            }
        });
    }


    /**
     * 注册 fb 分享回调
     */
    private void registerFacebookShare() {
        // A new ShareDialog bound to mActivity is made on each init; share() uses whichever dialog
        // was created last.
        shareDialog = new ShareDialog(mActivity);
        // 注册回调
        shareDialog.registerCallback(callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        try {
                            // Reads back the options saved by share() so the game receives the
                            // original href and hashtag with the post id; if the cached string is
                            // not valid JSON the constructor throws and the game callback is
                            // skipped.
                            String shareOptions = Utils.getStringSharedPreferences(mActivity, Constant.CACHENAME, Constant.FB_SHARE_OPTIONS, "");
                            JSONObject jsonObject = new JSONObject();
                            JSONObject jsonData = new JSONObject();
                            JSONObject jsonCache = new JSONObject(shareOptions);
                            jsonData.put("response", result.getPostId());
                            jsonData.put("options", jsonCache);
                            jsonData.put("msg", "Posting completed");
                            jsonObject.put("code", 0);
                            jsonObject.put("data", jsonData);
                            Utils.debugInfo(mActivity, "fb share success and response result to cp: " + jsonObject.toString());
                            CallbackUtil.getFacebookShareCallback().onSuccess(jsonObject);
                        } catch (JSONException e) {
                            Utils.debugInfo(mActivity, "fb share happen exception: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancel() {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("msg", "oncancle");
                            jsonData.put("req", "onShare");
                            // Cancel and error use integer codes 1002 and 1001 with details under
                            // "error", while success uses 0 under "data"; these are integers,
                            // unlike the string codes of the ad and login payloads.
                            jsonObject.put("code", 1002);
                            jsonObject.put("error", jsonData);
                            CallbackUtil.getFacebookShareCallback().onCancel(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Utils.debugInfo(mActivity, "fb share happen error : " + error.toString());
                        try {
                            JSONObject jsonObject = new JSONObject();
                            JSONObject jsonData = new JSONObject();
                            jsonData.put("msg", error.toString());
                            jsonData.put("req", "onShare");
                            jsonObject.put("code", 1001);
                            jsonObject.put("error", jsonData);
                            CallbackUtil.getFacebookShareCallback().onError(jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void facebookLogin() {
        // Only the "email" read permission is requested; the outcome arrives in
        // registerFacebookLogin's callback once onActivityResult forwards it.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("email"));
    }


    //登录接口
    @Override
    public void login() {
        // Builds a form map signed with an MD5 of game code, device id and game code again; for
        // example game code "g1" and device id "d9" sign MD5("g1d9g1").
        Map<String, String> params = new HashMap<>();
        params.put("game_code", Constant.GAME_CODE);
        params.put("package", Constant.BUNDLE_ID);
        params.put("version", Constant.VERSION);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        String signatureStr;
        // With ad tracking limited, the Android ID replaces the advertising ID in both device_id
        // and the signature so both carry the same id; the flag and DEVICE_ID are set by
        // initDeviceInfo's callback, so a login before it sees earlier Constant values.
        if (Constant.LIMIT_ADS_TRACKING) {// 限制广告追踪时使用 Android ID
            params.put("device_id", Utils.getAndroidId(mActivity));
            signatureStr = Utils.getMD5(Constant.GAME_CODE + Utils.getAndroidId(mActivity) + Constant.GAME_CODE);
        } else {
            params.put("device_id", Constant.DEVICE_ID);
            signatureStr = Utils.getMD5(Constant.GAME_CODE + Constant.DEVICE_ID + Constant.GAME_CODE);
        }
        params.put("timezone", Constant.TIMEZONE);
        params.put("lang", Constant.LANG);
        params.put("device_info", Constant.DEVICE_INFO);
        params.put("signature", signatureStr);
        params.put("system", "android");

        //不等于第一次 或者不等于空，需要传uid，设备广告ID
        String uidStr = Utils.getStringSharedPreferences(mActivity, Constant.CACHENAME, Constant.DEVICE_ID, "");
        if (!"".equals(uidStr) && null != uidStr) {
            params.put("uid", uidStr);
        }

        Utils.debugInfo(mActivity, "login params : " + params);
        SHHttpUtils.getInstance().post().params(params).url(getLoginBaseUrl()).enqueue(new ResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Utils.debugInfo(mActivity, "login response : " + jsonObject);
                try {
                    // Only code "0" stores the session; every other outcome, including a parse
                    // failure or transport failure, still calls onLoginResult so the game always
                    // gets an answer.
                    if ("0".equals(jsonObject.getString("code"))) {
                        Utils.debugInfo(mActivity, "login success  : " + jsonObject.toString());
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String uid = jsonData.getString("uid");
                        String timestamp = jsonData.getString("timestamp");
                        String tokenid = jsonData.getString("tokenid");
                        String bindFlag = jsonData.getString("register");
                        //存储uid
                        Utils.putStringSharedPreferences(mActivity, Constant.CACHENAME, Constant.DEVICE_ID, uid);
                        UID = uid;
                        TOKENID = tokenid;
                        TIMESTAMP = timestamp;
                        // register "1" marks a newly created account, reported as a completed
                        // registration to Facebook and to uploadBranch.
                        if ("1".equals(bindFlag)) {
                            uploadBranch("CompleteRegistration", null);
                            uploadFacebook(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, null);
                        }

                        // Clearing isFirstStartService here is what lets startWebSocketService,
                        // now and in later onResume calls, actually start the service; the login
                        // callback fires after the socket start has been requested.
                        Constant.isFirstStartService = false;
                        //  登录后开启socket服务
                        startWebSocketService();
                        CallbackUtil.getLoginCallback().onLoginResult(jsonObject);
                    } else {
                        Utils.debugError(mActivity, "login failed : " + jsonObject.toString());
                        CallbackUtil.getLoginCallback().onLoginResult(jsonObject);
                    }
                } catch (JSONException e) {
                    Utils.debugError(mActivity, "login failed JSONException ：" + e.getMessage());
                    CallbackUtil.getLoginCallback().onLoginResult(jsonObject);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int statusCode, String message) {
                Utils.debugError(mActivity, "login failed ：" + message);
                // Transport failures are wrapped with code "-100" by buildInitErrorCallback, the
                // same shape used for init failures.
                CallbackUtil.getLoginCallback().onLoginResult(buildInitErrorCallback(message));
            }
        });
    }


    @Override
    public void uploadBranch(JSONObject eventData) {
        // Converts {"eventName": ..., "eventData": {...}} into a name and a string map; each value
        // is read with getString, so numbers and booleans become text, and without eventData the
        // map passed on is null.
        try {
            Utils.debugInfo(mActivity, "uploadBranch ：" + eventData);
            String eventName = eventData.getString("eventName");
            if (eventData.has("eventData")) {
                JSONObject eventDataItem = (JSONObject) eventData.get("eventData");
                Map<String, String> props = new HashMap<>();
                Iterator<String> iterator = eventDataItem.keys();
                String key = null;
                String value = null;

                while (iterator.hasNext()) {
                    key = iterator.next();
                    value = eventDataItem.getString(key);
                    props.put(key, value);
                }
                uploadBranch(eventName, props);
            } else {
                uploadBranch(eventName, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.debugInfo(mActivity, "uploadBranch error ：" + e.getMessage());
        }
    }

    @Override
    public void uploadAppsflyer(JSONObject eventData) {
        try {
            Utils.debugInfo(mActivity, "uploadAppsflyer ：" + eventData);
            // Same conversion as uploadBranch, but the name and map go to
            // AppsFlyerManager.trackEvent; a missing eventName throws JSONException, which is
            // logged and ends the call.
            String eventName = eventData.getString("eventName");
            if (eventData.has("eventData")) {
                JSONObject eventDataItem = (JSONObject) eventData.get("eventData");
                Map<String, String> props = new HashMap<>();
                Iterator<String> iterator = eventDataItem.keys();
                String key;
                String value;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    value = eventDataItem.getString(key);
                    props.put(key, value);
                }
                AppsFlyerManager.getInstance().trackEvent(mActivity, eventName, props);
            } else {
                AppsFlyerManager.getInstance().trackEvent(mActivity, eventName, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.debugInfo(mActivity, "uploadAppsflyer error ：" + e.getMessage());
        }
    }


    @Override
    public void share(JSONObject jsonObject) {
        try {
            // Both href and hashtag are required keys; a missing one throws JSONException, which
            // is only printed, so no share dialog is shown and no callback fires.
            String href = jsonObject.getString("href");
            String hashTag = jsonObject.getString("hashtag");
            Utils.debugLog("share。href : " + href + ", tag : " + hashTag);
            //缓存fb
            Utils.putStringSharedPreferences(mActivity, Constant.CACHENAME, Constant.FB_SHARE_OPTIONS, jsonObject.toString());
            // 分享链接示例
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent.Builder build = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(href));
                // An empty hashtag is skipped, so only the link is shared.
                if (!"".equals(hashTag) && null != hashTag) {
                    ShareHashtag shareHashtag = new ShareHashtag.Builder()
                            .setHashtag(hashTag)
                            .build();
                    build.setShareHashtag(shareHashtag);
                }
                ShareLinkContent content = build.build();
                if (shareDialog != null) {
                    shareDialog.show(content);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void collect(String e) {
        // Events from the game carry an empty ext parameter.
        collect(e, "");
    }

    private void collect(String e, String ext) {
        // A COLLECT_HOST beginning with "1" is requested over http, any other over https; "evt" is
        // appended straight to the host string, so it must end with a path separator.
        String httpStr = (Constant.COLLECT_HOST.startsWith("1") ? "http://" : "https://");
        // Parameters are concatenated without encoding, so callers must pass ext already encoded,
        // as the rewarded-failure path does; ts is the current time in milliseconds.
        String url = httpStr + Constant.COLLECT_HOST
                + "evt?u=" + getUidFromCache()
                + "&e=" + e
                + "&t=1"
                + "&ext=" + ext
                + "&ts=" + System.currentTimeMillis();
        Utils.debugInfo(mActivity, "collect : " + e + ", url : " + url);
        // The result is only logged; a failed collect is neither retried nor reported to the game.
        SHHttpUtils.getInstance().get().url(url).enqueue(new IResponseListener() {
            @Override
            public void onSuccess(Response response) {
                if (response.isSuccessful()) {
                    Utils.debugInfo(mActivity, "collect " + e + " success");
                } else {
                    Utils.debugInfo(mActivity, "collect " + e + " failed : " + response.message());
                }
            }

            @Override
            public void onFailed(int code, String error) {
                Utils.debugInfo(mActivity, "collect " + e + " failed : " + error);
            }

            @Override
            public void onProgress(int progress, long total, long id) {

            }
        });
    }

    @Override
    public void exitGame() {
        // Confirm stops WebSocketService before reporting onExit(true); cancel only reports
        // onExit(false).
        new AlertDialog.Builder(mActivity).setTitle(Constant.CONTENT)
                .setPositiveButton(Constant.CONFIRM, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mActivity, WebSocketService.class);
                        mActivity.stopService(intent);
                        CallbackUtil.getExitCallback().onExit(true);
                    }
                }).setNegativeButton(Constant.CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CallbackUtil.getExitCallback().onExit(false);
                    }
                }).show();
    }
    /**
     * 打开应用内浏览器
     *
     * @param url 必要参数、
     *            url、 需要打开的url
     */
    @Override
    public void openAppBrowser(String url) {
        SHWebViewActivity.jumpActivity(mActivity, url);
    }

    /**
     * 打开外网浏览器
     *
     * @param url
     */
    @Override
    public void openSystemBrowser(String url) {
        // Uses the platform VIEW action so the URL opens in whatever app handles it; startActivity
        // throws ActivityNotFoundException if no app does.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        mActivity.startActivity(intent);
    }

    /**
     * 打开邮件
     * @param params
     *
     * mailto: 邮箱地址
     * mailCc:抄送给谁
     * mailSubject:邮件标题
     * mailText:邮件内容
     * selectMailTips:选择邮件应用程序弹框标题
     */

    @Override
    public void openMail(JSONObject params) {
        // mailto falls back to mEmail, the address fetched by initEmail; if that request has not
        // succeeded the fallback is empty and openMail reports CODE_CALLBACK_OPEN_MAIL_ERROR_ARGS.
        String mailTo = JSONObjectUtils.getStringFromJSON(params, "mailto", mEmail);
        String mailCc = JSONObjectUtils.getStringFromJSON(params, "mailCc", "");
        String mailSubject = JSONObjectUtils.getStringFromJSON(params, "mailSubject", "");
        String mailText = JSONObjectUtils.getStringFromJSON(params, "mailText", "");
        String selectMailTips = JSONObjectUtils.getStringFromJSON(params, "selectMailTips", "");
        openMail(mailTo, mailCc, mailSubject, mailText, selectMailTips);
    }
    /**
     * 打开google商店的页面
     */
    @Override
    public void openGooglePlayStore() {
        GoogleUtils.openGooglePlayStore(mActivity);
    }
    /**
     * 打开应用内弹窗
     */
    @Override
    public void openGoogleReviewFlow() {
        GoogleUtils.openGoogleReviewFlow(mActivity);
    }


    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // Stores the activity and attaches the banner container; this must happen before init's
        // config response, which passes mBannerParentLayout to SwordParams.
        mActivity = activity;
        createBannerParentLayout();
    }



    @Override
    public void onStart(Activity activity) {
        Utils.debugLog("MainActivity : onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Utils.debugLog("MainActivity : onResume");
        //触发onresume开启web_socket服务
        startWebSocketService();
        SwordSdk.getInstance(activity).onResume();
    }

    @Override
    public void onPause(Activity activity) {
        Utils.debugLog("MainActivity : onPause");
        SwordSdk.getInstance(activity).onPause();
    }

    @Override
    public void onStop(Activity activity) {
        Utils.debugLog("MainActivity : onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        Utils.debugLog("MainActivity : onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Null until init creates it; results arriving before that are not forwarded.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        // Stores the new intent on mActivity rather than on the activity passed in, so later
        // getIntent calls on mActivity see the latest launch data.
        mActivity.setIntent(data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart(Activity activity) {

    }


    private void uploadFacebook(String tag, Bundle bundle) {
        // Created on first use so ad events before init still log; init later replaces it with a
        // new logger.
        if (null == facebookAppEventLogger) {
            facebookAppEventLogger = AppEventsLogger.newLogger(mActivity);
        }
        if (null == bundle) {
            facebookAppEventLogger.logEvent(tag);
        } else {
            facebookAppEventLogger.logEvent(tag, bundle);
        }
    }

    /**
     * 方法名称：uploadBranch
     * 功能描述：Branch 上报（当前为空实现）
     * 参 数：eventName：事件名称  props：事件参数
     * 返回值类型：void
     */
    private void uploadBranch(String eventName, Map<String, String> props) {
    }


    private String getUidFromCache() {
        return BusinessUtils.getUidFromCache(mActivity);
    }

    /**
     * 初始化设备相关数据
     */
    private void initDeviceInfo() {
        // Timezone, language, version and model are set synchronously, so they are ready for login
        // before the advertising ID arrives.
        Constant.TIMEZONE = Utils.getCurrentTimeZone();
        Constant.LANG = Utils.getCurrentLanguage(mActivity);
        Constant.VERSION = Utils.getVersionName(mActivity);
        Constant.DEVICE_INFO = Utils.getDeviceModel();
        Utils.getGoogleAdvertisingId(mActivity, new Utils.GetGAIDListener() {
            @Override
            public void onSuccess(String googleAdvertisingId, boolean isLimitAdTrackingEnabled) {
                // Everything that needs the device id runs inside this callback in order: HTTP
                // client with the device-info header, media-source binding, game config and ad
                // setup, then the email lookup; init follows initOkHttp so its request carries the
                // header.
                Utils.debugLog("googleAdvertisingId : " + googleAdvertisingId + ", isLimit : " + isLimitAdTrackingEnabled);
                Constant.DEVICE_ID = googleAdvertisingId;
                Constant.LIMIT_ADS_TRACKING = isLimitAdTrackingEnabled;
                String mac = Utils.getLocalMacAddress(mActivity);
                String customerId = Utils.getCustomerId(mac, googleAdvertisingId);
                initOkHttp(mac, googleAdvertisingId, customerId);
                BindMediaSourceService.bindInit(mActivity, null);
                init(new SDKInitCallback() {
                    @Override
                    public void onSuccess(String gameUrl) {
                        Utils.debugLog("gameUrl : " + gameUrl);
                    }
                });
                initEmail();
            }

            @Override
            public void onFail() {
                Utils.debugError(mActivity, "get device id error");
                // Without an advertising ID none of the rest runs, and the game gets a code "-100"
                // init result instead.
                CallbackUtil.getInitCallback().onInitResult(buildInitErrorCallback("get device id error"));
            }
        });
    }

    /**
     * 调用统计的所有方法时，都要必须成功初始化DEVICE_ID
     */
    private void init(SDKInitCallback callback) {
        // Sends the package and system "2" to the game-config endpoint; the Facebook callback
        // setup at the end of this method runs at once, not after the response.
        Map<String, String> params = new HashMap<>();
        params.put("package", mActivity.getPackageName());
        params.put("system", "2");

        Utils.debugLog("initUrl : " + getInitGameUrl());
        SHHttpUtils.getInstance().post().params(params).url(getInitGameUrl()).enqueue(new ResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Utils.debugInfo(mActivity, "init response : " + jsonObject);
                try {
                    if ("0".equals(jsonObject.getString("code"))) {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        String gameUrl = jsonData.getString("game_url");
                        String topOnAppkey = "";
                        String ironAppkey = "";
                        String topOnAppid = "";
                        String swordAdsAppkey = "";
                        // Optional keys default to empty strings so that absent keys fall through
                        // the key choice below.
                        if (jsonData.has("app_key")) {
                            swordAdsAppkey = jsonData.getString("app_key");
                        }
                        if (jsonData.has("ironSource_appkey")) {
                            ironAppkey = jsonData.getString("ironSource_appkey");
                        }
                        if (jsonData.has("topOn_appid")) {
                            topOnAppid = jsonData.getString("topOn_appid");
                        }
                        if (jsonData.has("topOn_appkey")) {
                            topOnAppkey = jsonData.getString("topOn_appkey");
                        }


                        // callback.onSuccess runs before ad setup, and the game's init callback
                        // runs last on every response, including a non-zero code.
                        callback.onSuccess(gameUrl);
                        // Key choice: app_key first, then the second key field, both with type
                        // "is"; if both are empty, type becomes "topon" and the id and key fields
                        // are joined by "#", so ids "A" and "B" give key "A#B".
                        String swordAdsPlatFormType = "is";
                        String appKey = swordAdsAppkey;
                        if (TextUtils.isEmpty(appKey)) {
                            appKey = ironAppkey;
                        }
                        if (TextUtils.isEmpty(appKey)) {
                            swordAdsPlatFormType = "topon";
                            appKey = topOnAppid + "#" + topOnAppkey;
                        }
                        // The banner container goes into SwordParams here, so onCreate must have
                        // created it by this point.
                        SwordParams params = new SwordParams();
                        params.setAppKey(appKey);
                        params.setFrameLayout(mBannerParentLayout);
                        params.setDeviceId(Constant.DEVICE_ID);
                        SwordSdk.getInstance(mActivity).init(swordAdsPlatFormType, params);
                        // 请在中介初始化成功后执行此语句
                        SwordSdk.getInstance(mActivity).initListeners(rewardedVideoListener, interstitialListener, bannerListener);
                        facebookAppEventLogger = AppEventsLogger.newLogger(mActivity);
                    } else {
                        Utils.debugError(mActivity, "init failed : " + jsonObject.toString());
                    }
                } catch (JSONException e) {
                    Utils.debugError(mActivity, "init failed ：" + jsonObject.toString());
                    e.printStackTrace();
                }
                // Reached for success, non-zero code and parse failure alike, so the game always
                // receives the raw response; transport failures get a code "-100" payload instead.
                CallbackUtil.getInitCallback().onInitResult(jsonObject);
            }

            @Override
            public void onFailed(int statusCode, String message) {
                Utils.debugError(mActivity, "init failed ：" + message);
                CallbackUtil.getInitCallback().onInitResult(buildInitErrorCallback(message));
            }
        });

        // 初始化回调管理
        callbackManager = CallbackManager.Factory.create();
        // 注册回调
        // 注册fb 分享回调
        registerFacebookShare();
        // 注册fb 登录回调
        registerFacebookLogin();
    }


    private void initOkHttp(String mac, String advertisingId, String customerId) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Ten-second connect, write and read timeouts apply to every SHHttpUtils request once this
        // client is installed below.
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.writeTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        final StringBuilder deviceInfo = new StringBuilder();

        JSONObject deviceInfoObj = new JSONObject();
        try {
            // device_id and advertising_id both hold the advertising ID; the JSON is built once,
            // so every later request carries the same header value.
            deviceInfoObj.put("device_id", advertisingId);
            deviceInfoObj.put("mac", mac);
            deviceInfoObj.put("advertising_id", advertisingId);
            deviceInfoObj.put("customer_id", customerId);
            deviceInfoObj.put("version_code", String.valueOf(Utils.getLocalVersion(mActivity)));
            deviceInfo.append(deviceInfoObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            deviceInfo.append("");
        }

        // The interceptor adds the header to every request on this client rather than per call.
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            request = request.newBuilder()
                    .addHeader("device-info", deviceInfo.toString())
                    .build();
            return chain.proceed(request);
        });
        SHHttpUtils.setOkHttpClient(builder.build());
    }

    /**
     * Success "0" nests msg, userId, name and pic under data; any other code ignores the profile
     * arguments and sets a fixed error string.
     */
    public JSONObject buildFacebookLoginCallback(String code, String userId, String name, String pic) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            if ("0".equals(code)) {
                JSONObject jsonData = new JSONObject();
                jsonData.put("msg", "success");
                jsonData.put("userId", userId);
                jsonData.put("name", name);
                jsonData.put("pic", pic);
                jsonObject.put("data", jsonData);
            } else {
                jsonObject.put("error", "facebook login failed");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.debugError(mActivity, e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Shared success shape: method and code "0" at top level, msg plus optional placement fields
     * and type inside data; a null or empty type is left out, as for the open and start events.
     */
    public JSONObject buildSuccessCallback(SwordPlacement swordPlacement, String type, String method) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonData = new JSONObject();
        try {
            jsonObject.put("method", method);
            jsonObject.put("code", "0");
            jsonData.put("msg", "success");
            if (null != swordPlacement) {
                jsonData.put("placementName", swordPlacement.getPlacementName());
                jsonData.put("rewardName", swordPlacement.getRewardName());
                jsonData.put("rewardAmount", swordPlacement.getRewardAmount());
            }
            if (null != type && !type.equals("")) {
                jsonData.put("type", type);
            }
            jsonObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Failure shape puts the error text at top level with code "-1" and no data object.
     */
    public JSONObject buildFailedCallback(String msg, String method) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "-1");
            jsonObject.put("error", msg);
            jsonObject.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.debugError(mActivity, e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Code "-100" marks failures before a usable server answer, used for init, device-id and login
     * transport errors.
     */
    public JSONObject buildInitErrorCallback(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "-100");
            jsonObject.put("error", msg);
        } catch (JSONException e) {
            e.printStackTrace();
            Utils.debugError(mActivity, e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Receives only the game URL from a successful config response.
     */
    interface SDKInitCallback {
        void onSuccess(String gameUrl);
    }

    private void createBannerParentLayout() {
        // android.R.id.content must be a FrameLayout for gravity-based placement; anything else
        // aborts with a RuntimeException.
        mContentView = mActivity.findViewById(android.R.id.content);
        mBannerParentLayout = new FrameLayout(mActivity);
        // Starts hidden, full width and 50dp tall, pinned to the bottom until
        // resetBannerParentLayout changes its params.
        mBannerParentLayout.setVisibility(View.GONE);
        // banner 默认显示在底部，要求最外侧 view（android.R.id.content）为 FrameLayout
        if (mContentView instanceof FrameLayout) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(mActivity, 50));
            layoutParams.gravity = Gravity.BOTTOM;
            mContentView.addView(mBannerParentLayout, layoutParams);
        } else {
            throw new RuntimeException("无法添加到指定的位置,类型转换异常 android.R.id.content = " + mContentView);
        }
    }

    /**
     * If the container was never made it is created; otherwise, when another view was added after
     * it, it is removed and re-added last so FrameLayout draws it on top, keeping its existing
     * layout params.
     */
    private void checkBannerParentLayout() {
        if (mBannerParentLayout == null) {
            createBannerParentLayout();
        } else {
            int childCount = mContentView.getChildCount();
            View lastView = mContentView.getChildAt(childCount - 1);
            if (lastView != null && lastView != mBannerParentLayout) {
                mContentView.removeView(mBannerParentLayout);
                mContentView.addView(mBannerParentLayout);
            }
        }
    }


    private void resetBannerParentLayout(int left, int top, int width, int height) {
        // Skips the update when nothing changed; since the cache starts at zero, a first request
        // of 0,0,0,0 leaves params untouched. Gravity becomes TOP|LEFT so margins count from the
        // top-left, and the plain loadBanner does not restore bottom placement afterward.
        if (mBannerParentLayoutLeft != left || mBannerParentLayoutTop != top || mBannerParentLayoutWidth != width || mBannerParentLayoutHeight != height) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mBannerParentLayout.getLayoutParams();
            params.height = height;
            mBannerParentLayoutHeight = height;
            params.width = width;
            mBannerParentLayoutWidth = width;
            params.leftMargin = left;
            mBannerParentLayoutLeft = left;
            params.topMargin = top;
            mBannerParentLayoutTop = top;
            params.gravity = Gravity.TOP | Gravity.LEFT;
            mBannerParentLayout.setLayoutParams(params);
        }
    }

    /**
     * 获取 FCM TOken
     */
    private void obtainFcmToken() {
        // The token is only logged; on failure the exception is logged and the listener returns.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(Task<InstanceIdResult> task) {
                        if (!task.isSuccessful()) {
                            Utils.debugLog("getInstanceId failed : " + task.getException());
                            return;
                        }
                        String token = task.getResult().getToken();
                        Utils.debugLog("FCM token : " + token);
                    }
                });
    }

    /**
     * 开启服务
     */
    private void startWebSocketService() {
        //第一次触发不开启服务，onresume先执行，执行uid为空不开启服务
        if (!Constant.isFirstStartService && !mActivity.isFinishing()) {
            // Reaching here needs isFirstStartService cleared and the activity not finishing; the
            // service is then started only for a non-empty cached uid and when isServiceRunning
            // finds no running instance.
            Utils.debugLog("MainActivity is still running, and is not first start service, now restart service");
            if (!"".equals(BusinessUtils.getUidFromCache(mActivity))) {
                if (isServiceRunning(WebSocketService.class.getName())) {
                    Utils.debugLog("web socket service is running");
                } else {
                    //使用service监听进程消息
                    Intent intent = new Intent(mActivity, WebSocketService.class);
                    mActivity.startService(intent);
                }
            }
        }
    }

    /**
     * 服务是否正常运行
     *
     * @param serviceName 服务名称
     * @return 是否运行中
     */
    private boolean isServiceRunning(String serviceName) {
        // Scans running services for an exact class-name match; a null or empty list counts as not
        // running.
        ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);
        if (runningServices != null && runningServices.size() != 0) {
            for (ActivityManager.RunningServiceInfo info : runningServices) {
                if (serviceName.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 业务初始化email
     *
     */
    private void initEmail() {
        // The result only updates mEmail, which openMail(JSONObject) uses as its default
        // recipient; failures are logged and leave it unchanged.
        Map<String, String> params = new HashMap<>();
        params.put("game_code", Constant.GAME_CODE);
        SHHttpUtils.getInstance().post().params(params).url(getGameEmail()).enqueue(new ResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Utils.debugInfo(mActivity, "initEmail response : " + jsonObject);
                try {
                    if ("0".equals(jsonObject.getString("code"))) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        mEmail = JSONObjectUtils.getStringFromJSON(data, "email", "");
                    } else {
                        Utils.debugError(mActivity, "initEmail failed : " + jsonObject.toString());
                    }
                } catch (JSONException e) {
                    Utils.debugError(mActivity, "initEmail failed ：" + jsonObject.toString());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int statusCode, String message) {
                Utils.debugError(mActivity, "initEmail failed ：" + message);
            }
        });
    }

    //打开邮件
    private void openMail(String receiveMail,String copy,String message,String content,String chooseTitle){
        // An empty recipient ends early with CODE_CALLBACK_OPEN_MAIL_ERROR_ARGS.
        if(TextUtils.isEmpty(receiveMail)){
            openMailCall(Constant.CODE_CALLBACK_OPEN_MAIL_ERROR_ARGS,"mailto is null",null);
            return;
        }

        Uri emailUri = Uri.parse("mailto:"+receiveMail);
        PackageManager packageManager = mActivity.getPackageManager();
        // Finds apps that handle a mailto SENDTO intent, collecting each package once, to decide
        // whether any mail app exists before building the chooser.
        List<ResolveInfo> emailApps = packageManager.queryIntentActivities(new Intent(Intent.ACTION_SENDTO, emailUri), 0);

        List<String> packageNames = new ArrayList<>();
        List<Intent> launchIntents = new ArrayList<>();
        for (ResolveInfo app : emailApps) {
            String packageName = app.activityInfo.packageName;
            if (!packageNames.contains(packageName)) {
                packageNames.add(packageName);
                Intent launchIntent = mActivity.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntents.add(launchIntent);
            }
        }
        if (!launchIntents.isEmpty()){
            // CC addresses are split on commas; for example "one,two" gives two entries, and an
            // empty string gives one empty entry.
            String[] strings = copy.split(",");
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
            emailIntent.putExtra(Intent.EXTRA_CC,strings); // 抄送
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, message); // 邮件主题
            emailIntent.putExtra(Intent.EXTRA_TEXT, content); // 邮件内容
            // 创建选择对话框
            Intent chooser = Intent.createChooser(emailIntent, chooseTitle);
            if (chooser!=null){
                // Success is reported as soon as the chooser is started, not after a mail is sent.
                mActivity.startActivityForResult(chooser,13392);
                openMailCall(Constant.CODE_CALLBACK_SUCCESS,"open mail success",null);
            }else {
                // The two "no mail app" messages tell a null chooser (-1) apart from no matching
                // package (-2).
                openMailCall(Constant.CODE_CALLBACK_OPEN_NO_MAIL_APP,"no mail app -1",null);
            }
        }else {
            openMailCall(Constant.CODE_CALLBACK_OPEN_NO_MAIL_APP,"no mail app -2",null);
        }

    }

    //打开邮件成功失败回调
    private void openMailCall(int code,String msg,Object data){
        CallbackUtil.OpenEmailCallback emailCallback = CallbackUtil.getOpenEmailCallback();
        // With no registered callback the result is dropped.
        if(emailCallback==null){
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code",code);
            jsonObject.put("msg",msg);
            // org.json's put with a null value removes the key, so data is absent whenever null is
            // passed, as each caller here does.
            jsonObject.put("data",data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        emailCallback.onResult(jsonObject);
    }
}
