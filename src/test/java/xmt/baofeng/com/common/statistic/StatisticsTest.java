/*
 * Tests the analytics reporters against the StubServer in server and the platform shadows.
 * BfCountAgent calls and UserLogReport.reportRecord send form requests, seen through
 * server.reports by path; waitFor polls until the expected number has arrived, and runFor lets
 * time pass when nothing should. StatisticUtils is checked for its ids and network type code, and
 * UmengReport for reaching MobclickAgent, counted through its log tag.
 */
package xmt.baofeng.com.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cyveto.xmt.app.AppTestCase;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubs.StubServer;

public class StatisticsTest extends AppTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The ltype parameter of every stats report received so far, in arrival order.
     */
    private List<String> ltypes() {
        List<String> ltypes = new ArrayList<>();
        for (StubServer.Report report : server.reports(StubServer.STATS_PATH)) ltypes.add(report.params.get("ltype"));
        return ltypes;
    }

    @Test
    public void countAgentEventsReachTheStatsServer() {
        BfCountAgent.onActive(context, "42", true);
        // Reports are sent off the test thread, so each check first waits for the count.
        waitFor(() -> ltypes().size() == 1);
        Map<String, String> params = server.reports(StubServer.STATS_PATH).get(0).params;
        assertEquals("active", params.get("ltype"));
        assertEquals("mobile", params.get("appkey"));
        JSONObject log = JSON.parseObject(params.get("log"));
        assertEquals("42", log.getString("userid"));
        assertEquals("2.4.0", log.getString("ver"));
        assertEquals("android", log.getString("ctp"));
        // A true VIP flag is sent as the text 1.
        assertEquals("1", log.getJSONObject("value").getString("isvip"));
        // Kept so every later report that carries rdm can be checked against the same value.
        String rdm = log.getJSONObject("value").getString("rdm");

        // The name holds &, =, +, a space, % and #, which must reach the server unchanged through
        // form encoding.
        BfCountAgent.onPlayVV(context, false, "m", "e", "a&b=c+d 50%#", "1080", 2, 1, 2, 3, "u", "1", "0", "0", "50", "1", "0");
        BfCountAgent.onEvent(context, false, "m", "page", "src", "click", "last");
        BfCountAgent.onShow(context, "page", "v", "2", "t", "1", 0, 5);
        BfCountAgent.onPV(context, false, "page", "parent", 3, "v", "n", "a");
        BfCountAgent.onPay(context, "b", "v", "a", "10", 1, "tok", 1, 0);
        BfCountAgent.onConnect(context, 1, 3, "5", 0, "rid");
        // A usetime of 125900 arrives as 125: divided by 1000 with the remainder dropped.
        BfCountAgent.onActive(context, "42", false, 125900);
        waitFor(() -> ltypes().size() == 8);
        // Each report goes out on its own client, so they may arrive in any order.
        List<String> ltypes = ltypes();
        Collections.sort(ltypes);
        assertEquals(List.of("active", "active", "connect", "event", "pay", "pv", "show", "vv"), ltypes);
        for (StubServer.Report report : server.reports(StubServer.STATS_PATH)) {
            JSONObject value = JSON.parseObject(report.params.get("log")).getJSONObject("value");
            if (value.containsKey("rdm")) assertEquals(rdm, value.getString("rdm"));
            if (value.containsKey("usetime")) assertEquals("125", value.getString("usetime"));
            if ("vv".equals(report.params.get("ltype"))) assertEquals("a&b=c+d 50%#", value.getString("vname"));
        }
    }

    @Test
    public void connectLogIsSignedAndHoldsTheRecordedEvents() {
        UserLogReport report = UserLogReport.getInstance();
        report.init(context, "42", "fr", "2.4.0");
        // The Bluetooth link type is sent as linktype 1.
        report.startRecord(UserLogReport.LINK_TYPE_BLUETOOTH);
        report.record(UserLogReport.EVENT_TYPE_START_BLE_SCAN, "", -1, "", "", "", 0);
        report.record(UserLogReport.EVENT_TYPE_STATE_BLE_CONNECT, "ok & 100%", 1, "AA:BB", "1.0", "", 1);
        report.reportRecord();
        waitFor(() -> server.reports(StubServer.CONNECT_LOG_PATH).size() == 1);

        Map<String, String> params = server.reports(StubServer.CONNECT_LOG_PATH).get(0).params;
        assertEquals("42", params.get("uid"));
        assertEquals("1", params.get("linktype"));
        // The sign is rebuilt from the sent uid, link type and time plus the fixed salt, so any
        // change to that order or salt breaks it.
        assertEquals(UserLogReport.md5("42" + "1" + params.get("time") + "SIGN_SALT_PLACEHOLDER"), params.get("sign"));
        JSONArray events = JSON.parseArray(params.get("events"));
        assertEquals(2, events.size());
        assertEquals("start_ble_scan", events.getJSONObject(0).getString("event"));
        // An event recorded with -1 and empty strings carries no code key.
        assertTrue(!events.getJSONObject(0).containsKey("code"));
        assertEquals("AA:BB", events.getJSONObject(1).getString("deviceMac"));
        assertEquals("ok & 100%", events.getJSONObject(1).getString("content"));

        // A record with no events is not sent: one second later there is still only the first
        // report.
        report.startRecord(UserLogReport.LINK_TYPE_SCAN);
        report.reportRecord();
        runFor(1000);
        assertEquals(1, server.reports(StubServer.CONNECT_LOG_PATH).size());
    }

    @Test
    public void statisticIdsComeFromTheManifestAndTheDevice() {
        assertEquals("2.4.0", StatisticUtils.getVersion(context));
        assertEquals("1001", StatisticUtils.getGid(context));

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Wi-Fi maps to 1, mobile to 2, and no active network or a null context to 0.
        assertEquals("1", StatisticUtils.getUnet(context));
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("2", StatisticUtils.getUnet(context));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("0", StatisticUtils.getUnet(context));
        assertEquals("0", StatisticUtils.getUnet(null));
    }

    private static int umengLogs() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if ("MobclickAgent".equals(item.tag)) count++;
        return count;
    }

    @Test
    public void umengEventsReachMobclickAgent() {
        // Debug mode makes MobclickAgent log under its tag, which umengLogs counts; half a second
        // with no such logs shows switching it on writes none.
        MobclickAgent.setDebugMode(true);
        runFor(500);
        assertEquals(0, umengLogs());
        UmengReport.reportEvent(context, "remote_key", "key", "ok");
        UmengReport.reportPageEvent(context, "controller");
        // waitFor returns once the count reaches two, one log line per report.
        waitFor(() -> umengLogs() == 2);
    }
}
