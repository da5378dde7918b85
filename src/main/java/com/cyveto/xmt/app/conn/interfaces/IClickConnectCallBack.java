/*
 * Three no-argument notifications: one before disconnecting, one on connect and one on disconnect.
 */
package com.cyveto.xmt.app.conn.interfaces;

public interface IClickConnectCallBack {
    void preDisconnect();
    void connected();
    void disconnect();
}
