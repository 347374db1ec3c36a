package com.selvatia.framework;

import android.app.Activity;

/**
 * <p>
 * ClassName: TradPlusSDK
 * Description: Sword TradPlusSDK
 */

public class TradPlusSDK {
    /**
     * Process-wide single instance that holds only the activity passed on the latest getInstance
     * call.
     */
    private static TradPlusSDK adSdk;
    private Activity activity;

    private TradPlusSDK(Activity activity) {
        this.activity = activity;
    }

    public static TradPlusSDK getInstance(Activity activity) {
        if (adSdk == null) {
            synchronized (TradPlusSDK.class) {
                if (adSdk == null) {
                    adSdk = new TradPlusSDK(activity);
                }
            }
        }
        adSdk.activity = activity;
        return adSdk;
    }
}
