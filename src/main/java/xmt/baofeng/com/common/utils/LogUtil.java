package xmt.baofeng.com.common.utils;

import android.util.Log;

/**
 * Tagged logging as LogHelper does it, plus info; i(msg) logs under TAG.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String tag, String msg) {
        LogHelper.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogHelper.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogHelper.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
