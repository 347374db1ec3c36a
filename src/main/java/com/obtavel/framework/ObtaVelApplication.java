/*
 * Application subclass that sets up third-party SDKs at start-up. attachBaseContext reads the fbid
 * meta-data, drops its last character, and gives the result to FacebookSdk and to
 * Constant.FACEBOOK_APP_ID. onCreate then starts AppsFlyerManager and the Facebook SDK.
 */
package com.obtavel.framework;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.selvatia.framework.Utils;
import com.obtavel.framework.constant.Constant;
import com.obtavel.framework.event.AppsFlyerManager;

public class ObtaVelApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppsFlyerManager.getInstance().init(this);
        // Android calls attachBaseContext before onCreate, so the application id is already set
        // when the SDK initializes here.
        FacebookSdk.sdkInitialize(getApplicationContext());

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        String FACEBOOK_APP_ID = Utils.getApplicationMetaData(this, "fbid");
        // the meta-data value carries one trailing character that is not part of the id
        FACEBOOK_APP_ID = FACEBOOK_APP_ID.substring(0, FACEBOOK_APP_ID.length() - 1);
        FacebookSdk.setApplicationId(FACEBOOK_APP_ID);
        Constant.FACEBOOK_APP_ID = FACEBOOK_APP_ID;
    }
}
