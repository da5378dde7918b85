/*
 * Connects BaseWebActivity's view fields to views in its layout by id, and clears them again on
 * unbind.
 */
package com.cyveto.xmt.app.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.ui.view.TitleBar;

public class BaseWebActivity_ViewBinding implements Unbinder {
  private BaseWebActivity target;

  @UiThread
  public BaseWebActivity_ViewBinding(BaseWebActivity target) {
    // Without an explicit source view, the views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseWebActivity_ViewBinding(BaseWebActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the layout must
    // contain all four views.
    target.mBaseWeb = Utils.findRequiredViewAsType(source, R.id.base_web, "field 'mBaseWeb'", WebView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
    target.mWebClose = Utils.findRequiredViewAsType(source, R.id.web_close, "field 'mWebClose'", ImageView.class);
    target.mRlWebview = Utils.findRequiredViewAsType(source, R.id.rl_webview, "field 'mRlWebview'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call throw the IllegalStateException above.
    this.target = null;

    target.mBaseWeb = null;
    target.mTitleBar = null;
    target.mWebClose = null;
    target.mRlWebview = null;
  }
}
