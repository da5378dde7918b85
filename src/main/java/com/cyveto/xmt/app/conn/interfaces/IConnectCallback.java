/*
 * Separate success and failure notifications for BLE connection attempts and for TCP connection
 * attempts.
 */
package com.cyveto.xmt.app.conn.interfaces;

public interface IConnectCallback {
    void bleSuccess();
    void bleFail();
    void tcpSuccess();
    void tcpFail();
}
