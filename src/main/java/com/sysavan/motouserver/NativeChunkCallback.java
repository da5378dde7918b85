package com.sysavan.motouserver;

/**
 * Registered through ValviraServer.InitChunkCallback so native chunk code can call back into Java.
 */
public interface NativeChunkCallback {
    boolean SendSliceThroughBle(byte[] data);
    void onPackageAssembled(byte[] package_);
}
