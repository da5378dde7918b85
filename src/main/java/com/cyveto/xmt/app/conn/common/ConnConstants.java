/*
 * Holds process-wide mutable boolean flags, which any code can read or change, and fixed TCP and
 * UDP port numbers.
 */
package com.cyveto.xmt.app.conn.common;

public class ConnConstants {
    public static boolean isClick;
    public static boolean isFromConnectPageBack;
    public static boolean isFromGoConnectPageToWatchList;

    public static boolean isInConnectPage;

    /**
     * Both port values fit in the positive range of a short, which tops out at 32767.
     */
    public static final short TCP_PORT=17133;
    public static final short UDP_PORT=1500;

}
