/*
 * A contract for objects that hand over their value as bytes already escaped for JSON.
 */
package xmt.cyveto.com.common.http;

public interface JsonValueInterface {

    byte[] getEscapedJsonValue();


}
