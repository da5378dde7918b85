/*
 * Base for screens that show a page in a WebView: initView sets the title from the subclass and
 * installs the clients, and a subclass then calls setLoadUrl, which also stores the address used
 * to judge navigation. Requests that match that address apart from the scheme, or that go to
 * about:blank, load in the WebView; any other is handed to the subclass through shouldUrlLoading.
 * A main-frame load error replaces the page with about:blank, and onDestroy tears the WebView down
 * before the base class unbinds the views.
 */
package com.cyveto.xmt.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.constants.H5Constants;
import com.cyveto.xmt.app.ui.view.TitleBar;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import xmt.baofeng.com.common.utils.LogUtil;

/**
 * @ClassName BaseWebActivity
 * @Description h5基类
 */

public abstract class  BaseWebActivity extends BaseActivity {
    protected String TAG = "error";
    /**
     * Bound fields are not private so that the binding class can assign them.
     */
    @BindView(R.id.titleBar)
    protected TitleBar mTitleBar;
    @BindView(R.id.base_web)
    protected WebView mBaseWeb;
    @BindView(R.id.rl_webview)
    RelativeLayout mRlWebview;
    @BindView(R.id.web_close)
    ImageView mWebClose;


    protected String path;
    private String shareImage;
    protected String dirPath;
    protected String url;
    /**
     * The back key steps through WebView history only while this is true; it starts true.
     */
    private boolean canBack = true;

    class BaseWebViewClient extends WebViewClient {


        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.contains(H5Constants.BASE_H5URL_LOGIN) || url.contains(H5Constants.BASE_H5URL_REG)) {
                return;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String weburl) {
            LogUtil.i("Web Request", "request : " + weburl);
            boolean exist = false;
            // This url is the activity field set by setLoadUrl, not a parameter; until it is set,
            // every request returns false and loads in the WebView.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(weburl)) {
                // Drops everything before the first colon, so the scheme is ignored: an https
                // address and an http address with the same remainder compare equal.
                String urlPath = url.substring(url.indexOf(":"), url.length());
                String request = weburl.substring(weburl.indexOf(":"), weburl.length());
                LogUtil.i("Web", "URL:" + urlPath + "  Request:" + request);
                try {
                    // Only the request side is URL-decoded before comparing; about:blank reduces
                    // to :blank and is let through so that setWebViewError can show it.
                    if (urlPath.equals(URLDecoder.decode(request, "utf-8")) || request.equals(":blank")) {
                        return false;
                    } else {
                        shouldUrlLoading(view, weburl);
                        // Returning true tells the WebView not to load the address itself; the
                        // subclass decides what happens to it.
                        return true;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Reached when either address is empty or decoding fails; false lets the WebView load
            // the request.
            return exist;
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            LogUtil.i(TAG, "error http ----" + "-> status code :" + errorResponse.getStatusCode() + "\n" +
                    "Reason : " + errorResponse.getReasonPhrase() + "\n" +
                    "URL : " + request.getUrl() + "\n" +
                    "MimeType : " + errorResponse.getMimeType() + "\n" +
                    "isForMainFrame : " + request.isForMainFrame());
        }

        @Override
        @RequiresApi(api = Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The default implementation passes main-frame errors on to the older overload below,
            // which is why that one returns early from M onward.
            super.onReceivedError(view, request, error);
            LogUtil.i(TAG, "error ---->" + error.getErrorCode() + "  " + error.getDescription());

            if (request.isForMainFrame()) {
                setWebViewError(view, error.getErrorCode());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // From M on the newer overload has already handled this error, so this return keeps it
            // from being handled twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) return;
            LogUtil.i(TAG, "error 6.0以下 ---->" + errorCode + "  " + description);
            setWebViewError(view, errorCode);

        }
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        mWebChromeClient = new WebChromeClient();
        mBaseWeb.setWebViewClient(new BaseWebViewClient());
        mBaseWeb.setWebChromeClient(mWebChromeClient);
    }

    protected void setLoadUrl(String url) {
        // Stored before loading because shouldOverrideUrlLoading compares every later request
        // against this value.
        this.url = url;
        LogUtil.i("Web url:" + this.url);
        // mBaseWeb is bound in BaseActivity.onCreate, so this works only from initView onward.
        mBaseWeb.loadUrl(this.url);
    }

    private void setWebViewError(WebView view, int errorCode) {
        if (view != null) {
            view.loadUrl("about:blank");
        }
    }



    @Override
    protected int setContentView() {
        return R.layout.activity_base_web;
    }


    @Override
    protected void initView() {
        // A static WebView setting, so it applies to every WebView in the process. Only a
        // debuggable build lets the pages be inspected.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        mTitleBar.setTitle(getTitleName());
        initWebView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle so the WebView pauses and resumes together with the
        // screen.
        if (mBaseWeb != null)
            mBaseWeb.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBaseWeb != null)
            mBaseWeb.onPause();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy because BaseActivity unbinds the views there, which sets
        // mBaseWeb to null.
        if (mBaseWeb != null) {
            mBaseWeb.setWebChromeClient(null);
            mBaseWeb.setWebViewClient(null);
            mBaseWeb.getSettings().setJavaScriptEnabled(false);
            mBaseWeb.clearCache(true);

            final ViewGroup parent = (ViewGroup) mBaseWeb.getParent();
            if (parent != null) {
                parent.removeView(mBaseWeb);
            }
            mBaseWeb.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only when there is none left does the
        // activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mBaseWeb.canGoBack() && canBack) {
            mBaseWeb.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected abstract String getTitleName();

    /**
     * Receives every request that shouldOverrideUrlLoading does not let the WebView load itself.
     */
    protected abstract void shouldUrlLoading(WebView mBaseWeb, String weburl);

    private WebChromeClient mWebChromeClient;
}
