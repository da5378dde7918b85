package xmt.cyveto.com.common.mj.net;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * A request with a cache file: filePath when given, else a file in cacheDir named from the URL,
 * else none. A stored body no older than cacheTime seconds (any age when cacheTime is 0) goes to
 * the handler's onCache before the request runs.
 */
public class AsyncHttpRequest extends com.loopj.android.http.AsyncHttpRequest {

    private final TextHttpResponseHandler responseHandler;
    private final File cacheFile;
    private final int cacheTime;

    public AsyncHttpRequest(AbstractHttpClient client, HttpContext context, HttpUriRequest request,
                            TextHttpResponseHandler responseHandler, boolean isExternal, String filePath,
                            File cacheDir, int cacheTime) {
        super(client, context, request, responseHandler);
        this.responseHandler = responseHandler;
        this.cacheTime = cacheTime;
        if (!TextUtils.isEmpty(filePath)) {
            cacheFile = new File(filePath);
        } else if (cacheDir != null) {
            cacheFile = new File(cacheDir, String.valueOf(request.getURI().toString().hashCode()));
        } else {
            cacheFile = null;
        }
    }

    @Override
    public void run() {
        if (cacheFile != null) {
            responseHandler.setCacheFile(cacheFile);
            long age = System.currentTimeMillis() - cacheFile.lastModified();
            if (cacheFile.isFile() && (cacheTime <= 0 || age <= cacheTime * 1000L)) {
                try {
                    responseHandler.sendCacheMessage(new String(Files.readAllBytes(cacheFile.toPath()), StandardCharsets.UTF_8));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        super.run();
    }
}
