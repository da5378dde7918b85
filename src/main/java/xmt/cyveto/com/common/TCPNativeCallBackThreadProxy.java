/*
 * Keeps one lazily created TCPNativeCallBackThreadProxy, a SingleThreadProxy subclass; callers
 * must use getInstance, since the constructor is private.
 */
package xmt.cyveto.com.common;

public class TCPNativeCallBackThreadProxy extends SingleThreadProxy {

    private TCPNativeCallBackThreadProxy() {

    }

    private static TCPNativeCallBackThreadProxy instance;

    public static TCPNativeCallBackThreadProxy getInstance() {
        if (instance == null) {
            instance = new TCPNativeCallBackThreadProxy();
        }
        return instance;
    }
}
