/*
 * Short constants for player states. Values 0 to 15 cover playback, seeking, ad and cutdown
 * phases. A separate range from 100 to 103 tracks the try-play countdown, so the two groups can
 * never collide when compared.
 */
package xmt.cyveto.com.common;

public class SdkPlayerStatus {

    public static final short PLAYER_STATE_IDLE = 0;
    public static final short PLAYER_STATE_PREPARED = 1;
    public static final short PLAYER_STATE_PLAYING = 2;
    public static final short PLAYER_STATE_PAUSED = 3;
    public static final short PLAYER_STATE_STOP = 4;
    public static final short PLAYER_STATE_ERROR = 5;
    public static final short PLAYER_STATE_LOADING = 6;
    public static final short PLAYER_STATE_SEEK_COMPLETED = 7;
    public static final short PLAYER_STATE_AD_START = 8;
    public static final short PLAYER_STATE_AD_END = 9;
    public static final short PLAYER_STATE_MIDDLE_AD_START = 10;
    public static final short PLAYER_STATE_MIDDLE_AD_END = 11;
    public static final short PLAYER_STATE_MIDDLE_AD_COMING = 12;
    public static final short PLAYER_STATE_MIDDLE_AD_SKIP = 13;

    /**
     * Cutdown start and end are the last playback values; the try-play group begins at 100 below.
     */
    public static final short PLAYER_STATE_CUTDOWN_START = 14;
    public static final short PLAYER_STATE_CUTDOWN_END = 15;
    public static final short PLAYER_TRYPLAY_STATE_IDLE = 100;         // 倒计时状态-无
    public static final short PLAYER_TRYPLAY_STATE_NO_TRY_PLAY = 101;  // 倒计时状态-无倒计时，正常播放
    public static final short PLAYER_TRYPLAY_STATE_TRYING = 102;       // 倒计时状态-倒计时进行中
    /**
     * The only try-play value without an inline note; it is distinct from 101, which marks normal
     * play with no countdown.
     */
    public static final short PLAYER_TRYPLAY_STATE_NORMAL_PLAY = 103;
}
