/*
 * Stand-in for the Facebook SDK (sign-in, share and app events), a sign-in service that can't run
 * here. A graph request answers from the signed-in account: "me" with its id and
 * name, "me/picture" with its picture's address.
 */
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, response -> {
            try {
                callback.onCompleted(new JSONObject(response.getRawResponse()), response);
            } catch (JSONException e) {
                callback.onCompleted(null, response);
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Unlike the Facebook SDK, which sends the request to the Graph API, this answers locally from
     * the access token: only "me" and "me/picture" are known, and any other path gets an error
     * object.
     */
    void execute() {
        JSONObject answer = new JSONObject();
        try {
            if ("me".equals(graphPath)) {
                answer.put("id", accessToken.getUserId());
                answer.put("name", accessToken.name);
            } else if ("me/picture".equals(graphPath)) {
                answer.put("data", new JSONObject().put("url", "https://graph.facebook.com/" + accessToken.getUserId()
                        + "/picture?type=" + parameters.getString("type")));
            } else {
                answer.put("error", new JSONObject().put("message", "unknown path " + graphPath));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onCompleted(new GraphResponse(answer.toString()));
    }
}
