/*
 * Replacement for the SHHttp library's listener (the library can't be had here). Called on the
 * main thread.
 */
package and.pojour.com.shhttp.response;

import okhttp3.Response;

public interface IResponseListener {

    /**
     * Any HTTP answer, its body already read into memory.
     */
    void onSuccess(Response response);

    /**
     * No answer: the code is -1 and the error says why.
     */
    void onFailed(int code, String error);

    void onProgress(int progress, long total, long id);
}
