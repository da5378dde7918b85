/*
 * Hosts the main three-tab screen. Three tab icons drive a ViewPager with swiping disabled, which
 * holds ControllerFragment, DeviceFragment and FeedbackFragment; a tab's index is its page index.
 * initView builds the tabs before the pager so that setCurrentPage(0) can mark the first tab. It
 * then optionally shows a first-run guide overlay, registers for EventBus and starts an update
 * check. It also initializes BluetoothControl and, one second later, asks it to connect a default
 * device. Connection events vibrate, return to the first page and show a toast only while
 * BluetoothControl reports connected, and onDestroy undoes the Bluetooth init and the EventBus
 * registration.
 */
package com.cyveto.xmt.app.conn.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.cyveto.xmt.app.R;
import com.cyveto.xmt.app.api.UpdateApi;
import com.cyveto.xmt.app.conn.BluetoothControl;
import com.cyveto.xmt.app.constants.NetConstants;
import com.cyveto.xmt.app.entity.UpdateBean;
import com.cyveto.xmt.app.events.BaseConnectEvent;
import com.cyveto.xmt.app.ui.activity.BaseActivity;
import com.cyveto.xmt.app.ui.dialog.CustomDialog;
import com.cyveto.xmt.app.ui.dialog.UserGuideDialog;
import com.cyveto.xmt.app.utils.publicutils.DeviceUtil;
import com.cyveto.xmt.app.utils.publicutils.SharedPreferencesUtil;
import com.cyveto.xmt.app.utils.sysutils.StatusBarHelper;
import com.cyveto.xmt.app.utils.viewutils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xmt.cyveto.com.common.mj.callback.ApiCallBack;
import xmt.baofeng.com.common.utils.DataUtils;
import xmt.baofeng.com.common.utils.LogHelper;

public class ControllerActivity extends BaseActivity {

