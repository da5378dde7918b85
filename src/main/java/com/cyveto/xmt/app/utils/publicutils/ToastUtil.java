/*
 * Shows short toast messages through one static Toast made on the application context, which
 * initToast creates once and then refills.
 */
package com.cyveto.xmt.app.utils.publicutils;

import android.widget.Toast;

import com.cyveto.xmt.app.application.BaseApplication;

public class ToastUtil {
   private static Toast toast,toast2;
    /**
     * The first call makes the Toast; later calls only set the new text and duration on the same
     * object, so every message reuses one Toast.
     */
    private static Toast initToast(CharSequence text, int length) {
         if (toast == null)
            toast = Toast.makeText(BaseApplication.INSTANCE, text, length);
        else {
            toast.setText(text);
            toast.setDuration(length);
        }
        return toast;
    }

    public static void showShort(CharSequence text) {
        initToast(text, Toast.LENGTH_SHORT).show();
    }
}
