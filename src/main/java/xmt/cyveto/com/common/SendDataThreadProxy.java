/*
 * Keeps one lazily created SendDataThreadProxy, a SingleThreadProxy subclass; the private
 * constructor routes every caller through getInstance.
 */
package xmt.cyveto.com.common;

public class SendDataThreadProxy extends SingleThreadProxy {


    private SendDataThreadProxy() {

    }

    private static SendDataThreadProxy instance;

    public static SendDataThreadProxy getInstance() {
        if (instance == null) {
            instance = new SendDataThreadProxy();
        }
        return instance;
    }
}
