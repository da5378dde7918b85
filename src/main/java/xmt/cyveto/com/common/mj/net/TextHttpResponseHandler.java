package xmt.cyveto.com.common.mj.net;

import org.apache.http.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text handler with a cache: a stored body reaches onCache before the request, and a successful
 * body is stored in the cache file that the request names.
 */
public abstract class TextHttpResponseHandler extends com.loopj.android.http.TextHttpResponseHandler {

    private File mCacheFile;

    public void onCache(String responseString) {
    }

    void setCacheFile(File cacheFile) {
        mCacheFile = cacheFile;
    }

    /**
     * Called on the request thread; onCache runs where the handler's other hooks run.
     */
    final void sendCacheMessage(final String responseString) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                onCache(responseString);
            }
        });
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
        if (mCacheFile != null && responseBytes != null) {
            File parent = mCacheFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(mCacheFile)) {
                out.write(responseBytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        super.onSuccess(statusCode, headers, responseBytes);
    }
}
