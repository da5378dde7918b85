/*
 * Walks the network interfaces in enumeration order and formats the first non-empty hardware
 * address as lowercase hex pairs joined by colons.
 */
package xmt.baofeng.com.common.statistic;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's MAC address as text, e.g. "02:00:00:00:00:00", or "" when none can be read.
 */
public class MacUtils {

    public static String getMac(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = networkInterface.getHardwareAddress();
                // Interfaces such as loopback report no hardware address and are skipped.
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder mac = new StringBuilder();
                for (byte b : address) {
                    if (mac.length() > 0) {
                        mac.append(':');
                    }
                    // Masking with 0xFF stops a negative byte from sign-extending: byte -1 becomes
                    // 255 and prints "ff".
                    mac.append(String.format("%02x", b & 0xFF));
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
