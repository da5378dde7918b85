/*
 * Keeps one lazily created MsgHandleThreadProxy, a SingleThreadProxy subclass; the private
 * constructor forces all access through getInstance.
 */
package xmt.cyveto.com.common;

public class MsgHandleThreadProxy extends SingleThreadProxy {

    private MsgHandleThreadProxy() {

    }

    private static MsgHandleThreadProxy instance;

    public static MsgHandleThreadProxy getInstance() {
        if (instance == null) {
            instance = new MsgHandleThreadProxy();
        }
        return instance;
    }


}
