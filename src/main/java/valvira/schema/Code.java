/*
 * Result codes 0 through 9 as shorts, with a names array in which each label sits at the position
 * of its value, so name can map a code back to its label.
 */
package valvira.schema;

public final class Code {
    public static final short Failure = 0;
    public static final short Success = 1;
    public static final short ConnectFailBleDisable = 2;
    public static final short ConnectFailBleError = 3;
    public static final short ConnectFailTcpError = 4;
    public static final short AuthFailInvalidUser = 5;
    public static final short AuthFailOtherConnect = 6;
    public static final short WifiFailNotFound = 7;
    public static final short WifiFailPasswordCorrect = 8;
    public static final short WifiFailOther = 9;
    public static final String[] names = new String[]{"Failure", "Success", "ConnectFailBleDisable", "ConnectFailBleError", "ConnectFailTcpError", "AuthFailInvalidUser", "AuthFailOtherConnect", "WifiFailNotFound", "WifiFailPasswordCorrect", "WifiFailOther"};

    private Code() {
    }

    /**
     * Looks the label up by index: name(Code.AuthFailInvalidUser) returns names[5],
     * "AuthFailInvalidUser"; a negative value or one above 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String name(int e) {
        return names[e];
    }
}
