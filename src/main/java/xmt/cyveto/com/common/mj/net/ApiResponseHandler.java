package xmt.cyveto.com.common.mj.net;

import org.apache.http.Header;

import xmt.cyveto.com.common.mj.callback.ApiCallBack;

/**
 * Hands a response to an ApiCallBack: the body parsed by parseResponse to onSuccess or onCache,
 * a failure with its text to onFailure, and start, finish and progress as they come.
 */
public abstract class ApiResponseHandler<T> extends TextHttpResponseHandler {

    private final ApiCallBack<T> mApiCallBack;

    public ApiResponseHandler(ApiCallBack<T> apiCallBack) {
        mApiCallBack = apiCallBack;
    }

    public abstract T parseResponse(String rawJsonData);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        T response;
        try {
            response = parseResponse(responseString);
        } catch (RuntimeException e) {
            mApiCallBack.onFailure(e, responseString);
            return;
        }
        mApiCallBack.onSuccess(response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        mApiCallBack.onFailure(throwable, responseString);
    }

    @Override
    public void onCache(String responseString) {
        mApiCallBack.onCache(parseResponse(responseString));
    }

    @Override
    public void onStart() {
        mApiCallBack.onStart();
    }

    @Override
    public void onFinish() {
        mApiCallBack.onFinish();
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize) {
        mApiCallBack.onProgress((int) bytesWritten, (int) totalSize);
    }
}
