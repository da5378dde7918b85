/*
 * An IOException subtype carrying only a message, so callers can catch it apart from other I/O
 * failures.
 */
package xmt.cyveto.com.common.http;

import java.io.IOException;

public class Base64DataException extends IOException {
    public Base64DataException(String message) {
        super(message);
    }

}
