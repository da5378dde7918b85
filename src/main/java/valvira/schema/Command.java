/*
 * Command numbers as short constants, the same type that MtMessage's getCommand and setCommand
 * use. Each value from 0 through 93 is used once, and two more constants hold -1; declaration
 * order does not follow numeric order, so check the whole class before choosing a new value. Only
 * twelve constants lack @Deprecated. Unlike Code and AuthType, this class has no names table, so a
 * number cannot be turned back into a label here.
 */
package valvira.schema;

public final class Command {
    /**
     * Values 0 to 6 are declared out of order: 3, 2, 4, 0, 1, 5, 6, and all of them are
     * deprecated.
     */
    @Deprecated
    public static final short ReturnUserAuthResult = 3;
    @Deprecated
    public static final short SendMTStatus = 2;
    @Deprecated
    public static final short ReturnConnectWifiResult = 4;
    @Deprecated
    public static final short RequestUserAuth = 0;
    @Deprecated
    public static final short RequestConnectWifi = 1;
    @Deprecated
    public static final short RequestBlePeripherals = 5;
    @Deprecated
    public static final short ReturnBlePeripherals = 6;
    public static final short MTRequestPossibleConnect = 7;
    @Deprecated
    public static final short MTReturnPossibleConnectResult = 8;
    @Deprecated
    public static final short MTRudpServerOpenState = 9;
    /**
     * Value 10 is still in use, while every constant from 11 to 15 is deprecated.
     */
    public static final short MTRequestPlayStart = 10;
    @Deprecated
    public static final short MTRequestPlayPause = 11;
    @Deprecated
    public static final short MTRequestPlayStop = 12;
    @Deprecated
    public static final short MTRequestPlayTime = 13;
    @Deprecated
    public static final short MTReturnPlayTime = 14;
    @Deprecated
    public static final short MTSendPlayStatus = 15;
    /**
     * Value 16 is not deprecated, but 17 to 22, which follow it, are.
     */
    public static final short MTRequestWatchListReload = 16;
    @Deprecated
    public static final short MTRequestSyncState = 17;
    @Deprecated
    public static final short MTRequestPlayInfo = 18;
    @Deprecated
    public static final short MTRetuenPlayInfo = 19;
    @Deprecated
    public static final short MTRequestUSBFiles = 20;
    @Deprecated
    public static final short MTReturnUSBFiles = 21;
    @Deprecated
    public static final short MTRequestPlayFile = 22;

    /**
     * Value 23 is the last non-deprecated constant in the 0 to 25 run; 24 and 25 are deprecated.
     */
    public static final short MTRequestLivePlay = 23;
    @Deprecated
    public static final short MTRequestSetHDMI = 24;
    @Deprecated
    public static final short MTRequestSetDisplayMode = 25;


    /**
     * The values jump from 25 to 32 here; 26 to 31 are declared near the end of the class.
     */
    public static final short MTRequestDeviceReStart = 32;

    /**
     * Value 84 is out of numeric order; 81 to 83 and 85 onward are declared further down.
     */
    public static final short MTRequestUpdateUserVIP = 84;

    /**
     * 71 and 72 are still in use, while 73 and 74 are deprecated and declared later.
     */
    public static final short MTRequestLiveOpenBarrage = 71;
    public static final short MTRequestLiveSyncProgress = 72;
    /**
     * 54 is declared before 51 to 53.
     */
    @Deprecated
    public static final short MTSendUSBAvailable = 54;

    @Deprecated
    public static final short MTRequestQuestionComplete = 51;
    /**
     * 52 and 55 are the only non-deprecated values in the 51 to 55 block.
     */
    public static final short MTRequestReloadAQYPlayer = 52;
    @Deprecated
    public static final short MTRequestUSBAvailable = 53;
    public static final short MTRequestReloadTodayLive = 55;

    /**
     * 90 and 91 are not deprecated; 92 and 93 are declared a few lines below, between 36 and 37.
     */
    public static final short MTSendKeyEvent = 90;
    public static final short MTSendTouchMoveEvent = 91;
    /**
     * Values 33 to 36 continue after 32 here, and 37 to 50 follow as one ordered run.
     */
    @Deprecated
    public static final short MTRequestShowQuestion = 33;
    @Deprecated
    public static final short MTRequestBlePers = 34;
    @Deprecated
    public static final short MTReturnBlePers = 35;
    @Deprecated
    public static final short MTRequestConnectBlePers = 36;
    @Deprecated
    public static final short MTRequestConnectedBlePers = 92;
    @Deprecated
    public static final short MTReturnConnectedBlePers = 93;

