package com.sysavan.motouserver;

/**
 * Passed to ValviraServer.RudpStart to receive state changes and synced command values.
 */
public interface NativeRudpCallBack {
    void onStatusChanged(int state);
    void onRecvRudpSyncData(int command, float value);
}
