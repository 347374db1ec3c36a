/*
 * Loads an Egret game page in the native player and connects it to the ObtaVelManage singleton,
 * with traffic in two directions. onCreate has a fixed order: it registers every SDK result
 * callback, forwards creation to ObtaVelManage, then configures the player, registers the
 * JS-callable interfaces and finally loads the page. SDK results arrive as JSONObjects and reach
 * JS through callJsFunc under fixed interface names. JS requests arrive as single strings and are
 * passed to ObtaVelManage methods. Every activity lifecycle event is also forwarded to
 * ObtaVelManage, and pause and resume reach the player as well.
 */
package com.veltedor.magical.popstar.new2021;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.obtavel.framework.ObtaVelManage;
import com.obtavel.framework.constant.CallbackUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity hosts the Egret native player and bridges calls between the game's JS and the
 * ObtaVelManage SDK in both directions.
 */
public class MainActivity extends Activity{
    /**
     * Shared tag for every log line, including those written inside the anonymous callbacks and
     * interface handlers.
     */
    private final String TAG = "MainActivity";
    /**
     * Assigned in onCreate before the OpenGL check, so it is set even when onCreate returns early;
     * the lifecycle methods, the back-key handler, every interface handler and callJsFunc use it.
     */
    private EgretNativeAndroid nativeAndroid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**初始化回调*/
        ObtaVelManage.getInstance().setInitCallback(new CallbackUtil.InitAdCallback() {
            @Override
            public void onInitResult(JSONObject result) {
                // The init result is passed to JS unchanged, under the name onInitResult.
                callJsFunc("onInitResult",result);
            }
        });
        ObtaVelManage.getInstance().setLoginCallback(new CallbackUtil.LoginCallback() {
            @Override
            public void onLoginResult(JSONObject result) {
                /**登陆结果回调*/
            try {
                // A code of 0 takes the success branch, which reads the sign-in fields from the
                // nested data object. Any other code reads msg instead. A missing key in either
                // branch throws JSONException, which is only printed.
                if (result.getInt("code")==0) {
                    JSONObject signInfo = result.getJSONObject("data");
                    String userid = signInfo.getString("uid");
                    String timestamp = signInfo.getString("timestamp");
                    String tokenId = signInfo.getString("tokenid");
                    String token = signInfo.getString("token");
                    String partner = signInfo.getString("partner");
                    String register = signInfo.getString("register");
                } else {
                    String msg = result.getString("msg");
                    // The failure message is captured by the Runnable, so the log line is written
                    // later on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "登录失败"+ msg);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
                // This call sits after the try/catch, so JS receives the raw result whether the
                // code was 0, non-zero, or parsing failed.
                callJsFunc("onLoginResult",result);
            }
        });
        // Only the result, click and close events of each ad kind are sent to JS; availability,
        // start, end, open, ready, load-failure and banner screen events are ignored.
        ObtaVelManage.getInstance().setAdCallback(new CallbackUtil.AdCallback() {
            @Override
            public void onRewardedVideoAvailabilityChanged(JSONObject result) {
            }

            @Override
            public void onRewardedVideoAdStarted(JSONObject result) {
            }

            @Override
            public void onRewardedVideoAdEnded(JSONObject result) {
            }

            @Override
            public void onRewardedVideoAdOpenedCallback(JSONObject result) {
            }

            @Override
            public void onRewardedVideoCallback(JSONObject result) {
                // Result, click and close events all use rewardedVideoCallback, so JS has to tell
                // them apart from the JSON content alone.
                callJsFunc("rewardedVideoCallback",result);
            }

            @Override
            public void onRewardedVideoClickCallback(JSONObject result) {
                callJsFunc("rewardedVideoCallback",result);
            }

            @Override
            public void onRewardedVideoCloseCallback(JSONObject result) {
                callJsFunc("rewardedVideoCallback",result);
            }

            @Override
            public void onInterstitialAdReady(JSONObject result) {
            }

            @Override
            public void onInterstitialAdLoadFailed(JSONObject result) {
            }

            @Override
            public void onInterstitialAdOpened(JSONObject result) {
            }

            @Override
            public void onInterstitialAdCallback(JSONObject result) {
                // The three interstitial events share one JS name, as the rewarded video events
                // do.
                callJsFunc("interstitialCallback",result);
            }

            @Override
            public void onInterstitialAdClickCallback(JSONObject result) {
                callJsFunc("interstitialCallback",result);
            }

            @Override
            public void onInterstitialAdCloseCallback(JSONObject result) {
                callJsFunc("interstitialCallback",result);
            }

            @Override
            public void onBannerAdCallback(JSONObject result) {
                // Both the banner result and the banner click go to bannerCallback.
                callJsFunc("bannerCallback",result);
            }

            @Override
            public void onBannerAdClickCallback(JSONObject result) {
                callJsFunc("bannerCallback",result);
            }

            @Override
            public void onBannerAdLeftApplication(JSONObject result) {
            }

            @Override
            public void onBannerAdScreenPresented(JSONObject result) {
            }

            @Override
            public void onBannerAdScreenDismissed(JSONObject result) {
            }
        });
        ObtaVelManage.getInstance().setFacebookShareCallback(new CallbackUtil.FacebookShareCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                // Success, cancel and error all go to facebookShareCallback, so the payload is the
                // only way to tell the outcomes apart.
                callJsFunc("facebookShareCallback",result);
            }

            @Override
            public void onCancel(JSONObject result) {
                callJsFunc("facebookShareCallback",result);
            }

            @Override
            public void onError(JSONObject result) {
                callJsFunc("facebookShareCallback",result);
            }
        });

