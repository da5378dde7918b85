/*
 * Connects ControllerActivity's @BindView fields to views in its layout and later releases them.
 * The one-argument constructor searches the window's decor view. Each field is filled by id
 * through findRequiredViewAsType, which throws if a view is missing or has the wrong type.
 * unbind() nulls the same nine fields and clears the stored target, so a second call fails with
 * IllegalStateException. Ids and field names here must stay in step with ControllerActivity's
 * annotations.
 */
package com.cyveto.xmt.app.conn.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveto.xmt.app.R;

public class ControllerActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind() and doubles as the already-unbound marker.
     */
    private ControllerActivity target;

    @UiThread
    public ControllerActivity_ViewBinding(ControllerActivity target) {
        // Binds against the whole window, so the activity's layout must already be set or the
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ControllerActivity_ViewBinding(ControllerActivity target, View source) {
        this.target = target;

        // The quoted field description appears in the exception message when the view is missing.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        target.mIvController = Utils.findRequiredViewAsType(source, R.id.iv_controller, "field 'mIvController'", ImageView.class);
        target.mIvScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
        target.mIvFeedback = Utils.findRequiredViewAsType(source, R.id.iv_feedback, "field 'mIvFeedback'", ImageView.class);
        target.mLayoutFristGuide = Utils.findRequiredViewAsType(source, R.id.layout_first_guide, "field 'mLayoutFristGuide'", ConstraintLayout.class);
        target.mLayoutGuideDialog = Utils.findRequiredViewAsType(source, R.id.layout_guide_dialog, "field 'mLayoutGuideDialog'", ConstraintLayout.class);
        target.mTvDialogBtn = Utils.findRequiredViewAsType(source, R.id.tv_dialog_btn, "field 'mTvDialogBtn'", TextView.class);
        target.mIvGuideScan = Utils.findRequiredViewAsType(source, R.id.iv_guide_scan, "field 'mIvGuideScan'", ImageView.class);
        target.mIvGuideFeedback = Utils.findRequiredViewAsType(source, R.id.iv_guide_feedback, "field 'mIvGuideFeedback'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ControllerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIvController = null;
        target.mIvScan = null;
        target.mIvFeedback = null;
        target.mLayoutFristGuide = null;
        target.mLayoutGuideDialog = null;
        target.mTvDialogBtn = null;
        target.mIvGuideScan = null;
        target.mIvGuideFeedback = null;
    }
}
