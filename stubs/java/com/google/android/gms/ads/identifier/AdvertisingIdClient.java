/*
 * Stand-in for Google Play services' advertising id, the device's part. The device answers only
 * when Google Play services is installed on it; the id is made once and kept, with limit-ad-tracking
 * off. Like the real one it refuses a call on the main thread.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {

    private static final String PLAY_SERVICES = "com.google.android.gms";
    private static final String id = UUID.randomUUID().toString();

    public static class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("the advertising id is not to be asked for on the main thread");
        }
        try {
            context.getPackageManager().getPackageInfo(PLAY_SERVICES, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IOException("Google Play services is not installed");
        }
        return new Info(id, false);
    }
}
