/*
 * Extends the loopj async client so that GET requests carry cache settings (external-storage flag,
 * file path, cache directory and cache time) into a custom AsyncHttpRequest. Every get overload
 * funnels into the eight-argument version. That version resolves the cache directory, builds the
 * GET URL with its query string and calls sendRequest. sendRequest checks its inputs, submits the
 * request to the inherited thread pool, and appends the returned handle to a per-Context list that
 * it prunes on each call.
 */
package xmt.cyveto.com.common.mj.net;

import android.content.Context;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * 扩展AsyncHttpClient
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    /**
     * Context keys are held weakly, so a Context's list drops out once that Context is otherwise
     * unreachable. The synchronized wrapper covers calls on the map; each LinkedList value has no
     * locking of its own.
     */
    private final Map<Context, List<RequestHandle>> requestMap = Collections.synchronizedMap(new WeakHashMap<Context, List<RequestHandle>>());

    /**
     * get 请求
     */
    public RequestHandle get(Context context, String url, RequestParams params, boolean isExternal, String filePath,
                             File cacheDir, int cacheTime, TextHttpResponseHandler responseHandler) {
        // Prefer the external cache dir, falling back to the internal one
        if (isExternal) {
            // Starts from the caller's directory so that it is kept when no Context is given. With
            // a Context, the external cache dir replaces it, and a null external dir (shared
            // storage unavailable) falls back to getCacheDir(). When isExternal is false none of
            // this runs and cacheDir passes through unchanged.
            File eDir = cacheDir;
            if (context != null) {
                if (isExternal) {
                    eDir = context.getExternalCacheDir();
                } else {
                    eDir = cacheDir;
                }

                if (eDir == null)
                    eDir = context.getCacheDir();
            }

            cacheDir = eDir;
        }
        // Params are appended to url as a query string, encoded when URL encoding is enabled. A
        // GET has no body, so the content type passed on is null.
        return sendRequest((DefaultHttpClient) getHttpClient(),
                getHttpContext(),
                new HttpGet(getUrlWithQueryString(isUrlEncodingEnabled(), url, params)),
                null, responseHandler, context, isExternal, filePath, cacheDir, cacheTime);
    }

    /**
     * The shorter overloads only fill in defaults before reaching the full version: null filePath,
     * null params, null cacheDir and a cacheTime of 0.
     */
    public RequestHandle get(Context context, String url, RequestParams params, boolean isExternal,
                             File cacheDir, int cacheTime, TextHttpResponseHandler responseHandler) {
        return get(context, url, params, isExternal, null, cacheDir, cacheTime, responseHandler);
    }

    public RequestHandle get(Context context, String url, RequestParams params, boolean isExternal, File cacheDir,
                             TextHttpResponseHandler responseHandler) {
        return get(context, url, params, isExternal, cacheDir, 0, responseHandler);
    }

    public RequestHandle get(Context context, String url, boolean isExternal, File cacheDir,
                             TextHttpResponseHandler responseHandler) {
        return get(context, url, null, isExternal, cacheDir, responseHandler);
    }

    /**
     * No cacheDir is passed, so an isExternal call still gets a directory from the Context, while
     * a non-external call keeps it null.
     */
    public RequestHandle get(Context context, String url, RequestParams params, boolean isExternal, TextHttpResponseHandler responseHandler) {
        return get(context, url, params, isExternal, null, 0, responseHandler);
    }

    public RequestHandle get(Context context, String url, boolean isExternal,
                             TextHttpResponseHandler responseHandler) {
        return get(context, url, null, isExternal, responseHandler);
    }

    /**
     * For example, isExternal false with filePath "" becomes get(context, url, params, false, "",
     * null, 0, handler), and cacheDir stays null.
     */
    public RequestHandle get(Context context, String url, RequestParams params, boolean isExternal,
                             String filePath, TextHttpResponseHandler responseHandler) {
        return get(context, url, params, isExternal, filePath, null, 0, responseHandler);
    }

    public RequestHandle get(Context context, String url, boolean isExternal,
                             String filePath, TextHttpResponseHandler responseHandler) {
        return get(context, url, null, isExternal, filePath, responseHandler);
    }

    /**
     * Throws IllegalArgumentException for a null request, a null handler or a handler in
     * synchronous mode, before anything is queued. The handler receives the request's headers and
     * URI before the request is submitted to the thread pool.
     */
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext,
                                        HttpUriRequest uriRequest, String contentType, TextHttpResponseHandler responseHandler,
                                        Context context, boolean isExternal, String filePath, File cacheDir, int cacheTime) {
        if (uriRequest == null) {
            throw new IllegalArgumentException("HttpUriRequest must not be null");
        }

        if (responseHandler == null) {
            throw new IllegalArgumentException("ResponseHandler must not be null");
        }

        if (responseHandler.getUseSynchronousMode()) {
            throw new IllegalArgumentException("Synchronous ResponseHandler used in AsyncHttpClient. You should create your response handler in a looper thread or use SyncHttpClient instead.");
        }

        // Only set when a type is given; the get path passes null, so no Content-Type header is
        // added.
        if (contentType != null) {
            uriRequest.setHeader("Content-Type", contentType);
        }

        responseHandler.setRequestHeaders(uriRequest.getAllHeaders());
        responseHandler.setRequestURI(uriRequest.getURI());

        AsyncHttpRequest request = newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context, isExternal, filePath, cacheDir, cacheTime);
        getThreadPool().submit(request);
        RequestHandle requestHandle = new RequestHandle(request);

        // Without a Context the handle is returned untracked. Otherwise it is appended to that
        // Context's list, then the whole list is swept and handles whose
        // shouldBeGarbageCollected() is true are removed. The new handle is subject to the same
        // check.
        if (context != null) {
            List<RequestHandle> requestList = requestMap.get(context);
            if (requestList == null) {
                requestList = new LinkedList<RequestHandle>();
                requestMap.put(context, requestList);
            }

            requestList.add(requestHandle);

            Iterator<RequestHandle> iterator = requestList.iterator();
            while (iterator.hasNext()) {
                RequestHandle handle = iterator.next();
                if (handle.shouldBeGarbageCollected()) {
                    iterator.remove();
                }
            }
        }

        return requestHandle;
    }

    /**
     * Protected so that a subclass can return its own AsyncHttpRequest; the cache flag, file path,
     * directory and time are forwarded unchanged.
     */
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                                                   HttpUriRequest uriRequest, String contentType, TextHttpResponseHandler responseHandler,
                                                   Context context, boolean isExternal, String filePath, File cacheDir, int cacheTime) {
        return new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler, isExternal, filePath, cacheDir, cacheTime);
    }
}
