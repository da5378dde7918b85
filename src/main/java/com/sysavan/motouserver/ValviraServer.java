/*
 * Declares static native entry points for Rudp sync, a TCP client and server, UDP client and
 * server, and a chunk manager. Each group pairs a start or init call, which takes a callback
 * interface where one exists, with a shutdown or reset call.
 */
package com.sysavan.motouserver;

public class ValviraServer {
    static {
        // Runs once, when the class is first initialized; if loading fails, System.loadLibrary
        // throws UnsatisfiedLinkError and none of these methods can run.
        System.loadLibrary("native");
    }

    public static native void RudpStart(NativeRudpCallBack callback, boolean isServer, String host);
    public static native void RudpSetSyncData(int command, float value);
    public static native void RudpShutdown();

    /**
     * Port parameters are signed Java shorts, so values above 32767 wrap: (short) 50000 becomes
     * -15536.
     */
    public static native void TcpClientStart(NativeTcpCallBack tcpCallBack, String remoteIpPort, short tcpLocalPort);
    public static native int TcpClientSend(byte[] data);
    public static native void TcpClientShutdown();

    public static native void TcpServerStart(NativeTcpCallBack tcpCallBack, short port);
    public static native int TcpServerSend(byte[] data);
    public static native void TcpServerShutdown();

    public static native void UdpClientShutdown();
    public static native void UdpClientStart( short remotePort);

    public static native void UdpServerShutdown();

    public static native void ChunkManagerReceive(byte[] data);
    public static native void ChunkManagerSend(byte[] data);
    public static native void ChunkManagerReset();
    public static native byte[] ChunkManagerUpdate(double deltaSec);

    public static native void InitChunkCallback(NativeChunkCallback callback);
    public static native void ShutdownChunkCallback();

    public static native void UdpServerStart(short remotePort, short localPort, String targetIp, String pathToWatch);
    public static native void InitUdpCallback(NativeUDPCallBack callback);
    public static native void ShutdownUdpCallback();

}
