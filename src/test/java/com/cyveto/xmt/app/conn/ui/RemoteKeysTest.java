/*
 * Checks what the remote keys send once the app is connected to a Projector with a chosen MTU.
 * Each click should add one entry to projector.received(), which parses as UTF-8 JSON into an
 * MtMessage carrying command 90 and a key code. press() records how many entries exist, clicks,
 * and parses the first new entry. The other tests cover two quick clicks, slicing at a small MTU,
 * the power key's confirmation and sending with no connection.
 */
package com.cyveto.xmt.app.conn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.cyveto.xmt.app.AppTestCase;
import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.conn.BluetoothControl;
import com.cyveto.xmt.app.ui.dialog.CustomDialog;
import com.cyveto.xmt.app.utils.publicutils.SharedPreferencesUtil;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.Projector;
import valvira.entity.MtMessage;

public class RemoteKeysTest extends AppTestCase {

    private Projector projector;
    private ControllerActivity activity;

    private void connect(int mtu) {
        projector = new Projector(PROJECTOR_MAC, "xiaomotou-01", mtu);
        SharedPreferencesUtil.getInstance().setPreDeviceMac(PROJECTOR_MAC);
        activity = startApp(true).get();
        waitFor(() -> BluetoothControl.getInstance().isConnected());
    }

    /** Presses a key and returns what the projector received for it. */
    private MtMessage press(int keyId) {
        // The entry at index before is taken as this click's message, so nothing else may reach
        // the projector between the count and the click.
        int before = projector.received().size();
        // A key takes clicks again once the main looper has run after its last one.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(keyId).performClick();
        waitFor(() -> projector.received().size() > before);
        byte[] bytes = projector.received().get(before);
        return JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), MtMessage.class);
    }

    @Test
    public void eachKeySendsCommand90WithItsCode() {
        connect(512);
        // Each row pairs a key's view id with the code it must send. The settings key expects the
        // literal 721 rather than a KeyEvent constant.
        int[][] keys = {
                {R.id.iv_key_up, KeyEvent.KEYCODE_DPAD_UP},
                {R.id.iv_key_down, KeyEvent.KEYCODE_DPAD_DOWN},
                {R.id.iv_key_left, KeyEvent.KEYCODE_DPAD_LEFT},
                {R.id.iv_key_right, KeyEvent.KEYCODE_DPAD_RIGHT},
                {R.id.iv_key_ok, KeyEvent.KEYCODE_ENTER},
                {R.id.iv_key_volume_up, KeyEvent.KEYCODE_VOLUME_UP},
                {R.id.iv_key_volume_down, KeyEvent.KEYCODE_VOLUME_DOWN},
                {R.id.iv_key_volume_mute, KeyEvent.KEYCODE_VOLUME_MUTE},
                {R.id.iv_key_menu, KeyEvent.KEYCODE_MENU},
                {R.id.iv_key_home, KeyEvent.KEYCODE_HOME},
                {R.id.iv_key_back, KeyEvent.KEYCODE_BACK},
                {R.id.iv_key_setting, 721},
        };
        for (int[] key : keys) {
            MtMessage message = press(key[0]);
            assertEquals(90, message.getCommand());
            assertEquals(key[1], message.getCode());
        }
        // Key presses vibrate for 100 ms, unlike the 200 ms of a new connection.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void keysPressedTogetherBothArrive() {
        connect(512);
        shadowOf(Looper.getMainLooper()).idle();
        // The second click follows without waiting for the first message, so both sends are in
        // flight together.
        activity.findViewById(R.id.iv_key_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_key_down).performClick();
        waitFor(() -> projector.received().size() == 2);
        // The extra 500 ms lets any duplicate arrive. Summing the codes, 19 + 20 = 39 for up and
        // down, checks that both came once and in either order.
        runFor(500);
        int codes = 0;
        for (byte[] bytes : projector.received()) {
            codes += JSON.parseObject(new String(bytes, StandardCharsets.UTF_8), MtMessage.class).getCode();
        }
        assertEquals(KeyEvent.KEYCODE_DPAD_UP + KeyEvent.KEYCODE_DPAD_DOWN, codes);
    }

    @Test
    public void aKeyLongerThanTheMtuGoesInSlices() {
        // With an MTU of 20 the key message is longer than one write, so the projector must get
        // the slices back as a single received entry.
        connect(20);
        MtMessage message = press(R.id.iv_key_ok);
        assertEquals(90, message.getCommand());
        assertEquals(KeyEvent.KEYCODE_ENTER, message.getCode());
    }

    @Test
    public void powerAsksFirst() {
        connect(512);
        // Power opens a CustomDialog first. Cancel sends nothing over 500 ms, and only confirm
        // sends KEYCODE_POWER as the projector's first message.
        activity.findViewById(R.id.iv_key_power).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        dialog.findViewById(R.id.dialog_cancle).performClick();
        runFor(500);
        assertEquals(0, projector.received().size());

        activity.findViewById(R.id.iv_key_power).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> projector.received().size() == 1);
        MtMessage message = JSON.parseObject(new String(projector.received().get(0), StandardCharsets.UTF_8), MtMessage.class);
        assertEquals(KeyEvent.KEYCODE_POWER, message.getCode());
    }

    @Test
    public void withNoConnectionNothingIsSent() {
        // No MAC is saved here, so the launch does not connect. A key press then sends nothing
        // during 1.5 simulated seconds.
        projector = new Projector(PROJECTOR_MAC, "xiaomotou-01", 512);
        activity = startApp(true).get();
        activity.findViewById(R.id.iv_key_ok).performClick();
        runFor(1500);
        assertEquals(0, projector.received().size());
    }
}
