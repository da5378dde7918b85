/*
 * After the base setup, initView turns on swipe-right to go back and loads
 * H5Constants.USER_PRIVACY. Links passed to shouldUrlLoading open in the same WebView.
 */
package com.cyveto.xmt.app.conn.ui;

import android.webkit.WebView;

import com.cyveto.xmt.app.constants.H5Constants;
import com.cyveto.xmt.app.ui.activity.BaseWebActivity;

/**
 * 隐私协议页面
 */
public class UserPrivacyActivity extends BaseWebActivity {

    @Override
    protected void initView() {
        super.initView();
        setSlideRightBack(true);
        setLoadUrl(H5Constants.USER_PRIVACY);
    }

    @Override
    protected String getTitleName() {
        return "隐私协议";
    }

    @Override
    protected void shouldUrlLoading(WebView mBaseWeb, String weburl) {
        mBaseWeb.loadUrl(weburl);
    }
}
