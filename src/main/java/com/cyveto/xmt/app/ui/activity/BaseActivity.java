/*
 * Base for the app's screens: onCreate inflates the layout id a subclass returns, binds its views,
 * restores saved state, reads the fromPage extra and then calls initView. It also reports resume
 * and pause to the analytics agent, forwards permission results as EventBus events, and, when a
 * subclass turns it on, lets the user close the screen by dragging from the left edge.
 */
package com.cyveto.xmt.app.ui.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.events.OnRequestPermissionEvent;
import com.cyveto.xmt.app.ui.dialog.CustomDialog;
import com.cyveto.xmt.app.utils.publicutils.PixelsUtil;
import com.cyveto.xmt.app.utils.sysutils.StatusBarHelper;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import xmt.baofeng.com.common.utils.LogUtil;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    protected String fromPage = ""; // 页面跳转参数
    protected String vid = "";
    protected String vname = "";
    protected String atype = "";

    private Unbinder mUnbinder;
    private float mTouchStartX;
    /**
     * Set when a touch starts inside the left edge zone and cleared on release; only while it is
     * set do move and up events slide or close the screen.
     */
    private boolean mNeedHandleTouchBack = false;
    private boolean mSlideRightBack = false;
    private long starttime;

    // 加载视图
    private ConstraintLayout mLoadingView;
    // 网络异常视图
    private ConstraintLayout mNetErrorView;

    // 初始化视图
    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before ButterKnife.bind, which looks the views up in the layout inflated here.
        setContentView(setContentView());

        StatusBarHelper.translucent(this);

        mUnbinder = ButterKnife.bind(this);

        // Subclasses override restoreInstance; it runs before initView, so restored values are
        // ready when views are set up.
        if (savedInstanceState != null) restoreInstance(savedInstanceState);

        if (getIntent().getExtras() != null) {
            // Stays "" when the extra is missing.
            fromPage = getIntent().getExtras().getString("fromPage", "");
        }

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        LogUtil.d(TAG, "onResume," + this.getLocalClassName());
        // Reset on every resume, so it marks the latest return to the foreground.
        starttime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        LogUtil.d(TAG, "onPause," + this.getLocalClassName());
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so it takes the place of the default exit transition, whether
        // finish came from the swipe or from elsewhere.
        if (mSlideRightBack) {
            overridePendingTransition(0, R.anim.translate_out_right);
        }
    }
    protected abstract int setContentView();

    protected void setFullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Runs on every SDK level, while the transparent system bars above apply only from
        // Lollipop on.
        getSupportActionBar().hide();
    }

    protected void restoreInstance(Bundle saveInstanceState) {
    }

    public void setSlideRightBack(boolean slideRightBack) {
        mSlideRightBack = slideRightBack;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and clears the bound view fields, so a subclass must finish
        // with those views before calling super.
        if (mUnbinder != null) mUnbinder.unbind();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (mSlideRightBack) {
            View view = this.findViewById(android.R.id.content);
            // Converted from dp, so the edge zone is 20dp wide and a release must land more than
            // 100dp to the right of the start to close the screen.
            int slideWidth = PixelsUtil.dip2px(20);
            int trueWidth = PixelsUtil.dip2px(100);
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    mTouchStartX = ev.getX();
                    // Example: a touch at 30dp qualifies only if its reported size is below 0.02,
                    // while one at 10dp always qualifies.
                    if (mTouchStartX < slideWidth || (mTouchStartX < slideWidth * 2 && ev.getSize() < 0.02)) {
                        mNeedHandleTouchBack = true;
                    }
                }
                break;
                case MotionEvent.ACTION_UP: {
                    if (mNeedHandleTouchBack) {
                        mNeedHandleTouchBack = false;
                        // Example: start at 10dp and release at 130dp, and the 120dp drag exceeds
                        // 100dp, so the screen finishes; release at 80dp instead and the content
                        // slides back to zero over 200ms.
                        if (ev.getX() - mTouchStartX > trueWidth) {
                            finish();
                        } else {
                            // 回缩到原来的位置
                            ValueAnimator anim = ValueAnimator.ofFloat(view.getTranslationX(), 0);
                            anim.setDuration(200);
                            anim.addUpdateListener(valueAnimator -> {
                                view.setTranslationX((Float) valueAnimator.getAnimatedValue());
                            });
                            anim.start();
                        }
                    }
                }
                break;
                case MotionEvent.ACTION_MOVE: {
                    if (mNeedHandleTouchBack) {
                        // Only rightward drags move the content; moving back left of the start
                        // leaves the last offset in place.
                        if (ev.getX() - mTouchStartX > 0) {
                            view.setTranslationX(ev.getX() - mTouchStartX);
                        }
                    }
                }
                break;
            }
        }

        // Every event still goes through normal dispatch, so child views receive the gesture as
        // well.
        return super.dispatchTouchEvent(ev);
    }

    public void requestAndroidPermission(int requestCode, String[] permissiones) {
        ActivityCompat.requestPermissions(this, permissiones, requestCode);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results are not handled here; any screen or helper that needs them must subscribe to
        // OnRequestPermissionEvent and match the request code.
        EventBus.getDefault().post(new OnRequestPermissionEvent(requestCode, permissions, grantResults));
    }

    public void showGPSDialog() {
        CustomDialog dialog = new CustomDialog(this);
        // Confirm opens the system location settings with request code 0, whose result comes back
        // through onActivityResult; cancel does nothing.
        dialog.show();
        dialog.setConfirmText("打开");
        dialog.setContentText("请打开GPS");
        dialog.setOnDialogConfirmListener(new CustomDialog.OnDialogConfimListener() {
            @Override
            public void confirm() {
                Intent settingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(settingIntent, 0);

            }

            @Override
            public void cancel() {

            }
        });

    }


}
