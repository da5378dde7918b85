package com.cyveto.xmt.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveto.xmt.app.conn.BluetoothControl;
import com.cyveto.xmt.app.conn.ui.ControllerActivity;
import com.cyveto.xmt.app.utils.publicutils.SharedPreferencesUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.Host;
import stubs.StubServer;

/**
 * Each test starts like a fresh install: the app's singletons are dropped, its services are bound
 * through the host, and the stand-in server answers with no newer version. (With no server the
 * HTTP client's retries sleep through Robolectric's clock, which runs the app's delayed work early.)
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static final String PROJECTOR_MAC = "00:11:22:33:44:55";

    protected StubServer server;

    @Before
    public void freshInstall() throws Exception {
        ReflectionHelpers.setStaticField(SharedPreferencesUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(BluetoothControl.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        Host.bindServices();
        serve("2.4.0", 1, "0", "1");
    }

    @After
    public void stopServices() {
        Host.stopServices();
        if (server != null) server.stop();
    }

    /** Restarts the stand-in server with this latest version record. */
    protected void serve(String version, int isMust, String isPopup, String isRule) throws Exception {
        if (server != null) server.stop();
        server = StubServer.start(version, isMust, isPopup, isRule);
    }

    /** Starts the app from its launcher activity; the agreement is taken unless asked not to. */
    protected ActivityController<ControllerActivity> startApp(boolean agreed) {
        if (agreed) SharedPreferencesUtil.getInstance().setBoolean("isFirstStart_v24", false);
        return Robolectric.buildActivity(ControllerActivity.class).setup();
    }

    /** Runs the main looper, its clock and the other threads until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for a while of its clock, letting other threads answer. */
    protected static void runFor(long millis) {
        for (long i = 0; i < millis; i += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String toastText(int id) {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView().findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
