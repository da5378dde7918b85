/*
 * Defines the string keys under which the app stores its settings and one-time flags, so every
 * reader and writer of a setting agrees on one name. A stored value can be read back only through
 * the exact key string it was saved under.
 */
package com.cyveto.xmt.app.constants;

/**
 * @ClassName SPConstants
 * @Description SP配置常量类
 */

public class SPConstants {
    /**
     * Any two settings that share a key string overwrite each other, so a new key must not reuse
     * one already defined here.
     */
    public static final String DATA = "data";

    public static final String FIRST_ENTRY = "first_entry";

    /**
     * The version suffix is part of the key itself, so changing it makes any value saved under the
     * old string unreachable through this constant.
     */
    public static final String FIRST_RUN = "isFirstRun_v20";
    // 第一次启动
    public static final String FIRST_START = "isFirstStart_v24";
    /**
     * 是否登录了
     */
    public static final String ISLOGIN = "is_login";
    /**
     * 是否填写了调查问卷
     */
    public static final String ISFILLSURVEY = "is_fill_survey";
    /**
     * 登录的类型，或通过哪个渠道登录
     */
    public static final String LOGINTYPE = "login_type";
    /**
     * 用户id
     */
    public static final String BFUID = "bf_uid";
    /**
     * 主播们列表第一次进入滑动顶部的提示存储
     */
    public static final String SLIDE_UP = "slide_up";
    /**
     * 主播们列表第一次进入下拉刷新的提示存储
     */
    public static final String SLIDE_DOWN = "slide_down";
    public static final String USER_DEFAULT_DEVICE_MAC = "user_default_device_mac";
    /**
     * 探索-喜欢,不喜欢的第一次点击提示
     */
    public static final String CLICK_UNLIKE = "click_unlike";
    /**
     * 探索-已看过的第一次点击提示
     */
    public static final String CLICK_WATCHED = "click_watched";
    public static final String SHOW_AUTO_CREATE_VIDEOHALL_TIP = "auto_create_videohall_tip";
    //添加摩投的tip
    public static final String ADD_MT_TIPS = "add_mt_tips";
    //从Cinema进入Mini的tip
    public static final String FIRST_START_WITH_CINEMA_MINI = "first_start_with_cinema_mini";
    //是否第一次连接
    public static final String IS_FIRST_CONNECT = "is_first_connect";
    //是否第一次进入遥控器页面
    public static final String USER_FIRST_ENTER_CONTROLLER = "user_first_enter_controller";
    //记住密码SP
    public static final String KEY_PASSWORD_OPEN = "KEY_PASSWORD_OPEN";

    public static final String USER_FIRST_SCAN_QR_CODE = "user_first_scan_qr_code";
    // 是否已经提示过的升级（强制升级）
    public static final String HAS_UPDATE = "has_update";

    public static final String PRE_CONNECT_DEVICE = "pre_connect_device";

    /**
     * Kept under its own key, separate from USER_DEFAULT_DEVICE_MAC and PRE_CONNECT_DEVICE, so
     * each of the three holds an independent value.
     */
    public static final String CURR_MT_BLE_MAC = "curr_mt_ble_mac";

    public static final String MT_USER_VIP = "mt_user_vip";

}
