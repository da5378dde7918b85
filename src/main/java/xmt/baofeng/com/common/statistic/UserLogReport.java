/*
 * Collects connection-flow events into a JSON array and sends them in one HTTP GET. The singleton
 * is configured by init; startRecord begins a session with a fresh array and link type, record
 * appends timestamped events, and reportRecord builds a signed query string and posts the request
 * to a background HandlerThread. The array is not cleared after reporting, so calling reportRecord
 * again without startRecord resends the earlier events along with any added since.
 */
package xmt.baofeng.com.common.statistic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xmt.cyveto.com.common.mj.net.AsyncHttpClient;
import xmt.baofeng.com.common.utils.LogHelper;
import xmt.baofeng.com.common.utils.LogUtil;

public class UserLogReport {
    private static final String TAG = "UserLogReport";
    /**
     * Stored by startRecord and sent as linktype, which also enters the signature.
     */
    public static final int LINK_TYPE_SCAN = 0;
    public static final int LINK_TYPE_BLUETOOTH = 1;
    public static final int LINK_TYPE_RECONNECT = 2;
    public static final int LINK_TYPE_DEVICE_LIST = 3;

    /**
     * Sent as nt; these codes differ from StatisticUtils.getUnet, where Wi-Fi is "1" and mobile
     * "2".
     */
    private static final int NETWORK_NONE = 99;
    private static final int NETWORK_MOBILE = 1;
    private static final int NETWORK_WIFI = 2;
    private static final String DOMAIN = "https://api.vendor.example/user/api/reportConnectLog?";

    /**
     * Values for the event argument of record, which accepts any string without checking it.
     */
    public static final String EVENT_TYPE_START_CLOUD_CONNECT = "start_cloud_connect";
    public static final String EVENT_TYPE_START_BLE_SCAN = "start_ble_scan";
    public static final String EVENT_TYPE_STATE_BLE_DEVICES = "state_ble_devices";
    public static final String EVENT_TYPE_STATE_BLE_DISABLE = "state_ble_disable";
    public static final String EVENT_TYPE_CLICK_BLE_CONNECT = "click_ble_connect";
    public static final String EVENT_TYPE_START_WIFI_CONNECT = "start_wifi_connect";
    public static final String EVENT_TYPE_STATE_CLOUD_CONNECT = "state_cloud_connect";
    public static final String EVENT_TYPE_CLOSE_BLE_DEVICES = "close_ble_devices";
    public static final String EVENT_TYPE_CLOSE_BLE_SUCCEED = "close_ble_succeed";
    public static final String EVENT_TYPE_STATE_BLE_CONNECT = "state_ble_connect";
    public static final String EVENT_TYPE_CLOSE_BLE_DEVICE0 = "close_ble_device0";
    public static final String EVENT_TYPE_CLOSE_WIFI_FAILED = "close_wifi_failed";
    public static final String EVENT_TYPE_CLOSE_BLE_DISABLE = "close_ble_disable";
    public static final String EVENT_TYPE_STATE_WIFI_CONNECT = "state_wifi_connect";
    public static final String EVENT_TYPE_START_WIFI_CHANGE = "start_wifi_change";
    public static final String EVENT_TYPE_CLOSE_WIFI_DISABLE = "close_wifi_disable";
    public static final String EVENT_TYPE_CLOSE_WIFI_INFO = "close_wifi_info";
    public static final String EVENT_TYPE_CLOSE_WIFI_INPUT = "close_wifi_input";
    public static final String EVENT_TYPE_CLOSE_SCANNING_BLE = "close_scanning_ble";


    public static final String EVENT_TYPE_STATE_CODE_CONNECT = "state_code_connect";
    public static final String EVENT_TYPE_START_CODE_CONNECT = "start_code_connect";
    public static final String EVENT_TYPE_START_LIST_CONNECT = "start_list_connect";
    public static final String EVENT_TYPE_STATE_LIST_CONNECT = "state_list_connect";
    public static final String EVENT_TYPE_START_RECONNECT_CONNECT = "start_reconnect_connect";
    public static final String EVENT_TYPE_STATE_RECONNECT_CONNECT = "state_reconnect_connect";
    public static final String EVENT_TYPE_CLICK_WIFI_CHANGE = "click_wifi_change";


    /**
     * Set by init; context is needed by getIMEI, getNetworkState and the HTTP request, so init
     * must run before reportRecord.
     */
    private Context context;
    private String uid;
    private String fr;
    private String ver;
    private int linktype;
    private JSONArray logList;
    private Handler handler;
    private static UserLogReport instance;

    /**
     * The first call creates the instance, and its constructor starts the worker thread; nothing
     * here stops that thread.
     */
    public static UserLogReport getInstance() {
        if (null == instance) {
            instance = new UserLogReport();
        }
        return instance;
    }

