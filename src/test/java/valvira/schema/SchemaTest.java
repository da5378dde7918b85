/*
 * Code.name and AuthType.name turn each constant into its own identifier as text; values outside
 * their tables, such as 10 for Code or -1 for AuthType, throw ArrayIndexOutOfBoundsException.
 */
package valvira.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class SchemaTest {

    @Test
    public void namesFollowTheConstants() {
        assertEquals("Failure", Code.name(Code.Failure));
        assertEquals("AuthFailInvalidUser", Code.name(Code.AuthFailInvalidUser));
        assertEquals("WifiFailOther", Code.name(Code.WifiFailOther));
        assertEquals("NONE", AuthType.name(AuthType.NONE));
        assertEquals("WPA_Personal", AuthType.name(AuthType.WPA_Personal));
        assertEquals("P8021X", AuthType.name(AuthType.P8021X));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Code.name(10));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> AuthType.name(-1));
    }
}
