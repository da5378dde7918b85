/*
 * Scanning follows the page's visibility. It starts when the page resumes while visible, or
 * becomes visible while resumed, and it stops on pause or when the page is hidden. startScan
 * checks in turn that Bluetooth is on, the runtime permissions are granted and, on older systems,
 * location is on. Each failing check writes a tip and returns; the permission check resumes when
 * an OnRequestPermissionEvent with this page's code arrives. Scan results fill mMacs and mAdapter
 * together, so a list position maps to a MAC.
 */
package com.cyveto.xmt.app.conn.ui;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.conn.BluetoothControl;
import com.cyveto.xmt.app.conn.ble.BleScanUtil;
import com.cyveto.xmt.app.conn.interfaces.BleScanCallBack;
import com.cyveto.xmt.app.events.OnRequestPermissionEvent;
import com.cyveto.xmt.app.ui.activity.BaseActivity;
import com.cyveto.xmt.app.ui.fragment.BaseFragment;
import com.cyveto.xmt.app.utils.publicutils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Device page: scans for projectors whose name holds the scan device name while the page is shown,
 * lists them, and connects the one tapped. A tap on the tips line scans again.
 */
public class DeviceFragment extends BaseFragment implements BleScanCallBack {

    /**
     * Marks this page's permission request among OnRequestPermissionEvents.
     */
    private static final int REQUEST_SCAN_PERMISSION = 101;

    private TextView mTvTips;
    private ArrayAdapter<String> mAdapter;
    /**
     * Kept in the same order as mAdapter's rows; both are cleared and added to together.
     */
    private final List<String> mMacs = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.fragment_device;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        mTvTips = v.findViewById(R.id.tv_device_tips);
        // The tips line is the rescan button for every failure tip.
        mTvTips.setOnClickListener(view -> startScan());
        ListView listView = v.findViewById(R.id.lv_devices);
        mAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Stopping the scan also cancels its timeout, so scanFinish does not overwrite the
            // connecting tip.
            BleScanUtil.stopScan();
            mTvTips.setText("正在连接...");
            BluetoothControl.getInstance().connect(mMacs.get(position));
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach, which spans any recreation of the view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before the fragment is resumed; in that case onResume starts the
        // scan.
        if (isVisibleToUser && isResumed()) {
            startScan();
        } else if (!isVisibleToUser) {
            BleScanUtil.stopScan();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resumed page that is not visible does not scan.
        if (getUserVisibleHint()) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopScan with no scan running only clears fields that are already null.
        BleScanUtil.stopScan();
    }

    private void startScan() {
        // The visibility hint can arrive before initView has run; then there is nothing to update.
        if (mTvTips == null) return;
        if (!BleScanUtil.isBleOpen()) {
            mTvTips.setText("蓝牙未打开，请打开蓝牙后点击重新扫描");
            return;
        }
        // From Android 12 (S), scanning and connecting need the Bluetooth permissions; earlier
        // versions need fine location to get scan results.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        for (String permission : permissions) {
            // One missing permission requests the whole set again, and the scan waits for the
            // result event.
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                ((BaseActivity) getActivity()).requestAndroidPermission(REQUEST_SCAN_PERMISSION, permissions);
                return;
            }
        }
        // Below S a BLE scan finds nothing while location is off.
        LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location alone still shows the dialog.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ((BaseActivity) getActivity()).showGPSDialog();
            return;
        }
        // The list is cleared only once a scan actually starts, so a failed check leaves the
        // previous results tappable.
        mMacs.clear();
        mAdapter.clear();
        mTvTips.setText("正在扫描设备...");
        BleScanUtil.startScan(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestPermissionEvent(OnRequestPermissionEvent event) {
        // An empty grant results array counts as all granted and goes back to startScan, which
        // checks the permissions again.
        if (event.getRequestCode() != REQUEST_SCAN_PERMISSION || mTvTips == null) return;
        for (int result : event.getGrantResults()) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mTvTips.setText("没有蓝牙扫描权限，点击重新扫描");
                return;
            }
        }
        startScan();
    }

    @Override
    public void scanResult(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        String name = device.getName();
        // Drops unnamed devices, MACs already listed (a scan reports a device many times) and
        // names without the configured text. Example: with scan name "P1", "P1-A" is listed and
        // "Phone" is not.
        if (mAdapter == null || name == null || mMacs.contains(device.getAddress())
                || !name.contains(SharedPreferencesUtil.getInstance().getScanDeviceName())) {
            return;
        }
        mMacs.add(device.getAddress());
        // The row shows the name above the MAC, and the MAC goes into mMacs at the same index.
        mAdapter.add(name + "\n" + device.getAddress());
    }

    @Override
    public void scanFinish() {
        if (mTvTips == null) return;
        // The tip depends only on whether this scan listed any device.
        mTvTips.setText(mMacs.isEmpty() ? "没有发现设备，点击重新扫描" : "点击设备进行连接，点击此处重新扫描");
    }
}
