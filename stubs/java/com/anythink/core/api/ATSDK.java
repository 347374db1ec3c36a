/*
 * Stand-in for the AnyThink (TopOn) ad SDK, an ad service that can't be had here. Its ads are
 * blank: no network, no real ad. init with a non-empty app id and app key readies it; a readied
 * SDK's ads load and show at once, on the main thread.
 */
package com.anythink.core.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class ATSDK {

    private static final String TAG = "ATSDK";
    private static boolean ready;
    private static boolean networkLogDebug;

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setNetworkLogDebug(boolean debug) {
        networkLogDebug = debug;
    }

    public static void integrationChecking(Context context) {
        if (networkLogDebug) {
            Log.i(TAG, "integration of " + context.getPackageName() + " checked");
        }
    }

    public static String getSDKVersionName() {
        return "stand-in";
    }

    public static void init(Context context, String appId, String appKey) {
        ready = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey);
        Log.i(TAG, ready ? "init " + appId : "init failed: no app id or key");
    }

    public static boolean isReady() {
        return ready;
    }
}
