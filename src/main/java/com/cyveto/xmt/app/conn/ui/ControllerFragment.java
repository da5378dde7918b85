/*
 * Shows a remote-control key pad whose buttons send Android key codes through BluetoothControl,
 * plus a connection indicator and tappable agreement and privacy links. Each key press becomes an
 * MtMessage with command MTSendKeyEvent and the key code as a short, followed by a short
 * vibration; the power key first asks for confirmation. The indicator is enabled only while
 * BluetoothControl reports connected. It is refreshed in initView, on every resume and on each
 * BaseConnectEvent received while the fragment is attached. On screens no taller than 1.8333334
 * times their width, the key layout is scaled down.
 */
package com.cyveto.xmt.app.conn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.conn.BluetoothControl;
import com.cyveto.xmt.app.events.BaseConnectEvent;
import com.cyveto.xmt.app.ui.dialog.CustomDialog;
import com.cyveto.xmt.app.ui.fragment.BaseFragment;
import com.cyveto.xmt.app.utils.publicutils.PixelsUtil;

import valvira.entity.MtMessage;
import valvira.schema.Command;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xmt.baofeng.com.common.utils.LogHelper;

public class ControllerFragment extends BaseFragment {

    private static final String TAG = "ControllerFragment";

    @BindView(R.id.iv_connect_state)
    ImageView ivConnectState;
    @BindView(R.id.layout_keys)
    ConstraintLayout layoutKeys;
    @BindView(R.id.tv_user_privacy_tips)
    TextView mUserPrivacyTips;

