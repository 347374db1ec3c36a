/*
 * Static, stateless helpers that each read a value from the context, the package manager, system
 * settings or Google Play services, and log to logcat under one tag. Some combine: getCustomerId
 * hashes a MAC address and an advertising id through getMD5. getGoogleAdvertisingId is the only
 * asynchronous one and answers through its listener on the main thread.
 */
package com.selvatia.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.TimeZone;

/**
 * Static helpers of the SDK: manifest meta-data, the log, the cache and the device facts sent to
 * the server.
 */
public class Utils {

    private static final String TAG = "SwordSdk";

    /**
     * Called once per request on the main thread: onSuccess with a non-empty id and the
     * limit-ad-tracking flag, otherwise onFail.
     */
    public interface GetGAIDListener {
        void onSuccess(String id, boolean isLimitAdTrackingEnabled);

        void onFail();
    }

    /**
     * The application's string meta-data from the manifest, or null when it has none.
     */
    public static String getApplicationMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A manifest without any meta-data gives a null bundle, which is handled here so the
            // method returns null instead of throwing.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            debugLog("no meta-data " + key + " : " + e.getMessage());
            return null;
        }
    }

    public static void debugLog(String msg) {
        Log.d(TAG, msg);
    }

    public static void debugInfo(Context context, String msg) {
        Log.i(TAG, msg);
    }

    public static void debugError(Context context, String msg) {
        Log.e(TAG, msg);
    }

    public static String getStringSharedPreferences(Context context, String name, String key, String defValue) {
        // MODE_PRIVATE limits the file to this app. defValue comes back when the key is missing.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putStringSharedPreferences(Context context, String name, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // apply commits in memory at once and writes to disk in the background, so a read right
        // after already sees the new value.
        editor.apply();
    }

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes, 32 characters.
     */
    public static String getMD5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(str.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger read the digest as positive, and %032x pads leading zeros.
            // A digest that starts with zero bytes therefore still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5. The checked exception is rethrown unchecked so
            // callers need no try.
            throw new IllegalStateException(e);
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the app's own package. NameNotFoundException becomes unchecked so the
            // version getters need no try.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The versionCode of this app.
     */
    public static int getLocalVersion(Context context) {
        // versionCode is the int field, deprecated on newer platforms in favour of the long
        // version code.
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static String getCurrentTimeZone() {
        return TimeZone.getDefault().getID();
    }

    public static String getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getLocalMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null ? "" : info.getMacAddress();
    }

    /**
     * The customer id of the device-info header: the MD5 of the MAC address and the advertising id.
     */
    public static String getCustomerId(String mac, String advertisingId) {
        // Hashed as one string, MAC first, with no separator: "02:00" and "x1" hash "02:00x1".
        return getMD5(mac + advertisingId);
    }

    /**
     * Asks Google Play services for the advertising id off the main thread and answers on the
     * main thread; onFail when no id can be had.
     */
    public static void getGoogleAdvertisingId(Context context, GetGAIDListener listener) {
        // Uses the application context so the worker thread holds no reference to an activity.
        Context appContext = context.getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // getAdvertisingIdInfo blocks and must not be called on the main thread, so it runs on a
        // new thread.
        new Thread(() -> {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                String id = info.getId();
                // A null or empty id counts as failure, so onSuccess never gets an empty id.
                if (TextUtils.isEmpty(id)) {
                    mainHandler.post(listener::onFail);
                } else {
                    mainHandler.post(() -> listener.onSuccess(id, info.isLimitAdTrackingEnabled()));
                }
            } catch (Exception e) {
                // Any exception, for example Play services missing or unreachable, is logged and
                // ends in onFail.
                debugLog("getAdvertisingIdInfo failed : " + e);
                mainHandler.post(listener::onFail);
            }
        }).start();
    }
}
