package com.cyveto.xmt.app.conn.base;

import valvira.entity.MtMessage;

/**
 * A link to the projector: whether it is up, and sending a message over it.
 */
public abstract class BaseConnect {

    /**
     * 连接类型
     */
    public enum MTConnectType {
        BLE
    }

    public abstract boolean isConnected();

    public abstract void sendMsg(MtMessage mtMessage);
}
