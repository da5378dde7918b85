/*
 * Sends a GET with no parameters to NetConstants.UPDATE and passes the raw String answer to the
 * given ApiCallBack.
 */
package com.cyveto.xmt.app.api;

import android.content.Context;

import com.cyveto.xmt.app.constants.NetConstants;

import xmt.cyveto.com.common.mj.callback.ApiCallBack;
import xmt.cyveto.com.common.mj.net.RequestApi;

/**
 * 检查更新
 */
public class UpdateApi {

    public void update(Context context, ApiCallBack<String> apiCallBack) {
        RequestApi.getInstance().get(context, NetConstants.UPDATE, null, apiCallBack);
    }
}
