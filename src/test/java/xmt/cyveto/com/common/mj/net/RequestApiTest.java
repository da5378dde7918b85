/*
 * Tests the HTTP layer against the StubServer through a Recorder that logs each callback.
 * RequestApi.get hands start, then success or failure, then finish; AsyncHttpClient.get with a
 * cache file or directory first hands a stored body through onCache and then the fresh one, unless
 * the stored copy is older than the cache time.
 */
package xmt.cyveto.com.common.mj.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyveto.xmt.app.AppTestCase;
import com.cyveto.xmt.app.constants.NetConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import xmt.cyveto.com.common.mj.callback.ApiCallBack;

public class RequestApiTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Records what reaches each hook, in order. */
    private static class Recorder extends ApiCallBack<String> {
        final List<String> events = new ArrayList<>();
        /**
         * The throwable last passed to onFailure.
         */
        Throwable error;

        @Override public void onStart() { events.add("start"); }
        @Override public void onCache(String s) { events.add("cache:" + s); }
        @Override public void onSuccess(String s) { events.add("success:" + s); }
        @Override public void onFailure(Throwable t, String msg) { error = t; events.add("failure"); }
        @Override public void onFinish() { events.add("finish"); }
    }

    /**
     * The response handler hands the raw JSON on unchanged, so cache and success strings can be
     * compared with the body.
     */
    private static ApiResponseHandler<String> handler(Recorder recorder) {
        return new ApiResponseHandler<String>(recorder) {
            @Override
            public String parseResponse(String rawJsonData) {
                return rawJsonData;
            }
        };
    }

    @Test
    public void getHandsTheBodyOrTheError() {
        Recorder ok = new Recorder();
        RequestApi.getInstance().get(context, NetConstants.UPDATE, null, ok);
        waitFor(() -> ok.events.contains("finish"));
        assertEquals("start", ok.events.get(0));
        // Index 1 is the event right after start; the update endpoint's body begins with code 0
        // and carries the version.
        assertTrue(ok.events.get(1).startsWith("success:{\"code\":0"));
        assertTrue(ok.events.get(1).contains("\"user_app_version_code\":\"2.4.0\""));

        Recorder missing = new Recorder();
        // A path the server lacks ends in failure with a non-null error, and finish still comes.
        RequestApi.getInstance().get(context, NetConstants.BASE_URL + "/no/such/page", null, missing);
        waitFor(() -> missing.events.contains("finish"));
        assertTrue(missing.events.contains("failure"));
        assertNotNull(missing.error);
    }

    @Test
    public void cachedGetHandsTheStoredBodyFirst() {
        File file = new File(context.getCacheDir(), "update.json");
        Recorder first = new Recorder();
        new AsyncHttpClient().get(context, NetConstants.UPDATE, false, file.getPath(), handler(first));
        waitFor(() -> first.events.contains("finish"));
        // With no stored body yet nothing comes from cache, and the body is then written to the
        // file.
        assertFalse(first.events.get(1).startsWith("cache:"));
        assertTrue(file.isFile());

        Recorder second = new Recorder();
        new AsyncHttpClient().get(context, NetConstants.UPDATE, false, file.getPath(), handler(second));
        waitFor(() -> second.events.contains("finish"));
        // The first call's body, without its prefix.
        String stored = first.events.get(1).substring("success:".length());
        assertTrue(second.events.contains("cache:" + stored));
        // The stored body is handed before the network one.
        assertTrue(second.events.indexOf("cache:" + stored) < second.events.indexOf("success:" + stored));
    }

    @Test
    public void aCacheOlderThanCacheTimeIsNotHanded() {
        File dir = new File(context.getCacheDir(), "api");
        Recorder first = new Recorder();
        new AsyncHttpClient().get(context, NetConstants.UPDATE, null, false, dir, 60, handler(first));
        waitFor(() -> first.events.contains("finish"));
        File[] stored = dir.listFiles();
        assertEquals(1, stored.length);

        // Back-dated by 120 000 ms so the stored copy is older than the cache time given to get,
        // and the second call must not hand it from cache.
        stored[0].setLastModified(System.currentTimeMillis() - 120_000);
        Recorder second = new Recorder();
        new AsyncHttpClient().get(context, NetConstants.UPDATE, null, false, dir, 60, handler(second));
        waitFor(() -> second.events.contains("finish"));
        for (String event : second.events) assertFalse(event.startsWith("cache:"));
    }
}
