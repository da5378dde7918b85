/*
 * Holds one global, mutable flag, UseAgoraConn, which starts as false.
 */
package xmt.cyveto.com.common;

public class CommonConfig {

    public static boolean UseAgoraConn = false;


}
