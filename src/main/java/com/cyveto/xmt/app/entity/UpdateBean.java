/*
 * Holds a top-level code and a nested Data with the latest version and its prompt rules. The
 * snake_case names follow the JSON keys through the getter and setter names, so renaming an
 * accessor stops that key from being filled.
 */
package com.cyveto.xmt.app.entity;

/**
 * The update check's answer, parsed by fastjson.
 */
public class UpdateBean {
    /**
     * Response status; stays 0 when the key is absent.
     */
    private int code;
    /**
     * Null when the response carries no data object.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static, so it can be built on its own without an outer UpdateBean.
     */
    public static class Data {
        private String user_app_version_code;       // 最新版本号
        /**
         * An int, unlike the other three, which are Strings; a missing key leaves 0.
         */
        private int user_app_version_is_must;       // 2为强制更新
        /**
         * A String, so it must be compared with equals("1"), not ==.
         */
        private String user_app_version_is_popup;   // "1"为不弹窗
        private String user_app_version_is_rule;    // 2一天一次，3一个版本一次

        public String getUser_app_version_code() {
            return user_app_version_code;
        }

        public void setUser_app_version_code(String user_app_version_code) {
            this.user_app_version_code = user_app_version_code;
        }

        public int getUser_app_version_is_must() {
            return user_app_version_is_must;
        }

        public void setUser_app_version_is_must(int user_app_version_is_must) {
            this.user_app_version_is_must = user_app_version_is_must;
        }

        public String getUser_app_version_is_popup() {
            return user_app_version_is_popup;
        }

        public void setUser_app_version_is_popup(String user_app_version_is_popup) {
            this.user_app_version_is_popup = user_app_version_is_popup;
        }

        public String getUser_app_version_is_rule() {
            return user_app_version_is_rule;
        }

        public void setUser_app_version_is_rule(String user_app_version_is_rule) {
            this.user_app_version_is_rule = user_app_version_is_rule;
        }
    }
}
