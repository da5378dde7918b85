/*
 * Each page address appends a path to NetConstants.BASE_URL plus "/h5", so changing BASE_URL moves
 * every page together.
 */
package com.cyveto.xmt.app.constants;

/**
 * @ClassName H5Constants
 * @Description h5页面地址
 */

public class H5Constants {

    public static final String BASE_H5URL = NetConstants.BASE_URL + "/h5";
    // 登录
    public static final String BASE_H5URL_LOGIN = BASE_H5URL + "/login";
    // 注册
    public static final String BASE_H5URL_REG = BASE_H5URL + "/register";
    // 用户协议
    public static final String USER_AGREEMENT = BASE_H5URL + "/agreement.html";
    // 隐私协议
    public static final String USER_PRIVACY = BASE_H5URL + "/privacy.html";
}