    private UserLogReport() {
        HandlerThread handlerThread = new HandlerThread("UserLogReport");
        handlerThread.start();
        // Runnables posted to this handler run on the worker thread one at a time, in posting
        // order.
        handler = new Handler(handlerThread.getLooper());
    }

    public void init(Context context, String uid, String fr, String ver) {
        this.context = context;
        this.uid = uid;
        this.fr = fr;
        this.ver = ver;
    }

    /**
     * Replaces the array, discarding any events that were not yet reported.
     */
    public void startRecord(int linktype) {
        this.logList = new JSONArray();
        this.linktype = linktype;
    }

    /**
     * Requires a prior startRecord, which creates logList. Time is in seconds; content, deviceMac,
     * devVersion and wifiName are left out when empty, and code is left out when negative, so -1
     * means no code, while im is always written.
     */
    public void record(String event, String content, int code, String deviceMac, String devVersion, String wifiName, int im) {
        JSONObject object = new JSONObject();
        try {
            object.put("time", System.currentTimeMillis() / 1000);
            object.put("event", event);
            if (!TextUtils.isEmpty(content)) {
                object.put("content", content);
            }
            if (code >= 0) {
                object.put("code", code);
            }
            if (!TextUtils.isEmpty(deviceMac)) {
                object.put("deviceMac", deviceMac);
            }
            if (!TextUtils.isEmpty(devVersion)) {
                object.put("devVersion", devVersion);
            }
            if (!TextUtils.isEmpty(wifiName)) {
                object.put("wifiName", wifiName);
            }
            object.put("im", im);
            logList.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportRecord() {
        if (logList == null || logList.length() <= 0) {
            return;
        }
        // The events JSON is URI-encoded here, and the client's own encoding is switched off so it
        // is not encoded twice.
        String submitUrl = getBaseUrl() + "&" + "events=" + Uri.encode(logList.toString());
        LogHelper.d(TAG, "reportRecord:" + submitUrl);
        submitLog(submitUrl);
    }

    public int getLinktype() {
        return linktype;
    }

    /**
     * One seconds timestamp feeds both the time parameter and the signature, so the receiver can
     * recompute it. The signature is the MD5 of the string concatenation of uid, linktype, time
     * and a fixed suffix: uid "u1", linktype 0 and time 100 hash "u10100" followed by the suffix.
     */
    private String getBaseUrl() {
        long time = System.currentTimeMillis() / 1000;
        return DOMAIN
                + "uid=" + Uri.encode(uid)
                + "&time=" + time
                + "&fr=" + Uri.encode(fr)
                + "&ve=" + Uri.encode(ver)
                + "&debug=" + "Y"
                + "&imei=" + StatisticUtils.getIMEI(context)
                + "&nt=" + getNetworkState()
                + "&linktype=" + linktype
                + "&sign=" + md5(uid + linktype + time + "SIGN_SALT_PLACEHOLDER");
    }

    private void submitLog(final String url) {
        if (handler == null) {
            return;
        }
        // The response is only logged; a failed request is not retried and its events are not kept
        // for a resend.
        handler.post(new Runnable() {
            @Override
            public void run() {
                getAsyncHttpClient().get(context, url, null, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        LogHelper.d(TAG, "onSuccess statusCode = " + statusCode);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        LogHelper.d(TAG, "onFailure statusCode = " + statusCode);
                    }
                });
            }
        });
    }

    private AsyncHttpClient getAsyncHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient();
        // A new client with a 20 second timeout is built for every request.
        client.setTimeout(20000);
        // The URL comes encoded from getBaseUrl and reportRecord.
        client.setURLEncodingEnabled(false);
        return client;
    }

    /**
     * When the active network is available, the result is Wi-Fi only if the Wi-Fi network is
     * connected or connecting; every other available network, Ethernet included, counts as mobile.
     */
    private int getNetworkState() {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == connManager) {
            return NETWORK_NONE;
        }
        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isAvailable()) {
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiInfo) {
                NetworkInfo.State state = wifiInfo.getState();
                if (null != state)
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        return NETWORK_WIFI;
                    }
            }
            return NETWORK_MOBILE;
        } else {
            return NETWORK_NONE;
        }
    }

    /**
     * Returns "" for empty input; otherwise the 32-character lowercase hex digest of the bytes in
     * the platform default charset. Masking with 0xFF makes byte -1 print as "ff" instead of
     * "ffffffff", and single digits are padded, so 0x0A becomes "0a".
     */
    public static String md5(String sign) {
        if(TextUtils.isEmpty(sign)){
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = md.digest(sign.getBytes());
            StringBuilder signString = new StringBuilder();
            for (byte bb : b) {
                StringBuilder hex = new StringBuilder(Integer.toHexString(bb & 0xFF));
                if (hex.length() == 1)
                    hex.insert(0, "0");
                signString.append(hex.toString());
            }

            LogUtil.i("sign", "sign MD5 : " + signString.toString());
            return signString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
