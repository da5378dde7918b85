/*
 * Keeps one lazily created TCPThreadProxy, a SingleThreadProxy subclass, available only through
 * getInstance.
 */
package xmt.cyveto.com.common;

public class TCPThreadProxy extends SingleThreadProxy {

    private TCPThreadProxy() {

    }

    private static TCPThreadProxy instance;

    public static TCPThreadProxy getInstance() {
        if (instance == null) {
            instance = new TCPThreadProxy();
        }
        return instance;
    }

}
