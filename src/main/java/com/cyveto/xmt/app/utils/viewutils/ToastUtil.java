package com.cyveto.xmt.app.utils.viewutils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.application.BaseApplication;

/**
 * Every toast is built on the application context, so it can be shown without an Activity.
 */
public class ToastUtil {
    /**
     * Matches the 11-character line width that makeDialogToast wraps at.
     */
    static final int TEXT_LENTH_MAX = 11;
    /**
     * Last toast from makeBlackCenterText2, kept so the next call can cancel it.
     */
    static Toast result;

    public ToastUtil() {
    }

    private static void makeWhiteText(CharSequence text) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService("layout_inflater");
        View v = inflate.inflate(R.layout.view_white_toast, (ViewGroup) null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(0);
        // Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER.
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    /**
     * No gravity is set, so the toast appears at the system default position.
     */
    public static void makeWhiteBottomText(CharSequence text) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService("layout_inflater");
        View v = inflate.inflate(R.layout.view_white_toast, (ViewGroup) null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(0);
        toast.show();
    }

    public static void makeBlackCenterText(CharSequence text) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService("layout_inflater");
        View v = inflate.inflate(R.layout.view_black_toast, (ViewGroup) null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    public static void makeBlackBottomText(CharSequence text) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService("layout_inflater");
        View v = inflate.inflate(R.layout.view_black_toast, (ViewGroup) null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(0);
        toast.show();
    }

    /**
     * duration goes straight to Toast.setDuration: 0 for LENGTH_SHORT, 1 for LENGTH_LONG.
     */
    private static void makeBlackBottomText(CharSequence text, int duration) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService("layout_inflater");
        View v = inflate.inflate(R.layout.view_black_toast, (ViewGroup) null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(text);
        toast.setView(v);
        toast.setDuration(duration);
        toast.show();
    }

    /**
     * Cancels the previous centered toast first, so rapid calls replace the message instead of
     * queueing behind it.
     */
    private static Toast makeBlackCenterText2(CharSequence text) {
        if (result != null) {
            result.cancel();
            result = null;
        }

        result = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService("layout_inflater");
        View v = inflate.inflate(R.layout.view_black_toast, (ViewGroup) null);
        TextView tv = (TextView) v.findViewById(R.id.tv_toast);
        tv.setText(text);
        result.setView(v);
        result.setDuration(0);
        result.setGravity(17, 0, 0);
        result.show();
        return result;
    }

    public static void makeDialogToastDone(CharSequence msg) {
        // An empty second line leaves the sub text blank.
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

    public static void makeDialogToast(int resourceId, CharSequence msg, CharSequence msg2) {
        // Wraps the second line by default.
        makeDialogToast(resourceId, msg, msg2, true);
    }

    /**
     * Shows an icon, a main line and a sub line; with isTwoLine set, msg2 is split into
     * 11-character lines.
     */
    public static void makeDialogToast(int resourceId, CharSequence msg, CharSequence msg2, boolean isTwoLine) {
        Toast toast = new Toast(BaseApplication.INSTANCE);
        LayoutInflater inflate = (LayoutInflater) BaseApplication.INSTANCE.getSystemService("layout_inflater");
        View v = inflate.inflate(R.layout.view_dialog_toast, (ViewGroup) null);
        TextView mainTv = (TextView) v.findViewById(R.id.main_tv_toast);
        TextView subTv = (TextView) v.findViewById(R.id.sub_tv_toast);
        ImageView toastIcon = (ImageView) v.findViewById(R.id.toast_icon);
        String subMesg = "";
        // Only text longer than 11 is split; e.g. 25 characters gives count 2 and lines of 11, 11
        // and 3.
        if (isTwoLine && !TextUtils.isEmpty(msg2) && msg2.length() > 11) {
            int count = msg2.length() / 11;
            String temp = "";
            int indexStart = 0;

            int indexEnd;
            int i;
            for (i = 0; i < count; ++i) {
                indexEnd = indexStart + 11;
                CharSequence tmp = msg2.subSequence(indexStart, indexEnd);
                temp = temp + tmp + "\n";
                indexStart = indexEnd;
            }

            // When the length is an exact multiple, e.g. 22, nothing remains and the text ends
            // with a newline.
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
        toast.setDuration(0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
