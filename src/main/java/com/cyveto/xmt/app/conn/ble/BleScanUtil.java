/*
 * Only one scan runs at a time, and its state lives in static fields. startScan first stops any
 * earlier scan, then posts a main-thread timeout and starts the scanner. The timeout and
 * onScanFailed share one finish path, which stops the scan and then calls scanFinish. stopScan
 * cancels the timeout, stops the scanner while Bluetooth is on, and clears all three fields.
 */
package com.cyveto.xmt.app.conn.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.cyveto.xmt.app.conn.interfaces.BleScanCallBack;

/**
 * Bluetooth state and the BLE scan: results reach the BleScanCallBack one by one, and scanFinish
 * comes when the scan stops after SCAN_PERIOD or fails.
 */
public class BleScanUtil {

    /**
     * Scan length in milliseconds (10 s), used as the postDelayed timeout.
     */
    private static final long SCAN_PERIOD = 10000;

    private static ScanCallback sScanCallback;
    private static Handler sHandler;
    private static Runnable sFinish;

    public static boolean isBleOpen() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void startScan(final BleScanCallBack callBack) {
        stopScan();
        BluetoothLeScanner scanner = isBleOpen() ? BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner() : null;
        if (scanner == null) {
            // Even without a scanner the caller gets scanFinish at once, so its UI can leave the
            // scanning state.
            callBack.scanFinish();
            return;
        }
        sFinish = new Runnable() {
            @Override
            public void run() {
                stopScan();
                callBack.scanFinish();
            }
        };
        sScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                callBack.scanResult(result);
            }

            @Override
            public void onScanFailed(int errorCode) {
                // Read into a local because stopScan inside run sets sFinish to null; null here
                // means the scan was already stopped.
                Runnable finish = sFinish;
                if (finish != null) {
                    finish.run();
                }
            }
        };
        sHandler = new Handler(Looper.getMainLooper());
        sHandler.postDelayed(sFinish, SCAN_PERIOD);
        scanner.startScan(sScanCallback);
    }

    public static void stopScan() {
        if (sHandler != null) {
            sHandler.removeCallbacks(sFinish);
        }
        // The adapter gives no scanner while Bluetooth is off, so the stop is skipped, but the
        // fields are still cleared.
        if (sScanCallback != null && isBleOpen()) {
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(sScanCallback);
            }
        }
        sScanCallback = null;
        sFinish = null;
        sHandler = null;
    }
}
