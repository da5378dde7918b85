package com.sysavan.motouserver;

/**
 * Registered through ValviraServer.InitUdpCallback to receive each incoming UDP payload.
 */
public interface NativeUDPCallBack {
    void onRecvUdpMsg(byte[] msg);
}
