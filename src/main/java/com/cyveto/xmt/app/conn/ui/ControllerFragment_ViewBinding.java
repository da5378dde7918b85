/*
 * Connects a ControllerFragment to its inflated layout. The constructor fills three view fields
 * and gives each key id a debounced click listener that calls onViewClicked. keyViews keeps the
 * views in the same order as KEY_IDS, so unbind can remove their listeners. unbind runs once,
 * after the constructor.
 */
package com.cyveto.xmt.app.conn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyveto.xmt.app.R;

/**
 * Binds ControllerFragment's views and sends every key's click to onViewClicked. Each lookup
 * throws if the id is missing from the layout or the view has a different type.
 */
public class ControllerFragment_ViewBinding implements Unbinder {
    /**
     * Order only decides each view's slot in keyViews; the click handler receives the clicked view
     * itself.
     */
    private static final int[] KEY_IDS = {
            R.id.iv_key_volume_up,
            R.id.iv_key_up,
            R.id.iv_key_volume_down,
            R.id.iv_key_left,
            R.id.iv_key_ok,
            R.id.iv_key_right,
            R.id.iv_key_menu,
            R.id.iv_key_down,
            R.id.iv_key_home,
            R.id.iv_key_volume_mute,
            R.id.iv_key_power,
            R.id.iv_key_setting,
            R.id.iv_key_back
    };

    private ControllerFragment target;
    /**
     * Sized from KEY_IDS, so both arrays always have the same length.
     */
    private View[] keyViews = new View[KEY_IDS.length];

    @UiThread
    public ControllerFragment_ViewBinding(final ControllerFragment target, View source) {
        this.target = target;

        target.ivConnectState = Utils.findRequiredViewAsType(source, R.id.iv_connect_state, "field 'ivConnectState'", ImageView.class);
        target.layoutKeys = Utils.findRequiredViewAsType(source, R.id.layout_keys, "field 'layoutKeys'", ConstraintLayout.class);
        target.mUserPrivacyTips = Utils.findRequiredViewAsType(source, R.id.tv_user_privacy_tips, "field 'mUserPrivacyTips'", TextView.class);
        for (int i = 0; i < KEY_IDS.length; i++) {
            View view = Utils.findRequiredView(source, KEY_IDS[i], "method 'onViewClicked'");
            keyViews[i] = view;
            // DebouncingOnClickListener ignores a click that comes right after another, so two
            // fast taps send one key.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        ControllerFragment target = this.target;
        // A second unbind throws. target is cleared before the fields are set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivConnectState = null;
        target.layoutKeys = null;
        target.mUserPrivacyTips = null;
        for (int i = 0; i < keyViews.length; i++) {
            // Listeners are removed because each one captures target, which would otherwise stay
            // reachable from the views.
            keyViews[i].setOnClickListener(null);
            keyViews[i] = null;
        }
    }
}
