/*
 * Carries one connection change, with its connection type, status code, Bluetooth MAC and bind
 * flag, as a single event object. The three shorter constructors all delegate to the full one and
 * fill in defaults.
 */
package com.cyveto.xmt.app.events;

import com.cyveto.xmt.app.conn.base.BaseConnect;

/**
 * @ClassName BaseConnectEvent
 * @Description 连接状态通知
 */

public class BaseConnectEvent {
    private int status;                         // 状态
    private BaseConnect.MTConnectType connectType;      // 连接类型
    private String bleMac;                      // mac
    /**
     * Defaults to false; the two constructors without a bind argument also pass false.
     */
    private boolean isBind = false;

    public BaseConnectEvent(BaseConnect.MTConnectType connectType, int status, String bleMac, boolean isBind) {
        this.connectType = connectType;
        this.status = status;
        this.bleMac = bleMac;
        this.isBind = isBind;
    }

    public BaseConnectEvent(BaseConnect.MTConnectType connectType, int status) {
        // Passes an empty MAC rather than null, so events built without a MAC argument return ""
        // from getBleMac.
        this(connectType, status, "", false);
    }

    public BaseConnectEvent(BaseConnect.MTConnectType connectType, int status, boolean isBind) {
        this(connectType, status, "", isBind);
    }

    public BaseConnectEvent(BaseConnect.MTConnectType connectType, int status, String bleMac) {
        this(connectType, status, bleMac, false);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Status and the bind flag can change after construction; the connection type and MAC cannot.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public BaseConnect.MTConnectType getConnectType() {
        return connectType;
    }

    public String getBleMac() {
        return bleMac;
    }
}