        ObtaVelManage.getInstance().setFacebookLoginCallback(new CallbackUtil.FacebookLoginCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The JS-side interface name here is setFacebookLoginCallback, the setter's name
                // rather than an event name, and JS must register under that exact string.
                callJsFunc("setFacebookLoginCallback",result);
            }
        });

        ObtaVelManage.getInstance().setExitCallback(new CallbackUtil.ExitCallback() {
            @Override
            public void onExit(boolean exit) {
                // The activity closes only when the SDK reports true; false leaves the game
                // running.
                if (exit) {
                    finish();
                }
            }
        });
        // 获取邮箱功能的回调
        ObtaVelManage.getInstance().setOpenEmailCallback(new CallbackUtil.OpenEmailCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The email result is only logged and never sent to JS.
                Log.i(TAG, "OpenEmailCallback - onResult: " + result);
            }
        });
        // Forwarded after all callbacks are in place and before the player is created.
        ObtaVelManage.getInstance().onCreate(this, savedInstanceState);
        nativeAndroid = new EgretNativeAndroid(this);
        // On failure the activity shows a toast and returns: no config, no interfaces and no
        // content view are set up, although nativeAndroid is already assigned.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        //设置是否显示FPS
        nativeAndroid.config.showFPS = false;
        //设置fpsLogTime
        nativeAndroid.config.fpsLogTime = 30;
        //设置是否禁用原生渲染
        nativeAndroid.config.disableNativeRender = false;
        //设置是否清理缓存
        nativeAndroid.config.clearCache = false;
        nativeAndroid.config.loadingTimeout = 0;
        //设置沉浸模式
        nativeAndroid.config.immersiveMode = true;

        //设置是否使用刘海屏适配
        nativeAndroid.config.useCutout = true;
        // The handlers are registered before initialize, so they are in place by the time the game
        // page is loaded.
        setExternalInterfaces();

        /**
         * 加载游戏页面
         */
        if (!nativeAndroid.initialize("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            // If initialize fails, the activity returns here without calling setContentView.
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        // The player's root layout becomes the whole activity content.
        setContentView(nativeAndroid.getRootFrameLayout());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle method below calls super first and then passes the same event to
        // ObtaVelManage with this activity.
        ObtaVelManage.getInstance().onStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ObtaVelManage.getInstance().onPause(this);
        // The player is paused after the SDK has been notified.
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ObtaVelManage.getInstance().onResume(this);
        // The player is resumed after the SDK has been notified, matching the order in onPause.
        nativeAndroid.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ObtaVelManage.getInstance().onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ObtaVelManage.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request and result codes and the Intent are passed on unchanged.
        ObtaVelManage.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ObtaVelManage.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ObtaVelManage.getInstance().onNewIntent(this, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the game to exit, but the event still falls through to super below, so the
        // default Back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            nativeAndroid.exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers named handlers that JS can invoke. Each handler receives one String from the page,
     * and most of them log that string after acting on it.
     */
    private void setExternalInterfaces() {
       /* Egret 接口 */
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.d(TAG, "Get message: " + message);
                // Echoes the message back on sendToJS with a prefix; for example, "hi" comes back
                // as "Get message: hi".
                nativeAndroid.callExternalInterface("sendToJS", "Get message: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onState", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                // Player state, player errors and JS errors are only logged at error level, with
                // nothing sent back to the page.
                Log.e(TAG, "Get @onState: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onError: " + message);
            }
        });

        nativeAndroid.setExternalInterface("@onJSError", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                Log.e(TAG, "Get @onJSError: " + message);
            }
        });

        /**
         * 以下接口为JS调用并访问Android操作的接口
         */
        nativeAndroid.setExternalInterface("initObtaVel", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                /**初始化 */
                ObtaVelManage.getInstance().init( MainActivity.this,message,false);
                // The JS message is passed straight to ObtaVelManage.init along with the activity
                // and a fixed false flag.
                Log.d(TAG, "initObtaVel: " + message);
            }
        });

        nativeAndroid.setExternalInterface("login",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                /**登陆*/
                ObtaVelManage.getInstance().login();
                // The message is ignored apart from the log line; login results come back through
                // the login callback registered in onCreate.
                Log.d(TAG, "login: " + message);
            }
        });

        nativeAndroid.setExternalInterface("facebookLogin",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                ObtaVelManage.getInstance().facebookLogin();
                Log.d(TAG, "facebookLogin: " + message);
            }
        });

        nativeAndroid.setExternalInterface("advanceRewarded",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
               // The message string is passed through as given; results return on
               // rewardedVideoCallback.
               ObtaVelManage.getInstance().advanceRewarded(message);
               Log.d(TAG, "advanceRewarded: " + message);
            }
        });

        nativeAndroid.setExternalInterface("showRewardedVideo",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
               ObtaVelManage.getInstance().showRewardedVideo(message);
               Log.d(TAG, "showRewardedVideo: " + message);
            }
        });

        nativeAndroid.setExternalInterface("advanceInterstitial",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
               // The message string is passed through as given; results return on
               // interstitialCallback.
               ObtaVelManage.getInstance().advanceInterstitial(message);
               Log.d(TAG, "advanceInterstitial: " + message);
            }
        });

        nativeAndroid.setExternalInterface("showInterstitial",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
               ObtaVelManage.getInstance().showInterstitial(message);
               Log.d(TAG, "showInterstitial: " + message);
            }
        });

        nativeAndroid.setExternalInterface("loadBanner",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                ObtaVelManage.getInstance().loadBanner(message);
                Log.d(TAG, "loadBanner: " + message);
            }
        });

        nativeAndroid.setExternalInterface("destroyBanner", new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
               // The message is ignored; no JS argument affects banner removal.
               ObtaVelManage.getInstance().destroyBanner();
               Log.d(TAG, "destroyBanner: " + message);
            }
        });

        nativeAndroid.setExternalInterface("Share",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
               // Starts as an empty object. It is replaced only when message is non-null and
               // parses, so a null message or text such as "abc" (the exception is printed) still
               // calls share with an empty object.
               JSONObject resultJson = new JSONObject();
                try {
                    if (message != null) {
                        resultJson = new JSONObject(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ObtaVelManage.getInstance().share(resultJson);
                Log.d(TAG, "Share: " + message);
            }
        });

        nativeAndroid.setExternalInterface("openURL",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                // The message is passed unchanged and is not logged.
                ObtaVelManage.getInstance().openSystemBrowser(message);
            }
        });

        nativeAndroid.setExternalInterface("openGooglePlayStore",new INativePlayer.INativeInterface(){
            @Override
            public void callback(String message) {
                Log.d(TAG, "openGooglePlayStore  "+ message);
                // The message is only logged; the store is opened without arguments.
                ObtaVelManage.getInstance().openGooglePlayStore();
            }
        });
    }
    /**
     * Posts to the UI thread, so JS is called from there whichever thread the SDK callback ran on.
     * result must be non-null, and it is serialized with toString when the Runnable runs, not when
     * callJsFunc is called.
     */
    private void callJsFunc(final String method, final JSONObject result){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAndroid.callExternalInterface(method,result.toString());
                Log.d(TAG, "callJsFunc: method:" + method + "\t result:" + result);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwarded after super; the player itself receives no destroy call here.
        ObtaVelManage.getInstance().onDestroy(this);
    }
}
