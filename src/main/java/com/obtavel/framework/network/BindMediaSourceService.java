/*
 * Posts one request that links this install's AppsFlyer id to the game code, device id and package
 * on the server's init endpoint. The answer goes to the caller's listener. When there is none, it
 * goes to a fallback that only writes success or failure to the debug log.
 */
package com.obtavel.framework.network;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.obtavel.framework.constant.Constant;
import com.selvatia.framework.Utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import and.pojour.com.shhttp.SHHttpUtils;
import and.pojour.com.shhttp.response.ResponseListener;

/**
 * Ties this install's AppsFlyer media source to the device on the server.
 */
public class BindMediaSourceService {

    /**
     * @param listener hears the server's answer; null to only log it
     */
    public static void bindInit(Activity activity, ResponseListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
        params.put("game_code", Constant.GAME_CODE);
        params.put("device_id", Constant.DEVICE_ID);
        params.put("package", activity.getPackageName());
        // Scheme, host and path are joined by plain concatenation, so no separator is added
        // between them.
        String url = Constant.REQUEST_AGREEMENT + Constant.REQUEST_BASE_HOST + Constant.SERVICE_INIT;
        // enqueue is asynchronous, so bindInit returns before the server answers. The fallback
        // listener captures the activity for its log calls.
        SHHttpUtils.getInstance().post().params(params).url(url).enqueue(listener != null ? listener : new ResponseListener() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Utils.debugInfo(activity, "bind media source response : " + jsonObject);
            }

            @Override
            public void onFailed(int statusCode, String message) {
                Utils.debugError(activity, "bind media source failed : " + message);
            }
        });
    }
}
