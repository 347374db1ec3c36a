/*
 * Business-layer contract behind the non-ad calls of ObtaVelManage: SDK start-up, login and
 * Facebook login, event uploads, sharing, collection, exit, and opening browsers, mail and the
 * Play Store.
 */
package com.obtavel.framework.common;

import android.app.Activity;

import org.json.JSONObject;

// 业务层
public interface GameBusiness {
    /**
     * gameCode and isAllowDebug arrive unchanged from ObtaVelManage.init.
     */
    void initSdk(Activity context, String gameCode, boolean isAllowDebug);
    void login();

    void facebookLogin();
    void uploadBranch(JSONObject eventData);
    void uploadAppsflyer(JSONObject eventData);
    void share(JSONObject data);

    /**
     * Takes eventData as a plain String, whereas the upload and share methods take JSONObject.
     */
    void collect(String eventData);

    void exitGame();
    void openAppBrowser(String url);
    void openSystemBrowser(String url);
    void openMail(JSONObject data);
    void openGooglePlayStore();

    void openGoogleReviewFlow();
}
