/*
 * Tests the device tab: its scan permissions, which devices the list shows, the tips line and the
 * case where Bluetooth is off. A last test checks the feedback tab. openDeviceTab launches the app
 * with the agreement taken, opens the tab and runs the clock for 200 ms. It also stores the
 * activity that tips() reads, so tips() only works after it.
 */
package com.cyveto.xmt.app.conn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.xmt.app.AppTestCase;
import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.conn.BluetoothControl;
import com.cyveto.xmt.app.utils.publicutils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowView;

import stubs.Projector;

public class DeviceTabTest extends AppTestCase {

    /**
     * Both permissions are granted together, and the same array is handed back to
     * onRequestPermissionsResult.
     */
    private static final String[] SCAN = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};

    private ControllerActivity activity;

    private ListView openDeviceTab() {
        activity = startApp(true).get();
        activity.findViewById(R.id.iv_scan).performClick();
        runFor(200);
        return activity.findViewById(R.id.lv_devices);
    }

    private String tips() {
        return ((TextView) activity.findViewById(R.id.tv_device_tips)).getText().toString();
    }

    @Test
    public void scanListsTheProjectorAndATapConnectsIt() {
        new Projector(PROJECTOR_MAC, "xiaomotou-01", 512);
        // Only the first name is listed, so the second device, whose name differs, must be
        // filtered out. Each entry is the name, a newline, then the MAC.
        new Projector("66:77:88:99:AA:BB", "speaker", 512);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SCAN);
        ListView list = openDeviceTab();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("xiaomotou-01\n" + PROJECTOR_MAC, list.getAdapter().getItem(0));

        // Ten seconds of simulated time must end the scan, after which the tips line asks the user
        // to tap a device or rescan.
        runFor(10000);
        assertEquals("点击设备进行连接，点击此处重新扫描", tips());

        // Tapping position 0 connects, and that MAC becomes the saved device used on the next
        // launch.
        list.performItemClick(null, 0, 0);
        waitFor(() -> BluetoothControl.getInstance().isConnected());
        assertEquals(PROJECTOR_MAC, SharedPreferencesUtil.getInstance().getPreDeviceMac());
    }

    @Test
    public void withoutPermissionItAsksAndScansOnceGranted() {
        new Projector(PROJECTOR_MAC, "xiaomotou-01", 512);
        ListView list = openDeviceTab();
        // Without the grant, opening the tab asks for permission with request code 101 and lists
        // nothing.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertEquals(0, list.getAdapter().getCount());

        // A denial of both permissions turns the tips line into the message that the scan
        // permission is missing.
        activity.onRequestPermissionsResult(101, SCAN, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("没有蓝牙扫描权限，点击重新扫描", tips());

        // The grant is set on the application before the granted result is sent, so any permission
        // check the scan makes then passes and one device appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SCAN);
        activity.onRequestPermissionsResult(101, SCAN, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void bluetoothOffIsSaid() {
        new Projector(PROJECTOR_MAC, "xiaomotou-01", 512);
        // With the adapter off before the tab opens, no scan results arrive and the tips line
        // starts with the Bluetooth-off text.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        ListView list = openDeviceTab();
        assertTrue(tips().startsWith("蓝牙未打开"));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void feedbackTabShowsItsPage() {
        activity = startApp(true).get();
        activity.findViewById(R.id.iv_feedback).performClick();
        runFor(200);
        // innerText of the decor view collects the visible text, which must include the feedback
        // page's title.
        assertTrue(ShadowView.innerText(activity.getWindow().getDecorView()).contains("意见反馈"));
    }
}
