/*
 * Defines integer state codes: zero means connected, and the two negative values mean error and
 * disconnected.
 */
package com.cyveto.xmt.app.conn.common;

/**
 * udp状态
 */
public class RudpConnStatus {
    public static final int STATE_RUDP_CONNECTED = 0;
    public static final int STATE_RUDP_DISCONNECTED = -2;
    public static final int STATE_RUDP_ERROR = -1;
}
