/*
 * Keeps one lazily created UDPThreadProxy, a SingleThreadProxy subclass, available only through
 * getInstance.
 */
package xmt.cyveto.com.common;

public class UDPThreadProxy extends SingleThreadProxy {

    private UDPThreadProxy() {

    }

    private static UDPThreadProxy instance;

    public static UDPThreadProxy getInstance() {
        if (instance == null) {
            instance = new UDPThreadProxy();
        }
        return instance;
    }

}
