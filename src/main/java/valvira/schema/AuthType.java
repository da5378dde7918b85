/*
 * Authentication type codes 0 through 6, with a names table indexed by code.
 */
package valvira.schema;

public final class AuthType {
    public static final short NONE = 0;
    public static final short WEP = 1;
    public static final short WAP2_Personal = 2;
    public static final short WPA_Personal = 3;
    public static final short WAP2_Enterprise = 4;
    public static final short WPA_Enterprise = 5;
    public static final short P8021X = 6;
    public static final String[] names = new String[]{"NONE", "WEP", "WAP2_Personal", "WPA_Personal", "WAP2_Enterprise", "WPA_Enterprise", "P8021X"};

    private AuthType() {
    }

    /**
     * name(WEP) returns names[1], which is "WEP"; codes outside 0-6 throw
     * ArrayIndexOutOfBoundsException.
     */
    public static String name(int e) {
        return names[e];
    }
}
