/*
 * Keeps one lazily created TCPRecvDataThreadProxy, a SingleThreadProxy subclass; the private
 * constructor routes every caller through getInstance.
 */
package xmt.cyveto.com.common;

public class TCPRecvDataThreadProxy extends SingleThreadProxy {

    private TCPRecvDataThreadProxy() {

    }

    private static TCPRecvDataThreadProxy instance;

    public static TCPRecvDataThreadProxy getInstance() {
        if (instance == null) {
            instance = new TCPRecvDataThreadProxy();
        }
        return instance;
    }
}
