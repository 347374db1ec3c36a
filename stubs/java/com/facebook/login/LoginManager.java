/*
 * Stand-in for the Facebook SDK (sign-in, share and app events), a sign-in service that can't run
 * here. Sign-in starts the Facebook app's screen for a result, as the real one does;
 * its answer (RESULT_OK with the extras "user_id" and "name", RESULT_CANCELED, or an "error" extra)
 * comes back through the activity's onActivityResult and the CallbackManager.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static final String FACEBOOK_APP = "com.facebook.katana";
    private static final int REQUEST_CODE = 0xfb01;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra("error")));
            } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("user_id")) {
                AccessToken token = new AccessToken(data.getStringExtra("user_id"), data.getStringExtra("name"));
                AccessToken.setCurrentAccessToken(token);
                callback.onSuccess(new LoginResult(token));
            } else {
                callback.onCancel();
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(FACEBOOK_APP + ".LOGIN").setPackage(FACEBOOK_APP)
                .putExtra("app_id", FacebookSdk.getApplicationId())
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