    @Deprecated
    public static final short MTRequestHDMI = 37;
    @Deprecated
    public static final short MTReturnHDMI = 38;
    @Deprecated
    public static final short MTRequestVideoHD = 39;
    @Deprecated
    public static final short MTReturnVideoHD = 40;
    @Deprecated
    public static final short MTRequestSetVideoHD = 41;
    @Deprecated
    public static final short MTRequestPlaySeekToTime = 42;
    @Deprecated
    public static final short MTRequestGetDisplayMode = 43;
    @Deprecated
    public static final short MTReturnDisplayMode = 44;
    @Deprecated
    public static final short MTRequestGetTrapezoid = 45;
    @Deprecated
    public static final short MTReturnTrapezoid = 46;
    @Deprecated
    public static final short MTRequestSetTrapezoid = 47;
    @Deprecated
    public static final short MTReturnConnectBlePersResult = 48;
    @Deprecated
    public static final short MTRequestDisConnectBlePers = 49;
    @Deprecated
    public static final short MTReturnDisConnectBlePersResult = 50;
    /**
     * 56 to 70 run in order, and every one of them is deprecated.
     */
    @Deprecated
    public static final short MTRequestExitPlayingToast = 56;
    @Deprecated
    public static final short MTRequestExitPlayingCancel = 57;
    @Deprecated
    public static final short MTRequestUsbDirFiles = 58;
    @Deprecated
    public static final short MTReturnUsbDirFiles = 59;
    @Deprecated
    public static final short MTRequestUploadLogCat = 60;
    @Deprecated
    public static final short MTReturnUploadLogCat = 61;
    @Deprecated
    public static final short MTRequestPreviewTime = 62;
    @Deprecated
    public static final short MTReturnPreviewTime = 63;
    @Deprecated
    public static final short MTRequestBuysucces = 64;

    @Deprecated
    public static final short MTRequestHardwareSetting = 65;
    @Deprecated
    public static final short MTReturnHardwareSetting = 66;
    @Deprecated
    public static final short MTRequestSetPictureMode = 67;
    @Deprecated
    public static final short MTRequestCurPictureMode = 68;
    @Deprecated
    public static final short MTReturnCurPictureMode = 69;
    @Deprecated
    public static final short MTRequestQuitActivity = 70;
    /**
     * 75 to 80 follow in order, all deprecated.
     */
    @Deprecated
    public static final short MTRequestXiaoChengXuQrCodeState = 75;
    @Deprecated
    public static final short MTReturnXiaoChengXuQrCodeState = 76;
    @Deprecated
    public static final short MTRequestSetXiaoChengXuQrCodeState = 77;
    @Deprecated
    public static final short MTRequestSetAutoOffTime = 78;
    @Deprecated
    public static final short MTRequestAutoOffTime = 79;
    @Deprecated
    public static final short MTReturnAutoOffTime = 80;

    /**
     * 29 to 31 are declared before 26 to 28.
     */
    @Deprecated
    public static final short MTRequestLightness = 29;
    @Deprecated
    public static final short MTReturnLightness = 30;
    @Deprecated
    public static final short MTRequestSetLightness = 31;
    @Deprecated
    public static final short MTRequestVolume = 26;
    @Deprecated
    public static final short MTReturnVolume = 27;
    @Deprecated
    public static final short MTRequestSetVolume = 28;
    /**
     * Every remaining value from 73 to 89 here is deprecated, and 87 is declared after 88 and 89.
     */
    @Deprecated
    public static final short MTRequestCloudConnectState = 73;
    @Deprecated
    public static final short MTReturnCloudConnectState = 74;
    @Deprecated
    public static final short MTRequestUpdateState = 81;
    @Deprecated
    public static final short MTReturnUpdateState = 82;
    @Deprecated
    public static final short MTRequestSetUpdateState = 83;
    @Deprecated
    public static final short MTReturnTryPlayState = 85;
    @Deprecated
    public static final short MTRequestCloudConnect = 86;
    @Deprecated
    public static final short MTRequestAutoPlayUdisk = 88;
    @Deprecated
    public static final short MTReturnAutoPlayUdisk = 89;
    @Deprecated
    public static final short MTRequestSetAutoPlayUdisk = 87;
    /**
     * These two constants both hold -1, outside the 0 to 93 range used by all the others.
     */
    @Deprecated
    public static final short MTReturnSetVideoDolby = -1;
    @Deprecated
    public static final short MTRequestSwitchVideoDolbyStatus = -1;

    /**
     * The private constructor blocks instances from outside the class, which only groups
     * constants.
     */
    private Command() {
    }
}
