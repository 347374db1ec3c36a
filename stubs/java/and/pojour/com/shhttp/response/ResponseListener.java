/*
 * Replacement for the SHHttp library's JSON listener (the library can't be had here): a 2xx
 * answer whose body is a JSON object goes to onSuccess; an HTTP error, a body that is not JSON or
 * no connection goes to onFailed.
 */
package and.pojour.com.shhttp.response;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Response;

public abstract class ResponseListener implements IResponseListener {

    public abstract void onSuccess(int statusCode, JSONObject jsonObject);

    @Override
    public void onSuccess(Response response) {
        if (!response.isSuccessful()) {
            onFailed(response.code(), response.code() + " " + response.message());
            return;
        }
        try {
            onSuccess(response.code(), new JSONObject(response.body().string()));
        } catch (JSONException | IOException e) {
            onFailed(response.code(), "not a JSON answer : " + e.getMessage());
        }
    }

    @Override
    public void onProgress(int progress, long total, long id) {
    }
}
