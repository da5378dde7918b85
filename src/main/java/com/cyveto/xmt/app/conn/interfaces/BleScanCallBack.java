/*
 * Callback contract for Bluetooth LE scanning: it delivers each ScanResult and gives a separate
 * finish notification.
 */
package com.cyveto.xmt.app.conn.interfaces;

import android.bluetooth.le.ScanResult;

public interface BleScanCallBack {
    void scanFinish();
    void scanResult(ScanResult result);
}
