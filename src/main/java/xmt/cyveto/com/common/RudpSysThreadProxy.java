/*
 * Keeps one lazily created RudpSysThreadProxy, a SingleThreadProxy subclass, reachable only
 * through getInstance because the constructor is private.
 */
package xmt.cyveto.com.common;

public class RudpSysThreadProxy extends SingleThreadProxy {

    private RudpSysThreadProxy() {

    }

    private static RudpSysThreadProxy instance;

    public static RudpSysThreadProxy getInstance() {
        if (instance == null) {
            instance = new RudpSysThreadProxy();
        }
        return instance;
    }
}
