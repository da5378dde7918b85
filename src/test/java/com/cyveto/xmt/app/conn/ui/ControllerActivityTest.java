/*
 * Starts ControllerActivity as a user would and checks several things: the three-page pager and
 * its tab icons, the first-start agreement dialog that the "isFirstStart_v24" preference controls,
 * the step-by-step guide overlay, and the automatic connection to a saved projector.
 * startApp(false) leaves the preference unset, so the dialog and the guide show. startApp(true)
 * stores false first, so neither shows. Views are looked up again whenever a page may have been
 * rebuilt.
 */
package com.cyveto.xmt.app.conn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyveto.xmt.app.AppTestCase;
import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.conn.BluetoothControl;
import com.cyveto.xmt.app.ui.dialog.UserGuideDialog;
import com.cyveto.xmt.app.utils.publicutils.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.Projector;

public class ControllerActivityTest extends AppTestCase {

    @Test
    public void tabIconsSwitchPagesAndThePagerDoesNotSwipe() {
        ControllerActivity activity = startApp(true).get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        View remote = activity.findViewById(R.id.iv_controller);
        View device = activity.findViewById(R.id.iv_scan);
        View feedback = activity.findViewById(R.id.iv_feedback);
        // Page indices as the clicks below show: 0 is the remote, 1 the device list and 2
        // feedback. Exactly one tab icon is selected at a time.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(remote.isSelected());
        assertTrue(activity.findViewById(R.id.layout_keys).isShown());

        feedback.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(feedback.isSelected());
        assertFalse(remote.isSelected() || device.isSelected());

        device.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(device.isSelected());
        assertFalse(remote.isSelected() || feedback.isSelected());

        // A drag from x=300 to x=10 would move a normal ViewPager from page 1 to page 2.
        // ACTION_DOWN must be consumed (return true) so the MOVE and UP reach the pager, which
        // proves the swipe was delivered and ignored because the item stays 1.
        long now = SystemClock.uptimeMillis();
        assertTrue(pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0)));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 100, 0));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void firstStartShowsTheAgreementUntilAgreed() {
        ControllerActivity activity = startApp(false).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserGuideDialog);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.dialog_content);
        // The agreement text must start with the fixed greeting and carry four clickable links;
        // WebPagesTest checks where those links go.
        assertTrue(content.getText().toString().startsWith("感谢您选择小魔投APP。"));
        Spanned text = (Spanned) content.getText();
        assertEquals(4, text.getSpans(0, text.length(), ClickableSpan.class).length);

        // Back does nothing.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());

        // Confirming closes the dialog without finishing the activity and stores false. The value
        // read back uses true as its default, so a missing write would fail the assertion.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(SharedPreferencesUtil.getInstance().getBoolean("isFirstStart_v24", true));

        // Clearing ShadowDialog means getLatestDialog only sees dialogs from the second launch.
        // Null then shows that the stored flag alone suppresses the agreement.
        ShadowDialog.reset();
        startApp(false);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningTheAgreementClosesTheApp() {
        ControllerActivity activity = startApp(false).get();
        // Declining finishes the activity and leaves the flag unwritten, so it reads back as its
        // default true.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(SharedPreferencesUtil.getInstance().getBoolean("isFirstStart_v24", true));
    }

    @Test
    public void guideOverlayWalksItsSteps() {
        // The guide advances one step per tap. The card's button hides the card and shows the scan
        // hint. A tap on the overlay swaps it for the feedback hint, and a second tap hides the
        // whole overlay.
        ControllerActivity activity = startApp(false).get();
        View overlay = activity.findViewById(R.id.layout_first_guide);
        View card = activity.findViewById(R.id.layout_guide_dialog);
        View scanHint = activity.findViewById(R.id.iv_guide_scan);
        View feedbackHint = activity.findViewById(R.id.iv_guide_feedback);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, card.getVisibility());

        activity.findViewById(R.id.tv_dialog_btn).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals(View.VISIBLE, scanHint.getVisibility());

        overlay.performClick();
        assertEquals(View.GONE, scanHint.getVisibility());
        assertEquals(View.VISIBLE, feedbackHint.getVisibility());

        overlay.performClick();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void startConnectsTheSavedProjector() {
        // Only the Projector and the saved MAC are set up before launch. The connect-state icon
        // must start disabled.
        Projector projector = new Projector(PROJECTOR_MAC, "xiaomotou-01", 512);
        SharedPreferencesUtil.getInstance().setPreDeviceMac(PROJECTOR_MAC);
        ControllerActivity activity = startApp(true).get();
        assertFalse(activity.findViewById(R.id.iv_connect_state).isEnabled());
        // Switching to the feedback page first shows that a successful connection brings the pager
        // back to page 0.
        activity.findViewById(R.id.iv_feedback).performClick();

        waitFor(() -> BluetoothControl.getInstance().isConnected());
        // The remote page comes back with a new view.
        View state = activity.findViewById(R.id.iv_connect_state);
        // This reference is the view watched after the disconnect below. The old reference from
        // before the rebuild would not change.
        assertTrue(state.isEnabled());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        // A connection shows the success toast and one 200 ms vibration; RemoteKeysTest expects
        // 100 ms for a key press.
        assertEquals("连接成功", toastText(R.id.main_tv_toast));
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());

        // After the projector drops the link, the icon is disabled again and BluetoothControl
        // reports no connection.
        projector.disconnect();
        waitFor(() -> !state.isEnabled());
        assertFalse(BluetoothControl.getInstance().isConnected());
    }
}