    private static final String TAG = "ControllerActivity";

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.iv_controller)
    ImageView mIvController;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    @BindView(R.id.iv_feedback)
    ImageView mIvFeedback;
    @BindView(R.id.layout_first_guide)
    ConstraintLayout mLayoutFristGuide;
    @BindView(R.id.tv_dialog_btn)
    TextView mTvDialogBtn;
    @BindView(R.id.iv_guide_scan)
    ImageView mIvGuideScan;
    @BindView(R.id.iv_guide_feedback)
    ImageView mIvGuideFeedback;
    @BindView(R.id.layout_guide_dialog)
    ConstraintLayout mLayoutGuideDialog;

    /**
     * Tab icons in page order: controller, scan, feedback. A tab's index here is the ViewPager
     * page it selects, so this order must match mFragment.
     */
    private List<ImageView> mTabImageViews = new ArrayList<>();
    /**
     * Fragments in page order; the adapter hands back these same instances instead of creating new
     * ones.
     */
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_controller;
    }

    @Override
    protected void initView() {
        StatusBarHelper.setStatusBarDarkMode(this);
        initTabImageViews();
        initFragmentAndViewPager();
        // The guide runs when the stored flag is true or has never been written, because the
        // default is true.
        boolean isAgree = SharedPreferencesUtil.getInstance().getBoolean("isFirstStart_v24", true);
        if (isAgree) {
            initFirstGuide();
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //检查更新
        checkUpdate();

        BluetoothControl.getInstance().init(this);
        // new Handler() posts to the looper of the thread running initView, so the default-device
        // connect runs 1000 ms after init rather than immediately.
        new Handler().postDelayed(() -> {
            //连接默认设备
            BluetoothControl.getInstance().connectDefaultDevice();
        },1000);
    }

    private void initTabImageViews() {
        mTabImageViews.add(mIvController);
        mTabImageViews.add(mIvScan);
        mTabImageViews.add(mIvFeedback);
        // Null views are skipped, so a missing icon gets no listener.
        for (ImageView imageView : mTabImageViews) {
            if (imageView != null) {
                imageView.setOnClickListener(v -> {
                    int position = 0;
                    // The clicked view is matched by id against the list; if no id matches,
                    // position stays 0 and the first page is shown.
                    for (int i = 0; i < mTabImageViews.size(); i++) {
                        if (mTabImageViews.get(i).getId() == v.getId()) {
                            position = i;
                            break;
                        }
                    }

                    setCurrentPage(position);
                });
            }
        }
    }

    private void initFragmentAndViewPager() {
        mFragment.add(new ControllerFragment());
        mFragment.add(new DeviceFragment());
        mFragment.add(new FeedbackFragment());
        //eliminate viewpager slide
        mViewPager.setOnTouchListener((v, event) -> true);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }

            @Override
            public int getCount() {

                return mFragment.size();
            }
        });

        // Relies on mTabImageViews already being filled; if this ran earlier, no tab would be
        // marked selected.
        setCurrentPage(0);
    }

    /**
     * Marks only the tab at position as selected and jumps the pager there without animation. A
     * position outside 0..size-1 deselects every tab and leaves the pager where it was.
     */
    private void setCurrentPage(int position) {

        for (int i = 0; i < mTabImageViews.size(); i++) {
            if (i == position) {
                mTabImageViews.get(i).setSelected(true);
                mViewPager.setCurrentItem(i, false);
            } else {
                mTabImageViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * Walks the first-run overlay through its steps. The dialog button hides the inner dialog and
     * shows the scan hint. The next overlay tap swaps the scan hint for the feedback hint, and the
     * tap after that hides the overlay. While neither hint is visible, overlay taps do nothing.
     */
    private void initFirstGuide() {
        new UserGuideDialog(ControllerActivity.this).show();
        mLayoutFristGuide.setVisibility(View.VISIBLE);
        mTvDialogBtn.setOnClickListener(v -> {
            mIvGuideScan.setVisibility(View.VISIBLE);
            mLayoutGuideDialog.setVisibility(View.GONE);
        });
        mLayoutFristGuide.setOnClickListener(v -> {
            if (mIvGuideFeedback.getVisibility() == View.VISIBLE) {
                mLayoutFristGuide.setVisibility(View.GONE);
            } else if (mIvGuideScan.getVisibility() == View.VISIBLE) {
                mIvGuideFeedback.setVisibility(View.VISIBLE);
                mIvGuideScan.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what BluetoothControl.init set up in initView.
        BluetoothControl.getInstance().unInit();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread. The decision reads BluetoothControl's current state, not the
     * event's fields, so when the device is not connected nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnectEvent(BaseConnectEvent event) {
        boolean connected = BluetoothControl.getInstance().isConnected();
        LogHelper.d("BluetoothControl", "recConnectEvent, isConnected:" + connected + ",mac:" + event.getBleMac());
        if (connected) {//连接成功
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
            // Switches back to the controller page after a connection.
            setCurrentPage(0);
            ToastUtil.makeDialogToastDone("连接成功");
        }
    }

    private void checkUpdate(){

        UpdateApi updateApi = new UpdateApi();
        updateApi.update(getApplicationContext(), new ApiCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Only a reply with code 0 and a non-null data block can lead to a dialog.
                UpdateBean updateBean = JSON.parseObject(s, UpdateBean.class);

                if (updateBean.getCode() == 0 ){
                    UpdateBean.Data data = updateBean.getData();
                    if (data == null){
                        return;
                    }
                    String newVersionStr = data.getUser_app_version_code();
                    // Versions are split on literal dots and compared part by part as integers; a
                    // part that is not numeric makes Integer.parseInt throw NumberFormatException.
                    String newVersions[]=newVersionStr.split("\\.");
                    String oldVersionStr = DeviceUtil.getAppVersion();
                    String oldVersions[]=oldVersionStr.split("\\.");

                    //是否强制更新
                    int isMust = data.getUser_app_version_is_must();
                    //是否立即弹窗更新
                    String isPopup = data.getUser_app_version_is_popup();
                    //更新提示规则
                    String rule = data.getUser_app_version_is_rule();
                    //判断是否需要更新
                    boolean isUpdate = false;
                    // Walks the server's parts from left to right, and the first part that differs
                    // decides. New 1.2.10 against old 1.2.9 gives 10 > 9, so update. New 1.3.1
                    // against old 1.3 runs out of old parts at the third, so update. New 1.3
                    // against old 1.3.1 finds every server part equal, so no update.
                    for (int i = 0;i<newVersions.length;i++){
                        if (oldVersions.length < i+1){
                            isUpdate = true;
                            break;
                        }
                        if (Integer.parseInt(newVersions[i]) > Integer.parseInt(oldVersions[i])){
                            isUpdate = true;
                            break;
                        }else if(Integer.parseInt(newVersions[i]) < Integer.parseInt(oldVersions[i]) ){
                            isUpdate = false;
                            break;
                        }
                    }

                    //用户提示更新规则
                    switch (Integer.parseInt(rule)){
                        // A rule other than 2 or 3 adds no filter; the rule string must parse as
                        // an integer.
                        case 2:     //一天只提示一次
                            // inADay both tests and records the date. The first check each day
                            // returns false and lets the prompt through, and later checks that day
                            // suppress it.
                            if (inADay()) {
                                isUpdate = false;
                            }
                            break;
                        case 3:     //版本更新只提示一次
                            // has_update keeps the last version prompted, so each new version
                            // is prompted once.
                            if (newVersionStr.equals(SharedPreferencesUtil.getInstance().getString("has_update", ""))) {
                                isUpdate = false;
                            } else {
                                if (isUpdate) {
                                    // Stored before the isPopup check below, so a version counts
                                    // as prompted even if the dialog is then suppressed.
                                    SharedPreferencesUtil.getInstance().setString("has_update", newVersionStr);
                                }
                            }
                            break;
                    }

                    //判断是否弹窗
                    if (isPopup.equals("1")){       //为"1"时不弹窗
                        isUpdate = false;
                    }
                    if (isUpdate){
                        CustomDialog customDialog = new CustomDialog(ControllerActivity.this);
                        CustomDialog.OnDialogConfimListener listener = new CustomDialog.OnDialogConfimListener(){
                            @Override
                            public void confirm() {
                                // startActivity throws when no installed app handles the VIEW
                                // intent for the download Uri; the catch then shows a toast
                                // instead.
                                try {
                                    Uri uri = Uri.parse(NetConstants.UPDATE_DOWNLOAD);
                                    Intent intent = new Intent(Intent.ACTION_VIEW ,uri);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    ToastUtil.makeBlackCenterText("您的手机没有安装浏览器，请安装后重试或访问 https://api.example/index/download 下载最新版本");
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        };
                        // isMust 2 selects the forced variant with only a confirm button. Any
                        // other value adds a cancel button, and its handler does nothing.
                        if (isMust == 2){       //强制更新
                            customDialog.show();
                            customDialog.setContentText("当前旧版本不能用了，需要更新才能继续使用。").setConfirmText("立即更新")
                                    .setSingleButton()
                                    .setOnDialogConfirmListener(listener)
                                    .setConfirmFinishNotDismiss()
                                    .setCancelable(false);
                        }else {
                            customDialog.show();
                            customDialog.setContentText("发现新版本，马上更新体验一下！").setConfirmText("立即更新").setCancleText("暂不更新")
                                    .setOnDialogConfirmListener(listener);
                        }
                    }
                }
            }

            // A failed request is ignored and no prompt is shown.
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);

            }
        });

    }

    /**
     * Compares today's date string with the one stored under "data". On a different day it stores
     * today and returns false. For example, the first call on a day returns false and saves the
     * day, and a second call that day returns true.
     */
    private boolean inADay() {
        String nowTime = DataUtils.getStringDateShort();
        String oldTime = SharedPreferencesUtil.getInstance().getString("data", "");
        if (nowTime.equals(oldTime)) {      //判断为一天
            return true;
        } else {        //一天之外
            SharedPreferencesUtil.getInstance().setString("data", nowTime);
            return false;
        }
    }
}
