/*
 * Callback that reports a package change result as an integer return code.
 */
package xmt.cyveto.com.common.mj.callback;

/**
 * 安装回调
 */
public interface PackageChangeCallback {
    void onPackageInstalled(int returnCode);
}
