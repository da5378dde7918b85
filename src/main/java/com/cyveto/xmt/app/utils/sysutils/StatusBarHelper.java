package com.cyveto.xmt.app.utils.sysutils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarHelper {

    /**
     * Makes the status bar translucent over the window; the layout keeps its place below the bars.
     */
    public static void translucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(0x33000000);
        }
    }

    /**
     * Dark status bar icons, for a light background.
     */
    public static void setStatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
