/*
 * Robolectric tests that drive the app's view code and read back what reaches the screen: toast
 * builders, the custom dialog's setters and buttons, the controller activity's GPS dialog,
 * permission results and full-screen switch, and a countdown text view. Most tests get a running
 * ControllerActivity from startApp(true) and look up views by id in the latest toast or dialog.
 * Side effects are seen through Robolectric shadows (started intents, toasts, the main looper's
 * clock) and through the default EventBus.
 */
package com.cyveto.xmt.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyveto.xmt.app.AppTestCase;
import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.conn.ui.ControllerActivity;
import com.cyveto.xmt.app.events.OnRequestPermissionEvent;
import com.cyveto.xmt.app.ui.dialog.CustomDialog;
import com.cyveto.xmt.app.utils.viewutils.ToastUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import xmt.cyveto.com.common.CountDownView;

public class ViewsTest extends AppTestCase {

    /**
     * Filled by onPermission only while this instance is registered on the default EventBus, which
     * only permissionResultsAndFullScreen does.
     */
    private final List<OnRequestPermissionEvent> permissionEvents = new ArrayList<>();

    @Subscribe
    public void onPermission(OnRequestPermissionEvent event) {
        permissionEvents.add(event);
    }

    @Test
    public void toastsShowTheirText() {
        ToastUtil.makeWhiteBottomText("白色");
        assertEquals("白色", toastText(R.id.tv_toast));
        ToastUtil.makeBlackCenterText("黑色");
        assertEquals("黑色", toastText(R.id.tv_toast));
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        ToastUtil.makeDialogToastError("失败", "一二三四五六七八九十一一二三四五六七八九十二一二三");
        assertEquals("失败", toastText(R.id.main_tv_toast));
        // The 25-character sub-text comes back cut into lines of 11: 11 characters, a newline, 11
        // more, a newline, then the last 3.
        assertEquals("一二三四五六七八九十一\n一二三四五六七八九十二\n一二三", toastText(R.id.sub_tv_toast));
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_icon);
        // The icon is identified by the resource its shadow drawable was created from, so this
        // checks the error toast shows the error mipmap.
        assertEquals(R.mipmap.toast_icon_error, shadowOf(icon.getDrawable()).getCreatedFromResId());

        ToastUtil.makeDialogToastDone("完成", "一二三四五六七八九十一一二三四五六七八九十二");
        // 22 characters fill exactly two lines and still end in a newline, so a break follows
        // every full line, the last one included.
        assertEquals("一二三四五六七八九十一\n一二三四五六七八九十二\n", toastText(R.id.sub_tv_toast));
        ToastUtil.makeDialogToastDone("完成", "一二三四五六七八九十一一二三", false);
        // With the extra false argument the same kind of text is left unbroken.
        assertEquals("一二三四五六七八九十一一二三", toastText(R.id.sub_tv_toast));

        com.cyveto.xmt.app.utils.publicutils.ToastUtil.showShort("一");
        android.widget.Toast first = ShadowToast.getLatestToast();
        com.cyveto.xmt.app.utils.publicutils.ToastUtil.showShort("二");
        // assertSame shows showShort reuses one Toast and swaps its text instead of showing a new
        // toast.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("二", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customDialogFollowsItsSetters() {
        ControllerActivity activity = startApp(true).get();
        // Slot 0 counts confirm clicks and slot 1 cancel clicks; an array lets the anonymous
        // listener change them.
        final int[] calls = new int[2];
        CustomDialog dialog = new CustomDialog(activity).setContentText("标题");
        dialog.show();
        // These setters run after show, so they must reach views already on screen.
        dialog.setSubContent("副标题").setConfirmText("好").setCancleText("不").setOnDialogConfirmListener(
                new CustomDialog.OnDialogConfimListener() {
                    public void confirm() { calls[0]++; }
                    public void cancel() { calls[1]++; }
                });
        assertEquals("标题", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        TextView sub = dialog.findViewById(R.id.dialog_content);
        assertEquals("副标题", sub.getText().toString());
        assertEquals(View.VISIBLE, sub.getVisibility());
        assertEquals("好", ((TextView) dialog.findViewById(R.id.dialog_confirm)).getText().toString());
        dialog.findViewById(R.id.dialog_cancle).performClick();
        assertEquals(1, calls[1]);
        assertFalse(dialog.isShowing());

        dialog.show();
        // setSingleButton hides the cancel button and the buy_line3 divider;
        // setConfirmFinishNotDismiss keeps the dialog open after confirm runs.
        dialog.setSingleButton().setConfirmFinishNotDismiss();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancle).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.buy_line3).getVisibility());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertEquals(1, calls[0]);
        assertTrue(dialog.isShowing());

        // Setters called before the first show must still take effect once the dialog is shown.
        CustomDialog early = new CustomDialog(activity).setConfirmText("好").setSingleButton();
        early.show();
        assertEquals("好", ((TextView) early.findViewById(R.id.dialog_confirm)).getText().toString());
        assertEquals(View.GONE, early.findViewById(R.id.dialog_cancle).getVisibility());
    }

    @Test
    public void gpsDialogOpensTheLocationSettings() {
        ControllerActivity activity = startApp(true).get();
        activity.showGPSDialog();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("请打开GPS", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // getNextStartedActivityForResult only sees activities started for a result, so this also
        // checks how the settings screen is opened.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, intent.getAction());
    }

    @Test
    public void permissionResultsAndFullScreen() {
        ControllerActivity activity = startApp(true).get();
        EventBus.getDefault().register(this);
        activity.onRequestPermissionsResult(7, new String[]{"p"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, permissionEvents.size());
        assertEquals(7, permissionEvents.get(0).getRequestCode());
        assertEquals("p", permissionEvents.get(0).getPermissions()[0]);

        assertTrue(activity.getSupportActionBar().isShowing());
        activity.setFullScreen();
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void countDownShowsItsFormatsAndEnds() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        final boolean[] ended = {false};
        view.setOnTimeEndListener(() -> ended[0] = true);
        // 3 725 000 ms is 3725 s, that is 1 h 2 min 5 s, shown as 01:02:05 once idle runs the
        // first update.
        view.start(3725_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01:02:05", view.getText().toString());
        // 3650 s later 75 s remain; under an hour only minutes and seconds show, 01:15.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3650));
        assertEquals("01:15", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals("00:30", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // With 10 s left the text has switched to a seconds form, its first two characters covered
        // by two spans.
        assertEquals("10s", view.getText().toString());
        assertEquals(2, ((Spanned) view.getText()).getSpans(0, 2, Object.class).length);
        assertFalse(ended[0]);
        // Not ended with 10 s left; 11 more seconds pass the end and the listener has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(ended[0]);
    }
}
