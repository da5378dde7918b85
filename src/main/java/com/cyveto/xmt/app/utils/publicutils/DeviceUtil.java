/*
 * Reads versionName through BaseApplication.INSTANCE, so the application's onCreate must have run
 * first.
 */
package com.cyveto.xmt.app.utils.publicutils;

import android.content.pm.PackageManager;

import com.cyveto.xmt.app.application.BaseApplication;

public class DeviceUtil {

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String getAppVersion() {
        try {
            // Flags 0 asks for no extra package data; only versionName is used.
            return BaseApplication.INSTANCE.getPackageManager()
                    .getPackageInfo(BaseApplication.INSTANCE.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
