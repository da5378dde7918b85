/*
 * Lazily created singleton that sends GET requests and hands back the response body as raw text.
 */
package xmt.cyveto.com.common.mj.net;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import xmt.cyveto.com.common.mj.callback.ApiCallBack;

public class RequestApi extends BaseApi {

    private static RequestApi api;

    private RequestApi() {

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from creating two instances.
     */
    public static RequestApi getInstance() {
        if (api == null) {
            synchronized (RequestApi.class) {
                if (api == null) {
                    api = new RequestApi();
                }
            }
        }

        return api;
    }

    /**
     * Each call builds a new client; it requests with isExternal false and an empty filePath, so
     * no cache directory is resolved. parseResponse returns the body text unchanged.
     */
    public void get(Context context, String url, RequestParams params,ApiCallBack<String> apiCallBack){
        getAsyncHttpClient().get(context, url, params, false, "", new ApiResponseHandler<String>(apiCallBack) {
            @Override
            public String parseResponse(String rawJsonData) {
                return rawJsonData;
            }
        });
    }

}
