/*
 * Drives the app's BLE link end to end, with a Projector standing at the saved MAC so the app
 * connects when it launches. The test object registers itself on the default EventBus only after
 * startApp, because AppTestCase drops the bus before each test. From then on it records every
 * byte[] package together with the thread that delivered it, and every BleServerStatusEvent
 * status. Tests then wait on these lists or on BluetoothControl.isConnected() while the looper
 * runs.
 */
package com.cyveto.xmt.app.conn.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Build;
import android.os.Looper;

import com.cyveto.xmt.app.AppTestCase;
import com.cyveto.xmt.app.conn.BluetoothControl;
import com.cyveto.xmt.app.events.BleServerStatusEvent;
import com.cyveto.xmt.app.utils.publicutils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubs.Projector;

public class BleLinkTest extends AppTestCase {

    /**
     * Entry i of packages and entry i of packageThreads come from the same onPackage call. The
     * lists are synchronized because deliveries can happen off the main thread while waitFor reads
     * them from the test thread.
     */
    private final List<byte[]> packages = Collections.synchronizedList(new ArrayList<>());
    private final List<Thread> packageThreads = Collections.synchronizedList(new ArrayList<>());
    private final List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());

    /**
     * With no threadMode, EventBus delivers on the thread that posted the event, so packageThreads
     * records where the app posted each package.
     */
    @Subscribe
    public void onPackage(byte[] data) {
        packages.add(data);
        packageThreads.add(Thread.currentThread());
    }

    @Subscribe
    public void onStatus(BleServerStatusEvent event) {
        // Statuses are kept in arrival order. The tests read 1 as the sign that a disconnect has
        // arrived, and check the first and last entries after bonding.
        statuses.add(event.getStatus());
    }

    private Projector connectOnStart() {
        Projector projector = new Projector(PROJECTOR_MAC, "xiaomotou-01", 512);
        // Saving the MAC before startApp is what makes the launch connect by itself. Without it,
        // isConnected would never become true and waitFor would fail after 15 seconds.
        SharedPreferencesUtil.getInstance().setPreDeviceMac(PROJECTOR_MAC);
        startApp(true);
        EventBus.getDefault().register(this);
        waitFor(() -> BluetoothControl.getInstance().isConnected());
        return projector;
    }

    /**
     * Takes the first GATT the shadowed device recorded. get(0) throws if the app never opened
     * one.
     */
    private static BluetoothGatt gatt() {
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PROJECTOR_MAC)).getBluetoothGatts().get(0);
    }

    @Test
    public void notificationsArePostedAsWholePackages() {
        Projector projector = connectOnStart();
        byte[] small = "{\"command\":7}".getBytes();
        projector.notifyPackage(small);
        waitFor(() -> packages.size() == 1);
        assertArrayEquals(small, packages.get(0));
        // The short package must be delivered off the main looper's thread. The longer one,
        // checked at the end, must be delivered on it.
        assertNotEquals(Looper.getMainLooper().getThread(), packageThreads.get(0));

        byte[] large = "{\"command\":90,\"code\":19,\"desc\":\"\"}".getBytes();
        projector.notifyPackage(large);
        waitFor(() -> packages.size() == 2);
        assertArrayEquals(large, packages.get(1));
        assertEquals(Looper.getMainLooper().getThread(), packageThreads.get(1));
    }

    @Test
    public void disconnectClosesTheGattAndStopsThePackageThread() {
        Projector projector = connectOnStart();
        projector.disconnect();
        // Waiting for status 1 makes sure the disconnect has been handled before the GATT's closed
        // state is checked.
        waitFor(() -> statuses.contains(1));
        assertTrue(shadowOf(gatt()).isClosed());

        projector.notifyPackage("{\"command\":7}".getBytes());
        // Ten turns of 100 ms give the package a full simulated second to arrive. An empty list
        // then shows nothing was delivered after the disconnect.
        runFor(1000);
        assertEquals(0, packages.size());
    }

    @Test
    public void disconnectBeforeInitializeLeavesTheServiceUp() {
        // The service is only created, never initialized. disconnect must return without throwing,
        // and the GATT service list stays null.
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        service.disconnect();
        assertEquals(null, service.getSupportedGattServices());
    }

    @Test
    public void belowMTheBondLeadsTheConnection() {
        Projector projector = new Projector(PROJECTOR_MAC, "xiaomotou-01", 512);
        startApp(true);
        EventBus.getDefault().register(this);
        runFor(100);
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to 22, below M (23), selects the pre-M path. The finally block puts the
        // real level back even when an assertion throws, so the change does not outlive this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            BluetoothControl.getInstance().connect(PROJECTOR_MAC);
            runFor(500);
            // No GATT after 500 ms shows that connect waits for the bond instead of connecting at
            // once.
            assertEquals(0, shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PROJECTOR_MAC)).getBluetoothGatts().size());
            projector.bond();
            waitFor(() -> BluetoothControl.getInstance().isConnected());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(0, (int) statuses.get(0));
        assertEquals(2, (int) statuses.get(statuses.size() - 1));
    }
}
