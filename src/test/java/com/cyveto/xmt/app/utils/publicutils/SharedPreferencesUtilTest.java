/*
 * Tests for the SharedPreferencesUtil singleton: typed values written and read back, defaults on
 * missing keys, first-run flags that turn false after being read, and per-network Wi-Fi passwords
 * that survive loginClear. Each test assumes it starts from empty preferences, as the first reads
 * of isFirstRun and getBluetoothSpeaker show.
 */
package com.cyveto.xmt.app.utils.publicutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyveto.xmt.app.AppTestCase;
import com.cyveto.xmt.app.R;

import org.junit.Test;

public class SharedPreferencesUtilTest extends AppTestCase {

    @Test
    public void typedValuesRoundTrip() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        prefs.setString("s", "文字");
        prefs.setInt("i", -7);
        prefs.setBoolean("b", true);
        // 1L << 40 needs more than 32 bits, so an int-sized store would lose it.
        prefs.setLong("l", 1L << 40);
        prefs.setFloat("f", 1.5f);
        prefs.setDouble("d", 2.25);
        prefs.setShort("sh", (short) 12);
        // Bytes with the top bit set, a zero and a letter must all come back exact.
        byte[] binary = {(byte) 0xff, 0, (byte) 0x80, 'a'};
        prefs.setByte("by", binary);
        // A string resource id works as a key and reads back the same value through the same id.
        prefs.setInt(R.string.app_name, 3);

        assertEquals("文字", prefs.getString("s", ""));
        assertEquals(-7, prefs.getInt("i", 0));
        assertTrue(prefs.getBoolean("b", false));
        assertEquals(1L << 40, prefs.getLong("l", 0L));
        assertEquals(1.5f, prefs.getFloat("f", 0f), 0f);
        assertEquals(2.25, prefs.getDouble("d", 0.0), 0.0);
        assertEquals(12, prefs.getShort("sh", (short) 0));
        assertArrayEquals(binary, prefs.getByte("by", null));
        // Storing null bytes leaves getByte answering the given default.
        prefs.setByte("by", null);
        assertNull(prefs.getByte("by", null));
        assertEquals(3, prefs.getInt(R.string.app_name, 0));

        // Missing keys give the defaults, through the text-stored types too.
        assertEquals(1.5, prefs.getDouble("none", 1.5), 0.0);
        assertEquals(5, prefs.getShort("none", (short) 5));
        assertNull(prefs.getBluetoothSpeaker());
        assertEquals("xiaomotou", prefs.getScanDeviceName());

        // remove takes several keys at once.
        prefs.remove("s", "i");
        assertEquals("", prefs.getString("s", ""));
        assertEquals(0, prefs.getInt("i", 0));
        prefs.clear();
        assertFalse(prefs.getBoolean("b", false));
    }

    @Test
    public void firstRunFlagsAnswerTrueOnce() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        assertTrue(prefs.isFirstRun());
        assertFalse(prefs.isFirstRun());
        prefs.setFirstRun(true);
        assertTrue(prefs.isFirstRun());

        assertTrue(prefs.isFirstStart());
        assertFalse(prefs.isFirstStart());
        assertTrue(prefs.isFirstStartCinemaMini());
        assertFalse(prefs.isFirstStartCinemaMini());
        assertTrue(prefs.getFirstConnect());
        prefs.setNotFirstConnect();
        assertFalse(prefs.getFirstConnect());
    }

    @Test
    public void devicesPasswordsAndLogout() {
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // Passwords are kept per network name; an unknown name gives an empty string.
        prefs.setWifiPassword("Home", "pw1");
        prefs.setWifiPassword("Office", "pw2");
        assertEquals("pw1", prefs.getWifiPassword("Home"));
        assertEquals("pw2", prefs.getWifiPassword("Office"));
        assertEquals("", prefs.getWifiPassword("Cafe"));
        prefs.setPreDeviceMac("AA:BB");
        prefs.setBluetoothSpeaker("CC:DD");
        assertEquals("AA:BB", prefs.getPreDeviceMac());
        assertEquals("CC:DD", prefs.getBluetoothSpeaker());

        prefs.setBoolean("is_login", true);
        prefs.setString("bf_uid", "42");
        prefs.setFillSurvey(true);
        prefs.loginClear();
        // The default true coming back false shows loginClear writes false rather than removing
        // the key; the uid likewise comes back empty, not the given default.
        assertFalse(prefs.getBoolean("is_login", true));
        assertEquals("", prefs.getString("bf_uid", "x"));
        assertFalse(prefs.getFillSurvey());
        // Wi-Fi passwords are left in place by loginClear.
        assertEquals("pw1", prefs.getWifiPassword("Home"));
    }
}
