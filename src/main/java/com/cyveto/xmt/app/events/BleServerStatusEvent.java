/*
 * Carries a Bluetooth service status code and the current MAC, both fixed at construction; the MAC
 * is kept exactly as passed, null included.
 */
package com.cyveto.xmt.app.events;

/**
 * @ClassName BleServerStatusEvent
 * @Description 蓝牙服务启动状态通知
 */

public class BleServerStatusEvent {
    private int status; // 状态
    private String mac; // 实时链接的mac

    public int getStatus() {
        return status;
    }

    public String getMac() {
        return mac;
    }

    public BleServerStatusEvent(int status, String mac) {
        this.status = status;
        this.mac = mac;
    }
}
