/*
 * Inflates fragment_feedback through BaseFragment and adds no behaviour of its own, as initView is
 * empty.
 */
package com.cyveto.xmt.app.conn.ui;

import android.os.Bundle;
import android.view.View;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.ui.fragment.BaseFragment;

/**
 * 意见反馈页
 */
public class FeedbackFragment extends BaseFragment {

    @Override
    protected int setContentView() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
    }
}
