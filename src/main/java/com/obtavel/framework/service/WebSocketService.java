/*
 * Opens one OkHttp web socket when the service is created and closes it when the service is
 * destroyed, so the socket lives as long as the started service. The URL carries the cached uid
 * and the game code as query parameters. The listener only logs open, message and failure events.
 */
package com.obtavel.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obtavel.framework.constant.Constant;
import com.obtavel.framework.utils.BusinessUtils;
import com.selvatia.framework.Utils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Keeps the logged-in player's socket to the collect host open while the game runs.
 */
public class WebSocketService extends Service {

    private WebSocket webSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        // When no uid is cached, getUidFromCache gives "", so the query becomes
        // "?uid=&game_code=...".
        String url = Constant.COLLECT_AGREEMENT + Constant.COLLECT_HOST
                + "?uid=" + BusinessUtils.getUidFromCache(this)
                + "&game_code=" + Constant.GAME_CODE;
        Utils.debugLog("web socket connect : " + url);
        webSocket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                Utils.debugLog("web socket open");
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                Utils.debugLog("web socket message : " + text);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Utils.debugLog("web socket failure : " + t);
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    @Override
    public void onDestroy() {
        // 1000 is the WebSocket standard's normal-closure status code.
        webSocket.close(1000, "service stopped");
        super.onDestroy();
    }
}
