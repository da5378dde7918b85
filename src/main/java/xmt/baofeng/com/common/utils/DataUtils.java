/*
 * Formats the current date in the default time zone; the fixed locale keeps the output independent
 * of the device's language.
 */
package xmt.baofeng.com.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataUtils {

    /**
     * Today's date as yyyy-MM-dd.
     */
    public static String getStringDateShort() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
