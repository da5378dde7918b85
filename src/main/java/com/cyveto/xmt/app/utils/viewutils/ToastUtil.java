/*
 * Shows custom toasts by inflating one of three layouts, filling its text views and displaying it
 * through a Toast built on BaseApplication.INSTANCE. The plain text helpers differ only in layout,
 * gravity and duration: those that set CENTER gravity appear mid-screen, and the rest keep the
 * toast's default position. The dialog variants all route through the four-argument
 * makeDialogToast, which sets an icon, a main line and an optionally wrapped second line. Each
 * call builds a new Toast, except makeBlackCenterText2, which first cancels the one it showed
 * last.
 */
package com.cyveto.xmt.app.utils.viewutils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.application.BaseApplication;

public class ToastUtil {
    /**
     * Line width, in characters, at which makeDialogToast wraps its second line.
     */
    static final int TEXT_LENTH_MAX = 11;
    /**
     * Last toast shown by makeBlackCenterText2; only that method reads or writes it, so each of
     * its calls cancels the previous one before showing a new one.
     */
    static Toast result;

    /**
     * Centered white toast; it matches makeWhiteBottomText except for the CENTER gravity.
     */
    private static void makeWhiteText(CharSequence text) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_white_toast, null);
        TextView tv = v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * There is no setGravity call, so the toast keeps its default placement.
     */
    public static void makeWhiteBottomText(CharSequence text) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_white_toast, null);
        TextView tv = v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void makeBlackCenterText(CharSequence text) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_black_toast, null);
        TextView tv = v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void makeBlackBottomText(CharSequence text) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_black_toast, null);
        TextView tv = v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * The duration goes straight to setDuration, so callers pass Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    private static void makeBlackBottomText(CharSequence text, int duration) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_black_toast, null);
        TextView tv = v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Returns the toast it shows so a caller can cancel it early; the static result field holds
     * the same reference.
     */
    private static Toast makeBlackCenterText2(CharSequence text) {
        if (result != null) {
            result.cancel();
            result = null;
        }

        result = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_black_toast, null);
        TextView tv = v.findViewById(R.id.tv_toast);
        tv.setText(text);
        result.setView(v);
        result.setDuration(Toast.LENGTH_SHORT);
        result.setGravity(Gravity.CENTER, 0, 0);
        result.show();
        return result;
    }

    /**
     * The empty second argument leaves the sub line blank.
     */
    public static void makeDialogToastDone(CharSequence msg) {
        makeDialogToast(R.mipmap.toast_icon_done, msg, "");
    }

    public static void makeDialogToastDone(CharSequence msg, CharSequence msg2) {
        makeDialogToast(R.mipmap.toast_icon_done, msg, msg2);
    }

    public static void makeDialogToastDone(CharSequence msg, CharSequence msg2, boolean isTwoLine) {
        makeDialogToast(R.mipmap.toast_icon_done, msg, msg2, isTwoLine);
    }

    public static void makeDialogToastError(CharSequence msg) {
        makeDialogToast(R.mipmap.toast_icon_error, msg, "");
    }

    public static void makeDialogToastError(CharSequence msg, CharSequence msg2) {
        makeDialogToast(R.mipmap.toast_icon_error, msg, msg2);
    }

    /**
     * Sets isTwoLine to true by default, so a long msg2 is wrapped.
     */
    public static void makeDialogToast(int resourceId, CharSequence msg, CharSequence msg2) {
        makeDialogToast(resourceId, msg, msg2, true);
    }

    public static void makeDialogToast(int resourceId, CharSequence msg, CharSequence msg2, boolean isTwoLine) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflate.inflate(R.layout.view_dialog_toast, null);
        TextView mainTv = v.findViewById(R.id.main_tv_toast);
        TextView subTv = v.findViewById(R.id.sub_tv_toast);
        ImageView toastIcon = v.findViewById(R.id.toast_icon);
        String subMesg = "";
        // Wrapping runs only when it is enabled and msg2 is longer than TEXT_LENTH_MAX; an
        // 11-character msg2 falls through to the unwrapped branch, and a null or empty one leaves
        // subMesg as "".
        if (isTwoLine && !TextUtils.isEmpty(msg2) && msg2.length() > TEXT_LENTH_MAX) {
            // Number of full 11-character lines; for a 25-character msg2, count is 2.
            int count = msg2.length() / TEXT_LENTH_MAX;
            String temp = "";
            int indexStart = 0;

            int indexEnd;
            // Appends each full line plus a newline; for 25 characters this takes 0-10 and 11-21
            // and leaves indexStart at 22.
            for (int i = 0; i < count; ++i) {
                indexEnd = indexStart + TEXT_LENTH_MAX;
                temp = temp + msg2.subSequence(indexStart, indexEnd) + "\n";
                indexStart = indexEnd;
            }

            // Appends the remaining characters 22-24 with no newline after them; when the length
            // is an exact multiple, such as 22, nothing remains and the text ends with the loop's
            // last newline.
            if (msg2.length() > indexStart) {
                indexEnd = msg2.length();
                subMesg = temp + msg2.subSequence(indexStart, indexEnd);
            } else {
                subMesg = temp;
            }
        } else if (!TextUtils.isEmpty(msg2)) {
            subMesg = msg2.toString();
        }

        toastIcon.setImageResource(resourceId);
        mainTv.setText(msg);
        subTv.setText(subMesg);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
