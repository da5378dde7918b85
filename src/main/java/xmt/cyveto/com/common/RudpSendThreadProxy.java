/*
 * Keeps one lazily created RudpSendThreadProxy, a SingleThreadProxy subclass; its private
 * constructor leaves getInstance as the only way in.
 */
package xmt.cyveto.com.common;

public class RudpSendThreadProxy extends SingleThreadProxy {

    private RudpSendThreadProxy() {

    }

    private static RudpSendThreadProxy instance;

    public static RudpSendThreadProxy getInstance() {
        if (instance == null) {
            instance = new RudpSendThreadProxy();
        }
        return instance;
    }
}
