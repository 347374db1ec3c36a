/*
 * Stand-in for the Facebook SDK (sign-in, share and app events), a sign-in service that can't run
 * here. Keeps the app id.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    private static String applicationId;

    public static void setApplicationId(String id) {
        applicationId = id;
    }

    public static String getApplicationId() {
        return applicationId;
    }

    public static void sdkInitialize(Context context) {
        Log.i("FacebookSdk", "initialized for app " + applicationId + " in " + context.getPackageName());
    }
}
