package com.cyveto.xmt.app.application;

import android.app.Application;

/**
 * The app's Application. INSTANCE is the running application, set before any activity starts.
 */
public class BaseApplication extends Application {

    public static BaseApplication INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }
}
