/*
 * Wraps the AppsFlyer library in a singleton that is made on first use. init reads the dev key
 * from manifest meta-data and starts the library; after that, trackEvent passes named events and
 * their string values to it.
 */
package com.obtavel.framework.event;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.selvatia.framework.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * AppsFlyer attribution: started once by the application, then fed the game's events.
 */
public class AppsFlyerManager {

    /**
     * The manifest meta-data that carries the AppsFlyer dev key.
     */
    private static final String DEV_KEY = "AF_DEV_KEY";

    private static AppsFlyerManager instance;

    private AppsFlyerManager() {
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each make an instance.
     */
    public static synchronized AppsFlyerManager getInstance() {
        if (instance == null) {
            instance = new AppsFlyerManager();
        }
        return instance;
    }

    public void init(Application application) {
        // init must come before start, and the key is read from the manifest on every call.
        AppsFlyerLib.getInstance().init(Utils.getApplicationMetaData(application, DEV_KEY), application);
        AppsFlyerLib.getInstance().start(application);
    }

    public void trackEvent(Context context, String eventName, Map<String, String> values) {
        // The values are copied into an Object-valued map because logEvent takes Map<String,
        // Object>. A null values map logs the event with no values.
        Map<String, Object> eventValues = new HashMap<>();
        if (values != null) {
            eventValues.putAll(values);
        }
        AppsFlyerLib.getInstance().logEvent(context, eventName, eventValues);
    }
}