    @Override
    protected int setContentView() {
        return R.layout.fragment_controller;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        adjustLayout();
        updateConnectState();

        // Cleared first because the two links below are appended to whatever text the view already
        // holds.
        mUserPrivacyTips.setText("");
        // The transparent highlight stops the link area from flashing a colored background when
        // tapped.
        mUserPrivacyTips.setHighlightColor(getResources().getColor(android.R.color.transparent));

        SpannableString spannableStringA = new SpannableString("《用户协议》");

        ClickableSpan clickableSpanA = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getActivity(), UserAgreementActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#666666"));
                // Clears only the underline bit and keeps the paint's other flags.
                ds.setFlags(ds.getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
        };
        // The span covers the whole bracketed title, and EXCLUSIVE_EXCLUSIVE keeps text appended
        // at either edge out of the link.
        spannableStringA.setSpan(clickableSpanA, 0, spannableStringA.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserPrivacyTips.append(spannableStringA);

        SpannableString commaString = new SpannableString("");
        mUserPrivacyTips.append(commaString);

        SpannableString spannableStringB = new SpannableString("《隐私协议》");
        ClickableSpan clickableSpanB = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getActivity(), UserPrivacyActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#666666"));
                ds.setFlags(ds.getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
        };
        spannableStringB.setSpan(clickableSpanB, 0, spannableStringB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mUserPrivacyTips.append(spannableStringB);

        // Without LinkMovementMethod, the TextView does not route taps to the ClickableSpans.
        mUserPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach, so events can arrive before the views are bound; the
        // null check in updateConnectState covers that case.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the indicator each time the screen is shown again.
        updateConnectState();
    }

    private void adjustLayout() {

        DisplayMetrics dm = getResources().getDisplayMetrics();
        LogHelper.e(TAG, "width:" + PixelsUtil.dip2px(366) + ",height:"
                + PixelsUtil.dip2px(800)
                + ",dm.widthPixels:" + dm.widthPixels + ",dm.heightPixels:" + dm.heightPixels + "dm.density" + dm.density);

        // shrink the keys on screens that are not taller than this height/width ratio
        final float H_W_FIGURE = 1.8333334F;
        // For example, 1080x1920 at density 3 gives 1.78, which is at most 1.83, so the keys
        // shrink; the width is 360 dp, not above 360, so the scale is 0.8. A 1080x2340 screen
        // gives 2.17 and keeps full size.
        float H_W_ENTITY = (float) dm.heightPixels / dm.widthPixels;
        if (H_W_ENTITY <= H_W_FIGURE) {
            float xyScale = dm.widthPixels / dm.density > 360F ? 0.9F : 0.8F;

            // The pivot sits at top center, so scaling shrinks toward the horizontal middle and
            // keeps the top edge in place.
            layoutKeys.setPivotX(dm.widthPixels / 2);
            layoutKeys.setPivotY(0);
            layoutKeys.setScaleX(xyScale);
            layoutKeys.setScaleY(xyScale);
        }
    }

    private void updateConnectState() {
        // Returns early while the view is not bound yet.
        if (ivConnectState == null) return;

        if (BluetoothControl.getInstance().isConnected()) {
            ivConnectState.setEnabled(true);
        } else {
            ivConnectState.setEnabled(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnectEvent(BaseConnectEvent event) {
        updateConnectState();
    }

    @OnClick({R.id.iv_key_volume_up, R.id.iv_key_up, R.id.iv_key_volume_down, R.id.iv_key_left, R.id.iv_key_ok, R.id.iv_key_right, R.id.iv_key_menu, R.id.iv_key_down, R.id.iv_key_home, R.id.iv_key_volume_mute, R.id.iv_key_power, R.id.iv_key_setting, R.id.iv_key_back})
    public void onViewClicked(View view) {

        // Button ids map to Android KeyEvent codes. Every button except power sends at once; power
        // goes through the dialog in powerOff.
        switch (view.getId()) {

            case R.id.iv_key_up:
                sendKey(KeyEvent.KEYCODE_DPAD_UP);
                break;

            case R.id.iv_key_down:
                sendKey(KeyEvent.KEYCODE_DPAD_DOWN);
                break;

            case R.id.iv_key_left:
                sendKey(KeyEvent.KEYCODE_DPAD_LEFT);
                break;

            case R.id.iv_key_right:
                sendKey(KeyEvent.KEYCODE_DPAD_RIGHT);
                break;

            case R.id.iv_key_ok:
                sendKey(KeyEvent.KEYCODE_ENTER);
                break;

            case R.id.iv_key_volume_down:
                sendKey(KeyEvent.KEYCODE_VOLUME_DOWN);
                break;

            case R.id.iv_key_volume_up:
                sendKey(KeyEvent.KEYCODE_VOLUME_UP);
                break;

            case R.id.iv_key_volume_mute:
                sendKey(KeyEvent.KEYCODE_VOLUME_MUTE);
                break;

            case R.id.iv_key_menu:
                sendKey(KeyEvent.KEYCODE_MENU);
                break;

            case R.id.iv_key_home:
                sendKey(KeyEvent.KEYCODE_HOME);
                break;

            case R.id.iv_key_back:
                sendKey(KeyEvent.KEYCODE_BACK);
                break;
            case R.id.iv_key_setting:
                // device-specific settings key code
                sendKey(721);
                break;
            case R.id.iv_key_power:
                powerOff();
                break;
        }
    }

    private void sendKey(int msgCode) {
        MtMessage mtMessage = new MtMessage();
        mtMessage.setCommand(Command.MTSendKeyEvent);
        // The code is narrowed to short; the key codes sent here all fit in a short's range.
        mtMessage.setCode( (short) msgCode);
        BluetoothControl.getInstance().sendMsg(mtMessage);

        // Vibrates for 100 ms after every send, whether or not a device is connected, because the
        // outcome of sendMsg is not checked.
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    //发送power key
    public void powerOff() {
        // Only confirm sends KEYCODE_POWER; cancel sends nothing.
        final CustomDialog dialog = new CustomDialog(getActivity());
        dialog.show();
        dialog.setContentText("确定关闭小魔投吗？").setOnDialogConfirmListener(new CustomDialog.OnDialogConfimListener() {
            @Override
            public void confirm() {
                //发送powerKey
                sendKey(KeyEvent.KEYCODE_POWER);
            }

            @Override
            public void cancel() {
            }
        });
    }
}
