package com.cyveto.xmt.app.utils.publicutils;

import com.cyveto.xmt.app.application.BaseApplication;

public class PixelsUtil {

    /**
     * dp to px by the display density, rounded: 20dp at density 3 gives 60.
     */
    public static int dip2px(float dpValue) {
        float scale = BaseApplication.INSTANCE.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
