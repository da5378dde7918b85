/*
 * Supplies a new client on each call, with a 20-second timeout; one variant keeps the default
 * retries and the other disables them.
 */
package xmt.cyveto.com.common.mj.net;

/**
 * 基类
 */
public class BaseApi {

    protected AsyncHttpClient getAsyncHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        return client;
    }

    protected AsyncHttpClient getNoRetryAsyncHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(20000);
        // Zero retries and zero wait between retries, so a failure is reported after the first
        // attempt.
        client.setMaxRetriesAndTimeout(0, 0);
        return client;
    }

}
