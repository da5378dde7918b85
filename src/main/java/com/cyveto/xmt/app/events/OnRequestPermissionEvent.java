/*
 * Carries the outcome of one permission request. DeviceFragment compares requestCode with its own
 * and reads grantResults. The fields are set only in the constructor and have no setters, and the
 * arrays are stored as given, not copied.
 */
package com.cyveto.xmt.app.events;

/**
 * @ClassName OnRequestPermissionEvent
 * @Description 权限申请结果通知
 */

public class OnRequestPermissionEvent {
    private int requestCode;
    private String[] permissions;
    private int[] grantResults;

    public OnRequestPermissionEvent(int requestCode, String[] permissions, int[] grantResults) {
        this.requestCode = requestCode;
        this.permissions = permissions;
        this.grantResults = grantResults;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public int[] getGrantResults() {
        return grantResults;
    }
}
