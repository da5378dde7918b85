/*
 * After the base setup, initView turns on swipe-right to go back and loads
 * H5Constants.USER_AGREEMENT. Links passed to shouldUrlLoading open in the same WebView.
 */
package com.cyveto.xmt.app.conn.ui;

import android.webkit.WebView;

import com.cyveto.xmt.app.constants.H5Constants;
import com.cyveto.xmt.app.ui.activity.BaseWebActivity;

/**
 * 用户协议页面
 */
public class UserAgreementActivity extends BaseWebActivity {

    @Override
    protected void initView() {
        super.initView();
        setSlideRightBack(true);
        setLoadUrl(H5Constants.USER_AGREEMENT);
    }

    @Override
    protected String getTitleName() {
        return "用户协议";
    }

    @Override
    protected void shouldUrlLoading(WebView mBaseWeb, String weburl) {
        mBaseWeb.loadUrl(weburl);
    }
}
