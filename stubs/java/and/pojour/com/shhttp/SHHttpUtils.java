/*
 * Replacement for the SHHttp library (it can't be had here): a small HTTP client over okhttp3.
 * post() sends its params as a form, get() a plain GET; every answer reaches its listener on the
 * main thread.
 */
package and.pojour.com.shhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import and.pojour.com.shhttp.response.IResponseListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SHHttpUtils {

    private static OkHttpClient okHttpClient = new OkHttpClient();
    private static final SHHttpUtils instance = new SHHttpUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The client for every later call.
     */
    public static void setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
    }

    public static SHHttpUtils getInstance() {
        return instance;
    }

    public RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public class RequestBuilder {
        private final boolean post;
        private Map<String, String> params;
        private String url;

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder params(Map<String, String> params) {
            this.params = params;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public void enqueue(IResponseListener listener) {
            Request.Builder request = new Request.Builder().url(url);
            if (post) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    for (Map.Entry<String, String> param : params.entrySet()) {
                        form.add(param.getKey(), param.getValue());
                    }
                }
                request.post(form.build());
            }
            okHttpClient.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    mainHandler.post(() -> listener.onFailed(-1, String.valueOf(e.getMessage())));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    Response read = response.newBuilder()
                            .body(ResponseBody.create(body.contentType(), body.bytes()))
                            .build();
                    mainHandler.post(() -> listener.onSuccess(read));
                }
            });
        }
    }
}
