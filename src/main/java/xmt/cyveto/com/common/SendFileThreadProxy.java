/*
 * Keeps one lazily created SendFileThreadProxy, a SingleThreadProxy subclass; the private
 * constructor routes every caller through getInstance.
 */
package xmt.cyveto.com.common;

public class SendFileThreadProxy extends SingleThreadProxy {


    private SendFileThreadProxy() {

    }

    private static SendFileThreadProxy instance;

    public static SendFileThreadProxy getInstance() {
        if (instance == null) {
            instance = new SendFileThreadProxy();
        }
        return instance;
    }
}
