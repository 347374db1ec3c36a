/*
 * Stand-in for the AppsFlyer attribution SDK, a service that can't be had here: it logs the
 * events it gets instead of sending them, and makes this install's AppsFlyer id once and keeps it.
 */
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private boolean started;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void init(String devKey, Context context) {
        this.devKey = devKey;
    }

    public void start(Context context) {
        started = !TextUtils.isEmpty(devKey);
        Log.i(TAG, started ? "started, install " + getAppsFlyerUID(context) : "not started: no dev key");
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        if (!started) {
            Log.e(TAG, "event " + eventName + " dropped: not started");
            return;
        }
        Log.i(TAG, "event " + eventName + " " + eventValues);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getMostSignificantBits();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
