/*
 * Receives TCP connection state events and incoming byte messages from TcpClientStart or
 * TcpServerStart.
 */
package com.sysavan.motouserver;

public interface NativeTcpCallBack {
    void onConnFailed(String s, String port);
    void onDisConnecting(String s);
    void onConnected(String s);
    void onConnecting(String s);
    void onDisConnected(int code, String s);
    void onRecvTcpMsg(byte[] req);
}
