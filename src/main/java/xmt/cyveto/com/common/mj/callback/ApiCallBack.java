/*
 * Base callback for request lifecycle events; every hook is an empty no-op, so subclasses override
 * only what they need.
 */
package xmt.cyveto.com.common.mj.callback;

public abstract class ApiCallBack<T> {
    public void onSuccess(T t) {

    }

    public void onCache(T t) {

    }

    public void onFailure(Throwable error, String msg) {

    }

    public void onProgress(int progress, int total) {

    }

    public void onStart() {

    }

    public void onFinish() {

    }
}
